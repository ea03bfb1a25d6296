package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Iterator;

/**
 * Shows the player's local and online ranks after a round and lets the player save a name and
 * score online. Server replies are handed to the render thread; a null result means the request
 * failed or was cancelled.
 */
public abstract class ScreenCheckScoresAbstract extends ScreenAbstract {

	/** The request status. */
	public enum RequestStatus {

		/** No request. */
		NONE,

		/** Got position from server. */
		GOT_ONLINEPOSITION,

		/** The check position. */
		CHECK_POSITION,

		/** The save position. */
		SAVE_POSITION,

		/** The finish. */
		FINISH,

		/** only local name entering */
		ONLY_LOCAL
	}

	/** The name button. */
	public ExtendedButtonLabel nameButton;

	/** The rename button. */
	public ExtendedButtonLabel renameButton;

	/** The main button. */
	public ExtendedButton mainButton;

	/** The back button. */
	public ExtendedButtonLabel backButton;

	/** The cancel button. */
	public ExtendedButtonLabel cancelButton;

	/** The online button. */
	public ExtendedButtonLabel onlineButton;

	/** The retry button. */
	public ExtendedButtonLabel retryButton;

	/** The ranklist button. */
	public ExtendedButton rankButton;

	/** The request. */
	public Net.HttpRequest request;

	/** The text height. */
	public final float textHeight = SingletonAbstract.unitScale * 6f;

	/** The request cancelled. */
	public boolean requestCancelled = false;

	/** The informations. */
	public ExtendedLabel infoLabel;

	/** The label shown if no rank was reached. */
	public ExtendedLabel noPositionLabel;

	/** The local rank. */
	public int localRank;
	/** The global version rank. */
	public int globalVersionRank;

	/** The country version rank. */
	public int countryVersionRank;

	/** The country rank. */
	public int countryRank;

	/** The global rank. */
	public int globalRank;

	/** The local rank for GRAVITY. */
	public int gravityRank;

