/*
 * Load-type screen that builds a headline panel over a black, offset copy of itself, on top of a
 * faint background and the menu background. On the first render after the assets report an update,
 * it saves a screenshot named "menu-de" and asks the app to exit.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenShotFactory;
import de.belladex.hasi.SingletonAbstract;

class ScreenTest extends ScreenAbstract {

    /**
     * Makes sure the capture happens once, since exit is only requested and further frames may
     * still render.
     */
    public boolean screenshotTaken;

    public ScreenTest(GameAbstract ga) {
        super(ga, SceneType.SCENE_LOAD);
        Singleton singleton = Singleton.getInstance();

        screenshotTaken = false;

        // Called in the constructor, so the screen counts as already transitioned.
        screenTransitionFinish();
        final Group sceneHeadline = singleton.getHelper().createDefaultPanel();
        sceneHeadline.setPosition(sceneHeadline.getX(), SingletonAbstract.screenHeight / 2F);
        sceneHeadline.findActor("headlineSun").setScale(1);
        sceneHeadline.findActor("headlineNova").setScale(0.4F);

        final Group sceneHeadlineShadow = singleton.getHelper().createDefaultPanel();
        // The shadow is offset right by screenWidth/360 and down by screenWidth/640; at width 1080
        // that is 3 px and 1.6875 px.
        sceneHeadlineShadow.setPosition(sceneHeadline.getX() + SingletonAbstract.screenWidth / 360F, SingletonAbstract.screenHeight / 2F - SingletonAbstract.screenWidth / 640F);
        sceneHeadlineShadow.findActor("headline").setColor(0, 0, 0, 1);
        sceneHeadlineShadow.findActor("headlineSun").setScale(1.5F);
        sceneHeadlineShadow.findActor("headlineNova").setScale(0);

        final Actor dim = singleton.getHelper().createBackgroundImage();
        // Only 10 % opacity, so it barely shows under the menu background.
        dim.setColor(1, 1, 1, 0.10F);

        final ExtendedImage background = new ExtendedImage(this.singleton.getAssets().getRegion("menu_background"));
        background.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        background.setColor(1, 1, 1, 1);
        background.values.setBlend(true);

        stage.addActor(dim);
        stage.addActor(background);
        stage.addActor(sceneHeadlineShadow);
        stage.addActor(sceneHeadline);
    }

    @SuppressWarnings("all")
    @Override
    public void render(float delta) {
        // The stage is drawn before the capture, so the saved image holds this frame.
        super.render(delta);

        if (singleton.getAssets().getUpdate() && !screenshotTaken) {
            screenshotTaken = true;
            ScreenShotFactory.saveScreenshot("menu-de");
            Gdx.app.exit();
        }
    }
}
