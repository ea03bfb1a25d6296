/*
 * Sets up the Classic edition of the game. The constructor hands the superclass Classic-specific
 * helpers, and each screen setter swaps in a Classic screen. setStartScreen builds an overlay
 * stage that shares the main stage's viewport and batch, and puts a full-screen black image, a sun
 * image and a transition emitter on it; resizeTransitionStage lays these out again. fadeOut fades
 * to black and then runs the scene-switch runnable, fadeIn fades back and runs refreshRunnable,
 * and undoGamescreen sweeps a taller black image up across the screen around a scene dispatch.
 * Every transition sets overlayEnabled to true.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GetLocale;
import de.belladex.hasi.NativeTextView;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.TexturePoolAbstract;

public class MagicAlchemistClassic extends MagicAlchemist {

    public static final int defaultIndex = 0;
    public Emitter undoEmitter;
    public Emitter transitionEmitter;
    public ExtendedImage sunImage;
    public ExtendedImage blackImage;

    static {
        // Runs when the class loads, so gameVersion already reads CLASSIC before any instance is
        // built and before shared code such as MessageStage branches on it.
        SingletonAbstract.gameVersion = SingletonAbstract.GameVersions.CLASSIC;
    }

    public MagicAlchemistClassic(GetLocale getLocale, AdHandler adHandler, NativeTextView androidTextView, PurchaseManager purchaseManagerAndroid, PurchaseManager purchaseManageriOs, String owner) {
        // Purchases wraps both store managers and the owner string; the remaining arguments are
        // new Classic helper objects, one for each concern.
        super(SingletonAbstract.GameVersions.CLASSIC, getLocale, adHandler, androidTextView, new Purchases(purchaseManagerAndroid, purchaseManageriOs, owner),
                new ScreenHelperClassic(), new AssetsClassic(), new ObjectStylesClassic(), new PositionsClassic(), new AssetSoundsClassic(), new AssetsFontsClassic());
    }

    @Override
    public final void setStartScreen() {
        // overlayStage works as the built-once flag, so a second call keeps the existing emitters,
        // images and stage.
        if (overlayStage != null) {
            return;
        }
        undoEmitter = new Emitter("undo", true);
        transitionEmitter = new Emitter("transition", false);
        sunImage = new ExtendedImage(singleton.getAssets().getRegion(TexturePoolAbstract.PackPath.PACK, "background_sonne2"));
        blackImage = new ExtendedImage(singleton.getAssets().getRegion(TexturePoolAbstract.PackPath.PACK, "black"));
        // The overlay reuses the main stage's viewport and batch, so its actors use the same
        // coordinates. It must exist before resizeTransitionStage runs, because that method
        // returns early while overlayStage is null.
        overlayStage = new Stage(stage.getViewport(), stage.getBatch());
        resizeTransitionStage();

    }

    @Override
    public final void setTestBackgroundScreen() {
        setScreen(new ScreenTestBackgroundClassic(this));
    }

    @Override
    public void setTutorialScreen() {
        // Seeds the standard playfield data before the tutorial screen is built: key 0 gets object
        // 1 at level 1, and key 1 gets object 1 at level 2.
        PlayfieldData curPlayfieldData = Singleton.getInstance().getPlayfieldDataStd();
        //tutorial bottles
        Integer zero = 1;
        Integer one = 1;
        Integer two = 2;
        curPlayfieldData.presetObjects.put(0, zero);
        curPlayfieldData.presetObjects.put(1, one);
        curPlayfieldData.presetObjectLevels.put(0, zero);
        curPlayfieldData.presetObjectLevels.put(1, two);
        setScreen(new ScreenTutorialClassic(this));
    }

    @Override
    public void fadeIn(ScreenAbstract.SceneType sceneType) {
        // Clearing any unfinished fade lets this one start from full opacity. Alpha then goes from
        // 1 to 0 over 0.5 s to reveal the new screen, and refreshRunnable runs afterwards.
        blackImage.clearActions();
        blackImage.setPosition(0, 0);
        blackImage.getColor().a = 1;
        blackImage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(refreshRunnable)));
        transitionEmitter.start();
        overlayEnabled = true;
    }

    @Override
    public void fadeOut(ScreenAbstract.SceneType sceneType) {
        // The checkscores scene skips the sun burst; every other scene grows the sun from the
        // current touch point.
        if (sceneType != ScreenAbstract.SceneType.SCENE_CHECKSCORES) {
            // Input coordinates are in pixels with y pointing down. Multiplying by units-per-pixel
            // converts them to world units, and y is flipped against screenHeight below.
            float worldTouchY = Gdx.input.getY() * ((ScreenViewport) stage.getViewport()).getUnitsPerPixel();
            float worldTouchX = Gdx.input.getX() * ((ScreenViewport) stage.getViewport()).getUnitsPerPixel();
            float screenTestheight=SingletonAbstract.screenHeight;

            // Half the sun size is subtracted so the image centres on the touch. Example: a
            // 20-unit sun, screenHeight 800, a touch at pixel y 100 and unitsPerPixel 1 give y =
            // 800 - 100 - 10 = 690.
            worldTouchX -= sunImage.getWidth() / 2;
            worldTouchY = screenTestheight - worldTouchY;
            worldTouchY -= sunImage.getHeight() / 2;
            if (worldTouchX != 0 && worldTouchY != 0) {
                sunImage.clearActions();
                sunImage.setScale(0.05f);
                sunImage.setPosition(worldTouchX, worldTouchY);
                sunImage.getColor().a = 1;
                // The sun grows from scale 0.05 to 0.5 over 0.5 s while fading out over 0.45 s, so
                // it turns fully transparent just before it reaches its final size.
                sunImage.addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.pow2Out), Actions.fadeOut(0.45f)));
            }
        }
        // undoGamescreen swaps in black_fade and a 1.25 vertical scale, so the plain black region
        // and a scale of 1 are restored before this fade.
        blackImage.setRegion(singleton.getAssets().getRegion("black"));
        blackImage.setScale(1);
        blackImage.clearActions();
        blackImage.setPosition(0, 0);
        blackImage.getColor().a = 0;
        // Alpha goes from 0 to 1 over 0.51 s, so the screen is fully covered before the runnable
        // from setNewScreenRunnable switches to sceneType.
        blackImage.addAction(Actions.sequence(Actions.fadeIn(0.51f), Actions.run(setNewScreenRunnable(sceneType))));
        transitionEmitter.start();
        overlayEnabled = true;
    }

    @Override
    public void resizeTransitionStage() {
        // Does nothing until setStartScreen has created the overlay.
        if (overlayStage == null) {
            return;
        }
        // After the stage is cleared, the actors are re-added with black first, so the sun and the
        // transition emitter draw above it. undoEmitter is not re-added here; undoGamescreen adds
        // it when it is needed.
        overlayStage.clear();
        undoEmitter.setBounds(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight / 2f, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        transitionEmitter.setBounds(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight / 2f, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        // The sun is 20 units square, and its origin is centred so the scale action in fadeOut
        // grows it around its middle.
        float size = SingletonAbstract.unitScale * 20;
        sunImage.setSize(size, size);
        sunImage.setOrigin(Align.center);
        sunImage.getColor().a = 0;
        blackImage.clearActions();
        blackImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        blackImage.setOrigin(Align.center);
        overlayStage.addActor(blackImage);
        overlayStage.addActor(sunImage);
        overlayStage.addActor(transitionEmitter);
    }

    @Override
    public void setGameScreen() {
        setScreen(new ScreenGameClassic(this));

    }

    @Override
    public void setGameScreenPhysics() {
        setScreen(new ScreenGameClassicPhysics(this));
    }

    @Override
    public void setLoadingScreen() {
        setScreen(new ScreenLoadingClassic(this));
    }

    @Override
    public void setMenuScreen() {
        setScreen(new ScreenMenuClassic(this));
    }

    @Override
    public void undoGamescreen(ScreenAbstract.SceneType sceneType) {
        undoEmitter.setDuration(1200);
        // The emitter starts half a screen below the bottom edge and moves to the centre over
        // 0.875 s, through the action added at the end of this method.
        undoEmitter.setPosition(SingletonAbstract.screenWidth / 2f, -SingletonAbstract.screenHeight / 2f);
        undoEmitter.start();
        // If the emitter is already on the stage, addActor takes it from its parent first, so it
        // moves to the top of the draw order instead of appearing twice.
        overlayStage.addActor(undoEmitter);

        blackImage.clearActions();
        blackImage.setRegion(singleton.getAssets().getRegion("black_fade"));
        blackImage.setScale(1, 1.25f);
        blackImage.getColor().a = 1;
        // Worked example: an 800-high image at scale 1.25 gives curheight 1000 and subheight (1000
        // - 800) / 2 = 100, and the image starts at y -1000, entirely below the screen.
        float standardheight = blackImage.getHeight();
        float curheight = standardheight * (blackImage.getScaleY());
        float subheight = (curheight - SingletonAbstract.screenHeight) / 2;
        blackImage.setPosition(blackImage.getX(), -curheight);
        overlayEnabled = true;
        // The image slides up to y 0 in 0.8 s, which covers the screen, and DispatchTask runs with
        // 3. It then slides to screenHeight + subheight in 0.8 s, after which MenuActionRunner
        // runs with 4.
        blackImage.addAction(Actions.sequence(Actions.moveTo(blackImage.getX(), 0, 0.8f),
                Actions.run(new DispatchTask(3, this, sceneType)),
                Actions.moveTo(blackImage.getX(), SingletonAbstract.screenHeight + subheight, 0.8f),
                Actions.run(new MenuActionRunner(this, 4))));
        float effectTime = 0.875f;
        undoEmitter.addAction(Actions.moveTo(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight / 2f, effectTime));
    }

}
