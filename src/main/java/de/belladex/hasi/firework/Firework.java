package de.belladex.hasi.firework;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.SingletonAbstract;

import java.util.Iterator;

/**
 * A class that handles a bunch of Fireworkrockets. The FireworkRockets are started randomly (with a spread delay, if necessary). <br>
 * This class is an easy way to handle the Fireworks, but you will rather have to set arguments in {@link FireworkRocketAbstract} !
 */
public class Firework extends Group {
    // the last List of rockets
    public Array rockets;
    // how far the middle points of the rockets' flight curves spread sideways
    public static final float spreadScale = SingletonAbstract.unitScale * 4;

    /**
     * How where the rockets flying from
     */
    public enum Modus {
        FROMPOINT, FROMBOTTOM;
    }

    /**
     * Starts the rockets from a given point ! The point is given in stage coordinates ! <br>
     * The Array must contain all FireworkRockets that you want to use. These will be started randomly
     * <p>
     * The actor will spawn at <b>spawnPointX and spawnPointY</b> <br>
     * The actor will have the width <b>boundsWidth and boundsHeight</b>
     */
    public Firework(float pointX, float pointY, float spawnPointX, float spawnPointY, float boundsWidth, float boundsHeight, Array<FireworkRocketAbstract> rockets2Add) {
        setupRockets(Modus.FROMPOINT, pointX, pointY, spawnPointX, spawnPointY, boundsWidth, boundsHeight, rockets2Add);
    }

    /**
     * Starts the rockets from a given point ! The point is given in stage coordinates ! <br>
     * This actor will consist of FireworkRockets with the given amount of rockets
     * <p>
     * The actor will spawn at <b>spawnPointX and spawnPointY</b> <br>
     * The actor will have the width <b>boundsWidth and boundsHeight</b>
     */
    public Firework(float pointX, float pointY, float spawnPointX, float spawnPointY, float boundsWidth, float boundsHeight, int amountRockets, FireworkRocketAbstract rocketType) {
        setupRockets(Modus.FROMPOINT, pointX, pointY, spawnPointX, spawnPointY, boundsWidth, boundsHeight, createRockets(rocketType, amountRockets));
    }

    /**
     * Starts the FireWorks from the bottom of the actor ! <br>
     * The Array must contain all FireworkRockets that you want to use. These will be started randomly<br>
     * The actor will spawn at <b>spawnPointX and spawnPointY</b> <br>
     * The actor will have the width <b>boundsWidth and boundsHeight</b>
     */
    public Firework(float spawnPointX, float spawnPointY, float boundsWidth, float boundsHeight, Array<FireworkRocketAbstract> rockets2Add) {
        setupRockets(Modus.FROMBOTTOM, 0, 0, spawnPointX, spawnPointY, boundsWidth, boundsHeight, rockets2Add);
    }

    /**
     * Starts the FireWorks from the bottom of the actor ! <br>
     * This actor will consist of FireworkRockets with the given amount of rockets
     * <p>
     * The actor will spawn at <b>spawnPointX and spawnPointY</b> <br>
     * The actor will have the width <b>boundsWidth and boundsHeight</b>
     */
    public Firework(float spawnPointX, float spawnPointY, float boundsWidth, float boundsHeight, int amountRockets, FireworkRocketAbstract rocketType) {
        setupRockets(Modus.FROMBOTTOM, 0, 0, spawnPointX, spawnPointY, boundsWidth, boundsHeight, createRockets(rocketType, amountRockets));
    }

    /**
     * Starts the actor everywhere in the group, where it is placed ! <br>
     * The Array must contain all FireworkRockets that you want to use. These will be started randomly
     */
    public Firework(float boundsWidth, float boundsHeight, Array<FireworkRocketAbstract> rockets2Add) {
        setupRockets(Modus.FROMBOTTOM, 0, 0, 0, 0, boundsWidth, boundsHeight, rockets2Add);
    }

