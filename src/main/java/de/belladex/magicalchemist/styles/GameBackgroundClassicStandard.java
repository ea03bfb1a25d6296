/*
 * Builds a classic background from a blue image and a half-transparent flames image, both
 * stretched to the screen, and tints the game screen's four border images to white at 20% alpha.
 * playfieldToBlack recolors both layers from the current maxform: higher forms darken and shift
 * the blue layer and tint the flames with the layer emitter's color for that form. sizeSun zooms
 * the blue layer when maxform reaches 12.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameClassic;
import de.belladex.magicalchemist.ScreenGameClassicPhysics;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundClassicStandard extends GameBackgroundAbstract {

    public final Image blueImage;
    public final ExtendedImage flamesImage;
    /**
     * Kept so that playfieldToBlack can read the emitter colors from the screen's layer emitter.
     */
    public final ScreenGameInterface gameScreen;

    public GameBackgroundClassicStandard(ScreenGameInterface sgi) {
        gameScreen = sgi;
        blueImage = new Image(singleton.getAssets().getRegion("background_blue"));
        blueImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        // A centered origin makes the sizeSun scale actions grow the image around the middle of
        // the screen.
        blueImage.setOrigin(Align.center);
        flamesImage = new ExtendedImage(singleton.getAssets().getRegion("background_flames"));

        flamesImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        flamesImage.setOrigin(Align.center);
        flamesImage.setColor(1, 1, 1, .5f);
        Color borderColor = DefinedColors.withAlpha(DefinedColors.WHITE, 0.2f);
        // The two screen classes name their border images differently. Only the exact
        // ScreenGameClassicPhysics class takes the first branch; every other class is cast to
        // ScreenGameClassic.
        if (sgi.getClass() == ScreenGameClassicPhysics.class) {
            ScreenGameClassicPhysics gameScreen = (ScreenGameClassicPhysics) sgi;
            gameScreen.borderTopImage.setColor(borderColor);
            gameScreen.borderLeftImage.setColor(borderColor);
            gameScreen.borderBottomImage.setColor(borderColor);
            gameScreen.borderRightImage.setColor(borderColor);
        } else {
            ScreenGameClassic gameScreen = (ScreenGameClassic) sgi;
            gameScreen.borderTopImg.setColor(borderColor);
            gameScreen.borderLftImg.setColor(borderColor);
            gameScreen.borderBottomImg.setColor(borderColor);
            gameScreen.borderRightImg.setColor(borderColor);
        }
        addActor(blueImage);
        addActor(flamesImage);
    }

    @Override
    public void playfieldToBlack(boolean animate, boolean playfieldAnimation) {
        // With playfieldAnimation the tint applies immediately; otherwise it fades in over five
        // seconds.
        float time;
        if (playfieldAnimation) {
            time = 0;
        } else {
            time = 5;
        }
        // The factor is about 1/11, mapping maxform 1 to 12 onto 0 to 1. Maxform 1 leaves the blue
        // image white-tinted, maxform 12 gives (0.4, 0.2, 0.7), and maxform 6 gives about (0.73,
        // 0.64, 0.86).
        float percentile = (singleton.getPlayfieldData().getMaxform() - 1) * 0.09090909f;
        blueImage.addAction(Actions.color(new Color(1 - percentile * 0.6f, 1 - percentile * 0.8f
                , 1 - percentile * 0.3f, 1), time));

        // Flames are retinted only from maxform 2 upward. The emitter color is copied before
        // adding 0.3 to each RGB channel, so the shared array entry stays unchanged. Alpha is the
        // percentile clamped to 0.5 to 1, so maxform 2 gives 0.5 and maxform 12 gives 1.
        if (singleton.getPlayfieldData().getMaxform() > 1) {
            Color gameBackgroundColor = new Color(gameScreen.getLayerEmitter().emitterColors[singleton.getPlayfieldData().getMaxform()]).add(.3f, .3f, .3f, 0);
            flamesImage.addAction(Actions.color(new Color(gameBackgroundColor.r
                    , gameBackgroundColor.g, gameBackgroundColor.b,
                    MathUtils.clamp(percentile, 0.5f, 1)), time));
        }
    }

    @Override
    public void sizeSun(boolean animate) {
        // This runs only at maxform 12 and only when animate is set: the image scales to 4x over
        // six seconds, then back to 1x over two seconds.
        if (singleton.getPlayfieldData().getMaxform() == 12 && animate) {
            blueImage.addAction(Actions.sequence(Actions.scaleTo(4, 4, 6), Actions.scaleTo(1, 1, 2)));
        }
    }
}
