/*
 * Test screen that shows the sand background image with a simple sand simulation over the upper
 * half of the screen. Sand falls from two sources, which are started at once in the constructor.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.SandSimSimple;

public class ScreenTestBackground extends ScreenAbstract {
    public ScreenTestBackground(GameAbstract ga) {
        super(ga, SceneType.SCENE_TESTBACKGROUND);
        // full screen background
        final Singleton singleton = Singleton.getInstance();
        final Image bg = new Image(singleton.getAssets().getRegion("sand_background"));
        bg.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        // In portrait the image width is set to 16:9 of the screen height; at height 1920 it
        // becomes about 3413 px wide and runs past the right edge.
        if (!SingletonAbstract.landscape)
            bg.setWidth(SingletonAbstract.screenHeight * 1.7777778F);
        // One tenth of unitWidth, kept between 2 and unitWidth; unitWidth 50 gives 5, unitWidth 15
        // gives 2.
        final float sandSize = MathUtils.clamp(SingletonAbstract.unitWidth / 10F, 2F, SingletonAbstract.unitWidth);
        final SandSimSimple sim = new SandSimSimple(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight / 2, sandSize, 2F / 100F);
        // Its y is the screen height minus the simulation's half height, so it fills the top half.
        sim.setPosition(0, SingletonAbstract.screenHeight - SingletonAbstract.screenHeight / 2);
        sim.addSandSources(2, sandSize, 12F, 60F);
        sim.startSources();

        stage.addActor(bg);
        stage.addActor(sim);
    }
}
