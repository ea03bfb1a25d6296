/*
 * Forwards a control input to the object layer of the current game screen. The screen returned by
 * game.getScreen() must be a ScreenGame when this runs, or the cast fails.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;

public final class GameControlTask implements Runnable {
    public final int mode;
    public final GameAbstract game;

    public GameControlTask(GameAbstract game, int mode) {
        this.mode = mode;
        this.game = game;
    }

    @Override
    public final void run() {
        // Mode 0 drops the new objects and mode 2 moves them by -1. Modes 1, 3 and 4, and every
        // other value, move them by +1.
        switch (mode) {
            case 0:
                ((ScreenGame) game.getScreen()).layerObjects.controlDownNewObjects();
                break;
            case 1:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1);
                break;
            case 2:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(-1);
                break;
            case 3:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1);
                break;
            case 4:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1);
                break;
            default:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1);
                break;
        }
    }
}
