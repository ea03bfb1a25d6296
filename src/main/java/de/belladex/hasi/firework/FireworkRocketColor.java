/*
 * A firework rocket that gives its explosion emitter one random color from the palette on each
 * start, while the flight trail gets the fixed trail start and end colors. In extended mode it
 * resets phase and installs a RocketColorTask, which afterFlight then runs when the rocket
 * explodes.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;

/**
 * A firework rocket whose explosion gets a random color from {@link FireworkRocketAbstract#getRandomColor()} !
 */
public class FireworkRocketColor extends FireworkRocketAbstract {
    public float phase = 0.0f;
    public RepeatAction colorLoop;

    public FireworkRocketColor(boolean isExtended) {
        this(isExtended, "emitter_firework.png");
    }

    public FireworkRocketColor(boolean isExtended, String explosionParticle) {
        super(FireworkRocketAbstract.getStandardExplosion(explosionParticle), isExtended);

        if (isExtended) {
            // colorLoop is created only for extended rockets and stays null otherwise.
            colorLoop = Actions.forever(Actions.run(new RocketColorTask(this, 0)));
        }
    }

    @Override
    public FireworkRocketColor getRocket() {
        // The copy keeps the extended flag but uses the default particle image, so a custom
        // explosionParticle does not carry over.
        return new FireworkRocketColor(extended);
    }

    @Override
    public void startRocket() {
        Color[] rocketColors = {DefinedColors.ROCKET_TRAIL_START, DefinedColors.ROCKET_TRAIL_END};
		rocketEmitter.setEmitterColor(0, rocketColors);

        Color[] explosionColor = {getRandomColor()};
		explosionEmitter.setEmitterColor(0, explosionColor);

        if (extended) {
            phase = 0;
            setExplosionExtra(new RocketColorTask(this, 1));
        }

        // Colors are set before the superclass starts the emitter and queues the flight.
        super.startRocket();
    }
}
