/*
 * Handles the burst flicker for a simple rocket. A nonzero mode attaches repeatAction to the
 * explosion emitter. Each mode-0 run then either recolors the emitter randomly and adds the frame
 * delta to elapsed, or removes the action once elapsed exceeds 0.25 seconds.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;

public final class SimpleRocketTask implements Runnable {
    public final FireworkRocketSimple rocket;
    public final int mode;

    /**
     * @param mode 0 = one step of the color cycle, otherwise = start the color cycle
     */
    public SimpleRocketTask(FireworkRocketSimple rocket, int mode) {
        this.mode = mode;
        this.rocket = rocket;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (rocket.elapsed > 0.25f) {
                    rocket.explosionEmitter.removeAction(rocket.repeatAction);
                } else {
                    rocket.explosionEmitter.setEmitterColor(0, rocket.getRandomColor());
                    rocket.elapsed += Gdx.graphics.getDeltaTime();
                }
                break;
            default:
                rocket.explosionEmitter.addAction(rocket.repeatAction);
                break;
        }
    }
}
