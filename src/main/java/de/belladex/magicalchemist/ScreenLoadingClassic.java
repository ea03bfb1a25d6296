/*
 * Lays out the classic loading screen and returns the default panel to the abstract loading
 * screen. The panel is placed at half the screen height. When the named sun actor exists, it snaps
 * to 30% and scales back up, and the nova actor, if present, zooms from 30% to full size over two
 * seconds. A gold progress label sits centred beneath the panel and starts at "0%".
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenLoadingAbstract;
import de.belladex.hasi.SingletonAbstract;

import app.util.ActorLayout;

class ScreenLoadingClassic extends ScreenLoadingAbstract {
	public ScreenLoadingClassic(GameAbstract _game) {
		super(_game, false);
	}

	@Override
	public final Group buildLayout() {
		final Group logoGroup = Singleton.getInstance().getHelper().createDefaultPanel();
		logoGroup.setPosition(logoGroup.getX(), SingletonAbstract.screenHeight / 2f);

		stage.addActor(logoGroup);

		final Actor sun = logoGroup.findActor("headlineSun");
		if (sun != null) {
			sun.addAction(sequence(scaleTo(0.3f, 0.3f), forever(scaleTo(1f, 1f, 1f))));

			// The nova is only looked up and animated when the sun was found.
			if (logoGroup.findActor("headlineNova") != null)
				logoGroup.findActor("headlineNova").addAction(sequence(scaleTo(0.3f, 0.3f), scaleTo(1f, 1f, 2f)));
		}

		// The font scale makes the label three unit scales tall. For example, a unitScale of 10
		// and a font line height of 60 give 30 / 60 = 0.5.
		final float neededLabelHeight = SingletonAbstract.unitScale * 3;
		final float scaling = neededLabelHeight / singleton.getFonts().getScoreTextStyle().font.getLineHeight();
		// The label's top edge sits one unit scale below the panel's y position.
		final float labelYPosition = logoGroup.getY() - SingletonAbstract.unitScale;

		// The label is built with "100%" so its size and centred x position come from the longest
		// text it will show; only then is it reset to "0%".
		progressLabel = new ExtendedLabel("100%", singleton.getFonts().getScoreTextStyle(), scaling, false, 16);
		progressLabel.setColor(DefinedColors.GOLD);
		progressLabel.setPosition(ActorLayout.labelEdgeOffset(progressLabel, 2, SingletonAbstract.screenWidth / 2f), labelYPosition - progressLabel.getHeight());
		progressLabel.setText("0%");
		stage.addActor(progressLabel);

		return logoGroup;
	}
}
