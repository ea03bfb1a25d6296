/*
 * Hands its stored scores screen and flag unchanged to ScreenCheckScores.undoAndLeave and always
 * returns false.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class ScoreCheckCall implements Callable {
    public final ScreenCheckScores scores;
    public final boolean flag;

    public ScoreCheckCall(ScreenCheckScores scores, boolean flag) {
        this.scores = scores;
        this.flag = flag;
    }

    @Override
    public final Object call() {
        ScreenCheckScores.undoAndLeave(scores, flag);
        return false;
    }
}
