/*
 * Sets up the classic grid game screen. The constructor swaps in the classic score, emitter and
 * object layers and builds a framed border group. It looks up the border's parts by name and
 * stacks every layer onto the stage in draw order before initGame runs. The static helpers
 * sizeSun, showFusionSpecial and buildBorder hold the headline, fusion and border visuals, so
 * ScreenGameClassicPhysics can reuse them with its own playfield data. sizeSun pulses the headline
 * sun and nova according to the current top form, and showFusionSpecial flashes the two border
 * eyes in the fused object's emitter colour.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.StyleClassicCrystal;
import de.belladex.magicalchemist.styles.StyleClassicZodiac;
import app.util.ActorLayout;

public class ScreenGameClassic extends ScreenGame {

	/**
	 * These are children of borderActor, fetched by the names buildBorder gives them; findActor
	 * yields null if a name there changes.
	 */
	public final ExtendedImage eyeLeftImage, eyeRightImage, borderLftImg, borderRightImg, borderTopImg, borderBottomImg;

	public ScreenGameClassic(GameAbstract game) {
		super(game);

		//Classic specific Layers
		layerScore = new LayerScoreClassic(this);
		layerEmitter = new LayerEmitterClassic(this);
		layerObjects = new LayerObjectsClassic(this);

		bigObject = new BigObjectClassic(this, sidebar.infoObjects[0].size);

		// Width is grid columns times the normal tile width, and buildBorder adds the sidebar
		// width to it. Height uses two rows fewer than the grid.
		borderActor = buildBorder(Difficulty.getLevel(singleton7.getPrefs().level).gridSize.x * ActorLayout.getNormal(singleton7).x,
				(Difficulty.getLevel(singleton7.getPrefs().level).gridSize.y - 2) * ActorLayout.getNormal(singleton7).x);
		borderLftImg = borderActor.findActor("borderLeft");
		borderRightImg = borderActor.findActor("borderRight");
		borderTopImg = borderActor.findActor("borderTop");
		borderBottomImg = borderActor.findActor("borderBottom");
		eyeLeftImage = borderActor.findActor("eyeLeft");
		eyeRightImage = borderActor.findActor("eyeRight");

		background = singleton7.getStyles().getGameBackground(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND), this);

		// Insertion order is draw order: the background is at the back, then the border, headline
		// and objects, with the score and emitter layers drawn over everything else.
		stage.addActor(background);
		stage.addActor(borderActor);
		stage.addActor(headline);
		stage.addActor(layerObjects);
		stage.addActor(topBar);
		stage.addActor(sidebar);
		stage.addActor(layerScore);
		stage.addActor(layerEmitter);

		//Rotate Nova sun flames
		Actor nova = headline.findActor("headlineNova");
		// The nova turns a full circle clockwise every 30 seconds, forever.
		nova.addAction(forever(rotateBy(-360f, 30f)));

		// The casts rely on the current object style matching the IMAGO preference. Zodiac starts
		// the star animation, crystal starts blinking, and other styles get neither.
		if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesClassic.StyleNames.ZODIAC.index) {
			((StyleClassicZodiac) singleton7.getStyles().getCurrentObjectStyle()).animateStarsInit(layerObjects);
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesClassic.StyleNames.CRYSTAL.index) {
			((StyleClassicCrystal) singleton7.getStyles().getCurrentObjectStyle()).blink(layerObjects);
		}

		// Runs last because it needs the layers, border and big object built above.
		initGame();
	}

	@Override
	public Actor getBorderLeft() {
		return borderLftImg;
	}

	@Override
	public Actor getBorderTop() {
		return borderTopImg;
	}

	@Override
	public void sizeSun(boolean scoreChanged) {
		// Runs the base behaviour first, then the classic headline animation using the standard
		// playfield's highest form.
		super.sizeSun(scoreChanged);
		sizeSun(scoreChanged, headline, singleton7.getPlayfieldDataStd().getMaxform());
	}

	/**
	 * The headline scale grows with the top form as size = 1 + zoom × maxform × 0.25, so zoom 1
	 * and maxform 4 give 2. Form 12 with a changed score plays a burst: the nova swells to 1.5×
	 * and settles over 8 s, and the sun flares to 16× then shrinks to 0.7×. In that case the
	 * current screen also shows its fusion special and the last-object sound plays. Otherwise the
	 * nova gives a 10 % pulse after a one-second delay, and the sun eases to full size then to
	 * 0.7×.
	 */
	public static void sizeSun(boolean scoreChanged, Group headline, int maxform) {
		Singleton singleton = Singleton.getInstance();
		float headlineSize = 1f + singleton.getPositions().getZoomValue() * (maxform * 0.25f);

		if (maxform == 12 && scoreChanged) {
			Actor headlineNova = headline.findActor("headlineNova");
			headlineNova.addAction(sequence(scaleTo(headlineSize * 1.5f, headlineSize * 1.5f, 1f, Interpolation.pow2Out), scaleTo(headlineSize, headlineSize, 8f, Interpolation.pow2Out)));

			Actor headlineSun = headline.findActor("headlineSun");
			headlineSun.addAction(sequence(scaleTo(headlineSize * 16f, headlineSize * 16f, 1f, Interpolation.pow2Out), scaleTo(headlineSize * 0.7f, headlineSize * 0.7f, 8f, Interpolation.sineOut)));

			((ScreenGameBase) ((GameAbstract) Gdx.app.getApplicationListener()).getScreen()).showFusionSpecial();
			singleton.getSounds().playLastObjectSound();
		} else {
			Actor headlineNova = headline.findActor("headlineNova");
			headlineNova.addAction(sequence(delay(1f), scaleTo(headlineSize * 1.1f, headlineSize * 1.1f, 1f), scaleTo(headlineSize, headlineSize, 1f)));

			Actor headlineSun = headline.findActor("headlineSun");
			headlineSun.addAction(sequence(scaleTo(headlineSize, headlineSize, 1f, Interpolation.pow2Out), scaleTo(headlineSize * 0.7f, headlineSize * 0.7f, 1f, Interpolation.smooth)));
		}
	}
	
	/**
	 * Both eyes run the same timeline with a random duration between 2.2 and 2.5 s. For 2.4 s, the
	 * tint takes 0.8 s while the elastic stretch to 1.2×0.4 takes 1.6 s, then the fade to clear
	 * and squash take 0.8 s. An instant scale to zero hides the eye again. position indexes
	 * emitterColors, so it must lie inside that array.
	 */
	public static void showFusionSpecial(int column, int position, LayerEmitter layerEmitter, ExtendedImage eyeLeftImage, ExtendedImage eyeRightImage) {
		float duration = MathUtils.random(2.2f, 2.5f);
		// Clearing first makes a new fusion restart the flash instead of stacking on one still
		// running.
		eyeLeftImage.clearActions();
		
		eyeLeftImage.addAction(sequence(parallel(color(layerEmitter.emitterColors[position], duration / 3), scaleTo(1.2f, 0.4f, duration - duration / 3, Interpolation.elasticOut)),
			      parallel(color(Color.CLEAR, duration / 3), scaleTo(1, 0.2f, duration / 3, Interpolation.elasticIn)), scaleTo(0, 0)));
		
		eyeRightImage.clearActions();
		eyeRightImage.addAction(sequence(parallel(color(layerEmitter.emitterColors[position], duration / 3), scaleTo(1.2f, 0.4f, duration - duration / 3, Interpolation.elasticOut)), parallel(color(Color.CLEAR, duration / 3), scaleTo(1, 0.2f, duration / 3, Interpolation.elasticIn)),
			      scaleTo(0,0)));
		  
		// Only positions above 5 also fire the border emitter, passing (duration − 1) × 1000, e.g.
		// 1400 for 2.4 s. layerEmitter must then be a LayerEmitterClassic.
		if (position > 5) {
			ScreenGameBase screen = (ScreenGameBase) ((GameAbstract) Gdx.app.getApplicationListener()).getScreen();
			((LayerEmitterClassic) layerEmitter).playFireEmitter(screen.getBorderActor(), -1, column, (duration - 1f) * 1000f);
		}
	}	

	 /**
	  * Builds the frame as one Group at the border position, sized to the sidebar width plus
	  * tileWidth by tileHeight. Child sizes and offsets are fixed fractions of that size, so the
	  * art scales with the playfield.
	  */
	 public static Group buildBorder(float tileWidth, float tileHeight) {
		 Singleton singleton = Singleton.getInstance();
		 
		final Group border = new Group();
		border.setSize(singleton.getPositions().getSidebar().size().x + tileWidth, tileHeight);
		border.setPosition(singleton.getPositions().getBorder().pos().x,
				singleton.getPositions().getBorder().pos().y);

		ExtendedImage left = new ExtendedImage(singleton.getAssets().getRegion("border_left"));
		// The left bar is 16.2 % taller than the frame and keeps a fixed width-to-height ratio. It
		// overlaps the sidebar's right edge and dips slightly below zero.
		float sizeLeft = border.getHeight() * 1.162f;
		left.setSize(0.15523712f * sizeLeft, sizeLeft);
		left.setPosition(singleton.getPositions().getSidebar().size().x - left.getWidth() * 0.63736266f, -left.getHeight() * 0.059706584f);

		ExtendedImage right = new ExtendedImage(singleton.getAssets().getRegion("border_bottom"));
		float sizeRight = border.getHeight() * 0.99f;
		right.setSize(sizeRight, 0.21877891f * sizeRight);
		// The bottom-bar texture is reused for the right side. Rotated −90° about its bottom-left
		// corner, its length points downward, so starting at y = sizeRight it reaches down to
		// about y = 0.
		right.setOrigin(Align.bottomLeft);
		right.setPosition(border.getWidth() - right.getHeight() * 0.57551669f, sizeRight);
		right.setRotation(-90);

		ExtendedImage down = new ExtendedImage(singleton.getAssets().getRegion("border_bottom"));
		float sizeDown = border.getWidth() * 0.843f;
		down.setSize(sizeDown, sizeDown * 0.21877891f);
		down.setPosition(singleton.getPositions().getSidebar().size().x, -down.getHeight() * 0.6083f);

		
		ExtendedImage up = new ExtendedImage(singleton.getAssets().getRegion("border_top"));
		float sizeUp = border.getWidth();
		up.setSize(sizeUp, sizeUp * 0.18533991f);
		up.setPosition(0, border.getHeight());

		// The eyes start at scale 0 and fully clear, so they stay invisible until
		// showFusionSpecial animates them.
		ExtendedImage eyeLeft = new ExtendedImage(singleton.getAssets().getRegion("slider_background"));
		eyeLeft.setSize(ActorLayout.getNormal(singleton).x / 4, ActorLayout.getNormal(singleton).x / 2.5f);
		eyeLeft.setOrigin(Align.center);
		eyeLeft.setScale(0,0);
		eyeLeft.setColor(Color.CLEAR);
		eyeLeft.values.setBlend(true);
		
		ExtendedImage eyeRight = new ExtendedImage(singleton.getAssets().getRegion("slider_background"));
		eyeRight.setSize(ActorLayout.getNormal(singleton).x / 3, ActorLayout.getNormal(singleton).x / 2);
		eyeRight.setOrigin(Align.center);
		eyeRight.setScale(0,0);
		eyeRight.setColor(Color.CLEAR);
		eyeRight.values.setBlend(true);	
		
		// The eyes are centred on points at fixed fractions of the left and top bars, so they
		// follow those bars when the frame size changes.
		eyeLeft.setPosition(left.getX() + left.getWidth() / 1.046f - eyeLeft.getWidth() / 2, left.getY() + left.getHeight() / 1.0185f - eyeLeft.getHeight() / 2);
		eyeRight.setPosition(up.getX() + up.getWidth() / 1.4314f - eyeRight.getWidth() / 2, up.getY() + up.getHeight() / 1.2629f - eyeRight.getHeight() / 2);
		
		// These names are the lookup keys used by both game screens; renaming one leaves the
		// matching field null.
		left.setName("borderLeft");
		right.setName("borderRight");
		down.setName("borderBottom");
		up.setName("borderTop");
		eyeLeft.setName("eyeLeft");
		eyeRight.setName("eyeRight");	
		
		up.setColor(Color.LIGHT_GRAY);
		left.setColor(Color.LIGHT_GRAY);
		down.setColor(Color.LIGHT_GRAY);
		right.setColor(Color.LIGHT_GRAY);
 
		
		// The right bar is shown only when the frame's right edge lies inside the screen width.
		right.setVisible(border.getRight() < SingletonAbstract.screenWidth);
		border.addActor(left);
		border.addActor(right);
		border.addActor(down);
		border.addActor(up);
		border.addActor(eyeLeft);
		border.addActor(eyeRight);
		
		return border;
	}	


	@Override
	public void showFusionSpecial(boolean animate, float originX, float originY, int column, int position, int size, float maxAnimationTime) {
		super.showFusionSpecial(animate, originX, originY, column, position, size, maxAnimationTime);
		// After the base fusion effect, adds the classic eye flash and, for positions above 5, the
		// border fire.
		showFusionSpecial(column, position, layerEmitter, eyeLeftImage, eyeRightImage);
	}
}
