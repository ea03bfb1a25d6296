/*
 * Shared base for game screens. The constructor sets the position level, resets the static
 * initialized flag and builds the top bar, sidebar, ads layer and headline. Subclasses must assign
 * background, bigObject, layerEmitter, layerScore and borderActor before methods that use them
 * run. After the screen transition, the subclass's startGame runs, then ads start and the daily
 * reward is checked. iAmNotBusyAnymore keeps at most one delayed MenuActionRunner pending, and
 * undo clears all root actions.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayerAds;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;

public abstract class ScreenGameBase extends ScreenAbstract implements ScreenGameInterface {

    public final Singleton singleton7 = Singleton.getInstance();
    public final Group headline;
    public LayerEmitter layerEmitter;
    public LayerScore layerScore;
    public final Sidebar sidebar;
    public boolean finished;
    public final LayerAds layerAds;
    public BigObject bigObject;
    public GameBackgroundAbstract background;
    public Group borderActor;
    public final TopBar topBar;
    public SequenceAction busyAction;
    /**
     * Scratch vector shared by touch handlers to avoid allocating per event.
     */
    public final Vector3 touchVector = new Vector3();

    /**
     * Static, so it is shared by all game screens and reset to false by each new one.
     */
    public static boolean initialized;

    public ScreenGameBase(GameAbstract game, SceneType st) {
        super(game, st);

        // Gravity screens always use NORMAL positions, whatever level the prefs hold.
        if (st == SceneType.SCENE_GAME_GRAVITY) {
            singleton7.getPositions().changeLevel(Difficulty.LEVEL.NORMAL);
        } else {
            singleton7.getPositions().changeLevel(singleton7.getPrefs().level);
        }

        this.finished = false;

        new Vector2();
        initialized = false;
        topBar = new TopBar(game, this);
        sidebar = new Sidebar(this);
        layerAds = new LayerAds(this);

        headline = singleton7.getHelper().getHeadlineGame();
    }

    @Override
    public void changeOrientation(SceneType st) {

        // A finished game hands the orientation change to the singleton and then leaves through
        // goBack.
        if (finished) {
            singleton7.changeOrientation(this, game, st, false);
            goBack();
        } else {
            // Caps adCount at one below the interstitial threshold, e.g. threshold 5 and adCount 7
            // give 4; lower counts stay unchanged.
            PrefsAbstract.adCount = Math.min(PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold - 1, PrefsAbstract.adCount);
            super.changeOrientation(st);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        sidebar.dispose();
        bigObject.dispose();
    }

    @Override
    public BigObject getBigObject() {
        return bigObject;
    }

    public Group getBorderActor() {
        return borderActor;
    }

    @Override
    public Actor getBorderLeft() {
        return null;
    }

    @Override
    public Actor getBorderTop() {
        return null;
    }

    public LayerAds getLayerAds() {
        return layerAds;
    }

    @Override
    public LayerEmitter getLayerEmitter() {
        return layerEmitter;
    }

    @Override
    public LayerScore getLayerScore() {
        return layerScore;
    }

    @Override
    public Sidebar getSidebar() {
        return sidebar;
    }

    // replaces a pending delayed action with a new one
    public final void iAmNotBusyAnymore(float delay) {
        // Only one delayed action stays pending: each call removes the old one, so the delay
        // restarts from this call.
        if (busyAction != null) {
            stage.getRoot().removeAction(busyAction);
        }
        busyAction = Actions.sequence(Actions.delay(delay), Actions.run(new MenuActionRunner(this, 6)));
        stage.addAction(busyAction);
    }

    public final void initGame() {
        topBar.toFront();
        zoomPlayfield(true);
        // Resets to a non-black sun immediately, which also calls sizeSun(false).
        playfieldToBlack(false, true);
        background.initGame();
    }

    @Override
    public void messageReceiver(String message) {
        // Messages other than these two are ignored.
        switch (message) {
            case "TESTPHASE#OK":
                goBack();
                break;
            case "DAILYREWARD#OK":
                topBar.undoButtonAlpha(false, false);
                // Marks the daily-reward undo hint as shown before re-checking the reward.
                singleton7.getPrefs().hints.put(Prefs.HintsEntries.DAILYREWARDUNDO, true);
                topBar.checkDailyReward(true);
                break;
        }
    }

    public void playfieldToBlack(boolean blackSun, boolean directly) {
        background.playfieldToBlack(blackSun, directly);
        sizeSun(blackSun);
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);
        // The background shader is drawn every frame with the stage's batch after the base render.
        background.renderShader(stage.getBatch(), deltaTime);
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();

        startGame();

        layerAds.startMoneyMaking(false);

        topBar.checkDailyReward(false);
    }

    @Override
    public void setScreenTouchable(boolean onOff) {
        super.setScreenTouchable(onOff);
        // Whatever onOff is, the root stays touchable after the base call.
        stage.getRoot().setTouchable(Touchable.enabled);
    }

    public void showFusionSpecial() {
        // Defaults: animated, what 99 and all positions, sizes and saturation zero.
        showFusionSpecial(false, 0, 0, 99, 0, 0, 0f);
    }

    public void showFusionSpecial(boolean instantaneous, float destinationX, float destinationY, int what, int width, int height, float saturation) {
        background.showFusionSpecial(instantaneous, destinationX, destinationY, what, width, height, saturation);
    }

    public void showHeadlineEmitter(int highestScore) {
        layerEmitter.showHeadlineEmitter(headline, highestScore, 1.0f);
    }

    public abstract void sizeSun(boolean largeSun);

    public abstract void startGame();

    @Override
    public void undo() {
        // Clears every root action, including a pending busyAction, before disabling input.
        stage.getRoot().clearActions();
        setScreenTouchable(false);
        layerAds.stopMoneyMaking();
    }
}
