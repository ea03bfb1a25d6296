package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import de.belladex.hasi.ActionRunnable;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;

/**
 * Overlay of the classic tutorial: a text box with a "next" button over the playfield. Each step
 * shows its text and runs its script, a timed list of TutorialStepTask numbers that move and drop
 * the falling pair, zoom, or go on to the following step.
 */
public class LayerTutorial extends Group {

	/**
	 * Order matters: "next" moves on by ordinal, so a step shown by a script continues with the
	 * step after it. END is last and leaves the tutorial by itself.
	 */
	public enum Steps {
		WELCOME, INTRODUCTION, INTRODUCTION_BUTTON, CONTROLS_SIDE, CONTROLS_UP, CONTROLS_UP2, CONTROLS_DOWN,
		FUSION_EXPLANATION, FUSION_EXPLANATION2, DROP_IMAGO, FUSION_IMAGO, NEW_IMAGO, BUTTON_LIST, BUTTON_LIST2,
		BUTTONS, BUTTON_ZOOM, BUTTON_ZOOM2, END
	}

	public final Singleton singleton = Singleton.getInstance();
	public final ScreenTutorialClassic screen;
	/** Holds text and button; untouchable until the introduction is over (TutorialStepTask 18). */
	public final Group touchLayer;
	public final ExtendedLabel textLabel;
	public final ExtendedButtonLabel nextButton;
	public Steps currentStep = Steps.WELCOME;

	public LayerTutorial(ScreenTutorialClassic screen) {
		this.screen = screen;
		setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		// With childrenOnly, the empty parts of the overlay let touches through to the playfield
		// below.
		setTouchable(Touchable.childrenOnly);

		float width = SingletonAbstract.screenWidth - 4 * SingletonAbstract.unitScale;
		touchLayer = new Group();
		touchLayer.setTouchable(Touchable.disabled);

		textLabel = new ExtendedLabel("", singleton.getFonts().getClearTextStyle(), width, SingletonAbstract.unitScale * 12, true);
		textLabel.setAlignment(Align.center);
		nextButton = singleton.getButtons().createLabelButton(singleton.getLocalString("tutorial_next"), new StepOrUndoCallable(this, 0));

		// The box sits in the upper third, the button centred below the text.
		nextButton.setPosition(width / 2 - nextButton.getWidth() / 2, 0);
		textLabel.setPosition(0, nextButton.getHeight() + SingletonAbstract.unitScale);
		// The box starts at 60% of the screen height, e.g. y 768 on a 1280-high screen. Its height
		// ends at the label's top: button height, plus one unit, plus label height.
		touchLayer.setBounds(2 * SingletonAbstract.unitScale, SingletonAbstract.screenHeight * 0.6f, width, textLabel.getTop());
		touchLayer.addActor(textLabel);
		touchLayer.addActor(nextButton);
		addActor(touchLayer);
		// "Next" starts disabled; setStep's nextEnabled decides when it opens.
		enableNext(false);

		// The layer adds itself to the screen's stage, so constructing it is enough to show it.
		screen.stage.addActor(this);
	}

	/** The "next" button takes touches and is fully opaque only while enabled. */
	public final void enableNext(boolean enabled) {
		nextButton.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
		nextButton.getColor().a = enabled ? 1 : 0.3f;
	}