	/** The position listener. */
	public final Net.HttpResponseListener positionListener = new Net.HttpResponseListener() {
		// Code 0 marks a position reply; saveListener uses 1 and nameListener uses 2.
		@Override
		public void handleHttpResponse(Net.HttpResponse httpResponse) {
			final String result = httpResponse.getResultAsString();
			Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, result, 0));
		}

		@Override
		public void failed(Throwable t) {
			Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, null, 0));
		}

		// Cancels started by cancelRequest post nothing; other cancels are treated as failures.
		@Override
		public void cancelled() {
			if (!requestCancelled) {
				Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, null, 0));
			}
		}
	};

	/** The save listener. */
	public final Net.HttpResponseListener saveListener = new Net.HttpResponseListener() {
		@Override
		public void handleHttpResponse(Net.HttpResponse httpResponse) {
			final String result = httpResponse.getResultAsString();
			Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, result, 1));
		}

		@Override
		public void failed(Throwable t) {
			Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, null, 1));
		}

		@Override
		public void cancelled() {
			Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, null, 1));
		}
	};

	/** The name input listener. */
	public final Input.TextInputListener nameListener = new Input.TextInputListener() {

		@Override
		public void input(String text) {
			Gdx.app.postRunnable(new UiTaskRunnable(ScreenCheckScoresAbstract.this, text, 2));
		}

		// Runs directly rather than being posted. It lays out the rename button only if a valid
		// name is already stored.
		@Override
		public void canceled() {
			if (!isNameSaved(ScreenCheckScoresAbstract.this, PrefsAbstract.text)) {
				ButtonsAbstract.distributeButtonsEdges(nameButton, mainButton);
			} else {
				ButtonsAbstract.distributeButtonsEdges(nameButton, renameButton, mainButton);
			}
		}
	};

	/** The request status. */
	public RequestStatus requestStatus;

	/** The score. */
	public static int score;

	/** Points for Gravity. */
	public static int scoreGravity;

	/** The saved local. */
	public static boolean savedLocal;

	/** The score saved online. */
	public static boolean scoreSaved;

	/**
	 * Buttons hidden by showButtons; null entries are skipped.
	 */
	public final Array buttonGroup;

	/**
	 * Instantiates a new screen select name abstract.
	 *
	 * @param game
	 *            the game
	 */
	public ScreenCheckScoresAbstract(GameAbstract game) {
		super(game, SceneType.SCENE_CHECKSCORES);
		// Sanitizing once here keeps isNameSaved comparing like with like.
		requestStatus = RequestStatus.NONE;

		// sanitize player name
		PrefsAbstract.text = LocalHighscores.sanitize(PrefsAbstract.text);

		buttonGroup = new Array<ExtendedButton>(7);
	}

	/**
	 * Gets the saved local.
	 *
	 * @return the saved local
	 */
	public static boolean getSavedLocal() {
		return savedLocal;
	}

	/**
	 * Gets the score gravity
	 *
	 * @return the scoreGravity
	 */
	public static int getScoreGravity() {
		return scoreGravity;
	}

	/**
	 * Gets the version string.
	 *
	 * @return the version string
	 */
	public static String getVersionString() {
		String tmp;

		// Each game version maps to a two-digit code sent as the v parameter. Versions not listed
		// send "99".
		switch (SingletonAbstract.gameVersion) {
			case CLASSIC:
				tmp = "10";
				break;
			case XMAS:
				tmp = "11";
				break;
			case SPRINGTIME:
				tmp = "12";
				break;
			case HALLOWEEN:
				tmp = "13";
				break;
			case UNDERTHESEA:
				tmp = "14";
				break;
			case FORKIDS:
				tmp = "15";
				break;
			case SHUFFLE:
				tmp = "30";
				break;
			case MINDSENSUS:
				tmp = "40";
				break;
			case ANIMALKINGDOM:
				tmp = "50";
				break;
			default:
				tmp = "99";
				break;
		}

		return tmp;
	}

	/**
	 * Sets the score.
	 *
	 * @param musicScore
	 *            the new score
	 */
	public static void setScore(int musicScore) {
		// -1 marks "no gravity score", so screenTransitionFinish takes the normal ranking path.
		score = musicScore;
		scoreGravity = -1;
		savedLocal = false;
		scoreSaved = false;
	}

	/**
	 * Sets the score gravity
	 *
	 * @param musicScoreGravity
	 *            the new gravity score
	 */
	public static void setScoreGravity(int musicScoreGravity) {
		// A gravity round clears the normal score to -1; scoreSaved is left unchanged.
		score = -1;
		scoreGravity = musicScoreGravity;
		savedLocal = false;
	}

	/**
	 * Handle name.
	 *
	 * @param screen
	 *            the screen
	 * @param result
	 *            the result
	 */
	public static void handleNameResult(ScreenCheckScoresAbstract screen, final String result) {
		// "noname" means the server rejected the name. Characters other than ASCII letters and
		// digits are stripped.
		if (result.equals("noname")) {
			// don't accept name
			PrefsAbstract.text = PrefsAbstract.text.replaceAll("[^0-9a-zA-Z]", "");
			if (PrefsAbstract.text.length() > 20) {
				PrefsAbstract.text = PrefsAbstract.text.substring(0, 19);
			}

			// hide name view
			screen.singleton.textView.hide();

			// Pulsing the name button prompts the player to enter a new name.
			screen.pulseNameButton();
			ButtonsAbstract.distributeButtonsEdges(screen.nameButton, screen.mainButton);
			final MessageStageAbstract messageBox = screen.singleton.getMessageBox();
			messageBox.showInfoOkBlockTouch("error_name", "NAMEERROR");
		} else {
			// "nok" means a server-side error. Any other result is an unexplained rejection; both
			// cases offer retry.
			if (result.equals("nok")) {
				// error in server request
				screen.setInfoText("\n" + screen.singleton.getLocalString("load_error_data"));
				screen.showButtons(screen.onlineButton, screen.retryButton, screen.mainButton);
			} else {
				// not accepted, don't know why
				screen.setInfoText("\n" + screen.singleton.getLocalString("load_error_score"));
				screen.showButtons(screen.onlineButton, screen.retryButton, screen.mainButton);
			}
		}
	}

	/**
	 * Checks if the name is saved.
	 *
	 * @param screen
	 *            the screen
	 * @param name
	 *            the name
	 * @return true, if the name is saved
	 */
	public static boolean isNameSaved(ScreenCheckScoresAbstract screen, String name) {
		// True only if the sanitized name matches the stored one, is non-empty, and is not the
		// localized "enter_name" prompt.
		return PrefsAbstract.text.equals(LocalHighscores.sanitize(name)) && name.length() != 0 && !name.equals(screen.singleton.getLocalString("enter_name"));
	}

	/**
	 * Pulse name button.
	 */
	public final void pulseNameButton() {
		ButtonsAbstract.distributeButtonsEdges(nameButton, mainButton);
		// Clearing first keeps repeated calls from stacking pulses. Each cycle lasts 0.6 s: 0.3 s
		// up to 110 %, then 0.3 s back.
		nameButton.clearActions();
		nameButton.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .3f, Interpolation.fade), Actions.scaleTo(1f, 1f, .3f, Interpolation.pow2Out))));
	}

	/**
	 * Cancel request.
	 */
	public void cancelRequest() {
		if (request != null) {
			// The flag is set before cancelling so positionListener.cancelled ignores this cancel.
			requestCancelled = true;
			Gdx.net.cancelHttpRequest(request);
		}

		singleton.textView.fadeOut();

		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	/**
	 * End this screen after a given time.
	 *
	 * @param hasFailed
	 *            true to wait longer before leaving
	 */
	public final void leaveAfterDelay(boolean hasFailed) {
		// leave only if the screen is touchable
		if (!isTouchable()) return;
		// This returns early if the screen is untouchable, and leaveScreen always makes it
		// untouchable. So after leaving starts, no new delayed finish is queued.
		showWaitText();
		showButtons(mainButton);

		// action to wait before close
		final ScoreCheckRunnable checkAction = new ScoreCheckRunnable(this, 0);
		final Action finishAction = Actions.run(checkAction);
		// Waits 2 s after a failure, otherwise 0.5 s.
		final DelayAction finishDelay = Actions.delay(hasFailed ? 2f : .5f, finishAction);
		stage.addAction(finishDelay);
	}

	/**
	 * Show score text after receiving server results.
	 */
	public final void showScoreText() {
		buildScoreText(localRank, countryRank, globalRank, countryVersionRank, globalVersionRank);
	}

	/**
	 * Request scores position.
	 */
	public final void requestScorePosition() {

		showWaitText();
		showButtons(mainButton);
		requestStatus = RequestStatus.CHECK_POSITION;
		// Online ranks are reset to -1 so stale values from an earlier request are not shown.
		countryRank = -1;
		globalRank = -1;
		globalVersionRank = -1;
		countryVersionRank = -1;

		// Scores below 1000, or scores already saved, never contact the server and show only the
		// local rank.
		if (score < 1000 || scoreSaved) {
			showScoreText();
			leaveAfterDelay(false);
		} else {
			String scoreString = Integer.toString(score);
			final String countryId = singleton.getCountryManager().getOptionCountry();
			final String versionString = getVersionString();
			// The second argument selects URL-safe Base64.
			final String achievementsString = Base64Coder.encodeString(singleton.getAchievements().getFullStringToSave(), true);

			// player name, or placeholder if empty
			final String displayName = PrefsAbstract.text.isEmpty() ? "noname" : PrefsAbstract.text;

			request = new Net.HttpRequest(Net.HttpMethods.POST);
			request.setUrl(SingletonAbstract.serverUrl("https://www.magic-alchemist.com/pointsv3/score-get-position.php"));

			request.setContent("a=" + scoreString + "&l=" + countryId + "&v=" + versionString + "&d=" + displayName + "&ac=" + achievementsString);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Timeout is 10000 ms, that is 10 s.
			request.setTimeOut(10000);
			Gdx.net.sendHttpRequest(request, positionListener);
		}
	}

	/**
	 * Hides all grouped buttons and shows the given ones.
	 */
	public final void showButtons(ExtendedButton... buttons) {
		Iterator iterator = buttonGroup.iterator();

		while (iterator.hasNext()) {
			ExtendedButton button = (ExtendedButton)iterator.next();
			if (button != null) button.setVisible(false);
		}

		// The main button is always made visible, whether or not it is among the given buttons.
		mainButton.setVisible(true);
		ButtonsAbstract.distributeButtonsEdges(buttons);
	}

	/**
	 * Save score position.
	 */
	public final void saveScorePosition() {
		showWaitText();

		// no request if score already saved
		// no request if no online rank reached
		if (scoreSaved || (countryRank == -1 && globalRank == -1 && countryVersionRank == -1 && globalVersionRank == -1)) {
			scoreSaved = true;
			leaveAfterDelay(false);
			return;
		}

		// set status
		requestStatus = RequestStatus.SAVE_POSITION;

		String scoreString = Integer.toString(score);
		String hashCode = SingletonAbstract.md5(scoreString + "et");
		String playerName = PrefsAbstract.text;
		final String countryId = singleton.getCountryManager().getOptionCountry();
		final String version = getVersionString();
		final String versionRank = Integer.toString(globalVersionRank);
		final String countryVersionRank = Integer.toString(this.countryVersionRank);
		// The platform is sent as "a" for Android, "i" for iOS and "b" for anything else.
		final String systemString = Gdx.app.getType() == Application.ApplicationType.Android ? "a" : Gdx.app.getType() == Application.ApplicationType.iOS ? "i" : "b";

		request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(SingletonAbstract.serverUrl("https://www.magic-alchemist.com/pointsv3/set_score.php"));

		request.setContent("a=" + scoreString + "&b=" + hashCode + "&d=" + playerName + "&l=" + countryId + "&s=" + systemString + "&v=" + version + "&pv=" + versionRank + "&pcv="
			+ countryVersionRank + "");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		request.setTimeOut(10000);
		Gdx.net.sendHttpRequest(request, saveListener);
	}

	/**
	 * Set the score informations.
	 */
	public final void setInfoText(final String text) {
		infoLabel.setText(text);
	}

	/**
	 * Show info text if no rank was reached.
	 */
	public final void showNoPositionText() {
		// show name
		noPositionLabel.setText(singleton.getLocalString("score_noposition").replace("$POINTS$", "").replace("\n", ""));
		// The native text view is placed over the label, showing the gravity score if set,
		// otherwise the normal score, with the player name below.
		final Rectangle bounds = new Rectangle(noPositionLabel.getX(), noPositionLabel.getY(), noPositionLabel.getWidth(), textHeight);
		singleton.textView.setBounds(bounds);
		singleton.textView.setFontsize(SingletonAbstract.unitScale * 2f);
		singleton.textView.setText(SingletonAbstract.formatStringNumber(scoreGravity == -1 ? score : scoreGravity) + "\n" + PrefsAbstract.text);
		singleton.textView.show();
	}

	/**
	 * Show wait text.
	 */
	public final void showWaitText() {
		setInfoText("\n\n" + singleton.getLocalString("please_wait"));
	}

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();

		// GRAVITY: Calculation for local position
		if (scoreGravity != -1) {
			final LocalHighscores localHighscores = singleton.getLocalScores();

			gravityRank = -1;
			// Rank is the 1-based position of the first entry this score beats, or -1 if it beats
			// none. Example: entries 900, 700 and 500 with a score of 800 give rank 2.
			for (int n = 0; n < localHighscores.highscoresGravity.size; n++) {
				if (scoreGravity > ((LocalHighscores.HighscoresEntry) localHighscores.highscoresGravity.get(n)).score) {
					gravityRank = n + 1;
					break;
				}
			}

			buildScoreTextGravity();
		} else {
			final LocalHighscores localHighscores = singleton.getLocalScores();

			localRank = -1;
			for (int n = 0; n < localHighscores.highscores.size; n++) {
				if (score > ((LocalHighscores.HighscoresEntry) localHighscores.highscores.get(n)).score) {
					localRank = n + 1;
					break;
				}
			}

			// The local rank is found before the server request, so showScoreText can show it even
			// when the server is skipped.
			requestScorePosition();
		}
	}

	@Override
	public void leaveScreen(SceneType nextScreen) {
		// Cancelling first stops the text view and keyboard and suppresses a pending reply for
		// this screen.
		cancelRequest();

		super.leaveScreen(nextScreen);
	}

	@Override
	public void messageReceiver(String messageEvent) {
		// This is the OK button of the error dialog opened by handleNameResult with id NAMEERROR.
		if (messageEvent.equals("NAMEERROR#OK")) {
			showNoPositionText();
		}
	}

	/**
	 * Starts the fireworks for score text.
	 */
	public void startFireworks() {
	}

	/**
	 * Build the score text for special GRAVITY-level.
	 */
	public void buildScoreTextGravity() {
		buildScoreTextGravity(gravityRank);
	}

	/**
	 * Build the score text for special GRAVITY-level.
	 */
	public void buildScoreTextGravity(int gravityRank) {
		StringBuilder scoreText = new StringBuilder();
		// With no rank at all, the screen marks itself finished and leaves after a short delay
		// with an empty info text.
		if (gravityRank != -1) {
			startFireworks();
			scoreText.append("\n");

			scoreText.append(singleton.getLocalString("score_base"));
			scoreText.append("\n");
			scoreText.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(gravityRank)));
			scoreText.append("\n");

			if (PrefsAbstract.text.isEmpty()) {
				scoreText.append("\n");
				scoreText.append(singleton.getLocalString("enter_name"));
				pulseNameButton();
			} else {
				// show name, rename, rank and main buttons
				showButtons(nameButton, renameButton, rankButton, mainButton);
			}
		} else {
			requestStatus = RequestStatus.FINISH;
			showButtons(mainButton);
			leaveAfterDelay(false);
		}

		// update score text
		setInfoText(scoreText.toString());
	}

	/**
	 * Build the score text.
	 *
	 * @param localRank
	 *            Local rank.
	 * @param countryRank
	 *            Rank in own country.
	 * @param globalRank
	 *            Rank in all countries.
	 * @param countryVersionRank
	 *            Rank in own country for this version.
	 * @param globalVersionRank
	 *            Rank in all countries for this version.
	 */
	public void buildScoreText(int localRank, int countryRank, int globalRank, int countryVersionRank, int globalVersionRank) {
		StringBuilder scoreText = new StringBuilder();
		// Any rank other than -1 produces the rank text; otherwise the screen finishes and leaves.
		if (localRank != -1 || countryRank != -1 || globalRank != -1 || countryVersionRank != -1 || globalVersionRank != -1) {
			startFireworks();
			scoreText.append("\n");

			scoreText.append(singleton.getLocalString("score_base"));
			scoreText.append("\n");

			if (localRank != -1) {
				scoreText.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(localRank)));
				scoreText.append("\n");
			}

			if (countryVersionRank != -1) {
				final String translation = singleton.getLocalString("score_rank_country_version");
				scoreText.append(translation.replace("$POSITION$", String.valueOf(countryVersionRank)));
				scoreText.append("\n");
			}
			if (globalVersionRank != -1) {
				final String translation = singleton.getLocalString("score_rank_global_version");
				scoreText.append(translation.replace("$POSITION$", String.valueOf(globalVersionRank)));
				scoreText.append("\n");
			}

			// The universal header appears only when a country or global rank exists, and never in
			// ANIMALKINGDOM.
			if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.ANIMALKINGDOM) {
				// no universal header in animal kingdom
				if (countryRank != -1 || globalRank != -1) {
					scoreText.append("\n");
					scoreText.append(singleton.getLocalString("score_base_universal"));
					scoreText.append("\n");
				}
			}

			if (countryRank != -1) {
				final String translation = singleton.getLocalString("score_rank_country");
				scoreText.append(translation.replace("$POSITION$", SingletonAbstract.formatStringNumber(countryRank)));
				scoreText.append("\n");
			}

			if (globalRank != -1) {
				final String translation = singleton.getLocalString("score_rank_global");
				scoreText.append(translation.replace("$POSITION$", SingletonAbstract.formatStringNumber(globalRank)));
				scoreText.append("\n");
			}

			// Without a stored name the player is prompted to enter one, and the name button
			// pulses.
			if (PrefsAbstract.text.isEmpty()) {
				scoreText.append("\n");
				scoreText.append(singleton.getLocalString("enter_name"));
				pulseNameButton();
			} else {
				// show name, rename, rank and main buttons
				showButtons(nameButton, renameButton, rankButton, mainButton);
			}
		} else {
			requestStatus = RequestStatus.FINISH;
			showButtons(mainButton);
			leaveAfterDelay(false);
		}

		// update score text
		setInfoText(scoreText.toString());
	}

}
