/*
 * Boots the game on a German device, waits for the classic menu with the German label
 * "Bestenliste", then goes through the menu's back button to the options. There it scrolls, taps
 * english twice and confirms with OK, and the menu must then show "Highscores".
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A German device starts in German; the options' language buttons turn the menu English. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE", shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LanguageTest {
    @Test
    public void languageSwitchChangesMenu() {
        GameDriver driver = new GameDriver();
        ScreenMenuClassic menu = driver.until(ScreenMenuClassic.class, 600);
        driver.label("Bestenliste");
        driver.frames(150);
        driver.tap(menu.backButton);
        ScreenOptions options = driver.until(ScreenOptions.class, 300);
        driver.frames(40);
        // The list is dragged up 400 pixels with the slow drag from OptionsTest before the english
        // button is tapped.
        OptionsTest.scrollUp(driver, 400);
        driver.tap("english");
        // The chosen language reads back as the code "USA", not as a word.
        assertEquals("USA", Singleton.getInstance().getCountryManager().getOptionLanguage());
        // a tap on the checked language changes nothing
        driver.tap("english");
        assertEquals("USA", Singleton.getInstance().getCountryManager().getOptionLanguage());
        driver.tap(options.okButton);
        driver.until(ScreenMenuClassic.class, 300);
        driver.frames(10);
        driver.label("Highscores");
    }
}
