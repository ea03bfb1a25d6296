/*
 * Shows a waiting screen for an interstitial ad and polls the ad state until it can leave for
 * nextScene. screenTransitionFinish sets a countdown of 5 and starts checkInterstitial, which
 * reschedules itself through a stage action until the state becomes NEXTSCREEN. That branch resets
 * the ad counter, starts a single reload and switches screens. A failed load shows a dotted
 * countdown through showCountdown.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.util.ActorLayout;

public final class ScreenInterstitial extends ScreenAbstract {

	/**
	 * The scene opened when this screen leaves; it is read only in the NEXTSCREEN branch, so it
	 * can be set at any time before that.
	 */
	public static SceneType nextScene= SceneType.SCENE_MENU;
	private final GameAbstract mainGame;
	private final ExtendedLabel messageLabel;
	/**
	 * Remaining wait, set to 5 in screenTransitionFinish and reduced by each poll's delay.
	 */
	private float countdown;

	public ScreenInterstitial(GameAbstract game) {
		super(game,SceneType.SCENE_INTERSTITIAL);
		mainGame= game;
		ExtendedLabel textLabel= new ExtendedLabel(singleton.getLocalString("advertisement"), singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale()/2f,false);
		textLabel.setPosition(ActorLayout.labelEdgeOffset(textLabel,2,SingletonAbstract.screenWidth/2f ),SingletonAbstract.screenHeight-SingletonAbstract.topMargin- textLabel.getHeight()*2);
		stage.addActor(textLabel);

		// A full-scale label centred vertically, hidden until showCountdown fills it.
		messageLabel= new ExtendedLabel(singleton.getLocalString("advertisement"), singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale(),false);
		messageLabel.setPosition(ActorLayout.labelEdgeOffset(messageLabel,2,SingletonAbstract.screenWidth/2f ),SingletonAbstract.screenHeight/2f);
		messageLabel.setVisible(false);
		stage.addActor(messageLabel);

	}

	void checkInterstitial(boolean p_first) {
		float delay= .2f;

		// Unless an ad is already loaded, an enabled interstitial is switched off and the state is
		// forced to NEXTSCREEN, so the switch below leaves at once.
		if (AdInterstitial.interstitialState!=AdHandler.InterstitialStates.LOADED) {
			AdInterstitial interstitial = mainGame.getSingleton().getAdHandler().interstitial;

			if (interstitial.enabled) {
				interstitial.enabled = false;
				AdInterstitial.interstitialState = AdHandler.InterstitialStates.NEXTSCREEN;
			}
		}

		switch(AdInterstitial.interstitialState) {
			case LOADED:
				mainGame.getSingleton().getAdHandler().interstitial.get();
				break;
			case LOADING_ERROR:
				// After an error, each poll takes a whole unit off the countdown. Starting from 5,
				// the label shows 5, 4, 3 and 2 dots, then the failure text, and the screen leaves
				// once countdown drops below 1.
				delay=1;
				showCountdown();
				break;
			case NEXTSCREEN:
				PrefsAbstract.adCount= PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold-1;
				AdInterstitial nextInterstitial = mainGame.getSingleton().getAdHandler().interstitial;
				// reloadStarted lets only one reload start; the state is reset to NOT_SET before
				// load() runs.
				if (!nextInterstitial.reloadStarted) {
					nextInterstitial.reloadStarted = true;
					AdInterstitial.interstitialState=AdHandler.InterstitialStates.NOT_SET;
					nextInterstitial.load();
				}
				messageLabel.clearActions();
				mainGame.getSingleton().getSounds().playMusic();
				mainGame.setNewScreen(nextScene,false);
				return;
			default:
				if (p_first)
					mainGame.getSingleton().getAdHandler().interstitial.get();
		}
		// Otherwise polls repeat every 0.2, so starting from 5 it takes 21 polls for countdown to
		// drop below 1.
		countdown-=delay;
		// time is up: continue to the next screen right away
		if (countdown <1) {
			messageLabel.clearActions();
			delay=0;
			AdInterstitial.interstitialState=AdHandler.InterstitialStates.NEXTSCREEN;
		}
		// With a delay of 0, the next poll runs on the next stage act and takes the NEXTSCREEN
		// branch.
		stage.addAction(Actions.sequence(Actions.delay(delay),Actions.run(new Runnable() { @Override public void run() {
			checkInterstitial(false);
		}})));
	}

	void showCountdown() {
		// Draws one dot per started unit left, with at least one: a countdown of 3.2 gives 4 dots.
		// Each NUL char of the new array is replaced by a dot. Below 1.5, the failure text
		// replaces the dots.
		int countDown= Math.max(1, MathUtils.ceil(countdown));
		String text="."; text=new String(new char[countDown]).replace("\0", text);
		text= singleton.getLocalString("interstitial_countdown")+"\n"+ text;
		if (countdown<1.5f)
			text=singleton.getLocalString("interstitial_failed");
		messageLabel.setVisible(true);
		messageLabel.setText(text);
	}

	@Override public void changeOrientation(SceneType sceneType) {
		super.changeOrientation(this.sceneType);
	}

	@Override public void screenTransitionFinish(){
		super.screenTransitionFinish();
		countdown= 5;
		checkInterstitial(true);
	}
}
