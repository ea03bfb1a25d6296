package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ExtendedButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Credits: rating opens the store page, sharing hands the store link to Android's share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CreditsTest {
    @Test
    public void rateAndShareStartIntents() {
        GameDriver driver = new GameDriver();
        ScreenMenuClassic menu = driver.until(ScreenMenuClassic.class, 600);
        driver.frames(150);
        driver.tap(menu.creditsButton);
        driver.until(ScreenCredits.class, 300);
        driver.frames(40);

        // the "Rate" button sits beside "Share" (a headline above them reads "Rate" too)
        Actor shareButton = driver.label("Share");
        while (!(shareButton instanceof ExtendedButton)) shareButton = shareButton.getParent();
        driver.tap(shareButton.getParent().getChildren().first());
        Intent rate = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market", rate.getData().getScheme());

        driver.tap("Share");
        Intent chooser = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }
}
