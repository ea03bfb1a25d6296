/*
 * Base libGDX game that boots the app and switches scenes. create sets up the stage and input
 * multiplexer, loads prefs, registers one-time and subscription offers with the purchase managers,
 * prepares the font packer and music slots, and then opens the loading scene. setNewScreen
 * disposes the old screen and may send game scenes to a trial or interstitial scene through
 * checkGameScreen. It then unloads unneeded texture packs, queues the needed ones, and sets
 * SingletonAbstract.flag when a load fails. While that flag is set, showSceneDeferred retries
 * through DelayedSceneTask until render clears it. showScene calls the abstract setter for the
 * scene and rebuilds the input processor order.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.hasi.ScreenAbstract.SceneType;

import java.util.Iterator;

public abstract class GameAbstract extends Game {
    /**
     * Filled while the superclass constructor runs, before subclass fields are initialised, so a
     * subclass getSingleton must not depend on its own instance fields.
     */
    public final SingletonAbstract singleton = getSingleton();
    /**
     * Set once by dispose; it makes a second dispose return at once and stops render from drawing
     * afterwards.
     */
    public boolean disposed;
    public Stage stage, overlayStage;
    public ScreenAbstract currentScreen;
    public ExtendedSpriteBatch spriteBatch;
    public InputMultiplexer inputMultiplexer;
    public GestureDetector gestureDetector;
    /**
     * render draws the overlay stage only while this is true and overlayStage exists.
     */
    public boolean overlayEnabled = false;

    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // postRunnable runs the ActionRunnable on the application thread at the start of the
            // next frame, not on the calling thread.
            Gdx.app.postRunnable(new ActionRunnable(GameAbstract.this, 0));
        }
    };

    @Override
    public void create() {
        // Catching BACK keeps the system from acting on the key itself, so the game's input
        // processors receive it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Has to run before getResolution below, which reads this stage's viewport, and before
        // showScene adds the stage to the multiplexer.
        setCurrentStage();
        // Created empty here; showScene clears and refills it on every scene change.
        inputMultiplexer = new InputMultiplexer();
        disposed = false;

        singleton.initClasses();

        (singleton.getPrefs()).loadData();

        final PurchasesAbstract purchases = singleton.getPurchases();
        final String storeKey = purchases.storeKey;

        // one-time purchases
        final PurchasesSingle purchasesSingle = purchases.singlePurchases;
        purchasesSingle.singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        final PurchaseManager singleManager = purchasesSingle.purchaseManager;
        // With no one-time purchase manager on this platform, no one-time offers are registered at
        // all.
        if (singleManager != null) {
            final PurchaseManagerConfig config = new PurchaseManagerConfig();
            config.addStoreParam(singleManager.storeName(), storeKey);
            final String undoId = purchasesSingle.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.UNDO);
            // An empty shop id means the option has no product on this store, so no offer is added
            // for it; only UNDO is consumable, and the others are entitlements.
            if (!undoId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(undoId).setType(OfferType.CONSUMABLE));
            }
            final String adfreeId = purchasesSingle.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.ADFREE);
            if (!adfreeId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(adfreeId).setType(OfferType.ENTITLEMENT));
            }
            final String levelId = purchasesSingle.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.LEVEL);
            if (!levelId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(levelId).setType(OfferType.ENTITLEMENT));
            }
            final String combinedId = purchasesSingle.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.COMBINED);
            if (!combinedId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(combinedId).setType(OfferType.ENTITLEMENT));
            }
            final String graphicsPackId = purchasesSingle.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.GRAPHICSPACK);
            if (!graphicsPackId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(graphicsPackId).setType(OfferType.ENTITLEMENT));
            }
            final String buyAllId = purchasesSingle.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.BUYALL);
            if (!buyAllId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(buyAllId).setType(OfferType.ENTITLEMENT));
            }
            // Each style set that has a name, is not free and is not named "standard" becomes an
            // entitlement whose identifier is the set name.
            for (final Object entry : (Array) purchasesSingle.singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE)) {
                final DataSet set = (DataSet) entry;
                if (!set.name.equals("standard") && !set.name.isEmpty() && !set.free) {
                    config.addOffer(new Offer().setIdentifier(set.name).setType(OfferType.ENTITLEMENT));
                }
            }
            // Promotion styles do not exclude "standard"; any non-free set with a name is offered.
            for (final Object entry : (Array) purchasesSingle.singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE_PROMOTION)) {
                final DataSet set = (DataSet) entry;
                if (!set.name.isEmpty() && !set.free) {
                    config.addOffer(new Offer().setIdentifier(set.name).setType(OfferType.ENTITLEMENT));
                }
            }
            for (final Object entry : (Array) purchasesSingle.singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND)) {
                final DataSet set = (DataSet) entry;
                if (!set.name.equals("standard") && !set.name.isEmpty() && !set.free) {
                    config.addOffer(new Offer().setIdentifier(set.name).setType(OfferType.ENTITLEMENT));
                }
            }
            // install is skipped when nothing was registered; the final true asks the manager to
            // fetch offer information automatically.
            if (config.getOfferCount() > 0) {
                singleManager.install(purchasesSingle.observer, config, true);
            }
        }

        // subscriptions
        final PurchasesAbo purchasesAbo = purchases.aboPurchases;
        purchasesAbo.singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        final PurchaseManager aboManager = purchasesAbo.purchaseManager;
        // Subscriptions use their own manager and config, with at most two offers, ABO and
        // ABOYEAR.
        if (aboManager != null) {
            final PurchaseManagerConfig config = new PurchaseManagerConfig();
            config.addStoreParam(aboManager.storeName(), storeKey);
            final String aboId = purchasesAbo.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.ABO);
            if (!aboId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(aboId).setType(OfferType.SUBSCRIPTION));
            }
            final String aboYearId = purchasesAbo.singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.ABOYEAR);
            if (!aboYearId.isEmpty()) {
                config.addOffer(new Offer().setIdentifier(aboYearId).setType(OfferType.SUBSCRIPTION));
            }
            if (config.getOfferCount() > 0) {
                aboManager.install(purchasesAbo.observer, config, true);
            }
        }

        // The cast relies on setCurrentStage having built the stage with a ScreenViewport.
        singleton.getResolution((ScreenViewport) stage.getViewport());
        final AssetsAbstract assets = singleton.getAssets();
        final AssetsFontsAbstract fonts = assets.game.getFonts();
        // Pages are 1024 wide, 2 px padded, without duplicated borders; the height doubles on
        // large screens, so screenSize 1080 gives 1024x1024 and 720 gives 1024x512.
        fonts.pixmapPacker = new PixmapPacker(1024, (SingletonAbstract.screenSize > 720 ? 2 : 1) * 512, Pixmap.Format.RGBA8888, 2,
                false, new PixmapPacker.GuillotineStrategy());
        assets.texturePool.setAssetsPaths();

        final AssetsSoundsAbstract sounds = singleton.getSounds();
        // Music slots 1 to 4; a slot is registered with a null player only when its path is
        // non-empty.
        for (int i = 1; i < 5; ++i) {
            if (!(AssetsSoundsAbstract.getMusicPath(i)).isEmpty()) {
                sounds.musicPaths.put(i, AssetsSoundsAbstract.getMusicPath(i));
                sounds.musicPlayers.put(i, null);
            }
        }

        (singleton.getAssets()).loadStartAssets();
        (singleton.getPositions()).init();
        // The two-argument overload always runs the transition path.
        setNewScreen(SceneType.SCENE_LOAD, false);
    }

    public final Runnable setNewScreenRunnable(final ScreenAbstract.SceneType type) {
        return new SceneSwitchRunnable(this, type, 0);
    }

    public abstract void setStartScreen();

    public void setScreenSandPainting() {

    }

    @Override
    public void setScreen(final Screen newScreen) {
        // The cast means every screen passed here must be a ScreenAbstract; render and showScene
        // read currentScreen instead of Game's screen field.
        currentScreen = (ScreenAbstract) newScreen;
        super.setScreen(newScreen);
    }

    public final void showSceneDeferred(final ScreenAbstract.SceneType type, final boolean bufferPanes) {
        // The flag is true after a failed texture load in setNewScreen; each task calls this
        // method again, so retries repeat every 0.033 s (about 30 per second) until render clears
        // the flag.
        if (SingletonAbstract.flag) {
            // retry shortly until the textures have finished loading
            Timer.schedule(new DelayedSceneTask(this, type, bufferPanes), 0.033F);
        } else {
            showScene(type, bufferPanes);
        }
    }

    public final void setNewScreen(final ScreenAbstract.SceneType type, final boolean bufferPanes) {
        setNewScreen(type, bufferPanes, true);
    }

    public abstract void resizeTransitionStage();

    public final void setNewScreen(ScreenAbstract.SceneType type, final boolean bufferPanes, final boolean withTransition) {
        // The outgoing screen is disposed before the target scene is even resolved.
        if (screen != null) {
            disposeScreen();
        }

        // Only game scenes pass the ad and trial gate, which may swap the type to SCENE_TRIAL or
        // SCENE_INTERSTITIAL.
        if (type == ScreenAbstract.SceneType.SCENE_GAME || type == ScreenAbstract.SceneType.SCENE_GAME_GRAVITY) {
            type = checkGameScreen(type);
        }
        // A null from an overriding checkGameScreen stops the switch here.
        if (type == null) {
            return;
        }

        if (SingletonAbstract.initialized) {
            // initialized survives only game, gravity, stars-level and interstitial scenes; any
            // other scene clears it. checkGameScreen routes trial users to the trial only while it
            // is false.
            if (type != ScreenAbstract.SceneType.SCENE_GAME &&
                    type != ScreenAbstract.SceneType.SCENE_GAME_GRAVITY &&
                    type != ScreenAbstract.SceneType.SCENE_STARS_LEVEL &&
                    type != ScreenAbstract.SceneType.SCENE_INTERSTITIAL) {
                SingletonAbstract.initialized = false;
            }
        }

        // Style purchases are rechecked only when initialized is false, but both style changes are
        // applied on every switch.
        if (!SingletonAbstract.initialized) {
            (singleton.getPurchases()).checkStylePurchases();
        }
        (singleton.getAssets()).changeImagoStyle((Integer) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO));
        (singleton.getAssets()).changeBackgroundStyle((Integer) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND));

        // unload textures the new scene does not need and load the ones it does
        boolean loadingFailed = false;
        final AssetsAbstract assets = getSingleton().getAssets();
        final AssetManager assetManager = assets.assetManager;
        if (assetManager != null) {
            final TexturePoolAbstract texturePool = assets.texturePool;
            final Array paths = new Array(16);
            // The needed set is the base packs (skipped for the loading scene), plus this scene's
            // entries in extraMap, plus any pending paths.
            if (type != ScreenAbstract.SceneType.SCENE_LOAD) {
                final Array basePaths = texturePool.packs;
                if (basePaths.size > 0) {
                    for (final Object path : basePaths) {
                        paths.add(texturePool.getPath((TexturePoolAbstract.PackPath) path));
                    }
                }
            }
            final ObjectMap scenePaths = texturePool.extraMap;
            if (scenePaths.containsKey(type)) {
                for (final TexturePoolAbstract.PackPath path : (TexturePoolAbstract.PackPath[]) scenePaths.get(type)) {
                    paths.add(texturePool.getPath(path));
                }
            }
            final Array extraPaths = texturePool.pending;
            if (extraPaths.size > 0) {
                paths.addAll(extraPaths);
            }
            // Pending paths are consumed here, so each one is loaded with the next switch only.
            extraPaths.clear();
            final SingletonAbstract poolSingleton = texturePool.singleton;
            for (final Object assetName : poolSingleton.getAssets().assetManager.getAssetNames()) {
                final String name = (String) assetName;
                final ObjectMap packFiles = texturePool.pathsByPack;
                // findKey searches by value, so this matches any loaded asset that is a known pack
                // file but not needed. Such a file is unloaded, and every pack mapped to it is
                // cleared.
                if (packFiles.findKey(name, false) != null && !paths.contains(name, false)) {
                    poolSingleton.getAssets().unload(name);
                    for (final Object packEntry : packFiles) {
                        final ObjectMap.Entry entry = (ObjectMap.Entry) packEntry;
                        if (((String) entry.value).equals(name)) {
                            texturePool.clearPack((TexturePoolAbstract.PackPath) entry.key);
                        }
                    }
                }
            }
            if (paths.size > 0) {
                for (final Object path : paths) {
                    // A false result from any loadTexture marks the whole switch as failed, which
                    // turns on the retry loop through SingletonAbstract.flag.
                    if (!poolSingleton.getAssets().loadTexture((String) path)) {
                        loadingFailed = true;
                    }
                }
            }
            // Only the loading scene blocks until every queued asset has loaded; other scenes do
            // not wait here.
            if (type == ScreenAbstract.SceneType.SCENE_LOAD) {
                assetManager.finishLoading();
            }
        }
        // Overwritten on each switch, so a later successful switch also clears an earlier failure.
        SingletonAbstract.flag = loadingFailed;

        if (withTransition) {
            // With a transition, the scene is shown through a runnable posted for the next frame;
            // otherwise it is shown now or deferred.
            Gdx.app.postRunnable(new SceneTransitionRunnable(this, type, bufferPanes));
        } else {
            showSceneDeferred(type, bufferPanes);
        }
    }

    public final void showScene(SceneType sceneType, final boolean resetState) {
        switch (sceneType) {
            case SCENE_GAME:
                setGameScreen();
                break;
            // Resolves the scene stored by checkGameScreen before the trial: SCENE_GAME gives the
            // normal game screen, and any other value falls through to the physics screen. The
            // reassigned type is also what loadCacheObjects and the posted runnable receive.
            case SCENE_GAME_INSTANTLY:
                sceneType = ScreenTrialAbstract.sceneType2;
                if (sceneType == SceneType.SCENE_GAME) {
                    setGameScreen();
                    break;
                }
                // any other stored scene continues with the physics screen
            case SCENE_GAME_GRAVITY:
                setGameScreenPhysics();
                break;
            case SCENE_TUTORIAL:
                setTutorialScreen();
                break;
            case SCENE_CREDITS:
                setCreditsScreen();
                break;
            case SCENE_HIGHSCORE:
                setHighscoreScreen();
                break;
            case SCENE_CHECKSCORES:
                setCheckScoresScreen();
                break;
            case SCENE_OPTIONS:
                setOptionsScreen();
                break;
            case SCENE_PURCHASE:
                setPurchaseScreen();
                break;
            case SCENE_STYLES:
                setStylesScreen();
                break;
            case SCENE_TIPS:
                setTipsScreen();
                break;
            case SCENE_CONSENT:
                // The consent screen is given the scene type stored in
                // ScreenConsentAbstract.lastSceneType.
                setConsentScreen(ScreenConsentAbstract.lastSceneType);
                break;
            case SCENE_LOAD:
                setLoadingScreen();
                break;
            case SCENE_PROMOTION:
                setPromotionScreen();
                break;
            case SCENE_TRIAL:
                setTrialScreen();
                break;
            case SCENE_SANDPAINTING:
                setScreenSandPainting();
                break;
            case SCENE_TEST:
                // Both test scenes clear the shared stage before building their screen.
                stage.clear();
                setTestScreen();
                break;
            case SCENE_TESTBACKGROUND:
                stage.clear();
                setTestBackgroundScreen();
                break;
            // Screenshot scenes set no new screen but still load cache objects and rebuild input
            // below.
            case SCENE_SCREENSHOTFUNKTIONSGRAFIK:
            case SCENE_SCREENSHOTTITLE:
                break;

            case SCENE_INTERSTITIAL: {
                setScreen(new ScreenInterstitial(this));
                break;
            }

            default: {
                // By default any scene not listed here opens the menu.
                otherScreenTypes(sceneType);
                break;
            }
        }

        (singleton.getAssets()).loadCacheObjects(sceneType);

        // Processors are tried in insertion order and the multiplexer stops at the first that
        // handles an event. The message box therefore sees input before the debug stage, gestures,
        // the stage and the screen, and processors from the previous scene are dropped.
        inputMultiplexer.clear();
        final MessageStageAbstract messageBox;
        if ((messageBox = singleton.getMessageBox()) != null) {
            inputMultiplexer.addProcessor(messageBox);
        }
        if ((singleton.getHasiDebug()).isDebug()) {
            inputMultiplexer.addProcessor((singleton.getHasiDebug()).getStage());
        }
        if (gestureDetector != null) {
            inputMultiplexer.addProcessor(gestureDetector);
        }

        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(currentScreen);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // This SceneTransitionRunnable takes the reset flag first and the resolved scene type
        // second, and runs on the next frame.
        Gdx.app.postRunnable(new SceneTransitionRunnable(this, resetState, sceneType));
    }

    public abstract void setPurchaseScreen();

    public abstract void setOptionsScreen();

    public abstract void setCheckScoresScreen();

    public abstract void setTutorialScreen();

    public abstract void setTrialScreen();

    public abstract void setTipsScreen();

    public abstract void setStylesScreen();

    public abstract void setPromotionScreen();

    public abstract void setMenuScreen();

    public abstract void setLoadingScreen();

    public abstract void setHighscoreScreen();

    public abstract void setGameScreenPhysics();

    public abstract void setGameScreen();

    public abstract void setCreditsScreen();

    public abstract void setConsentScreen(final SceneType lastSceneType);

    /**
     * Ad-free users always get the requested scene. Otherwise adCount rises on every game entry,
     * while the checks use the value from before the increment.
     */
    public SceneType checkGameScreen(final SceneType sceneType) {
        if (!(singleton.getPurchases().isAdfree())) {
            singleton.getAdHandler().init();
            final int previousAdCount = PrefsAbstract.adCount;
            PrefsAbstract.adCount = previousAdCount + 1;
            if ((singleton.getPurchases()).isTrial()) {
                // Trial users see the trial scene only while initialized is false; the requested
                // scene is kept in sceneType2 for SCENE_GAME_INSTANTLY.
                if (!SingletonAbstract.initialized) {
                    PrefsAbstract.trCount++;
                    ScreenTrialAbstract.sceneType2 = sceneType;
                    return SceneType.SCENE_TRIAL;
                }
            } else {
                singleton.getAdHandler().showATT();
                // Neither consent prompts nor interstitials are considered until the previous
                // count reaches the ASK_CONSENT threshold.
                if (previousAdCount >= PrefsAbstract.ADCONDS.ASK_CONSENT.threshold) {
                    if (!(singleton.getAdHandler().canShowAds())) {
                        if (!(singleton.getAdHandler().isConsentQueried())) {
                            singleton.getAdHandler().showUMP();
                        } else {
                            // With consent already queried but ads not allowed, ncCount runs 1 to
                            // 9 without a prompt, and on the tenth pass it reaches 10, resets to 0
                            // and shows UMP again.
                            PrefsAbstract.ncCount++;
                            if (PrefsAbstract.ncCount > 9) {
                                PrefsAbstract.ncCount = 0;
                                singleton.getAdHandler().showUMP();
                            } else if (previousAdCount >= PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold) {
                                // Before an interstitial, the count restarts at the RESET
                                // threshold and the requested scene is stored so the interstitial
                                // can continue to it.
                                PrefsAbstract.adCount = PrefsAbstract.ADCONDS.RESET.threshold;
                                ScreenInterstitial.nextScene = sceneType;
                                return SceneType.SCENE_INTERSTITIAL;
                            }
                        }
                    } else if (previousAdCount >= PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold) {
                        PrefsAbstract.adCount = PrefsAbstract.ADCONDS.RESET.threshold;
                        ScreenInterstitial.nextScene = sceneType;
                        return SceneType.SCENE_INTERSTITIAL;
                    }
                }
            }
        }
        return sceneType;
    }

    public void undoGamescreen(final SceneType sceneType) {
    }

    public abstract SingletonAbstract getSingleton();

    public void otherScreenTypes(final SceneType sceneType) {
        setMenuScreen();
    }

    @Override
    public void resize(final int width, final int height) {
        // In debug mode the debug stage is rebuilt for the new size.
        super.resize(width, height);
        if ((singleton.getHasiDebug()).isDebug()) {
            (singleton.getHasiDebug()).rebuildStage();
        }
    }

    public void removeGestureDetector(){
        // Removes, cancels and forgets the detector so the next showScene does not add it again; a
        // second call does nothing.
        if(gestureDetector!=null){
            inputMultiplexer.removeProcessor(gestureDetector);
            gestureDetector.cancel();
            gestureDetector=null;
        }
    }

    @Override
    public void pause() {
        final SingletonAbstract singleton;
        // Prefs are saved on every pause, when they exist.
        if ((singleton = this.singleton).getPrefs() != null) {
            singleton.getPrefs().saveData();
        }

        if ((singleton.getAdHandler()) != null) {
            (singleton.getAdHandler()).pause();
        }

        super.pause();
    }

    @Override
    public final void resume() {
        if ((singleton.getAdHandler()) != null) {
            (singleton.getAdHandler()).resume();
        }
        super.resume();
    }

    @Override
    public void dispose() {
        // The disposed flag makes repeated calls harmless and also stops render.
        if (disposed) {
            return;
        }

        disposed = true;

        singleton.getSounds().stopMusic(PrefsAbstract.initialState);

        // Game.dispose only hides the current screen, so the shared resources below are released
        // here.
        super.dispose();

        // Cached shader programs are disposed and the cache is emptied.
        if ((Shaders.programCache.size > 0)) {
            Iterator<ObjectMap.Entry<String, ShaderProgram>> itr;
            for (itr = Shaders.programCache.iterator(); itr.hasNext(); ) {
                final ShaderProgram object;
                if ((object = itr.next().value) != null) {
                    object.dispose();
                }
            }
            Shaders.programCache.clear();
        }

        singleton.getHasiDebug().dispose();
        if (overlayStage != null) {
            overlayStage.dispose();
        }
        if (stage != null) {
            stage.dispose();
        }
        if ((singleton.getMessageBox() != null)) {
            (singleton.getMessageBox()).dispose();
        }
        if ((singleton.getAssets() != null)) {
            (singleton.getAssets()).dispose();
        }
        if ((singleton.getPurchases() != null)) {
            (singleton.getPurchases()).dispose();
        }
        if (singleton.getAdHandler() != null) {
            (singleton.getAdHandler()).destroy();
        }
        // The stage was given this batch in setCurrentStage, so it does not dispose it; the batch
        // is released here.
        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }
        removeGestureDetector();
    }

    public void disposeScreen() {
        // Callers must check that screen is non-null; setNewScreen does so.
        screen.dispose();
    }

    @Override
    public void render() {
        if (disposed) {
            return;
        }
        // Each frame is cleared with the assets' current background colour.
        Gdx.gl.glClearColor(singleton.getAssets().getBackgroundColor().r, singleton.getAssets().getBackgroundColor().g, singleton.getAssets().getBackgroundColor().b, singleton.getAssets().getBackgroundColor().a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The screen is skipped once it is disposed, for example between disposal in setNewScreen
        // and the next setScreen.
        if (currentScreen != null && !currentScreen.disposed) {
            super.render();
        }

        // The overlay, message box and debug view are drawn after the screen, in that order, so
        // later ones appear on top.
        if (overlayEnabled && overlayStage != null) {
            overlayStage.act(Gdx.graphics.getDeltaTime());
            overlayStage.draw();
        }

        if (MessageStageAbstract.messageActive && singleton.getMessageBox() != null) {
            singleton.getMessageBox().act(Gdx.graphics.getDeltaTime());
            singleton.getMessageBox().draw();
        }

        if ((singleton.getHasiDebug()).isDebug()) {
            (singleton.getHasiDebug()).draw();
        }

        // Once the assets report an update, the flag is cleared, which ends the showSceneDeferred
        // retries.
        if (SingletonAbstract.flag && (singleton.getAssets()).getUpdate()) {
            SingletonAbstract.flag = false;
        }
    }

    public abstract void setTestScreen();

    public void setTestBackgroundScreen() {
    }

    public void setCurrentStage() {
        // The stage draws with this shared ExtendedSpriteBatch; dispose releases the batch itself.
        spriteBatch = new ExtendedSpriteBatch();
        stage = new Stage(new ScreenViewport(),spriteBatch);
    }

    public final void showNewScreenWithTransition(final SceneType sceneType) {
        fadeOut(sceneType);
    }

    public abstract void fadeOut(final SceneType sceneType);

    public abstract void fadeIn(final SceneType sceneType);

    public void initGestureDetector(GestureDetector.GestureListener gestureListener){
        // The new detector is only added to the multiplexer by the next showScene.
        gestureDetector=new GestureDetector(gestureListener);
    }
}
