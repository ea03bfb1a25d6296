package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

/**
 * Tasks that need no target, chosen by mode: 2 does nothing (a "no" answer that leaves everything
 * as it is); 1 and 3 end a screenshot run, 1 once the shot is saved and 3 after the scripted
 * capture sequence.
 */
public final class AppTask implements Runnable {
    public final int mode;

    public AppTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Only mode 2 does nothing; every other mode, unknown ones included, exits the app.
            case 2:
                break;
            default:
                Gdx.app.exit();
                break;
        }
    }
}
