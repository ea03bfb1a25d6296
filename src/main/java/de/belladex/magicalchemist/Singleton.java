/*
 * Holds one shared instance that creates and hands out the game's helper objects, narrowing the
 * base class's fields to this game's types through casting getters. initClasses builds the two
 * playfields, prefs, buttons, achievements and parental gate. The static gameMode then picks which
 * playfield getPlayfieldData returns, and startNewGame and startGravityGame set that mode before
 * opening their screens. changeOrientation redoes layout-dependent state after a resize and, when
 * forced, rebuilds the current screen.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ParentalGate;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenShotAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.physics.PlayfieldDataGravity;

public class Singleton extends SingletonAbstract {


    public enum GAMEMODE {
        NORMAL,
        GRAVITY
    }

    /**
     * Set by the two start methods below; while it is still null, getPlayfieldData falls through
     * to the standard playfield.
     */
    public static GAMEMODE gameMode;

    public PlayfieldData playfieldStd;
    public PlayfieldDataGravity playfieldGravity;
    public ParentalGate parentalGate;
    public StylesAbstractLocal styles;

    public ScreenHelper screenHelper;

    // This will only get initialized once the getInstance method is called
    public static class SingletonHelper {
        public static final Singleton instance = new Singleton();

        private SingletonHelper() {}
    }

    // Now getInstance() simply returns the instance without worrying about thread safety
    public static Singleton getInstance() {
        return SingletonHelper.instance;
    }

    @Override
    public void changeOrientation(ScreenAbstract screen, GameAbstract game, ScreenAbstract.SceneType sceneType) {
        // Defaults to a forced change, which clears the stage and reloads the scene.
        changeOrientation(screen, game, sceneType, true);
    }

    /**
     * The steps run in a fixed order: the resolution is read from the game stage's viewport,
     * positions are reinitialised, pooled nine-patches are dropped, the banner is rotated unless
     * the ad-free purchase exists, and the message box is rebuilt except on the load scene. With
     * force false only this layout state is refreshed, and the current stage and screen are kept.
     */
    public void changeOrientation(ScreenAbstract screen, GameAbstract game, ScreenAbstract.SceneType sceneType, boolean force) {

        if (force)
            screen.stage.clear();
        // Set on every call, forced or not.
        ScreenGameBase.initialized = true;

        getResolution((ScreenViewport) game.stage.getViewport());

        getPositions().init();

        getAssets().clearPooledNinePatch();

        if (!getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE))
            getAdHandler().rotateBanner();

        if (messageStage != null) {
            if (screen.sceneType != ScreenAbstract.SceneType.SCENE_LOAD) {
                resetMessageBox(game);
            }
        }
        game.resizeTransitionStage();

        // portrait die Hauptmenüs neu laden
        if (force) {
            // The load scene is never rebuilt here, so a resize during loading only refreshes
            // layout state.
            if (screen.sceneType != ScreenAbstract.SceneType.SCENE_LOAD) {

                if (gameVersion == GameVersions.SPRINGTIME)
                    game.setNewScreen(sceneType, true);
                else
                    game.showNewScreenWithTransition(sceneType);            // portrait die Hauptmenüs neu laden

            }
        }
    }

    @Override
    public Achievements getAchievements() {
        return achievements;
    }

    @Override
    public Assets getAssets() {
        // These getters cast the base-class fields to this game's types; each assumes the base
        // holds instances of those subclasses, and otherwise throws a ClassCastException when
        // called.
        return (Assets) assets;
    }

    @Override
    public Buttons getButtons() {
        return buttons;
    }

    @Override
    public AssetsFonts getFonts() {
        return (AssetsFonts) fonts;
    }

    @Override
    public MessageStage getMessageBox() {
        return (MessageStage) messageStage;
    }

    @Override
    public Positions getPositions() {
        return (Positions) positions;
    }

    @Override
    public Prefs getPrefs() {
        return prefs;
    }

    @Override
    public Purchases getPurchases() {
        return (Purchases) purchases;
    }

    @Override
    public AssetsSounds getSounds() {
        return (AssetsSounds) sounds;
    }

    @Override
    public StylesAbstractLocal getStyles() {
        return styles;
    }

    public ScreenHelper getHelper() {
        return screenHelper;
    }

    public PlayfieldDataInterface getPlayfieldData() {
        // Any mode other than GRAVITY, including a null mode, yields the standard playfield.
        if (gameMode == GAMEMODE.GRAVITY)
            return playfieldGravity;
        return playfieldStd;
    }

    public PlayfieldDataGravity getPlayfieldDataGravity() {
        return playfieldGravity;
    }

    public PlayfieldData getPlayfieldDataStd() {
        return playfieldStd;
    }

    @Override
    public ScreenShotAbstract getScreenShot() {
        // Creates a new ScreenShot on every call rather than reusing one.
        return new ScreenShot();
    }

    @Override
    public void initClasses() {
        // The base setup runs first, then this game's objects are created on top of it.
        super.initClasses();

        playfieldStd = new PlayfieldData();
        playfieldGravity = new PlayfieldDataGravity();

        prefs = new Prefs();

        buttons = new Buttons();
        achievements = new Achievements();

        // The gate is given the running application listener, which must be a GameAbstract for the
        // cast to hold.
        parentalGate = new ParentalGate((GameAbstract) Gdx.app.getApplicationListener());

        ScreenMenu.menuLocked = true;
    }

    @Override
    public void resetMessageBox(GameAbstract game) {
        //remember current text
        String currentText = "";
        // Both texts default to empty when no message box exists yet, so the first call creates a
        // blank one.
        String lastText = "";
        if (messageStage != null) {
            currentText = messageStage.currentText;
            lastText = messageStage.lastText;
            // The old stage is disposed only after its texts have been copied, so the new box
            // carries them over.
            messageStage.dispose();
        }

        messageStage = new MessageStage(game.stage.getViewport(), game.stage.getBatch(), getFonts().getClearTextStyle(), currentText, lastText);
    }

    public final void startNewGame(boolean showAd) {
        // The mode is set before the ad check, so even an early return leaves NORMAL selected.
        gameMode = Singleton.GAMEMODE.NORMAL;
        // When showAd is set and the standard playfield's undo counter check returns false,
        // nothing further happens: no achievement, no reset and no screen change.
        if (showAd && !getPlayfieldDataStd().undoSystem.checkCounter())
            return;
        getAchievements().add(Achievements.REQUIREMENTLOCAL.NEWGAME);
        // Playfield defaults are reset before the game screen opens, so the new screen starts from
        // them.
        playfieldStd.initDefaults();

        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME);

    }

    public final void startGravityGame(boolean showAd) {
        gameMode = GAMEMODE.GRAVITY;
        // This check also reads the standard playfield's undo system; when it returns false the
        // gravity game is neither initialised nor shown, though the mode is already GRAVITY.
        if (showAd && !getPlayfieldDataStd().undoSystem.checkCounter())
            return;
        // starte neues Level
        playfieldGravity.initGame();

        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_GRAVITY);
    }

    @Override
    public void switchLanguage() {
        super.switchLanguage();
        // Levels are initialised again once the base language switch has completed.
        Difficulty.initLevels();
    }
}
