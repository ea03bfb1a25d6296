/*
 * Handles the top bar buttons: mode 0 toggles playfield zoom and any other mode requests an undo.
 * Both do nothing while the screen is not touchable, and call returns true only when an undo
 * message box was shown.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class TopBarAction implements Callable {
    public final int mode;
    public final TopBar bar;

    public TopBarAction(TopBar topBar, int mode) {
        this.mode = mode;
        this.bar = topBar;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0://zoom
                ScreenGameInterface screen = bar.screen;
                // Touch is disabled before zooming, so further presses are ignored until something
                // re-enables it. The icon then switches to match the new zoom state.
                if (screen.isTouchable()) {
                    Prefs.zoom = !Prefs.zoom;
                    screen.setScreenTouchable(false);
                    Singleton singleton = bar.singleton;
                    singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.ZOOM);
                    screen.zoomPlayfield(false);
                    bar.zoomButton.icon.setRegion(singleton.getAssets().getRegion(
                            Prefs.zoom ? "button_dezoom" : "button_zoom"));
                }
                break;
            default://undo
                screen = bar.screen;
                if (screen.isTouchable()) {
                    // Undo data must exist for the active mode. NORMAL needs a non-empty saved
                    // state in the standard playfield, GRAVITY needs gravity data available, and
                    // any other mode passes. Without data, undo_no_data is shown.
                    if (((Singleton.gameMode != Singleton.GAMEMODE.NORMAL)
                            || (!bar.singleton.getPlayfieldDataStd().undoSystem.savedState.isEmpty()
                    )) && ((Singleton.gameMode != Singleton.GAMEMODE.GRAVITY)
                            || bar.singleton.getPlayfieldDataGravity().undoSystem.dataAvailable())) {
                        // The remaining undo count is read from the standard playfield's undo
                        // system in every game mode. Below 1, undo_no_left is shown and nothing is
                        // undone.
                        if (bar.singleton.getPlayfieldDataStd().undoSystem.counter < 1) {
                            bar.singleton.getMessageBox().showInfoOkBlockTouch
                                    ("undo_no_left");
                            return true;
                        }
                        screen.undo();
                    } else {
                        bar.singleton.getMessageBox().showInfoOkBlockTouch
                                ("undo_no_data");
                        return true;
                    }
                }
                break;
        }
        return false;
    }
}
