/*
 * Starts the game with a GameDriver and steps frames until the classic menu shows, at most 600 of
 * them, printing each change in the driver's description. It then checks that the menu has labels
 * and that the music player for PrefsAbstract.initialState is playing.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import de.belladex.hasi.PrefsAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the launcher opens the loading screen, which opens the menu and its music. Prints what shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {
    @Test
    public void startShowsLoadingThenMenu() {
        GameDriver driver = new GameDriver();
        String last = "";
        // A line is printed only when the description changes, so the log has one line per state
        // shown.
        for (int i = 0; i < 600 && !(driver.screen() instanceof ScreenMenuClassic); i++) {
            driver.frames(1);
            if (!driver.describe().equals(last)) System.out.println("start: " + (last = driver.describe()));
        }
        driver.until(ScreenMenuClassic.class, 1);
        driver.frames(60);
        System.out.println("start: " + driver.describe());
        assertTrue(driver.labels().size > 0);
        assertTrue(((Music) Singleton.getInstance().getSounds().musicPlayers.get(PrefsAbstract.initialState)).isPlaying());
    }
}