    /**
     * Starts the actor everywhere in the group, where it is placed ! <br>
     * This actor will consist of FireworkRockets with the given amount of rockets
     * <p>
     * The actor will have the width <b>boundsWidth and boundsHeight</b>
     */
    public Firework(float boundsWidth, float boundsHeight, int amountRockets, FireworkRocketAbstract rocketType) {
        setupRockets(Modus.FROMBOTTOM, 0, 0, 0, 0, boundsWidth, boundsHeight, createRockets(rocketType, amountRockets));
    }

    /**
     * Shares one start vector and one range vector among all rockets and adds both emitters of
     * every rocket as children of this group.
     */
    public final void setupRockets(Modus startingModus, float pointX, float pointY, float spawnPointX, float spawnPointY, float boundsWidth, float boundsHeight, Array<FireworkRocketAbstract> rockets2Add) {
        rockets = rockets2Add;

        // Bounds must be set before the stage-to-local conversion below, because that conversion
        // uses this actor's position.
        setBounds(spawnPointX, spawnPointY, boundsWidth, boundsHeight);
        setTransform(true);
        setTouchable(Touchable.disabled);

        // The conversion happens once here; if the group moves afterwards, the stored start point
        // is not updated.
        Vector2 spawnPointVector = stageToLocalCoordinates(new Vector2(pointX, pointY));
        Vector2 boundsVector = new Vector2(boundsWidth, boundsHeight);

        for (Iterator iterator = rockets.iterator(); iterator.hasNext(); ) {
            FireworkRocketAbstract rocket = (FireworkRocketAbstract) iterator.next();

            rocket.modus = startingModus;
            // Every rocket gets the same vector objects, so changing one rocket's start point or
            // range changes them for all rockets.
            rocket.startPoint = spawnPointVector;
            rocket.randomRange = boundsVector;
            // This field is static in the rocket class, so this assignment changes the spread for
            // every rocket, including rockets of other Firework instances.
            rocket.spreadRange = spreadScale;

            addActor(rocket.rocketEmitter);
            addActor(rocket.explosionEmitter);
        }
    }

    /**
     * The given rocket becomes the first element, and the other amount - 1 rockets come from
     * getRocket(). For example, amount 3 gives the prototype plus 2 new rockets. An amount of 0 or
     * less still returns the prototype alone.
     */
    public static Array createRockets(FireworkRocketAbstract rocketType, int amount) {
        Array rockets = new Array(amount);
        rockets.add(rocketType);

        for (int i = 1; i < amount; i++) {
            try {
                rockets.add(rocketType.getRocket());
            } catch (Exception exception) {
                // A failed copy is only logged, so the array can hold fewer rockets than
                // requested.
                SingletonAbstract.errorMessage("FireWorkClass: " + exception.getMessage());
            }
        }
        return rockets;
    }

    /**
     * Starts the fireworks ! <br>
     * randomDelayPerRocket is the delay between the starts of the rockets (if this is 0, all rockets starts at the same time)
     * <p>
     * If spreadDoubling is set to true, the delay doubles with every rocket. <br>
     * If spreadDoubling is set to false, the delay is increased by randomDelayPerRocket with every rocket instead
     */
    public void start(float randomDelayPerRocket, boolean spreadDoubling) {
        // Multiplier for the linear delay. It stays 1 when doubling is used.
        int amountRockets = 1;

        for (Iterator iterator = rockets.iterator(); iterator.hasNext(); ) {
            FireworkRocketAbstract rocket = (FireworkRocketAbstract) iterator.next();

            // With a delay of zero, all rockets start right away in this call, not through
            // actions.
            if (randomDelayPerRocket != 0) {
                // With a delay of d, linear mode starts rockets at d, 2d, 3d and so on. Doubling
                // mode starts them at d, 2d, 4d and so on.
                addAction(Actions.sequence(Actions.delay(randomDelayPerRocket * amountRockets), Actions.run(rocket.restartRocket)));
                if (spreadDoubling) {
                    randomDelayPerRocket *= 2;
                } else {
                    amountRockets++;
                }
            } else {
                rocket.restartRocket.run();
            }
        }
    }
}
