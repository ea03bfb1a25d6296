/*
 * Physics-mode version of the classic screen. It builds the same layers, border and stage order as
 * ScreenGameClassic, but uses LayerObjectsPhysics and sizes the border from the full grid height
 * of the current difficulty data. For the zodiac style it starts the gravity star animation.
 * Fusion flashes and headline sizing go to ScreenGameClassic's static helpers, fed with this
 * screen's emitter, eyes and the gravity playfield's top form.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;
import de.belladex.magicalchemist.physics.ScreenGamePhysics;
import de.belladex.magicalchemist.styles.StyleClassicCrystal;
import de.belladex.magicalchemist.styles.StyleClassicZodiac;
import app.util.ActorLayout;

public class ScreenGameClassicPhysics extends ScreenGamePhysics {

	public final ExtendedImage borderLeftImage, borderRightImage, borderTopImage, borderBottomImage, eyeLeftImage, eyeRightImage;

	public ScreenGameClassicPhysics(GameAbstract game) {
		super(game);

		//Classic specific Layers
		layerScore = new LayerScoreClassic(this);
		layerEmitter = new LayerEmitterClassic(this);
		layerObjects = new LayerObjectsPhysics(this);

		bigObject = new BigObjectClassic(this, sidebar.infoObjects[0].size);

		// Unlike the classic screen, the height uses every grid row, and the grid comes from
		// Difficulty.getCurrentData instead of the saved level preference.
		borderActor = ScreenGameClassic.buildBorder(Difficulty.getCurrentData().gridSize.x * ActorLayout.getNormal(singleton7).x,
				Difficulty.getCurrentData().gridSize.y * ActorLayout.getNormal(singleton7).x);
		borderLeftImage = borderActor.findActor("borderLeft");
		borderRightImage = borderActor.findActor("borderRight");
		borderTopImage = borderActor.findActor("borderTop");
		borderBottomImage = borderActor.findActor("borderBottom");
		eyeLeftImage = borderActor.findActor("eyeLeft");
		eyeRightImage = borderActor.findActor("eyeRight");


		background = singleton7.getStyles().getGameBackground(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND), this);

		// Same draw order as the classic screen: actors added later are drawn on top.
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
		nova.addAction(forever(rotateBy(-360f, 30f)));

		// As in the classic screen, the casts assume the current object style matches the IMAGO
		// preference.
		if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesClassic.StyleNames.ZODIAC.index) {
			((StyleClassicZodiac) singleton7.getStyles().getCurrentObjectStyle()).animateStarsInitGravity(layerObjects);
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesClassic.StyleNames.CRYSTAL.index) {
			((StyleClassicCrystal) singleton7.getStyles().getCurrentObjectStyle()).blink(layerObjects);
		}

		// Called last, so the layers and border above already exist.
		initGame();
	}

	@Override
	public Actor getBorderLeft() {
		return borderLeftImage;
	}

	@Override
	public Actor getBorderTop() {
		return borderTopImage;
	}

	@Override
	public void showFusionSpecial(boolean animate, float originX, float originY, int column, int position, int size, float maxAnimationTime) {
		super.showFusionSpecial(animate, originX, originY, column, position, size, maxAnimationTime);
		// Passes this screen's own eyes and emitter, so the flash and fire run on the physics
		// border.
		ScreenGameClassic.showFusionSpecial(column, position, layerEmitter, eyeLeftImage, eyeRightImage);
	}

	@SuppressWarnings("Duplicates")
	@Override
	public void sizeSun(boolean scoreChanged) {
		super.sizeSun(scoreChanged);
		// Uses the gravity playfield's highest form, whereas the classic screen reads the standard
		// playfield.
		ScreenGameClassic.sizeSun(scoreChanged, headline, singleton7.getPlayfieldDataGravity().getMaxform());
	}

}
