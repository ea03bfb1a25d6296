/*
 * Runs the same two-part flicker for FireworkRocketColor, keyed on its phase and colorLoop fields.
 * A nonzero mode attaches colorLoop to the explosion emitter, and each mode-0 run sets a random
 * color and adds the frame delta to phase.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;

public final class RocketColorTask implements Runnable {
    public final FireworkRocketColor rocket;
    public final int mode;

    /**
     * @param mode 0 = one step of the color cycle, otherwise = start the color cycle
     */
    public RocketColorTask(FireworkRocketColor rocket, int mode) {
        this.mode = mode;
        this.rocket = rocket;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Past 0.25 seconds, colorLoop is removed and the cycle ends.
                if (rocket.phase > 0.25f) {
                    rocket.explosionEmitter.removeAction(rocket.colorLoop);
                } else {
                    rocket.explosionEmitter.setEmitterColor(0, rocket.getRandomColor());
                    rocket.phase += Gdx.graphics.getDeltaTime();
                }
                break;
            default:
                rocket.explosionEmitter.addAction(rocket.colorLoop);
                break;
        }
    }
}
