/*
 * Builds the top bar group holding the screenshot, zoom, home and undo buttons plus an invisible
 * touch area over the score. The constructor lays out the buttons and attaches the undo counter
 * label. checkDailyReward either points a tutorial hand at the undo button or flies a "+1" label
 * into it. undoButtonAlpha dims the undo button when the active mode's undo system cannot undo.
 * zoom sizes the score touch area, which has no size until zoom runs.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

import app.util.ActorLayout;

public class TopBar extends Group {

	public final Singleton singleton = Singleton.getInstance();

	public final ScreenGameInterface screen;

	public final ExtendedButtonImage zoomButton, undoButton;

	public final Actor scoreTouchArea;

	public final ExtendedButtonImage screenshotButton;

	public TopBar(GameAbstract game, ScreenGameInterface screen) {
		this.screen = screen;

		// Transform stays off for speed; the daily reward animation turns it on only around the
		// undo button's scale pulse.
		setTransform(false);
		setBounds(singleton.getPositions().getTopBar().pos().x, singleton.getPositions().getTopBar().pos().y, singleton.getPositions().getTopBar().size().x, singleton.getPositions().getTopBar().size().y);

		Actor homeButton = singleton.getButtons().getGameHomeButton();

		// TopBarAction index 0 is passed for zoom and 1 for undo; the undo button is drawn 1.25
		// times the standard size.
		zoomButton = singleton.getButtons().createImageButton("button_zoom", ButtonsAbstract.buttonSize, new TopBarAction(this, 0));

		undoButton = singleton.getButtons().createImageButton("button_undo", ButtonsAbstract.buttonSize * 1.25f, new TopBarAction(this, 1));

		scoreTouchArea = new Actor();
		scoreTouchArea.setTouchable(Touchable.enabled);
		scoreTouchArea.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// In portrait with zoom on the touch is refused, so touchUp is never delivered and
				// the sidebar does not toggle.
				if (!SingletonAbstract.landscape && Prefs.zoom) return false;
				screen.getLayerScore().scoreLabelAnim();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// touchUp only fires after touchDown returned true, so the sidebar toggle and
				// sound follow an accepted press.
				screen.getSidebar().changeObjectListStatus();
				singleton.getSounds().playButtonSound();
			}
		});

		screenshotButton = singleton.getButtons().getButtonScreenshot(ButtonsAbstract.buttonSize);

		// Counter for undo button.
		singleton.getPlayfieldDataStd().undoSystem.addAndScaleCounterLabel(undoButton.getWidth(), undoButton.getHeight());
		// The counter label becomes a child of the undo button, so it moves, fades and scales with
		// it.
		undoButton.addActor(singleton.getPlayfieldDataStd().undoSystem.counterLabel);


		// Runs after the label is attached so the starting opacity, full or dimmed, reflects
		// whether an undo is possible right now.
		undoButtonAlpha();

		// Top bar buttons.
		screenshotButton.setPosition(singleton.getPositions().getButtonsTop().pos().x, 0);
		zoomButton.setPosition(screenshotButton.getX() + ButtonsAbstract.buttonSize, screenshotButton.getY());
		homeButton.setPosition(screenshotButton.getX() + ButtonsAbstract.buttonSize * 2, screenshotButton.getY());
		// In portrait the undo button hangs below the home button with its right edge aligned to
		// home's right edge.
		undoButton.setPosition(homeButton.getX() + homeButton.getWidth() - undoButton.getWidth(), homeButton.getY() - undoButton.getHeight());
		// Landscape repeats the same row layout but centres the undo button horizontally under the
		// zoom button instead.
		if (SingletonAbstract.landscape) {
			screenshotButton.setPosition(singleton.getPositions().getButtonsTop().pos().x, 0);
			zoomButton.setPosition(screenshotButton.getX() + ButtonsAbstract.buttonSize, screenshotButton.getY());
			homeButton.setPosition(screenshotButton.getX() + ButtonsAbstract.buttonSize * 2, screenshotButton.getY());
			undoButton.setPosition(zoomButton.getX() + zoomButton.getWidth() / 2 - undoButton.getWidth() / 2, screenshotButton.getY() - undoButton.getHeight());
		}

		// The zoom icon shows the dezoom region while zoom is already on, so it reads as the
		// action a tap would take.
		zoomButton.icon.setRegion(singleton.getAssets().getRegion(Prefs.zoom ? "button_dezoom" : "button_zoom"));

		addActor(homeButton);
		addActor(zoomButton);
		addActor(screenshotButton);
		addActor(undoButton);
		// Added last so it is the topmost child and gets first chance at touches where it overlaps
		// a button.
		addActor(scoreTouchArea);
	}

	/**
	 * Runs only when the prefs report a daily reward or force is true. The first branch shows the
	 * reward hint with a pointing hand; otherwise an animated "+1" travels to the undo button.
	 */
	public void checkDailyReward(boolean force) {
		if (singleton.getPrefs().checkDailyReward() || force) {
			if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.DAILYREWARDUNDO)) {
				singleton.getMessageBox().showInfoOkBlockTouch("undo_daily_reward", "DAILYREWARD");
				// The hand is created at an arbitrary spot and repositioned right after, to the
				// left of the undo button and centred on its height.
				Actor undoReward = singleton.getMessageBox().showTutorialHand(SingletonAbstract.screenWidth, SingletonAbstract.safeInsetBottom);
				float x = undoButton.getX() - undoReward.getWidth();
				float y = undoButton.getY() + undoButton.getHeight() / 2 - undoReward.getHeight() / 2;
				// Button coordinates are local to this group, while the hand is positioned in
				// stage coordinates.
				Vector2 pos = localToStageCoordinates(new Vector2(x, y));
				undoReward.setPosition(pos.x, pos.y);
				undoReward.setRotation(-90);
				undoReward.setVisible(true);
				undoReward.setTouchable(Touchable.disabled);
				// Timeline: 1 s fade in, four wiggles of 0.4 s each (1.6 s), 1 s fade out, then
				// removal, so about 3.6 s in total.
				undoReward.addAction(Actions.sequence(Actions.fadeIn(1), Actions.repeat(4, Actions.sequence(Actions.moveBy(-SingletonAbstract.unitScale, 0, 0.2f, Interpolation.sine), Actions.moveBy(SingletonAbstract.unitScale, 0, 0.2f, Interpolation.sine))), Actions.fadeOut(1), Actions.removeActor()));
				// Forces full opacity so the button being pointed at looks usable even if no undo
				// is currently possible.
				undoButton.getColor().a = 1;
			} else {
				ExtendedLabel dailyRewardLabel = new ExtendedLabel(singleton.getLocalStringCheck("daily_bonus"), singleton.getFonts().getStandardTextStyle(), 20 * SingletonAbstract.unitScale, 10 * SingletonAbstract.unitScale, false);
				dailyRewardLabel.fitFontSize();
				dailyRewardLabel.shrinkToLabelSize();
				dailyRewardLabel.setColor(1, 1, 1, 0);
				float x = ActorLayout.labelEdgeOffset(dailyRewardLabel, 2, singleton.getPositions().getPlayfield().size().x / 2 + singleton.getPositions().getPlayfield().pos().x);
				float y = singleton.getPositions().getPlayfield().pos().y + singleton.getPositions().getPlayfield().size().y / 1.5f;
				// Playfield positions are stage coordinates, but the label is added to this group
				// and so needs local ones.
				Vector2 pos = stageToLocalCoordinates(new Vector2(x, y));
				dailyRewardLabel.setPosition(pos.x, pos.y);


				ExtendedLabel extendedLabel = new ExtendedLabel("+1", singleton.getFonts().getScoreTextStyle(), dailyRewardLabel.getFontScale() * 1.2f, false);
				extendedLabel.setColor(1, 1, 1, 0);
				float x2 = ActorLayout.labelEdgeOffset(extendedLabel, 2, singleton.getPositions().getPlayfield().size().x / 2 + singleton.getPositions().getPlayfield().pos().x);
				// The "+1" sits directly below the "daily bonus" label and is drawn at 1.2 times
				// its font scale.
				extendedLabel.setPosition(x2, dailyRewardLabel.getY() - extendedLabel.getHeight());
				extendedLabel.setTransform(true);

				dailyRewardLabel.setTouchable(Touchable.disabled);
				extendedLabel.setTouchable(Touchable.disabled);


				addActor(dailyRewardLabel);
				addActor(extendedLabel);

				dailyRewardLabel.addAction(Actions.sequence(Actions.delay(1.1f), Actions.fadeIn(0.3f), Actions.delay(2), Actions.fadeOut(0.5f), Actions.removeActor()));

				// Timeline: 1.5 s delay, 0.5 s fade and grow to 1.1, 0.5 s back to 1, so the
				// flight starts at 2.5 s. During the 1.5 s flight toward the undo button it
				// shrinks to half. MenuActionRunner 7 fires 1.1 s into the flight (3.6 s), then
				// the label fades out over 0.3 s.
				extendedLabel.addAction(Actions.sequence(Actions.delay(1.5f), Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1.1f, 1.1f, 0.5f, Interpolation.pow2In)), Actions.scaleTo(1, 1, 0.5f, Interpolation.pow2Out), Actions.parallel(Actions.moveTo(ActorLayout.labelEdgeOffset(extendedLabel, 2, undoButton.getX() + undoButton.getWidth() / 2), undoButton.getY() / 2 - extendedLabel.getHeight() / 2, 1.5f, Interpolation.sine), Actions.scaleTo(0.5f, 0.5f, 1.5f, Interpolation.fade), Actions.sequence(Actions.delay(1.1f), Actions.run(new MenuActionRunner(this, 7)), Actions.delay(0.2f), Actions.fadeOut(0.3f))), Actions.removeActor()));

				// The 3.7 s delay starts the pulse just after the runner fires at 3.6 s. Transform
				// is switched on only for the scale, since scaling is not drawn while transform is
				// off.
				undoButton.addAction(Actions.sequence(Actions.delay(3.7f), ExtendedActions.actionSetTransform(true), Actions.scaleTo(1.15f, 1.15f, 0.6f), Actions.scaleTo(1f, 1f, 0.6f), ExtendedActions.actionSetTransform(false)));
			}
		}
	}

	/**
	 * Picks the gravity or standard undo system from the current game mode; 0.2 alpha marks undo
	 * as unavailable.
	 */
	public void undoButtonAlpha() {
		if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
			undoButton.getColor().a = singleton.getPlayfieldDataGravity().undoSystem.undoPossible() ? 1 : 0.2f;
		} else {
			undoButton.getColor().a = singleton.getPlayfieldDataStd().undoSystem.undoPossible() ? 1 : 0.2f;
		}
	}

	/**
	 * forcedOff wins over everything. A false possible does not dim directly but re-checks the
	 * real undo state, so the button can still end up fully opaque.
	 */
	public void undoButtonAlpha(boolean possible, boolean forcedOff) {
		if (forcedOff) undoButton.getColor().a = 0.2f;
		else if (!possible) undoButtonAlpha();
		else undoButton.getColor().a = 1;
	}

	public void zoom() {
		// Subtracting getY() turns the score label's stage y into this group's local y.
		scoreTouchArea.setBounds(singleton.getPositions().getLabelScore().pos().x, singleton.getPositions().getLabelScore().pos().y - getY(), singleton.getPositions().getLabelScore().size().x, singleton.getPositions().getLabelScore().size().y);
	}

}
