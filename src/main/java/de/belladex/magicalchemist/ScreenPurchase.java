/*
 * Purchase screen that adds an undo purchase button when the shop has an id for it. It shows a
 * one-time hint about a new subscription option. The undo label is built from a localized template
 * with its placeholders filled in. After a successful undo purchase, the button is marked owned
 * and its comment text is refreshed before the base class handles the message.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ExtendedButtonPurchase;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenPurchaseAbstract;

class ScreenPurchase extends ScreenPurchaseAbstract {
	
	/**
	 * Game-specific singleton, used alongside the inherited `singleton` that serves the base
	 * class's services.
	 */
	public final Singleton gameSingleton = Singleton.getInstance();

	public ScreenPurchase(GameAbstract game)
	{
		super(game);

		// top foreground actor, with its background actor added below it
		Actor topFore = gameSingleton.getHelper().createDefaultPanel();
		stage.addActor(gameSingleton.getHelper().createBackgroundImage());
		stage.addActor(topFore);
		// Lays out the purchase content starting from the panel's y position.
		initLayer(topFore.getY());
		
		// inform about new abo option
		if (singleton.getPurchases().isAboAvailable() && !gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.THEREISANEWABO))
		{
			// Storing the flag before showing the box makes the hint appear only once.
			gameSingleton.getPrefs().hints.put(Prefs.HintsEntries.THEREISANEWABO, true);
			singleton.getMessageBox().showInfoOkBlockTouch("hint_thereisanewabo");
		}
	}
	
	@Override
	public final void addCustomButtons()
	{
		// No undo button is added when the shop id is empty.
		if (!singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.UNDO).isEmpty())
		{
			ExtendedButtonPurchase button = new ExtendedButtonPurchase(getUndoText(), PurchasesAbstract.PurchaseOptions.UNDO, new StepOrUndoCallable(this, 1));
			purchaseButtons.put(PurchasesAbstract.PurchaseOptions.UNDO, button);
		}
	}

	/** @return the undo purchase text with its placeholders filled in */
	public final String getUndoText()
	{
		String returnValue = singleton.getLocalString("menu_purchase_undo");
		//@formatter:off
		returnValue = returnValue.replace("%NR%", "150");
		// For example, an undo counter of 3 turns "%UNDO%" into "3".
		returnValue = returnValue.replace("%UNDO%", "" + gameSingleton.getPlayfieldDataStd().undoSystem.counter);
		//@formatter:on
		return returnValue;
	}

	@Override
	public void messageReceiver(String message)
	{
		if (message.contains("purchasedundo#OK"))
		{
			for (ObjectMap.Entry<PurchasesAbstract.PurchaseOptions, Group> oneEntry : (ObjectMap<PurchasesAbstract.PurchaseOptions, Group>) purchaseButtons)
			{
				if (oneEntry.key == PurchasesAbstract.PurchaseOptions.UNDO)
				{
					ScreenPurchaseAbstract.markOwned(oneEntry.value);
					ExtendedLabel comment = oneEntry.value.findActor("comment");
					// Uses the second '#'-separated part of the freshly built undo text, so the
					// localized string must contain a '#'; it shows the counter's value at this
					// moment.
					comment.setText(getUndoText().split("#")[1]);
					break;
				}
			}
		}
		// The base handling runs for every message, including after the undo update.
		super.messageReceiver(message);
	}
}
