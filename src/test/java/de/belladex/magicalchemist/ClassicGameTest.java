package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The classic board: new game, moves, drops, undo, top bar, continue, fusions and game over. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ClassicGameTest {
    /** The game screen that follows old, once it takes touches again. */
    private static ScreenGameClassic ready(GameDriver driver, ScreenGameClassic old) {
        // Waits for a game screen other than old that takes touches; with old null any game screen
        // will do. Gives up after 300 frames.
        for (int i = 0; i < 300 && (driver.screen() == old || !(driver.screen() instanceof ScreenGameClassic)
                || !((ScreenGameClassic) driver.screen()).isTouchable()); i++) {
            driver.frames(1);
        }
        // Checks once and casts; fails if no game screen shows.
        return driver.until(ScreenGameClassic.class, 1);
    }

    /** The object types the screen shows on the board. */
    private static int[] shown(ScreenGameClassic game) {
        int[] types = new int[game.layerObjects.playfieldObjects.length];
        for (int i = 0; i < types.length; i++) types[i] = game.layerObjects.playfieldObjects[i].objectType;
        return types;
    }

    /** Drops the falling pair with the down key and waits until the board has settled. */
    private static void drop(GameDriver driver, ScreenGameClassic game) {
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Frames 50 ms apart in the host clock only, at most 100, until the board has settled and
        // takes touches again.
        for (int i = 0; i < 100 && !game.isTouchable(); i++) driver.quickFrames(1, 50);
    }

    @Test
    public void newGameMovesDropsUndoesAndContinues() {
        GameDriver driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        driver.quickFrames(20, 50);
        driver.tap("New game");
        driver.quickFrames(10, 50);
        driver.tap("OK"); // the first new game tells the difficulty first
        ScreenGameClassic game = ready(driver, null);
        PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
        assertTrue(data.isPlayfieldEmpty());

        // arrow key and swipe move the falling pair, down drops it
        AlchemistObject falling = game.layerObjects.newObjects[0];
        int column = falling.gridPosition.x;
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.quickFrames(5, 50);
        assertEquals(column + 1, falling.gridPosition.x);
        // A 140-pixel leftward swipe in two moves takes the pair one column back.
        driver.drag(400, 900, 330, 900, 260, 900);
        driver.quickFrames(5, 50);
        assertEquals(column, falling.gridPosition.x);
        drop(driver, game);
        assertFalse(data.isPlayfieldEmpty());
        String board = data.buildSaveString();
        int[] view = shown(game);
        // A 300-pixel downward swipe drops the pair.
        driver.drag(360, 700, 360, 800, 360, 900, 360, 1000);
        for (int i = 0; i < 100 && !game.isTouchable(); i++) driver.quickFrames(1, 50);
        assertNotEquals(board, data.buildSaveString());

        // undo brings back the board before the last drop and spends one of three
        driver.tap(game.topBar.undoButton);
        game = ready(driver, game);
        assertEquals(board, data.buildSaveString());
        assertArrayEquals(view, shown(game));
        // Three undo steps to start with, one spent, leaves 2.
        assertEquals(2, data.undoSystem.counter);
        driver.tap(game.topBar.undoButton);
        // A second undo right after the first has no stored board to go back to.
        driver.label("Nothing to undo.");
        driver.quickFrames(10, 50);
        driver.tap("OK");
        // Two more drops, each undone, spend the last two steps.
        for (int left = 2; left > 0; left--) {
            drop(driver, game);
            driver.tap(game.topBar.undoButton);
            game = ready(driver, game);
        }
        assertEquals(0, data.undoSystem.counter);
        drop(driver, game);
        driver.tap(game.topBar.undoButton);
        driver.label("No undo steps left.");
        driver.quickFrames(10, 50);
        driver.tap("OK");

        // the top bar's zoom and points list
        driver.quickFrames(5, 50);
        driver.tap(game.topBar.zoomButton);
        driver.quickFrames(25, 50);
        // The zoom button toggles the zoom pref on and then off.
        assertTrue(Prefs.zoom);
        driver.tap(game.topBar.zoomButton);
        driver.quickFrames(25, 50);
        assertFalse(Prefs.zoom);
        driver.tap(game.topBar.scoreTouchArea);
        // A tap on the score switches the points list to images.
        assertEquals(Sidebar.PointsListStatus.IMAGES, Prefs.pointsListStatus);

        // home and "continue" bring back the same board; a new day's reward adds an undo step
        view = shown(game);
        // The top bar's first child is the home button.
        driver.tap(game.topBar.getChild(0));
        driver.until(ScreenMenuClassic.class, 200);
        driver.quickFrames(20, 50);
        // A stored reward key below today's makes this continue grant the daily reward.
        PrefsAbstract.dailyReward = SingletonAbstract.getDateKey() - 1;
        driver.tap("Continue");
        game = ready(driver, null);
        assertArrayEquals(view, shown(game));
        driver.label("You get one undo step.");
        driver.quickFrames(10, 50);
        driver.tap("OK");
        // Time for the reward box to close before the counter is read.
        driver.quickFrames(60, 100);
        // The counter was 0, and the reward adds one.
        assertEquals(1, data.undoSystem.counter);
        assertEquals("1", data.undoSystem.counterLabel.getText().toString());
    }

    /** A save string of the normal 6 x 9 board: cells from the bottom left, then the falling pair. */
    private static String board(int maxform, int first, int second, int... cells) {
        // The playfield is 54 cells, 6 x 9, each written as "index:type#"; cells past those given
        // are 0, and sections are split by '§'.
        StringBuilder text = new StringBuilder("score=0:0§maxform=" + maxform + ":" + maxform + "§playfield=");
        for (int i = 0; i < 54; i++) text.append(i).append(':').append(i < cells.length ? cells[i] : 0).append('#');
        // The preview is always a pair of 1s.
        return text.append("§preview=0:1#1:1#§current=0:").append(first).append("#1:").append(second).append("#§fusions=").toString();
    }

    @Test
    public void savedBoardFusesAndAFullBoardEndsInTheScoreCheck() {
        GameDriver driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        // a 1 and a 2 at the bottom under the falling pair of 1s, kept in the prefs over a restart
        Singleton.getInstance().getPlayfieldDataStd().load(board(1, 1, 1, 0, 0, 1, 2));
        // Saved into the prefs, then a new activity is built so that "Continue" reads them back.
        Singleton.getInstance().getPlayfieldDataStd().saveData(true);
        driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        driver.quickFrames(20, 50);
        driver.tap("Continue");
        ScreenGameClassic game = ready(driver, null);
        PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
        // Cells 2 and 3 lie in the bottom row.
        assertEquals(1, shown(game)[2]);
        assertEquals(2, shown(game)[3]);

        // the pair lands on the 1 and beside it: three 1s fuse into a 2 and score
        drop(driver, game);
        // Three 1s fused score 3 and raise the highest form to 2; cells 2 and 3 then both hold 2s.
        assertEquals(3, data.getScore());
        assertEquals(2, data.getMaxform());
        assertArrayEquals(new int[] {0, 0, 2, 2, 0, 0, 0, 0, 0, 0}, Arrays.copyOf(shown(game), 10));
        driver.label("3");

        // a column one short of the top row: the next drop ends the game
        driver.tap(game.topBar.getChild(0));
        driver.until(ScreenMenuClassic.class, 200);
        driver.quickFrames(20, 50);
        // Column 2 holds seven objects, cells 2, 8 and so on up to 38, with 1s and 2s alternating
        // so that none fuse.
        data.load(board(3, 3, 3, 0, 0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1));
        driver.tap("Continue");
        game = ready(driver, null);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.until(ScreenCheckScores.class, 300);
        assertTrue(game.finished);
        // At game over the board is cleared.
        assertTrue(data.isPlayfieldEmpty());
    }
}
