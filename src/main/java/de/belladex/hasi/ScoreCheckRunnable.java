/*
 * Runs two steps of the score check screen. Mode 0 finishes the request: it sets FINISH and shows
 * all four buttons, adding an online hint when a position save was in progress. Any other mode
 * performs the delayed retry that ScoreCheckCallable mode 1 schedules.
 */
package de.belladex.hasi;

public final class ScoreCheckRunnable implements Runnable {

    public final ScreenCheckScoresAbstract screen;
    public final int mode;

    public ScoreCheckRunnable(final ScreenCheckScoresAbstract screen, final int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void run() {
        ScreenCheckScoresAbstract screen = this.screen;
        switch (mode) {
            case 0:
                // The status is read before it is overwritten below, and only SAVE_POSITION adds
                // the hint on its own line.
                String text = screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.SAVE_POSITION
                        ? "\n" + screen.singleton.getLocalString("online_hint") : "";
                screen.requestStatus = ScreenCheckScoresAbstract.RequestStatus.FINISH;
                screen.showButtons(screen.backButton, screen.cancelButton, screen.rankButton, screen.mainButton);
                screen.setInfoText(text);
                break;
            default:
                if (screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.SAVE_POSITION) {
                    screen.saveScorePosition();
                } else {
                    screen.requestScorePosition();
                }
                break;
        }
    }
}
