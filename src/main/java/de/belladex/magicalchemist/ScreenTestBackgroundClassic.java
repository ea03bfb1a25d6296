/*
 * Classic game screen reduced to its backgrounds. It adds a second background for the current
 * background style and removes every game layer. Each frame it draws that background's shader on
 * top, but only for the MYSTICSHADER and GOLDENSEA backgrounds.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;

public class ScreenTestBackgroundClassic extends ScreenGameClassic {

    public final GameBackgroundAbstract background2;

    public ScreenTestBackgroundClassic(GameAbstract ga) {
        super(ga);

        // Picked once from the background style set at construction time.
        background2 = Singleton.getInstance().getStyles().getGameBackground(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND), this);

        stage.addActor(background2);

        borderActor.remove();
        headline.remove();
        layerObjects.remove();
        topBar.remove();
        sidebar.remove();
        layerScore.remove();
        layerEmitter.remove();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The shader is drawn after super.render, over the stage, and only for these two
        // backgrounds.
        if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesClassic.BackgroundNames.MYSTICSHADER.index || PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesClassic.BackgroundNames.GOLDENSEA.index) {
            Batch batch = stage.getBatch();
            background2.renderShader(batch, delta);
        }
    }

    @Override
    public void screenTransitionFinish() {
    }
}
