/*
 * Leaves the score check screen, either back to a game or to the highscore list, and always
 * returns false.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;

import java.util.concurrent.Callable;

public final class ScoresScreenNavigator implements Callable {
    public final int mode;
    public final ScreenCheckScores scores;

    public ScoresScreenNavigator(ScreenCheckScores scores, int mode) {
        this.mode = mode;
        this.scores = scores;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                // When getScoreGravity returns anything other than -1, mode 0 returns to the
                // gravity game scene; otherwise it returns to the standard game scene.
                scores.leaveScreen(
                        ScreenCheckScoresAbstract.getScoreGravity() != -1 ?
                                ScreenAbstract.SceneType.SCENE_GAME_GRAVITY
                                : ScreenAbstract.SceneType.SCENE_GAME);
                break;
            default:
                // Other modes set the static lastModus by the same -1 test, choosing the local
                // gravity list or the local list, before switching to the highscore scene.
                ScreenHighscoresAbstract.lastModus = (ScreenCheckScoresAbstract.getScoreGravity() != -1 ?
                        ScreenHighscoresAbstract.ListModus.LOCALGRAVITY
                        : ScreenHighscoresAbstract.ListModus.LOCAL);

                scores.leaveScreen(ScreenAbstract.SceneType.SCENE_HIGHSCORE);
                break;
        }
        return false;
    }
}
