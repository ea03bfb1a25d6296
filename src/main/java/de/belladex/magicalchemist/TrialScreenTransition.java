/*
 * Moves the trial screen on to another scene and always returns false. Mode 0 goes to the purchase
 * scene; any other mode starts the game instantly, but only once the countdown is zero or below.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

public final class TrialScreenTransition implements Callable {

    public final int mode;
    public final ScreenTrial screen;

    public TrialScreenTransition(ScreenTrial screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                break;
            default:
                if (screen.countdown <= 0) {
                    screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_INSTANTLY);
                }
                break;
        }
        return false;
    }
}
