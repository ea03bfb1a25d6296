/*
 * Applies game-specific rules on top of the shared purchase handling. load marks saved option
 * names as bought and then adds grants tied to the game version or given on every load.
 * handleTransaction adds undo credits before handing the transaction to the base class. Purchase
 * requests go through a parental gate while it is active. Playfield, achievements and gate are all
 * reached through the shared Singleton instance.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.Transaction;

import de.belladex.hasi.DataSet;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.SingletonAbstract;

public class Purchases extends PurchasesAbstract {
    public final Singleton singleton4;

    public Purchases(PurchaseManager purchaseManager, PurchaseManager purchaseManagerSecond, String purchaseSecret) {
        super(purchaseManager, purchaseManagerSecond, purchaseSecret);
        singleton4 = Singleton.getInstance();
    }

    @Override
    public void setPurchaseNames() {
        singleton4.getStyles().setPurchaseNames();
    }

    @Override
    public void load(String string) {
        // Saved names are separated by "§". An empty string skips straight to the fixed grants
        // below.
        if (!string.isEmpty()) {
            final String[] split = string.split("§");
            for (final String unlockString : split)
                setPurchase(unlockString, true);
        }
        // isAdfree is checked after the saved names are applied, so a saved ADFREE clears
        // rewardPending on this load.
        if (this.isAdfree()) {
            PrefsAbstract.rewardPending = false;
            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
                setPurchase(PurchaseOptions.BACKGROUND2, true);
            }
        }
        // The base style and background are granted on every load, whatever was saved.
        setPurchase(PurchaseOptions.STYLE0, true);
        setPurchase(PurchaseOptions.BACKGROUND0, true);
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC) {
            setPurchase(PurchaseOptions.STYLE1, true);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
            setPurchase(PurchaseOptions.BACKGROUND2, true);
        }
    }

    @Override
    public final PurchaseResults handleTransaction(final Transaction transaction, final boolean restored) {
        PurchaseResults result = PurchaseResults.NONE;
        final String identifier = transaction.getIdentifier();
        // The store identifier is mapped to an option through purchasesData. An unknown
        // identifier, or a set without an option, returns NONE without calling the base handler.
        final DataSet purchasesSet = singleton4.purchasesData.getSetByShopId(identifier);
        PurchaseOptions purchaseOption = null;
        if (purchasesSet != null)
            purchaseOption = purchasesSet.options;
        if (purchaseOption == null) {
            return result;
        }
        switch (purchaseOption) {
            case ABO:
            case ABOYEAR: {
                // Subscriptions top the counter up instead of stacking: 40 becomes 190, while 150
                // or more is left unchanged. This also runs for restored transactions.
                if (singleton4.getPlayfieldDataStd().undoSystem.counter < 150) {
                    final UndoSystem undoSystem = singleton4.getPlayfieldDataStd().undoSystem;
                    undoSystem.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.BOUGHTUNDO);
                    undoSystem.counter += 150;
                }
                break;
            }
            case UNDO: {
                // Restored one-time undo purchases add nothing, so a restore does not grant the
                // 150 credits a second time.
                if (!restored) {
                    final UndoSystem undoSystem = singleton4.getPlayfieldDataStd().undoSystem;
                    undoSystem.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.BOUGHTUNDO);
                    undoSystem.counter += 150;
                }
                break;
            }
            case ADFREE: {
                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
                    setPurchase(PurchaseOptions.BACKGROUND2, true);
                }
                break;
            }
        }
        // The base handler runs after the local rewards and supplies the returned result.
        return super.handleTransaction(transaction, restored);
    }

    @Override
    public void startRequestPurchase(PurchaseOptions purchase) {
        // While the gate is active, the purchase is handed to the gate instead of the store.
        if (singleton4.parentalGate.getStatus()) {
            singleton4.parentalGate.showGate(purchase);
        } else {
            super.startRequestPurchase(purchase);
        }
    }

    /**
     * starts the purchase without the parental gate check
     */
    @Override
    public void startRequestPurchaseNoCheck(PurchaseOptions purchase) {
        // Calls the base method directly, because calling this.startRequestPurchase would route
        // back through the gate check.
        super.startRequestPurchase(purchase);
    }
}
