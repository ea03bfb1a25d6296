/*
 * Builds the options screen on top of the abstract options screen. It wires music-choice toggles,
 * difficulty toggles and switches for motion, big objects and orientation. It then collects the
 * rows that apply on this platform into a scroll pane through buildButtonGroup. Switches and music
 * toggles write straight to preferences, but the difficulty is only held in difficultyLevel and
 * applied to the standard playfield in goBack. Every switch callback and difficulty toggle ignores
 * a tap while the scroll pane is panning, so a scroll drag does not change a setting.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedButtonOptions;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenOptionsAbstract;

import java.util.concurrent.Callable;

class ScreenOptions extends ScreenOptionsAbstract {
	public final Singleton gameSingleton = Singleton.getInstance();
	/**
	 * Pending difficulty choice; it is compared with the stored level and applied only when
	 * leaving the screen.
	 */
	public Difficulty.LEVEL difficultyLevel;
	public final ExtendedButtonOptions motionButton;
	public final ExtendedButtonOptions bigObjectButton;
	public final ExtendedButtonOptions orientationButton;

	public ScreenOptions(GameAbstract _game) {
		super(_game);

		difficultyLevel = gameSingleton.getPrefs().level;

		final Actor maLogo = gameSingleton.getHelper().createDefaultPanel();

		stage.addActor(gameSingleton.getHelper().createBackgroundImage());
		stage.addActor(maLogo);

		// Background music options
		scrollContent = singleton.getButtons().createToogleButton(singleton.getLocalString("optionsbackgroundmusicchoice"),
				singleton.getLocalString("optionsbackgroundmusicchoicenames"), buttonWidth);

		// The counter is incremented before it is captured, so "toogle0" selects music choice 1;
		// music choices are 1-based while toggle names are 0-based.
		for (int musicChoice = 0; musicChoice < musicChoiceCount;) {
			final ExtendedButtonImage musicChoiceButton = scrollContent.findActor("toogle" + musicChoice);

			musicChoice++;

			final int finalMusicChoice = musicChoice;
			musicChoiceButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// The music slider resets to defaultAlpha, or to 0.5 when that is zero.
					float sliderStartValue = PrefsAbstract.defaultAlpha;
					if (sliderStartValue == 0)
						sliderStartValue = 0.5f;

					singleton.getSounds().changeMusic(finalMusicChoice);

					((ProgressBar) musicSlider.findActor("slider"))
							.setValue(sliderStartValue);

					// Re-marks every toggle after the change. Only the toggle whose 1-based number
					// equals initialState is checked, and none are checked while defaultAlpha is
					// zero.
					for (int i = 0; i < musicChoiceCount; i++) {
						final ExtendedButtonImage image = scrollContent.findActor("toogle" + i);
						image.changeChecked(PrefsAbstract.defaultAlpha != 0 && i + 1 == PrefsAbstract.initialState);
					}
				}
			});

			musicChoiceButton.changeChecked(false);
			// Initially only the toggle matching initialState is checked, using the same 1-based
			// numbering.
			if (PrefsAbstract.initialState == musicChoice) {
				musicChoiceButton.changeChecked(true);
			}

		}

		// The anonymous classes read the final button fields only when called, and by then the
		// constructor has assigned them.
		final Callable<Boolean> motion = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (optionsScrollPane.isPanning())
					return true;

				gameSingleton.getPrefs().motion = !gameSingleton.getPrefs().motion;

				motionButton.changeChecked(gameSingleton.getPrefs().motion);

				return false;
			}
		};

		motionButton = new ExtendedButtonOptions(singleton.getLocalString("optionsmotion"), buttonWidth, motion);

		final Callable<Boolean> bo = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (optionsScrollPane.isPanning())
					return true;

				gameSingleton.getPrefs().boVisible = !gameSingleton.getPrefs().boVisible;
				bigObjectButton.changeChecked(gameSingleton.getPrefs().boVisible);
				return false;
			}
		};

		bigObjectButton = new ExtendedButtonOptions(singleton.getLocalString("optionsbigobject"), buttonWidth, bo);

		// Orientation landscape <=> portrait
		final Callable<Boolean> orientation = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (optionsScrollPane.isPanning())
					return true;

				// The orientation switch flips tutorialDone and calls setToPortrait whichever way
				// it was flipped.
				PrefsAbstract.tutorialDone = !PrefsAbstract.tutorialDone;

				orientationButton.changeChecked(PrefsAbstract.tutorialDone);

				gameSingleton.getAdHandler().setToPortrait();

				return false;
			}
		};

		orientationButton = new ExtendedButtonOptions(singleton.getLocalString("optionsorientation"), buttonWidth, orientation);

		// Each level contributes "label\nXxY#", where Y is the grid height minus 2. For example, a
		// 7 by 11 grid gives "7x9". The loop needs at least one level, because deleting the
		// trailing '#' with index -1 would throw.
		StringBuilder sb = new StringBuilder();
		for (ObjectMap.Entry<Difficulty.LEVEL, Difficulty> iterator : Difficulty.getLevel(Singleton.GAMEMODE.NORMAL)) {
			sb.append(iterator.value.label);
			sb.append("\n");
			sb.append(iterator.value.gridSize.x);
			sb.append("x");
			sb.append(iterator.value.gridSize.y - 2);
			sb.append("#");
		}

		// Difficulty
		sb.deleteCharAt(sb.lastIndexOf("#"));
		final String title = singleton.getLocalString("optionsplayfield");

		final Group difficulty = singleton.getButtons().createToogleButton(title, sb.toString(), buttonWidth);

		for (ObjectMap.Entry<Difficulty.LEVEL, Difficulty> iterator : Difficulty.getLevel(Singleton.GAMEMODE.NORMAL)) {
			// Toggles are named by levelIndex, so each level's toggle is looked up by that index.
			final Group button = difficulty.findActor("toogle" + iterator.value.levelIndex);
			final Difficulty.LEVEL level = iterator.key;
			button.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (optionsScrollPane.isPanning())
						return;

					// A tap only records the level; nothing is saved until goBack.
					difficultyLevel = level;
				}
			});
		}

		((ExtendedButton) difficulty.findActor("toogle" + Difficulty.getLevel(Singleton.GAMEMODE.NORMAL, gameSingleton.getPrefs().level).levelIndex))
				.changeChecked(true);

		final Array<Actor> scrollList = new Array<>(7);
		// The music choice row appears only when there is more than one choice.
		if (musicChoiceCount > 1) {
			scrollList.add(scrollContent);
		}

		// Rows are added in display order, and some appear only for German-speaking countries,
		// non-iOS platforms, or users without ad-free who need the privacy button.
		scrollList.add(volumeHeadline);
		scrollList.add(musicSlider);
		scrollList.add(soundSlider);
		scrollList.add(difficulty);

		if (germanSpeakingCountry) {
			scrollList.add(languageButtons);
		}
		scrollList.add(motionButton);
		scrollList.add(bigObjectButton);
		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			scrollList.add(orientationButton);
		}
		scrollList.add(countryButton);
		if (!gameSingleton.getPurchases().isAdfree() && gameSingleton.getAdHandler().ump.isPrivacyButtonRequired())
			scrollList.add(consentButton);

		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			scrollList.add(codeButton);
		}

		// buildButtonGroup places the rows below the panel's y position and returns the scroll
		// pane at index 0 and the root group at index 1.
		final Actor[] options = singleton.getButtons().buildButtonGroup(maLogo.getY(), scrollList);

		optionsScrollPane = (ScrollPane) options[0];
		rootGroup = (Group) options[1];
		stage.addActor(optionsScrollPane);
		stage.addActor(okButton);
		stage.addActor(rootGroup);

		// Switches show the stored values once they are built.
		motionButton.changeChecked(gameSingleton.getPrefs().motion);
		bigObjectButton.changeChecked(gameSingleton.getPrefs().boVisible);
		orientationButton.changeChecked(PrefsAbstract.tutorialDone);

		if (Gdx.app.getType() == Application.ApplicationType.WebGL)
			motionButton.setVisible(false);

		// Dragging either slider uses a listener that stops the scroll pane, so slider drags and
		// scrolling do not fight.
		musicSlider.addListener(ButtonsAbstract.getScrollpaneStopListener(optionsScrollPane));
		soundSlider.addListener(ButtonsAbstract.getScrollpaneStopListener(optionsScrollPane));

	}

	@Override
	public void goBack() {
		final Difficulty.LEVEL difficulty = difficultyLevel;
		// The standard playfield's difficulty is changed only when the chosen level differs from
		// the stored one.
		if (difficulty != gameSingleton.getPrefs().level) {
			gameSingleton.getPlayfieldDataStd().setDifficulty(difficultyLevel);
		}

		// The full-volume achievement needs defaultAlpha to be exactly 1.
		if (PrefsAbstract.defaultAlpha == 1f)
			gameSingleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.MUSICFULLVOLUME);

		super.goBack();
	}
}
