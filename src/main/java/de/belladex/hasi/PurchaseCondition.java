/*
 * Callable that gates purchase actions on the purchase screen; the variant picks the check. While
 * the purchase scroll pane is panning, it always returns true. Otherwise it may show a
 * subscription hint or start an ad-free purchase request, and it returns false when it does
 * either.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

public final class PurchaseCondition implements Callable {

    /**
     * 0 checks the ABO option, 1 the ABOYEAR option, and any other value the ad-free path.
     */
    public final int variant;
    public final ScreenPurchaseAbstract screen;

    public PurchaseCondition(final ScreenPurchaseAbstract screen, final int variant) {
        this.variant = variant;
        this.screen = screen;
    }

    @Override
    public final Object call() {
        switch (this.variant) {
            case 0: {
                final ScreenPurchaseAbstract screen;
                if (!((screen = this.screen).purchaseScrollPane.isPanning())) {
                    // The hint appears only when no subscription is bought and this option's
                    // purchase is not recorded. The key ends in ios on iOS and in android
                    // elsewhere, for example "message_menu_abohint_ios".
                    if (!(screen.singleton.getPurchases()).isAboBought()
                            && !(screen.singleton.getPurchases()).getPurchase(PurchasesAbstract.PurchaseOptions.ABO)) {
                        (screen.singleton.getMessageBox()).showInfoOkWithReceiver("message_menu_abohint_" +
                                ((Gdx.app.getType() == Application.ApplicationType.iOS) ? "ios" : "android")
                                , "abo6hint");
                        return false;
                    }
                }
                return true;
            }
            case 1: {
                final ScreenPurchaseAbstract screen;
                if (!((screen = this.screen).purchaseScrollPane.isPanning())) {
                    if (!(screen.singleton.getPurchases()).isAboBought()
                            && !(screen.singleton.getPurchases()).getPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR)) {
                        (screen.singleton.getMessageBox()).showInfoOkWithReceiver("message_menu_abohint_" +
                                ((Gdx.app.getType() == Application.ApplicationType.iOS) ? "ios" : "android")
                                , "abo12hint");
                        return false;
                    }
                }
                return true;
            }
            default: {
                final ScreenPurchaseAbstract screen;
                final boolean isAboBought;
                if (!((screen = this.screen).purchaseScrollPane.isPanning())) {
                    // Without a subscription, an ADFREE purchase is requested unless already
                    // ad-free, and the result is false because isAboBought is false here; with a
                    // subscription it is true.
                    if (!(isAboBought = (screen.singleton.getPurchases()).isAboBought())) {
                        if (!isAboBought && !(screen.singleton.getPurchases()).isAdfree()) {
                            (screen.singleton.getPurchases()).startRequestPurchase(PurchasesAbstract.PurchaseOptions.ADFREE);
                        }
                        return isAboBought;
                    }
                }
                return true;
            }
        }
    }

}
