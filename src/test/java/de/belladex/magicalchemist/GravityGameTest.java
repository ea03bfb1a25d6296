/*
 * Robolectric tests that drive gravity mode through GameDriver: boot to the menu, tap Gravity,
 * then play with pans, arrow keys and the undo button. Each test reads game state directly from
 * the screen's layerObjects and the Singleton's playfield data. A saved pile can be planted in the
 * prefs beforehand with savePile, so that the Gravity button continues that game instead of
 * starting a new one. Together the tests check movement, dropping, resting, undo, saving on pause,
 * restoring, fusing, double removal and game over.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.VerySimpleCrypt;
import de.belladex.hasi.standin.StandInServer;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;
import de.belladex.magicalchemist.physics.PlayfieldDataGravity;

/** Gravity mode from the menu: drop, rest, undo, save, continue from the prefs, fusion, game over. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GravityGameTest {
    GameDriver driver;

    /** Stores a gravity save string in the prefs as the game writes it (file "p", encrypted). */
    static void savePile(String save) {
        // The same padding is put before and after the Base64 text, as the game's own writer lays
        // it out.
        String padding = VerySimpleCrypt.randomPadding(save);
        RuntimeEnvironment.getApplication().getSharedPreferences("p", Context.MODE_PRIVATE).edit()
                .putString("playfieldgravity", padding + Base64Coder.encodeString(save) + padding).commit();
    }

    /** Boots to the menu and taps its gravity button (new game, or continue when a pile is saved). */
    ScreenGameClassicPhysics openGravity() {
        driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        driver.frames(30);
        driver.tap("Gravity");
        return driver.until(ScreenGameClassicPhysics.class, 100);
    }

    /** Renders until the next piece can be moved. */
    ScreenGameClassicPhysics ready(ScreenGameClassicPhysics screen) {
        // Polls one frame at a time, at most 150 frames, and then fails if the screen still cannot
        // be touched.
        for (int i = 0; i < 150 && !screen.isTouchable(); i++) driver.frames(1);
        assertTrue(screen.isTouchable());
        return screen;
    }

    static Array<AlchemistObjectPhysic> pile(ScreenGameClassicPhysics screen) {
        Array<AlchemistObjectPhysic> pile = new Array<>();
        // Only pieces already in the playfield are in objectsById; the movable next piece is not,
        // which is why a fresh game counts 0.
        for (ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry : screen.layerObjects.objectsById) pile.add(entry.value);
        // Sorting by x makes the order stable, so first() is the leftmost piece and indexes match
        // the x order of the save string.
        pile.sort((a, b) -> Float.compare(a.getX(), b.getX()));
        return pile;
    }

    @Test
    public void newGameDropsPiecesThatRestUndoAndSave() {
        ScreenGameClassicPhysics screen = ready(openGravity());
        assertEquals(0, pile(screen).size);
        AlchemistObjectPhysic piece = screen.layerObjects.newObject;
        float startX = piece.getX();
        // A slow pan to the right, from x 360 to 440, which moves the piece without dropping it.
        driver.drag(360, 400, 400, 400, 440, 400);
        assertTrue("pan moves the piece", piece.getX() > startX);
        // right pressed while left is held: once both are up the piece stands still
        driver.view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        float stopX = piece.getX();
        driver.frames(5);
        assertEquals("no key held, no move", stopX, piece.getX(), 0.01);

        int form = piece.alchemistObject.objectType;
        float dropX = piece.getX();
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        Pool<AlchemistObject> pool = Singleton.getInstance().getAssets().objectPool;
        while (pool.getFree() < pool.max) pool.free(new AlchemistObject()); // a full pool drops what is freed
        // With nothing else in the playfield, the just-dropped piece is the only entry.
        AlchemistObjectPhysic dropped = pile(screen).first();
        assertEquals(form, dropped.alchemistObject.objectType);
        float dropY = dropped.getY();
        // Waits at most 400 frames for the physics body to fall asleep.
        for (int i = 0; i < 400 && dropped.body.isAwake(); i++) driver.frames(1);
        assertFalse("comes to rest", dropped.body.isAwake());
        // The drop must start above limitY and end near the floor, below y 2.
        assertTrue("falls to the floor from " + dropY, dropped.getY() < 2 && dropY > screen.layerObjects.limitY);
        assertEquals(dropX, dropped.getX(), 1);

        ready(screen);
        assertSame("the next piece shows its object", piece, piece.alchemistObject.getParent());
        // The pan covers 400 pixels downward in two steps, which the game reads as a drop rather
        // than a move.
        driver.drag(200, 300, 200, 500, 200, 700);
        assertEquals("a fast pan down drops", 2, pile(screen).size);

        // Read before undoing so that the decrease by exactly one can be checked.
        int undos = Singleton.getInstance().getPlayfieldDataStd().undoSystem.counter;
        ready(screen);
        driver.tap(screen.topBar.undoButton);
        // Undo swaps in a new screen instance, so this waits up to 100 frames for driver.screen()
        // to change, then uses the new screen.
        for (int i = 0; i < 100 && driver.screen() == screen; i++) driver.frames(1);
        ScreenGameClassicPhysics undone = ready((ScreenGameClassicPhysics) driver.screen());
        assertEquals(undos - 1, Singleton.getInstance().getPlayfieldDataStd().undoSystem.counter);
        assertEquals("undo takes the last drop back", 1, pile(undone).size);
        assertEquals(dropX, pile(undone).first().getX(), 1);

        // Pausing writes the game to the prefs; a fresh PlayfieldDataGravity loads that string and
        // must see the single piece left after undo.
        driver.pause();
        PlayfieldDataGravity saved = new PlayfieldDataGravity();
        saved.load(Singleton.getInstance().getPrefs().readSettings("playfieldgravity"));
        assertEquals(1, saved.savedObjects.size);
        assertEquals(form, saved.savedObjects.first().form);
    }

    @Test
    public void continueRestoresSavedPileAndSameObjectsFuse() {
        // Each playfield entry is separated by '#'; its first field is the form, and its second is
        // x as a fraction of the playfield width. The two form-2 entries share x 0.43 and differ
        // only in the third field, so they start stacked.
        savePile("score=100:100§preview=2:2§current=3:3§playfield=4:0:0:0:0:0#2:0.43:0:0:0:0#2:0.43:0.2:0:0:0#5:0.72:0:0:0:0#");
        ScreenGameClassicPhysics screen = openGravity();
        Array<AlchemistObjectPhysic> pile = pile(screen);
        float width = screen.layerObjects.playfieldGroup.getWidth();
        // Fractions turn into pixels: for example 0.43 × width, checked with a tolerance of 2.
        float[] xs = {0, 0.43f * width, 0.43f * width, 0.72f * width};
        int[] forms = {4, 2, 2, 5};
        assertEquals(4, pile.size);
        for (int i = 0; i < 4; i++) {
            assertEquals(forms[i], pile.get(i).alchemistObject.objectType);
            assertEquals(xs[i], pile.get(i).getX(), 2);
        }

        // Once the next piece is ready, the stacked 2s have fused into one 3, which sorts to index
        // 1 between x 0 and x 0.72. The score rises from 100 to 109.
        pile = pile(ready(screen));
        assertEquals("the two 2s fused", 3, pile.size);
        assertEquals(3, pile.get(1).alchemistObject.objectType);
        assertEquals(109, Singleton.getInstance().getPlayfieldDataGravity().getScore());

        AlchemistObjectPhysic gone = pile.first();
        screen.layerObjects.objectsById.remove(gone.objectIndex);
        gone.remove();
        gone.remove();
        // Had the second remove freed the object again, the pool would hold it twice and both
        // obtains would return the same instance.
        assertNotSame("a second remove frees nothing", AlchemistObject.obtain(1, AlchemistObject.Choices.GAME), AlchemistObject.obtain(1, AlchemistObject.Choices.GAME));
    }

    @Test
    public void pileRestingAboveLimitEndsGame() {
        StandInServer server = StandInServer.start();
        StringBuilder pile = new StringBuilder("score=100:100§preview=2:2§current=3:3§playfield=");
        for (int row = 0; row < 5; row++) { // two big objects a row, wedged between the walls
            // Forms 11 and 10 alternate at x 0 and 0.5, with a third field of row × 0.29 (0 to
            // 1.16), giving ten pieces that pile too high.
            pile.append(row % 2 == 0 ? 11 : 10).append(":0:").append(row * 0.29f).append(":0:0:0#");
            pile.append(row % 2 == 0 ? 10 : 11).append(":0.5:").append(row * 0.29f).append(":0:0:0#");
        }
        savePile(pile.toString());
        ScreenGameClassicPhysics screen = openGravity();
        assertEquals(10, pile(screen).size);
        // The pile is never touched, yet within 600 frames the game ends. It records the saved
        // score of 100 and clears the gravity playfield.
        driver.until(ScreenCheckScores.class, 600);
        assertTrue(screen.finished);
        assertEquals(100, ScreenCheckScoresAbstract.getScoreGravity());
        assertTrue(Singleton.getInstance().getPlayfieldDataGravity().isPlayfieldEmpty());
        server.stop();
    }
}
