package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

/**
 * The Class ScreenAbstract.
 */
public abstract class ScreenAbstract implements Screen, InputProcessor {

	/**
	 * Main game class.
	 */
	public final GameAbstract game;

	/**
	 * The Enum SceneType.
	 */
	public enum SceneType {
		/** The scene_load. */
		SCENE_LOAD,

		/** The scene_menu. */
		SCENE_MENU,

		/** The scene_game. */
		SCENE_GAME,

		/** The scene_highscore. */
		SCENE_HIGHSCORE,

		/** The scene_checkscores. */
		SCENE_CHECKSCORES,

		/** The scene_options. */
		SCENE_OPTIONS,

		/** The scene_credits. */
		SCENE_CREDITS,

		/** The scene_purchase. */
		SCENE_PURCHASE,

		/** The scene_styles. */
		SCENE_STYLES,

		/** The scene_tips. */
		SCENE_TIPS,

		/** The scene_consent */
		SCENE_CONSENT,

		/** The scene_tutorial */
		SCENE_TUTORIAL,

		/** The scene_test. */
		SCENE_TEST,

		/** The scene_testbackground. */
		SCENE_TESTBACKGROUND,

		/** The scene_parentalgate. */
		SCENE_PARENTALGATE,

		/** The scene_promotion. */
		SCENE_PROMOTION,

		/** The scene_screenshotfunktionsgrafik. */
		SCENE_SCREENSHOTFUNKTIONSGRAFIK,

		/** The scene_screenshottitle. */
		SCENE_SCREENSHOTTITLE,

		/** The scene_gameover. */
		SCENE_GAMEOVER,

		/** The scene_sorrymessage. */
		SCENE_SORRYMESSAGE,

		/** The scene_trial. */
		SCENE_TRIAL,

		/** The scene_game_instantly. */
		SCENE_GAME_INSTANTLY,

		/** The scene_sandpainting. */
		SCENE_SANDPAINTING,

		/** The scene_interstitial. */
		SCENE_INTERSTITIAL,

		/** The scene_game_gravity. */
		SCENE_GAME_GRAVITY,

		/** The scene_menu_start. */
		SCENE_MENU_START,

		/** The scene_gallery. */
		SCENE_GALLERY,

		/** The scene_menutest. */
		SCENE_MENUTEST,

		/** The scene_send duel. */
		SCENE_SENDDUEL,

		/** The scene_duellist. */
		SCENE_DUELLIST,

		/** The scene_stars_new. */
		SCENE_STARS_NEW,

		/** The scene_stars_intro. */
		SCENE_STARS_INTRO,

		/** The scene_stars_level. */
		SCENE_STARS_LEVEL,

		/** The scene_stars_outro. */
		SCENE_STARS_OUTRO,

		/** The scene_progress. */
		SCENE_PROGRESS,

		/** The scene_stars. */
		SCENE_STARS,

		/** The scene_bonus. */
		SCENE_BONUS
	}

	/**
	 * Singleton.
	 */
	public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

	/**
	 * The stage.
	 */
	public final Stage stage;

	/**
	 * The paused.
	 */
	public boolean paused = false;

	/**
	 * The scene type.
	 */
	public final SceneType sceneType;

	/**
	 * The transition finished.
	 */
	public boolean transitionFinished;

	/**
	 * The disposed.
	 */
	public boolean disposed;

	/**
	 * The touchable.
	 */
	public boolean touchable;

	/**
	 * The screen fader.
	 */
	public final ActionRunnable screenFader = new ActionRunnable(this, 6);

	/**
	 * Instantiates a new screen abstract.
	 *
	 * @param game
	 *            the game
	 * @param stage
	 *            the stage
	 * @param type
	 *            the type
	 */
	public ScreenAbstract(GameAbstract game, Stage stage, SceneType type) {
		// The singleton field initializer has already run at this point, so the message box can be
		// reached before stage is assigned.
		this.game = game;
		sceneType = type;

		transitionFinished = false;
		disposed = false;

		// dispose message queue
		if (singleton.getMessageBox() != null) {
			// A new screen starts with an empty message queue. Groups are detached from their
			// parent before the list is cleared, so none stays drawn.
			final MessageStageAbstract messageBox = singleton.getMessageBox();
			messageBox.clear();
			messageBox.clearActions();
			MessageStageAbstract.messageActive = false;

			final Array<MessageGroup> groups = messageBox.messageGroups;
			final Iterator<MessageGroup> messageIterator = groups.iterator();
			while (messageIterator.hasNext()) {
				messageIterator.next().remove();
			}
			groups.clear();
		}
		// Stage must be assigned before setScreenTouchable, which reads the stage root.
		this.stage = stage;
		// Screens start untouchable until screenTransitionFinish enables input.
		setScreenTouchable(false);
	}

	/**
	 * Instantiates a new screen abstract.
	 *
	 * @param game
	 *            the game
	 * @param type
	 *            the type
	 */
	public ScreenAbstract(GameAbstract game, SceneType type) {
		// Uses the game's shared stage.
		this(game, game.stage, type);
	}

