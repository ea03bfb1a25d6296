/*
 * Checks the styles screen end to end. Purchases are injected through
 * PurchaseManagerGoogleBilling.testPurchase, options are tapped on the styles screen, and the next
 * ScreenGameClassic is inspected for its background class and for the texture packs that the asset
 * manager has loaded. The current choices are read from the static PrefsAbstract.styleMap. The
 * static helpers openStyles, tap and chosen are shared with ShopTest.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.ScreenStylesCallable;
import de.belladex.magicalchemist.styles.GameBackgroundClassicGoldenSea;
import de.belladex.magicalchemist.styles.GameBackgroundClassicLaboratory;
import de.belladex.magicalchemist.styles.GameBackgroundClassicMagicForest;
import de.belladex.magicalchemist.styles.GameBackgroundClassicMysticShader;
import de.belladex.magicalchemist.styles.GameBackgroundClassicStandard;

/** Styles screen: owned styles and backgrounds are used by the next game, unowned ones offer buy and preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StylesTest {
    private final Singleton singleton = Singleton.getInstance();

    /**
     * Opens the styles screen by tapping the title button of a ready ScreenMenuClassic, so the
     * caller must be at, or heading to, the classic menu.
     */
    static ScreenStyles openStyles(GameDriver driver) {
        driver.tap(driver.ready(ScreenMenuClassic.class).titleButtonLabel);
        return driver.ready(ScreenStyles.class);
    }

    /**
     * Calls reveal before tap for each actor tapped this way; ShopTest taps through here too.
     */
    static void tap(GameDriver driver, Actor actor) {
        driver.reveal(actor);
        driver.tap(actor);
    }

    /**
     * Casts the purchase manager held in singlePurchases to the Google Billing one so that
     * testPurchase can be called; any other manager type throws ClassCastException.
     */
    private PurchaseManagerGoogleBilling billing() {
        return (PurchaseManagerGoogleBilling) singleton.getPurchases().singlePurchases.purchaseManager;
    }

    /**
     * Builds the atlas path from the pack name, e.g. objects/objects-bottles gives
     * gfx/texturepacks/objects/objects-bottles.txt, and asks the asset manager whether it is
     * loaded.
     */
    private boolean loaded(String pack) {
        return singleton.getAssets().assetManager.isLoaded("gfx/texturepacks/" + pack + ".txt");
    }

    static int chosen(PrefsAbstract.StyleOptions option) {
        return PrefsAbstract.styleMap.get(option);
    }

    /** A purchase the stand-in reports unlocks its style; owned choices are what the next game uses. */
    @Test
    public void chosenOwnedStyleAndBackgroundAreUsedByTheNextGame() {
        GameDriver driver = new GameDriver();
        driver.ready(ScreenMenuClassic.class);
        assertFalse(singleton.getPurchases().getPurchase(PurchaseOptions.STYLE2));
        // Buys the shop ids bottles and classicbackgroundlaboratory; the assertion that follows
        // ties bottles to STYLE2.
        billing().testPurchase("bottles");
        billing().testPurchase("classicbackgroundlaboratory");
        assertTrue(singleton.getPurchases().getPurchase(PurchaseOptions.STYLE2));

        ScreenStyles styles = openStyles(driver);
        // The start button of BACKGROUND1 sets the background choice to 1, which the game later
        // shows as GameBackgroundClassicLaboratory.
        tap(driver, ((Group) styles.optionGroups.get(PurchaseOptions.BACKGROUND1)).findActor("BUTTONSTART"));
        assertEquals(1, chosen(PrefsAbstract.StyleOptions.BACKGROUND));
        // Tapping child 0 of the now owned STYLE2 group leads to a game, as the until call below
        // expects.
        tap(driver, ((Group) styles.optionGroups.get(PurchaseOptions.STYLE2)).getChild(0));

        ScreenGameClassic game = driver.until(ScreenGameClassic.class, 300);
        assertTrue(game.background instanceof GameBackgroundClassicLaboratory);
        // Only the chosen packs are loaded: the bottles objects and the laboratory background, but
        // not the standard objects.
        assertTrue(loaded("objects/objects-bottles") && loaded("backgrounds/background-laboratory"));
        assertFalse(loaded("objects/objects-standard"));
    }

    /** An unowned style has buy and preview only; the preview is a game with it, and leaving it resets the style. */
    @Test
    public void unownedStyleOffersBuyAndATimedPreview() {
        GameDriver driver = new GameDriver();
        ScreenStyles styles = openStyles(driver);
        Actor preview = null;
        // Scans the STYLE3 group for ExtendedButtons whose second call is a ScreenStylesCallable.
        // Any mode other than 0 (buy) or 1 (preview) fails the test, and the last mode-1 button is
        // kept; if there is none, preview stays null for the tap below.
        for (Actor child : ((Group) styles.optionGroups.get(PurchaseOptions.STYLE3)).getChildren()) {
            if (child instanceof ExtendedButton && ((ExtendedButton) child).secondCall instanceof ScreenStylesCallable) {
                int mode = ((ScreenStylesCallable) ((ExtendedButton) child).secondCall).mode;
                assertTrue("only buy (0) and preview (1)", mode == 0 || mode == 1);
                if (mode == 1) preview = child;
            }
        }
        tap(driver, preview);
        driver.label("The preview starts in 5 seconds.");
        driver.ready(ScreenGameClassic.class);
        // During the preview the IMAGO choice is 3 and the memories objects pack is loaded.
        assertEquals(3, chosen(PrefsAbstract.StyleOptions.IMAGO));
        assertTrue(loaded("objects/objects-memories"));

        // Back leaves the preview for the shop; the IMAGO choice returns to 0 and STYLE3 stays
        // unowned.
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.until(ScreenPurchase.class, 300);
        assertEquals(0, chosen(PrefsAbstract.StyleOptions.IMAGO));
        assertFalse(singleton.getPurchases().getPurchase(PurchaseOptions.STYLE3));
    }

    /** Each background, the shader ones too, opens and renders in a game. */
    @Test
    public void eachBackgroundOpensInAGame() {
        GameDriver driver = new GameDriver();
        driver.ready(ScreenMenuClassic.class);
        // Buys each background except the standard one, so that every background can be chosen.
        for (String shopId : new String[] {"classicbackgroundlaboratory", "classicmysticshader", "classicmagicforest", "classicgoldensea"}) {
            billing().testPurchase(shopId);
        }
        Class<?>[] backgrounds = {GameBackgroundClassicStandard.class, GameBackgroundClassicLaboratory.class,
                GameBackgroundClassicMysticShader.class, GameBackgroundClassicMagicForest.class, GameBackgroundClassicGoldenSea.class};
        ScreenStyles styles = openStyles(driver);
        // Walks the backgrounds from the last to the first. For index i it taps the start button
        // of the option getPurchaseOptionBackground(i), starts a game through STYLE0, and after 20
        // frames requires the background to be an instance of backgrounds[i]. Each pass except the
        // last, i = 0, goes from the game back to a fresh styles screen.
        for (int i = backgrounds.length - 1; i >= 0; i--) {
            tap(driver, ((Group) styles.optionGroups.get(singleton.getPurchases().getPurchaseOptionBackground(i))).findActor("BUTTONSTART"));
            tap(driver, ((Group) styles.optionGroups.get(PurchaseOptions.STYLE0)).getChild(0));
            ScreenGameClassic game = driver.until(ScreenGameClassic.class, 300);
            driver.frames(20);
            assertTrue(backgrounds[i].getName(), backgrounds[i].isInstance(game.background));
            if (i > 0) {
                game.game.showNewScreenWithTransition(SceneType.SCENE_STYLES);
                styles = driver.ready(ScreenStyles.class);
            }
        }
    }
}
