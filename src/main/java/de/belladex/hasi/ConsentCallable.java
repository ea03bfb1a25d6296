/*
 * Handles the three presses on the consent screen, chosen by kind: 0 dims and locks the three
 * button groups and opens the consent form, 1 opens the purchase screen at pack 1, and any other
 * value opens a fixed web page through the platform's URI handler. Each press is ignored while the
 * scroll pane is panning, so a drag that ends on a button does not count as a press.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.concurrent.Callable;

public final class ConsentCallable implements Callable {

    public final int kind;

    public final ScreenConsentAbstract screen;

    public ConsentCallable(final ScreenConsentAbstract screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object call() {

        switch (kind) {
            case 0: {
                // disable the buttons and show the consent form
                if (this.screen.scrollPane.isPanning()) {
                    // Returning true leaves the screen untouched; the same guard opens every
                    // branch.
                    return true;
                }

                // All three groups go to half alpha and become untouchable before the form opens,
                // so no second press can start another request meanwhile.
                this.screen.firstGroup.getColor().a =0.5f;
                this.screen.firstGroup.setTouchable(Touchable.disabled);

                this.screen.secondGroup.getColor().a = 0.5f;
                this.screen.secondGroup.setTouchable(Touchable.disabled);

                this.screen.thirdGroup.getColor().a = 0.5f;
                this.screen.thirdGroup.setTouchable(Touchable.disabled);

                this.screen.singleton.getMessageBox().showInfoNoTouch("please_wait");
                this.screen.singleton.getAdHandler().showUMP();
                this.screen.checkConsentStatus();
                break;
            }
            case 1: {
                if (this.screen.scrollPane.isPanning()) {
                    return true;
                }

                // switch to shop
                ScreenPurchaseAbstract.pendingPackIndex = 1;
                // pendingPackIndex is a static set before the transition, so the value is already
                // in place when the screen switch starts.
                this.screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                break;
            }
            default:
                if (this.screen.scrollPane.isPanning()) {
                    return true;
                }

                Gdx.net.openURI("https://policies.google.com/technologies/ads");
                break;
        }

        // Reached only after a branch acted.
        return false;
    }
}
