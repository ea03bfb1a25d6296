/*
 * Drives the game through a GameDriver to check three flows: buying a style in the shop reached
 * from the styles screen, where payment fails and restore finds nothing; the promotion screen,
 * which returns to a new menu; and the trial screen that a new game passes through while
 * PrefsAbstract.rewardPending is set. Purchase state is read from the shared Singleton. Flags set
 * on static PrefsAbstract fields are reset in a finally block, so they do not reach later tests.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.belladex.hasi.ExtendedButtonPurchase;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.ScreenAbstract;

/** The shop and its billing stand-in; the promotion and trial screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ShopTest {
    private final Singleton singleton = Singleton.getInstance();

    /**
     * Steps one frame at a time, at most 200 frames, until the driver's description contains the
     * text, then looks the label up with driver.label; the loop itself only bounds the wait and
     * never fails.
     */
    private static void waitFor(GameDriver driver, String text) {
        for (int i = 0; i < 200 && !driver.describe().contains(text); i++) driver.frames(1);
        driver.label(text);
    }

    /** Buy leads to the shop at that row; paying through the stand-in fails, unlocks nothing; restore finds nothing. */
    @Test
    public void buyingThroughTheStandInFailsAndRestoreFindsNothing() {
        GameDriver driver = new GameDriver();
        ScreenStyles styles = StylesTest.openStyles(driver);
        // Child 0 of the STYLE4 option group is tapped while STYLE4 is not owned; this must open
        // the shop and leave the IMAGO choice at 0.
        StylesTest.tap(driver, ((Group) styles.optionGroups.get(PurchaseOptions.STYLE4)).getChild(0));
        ScreenPurchase shop = driver.ready(ScreenPurchase.class);
        assertEquals(0, StylesTest.chosen(PrefsAbstract.StyleOptions.IMAGO));

        ExtendedButtonPurchase item = (ExtendedButtonPurchase) shop.purchaseButtons.get(PurchaseOptions.STYLE4);
        // The STYLE4 row's price label is compared with the text 1,99 followed by the euro sign.
        assertEquals("1,99\u20AC", ((ExtendedLabel) item.findActor("price")).getText());
        StylesTest.tap(driver, item.imageButton);
        driver.label("Please wait...");
        // The failure text carries the reason from the billing layer; the assertion after it
        // checks that the failed payment left STYLE4 locked.
        waitFor(driver, "The purchase failed.\n\nNo billing service here: strangeanimals");
        assertFalse(singleton.getPurchases().getPurchase(PurchaseOptions.STYLE4));

        // OK is tapped on the failure message before restore is tried, and STYLE4 must still be
        // locked after restore.
        driver.tap("OK");
        StylesTest.tap(driver, shop.restoreButton);
        waitFor(driver, "No purchases found.");
        assertFalse(singleton.getPurchases().getPurchase(PurchaseOptions.STYLE4));
    }

    /** The promotion screen offers no purchase in this edition: it goes back to a working menu at once. */
    @Test
    public void promotionScreenGoesBackToTheMenu() {
        GameDriver driver = new GameDriver();
        ScreenMenuClassic menu = driver.ready(ScreenMenuClassic.class);
        ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PROMOTION);
        driver.until(ScreenPromotion.class, 100);
        // Polls one frame at a time, at most 200, until the screen is a ScreenMenuClassic again;
        // assertNotSame then checks that it is a different instance from the menu captured before
        // the promotion.
        for (int i = 0; i < 200 && !(driver.screen() instanceof ScreenMenuClassic); i++) driver.frames(1);
        assertNotSame(menu, driver.ready(ScreenMenuClassic.class));
        // Tapping Tutorial and reaching the tutorial screen shows that the returned menu still
        // reacts to input.
        driver.tap("Tutorial");
        driver.until(ScreenTutorialClassic.class, 300);
    }

    /** With the trial flag on, a new game goes through the trial screen, which buys or continues. */
    @Test
    public void trialScreenComesBeforeTheGame() {
        GameDriver driver = new GameDriver();
        driver.ready(ScreenMenuClassic.class);
        // rewardPending is static, so it is cleared in finally even when an assertion fails.
        PrefsAbstract.rewardPending = true;
        try {
            driver.tap("New game");
            // 30 frames pass between the New game tap and the OK tap.
            driver.frames(30);
            driver.tap("OK");
            driver.ready(ScreenTrial.class);
            driver.label("You can play 20 more games.");
            // trCount must be 1 once the trial screen shows its remaining-games text.
            assertEquals(1, PrefsAbstract.trCount);
            driver.tap("Continue");
            driver.until(ScreenGameClassic.class, 300);
        } finally {
            PrefsAbstract.rewardPending = false;
        }
    }
}
