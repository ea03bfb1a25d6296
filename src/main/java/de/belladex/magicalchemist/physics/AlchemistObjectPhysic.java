/*
 * Scene2d group that shows one alchemist object and, for game objects, links it to a Box2D circle
 * body. Its size comes from the number of object kinds or from the preview slot, and an optional
 * style background is drawn behind a slightly smaller pooled object. Each frame, act copies the
 * body's position and angle into the actor, while setPosition moves the body to match the actor.
 * The contact listener finds this group through the body's user data, and remove returns both the
 * pooled object and the body.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.Singleton;

public class AlchemistObjectPhysic extends Group {
    public final int objectIndex;
    public AlchemistObject alchemistObject;
    public Body body;
    public final Vector2 scratchVector;
    public final Vector2 stageCoordsTemp;
    public final ExtendedImage background;
    public boolean physicsDisabled;
    public boolean fusionPending;
    /** Set when the object is dropped; cleared by its first contact. */
    public boolean dropping;
    public int aboveLimitCount;

    /**
     * Radius grows linearly with list size, from a diameter of unit/14 up to unit/1.82 at size 12.
     * With unit 1820, min is 130; size 0 gives radius 65 and size 12 gives (72.5*12+130)/2 = 500.
     */
    public static float getRadius(float screenUnittSize, int objectListSize){
        final float min = screenUnittSize / 14f;
        return ((screenUnittSize / 1.82f - min) / 12f * objectListSize + min) / 2f;
    }

    /**
     * Uses the playfield width as the size unit.
     */
    public static float getRadius(int objectListSize) {
        return getRadius(Singleton.getInstance().getPositions().getPlayfield().size(false).x,objectListSize);
    }

    public AlchemistObjectPhysic(World world, int objectIndex, AlchemistObject.Choices choices, int objectListSize, float x,float y,float rotation) {
        scratchVector = new Vector2();
        stageCoordsTemp = new Vector2();
        float radius = getRadius(objectListSize);
        // With a background, the inner object gets diameter 1.8r, which is 90% of the group's 2r,
        // so the background shows around it.
        float bgEnlarge = radius * 1.8f;
        this.objectIndex = objectIndex;
        physicsDisabled = false;
        fusionPending = false;
        aboveLimitCount = 0;

        if (choices == AlchemistObject.Choices.PREVIEW) {
            // Previews take their size from the preview slot rather than from the list size.
            radius = Singleton.getInstance().getPositions().getPreviewObject(0).size().x / 2f;
            bgEnlarge = radius * 1.8f;
        }

        setSize(radius*2f, radius*2f);
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);

        background = getBackground(getWidth(),getHeight());
        alchemistObject = AlchemistObject.obtain(background == null ? radius * 2f : bgEnlarge, 0, 0, choices, objectListSize, -1, 0, 0);
        AlchemistObject ao = alchemistObject;
        ao.changeTexture();
        // Centers the object in the group; for example r=50 and size 90 give an offset of 5.
        float offset = radius-ao.size / 2f;
        ao.addPosShift(offset,offset);
        ao.setScreenPosition();
        ao.setVisible(true);
        ao.values.shadow.delete();

        // Only game objects get a body, and its user data points back here so contact callbacks
        // can cast it.
        if (ao.choices == AlchemistObject.Choices.GAME){
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            body = world.createBody(bodyDef);
            body.setUserData(this);

            CircleShape shape = new CircleShape();
            // Pixel radius is turned into meters for Box2D.
            shape.setRadius(radius / ScreenGamePhysics.pixelsPerMeter);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            fixtureDef.density = 7.85f;
            fixtureDef.friction = .1f;
            fixtureDef.restitution = .20f;
            body.createFixture(fixtureDef);
            body.setGravityScale(2f);
            // The fixture has already been created, so the shape is no longer needed.
            shape.dispose();
        }

        // The rotation argument is in radians. It is set before setPosition because the override
        // below reads getRotation for the body's angle.
        setRotation(rotation / MathUtils.degreesToRadians);
        setPosition(x,y);

        if (background != null) {
            // Added before the object so it draws underneath.
            addActor(background);
        }
        addActor(ao);
    }

    /**
     * Returns null when the current style has no gravity background; callers check for that.
     */
    public static ExtendedImage getBackground(float width,float height) {
        Singleton singleton = Singleton.getInstance();
        ExtendedImage background = singleton.getStyles().getObjectStyle(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO)).getGravityBackground();
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.setOrigin(Align.center);
        }
        return background;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // A disabled object deactivates its body once and stops following it.
        if (physicsDisabled) {
            if (body != null && body.isActive()) {
                body.setActive(false);
            }
            return;
        }

        if (!isVisible()) {
            return;
        }

        // The body's position is its center in meters, so it is scaled to pixels and half the size
        // is subtracted to get the group's corner.
        if (body != null) {
            setX(body.getPosition().x * ScreenGamePhysics.pixelsPerMeter - getWidth() / 2f);
            setY(body.getPosition().y * ScreenGamePhysics.pixelsPerMeter - getHeight() / 2f);
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        }
    }

    /**
     * Returns the center in stage coordinates in the shared stageCoordsTemp, so the next call
     * overwrites the result.
     */
    public Vector2 getStageCoords() {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        return localToStageCoordinates(stageCoordsTemp.set(x, y));
    }

    /**
     * Frees the pooled object and destroys the body before detaching, and nulls both so a second
     * remove does not free or destroy them twice.
     */
    @Override
    public boolean remove() {
        if (alchemistObject != null) {
            AlchemistObject.free(alchemistObject);
            alchemistObject = null;
        }

        if (body != null) {
            World physicObjectWorld = body.getWorld();
            physicObjectWorld.destroyBody(body);
            body = null;
        }
        return super.remove();
    }

    /**
     * Resizes for a new list size and replaces the pooled object, detaching and freeing the old one
     * first so it goes back to the pool.
     */
    public void setNewObjectPos(int objectListSize) {
        float radius = getRadius(objectListSize);
        float objectSize = radius * 2f;
        setSize(objectSize, objectSize);
        setOrigin(Align.center);
        float bgEnlarge = radius * 1.8f;

        // With a background, the inner object shrinks to 1.8r as in the constructor.
        if (background != null) {
            background.setSize(getWidth(), getHeight());
            objectSize = bgEnlarge;
        }

        if (alchemistObject != null) {
            alchemistObject.remove();
            AlchemistObject.free(alchemistObject);
        }
        alchemistObject = AlchemistObject.obtain(objectSize, 0, 0, AlchemistObject.Choices.NEWOBJECT, objectListSize, -1, 0, 0);
        AlchemistObject ao = alchemistObject;
        ao.changeTexture();
        // Centers the new object inside the group.
        ao.addPosShift(radius - ao.size / 2f, radius - ao.size / 2f);
        ao.setScreenPosition();
        ao.setVisible(true);
        ao.values.shadow.delete();
        addActor(ao);
    }

    @Override
    public void setPosition(float x, float y) {
        // Moving the actor also stops the body and places its center at the new corner plus half
        // the size, in meters, with the actor's angle.
        super.setPosition(x, y);
        if (body != null) {
            body.setLinearVelocity(0,0);
            body.setTransform((getWidth() / 2f + x) / ScreenGamePhysics.pixelsPerMeter, (getHeight() / 2f + y) / ScreenGamePhysics.pixelsPerMeter, getRotation() * MathUtils.degreesToRadians);
        }
    }

    public void setPreviewPos() {
        AlchemistObject ao = alchemistObject;
        ao.changeTexture();
        // Uses the width for both axes, which relies on the group being square as set by setSize.
        ao.addPosShift(getWidth() / 2 - ao.size / 2f, getWidth() / 2 - ao.size / 2f);
        ao.setScreenPosition(new Vector2());
        ao.setAlpha(0);
        ao.setVisible(true);
        // Starts fully transparent and then fades in.
        ao.fadeIn(.15f, .2f);
    }
}
