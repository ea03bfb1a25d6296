package de.belladex.hasi;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * The Class PurchasesSingle.
 */
public class PurchasesSingle {

	/** The singleton. */
	public SingletonAbstract singleton;

	/** The purchase manager. */
	public final PurchaseManager purchaseManager;

	/**
	 * Instantiates a new purchases single.
	 *
	 * @param purchaseManager the purchase manager
	 */
	public PurchasesSingle(PurchaseManager purchaseManager) {
		// The observer below reads singleton when callbacks arrive, so singleton must be assigned
		// before any purchase or restore starts.
		this.purchaseManager = purchaseManager;
	}

	/** The observer. */
	public final PurchaseObserver observer = new PurchaseObserver() {
		@Override
		public void handleInstall() {
		}

		@Override
		public void handleInstallError(Throwable e) {
		}

		// The transaction's result is handed on unchanged as the purchase result; the false
		// argument is passed through to handleTransaction.
		@Override
		public void handlePurchase(Transaction transaction) {
			// Transaction successful, return its result
			PurchasesAbstract.setPurchaseResult(singleton.getPurchases().handleTransaction(transaction, false));
		}

		@Override
		public void handlePurchaseCanceled() {
			PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.CANCEL);
		}

		@Override
		public void handlePurchaseError(Throwable e) {
			// Matching on toString() covers both the exception class name and the message text.
			// Either match counts as already owned rather than as an error.
			if (e.toString().contains("ItemAlreadyOwnedException") || e.toString().contains("Item is already owned")) {
				// Item was already bought before
				PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.OWNED);
			} else {
				// Transaction error, return error message
				PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR);
				singleton.getPurchases().setSystemErrorMessage(e.getMessage());
			}
		}

		@Override
		public void handleRestore(Transaction[] transaction) {
			// Restored transactions are queued before branching, so both the abo check and the
			// plain restore see them.
			singleton.getPurchases().pendingTransactions.addAll(transaction);

			if (singleton.getPurchases().isAboAvailable()) {
				// Now check all abo products
				singleton.getPurchases().startRestoreAbo();
			} else {
				singleton.getPurchases().restorePurchases();
			}
		}

		@Override
		public void handleRestoreError(Throwable e) {
			// Transaction restore failed, return restore error
			PurchasesAbstract.setPurchaseResult(PurchasesAbstract.PurchaseResults.ERROR_RESTORE);
		}
	};

}
