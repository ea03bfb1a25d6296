/*
 * Rechecks the consent status for kind 0; any other kind reopens the consent form behind a
 * "please_wait" message and then rechecks, without the button dimming or panning guard that
 * ConsentCallable uses.
 */
package de.belladex.hasi;

public final class ConsentRunnable implements Runnable {

    public final int kind;

    public final ScreenConsentAbstract screen;

    public ConsentRunnable(final ScreenConsentAbstract screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        final ScreenConsentAbstract activity = screen;

        switch (kind) {
            case 0:
                activity.checkConsentStatus();
                break;

            default: {
                // show the consent form again
                activity.singleton.getMessageBox().showInfoNoTouch("please_wait");
                activity.singleton.getAdHandler().showUMP();
                activity.checkConsentStatus();
                break;
            }
        }
    }
}
