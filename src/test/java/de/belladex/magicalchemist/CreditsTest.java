package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.PrefsAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Credits: rating opens the store page, sharing hands the store link to Android's share sheet; the tips list; the review request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CreditsTest {
    @Test
    public void rateAndShareStartIntents() {
        GameDriver driver = new GameDriver();
        ScreenMenuClassic menu = driver.until(ScreenMenuClassic.class, 600);
        // 150 frames let the menu finish its intro before the tap.
        driver.frames(150);
        driver.tap(menu.creditsButton);
        driver.until(ScreenCredits.class, 300);
        driver.frames(40);

        // the "Rate" button sits beside "Share" (a headline above them reads "Rate" too)
        Actor shareButton = driver.label("Share");
        while (!(shareButton instanceof ExtendedButton)) shareButton = shareButton.getParent();
        // The first child of the row holding "Share" is "Rate".
        driver.tap(shareButton.getParent().getChildren().first());
        Intent rate = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating uses the "market" scheme, not the web link.
        assertEquals("market", rate.getData().getScheme());

        driver.tap("Share");
        Intent chooser = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void tipsListShowsReviewAskedOnReturn() {
        GameDriver driver = new GameDriver();
        ScreenMenuClassic menu = driver.until(ScreenMenuClassic.class, 600);
        driver.frames(150);
        // the first visit's hint box lies over "Tips" and takes its touches: closed first, as a person does
        driver.tap("X");
        driver.frames(30);
        driver.tap(menu.tipsButton);
        driver.ready(ScreenTips.class);
        assertTrue(OptionsTest.shows(driver, "Press long to start a new game."));
        assertTrue(OptionsTest.shows(driver, "Buy the game without ads."));
        // The "no ads" tip only shows once ads are gone; here they are not.
        assertFalse(OptionsTest.shows(driver, "This game has no ads."));

        // after 25 game starts the menu asks for a review through the Play review library, which finds no Play Store here
        PrefsAbstract.rvCount = 25;
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.ready(ScreenMenuClassic.class);
        // After asking, the review counter is set back to 10.
        assertEquals(10, PrefsAbstract.rvCount);
        // The Play review library logs under "PlayCore" that it found no Play Store.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.contains("Play Store app is either not installed")));
    }
}