	/** Shows step; with fadeOld the old text fades out first and the step follows through DispatchTask. */
	public final void showStep(Steps step, boolean fadeOld) {
		if (fadeOld) {
			enableNext(false);
			// Clearing first keeps a running fade-in from fighting the fade-out.
			textLabel.clearActions();
			// "Next" stays disabled during the 0.2 s fade, and DispatchTask 0 then shows the new
			// step.
			textLabel.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new DispatchTask(0, this, step))));
		} else {
			setStep(step, false);
		}
	}

	public final void showCurrentStep() {
		showStep(currentStep, true);
	}

	/** Makes step the current one, shows its text and starts its script. */
	public final void setStep(Steps step, boolean nextEnabled) {
		currentStep = step;
		// The key is "tutorial_" plus the lowercase name, e.g. CONTROLS_UP2 gives
		// tutorial_controls_up2. Locale.ENGLISH keeps the case mapping the same on devices with
		// another default locale.
		textLabel.setText(singleton.getLocalString("tutorial_" + step.name().toLowerCase(Locale.ENGLISH)));
		textLabel.clearActions();
		textLabel.addAction(Actions.fadeIn(0.3f));
		enableNext(nextEnabled);

		// Pairs of delay (tenths of a second) and TutorialStepTask number.
		int[] script;
		switch (step) {
			case WELCOME: script = new int[]{15, 15}; break;
			case INTRODUCTION: script = new int[]{25, 16}; break;
			case INTRODUCTION_BUTTON: script = new int[]{10, 18, 0, 17}; break;
			case CONTROLS_SIDE: script = new int[]{10, 19, 6, 20, 6, 21, 6, 22}; break;
			case CONTROLS_UP: script = new int[]{10, 0, 10, 1}; break;
			case CONTROLS_UP2: script = new int[]{10, 2, 6, 3}; break;
			case CONTROLS_DOWN: script = new int[]{10, 4, 15, 5}; break;
			case FUSION_EXPLANATION: script = new int[]{25, 8}; break;
			case FUSION_EXPLANATION2: script = new int[]{25, 11}; break;
			// the second pair lands on the first one: three of a kind fuse into a new imago
			case DROP_IMAGO: script = new int[]{10, 12, 25, 13}; break;
			case FUSION_IMAGO: script = new int[]{25, 10}; break;
			case NEW_IMAGO: script = new int[]{20, 14}; break;
			case BUTTON_LIST: script = new int[]{25, 6}; break;
			case BUTTON_LIST2: script = new int[]{25, 23}; break;
			case BUTTONS: script = new int[]{15, 24}; break;
			case BUTTON_ZOOM: script = new int[]{10, 25, 20, 26}; break;
			case BUTTON_ZOOM2: script = new int[]{15, 27}; break;
			// Any step without a case lands here as well and ends the tutorial.
			default:
				// END: back to the menu after the last text
				addAction(Actions.sequence(Actions.delay(3f), Actions.run(new ActionRunnable(screen, 6))));
				return;
		}
		SequenceAction run = Actions.sequence();
		// A script must have an even length. {10, 19, 6, 20} runs task 19 after 1 s and task 20
		// after a further 0.6 s, because the delays add up in one sequence.
		for (int i = 0; i < script.length; i += 2) {
			run.addAction(Actions.delay(script[i] / 10f));
			run.addAction(Actions.run(new TutorialStepTask(this, script[i + 1])));
		}
		// The script runs on the group, not on the label, so clearing the label's actions in a
		// later step does not stop it. A new step's script runs alongside any old one still going.
		addAction(run);
	}

	/**
	 * Touch and key input of the tutorial: the player's own moves count only from freeFrom on, so
	 * they cannot spoil the scripted pairs; null keeps them blocked for the whole tutorial.
	 */
	public class TouchControlsTutorial extends TouchControls {
		public final Steps freeFrom;

		public TouchControlsTutorial(ScreenGame screen, Steps freeFrom) {
			super(screen);
			this.freeFrom = freeFrom;
		}

		public final boolean isLocked() {
			// Moves are free from freeFrom on, that step included.
			return freeFrom == null || currentStep.ordinal() < freeFrom.ordinal();
		}

		@Override
		public void keyDown(int keyCode) {
			if (!isLocked()) super.keyDown(keyCode);
		}

		@Override
		public boolean touchDragged(float x, float y, int pointer) {
			// While locked, it returns false, so the drag is not reported as handled.
			return !isLocked() && super.touchDragged(x, y, pointer);
		}
	}
}
