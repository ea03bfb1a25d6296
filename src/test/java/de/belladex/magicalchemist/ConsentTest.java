package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The consent screen from the options: the form through the consent SDK, back to the menu; the ad-free choice opens the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ConsentTest {
    /** Back on the menu, a person closes its hint box with OK. */
    private static ScreenMenuClassic menu(GameDriver d) {
        // The menu's hint box shows after about 60 frames and is closed with its OK.
        ScreenMenuClassic menu = d.ready(ScreenMenuClassic.class);
        d.frames(60);
        d.tap("OK");
        d.frames(30);
        return menu;
    }

    /** From the menu to the consent screen through the options' consent button. */
    private static ScreenConsent openConsent(GameDriver d) {
        d.tap(menu(d).backButton);
        ScreenOptions options = d.ready(ScreenOptions.class);
        // A consent button that is on a stage is part of the options.
        assertNotNull("no consent button", options.consentButton.getStage());
        // The button may sit outside the scroll pane's view, so it is scrolled into view first.
        d.reveal(options.consentButton);
        d.tap(options.consentButton.imageButton);
        return d.ready(ScreenConsent.class);
    }

    @Test
    public void consentFormFromOptionsReturnsToMenuAdFreeOpensShop() {
        GameDriver d = new GameDriver();
        ConsentInformation consent = d.activity.getAdHandler().ump.consentInformation;
        // consent information is asked for when ads start, at the first game start; options list no consent button before
        assertNull(OptionsTest.openOptions(d).consentButton.getStage());
        d.key(KeyEvent.KEYCODE_BACK);
        menu(d);
        d.tap("New game");
        d.frames(20);
        d.tap("OK");
        d.ready(ScreenGameClassic.class);
        d.key(KeyEvent.KEYCODE_BACK);
        // The first game start has asked for consent information, and it reports consent as
        // required.
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, consent.getConsentStatus());

        ScreenConsent screen = openConsent(d);
        // peek() is the group's last child.
        d.tap(screen.firstGroup.getChildren().peek()); // "Relevant ads": the form
        d.until(ScreenMenuClassic.class, 200);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());

        d.tap(openConsent(d).secondGroup.getChildren().peek()); // "No ads"
        d.until(ScreenPurchase.class, 200);
    }
}
