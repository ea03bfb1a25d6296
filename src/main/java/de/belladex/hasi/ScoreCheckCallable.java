/*
 * Handles buttons and requests on the score check screen, chosen by mode. Mode 0 stores the
 * finished score in the local table and then saves the online position or leaves. Mode 1 retries
 * after two seconds through ScoreCheckRunnable, and mode 2 falls back to local-only scores. Mode 3
 * asks for a player name, and modes 4 and above leave for the game or the highscore scene. The
 * state lives in static and instance fields of ScreenCheckScoresAbstract, which each mode reads
 * and updates.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.concurrent.Callable;

public final class ScoreCheckCallable implements Callable {

    public final ScreenCheckScoresAbstract screen;
    public final int mode;

    public ScoreCheckCallable(final ScreenCheckScoresAbstract screen, final int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final Object call() {
        ScreenCheckScoresAbstract screen = this.screen;
        switch (mode) {
            case 0:
                screen.showButtons(screen.mainButton);
                screen.showWaitText();
                screen.setInfoText("");
                if (screen.rankButton != null) {
                    screen.rankButton.remove();
                    screen.rankButton = null;
                }
                // A scoreGravity other than -1 means a gravity score is pending; it goes into the
                // gravity table, and the screen leaves without saving an online position.
                if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                    // replace the lowest local entry with the new score, only once
                    if (screen.gravityRank != -1 && !ScreenCheckScoresAbstract.savedLocal) {
                        // Resetting the rank and setting the static savedLocal flag make this
                        // write happen once, even if mode 0 runs again.
                        screen.gravityRank = -1;
                        ScreenCheckScoresAbstract.savedLocal = true;
                        LocalHighscores scores = screen.singleton.getLocalScores();
                        // The last entry is overwritten and the table is then sorted so the new
                        // score moves into its place; with ten entries, index 9 is replaced.
                        scores.highscoresGravity.get(scores.highscoresGravity.size - 1).set(
                                ScreenCheckScoresAbstract.scoreGravity, PrefsAbstract.text);
                        scores.highscoresGravity.sort();
                    }
                    screen.leaveAfterDelay(false);
                } else {
                    // The normal score table gets the same once-only local save, this time guarded
                    // by localRank.
                    if (screen.localRank != -1 && !ScreenCheckScoresAbstract.savedLocal) {
                        screen.localRank = -1;
                        ScreenCheckScoresAbstract.savedLocal = true;
                        LocalHighscores scores = screen.singleton.getLocalScores();
                        scores.highscores.get(scores.highscores.size - 1).set(
                                ScreenCheckScoresAbstract.score, PrefsAbstract.text);
                        scores.highscores.sort();
                    }
                    // The online position is saved only when the status is not ONLY_LOCAL;
                    // otherwise the screen leaves after a delay.
                    if (screen.requestStatus != ScreenCheckScoresAbstract.RequestStatus.ONLY_LOCAL) {
                        screen.saveScorePosition();
                    } else {
                        screen.leaveAfterDelay(false);
                    }
                }
                return false;
            case 1:
                screen.showButtons(screen.mainButton);
                screen.showWaitText();
                // Retries after a two second delay, and ScoreCheckRunnable mode 1 then saves or
                // requests the position depending on requestStatus.
                SequenceAction sequenceAction = Actions.sequence(Actions.delay(2.0f),
                        Actions.run(new ScoreCheckRunnable(screen, 1)));
                screen.stage.addAction(sequenceAction);
                return false;
            case 2:
                screen.showButtons(screen.mainButton);
                // Either way the status becomes ONLY_LOCAL; a failed position check still shows
                // the score text, and any other state leaves the screen.
                if (screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.CHECK_POSITION) {
                    screen.requestStatus = ScreenCheckScoresAbstract.RequestStatus.ONLY_LOCAL;
                    screen.showScoreText();
                } else {
                    screen.requestStatus = ScreenCheckScoresAbstract.RequestStatus.ONLY_LOCAL;
                    screen.leaveAfterDelay(false);
                }
                return false;
            case 3:
                screen.showButtons(screen.mainButton);
                // Stops the name button's actions and resets its scale before the name input
                // opens.
                screen.nameButton.clearActions();
                screen.nameButton.setScale(1.0f);
                String name = screen.singleton.getLocalString("score_name");
                String text = PrefsAbstract.text;
                if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                    // The input dialog starts from the last used name, and nameListener receives
                    // the result.
                    Gdx.input.getTextInput(screen.nameListener, name, text, "");
                } else {
                    // no text input dialog on desktop, use a fixed name
                    PrefsAbstract.text = "Lem\ud83d\ude02\u2764\ufe0f\u2622\ufe0f";
                    // On desktop the texts appear at once, with the gravity score text used when a
                    // gravity score is pending.
                    screen.showNoPositionText();
                    if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                        screen.buildScoreTextGravity();
                    } else {
                        screen.showScoreText();
                    }
                }
                return false;
            case 4:
                screen.leaveScreen(ScreenAbstract.SceneType.SCENE_GAME);
                return false;
            // Every mode above 4 goes to the highscore scene.
            default:
                screen.leaveScreen(ScreenAbstract.SceneType.SCENE_HIGHSCORE);
                return false;
        }
    }
}
