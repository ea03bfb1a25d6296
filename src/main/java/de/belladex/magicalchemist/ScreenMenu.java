/*
 * Abstract base for the main menu screens. It records whether the standard and gravity playfields
 * already hold a game and builds localized choice buttons with optional sub-lines. Every selection
 * goes through choose, which locks the screen, disables the listed actors and dispatches the
 * choice through DispatchTask after 0.2 seconds. Message box replies come back through
 * messageReceiver. They can resume a new game after the first-time difficulty notice, start a
 * gravity game, or mark a hint as seen. Subclasses supply the button look through
 * createButtonLabel.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

import app.util.ActorLayout;

abstract class ScreenMenu extends ScreenAbstract {
	public final Singleton gameSingleton = Singleton.getInstance();

	public enum Choices {
		OPTIONS, HIGHSCORES, CREDITS, TUTORIAL, NEWGAME, CONTINUE, STYLES, TIPS, PURCHASES, GRAVITYCONTINUE, GRAVITYNEWGAME;
	}

	/**
	 * Both flags are read once, when the screen is constructed; later playfield changes only show
	 * up in a newly built menu.
	 */
	public boolean standardPlayfieldStarted = (!gameSingleton.getPlayfieldDataStd().isPlayfieldEmpty());
	public boolean gravityPlayfieldStarted = (!gameSingleton.getPlayfieldDataGravity().isPlayfieldEmpty());

	public Image backgroundImage;

	public Emitter sparkEmitter;
	public Emitter glowEmitter;
	public Group footerGroup;
	public Group buttonGroup;

	public ExtendedButtonLabel
			newGameButton,
			gravityNewGameButton,
			continueButton,
			gravityContinueButton,
			tipsButton;
	public ExtendedButton
			creditsButton,
			optionsButton,
			backButton;

	public ExtendedButtonLabel titleButtonLabel;
	public static boolean menuLocked;

	public abstract ExtendedButtonLabel createButtonLabel(String message);

	@Override
	public void goBack() {
		// Either emitter may never have been created by a subclass, so each is stopped only when
		// present.
		if (sparkEmitter != null)
			sparkEmitter.stop();
		if (glowEmitter != null)
			glowEmitter.stop();

		super.goBack();
	}

	public ScreenMenu(GameAbstract _game) {
		super(_game, SceneType.SCENE_MENU);

		// Entering any menu resets the game mode to NORMAL.
		Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
	}

	public final void choose(Choices choice) {
		// Sobald die Auswahl durch Drücken auf einen Button getätigt wurde
		// wird die Auswahl festgehalten um ein Mehrfachdrücken zu vermeiden

		if (!isTouchable())
			return;
		setScreenTouchable(false);

		// On the first new game, while the difficulty hint is unset and no standard game exists,
		// the difficulty name is shown instead of starting the game. The hint is then stored so
		// the next attempt passes. The early return leaves the screen untouchable until the OK
		// reply arrives.
		if (choice == Choices.NEWGAME &&
			!(Boolean) gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.DIFFICULTYMESSAGE)
			&& !standardPlayfieldStarted) {
			gameSingleton.getMessageBox().hideAll();
			gameSingleton.getPrefs().hints.put(Prefs.HintsEntries.DIFFICULTYMESSAGE, true);
			final String difficultyChange =
					singleton.getLocalString("menu_difficulty_message").replace("%NAME%", Difficulty.getLevel(gameSingleton.getPrefs().level).label);

			gameSingleton.getMessageBox().showInfoOkBlockTouch(difficultyChange, "FIRSTDIFFICULTYMESSAGE");
			return;
		}

		choiceSelected = true;

		// Both arrays must be set by the subclass before any choice is made; a null array would
		// throw here.
		for (Actor actor : touchableActors)
			actor.setTouchable(Touchable.disabled);
		for (Actor actor : disabledActors)
			actor.setTouchable(Touchable.disabled);

		gameSingleton.getMessageBox().hideAll();

		// The choice is dispatched from a stage action 0.2 seconds later rather than directly.
		SequenceAction action = sequence(delay(0.2f), run(new DispatchTask(1, this, choice)));

		stage.addAction(action);
	}

	// Menübutton mit optionaler Unterzeile (zweite Zeile des lokalisierten Textes)
	public final ExtendedButtonLabel createChoiceButton(Choices choice) {
		// The localized key is "menu_" followed by the enum name, for example "menu_NEWGAME".
		String buttonText = singleton.getStringVersion(singleton.getLocalString("menu_" + choice));
		String subText;
		if (choice != Choices.NEWGAME && choice != Choices.GRAVITYNEWGAME && choice != Choices.CONTINUE
				&& choice != Choices.GRAVITYCONTINUE) {
			subText = null;
		} else {
			// For the four game choices, the localized text must contain a newline. Without it,
			// lines[1] throws ArrayIndexOutOfBoundsException.
			final String[] lines = buttonText.split("\n");
			buttonText = lines[0];
			subText = lines[1];
		}

		final ExtendedButtonLabel button = createButtonLabel(buttonText);
		choice.toString();

		if (subText != null) {
			// The sub-label reuses the button's style at its font scale divided by 1.8 (for
			// example, 0.9 becomes 0.5). It is shrunk to fit and then centred directly below the
			// main label.
			final ExtendedLabel subLabel = new ExtendedLabel(subText, button.label.getStyle(), button.label.getWidth(),
					button.label.getHeight(), button.label.getFontScale() / 1.8f, false);
			subLabel.shrinkSize();
			subLabel.setPosition(ActorLayout.labelEdgeOffset(subLabel, 2, button.getWidth() / 2f), button.label.getY() - subLabel.getHeight());
			subLabel.setName("BUTTONSUBLABEL");
			button.addActor(subLabel);
		}

		// The animation and the choice task are installed only if the button does not already have
		// them, so existing handlers are kept.
		if (!button.isAnimationCall())
			button.setAnimationCall(new ButtonLabelAnimation(button, 0));
		if (!button.isSecondCall())
			button.setSecondCall(new ChoiceOrPurchaseTask(this, choice, 0));

		return button;
	}

	public boolean choiceSelected;
	public Array<Actor> touchableActors;
	public Array<Actor> disabledActors;

	public float animationTime;

	@Override
	public void messageReceiver(String message) {
		if (message.contains("FIRSTDIFFICULTYMESSAGE#OK")) {
			// choose returns immediately while the screen is untouchable, so touch must be
			// restored before retrying the new game. This retry passes because the hint was stored
			// on the first attempt.
			setScreenTouchable(true);
			choose(Choices.NEWGAME);
		} else if (message.contains("FIRSTGRAVITYGAME")) {
			choose(Choices.GRAVITYNEWGAME);
		} else if (message.contains("hint_message_")) {
			// For example, "hint_message_X#OK" yields "X". A name that matches no HintsEntries
			// value is logged instead of stored.
			final String hintName = message.replace("hint_message_", "").replace("#OK", "");
			try {
				final Prefs.HintsEntries hint = Prefs.HintsEntries.valueOf(hintName);
				gameSingleton.getPrefs().hints.put(hint, true);
			} catch (Exception exception) {
				SingletonAbstract.errorMessage("ERRORHINTS: " + hintName);
			}
		}
	}

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();

		if (!singleton.getPrefs().checkAboExpiring()) {
			singleton.askForReview();
		}
	}
}
