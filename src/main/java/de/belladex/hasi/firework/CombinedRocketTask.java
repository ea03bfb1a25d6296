/*
 * Drives the short color flicker of a combined rocket's burst. A nonzero mode attaches the
 * rocket's repeatAction to its explosion emitter, and that action reruns a mode-0 task on every
 * act.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;

public final class CombinedRocketTask implements Runnable {
    public final FireworkRocketColorCombined rocket;
    public final int mode;

    /**
     * @param mode 0 = one step of the color cycle, otherwise = start the color cycle
     */
    public CombinedRocketTask(FireworkRocketColorCombined rocket, int mode) {
        this.mode = mode;
        this.rocket = rocket;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Elapsed grows by the frame delta on each step, so at 60 frames per second about
                // 15 or 16 recolor steps run before the action removes itself.
                if (rocket.elapsed > 0.25f) {
                    rocket.explosionEmitter.removeAction(rocket.repeatAction);
                } else {
                    rocket.explosionEmitter.setEmitterColor(0, rocket.getRandomColor(), rocket.getRandomColor());
                    rocket.explosionEmitter.setEmitterColor(1, rocket.getRandomColor());
                    rocket.elapsed += Gdx.graphics.getDeltaTime();
                }
                break;
            default:
                rocket.explosionEmitter.addAction(rocket.repeatAction);
                break;
        }
    }
}
