/*
 * Routes a button press either to a menu choice or to a purchase request, depending on the mode
 * given at construction. Mode 0 expects the screen to be a ScreenMenu and the option a
 * ScreenMenu.Choices. Any other mode expects a ScreenPromotion and a
 * PurchasesAbstract.PurchaseOptions, so a mismatched pair fails with a ClassCastException inside
 * call.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.concurrent.Callable;

public final class ChoiceOrPurchaseTask implements Callable {
    public final int mode;
    public final ScreenAbstract screen;
    public final Enum option;

    public ChoiceOrPurchaseTask(ScreenAbstract screen, Enum option, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.option = option;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                ScreenMenu menu = (ScreenMenu) screen;
                ScreenMenu.Choices choice = (ScreenMenu.Choices) option;
                // Both continue choices skip the button sound; every other choice plays it before
                // choose is called.
                if (choice != ScreenMenu.Choices.CONTINUE && choice != ScreenMenu.Choices.GRAVITYCONTINUE) {
                    menu.singleton.getSounds().playButtonSound();
                }
                menu.choose(choice);
                break;
            default:
                ScreenPromotion promotion = (ScreenPromotion) screen;
                SingletonAbstract singleton = promotion.singleton;
                // A purchase only starts once the promotion has been answered; otherwise an info
                // box is shown instead. This branch returns true, while mode 0 falls through to
                // return false.
                if (!promotion.promotionDone) {
                    singleton.getMessageBox().showInfoOk
                            ("promotion_not_answered");
                } else {
                    singleton.getPurchases().startRequestPurchase((PurchasesAbstract.PurchaseOptions) option);
                }
                return true;
        }
        return false;
    }
}
