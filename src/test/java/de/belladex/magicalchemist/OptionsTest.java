/*
 * Drives the options screen through a GameDriver; the static helpers (open from the menu, tap at a
 * width fraction, scroll without a fling, tap or find labels by text) are shared with other tests.
 * One test changes music, sound, difficulty, motion, big objects and country, then pauses and
 * boots a new driver and checks the stored values. The other registers a code on a StandInServer,
 * checks that "abc" is refused with a message box and that the server's code unlocks STYLE3.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Options: what is changed on the options screen and its country list is kept over a restart; code entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class OptionsTest {
    static ScreenOptions openOptions(GameDriver driver) {
        ScreenMenuClassic menu = driver.until(ScreenMenuClassic.class, 600);
        driver.frames(150);
        // The menu's back button leads to the options; the caller gets the screen after 40 further
        // frames.
        driver.tap(menu.backButton);
        ScreenOptions options = driver.until(ScreenOptions.class, 300);
        driver.frames(40);
        return options;
    }

    /** Taps an actor at a fraction of its width, in its middle height. */
    static void tapAt(GameDriver driver, Actor actor, float fraction) {
        // Local point, e.g. fraction 0.2 on a 300-wide slider gives x 60 at half height; it goes
        // to stage and then screen coordinates, the ones driver.tap takes.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fraction, actor.getHeight() / 2));
        // libGDX converts the vector in place, so point now holds screen coordinates.
        driver.stage().stageToScreenCoordinates(point);
        driver.tap(point.x, point.y);
    }

    /** Drags the options list up by the given screen pixels and holds still before the release, so it does not fling. */
    static void scrollUp(GameDriver driver, float pixels) {
        // 17 points at x 360: y falls from 1000 to 1000 - pixels over the first four steps (400
        // gives 1000, 900, 800, 700, 600) and the last 12 points stay at the end, the hold before
        // the release.
        float[] xy = new float[34];
        for (int i = 0; i < 17; i++) {
            xy[2 * i] = 360;
            xy[2 * i + 1] = 1000 - pixels * Math.min(i, 4) / 4;
        }
        driver.drag(xy);
        driver.frames(20);
    }

    /**
     * Taps the first label, in driver.labels() order, whose text begins with the prefix, using its
     * full text, as with the difficulty entry starting with "Hard"; fails with the screen
     * description if none matches.
     */
    static void tapStartingWith(GameDriver driver, String text) {
        for (Label label : driver.labels()) {
            if (label.getText().toString().startsWith(text)) {
                driver.tap(label.getText().toString());
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + driver.describe());
    }

    @Test
    public void optionsAndCountrySurviveRestart() {
        GameDriver driver = new GameDriver();
        ScreenOptions options = openOptions(driver);
        driver.tap("Music 3");
        tapAt(driver, options.soundSlider.slider, 0.2f);
        tapStartingWith(driver, "Hard");
        scrollUp(driver, 600);
        driver.tap(options.motionButton.imageButton);
        driver.tap(options.bigObjectButton.imageButton);
        scrollUp(driver, 500);
        driver.tap(options.countryButton.imageButton);
        driver.frames(40);
        driver.tap("United Kingdom");
        driver.frames(40);
        // Read before leaving and later compared exactly, with no tolerance, to the stored value.
        float effectVolume = options.soundSlider.slider.getValue();
        assertTrue(effectVolume < 0.5f);
        driver.tap(options.okButton);
        driver.until(ScreenMenuClassic.class, 300);
        driver.pause();

        // A second driver after the pause, so the checks below read only what the game kept.
        GameDriver restarted = new GameDriver();
        restarted.until(ScreenMenuClassic.class, 600);
        Prefs prefs = Singleton.getInstance().getPrefs();
        // "Music 3" reads back as initialState 3, the sound slider as maxAlpha, both static in
        // PrefsAbstract.
        assertEquals(3, PrefsAbstract.initialState);
        assertEquals(effectVolume, PrefsAbstract.maxAlpha, 0f);
        // The "Hard…" entry is stored as LEVEL.HARDER.
        assertEquals(Difficulty.LEVEL.HARDER, prefs.level);
        assertFalse(prefs.motion);
        assertFalse(prefs.boVisible);
        assertEquals("GBR", Singleton.getInstance().getCountryManager().getOptionCountry());
    }

    /** Finds a shown label holding the text (message boxes included). */
    static boolean shows(GameDriver driver, String text) {
        // Matches anywhere in the text, unlike tapStartingWith's prefix check.
        for (Label label : driver.labels()) {
            if (label.getText().toString().contains(text)) return true;
        }
        return false;
    }

    @Test
    public void shortCodeRefusedServerCodeGranted() {
        StandInServer server = StandInServer.start();
        server.addCode("spring2024", "style3");
        try {
            GameDriver driver = new GameDriver();
            ScreenOptions options = openOptions(driver);
            scrollUp(driver, 600);
            scrollUp(driver, 500);
            driver.tap(options.codeButton.imageButton);
            // The newline ends the entry, as with the server code below.
            driver.type("abc\n");
            driver.frames(30);
            assertTrue(driver.describe(), shows(driver, "This code is not valid."));
            // Array.peek gives the last label, taken here as the box's OK.
            driver.tap(driver.labels().peek()); // the message box's OK

            PurchasesAbstract purchases = Singleton.getInstance().getPurchases();
            assertFalse(purchases.getPurchase(PurchasesAbstract.PurchaseOptions.STYLE3));
            driver.tap(options.codeButton.imageButton);
            driver.type("spring2024\n");
            // Polls up to 300 frames until the server's answer sets the purchase.
            for (int i = 0; i < 300 && !purchases.getPurchase(PurchasesAbstract.PurchaseOptions.STYLE3); i++) driver.frames(1);
            driver.frames(30);
            assertTrue(purchases.getPurchase(PurchasesAbstract.PurchaseOptions.STYLE3));
            assertTrue(driver.describe(), shows(driver, "is unlocked"));
        } finally {
            server.stop();
        }
    }
}
