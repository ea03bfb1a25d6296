/*
 * Runs the two timed steps of the share button. Mode 0 records the share achievement and shares
 * the image titled with the app name. Any other mode unpauses the current screen and hides all
 * messages, which ends the wait notice.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

public final class ShareOrResumeRunnable implements Runnable {

    public final ButtonsAbstract buttons;
    public final int mode;

    public ShareOrResumeRunnable(final ButtonsAbstract buttons, final int mode) {
        this.mode = mode;
        this.buttons = buttons;
    }

    @Override
    public final void run() {
        ButtonsAbstract buttons = this.buttons;
        switch (mode) {
            case 0:
                SingletonAbstract singleton = buttons.singleton;
                singleton.getAchievements().add("SHARESCREENSHOT");
                singleton.getAdHandler().shareImage(singleton.getLocalString("app_name"), false);
                break;
            default:
                ((ScreenAbstract) ((GameAbstract) Gdx.app.getApplicationListener()).getScreen()).setPause(false);
                buttons.singleton.getMessageBox().hideAll();
                break;
        }
    }
}
