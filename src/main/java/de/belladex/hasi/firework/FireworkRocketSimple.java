/*
 * Defines a plain explosion rocket with a white-to-red trail whose burst, in extended mode, cycles
 * through random colors for a quarter second through SimpleRocketTask.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;

public class FireworkRocketSimple extends FireworkRocketAbstract {
    public RepeatAction repeatAction;
    public float elapsed = 0f;

    public FireworkRocketSimple(boolean extended) {
        this(extended, "emitter_firework.png");
    }

    public FireworkRocketSimple(boolean extended, String atlasEntry) {
        super(getStandardExplosion(atlasEntry), extended);

        if (this.extended) {
            // Mode 0 is the repeating color step; mode 1, given to setExplosionExtra in
            // startRocket, attaches this action.
            repeatAction = Actions.forever(Actions.run(new SimpleRocketTask(this, 0)));
        }
    }

    @Override
    public FireworkRocketSimple getRocket() {
        // Builds a new rocket with the default atlas entry and the same extended flag.
        return new FireworkRocketSimple(extended);
    }

    @Override
    public void startRocket() {
        rocketEmitter.setEmitterColor(0, DefinedColors.WHITE, DefinedColors.RED);
        if (extended) {
            elapsed = 0;
            setExplosionExtra(new SimpleRocketTask(this, 1));
        }

        super.startRocket();
    }
}
