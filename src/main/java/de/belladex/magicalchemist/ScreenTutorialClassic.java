package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

class ScreenTutorialClassic extends ScreenGameClassic {

	/**
	 * Tutorial layer bound to this screen; it drives touch input and the step sequence.
	 */
	public final LayerTutorial tutorial = new LayerTutorial(this);

	public ScreenTutorialClassic(GameAbstract game) {
		super(game);
		touchControls = tutorial.new TouchControlsTutorial(tutorial.game, null);

		singleton.getPlayfieldDataStd().setFusion(1);
		sidebar.resetSidebar();
	}

	/**
	 * Does nothing, so tutorial play never overwrites a stored game.
	 */
	@Override
	public final void saveGameData(boolean forced) {
		// the tutorial is never saved
	}

	@Override
	public void screenTransitionFinish() {
		transitionFinished = true;
		setScreenTouchable(sceneType != ScreenAbstract.SceneType.SCENE_GAME);

		tutorial.game.startGame();
		// The step is reset to WELCOME after starting the game, so every finished transition
		// restarts the tutorial from the beginning.
		tutorial.step = LayerTutorial.Steps.WELCOME;
		tutorial.runCurrentStep();
	}

	@Override
	public void changeOrientation(ScreenAbstract.SceneType newOrientation) {
		singleton.changeOrientation(this, game, newOrientation, false);

		// Playfield state is reset and the tutorial screen rebuilt, so a rotation restarts the
		// tutorial.
		singleton.getPlayfieldDataStd().resetState();
		game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_TUTORIAL);
	}

}