	/**
	 * Adds an actor to the stage.
	 *
	 * @param actor
	 *            the actor
	 */
	public final void addActor(Actor actor) {
		stage.addActor(actor);
	}

	/**
	 * Change orientation.
	 *
	 * @param sceneType
	 *            the scene type
	 */
	public void changeOrientation(SceneType sceneType) {
		// Delegates the rebuild to the singleton, passing this screen's own scene type.
		singleton.changeOrientation(this, game, sceneType);
	}

	@Override
	public void dispose() {
		// Clears all actors from the stage, which may be shared with other screens.
		disposed = true;
		stage.clear();
	}

	/**
	 * Title independent method to handle messages in detail. (Override this method in an implemented scene.)
	 *
	 * @param messageEvent
	 *            the message event
	 */
	public void messageReceiver(String messageEvent) {
	}

	/**
	 * Gets the stage.
	 *
	 * @return the stage
	 */
	public Stage getStage() {
		return stage;
	}

	/**
	 * Go back.
	 */
	public void goBack() {
		leaveScreen(SceneType.SCENE_MENU);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.Screen#hide()
	 */
	@Override
	public void hide() {
	}

	/**
	 * Checks if is screen transition finish.
	 *
	 * @return true, if is screen transition finish
	 */
	public final boolean isScreenTransitionFinish() {
		return transitionFinished;
	}

	/**
	 * Checks if is touchable.
	 *
	 * @return true, if is touchable
	 */
	public final boolean isTouchable() {
		return touchable;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#keyDown(int)
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#keyTyped(char)
	 */
	@Override
	public boolean keyTyped(char character) {
		// Typed characters are always consumed.
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#keyUp(int)
	 */
	@Override
	public boolean keyUp(int keycode) {

		// block all input if purchase active
		if (game.getSingleton().getPurchases().purchaseActive()) return true;

		// Back, Del and Menu all act as back. They only act while the screen is touchable, and
		// touch is disabled first so a repeated press cannot trigger goBack twice.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL || keycode == Input.Keys.MENU) {
			// Back-Button
			if (isTouchable()) {
				setScreenTouchable(false);
				goBack();
			}
		}

		// Screen rotation
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			// On desktop the X key rotates the screen.
			if (keycode == Input.Keys.X) {
				singleton.getAdHandler().rotateScreen();
			}
		}

		// Key-up events are always reported as handled.
		return true;
	}

	/**
	 * Leave screen.
	 *
	 * @param nextScreen
	 *            the next screen
	 */
	public void leaveScreen(SceneType nextScreen) {
		// block all input if purchase active
		if (game.getSingleton().getPurchases().purchaseActive()) return;

		// block touch-events
		setScreenTouchable(false);

		// call new screen
		if (sceneType != SceneType.SCENE_MENU && sceneType != SceneType.SCENE_LOAD) {
			// From the menu or load screen, going back exits the app; every other scene moves to
			// the requested screen.
			game.showNewScreenWithTransition(nextScreen);
		} else {
			Gdx.app.exit();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#mouseMoved(int, int)
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.Screen#pause()
	 */
	@Override
	public void pause() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float delta) {
		// Nothing is acted or drawn while the stage has no batch.
		if (stage.getBatch() == null) {
			return;
		}
		// While paused, actions freeze but the stage keeps drawing.
		if (!paused) {
			stage.act(delta);
		}
		stage.draw();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
		// react on rotation
		stage.getViewport().update(width, height, true);
		// The first sizing, while the stored screen width is still 0 or less, only updates the
		// viewport; later size changes rebuild for the new orientation.
		if (SingletonAbstract.screenWidth != width || SingletonAbstract.screenHeight != height) {
			if (SingletonAbstract.screenWidth > 0)
				changeOrientation(sceneType);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#scrolled(float, float)
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Sets the pause.
	 *
	 * @param isPaused
	 *            the new pause
	 */
	public final void setPause(boolean isPaused) {
		paused = isPaused;
		// Emitter.drawAll is static and follows the pause flag of whichever screen set it last.
		Emitter.drawAll = isPaused;
	}

	/**
	 * Marks the screen transition as finished.
	 */
	public void screenTransitionFinish() {
		transitionFinished = true;
		// The game scene stays untouchable after its transition; every other scene accepts input.
		setScreenTouchable(sceneType != SceneType.SCENE_GAME);
	}

	/**
	 * Sets the screen to touchable or untouchable.
	 *
	 * @param isTouchable
	 *            the touchable
	 */
	public void setScreenTouchable(boolean isTouchable) {
		this.touchable = isTouchable;
		stage.getRoot().setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.Screen#show()
	 */
	@Override
	public void show() {
	}

	/**
	 * Switch pause.
	 */
	public final void switchPause() {
		setPause(!paused);
	}

	/**
	 * Touch back button.
	 */
	public final void touchBackButton() {
		// Runs the same path as a hardware back key, including the purchase block and the
		// touchable check.
		keyUp(Input.Keys.BACK);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#touchCancelled(int, int, int, int)
	 */
	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#touchDown(int, int, int, int)
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#touchDragged(int, int, int)
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.badlogic.gdx.InputProcessor#touchUp(int, int, int, int)
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
}
