/*
 * Sand-painting screen that shows an info question on the first visit and, on later visits, may
 * start a purchase prompt for a background.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;

public class ScreenSandPainting extends ScreenSandPaintingAbstract {
	public final Singleton singleton = Singleton.getInstance();

	public ScreenSandPainting(GameAbstract game) {
		super(game);
	}

	@Override
	public void showBuyMessage() {
		// Only SPRINGTIME offers a purchase, and only while background 4 is not yet owned.
		switch (SingletonAbstract.gameVersion) {
			case SPRINGTIME:
				if (!singleton.getPurchases().getPurchaseBackground(4)) {
					purchaseIndex = 4;
					tickBuyTimer();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();
		// Setting the hint flag first means the buy prompt appears only on visits after the first.
		if(!singleton.getPrefs().hints.get(Prefs.HintsEntries.FIRSTSANDPAINTING)) {
			singleton.getPrefs().hints.put(Prefs.HintsEntries.FIRSTSANDPAINTING, true);
			singleton.getMessageBox().askQuestionThree("sandpainting_info");
		} else {
			showBuyMessage();
		}
	}
}
