/*
 * Shows the trial reminder: a message with the remaining plays, a purchase button and, while plays
 * remain, a continue button. After more than two trials, the continue button's label first shows a
 * number of seconds. advanceCountdown then schedules a one-second delayed task on the stage for
 * each step.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenTrialAbstract;
import de.belladex.hasi.SingletonAbstract;

import app.util.ActorLayout;

class ScreenTrial extends ScreenTrialAbstract {

	public final ExtendedButtonLabel buttonContinue;

	/**
	 * Seconds left in the wait; it stays 0 when trCount is 2 or less, and then no countdown is
	 * scheduled.
	 */
	public int countdown;

	public ScreenTrial(GameAbstract game) {
		super(game);
		final Singleton singleton = Singleton.getInstance();

		Actor screenTitle = singleton.getHelper().createDefaultPanel();
		Actor mainFooter = singleton.getHelper().createBackgroundImage();
		stage.addActor(mainFooter);
		stage.addActor(screenTitle);

		// Plays left out of 21. For example, trCount 5 gives 16 in the %COUNTER% placeholder. At
		// trCount 21 or more the end message is used and the continue button is not added.
		int actuallyPlay = 21 - PrefsAbstract.trCount;
		String purchaseMessage;
		if (actuallyPlay > 0) {
			purchaseMessage = singleton.getLocalString("purchase_trial_message").replace("%COUNTER%", actuallyPlay + "");
		} else {
			purchaseMessage = singleton.getLocalString("purchase_trial_message_end");
		}

		final ExtendedLabel purchaseLabel = new ExtendedLabel(purchaseMessage, singleton.getFonts().getClearTextStyle(), SingletonAbstract.screenWidth - SingletonAbstract.unitScale * 2, singleton.getFonts().getClearFontScale());

		Actor buttonPurchase = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_purchase_buygame"), new TrialScreenTransition(this, 0));
		buttonContinue = singleton.getButtons().createLabelButton(singleton.getLocalString("continue"), new TrialScreenTransition(this, 1));
		countdown = 0;

		// The wait grows with trCount: 3–4 gives 5, 5–6 gives 10, 7–10 gives 15, and above 10
		// gives 20. Later checks overwrite earlier ones, so their order matters.
		if (PrefsAbstract.trCount > 2) {
			countdown = 5;
			if (PrefsAbstract.trCount > 4) {
				countdown = 10;
			}
			if (PrefsAbstract.trCount > 6) {
				countdown = 15;
			}
			if (PrefsAbstract.trCount > 10) {
				countdown = 20;
			}
			buttonContinue.label.setText(countdown + "");
			advanceCountdown(singleton.getLocalString("continue"));
		}

		purchaseLabel.setPosition(ActorLayout.labelEdgeOffset(purchaseLabel, 2, SingletonAbstract.screenWidth / 2), SingletonAbstract.screenHeight / 2);

		stage.addActor(purchaseLabel);

		if (actuallyPlay > 0) {
			buttonPurchase.setPosition(SingletonAbstract.screenWidth / 2 - SingletonAbstract.unitScale - buttonPurchase.getWidth(), purchaseLabel.getY() - SingletonAbstract.unitScale - buttonPurchase.getWidth());
			buttonContinue.setPosition(SingletonAbstract.screenWidth / 2 + buttonPurchase.getWidth() / 2, purchaseLabel.getY() - SingletonAbstract.unitScale - buttonPurchase.getWidth());

			stage.addActor(buttonPurchase);
			stage.addActor(buttonContinue);
		} else {

			// With no plays left, only the purchase button is shown, centred horizontally below
			// the message.
			buttonPurchase.setPosition(SingletonAbstract.screenWidth / 2 - buttonPurchase.getWidth() / 2, purchaseLabel.getY() - SingletonAbstract.unitScale - buttonPurchase.getWidth());

			stage.addActor(purchaseLabel);
			stage.addActor(buttonPurchase);
		}
	}

	/**
	 * The countdown is decremented before scheduling, so a label started at 5 leaves countdown at
	 * 4 when the first task runs a second later. The task receives this screen and the text passed
	 * in.
	 */
	public final void advanceCountdown(String resultString) {
		countdown--;
		SequenceAction sequenceAction = Actions.sequence(Actions.delay(1), Actions.run(new DispatchTask(2, this, resultString)));
		stage.addAction(sequenceAction);
	}

}
