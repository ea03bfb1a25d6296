package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.utils.Base64Coder;

import de.belladex.hasi.LocalHighscores;
import de.belladex.hasi.VerySimpleCrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the saved boards, the stored highscores and the undo counter of a new game follow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SavedDataRulesTest {

    /** A board save string of that many cells (the first as given, the rest 0), a falling pair of 2s and this tail. */
    private static String board(int cells, String playfieldStart, String tail) {
        // Cells after a non-empty start are numbered from 1. So board(54, "0:3#", "") lists cells
        // 0 to 53, and cell 0 holds 3.
        StringBuilder text = new StringBuilder("score=12:12§maxform=4:4§playfield=" + playfieldStart);
        for (int i = playfieldStart.isEmpty() ? 0 : 1; i < cells; i++) text.append(i).append(":0#");
        return text.append("§preview=0:1#1:1#§current=0:2#1:2#").append(tail).toString();
    }

    @Test
    public void damagedSavesFallBackToDefaults() {
        // stored highscores: a bad number scores 1000, broken records are skipped, names are cleaned
        String stored = "7000:Ann#abc:Bob#5000#3000:Eve:x#9000:<Zed>|ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // The stored value is the Base64 text with the same padding on both sides.
        String padding = VerySimpleCrypt.randomPadding(stored);
        RuntimeEnvironment.getApplication().getSharedPreferences("p", Context.MODE_PRIVATE).edit()
                .putString("highscores", padding + Base64Coder.encodeString(stored) + padding).commit();
        // The preferences are written before the driver starts, so the game reads them while
        // loading.
        GameDriver driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        LocalHighscores scores = Singleton.getInstance().getLocalScores();
        // The list is always 1000 entries long. The gaps read "---" with 1000 points, and Bob's
        // unreadable score also becomes 1000, so he sorts last. The one-field record "5000" and
        // the three-field record "3000:Eve:x" are dropped.
        assertEquals(1000, scores.highscores.size);
        // "<Zed>|ABC...Z" keeps only its letters, cut to 20: "Zed" plus A to Q.
        assertTrue(scores.getText().startsWith("1. ZedABCDEFGHIJKLMNOPQ (9.000)\n2. Ann (7.000)\n3. --- (1.000)\n"));
        assertTrue(scores.getText().endsWith("\n1000. Bob (1.000)\n"));

        // a save that carries its fusions keeps them as they are
        PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
        data.load(board(54, "0:3#", "§fusions=1:1#3:1#"));
        assertEquals(12, data.getScore());
        assertFalse(data.isPlayfieldEmpty());
        // "fusions=1:1#3:1#" turns fusions 1 and 3 on and leaves 2 off.
        assertTrue(data.getFusion(3));
        assertFalse(data.getFusion(2));

        // a number that does not parse, or a board of another size, loads a fresh empty board
        data.load(board(54, "0:3#1:x#", ""));
        assertTrue(data.isPlayfieldEmpty());
        assertEquals(0, data.getScore());
        assertEquals(1, data.getMaxform());
        // 55 cells where the board wants 54.
        data.load(board(55, "0:3#", ""));
        assertTrue(data.isPlayfieldEmpty());
        assertEquals(0, data.getScore());

        // the score stops at the largest int instead of turning negative
        data.score = Integer.MAX_VALUE - 5;
        // The test expects these points to reach the 5 left below the limit, so the sum is held at
        // Integer.MAX_VALUE.
        assertEquals(Difficulty.getCurrentData().scoreThresholds[1] * 3, data.addScore(2, 5));
        assertEquals(Integer.MAX_VALUE, data.getScore());
    }

    /** Taps "New game" in the menu and answers the reset question if it comes, then waits for the game. */
    private static void newGame(GameDriver driver, String answer) {
        driver.until(ScreenMenuClassic.class, 200);
        driver.quickFrames(20, 50);
        driver.tap("New game");
        driver.quickFrames(10, 50);
        if (driver.describe().contains("The game is set to")) { // the first new game tells the difficulty first
            driver.tap("OK");
            driver.quickFrames(10, 50);
        }
        // With a null answer no reset question is expected, so none is answered.
        if (answer != null) {
            driver.label("Reset the game?");
            driver.quickFrames(10, 50);
            driver.tap(answer);
        }
        ScreenGameClassic game = driver.until(ScreenGameClassic.class, 200);
        driver.quickFrames(20, 50);
        driver.tap(game.topBar.getChild(0));
    }

    @Test
    public void newGameRefillsUndosAndAsksFirstWhenTheGravityBoardIsInUse() {
        GameDriver driver = new GameDriver();
        UndoSystem undo = Singleton.getInstance().getPlayfieldDataStd().undoSystem;
        String pile = "score=100:100§preview=2:2§current=3:3§playfield=4:0:0:0:0:0#";

        // undos spent, no gravity game: the counter is refilled without a question
        undo.counter = 1;
        newGame(driver, null);
        // 3 is the full undo count a new game refills to.
        assertEquals(3, undo.counter);

        // a gravity game in progress: "No" keeps it and the spent undos, "Yes" resets both
        undo.counter = 1;
        // A non-empty gravity board is what makes "New game" ask before resetting.
        Singleton.getInstance().getPlayfieldDataGravity().load(pile);
        newGame(driver, "No");
        assertEquals(1, undo.counter);
        assertFalse(Singleton.getInstance().getPlayfieldDataGravity().isPlayfieldEmpty());
        newGame(driver, "Yes");
        assertEquals(3, undo.counter);
        assertTrue(Singleton.getInstance().getPlayfieldDataGravity().isPlayfieldEmpty());
    }
}
