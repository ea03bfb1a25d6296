/*
 * Box2D contact callback that fuses two touching objects of the same type and otherwise plays a
 * contact sound. Each begin contact first clears the dropping flag on both sides. A finished game,
 * or a contact with a body that has no object, only produces a sound. Same-type pairs that are
 * both active go to the object layer for fusion without a sound. Different types clear any pending
 * fusion on both objects.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.belladex.magicalchemist.Singleton;

public class GameContactListener implements ContactListener {
    public final ScreenGamePhysics physics;
    public final Vector2 relativeVelocity=new Vector2();

    /**
     * The sound strength comes from the speed of B relative to A. One shared vector is reused for
     * every contact.
     */
    public final void handleContactSound(Fixture fixtureA,Fixture fixtureB,AlchemistObjectPhysic physicObjectA,AlchemistObjectPhysic physicObjectB) {
        Vector2 vel1 = fixtureB.getBody().getLinearVelocity();
        Vector2 vel2 = fixtureA.getBody().getLinearVelocity();
        relativeVelocity.set(vel1).sub(vel2);

        Singleton.getInstance().getSounds().playContactSound(relativeVelocity.len(),physicObjectA,physicObjectB);
    }

    public GameContactListener (ScreenGamePhysics physics){
        Singleton.getInstance();
        this.physics=physics;
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        // Bodies without user data, such as the floor or borders, give null here.
        AlchemistObjectPhysic physicObjectA = (AlchemistObjectPhysic) fixtureA.getBody().getUserData();
        AlchemistObjectPhysic physicObjectB = (AlchemistObjectPhysic) fixtureB.getBody().getUserData();
        // A dropped object stops dropping when it first touches the floor, a border or the pile.
        if (physicObjectA != null) physicObjectA.dropping = false;
        if (physicObjectB != null) physicObjectB.dropping = false;
        if (physics.finished || physicObjectA == null || physicObjectB == null) {
            handleContactSound(fixtureA,fixtureB,physicObjectA,physicObjectB);
            return;
        }
        if (physicObjectA.physicsDisabled == false && physicObjectB.physicsDisabled == false) {
            if (physicObjectA.alchemistObject.objectType == physicObjectB.alchemistObject.objectType) {
                // Fusion happens at the first world manifold point, and the method returns so no
                // sound is played.
                physics.layerObjects.objectsFusion(physicObjectA.objectIndex, physicObjectB.objectIndex, contact.getWorldManifold().getPoints()[0]);
                return;
            } else {
                // A touch between different types cancels pending fusion on both objects.
                if (physicObjectA.fusionPending || physicObjectB.fusionPending) {//remove pending if touching objects has different objectTypes
                    physicObjectA.fusionPending = false;
                    physicObjectB.fusionPending = false;
                }
            }
        }
        handleContactSound(fixtureA,fixtureB,physicObjectA,physicObjectB);
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
