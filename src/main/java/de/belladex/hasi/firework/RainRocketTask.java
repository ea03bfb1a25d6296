/*
 * Runs one of the two halves of a rain rocket's burst flicker, as chosen by mode. It either
 * attaches the rocket's repeatAction to the explosion emitter, or runs one step that sets a random
 * color and adds the frame delta to elapsed.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;

public final class RainRocketTask implements Runnable {
    public final FireworkRocketColorRain rocket;
    public final int mode;

    /**
     * @param mode 0 = start the color cycle, otherwise = one step of the color cycle
     */
    public RainRocketTask(FireworkRocketColorRain rocket, int mode) {
        this.mode = mode;
        this.rocket = rocket;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                rocket.explosionEmitter.addAction(rocket.repeatAction);
                break;
            default:
                // After more than 0.25 seconds, the step removes its own action.
                if (rocket.elapsed > 0.25f) {
                    rocket.explosionEmitter.removeAction(rocket.repeatAction);
                } else {
                    rocket.explosionEmitter.setEmitterColor(0, rocket.getRandomColor());
                    rocket.elapsed += Gdx.graphics.getDeltaTime();
                }
                break;
        }
    }
}
