/*
 * Keeps one saved playfield state for undo and a counter of undos left, starting at 3 and shown on
 * counterLabel. restoreState loads the saved state and uses up a charge unless a subscription is
 * active; reset only clears the state. checkCounter and resetCounter refill the counter to 3,
 * which also reinitialises both playfields.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;

public class UndoSystem {
	public final Singleton singleton = Singleton.getInstance();

	/**
	 * Shared task, type 0, run after every reset and passed as one of the answers to the reset
	 * question.
	 */
	public final UndoTask onReset = new UndoTask(this, 0);

	public int counter;
	public ExtendedLabel counterLabel;
	public final StringBuilder saveBuilder = new StringBuilder();
	public String savedState;
	/**
	 * Two preview slots, both starting at -1.
	 */
	public final IntMap<Integer> previews = new IntMap<>(2);
	public boolean recent;

	public UndoSystem() {
		previews.put(0, -1);
		previews.put(1, -1);

		counter = 3;
		savedState = "";
		recent = false;
	}

	/**
	 * Returns true only at 3 or more charges. Below that it resets at once when the checked
	 * playfield is empty, otherwise asks a yes/no question with UndoTask type 1 and onReset as the
	 * two answers; either way it returns false.
	 */
	public boolean checkCounter() {
		if (counter < 3) {
			if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
				if (singleton.getPlayfieldDataStd().isPlayfieldEmpty()) {
					resetCounter();
				} else {
					singleton.getMessageBox().askQuestionYesNO("undo_reset_question", new UndoTask(this, 1), onReset);
				}
			} else {
				if (singleton.getPlayfieldDataGravity().isPlayfieldEmpty()) {
					resetCounter();
				} else {
					singleton.getMessageBox().askQuestionYesNO("undo_reset_question", new UndoTask(this, 1), onReset);
				}
			}
			return false;
		}

		return true;
	}

	/**
	 * Reinitialises both playfields before refilling. A counter already at 3 or above is left as
	 * it is.
	 */
	public void resetCounter() {
		singleton.getPlayfieldDataStd().initDefaults();
		singleton.getPlayfieldDataGravity().initGame();

		if (counter < 3) {
			counter = 3;
		}

		onReset.run();
	}

	/**
	 * Clears savedState after loading, so undoPossible stays false until a new state is saved.
	 * Without a subscription, three restores take the counter from 3 to 0.
	 */
	public final void restoreState() {
		singleton.getPlayfieldDataStd().load(savedState);
		recent = true;
		savedState = "";

		if (!singleton.getPurchases().isAboBought()) counter--;
		counterLabel.setText(String.valueOf(counter));

		singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.UNDO);
	}

	// Creates the counter label sized to fit on the undo button.
	public void addAndScaleCounterLabel(float width, float height) {
		// Each game version uses its own height share and font for the label; the label is always
		// centred vertically on the button.
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			counterLabel = ExtendedLabel.fitSize(String.valueOf(counter), singleton.getFonts().getScoreTextStyle(), width, height / 1.5f, false);
			counterLabel.fitFontSize();
			counterLabel.setY(height / 2 - counterLabel.getHeight() / 2);
			counterLabel.setColor(1, 1, 1, 1);
		} else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS) {
			counterLabel = ExtendedLabel.fitSize(String.valueOf(counter), singleton.getFonts().getScoreTextStyle(), width, height / 2, false);
			counterLabel.fitFontSize();
			counterLabel.setY(height / 2 - counterLabel.getHeight() / 2);
		} else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
			counterLabel = ExtendedLabel.fitSize(String.valueOf(counter), singleton.getFonts().getScoreTextStyle(), width, height / 2.4f, false);
			counterLabel.fitFontSize();
			counterLabel.setY(height / 2 - counterLabel.getHeight() / 2);
		} else {
			counterLabel = ExtendedLabel.fitSize(String.valueOf(counter), singleton.getFonts().getClearTextStyle(), width, height / 2.1f, false);
			counterLabel.setColor(DefinedColors.counterText);
			counterLabel.fitFontSize();
			counterLabel.setY(height / 2 - counterLabel.getHeight() / 2);
		}
	}

	/**
	 * Forgets the saved state; the counter stays, and the stored previews count only while recent
	 * is set again by restoreState.
	 */
	public void reset() {
		savedState = "";
		recent = false;
	}

	public boolean undoPossible() {
		// Needs both a saved state and at least one charge; a subscription keeps the counter from
		// falling.
		return !savedState.isEmpty() && counter > 0;
	}
}
