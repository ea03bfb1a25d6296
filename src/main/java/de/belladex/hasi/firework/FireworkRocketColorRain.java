/*
 * Defines a rain rocket whose burst gets one random color and, in extended mode, keeps recoloring
 * for a quarter second. Its RainRocketTask reverses the mode convention of the other tasks. Mode 1
 * is the repeating step, and mode 0, passed to setExplosionExtra, attaches it.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;

public class FireworkRocketColorRain extends FireworkRocketAbstract {
    public RepeatAction repeatAction;
    public float elapsed = 0f;

    public FireworkRocketColorRain(boolean extended) {
        this(extended, "emitter_firework.png");
    }

    public FireworkRocketColorRain(boolean extended, String atlasEntry) {
        super(getStandardRain(atlasEntry), extended);

        if (this.extended) {
            repeatAction = Actions.forever(Actions.run(new RainRocketTask(this, 1)));
        }
    }

    @Override
    public FireworkRocketColorRain getRocket() {
        return new FireworkRocketColorRain(extended, null);
    }

    @Override
    public void startRocket() {
        explosionEmitter.setEmitterColor(0, getRandomColor());
        rocketEmitter.setEmitterColor(0, DefinedColors.CYAN, DefinedColors.RED);
        if (extended) {
            // Cleared on each launch so that the flicker window restarts.
            elapsed = 0;
            setExplosionExtra(new RainRocketTask(this, 0));
        }

        super.startRocket();
    }

}
