/*
 * Updates a countdown message on the consent screen: kind 0 writes the screen's repeatCount into
 * the %SECONDS% placeholder and counts it down, and any other kind shows 0, hides all message
 * boxes and starts the game.
 */
package de.belladex.hasi;

public final class ConsentCountdownRunnable implements Runnable {

    public final int kind;

    public final MessageGroup messageGroup;
    public final String text;
    public final ScreenConsentAbstract screen;

    public ConsentCountdownRunnable(final ScreenConsentAbstract screen, final MessageGroup messageGroup, final String text, final int kind) {
        this.kind = kind;
        this.messageGroup = messageGroup;
        this.text = text;
        this.screen = screen;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                // show the remaining seconds and count down
                messageGroup.setLabelText(text.replace("%SECONDS%", screen.repeatCount + ""));
                // The decrement follows the display: with repeatCount 3 the label reads 3 and the
                // next run sees 2.
                --screen.repeatCount;
                break;
            }
            default: {
                // countdown finished
                messageGroup.setLabelText(text.replace("%SECONDS%", "0"));
                screen.singleton.getMessageBox().hideAll();
                screen.startGame();
                break;
            }
        }
    }
}
