/*
 * Returns Boolean results for two uses: kind 0 advances a tutorial to its next step and returns
 * true, and any other kind checks on a purchase screen whether undo may be used.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.PurchasesAbstract;

import java.util.concurrent.Callable;

public final class StepOrUndoCallable implements Callable {
    public final Object target;
    public final int kind;

    public StepOrUndoCallable(Object object, int i) {
        kind = i;
        target = object;

    }

    @Override
    public final Object call() {
        switch (kind) {
            default:
                ScreenPurchase screen = (ScreenPurchase) target;
                // A drag on the purchase list answers true without showing any message.
                if (screen.purchaseScrollPane.isPanning())
                    return true;

                if (!screen.singleton.getPurchases().isAboBought()) {
                    // Without a subscription the answer is false; the undo message appears only if
                    // undo is not bought and its button is at least 90% opaque.
                    if (!screen.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.UNDO) &&
                            !(((Group) screen.purchaseButtons.get(PurchasesAbstract.PurchaseOptions.UNDO)).getColor().a < .9f)) {

                        screen.singleton.getMessageBox().showInfoOkWithReceiver("message_menu_purchase_undo",
                                "undo");
                    }
                    return false;
                }
                break;
            case 0:
                LayerTutorial tutorial = (LayerTutorial) target;
                tutorial.enableNext(false);
                tutorial.singleton.getSounds().playButtonSound();
                // Moves to the next step in enum order; calling this on the last step throws
                // ArrayIndexOutOfBoundsException.
                tutorial.currentStep = LayerTutorial.Steps.values()[tutorial.currentStep.ordinal() + 1];
                tutorial.showCurrentStep();

                break;
        }
        return true;
    }
}
