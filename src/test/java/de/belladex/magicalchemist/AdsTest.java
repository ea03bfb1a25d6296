package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.ads.AdView;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.AdInterstitial;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.android.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Ads on game starts, the in-house banner, the screenshot share; and the launcher's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AdsTest {

    /** Renders until the game shows; returns the screens passed on the way ("countdown" with the number of dots where it counted). */
    private static String toGame(GameDriver d) {
        StringBuilder path = new StringBuilder();
        // Stops after 500 frames even if the game never shows; the path then tells where it stuck.
        for (int i = 0; i < 500 && !(d.screen() instanceof ScreenGameClassic); i++) {
            d.frames(1);
            String text = d.describe();
            // While the countdown shows, the step is "countdown" plus the number of dots in the
            // screen text, so "countdown5" is a countdown whose text holds five dots.
            String step = text.contains("The game goes on in") ? "countdown" + text.chars().filter(c -> c == '.').count() : d.screen().getClass().getSimpleName();
            // A step is only added when the path does not already end with it, so the many frames
            // spent on one screen give one entry.
            if (!path.toString().endsWith(step)) path.append(' ').append(step);
        }
        return path.toString().trim();
    }

    private static void untilTouchable(GameDriver d) {
        // Gives up after 200 frames without failing; the next step then fails instead.
        for (int i = 0; i < 200 && !((ScreenAbstract) d.screen()).isTouchable(); i++) d.frames(1);
    }

    /** Back to the menu, then "New game" again. */
    private static String restart(GameDriver d) {
        // Each key or tap here waits first until the screen reports it takes touches.
        untilTouchable(d);
        d.key(KeyEvent.KEYCODE_BACK);
        d.until(ScreenMenuClassic.class, 60);
        untilTouchable(d);
        d.tap(((ScreenMenu) d.screen()).newGameButton);
        return toGame(d);
    }

    @Test
    public void gameStartsShowConsentAndInterstitialsBannerOpensStoreScreenshotIsShared() throws Exception {
        GameDriver d = new GameDriver();
        d.until(ScreenMenuClassic.class, 600);
        AdHandler ads = d.activity.getAdHandler();
        // The interstitial state is static and shared, and is NOT_SET before any game start.
        assertEquals(AdHandler.InterstitialStates.NOT_SET, AdInterstitial.interstitialState);

        // 1st start: counts, starts the ad SDK (its interstitial load fails: no ad network)
        d.tap("New game");
        // The first new game shows the difficulty hint; 20 frames let it appear before its OK is
        // tapped.
        d.frames(20);
        d.tap("OK");
        assertEquals("ScreenMenuClassic ScreenGameClassic", toGame(d));
        assertEquals(1, PrefsAbstract.adCount);
        assertEquals(AdHandler.InterstitialStates.LOADING_ERROR, AdInterstitial.interstitialState);
        // 2nd start: no consent asked yet; 3rd: the consent form
        assertEquals("ScreenMenuClassic ScreenGameClassic", restart(d));
        assertFalse(ads.isConsentQueried());
        assertEquals("ScreenMenuClassic ScreenGameClassic", restart(d));
        assertTrue(ads.isConsentQueried());
        // Consent was asked but not yet given, so no ads may show.
        assertFalse(ads.canShowAds());
        // 4th: consented without ad purposes, counted; 5th and 6th: the interstitial, then the game
        assertEquals("ScreenMenuClassic ScreenGameClassic", restart(d));
        assertEquals(1, PrefsAbstract.ncCount);
        assertEquals("ScreenMenuClassic ScreenInterstitial ScreenGameClassic", restart(d));
        // The interstitial hands over to a countdown whose dots go from 5 down to 2, then the
        // interstitial shows once more before the game.
        assertEquals("ScreenMenuClassic ScreenInterstitial countdown5 countdown4 countdown3 countdown2 ScreenInterstitial ScreenGameClassic", restart(d));
        // Six starts bring the ad count exactly to the interstitial threshold.
        assertEquals(PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold, PrefsAbstract.adCount);

        // the banner slot sits beside the game view; no ad loads, so the in-house banner shows and opens its store page
        ScreenGameClassic game = (ScreenGameClassic) d.screen();
        untilTouchable(d);
        ViewGroup layout = (ViewGroup) d.activity.gameView.getParent();
        // Child 0 of the launcher layout is the game view and child 1 the banner slot.
        assertTrue(layout.getChildAt(1) instanceof AdView);
        assertTrue(game.layerAds.adGroup.isVisible());
        d.tap(game.layerAds.adImage);
        Intent view = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.apps."));

        // the screenshot button writes the stage as PNG and shares it through the file provider
        d.tap(game.topBar.screenshotButton);
        // About 70 frames, over a second in both clocks, for the PNG to be written and the share
        // to start.
        d.frames(70);
        Intent share = shadowOf(d.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://de.belladex.magicalchemistpro.fileprovider/screenshots/screenshot.png", uri.toString());
        byte[] png = Files.readAllBytes(new File(d.activity.getFilesDir(), "screenshots/screenshot.png").toPath());
        // The file begins with the PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        // bought ad-free: a start neither counts nor shows an interstitial or the in-house banner
        PurchasesAbstract purchases = Singleton.getInstance().getPurchases();
        ((PurchaseManagerGoogleBilling) purchases.singlePurchases.purchaseManager)
                .testPurchase(purchases.getShopId(PurchasesAbstract.PurchaseOptions.ADFREE));
        assertEquals("ScreenMenuClassic ScreenGameClassic", restart(d));
        untilTouchable(d);
        // After the purchase a start leaves the ad count where it was.
        assertEquals(PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold, PrefsAbstract.adCount);
        // The ad layer is not built at all, not merely hidden.
        assertNull(((ScreenGameClassic) d.screen()).layerAds.adGroup);
    }

    @Test
    public void launcherHoldsGameViewAndBanner() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AndroidLauncher.class.getName(), main.getComponent().getClassName());
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class, main).setup().get();
        ViewGroup layout = (ViewGroup) activity.gameView.getParent();
        // The layout holding the game view is the first child of the content view.
        assertEquals(layout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        activity.getAdHandler().banner.show();
        // Runs what show() queued on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.getChildAt(1) instanceof AdView);
    }
}
