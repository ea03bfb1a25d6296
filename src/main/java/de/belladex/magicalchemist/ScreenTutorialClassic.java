/*
 * Runs the classic game screen as a tutorial, with tutorial touch controls, fusion set to 1,
 * saving turned off, and a restart on orientation change.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

class ScreenTutorialClassic extends ScreenGameClassic {

	public final LayerTutorial tutorial = new LayerTutorial(this);

	public ScreenTutorialClassic(GameAbstract game) {
		super(game);
		touchControls = tutorial.new TouchControlsTutorial(this, null);

		singleton7.getPlayfieldDataStd().setFusion(1);
		sidebar.updateFusedObjects();
	}

	@Override
	public final void saveGameData(boolean forced) {
		// the tutorial is never saved
	}

	@Override
	public void screenTransitionFinish() {
		transitionFinished = true;
		setScreenTouchable(sceneType != ScreenAbstract.SceneType.SCENE_GAME);

		// The game starts before the welcome step is shown, so the step appears over a running
		// playfield.
		startGame();
		tutorial.currentStep = LayerTutorial.Steps.WELCOME;
		tutorial.showCurrentStep();
	}

	@Override
	public void changeOrientation(ScreenAbstract.SceneType newOrientation) {
		singleton7.changeOrientation(this, game, newOrientation, false);

		// Resetting and reopening the tutorial scene makes a rotation restart the tutorial.
		singleton7.getPlayfieldDataStd().reset(true);
		game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_TUTORIAL);
	}

}
