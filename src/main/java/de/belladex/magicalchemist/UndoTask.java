/*
 * Carries out one undo-related step picked by mode: mode 0 restarts the game in the current game
 * mode, mode 1 resets the undo counter, and any other value copies the counter into its label.
 */
package de.belladex.magicalchemist;

public final class UndoTask implements Runnable {
    public final int mode;
    public final UndoSystem undoSystem;

    public UndoTask(UndoSystem undoSystem, int mode) {
        this.mode = mode;
        this.undoSystem = undoSystem;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // In GRAVITY mode a gravity game is restarted; every other game mode starts a
                // standard new game.
                if ((Singleton.gameMode == Singleton.GAMEMODE.GRAVITY)) {
                    undoSystem.singleton.startGravityGame(false);
                } else {
                    undoSystem.singleton.startNewGame(false);
                }
                break;
            case 1:
                undoSystem.resetCounter();
                break;
            default:
                undoSystem.counterLabel.setText(String.valueOf(undoSystem.counter));
                break;
        }
    }
}
