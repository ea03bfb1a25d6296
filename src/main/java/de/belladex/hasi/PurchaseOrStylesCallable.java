/*
 * Callable behind a purchase or style entry. While the purchase scroll pane is panning it returns
 * true and does nothing. Otherwise, if the item's options are purchased or isAboBought is true, it
 * stores the entry's index for the styles screen and switches to it; if not, it starts a purchase
 * request for those options.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class PurchaseOrStylesCallable implements Callable {
	public final int mode;
	public final ScreenPurchaseAbstract screen;
	public final DataSet dataSet;

	public PurchaseOrStylesCallable(ScreenPurchaseAbstract screen, DataSet dataSet, int mode) {
		this.mode = mode;
		this.screen = screen;
		this.dataSet = dataSet;
	}

	@Override
	public final Object call() {
		switch(this.mode) {
			// Mode 0 stores the index as the pending background; any other mode stores it as the
			// pending style.
			case 0:
				if(screen.purchaseScrollPane.isPanning()) {
					return true;
				}
				if(screen.singleton.getPurchases().getPurchase(dataSet.options)
						|| screen.singleton.getPurchases().isAboBought()) {
					ScreenStylesAbstract.pendingBackgroundIndex = dataSet.index;
					screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
				}
				else {
					screen.singleton.getPurchases().startRequestPurchase(dataSet.options);
				}
				break;

			default:
				if(screen.purchaseScrollPane.isPanning()) {
					return true;
				}
				if(screen.singleton.getPurchases().getPurchase(dataSet.options)
						|| screen.singleton.getPurchases().isAboBought()) {
					ScreenStylesAbstract.pendingStyleIndex = dataSet.index;
					screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
				}
				else {
					screen.singleton.getPurchases().startRequestPurchase(dataSet.options);
				}
				break;
		}
		// False is returned after every non-panning path.
		return false;
	}
}
