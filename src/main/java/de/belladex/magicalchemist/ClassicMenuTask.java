/*
 * Performs one timed step of the classic menu's animation, selected by mode: moving every lizard,
 * animating the headline, stopping the spark emitter, or recolouring it.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;

public final class ClassicMenuTask implements Runnable {
    public final int mode;
    public final ScreenMenuClassic menu;

    public ClassicMenuTask(ScreenMenuClassic menu,int mode) {
        this.mode = mode;
        this.menu = menu;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                for (int n = 0; n < menu.lizards.size; n++) {
                    menu.moveLizard(n);
                }
                break;
            case 1:
                menu.animateHeadline();
                break;
            case 2:
                menu.sparkEmitter.stop();
                break;
            // Any mode above 2 picks a random dim RGB colour, each channel between 0.3 and 0.6,
            // and assigns it to emitter colour slot 1.
            default:
                float[] color = new float[]{MathUtils.random(0.3f,.6f), MathUtils.random(0.3f,.6f), MathUtils.random(0.3f,.6f)};
                menu.sparkEmitter.setEmitterColor(1, color);
                break;
        }
    }
}
