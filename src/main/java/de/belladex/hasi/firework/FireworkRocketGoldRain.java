/*
 * Defines a rain rocket that flickers between gold and yellow for a quarter second after its
 * burst. The step logic lives in an anonymous Runnable instead of a task class. The superclass
 * receives extended as false, yet the repeat action is built in the constructor and attached on
 * every launch.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;

public class FireworkRocketGoldRain extends FireworkRocketAbstract {
    public final RepeatAction repeatAction;
    public final Color[] colors2 = new Color[]{
            DefinedColors.GOLD,
            DefinedColors.YELLOW,
    };
    public float elapsed = 0f;

    public FireworkRocketGoldRain() {
        this("emitter_firework.png");
    }

    public FireworkRocketGoldRain(String atlasEntry) {
        super(getStandardRain(atlasEntry), false);

        repeatAction = Actions.forever(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Once elapsed exceeds 0.25 seconds, the action takes itself off the emitter,
                // which ends the flicker until the next launch.
                if (elapsed > 0.25f) {
                    explosionEmitter.removeAction(repeatAction);
                } else {
                    // MathUtils.random with int bounds includes both ends, so this picks index 0
                    // or 1.
                    explosionEmitter.setEmitterColor(0, colors2[MathUtils.random(0, colors2.length - 1)]);
                    elapsed += Gdx.graphics.getDeltaTime();
                }
            }
        }));
    }

    @Override
    public FireworkRocketGoldRain getRocket() {
        return new FireworkRocketGoldRain();
    }

    @Override
    public void startRocket() {
        // Every launch starts on gold before the flicker begins.
        explosionEmitter.setEmitterColor(0, colors2[0]);
        rocketEmitter.setEmitterColor(0, DefinedColors.CYAN, DefinedColors.RED);
        elapsed = 0;
        setExplosionExtra(new Runnable() {
            @Override
            public void run() {
                explosionEmitter.addAction(repeatAction);
            }
        });

        super.startRocket();
    }

}
