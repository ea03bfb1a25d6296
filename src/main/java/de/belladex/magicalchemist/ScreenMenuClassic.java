/*
 * Builds and drives the animated main menu. The constructor stacks the background layers, the
 * headline panel, five choice actors and a bottom row of three buttons on the stage. It then
 * points the tutorial hand at the first pending hint and starts the entrance fades, the lizards
 * and the music. While the music plays, render compares the playback position with the timestamps
 * in musicEvents and fires each event once, which triggers background fades, alchemy-circle
 * flashes, headline rotations and sun pulses. scheduleMusicEvents fills that map, and render fires
 * nothing until it has run. The LASTLIGHT event refills the map and sets lastLightTime, so nothing
 * fires again until the track position drops below that time.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

class ScreenMenuClassic extends ScreenMenu {
	/**
	 * Durations in seconds, passed to flashLight as lightTime and to fadeBackground as the
	 * fade-out time. With 0.8 a flash lasts 0.1 + 0.8 * 1.5 = 1.3 s; with 2.2 it lasts 3.4 s.
	 */
	private static final float LIGHTSTRENGTH = 0.8f, LASTLIGHTSTRENGTH = 2.2f;
	/**
	 * NONE marks a map entry that has already fired or been dropped, so render skips it.
	 */
	public enum MusicEvent { NONE, LIGHT1, LIGHT2, LIGHT, LASTLIGHT, RESET }
	/**
	 * Toggled by each LIGHT flash. When true the flash's horizontal shear is negated, so
	 * consecutive LIGHT flashes lean opposite ways.
	 */
	public boolean lightFlipped = false;
	/**
	 * Keys are music positions in seconds. The ordered map keeps insertion order, which
	 * scheduleMusicEvents makes ascending, and render relies on that to stop at the first entry
	 * that is not yet due.
	 */
	public final OrderedMap<Float, MusicEvent> musicEvents = new OrderedMap<>(16);
	public final ExtendedImage flamesBackground;
	public final ExtendedImage background;
	/**
	 * Music position at which LASTLIGHT fired; render ignores all events while the track is at or
	 * past it. The large start value keeps this gate open until then.
	 */
	public float lastLightTime = 9999f;
	public final ExtendedImage alchemyCircle;
	/**
	 * Three looping animated lizards that climb the screen through moveLizard.
	 */
	public final Array<ExtendedImage> lizards;

	/**
	 * Expects buttonGroup's user object to be a float used as the top of the button layout area.
	 * The panel must also contain actors named headline, headlineNova and headlineSun.
	 */
	public ScreenMenuClassic(GameAbstract mainGame) {
		super(mainGame);
		ExtendedActorValues values;
		float alchemyCircleSize = 20f * SingletonAbstract.unitScale;
		backgroundImage = gameSingleton.getHelper().createBackgroundImage();
		buttonGroup = gameSingleton.getHelper().createDefaultPanel();
		flamesBackground = new ExtendedImage(singleton.getAssets().getRegion("background_flames"));
		flamesBackground.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		// Starts invisible and is later set or faded to half alpha, either at once or after the
		// panel slides up.
		flamesBackground.setColor(1, 1, 1, 0);
		flamesBackground.setOrigin(Align.center);

		alchemyCircle = new ExtendedImage(singleton.getAssets().getRegion("alchemy_circle"));
		alchemyCircle.setSize(alchemyCircleSize, alchemyCircleSize);
		alchemyCircle.setPosition(SingletonAbstract.screenWidth / 2f - alchemyCircle.getWidth() / 2f, SingletonAbstract.screenHeight / 2f - alchemyCircle.getHeight() / 2f);
		alchemyCircle.setColor(1, 1, 1, 0);
		alchemyCircle.setScale(0.5f, 0.5f);
		alchemyCircle.setOrigin(Align.center);
		values = alchemyCircle.values;
		// Shearing is enabled so that flashLight can set and then animate shear values on the
		// circle.
		values.shear.setShearing(true);
		values.setBlend(true);
		alchemyCircle.setTouchable(Touchable.disabled);

		Image headline = (Image) buttonGroup.findActor("headline");
		glowEmitter = new Emitter("menubackground");
		// A strip one unit high spanning the panel width, placed a little above the headline's
		// bottom edge.
		glowEmitter.setBounds(buttonGroup.getX(), buttonGroup.getY() + headline.getY() + headline.getHeight() / 7.6667f, buttonGroup.getWidth(), 1f);

		// initialState 1 selects the blue overlay that flashes with the music; any other state
		// reuses the flames region for the overlay.
		background = new ExtendedImage(singleton.getAssets().getRegion(PrefsAbstract.initialState==1 ? "background_blue":"background_flames"));
		background.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		background.setColor(1, 1, 1, 0);
		background.values.setBlend(true);
		background.setOrigin(Align.center);

		// A locked arrival starts the panel at mid-screen; the panel slides to the top further
		// below.
		if (menuLocked)
			buttonGroup.setY(SingletonAbstract.screenHeight / 2f);
		if (PrefsAbstract.initialState==1)
			flamesBackground.addAction(forever(sequence(alpha(0.6f, 0.4f), alpha(0.7f, 0.4f))));

		// Insertion order is draw order: backgrounds first, then the glow, then the panel, with
		// the alchemy circle on top.
		stage.addActor(backgroundImage);
		stage.addActor(flamesBackground);
		stage.addActor(background);
		stage.addActor(glowEmitter);
		stage.addActor(buttonGroup);
		stage.addActor(alchemyCircle);

		// menuLocked is read once here and cleared. wasLocked then selects the entrance path and
		// the start delay, and decides whether the GOHOME achievement is recorded.
		boolean wasLocked = menuLocked;
		menuLocked = false;
		if (!wasLocked)
			gameSingleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.GOHOME);

		// The two footer buttons show continue choices when a game of that mode was already
		// started.
		newGameButton = createChoiceButton(standardPlayfieldStarted ? Choices.CONTINUE:Choices.NEWGAME);
		gravityNewGameButton = createChoiceButton(gravityPlayfieldStarted ? Choices.GRAVITYCONTINUE:Choices.GRAVITYNEWGAME);

		continueButton = createChoiceButton(Choices.HIGHSCORES);
		gravityContinueButton = createChoiceButton(Choices.TUTORIAL);
		tipsButton = createChoiceButton(Choices.TIPS);
		titleButtonLabel = createChoiceButton(Choices.STYLES);

		// Each footer button gets a slot as wide as its widest label, plus a gap of two unit
		// widths.
		float groupWidth = newGameButton.getMaxWidth() + gravityNewGameButton.getMaxWidth() + SingletonAbstract.unitWidth * 2f;

		float scaleTo;
		footerGroup = new Group();
		footerGroup.setSize(groupWidth, gravityNewGameButton.getHeight());
		footerGroup.setOrigin(Align.center);

		float newGameButtonX, gravityContinueButtonX;
		// newGameButton is centred in the left slot. The gravity button is centred in the right
		// slot by subtracting its offset plus its width from the group width. Example: group 100,
		// slot 40 and button 30 give 5 + 30 = 35, so x = 65 and the button spans 65 to 95.
		newGameButtonX = (newGameButton.getMaxWidth()-newGameButton.getWidth())/2f;
		gravityContinueButtonX = (gravityNewGameButton.getMaxWidth()-gravityNewGameButton.getWidth())/2f;
		gravityContinueButtonX += gravityNewGameButton.getWidth();
		newGameButton.setPosition(newGameButtonX, 0);
		gravityNewGameButton.setPosition(footerGroup.getWidth() - gravityContinueButtonX, 0);

		// Shrinks the footer only when it is wider than the logical width, scaling it to that
		// width minus one unit. Example: footer 100, logical width 90 and unit 5 give 0.85.
		scaleTo = (footerGroup.getWidth() <= SingletonAbstract.logicalWidth ? 1f:((SingletonAbstract.logicalWidth - SingletonAbstract.unitWidth) / footerGroup.getWidth()));
		footerGroup.setScale(scaleTo);
		footerGroup.setX(0);
		footerGroup.addActor(newGameButton);
		footerGroup.addActor(gravityNewGameButton);

		//creating standard buttons for menu
		if (creditsButton == null) {
			// image buttons for these game versions, label buttons for the others
			if (SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.CLASSIC  || SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.XMAS || SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.HALLOWEEN || SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.SPRINGTIME || SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.UNDERTHESEA) {
				// These three bottom buttons are created only while creditsButton is still null.
				creditsButton = singleton.getButtons().createImageButton("button_credits");
				backButton = singleton.getButtons().createImageButton("button_options");
			}
			else {
				creditsButton = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_credits"), ButtonsAbstract.getBottomButtonSize(), null);
				backButton = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_options"), ButtonsAbstract.getBottomButtonSize(), null);
			}
			optionsButton = singleton.getButtons().getInAppPurchasesButton();
		}

		// These five actors are laid out vertically and faded in. The three disabledActors start
		// below the screen and slide up in animateButtonsIn.
		touchableActors = new Array<>(5);
		//add to touchable actors
		touchableActors.add(tipsButton, gravityContinueButton, titleButtonLabel);
		touchableActors.add(continueButton, footerGroup);
		disabledActors = new Array<>(3);
		disabledActors.add(creditsButton, optionsButton, backButton);
		float y = 0, animationTime;
		// Used as a y position: the bottom buttons slide up to the bottom safe inset plus a
		// twelfth of their height.
		animationTime = SingletonAbstract.safeInsetBottom+creditsButton.getHeight()/12f;
		// Spreads the bottom buttons across the centred logical width at y = -height, fully below
		// the screen.
		ButtonsAbstract.distributeButtons((SingletonAbstract.screenWidth-SingletonAbstract.logicalWidth)/2f, SingletonAbstract.logicalWidth, -creditsButton.getHeight(), creditsButton, optionsButton, backButton);

		this.animationTime = animationTime;
		// Free height is the panel's layout top minus the bottom bar (its target y, its height and
		// one unit). A tenth of it, capped at four units, sets buttonSize.
		y = (float)buttonGroup.getUserObject();
		y -= (animationTime + creditsButton.getHeight() + SingletonAbstract.unitScale);
		float buttonSize = Math.min(y/10f, SingletonAbstract.unitScale * 4);

		// In the landscape kids version buttonSize is three units, or less when the free height is
		// under six units.
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && SingletonAbstract.landscape) {
			float addSpace = SingletonAbstract.unitScale * 3f;
			buttonSize = Math.min(y - addSpace, addSpace);
		}

		// Lays the five actors out between the layout top less buttonSize and a bottom margin that
		// clears the bottom bar.
		ButtonsAbstract.distributeButtonsVertical(SingletonAbstract.screenWidth, (float)buttonGroup.getUserObject() - buttonSize, buttonSize / 2f + (creditsButton.getHeight() + animationTime + SingletonAbstract.unitScale), true, (Actor[])touchableActors.toArray(Actor.class));
		for (Actor actor : touchableActors)
			stage.addActor(actor);
		for (Actor actor : disabledActors)
			stage.addActor(actor);

		// A locked arrival delays every entrance animation by one second.
		float delay = booleanToFloat(wasLocked);

		// A reference height just above the bottom bar, used to aim the hand at the bottom
		// buttons.
		y = creditsButton.getHeight() + animationTime + creditsButton.getHeight() / 12f;
		Vector2 pointTo = new Vector2(SingletonAbstract.screenWidth /2f, 0);
		MessageStage msgStage = gameSingleton.getMessageBox();
		Prefs.HintsEntries hintsEntry;
		// Hints are checked in a fixed order and only the first one not yet shown is used. NEWGAME
		// is skipped unless a standard game was started. x stays at the screen centre unless a
		// branch sets it.
		if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.TUTORIAL)) {
			pointTo.y = gravityContinueButton.getY() + gravityContinueButton.getHeight() / 10f;
			hintsEntry = Prefs.HintsEntries.TUTORIAL;
		} else if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.ROTATION)) {
			pointTo.set(backButton.getX() + backButton.getWidth() / 2f, y + ButtonsAbstract.buttonHeight / 1.5f);
			hintsEntry = Prefs.HintsEntries.ROTATION;
		} else if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.NEWGAME) && standardPlayfieldStarted) {
			pointTo.y = newGameButton.getParent().getY() + newGameButton.getParent().getHeight() / 10f;
			hintsEntry = Prefs.HintsEntries.NEWGAME;
		} else if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.CREDITS)) {
			pointTo.set(creditsButton.getX() + creditsButton.getWidth(), y + ButtonsAbstract.buttonHeight / 1.5f);
			hintsEntry = Prefs.HintsEntries.CREDITS;
		} else if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.STYLES)) {
			pointTo.y = titleButtonLabel.getY() + newGameButton.getHeight() / 10f;
			hintsEntry = Prefs.HintsEntries.STYLES;
		} else if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.OPTIONS)) {
			pointTo.set(backButton.getX() + backButton.getWidth() / 2f, y + ButtonsAbstract.buttonHeight / 1.5f);
			hintsEntry = Prefs.HintsEntries.OPTIONS;
		} else if (!gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.ADS)) {
			pointTo.set(optionsButton.getX()+optionsButton.getWidth()/2f, y+ButtonsAbstract.buttonHeight/1.5f);
			hintsEntry = Prefs.HintsEntries.ADS;
		} else
			hintsEntry = null; // every hint has already been shown
		// No hand is shown when a choice was already selected.
		if (hintsEntry != null && !choiceSelected) {
			float handDelay = delay + 1f;
			msgStage.showTutorialHand(pointTo.x, pointTo.y);
			float targetX = 0, targetY = 0;
			// Sets the hand's angle and targetX, the sideways part of its bobbing. targetY goes to
			// the message call, not to the hand's motion.
			switch (hintsEntry) {
				case STYLES:
				case NEWGAME:
				case TUTORIAL:
					msgStage.tutorialHand.setRotation(0);
					targetY = -msgStage.tutorialHand.getY();
					break;
				case CREDITS:
					msgStage.tutorialHand.setRotation(135);
					targetY = msgStage.tutorialHand.getY() + msgStage.tutorialHand.getHeight();
					targetX = SingletonAbstract.unitScale;
					break;
				case ROTATION:
				case OPTIONS:
					msgStage.tutorialHand.setRotation(180);
					targetY = msgStage.tutorialHand.getY() + msgStage.tutorialHand.getHeight();
					break;
				case ADS:
					msgStage.tutorialHand.setRotation(180);
					targetY = msgStage.tutorialHand.getY() + msgStage.tutorialHand.getHeight()*1.5f;
					break;
			}
			// The tutorial hint is marked as shown right away and uses a fixed 2 s hand delay.
			// Every other hint goes through showInfoOkBlockTouch with handDelay.
			if (hintsEntry==Prefs.HintsEntries.TUTORIAL) {
				msgStage.createAndShowMessage("hint_"+hintsEntry, 2f, -1f, targetY, MessageStageAbstract.ButtonStatus.NONE, null, true, true, "", 1f, null, null);
				Singleton.getInstance().getPrefs().hints.put(Prefs.HintsEntries.TUTORIAL, true);
				handDelay = 2f;
			}
			else
				msgStage.showInfoOkBlockTouch("hint_"+hintsEntry, "hint_message_"+hintsEntry, targetY, handDelay);
			// The hand is shown and brought to the front only after handDelay. It then bobs one
			// unit up and targetX sideways from its start and back, 0.6 s each way, forever.
			msgStage.addActor(msgStage.tutorialHand);
				msgStage.tutorialHand.addAction(sequence(delay(handDelay), ExtendedActions.actionToFront(), Actions.show(), forever(sequence(moveTo(msgStage.tutorialHand.getX()+targetX, msgStage.tutorialHand.getY()+SingletonAbstract.unitScale, 0.6f, Interpolation.sine),
				moveTo(msgStage.tutorialHand.getX(), msgStage.tutorialHand.getY(), 0.6f, Interpolation.sine)))));
		}
		// Passes animationTime as the y the bottom buttons slide to.
		animateButtonsIn(animationTime, delay);
		stage.addAction(sequence(delay(2f), run(new MenuActionRunner(this, 0))));

		//Set Listeners
		newGameButton.addListener(new NewGamePressListener(this));
		gravityNewGameButton.addListener(new GravityNewGamePressListener(this));
		creditsButton.setSecondCall(new MenuNavigation(this, 0));
		backButton.setSecondCall(new MenuNavigation(this, 1));
		optionsButton.setSecondCall(new MenuNavigation(this, 2));
		// This runs after the hint was chosen, so it only keeps the ads hint from being picked in
		// later builds of this menu.
		if (singleton.getPurchases().isAdfree() || Gdx.app.getType() == Application.ApplicationType.WebGL)
			gameSingleton.getPrefs().hints.put(Prefs.HintsEntries.ADS, true);
		Image overwrite = buttonGroup.findActor("headline");
		overwrite.setTouchable(Touchable.enabled);
		overwrite.addListener(new TitleClickListener(this));
		Actor actor = flamesBackground;
		// On a locked arrival the panel slides from mid-screen to just under the top safe inset in
		// 0.75 s, and backgroundImage fades to half alpha. The flames fade and ClassicMenuTask 1
		// at the end of the slide happen only for defaultAlpha 0 or initialState 2.
		if (wasLocked) {
			buttonGroup.addAction(moveTo(buttonGroup.getX(), SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - buttonGroup.getHeight(), 0.75f, Interpolation.fade));
			if (PrefsAbstract.defaultAlpha == 0 || PrefsAbstract.initialState == 2) {
				buttonGroup.addAction(sequence(delay(0.75f), run(new ClassicMenuTask(this, 1))));
				actor.addAction(sequence(delay(0.5f), alpha(0.5f, 0.75f)));
			}
			backgroundImage.addAction(sequence(delay(0.5f), alpha(0.5f, 0.75f)));
		} else {
			// Without the lock the backgrounds jump to half alpha at once.
			backgroundImage.setColor(1, 1, 1, 0.5f);
			flamesBackground.setColor(1, 1, 1, 0.5f);
			if (PrefsAbstract.defaultAlpha == 0 || PrefsAbstract.initialState == 2)
				startHeadlineAnimations();
		}
		// Music and its timed events start unless initialState is 0. checkPosition lets a resumed
		// track start the headline animations whose cue it has already passed.
		if (PrefsAbstract.initialState != 0) {
			singleton.getSounds().playMusic();
			scheduleMusicEvents(true);
		}
		lizards = new Array<>(3);
		for (int i = 0; i < 3; i++) {
			Animation<TextureAtlas.AtlasRegion> lizardAnimation = new Animation<>(0.1f, singleton.getAssets().getRegions("lizard"), Animation.PlayMode.LOOP);
			ExtendedImage lizard = new ExtendedImage(lizardAnimation);
			// Width is a fourteenth of the logical width, and the height keeps the region's
			// aspect. Example: a 64x32 region with target width 20 gets height 32 / (64 / 20) =
			// 10.
			lizard.setSize(SingletonAbstract.logicalWidth / 14f, lizard.getHeight() / (lizard.getWidth() / (SingletonAbstract.logicalWidth / 14f)));
			// Starts just below the screen; moveLizard later picks x and makes it climb.
			lizard.setY(-lizard.getHeight());
			lizard.setTouchable(Touchable.disabled);
			stage.addActor(lizard);
			lizards.add(lizard);
		}
		// Only the first lizard is scheduled here, after 2.2 s, through ClassicMenuTask 0.
		lizards.get(0).addAction(sequence(delay(2.2f), run(new ClassicMenuTask(this, 0))));
	}

	@Override
	public final ExtendedButtonLabel createButtonLabel(String text) {
		// The second argument is buttonHeight / 1.8 divided by the menu font's line height, so one
		// text line maps to 1/1.8 of the button height.
		ExtendedButtonLabel textActor = new ExtendedButtonLabel(text, ButtonsAbstract.buttonHeight/1.8f/singleton.getFonts().getMenuTextStyle().font.getLineHeight(), ButtonsAbstract.buttonHeight);
		textActor.setAnimationCall(new ButtonLabelAnimation(textActor, 1));
		return textActor;
	}

	public final void flashLight(float lightTime, MusicEvent lightEvent) {
		// A flash is a 0.1 s fade-in plus a lightTime * 1.5 fade-out. Movement and scaling use the
		// same span, so they end together, while the shear returns to zero 0.1 * lightTime
		// earlier. Example: 0.8 gives a 1.3 s flash and a 1.22 s shear.
		float alphaTime = 0.1f + lightTime * 1.5f;
		float y = MathUtils.random(SingletonAbstract.screenHeight / 8f, SingletonAbstract.screenHeight / 2f), moveY;
		float shearX = MathUtils.random(0.03f, 0.1f);
		float shearY = MathUtils.random(-0.1f, 0f);
		float scale = MathUtils.random(1.2f, 2);
		float scaleTo = 2;
		if (lightEvent==MusicEvent.LIGHT) {
			lightFlipped = !lightFlipped;
			if (lightFlipped)
				shearX *= -1;
		}
		// LIGHT1 centres the circle, clears its pending actions and drops the shear. LASTLIGHT
		// starts it a sixth of its height below centre and makes it rise twice as far. Both grow
		// to scale 2.
		if (MusicEvent.LIGHT1==lightEvent) {
			y = SingletonAbstract.screenHeight/2f - alchemyCircle.getHeight()/2f;
			moveY = 10 * SingletonAbstract.unitScale;
			alchemyCircle.clearActions();
			shearX = shearY = 0;
		}
		else if (MusicEvent.LASTLIGHT==lightEvent) {
			y = SingletonAbstract.screenHeight/2f - alchemyCircle.getHeight()/1.5f;
			moveY = 20 * SingletonAbstract.unitScale;
			alchemyCircle.setScale(1, 1);
			shearX = shearY = 0;
		}
		else {
			scaleTo = scale;
			// Every other flash rises ten units plus one when y is in the lower half, or minus one
			// otherwise, and grows to the random scale.
			moveY = y > SingletonAbstract.screenHeight / 2f ? -1 : 1;
			moveY = SingletonAbstract.unitScale * 10 + moveY;
			alchemyCircle.setScale(1, 1);
		}
		alchemyCircle.setY(y);
		alchemyCircle.values.shear.setShearValues(shearX, shearY);
		alchemyCircle.addAction(parallel(moveBy(0, moveY, alphaTime), scaleTo(scaleTo, scaleTo, alphaTime, Interpolation.fade),
			sequence(fadeIn(0.1f, Interpolation.fade), fadeOut(lightTime * 1.5f, Interpolation.pow2Out)),
			ExtendedActions.actionShear(0, 0, 0.1f + lightTime * 1.4f, Interpolation.sine)));
	}

	/**
	 * buttonHeight is the y the bottom buttons slide to. The pre-increments give fade times of
	 * 1.0, 1.1, 1.2 s and so on for the touchable actors, and slide times of 1.1, 1.2 and 1.3 s
	 * for the bottom buttons, all after delay.
	 */
	public final void animateButtonsIn(float buttonHeight, float delay) {
		float delayTime = 0.9f;
		float tempY = 1.0f;
		// Alpha is zeroed before the actions are added, so nothing shows at full opacity while the
		// delay runs.
		for (var actor : touchableActors)
			actor.setColor(1, 1, 1, 0);
		for(var actor : touchableActors)
			actor.addAction(sequence(delay(delay), fadeIn(delayTime+=0.1f)));
		for (var button : disabledActors) {
			button.addAction(sequence(delay(delay), moveTo(button.getX(), buttonHeight, tempY+=0.1f, Interpolation.sineOut)));
		}
	}

	public final void moveLizard(int index) {
		// Each pass picks x from lizardWidth up to screenWidth - lizardWidth, waits index + 1 s,
		// climbs from below the screen to the top edge, then calls itself. A lizard therefore
		// loops for as long as the stage acts. Frame duration follows speed: a 1.8 s climb gives
		// 0.07 s per frame.
		float moveTime = MathUtils.random(1.5f, 2f);
		ExtendedImage lizard = lizards.get(index);
		float lizardWidth = lizard.getWidth();
		lizard.setPosition(lizardWidth + MathUtils.random.nextFloat() * (SingletonAbstract.screenWidth - 2 * lizardWidth), -lizard.getHeight());
		lizard.setFrameDuration(moveTime/30f + 0.01f);
		lizard.addAction(sequence(delay(index + 1f), moveTo(lizard.getX(), SingletonAbstract.screenHeight, moveTime), run(() -> moveLizard(index))));
	}

	public final void fadeBackground(float fadeInTime, float fadeOutTime) {
		// Fades the overlay fully in and back out. A call made while a fade runs adds a parallel
		// alpha action.
		background.addAction(sequence(fadeIn(fadeInTime), fadeOut(fadeOutTime)));
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Nothing can fire until scheduleMusicEvents has filled the map.
		if (musicEvents.size==0)
			return;
		float musicPosition = singleton.getSounds().getMusicPosition();
		// After LASTLIGHT has fired, events stay paused until the music position drops below that
		// time again.
		if (musicPosition >= lastLightTime)
			return;
		//check if music time has passed
		for (var entry : musicEvents) {
			if (entry.value == MusicEvent.NONE)
				continue;
			float time = musicPosition - entry.key;
			if (time >= 0.025f) {
				musicEvents.put(entry.key, MusicEvent.NONE);
				break;
			} else if (time <= -0.025f)
				break;
			if (entry.value==MusicEvent.LASTLIGHT)
				lastLightTime = musicPosition;
			// Set to NONE before acting, so each event fires only once per schedule.
			musicEvents.put(entry.key, MusicEvent.NONE);
			// initialState 1 reacts to every event type; any other state reacts only to LIGHT1.
			if (PrefsAbstract.initialState == 1) {
				switch (entry.value) {
					case LIGHT1:
						fadeBackground(0.1f, LIGHTSTRENGTH);
						flashLight(LIGHTSTRENGTH, entry.value);
						// startHeadlineAnimations clears the sun's actions, so pulseSun must come
						// after it or the pulse would be cancelled.
						startHeadlineAnimations();
						pulseSun();
						alchemyCircle.setScale(1);
						alchemyCircle.toFront();
						animateHeadline();
						break;
					case LIGHT2:
						fadeBackground(0.1f, LIGHTSTRENGTH);
						flashLight(LIGHTSTRENGTH, entry.value);
						pulseSun();
						break;
					case LIGHT:
						pulseSun();
						fadeBackground(0.1f, LIGHTSTRENGTH);
						flashLight(LIGHTSTRENGTH, entry.value);
						break;
					case LASTLIGHT:
						fadeBackground(0.1f, LASTLIGHTSTRENGTH);
						flashLight(LASTLIGHTSTRENGTH, entry.value);
						alchemyCircle.toFront();
						// Refills the map so the track's next pass can fire again; lastLightTime
						// holds the events back until then.
						scheduleMusicEvents(false);
						break;
				}
			}
			else if (entry.value==MusicEvent.LIGHT1) {
				fadeBackground(0.2f, 1f);
				startHeadlineAnimations();
				pulseSun();
				alchemyCircle.addAction(parallel(sequence(fadeIn(0.6f), fadeOut(0.6f)), scaleTo(2, 2, 1.2f, Interpolation.fade)));
			}
		}
	}

	/**
	 * Used as a start delay in seconds: 1 when the menu arrived locked, otherwise 0.
	 */
	public final float booleanToFloat(boolean jump) {
		return (jump ? 1:0);
	}

	/**
	 * With checkPosition and the music already past 2.2 s, the LIGHT1 cue at 2.149 s falls outside
	 * render's 25 ms window and would be dropped. The headline animations are therefore started
	 * here instead.
	 */
	public final void scheduleMusicEvents(boolean checkPosition) {
		musicEvents.clear();
		if (PrefsAbstract.initialState==1) {
			// Music positions in seconds, listed ascending as render requires.
			musicEvents.put(2.149f, MusicEvent.LIGHT1);
			musicEvents.put(11.101f, MusicEvent.LIGHT2);
			musicEvents.put(22.216f, MusicEvent.LIGHT);
			musicEvents.put(31.046f, MusicEvent.LIGHT);
			musicEvents.put(40.131f, MusicEvent.LIGHT);
			musicEvents.put(48.897f, MusicEvent.LIGHT);
			musicEvents.put(57.867f, MusicEvent.LIGHT);
			musicEvents.put(59.780f, MusicEvent.LIGHT);
			musicEvents.put(69.064f, MusicEvent.LIGHT);
			musicEvents.put(77.884f, MusicEvent.LIGHT);
			musicEvents.put(86.799f, MusicEvent.LIGHT);
			musicEvents.put(95.661f, MusicEvent.LIGHT);
			musicEvents.put(100.077f, MusicEvent.LIGHT);
			musicEvents.put(109.048f, MusicEvent.LIGHT);
			musicEvents.put(117.876f, MusicEvent.LASTLIGHT);
			if (checkPosition && singleton.getSounds().getMusicPosition() > 2.2f)
				startHeadlineAnimations();
		}
		else {
			// Every other state gets a single LIGHT1 cue at 8 s.
			musicEvents.put(8f, MusicEvent.LIGHT1);
		}
	}

	public final void animateHeadline() {
		// Transform is enabled so that the group's transforms apply to its children, including the
		// new emitter.
		buttonGroup.setTransform(true);
		Image headline = (Image) buttonGroup.findActor("headline");
		// A new spark emitter is added to the group on every call.
		sparkEmitter = new Emitter("menuheadline", true);
		buttonGroup.addActor(sparkEmitter);
		sparkEmitter.setPosition(headline.getX(), headline.getY() + headline.getHeight() / 1.15f);
		sparkEmitter.start();
		// Sweeps the sparks across almost the whole headline width in 3.2 s, then runs
		// ClassicMenuTask 2.
		sparkEmitter.addAction(sequence(moveTo(sparkEmitter.getX() + buttonGroup.findActor("headline").getWidth() / 1.014f, sparkEmitter.getY(), 3.2f, Interpolation.pow2Out), run(new ClassicMenuTask(this, 2))));
		// 64 runs spaced 0.05 s apart also span 3.2 s, matching the sweep.
		RepeatAction repeatAction = Actions.repeat(64, sequence(run(new ClassicMenuTask(this, 3)), delay(0.05f)));
		stage.addAction(repeatAction);
		// Skipped in initialState 1 unless defaultAlpha is 0. In that state the LIGHT1 branch of
		// render fades the background just before calling this method.
		if (PrefsAbstract.initialState!=1 || PrefsAbstract.defaultAlpha==0) {
			gameSingleton.getSounds().updateSounds();
			fadeBackground(3.2f, 1.5f);
		}
		if (PrefsAbstract.defaultAlpha==0) {
			startHeadlineAnimations();
			alchemyCircle.addAction(parallel(scaleTo(1.7f, 1.7f, 2.1f, Interpolation.pow2Out), sequence(fadeIn(1.5f), fadeOut(0.5f), Actions.hide())));
		}
	}

	public final void startHeadlineAnimations() {
		// Clearing first keeps repeated calls from stacking forever actions; it also cancels a
		// running pulseSun.
		buttonGroup.findActor("headlineNova").clearActions();
		buttonGroup.findActor("headlineSun").clearActions();
		// The colour cycle repeats every 15 s. The nova turns 1080 degrees per 40 s (27 degrees/s)
		// and the sun 360 degrees per 20 s (18 degrees/s).
		buttonGroup.findActor("headlineNova").addAction(forever(sequence(color(Color.WHITE, 5), color(Color.GOLD, 5), color(Color.MAGENTA, 5))));
		buttonGroup.findActor("headlineNova").addAction(forever(rotateBy(-1080, 40)));
		buttonGroup.findActor("headlineSun").addAction(forever(rotateBy(-360, 20)));
		glowEmitter.start();
	}

	public final void pulseSun() {
		// Grows to 1.2 over 0.6 s and settles back to 1 over 1 s, so a pulse lasts 1.6 s.
		buttonGroup.findActor("headlineSun").addAction(sequence(scaleTo(1.2f, 1.2f, 0.6f, Interpolation.pow2Out), scaleTo(1f, 1f, 1, Interpolation.fade)));
	}


}
