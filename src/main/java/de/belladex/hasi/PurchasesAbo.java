/*
 * Adapts gdx-pay purchase callbacks for the game. The observer passes transactions to the
 * singleton's purchases object and reports each outcome through
 * PurchasesAbstract.setPurchaseResult. The constructor does not set the singleton field, so it
 * must be assigned before the manager delivers any purchase or restore callback.
 */
package de.belladex.hasi;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class PurchasesAbo {

    public final PurchaseManager purchaseManager;
    public SingletonAbstract singleton;

    public PurchasesAbo(PurchaseManager manager) {
        purchaseManager = manager;
    }
    public final PurchaseObserver observer = new PurchaseObserver() {

        @Override
        public void handleInstall() {
        }
        @Override
        public void handleInstallError(Throwable e) {
        }
        @Override
        public void handlePurchase(Transaction transaction) {
            // Live purchases go straight to handleTransaction, and the result it returns is
            // published as the purchase result.
            PurchasesAbstract.PurchaseResults result = singleton.getPurchases().handleTransaction(transaction, false);
            PurchasesAbstract.setPurchaseResult(result);
        }
        @Override
        public void handlePurchaseCanceled() {
            PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.CANCEL);
        }
        @Override
        public void handlePurchaseError(Throwable e) {
            PurchasesAbstract.PurchaseResults result;
            // Detects an already-owned item by searching the exception's toString for that class
            // name, which maps to OWNED; any other error maps to ERROR.
            if (e.toString().contains("ItemAlreadyOwnedException")) {
                result = PurchasesAbstract.PurchaseResults.OWNED;
            } else {
                result = PurchasesAbstract.PurchaseResults.ERROR;
            }
            PurchasesAbstract.setPurchaseResult(result);
        }
        @Override
        public void handleRestore(final Transaction[] transactions) {
            // Restored transactions are queued on the purchases object first, and only then is
            // restorePurchases called to act on them.
            singleton.getPurchases().pendingTransactions.addAll(transactions);
            singleton.getPurchases().restorePurchases();
        }
        @Override
        public void handleRestoreError(Throwable e) {
            PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR_RESTORE);
        }

    };
}
