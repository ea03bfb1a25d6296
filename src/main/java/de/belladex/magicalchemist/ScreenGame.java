/*
 * Standard game screen on top of ScreenGameBase. Touch and key input go to touchControls after the
 * background sees the touch. zoomPlayfield scales and moves the border, headline, playfield and
 * two previews, either instantly or over one second. goBack has three exits: purchase screen when
 * initialized is set, score check when finished, otherwise the base behaviour. saveGameData stores
 * the playfield and a snapshot that undo later restores. The constructor leaves layerObjects
 * unset, and dispose, zoomPlayfield, getNewObjects, startGame and saveGameData all dereference it.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.ActionRunnable;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenPurchaseAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

public abstract class ScreenGame extends ScreenGameBase {

    public LayerObjects layerObjects;

    public TouchControls touchControls;

    /** Run once the game-over animation is over: goBack leads a finished game to the score check. */
    public final Runnable gameOverTask = new ActionRunnable(this, 6);

    public ScreenGame(GameAbstract game) {
        super(game, SceneType.SCENE_GAME);
        singleton7.getPositions().changeLevel(singleton7.getPrefs().level);
        // Created last, after the base constructor has built the shared layers.
        touchControls = new TouchControls(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        layerObjects.dispose();
    }

    @Override
    public void zoomPlayfield(boolean noAnimation) {
        setScreenTouchable(false);
        // With noAnimation, actors are set directly instead of animated, and no follow-up action
        // is scheduled.
        float animTime = noAnimation ? 0f : 1f;
        int i;
        Positions positions = singleton7.getPositions();

        // Scaling and Moving of some Objects

        // Border
        Vector2 border = positions.getBorder().pos();
        float borderScale = positions.getZoomValue();
        if (animTime == 0) {
            // When animated, transform is switched on so scaling applies to children, then reset
            // to Prefs.zoom after the move.
            borderActor.setTransform(Prefs.zoom);
            borderActor.setPosition(border.x, border.y);
            borderActor.setScale(borderScale);
        } else {
            borderActor.addAction(Actions.sequence(
                    ExtendedActions.actionSetTransform(true),
                    Actions.parallel(Actions.scaleTo(
                            borderScale,
                            borderScale,
                            animTime),
                            Actions.moveTo(border.x, border.y,
                                    animTime)),
                    ExtendedActions.actionSetTransform(Prefs.zoom)));
        }
        Actor rightBorder = borderActor.findActor("BORDER_RIGHT");
        if (rightBorder != null) {
            // The right border shows only while the border group's right edge lies inside the
            // screen width.
            rightBorder.setVisible(borderActor.getRight() < SingletonAbstract.screenWidth);
        }

        // Headline
        Actor hl = headline;
        if (hl != null) {
            // Centres the headline in its layout rectangle, e.g. pos.x 100, size.x 400, width 200
            // gives x = 100 + 200 - 100 = 200.
            float hlX = positions.getHeadline().pos().x + positions.getHeadline().size().x / 2f - hl.getWidth() / 2;
            float hlY = positions.getHeadline().pos().y + positions.getHeadline().size().y / 2f - hl.getHeight() / 2;
            if (animTime == 0) {
                hl.setPosition(hlX, hlY);
            } else {
                hl.addAction(Actions.moveTo(hlX, hlY, animTime));
            }
        }

        // run the follow-up action once the zoom animation is over
        if (animTime > 0) {
            SequenceAction sac = Actions.sequence(
                    Actions.delay(animTime),
                    Actions.run(new MenuActionRunner(this, 5)));
            stage.addAction(sac);
        }

        // Some Objects from the BackgroundGroup
        background.zoomAnimation(animTime, border);

        // Playfield and previews
        LayerObjects layer = layerObjects;
        Singleton layerSingleton = layer.singleton;
        float fieldScale = layerSingleton.getPositions().getZoomValue();
        layer.moveNewObjects(false, animTime);


        ExtendedGroup fieldGroup = layer.playfieldGroup;
        // Transform is on while the playfield scales, then set to Prefs.zoom; with animTime 0 this
        // sequence still runs, finishing on the next stage update.
        fieldGroup.setTransform(true);
        fieldGroup.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(
                        fieldScale,
                        fieldScale,
                        animTime),
                        Actions.moveTo(layerSingleton.getPositions().getPlayfield().pos().x,
                                layerSingleton.getPositions().getPlayfield().pos().y, animTime)),
                ExtendedActions.actionSetTransform(
                        Prefs.zoom
                )));

        // Exactly two preview objects are moved with smooth interpolation.
        for (i = 0; i < 2; i++) {
            Vector2 previewVector = layerSingleton.getPositions().getPreviewObject(i).pos();
            layer.previewObjects[i].addAction(Actions.moveTo(
                    previewVector.x,
                    previewVector.y,
                    animTime,
                    Interpolation.smooth));
        }

        // Sidebar and TopBar
        sidebar.zoom(animTime);
        layerScore.zoom(animTime);
        topBar.zoom();
    }

    @Override
    public Actor[] getNewObjects() {
        return layerObjects.newObjects;
    }

    @Override
    public void goBack() {
        setScreenTouchable(false);
        // Input and ads are stopped before any exit path runs.
        getLayerAds().stopMoneyMaking();
        // A style preview ends in the purchase screen, with the game saved.
        boolean pauseCall = SingletonAbstract.initialized;
        GameAbstract game = this.game;
        Singleton singleton = singleton7;

        if (pauseCall) {
            // The game is saved with true before switching to the purchase screen.
            singleton.getPlayfieldDataStd().saveData(true);

            // check whether a style has been bought
            int styleIndex = (Integer) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO);
            int backgroundIndex = (Integer) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND);
            this.singleton.getPurchases().checkStylePurchases();
            if (styleIndex != ((Integer) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO)).intValue()) {
                // style was finished
                ScreenPurchaseAbstract.pendingSetIndex = styleIndex;
            }
            if (backgroundIndex != ((Integer) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND)).intValue()) {
                // background was finished
                ScreenPurchaseAbstract.pendingItemIndex = backgroundIndex;
            }

            game.showNewScreenWithTransition(SceneType.SCENE_PURCHASE);

        } else if (finished) {
            // A finished game is saved with false, then the score check is shown.
            singleton.getPlayfieldDataStd().saveData(false);
            game.showNewScreenWithTransition(SceneType.SCENE_CHECKSCORES);
        } else {
            // For an unfinished game, the undo button is faded out before the base back handling.
            topBar.undoButtonAlpha(false, true);
            super.goBack();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returns true whatever the key, so the event always counts as handled.
        super.keyDown(keycode);
        touchControls.keyDown(keycode);
        return true;
    }

    @Override
    public void sizeSun(boolean largeSun) {
        Singleton singleton = singleton7;
        // The achievement needs both max form 12 and the large sun.
        if (singleton.getPlayfieldDataStd().getMaxform() == 12 && largeSun) {
            singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.REACHED_LAST_OBJECT);
        }

        background.sizeSun(largeSun);
    }

    @Override
    public void startGame() {
        LayerObjects layer = layerObjects;
        // Drops across all columns, e.g. grid width 7 gives columns 0 to 6.
        layer.dropObjects(0, Difficulty.getCurrentData().gridSize.x - 1);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Camera camera = stage.getCamera();
        // Reuses one shared vector for each event; unproject turns screen coordinates into stage
        // coordinates before the background and touchControls see them.
        Vector3 vector = touchVector;

        camera.unproject(vector.set(x, y, 0));
        background.touchDown(vector);
        return touchControls.touchDown(vector.x, vector.y, pointer);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        Camera camera = stage.getCamera();
        Vector3 vector = touchVector;


        camera.unproject(vector.set(x, y, 0));
        background.touchDragged(vector);
        return touchControls.touchDragged(vector.x, vector.y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        Camera camera = stage.getCamera();
        Vector3 vector = touchVector;

        camera.unproject(vector.set(x, y, 0));
        background.touchUp(vector);
        // touchControls receives only the pointer on release, not the position.
        return touchControls.touchUp(pointer);
    }

    @Override
    public void undo() {
        // The base undo first clears root actions, disables touch and stops ads; then the saved
        // state is restored and the game screen reloaded.
        super.undo();
        singleton7.getPlayfieldDataStd().undoSystem.restoreState();
        game.undoGamescreen(SceneType.SCENE_GAME);
    }

    public void saveGameData(boolean undoButton) {
        // Nothing is saved once the game is finished.
        if (finished) {
            return;
        }

        layerObjects.savePlayfieldData();

        if (undoButton && !finished) {
            UndoSystem undoSystem = singleton7.getPlayfieldDataStd().undoSystem;
            // The snapshot is taken right after the playfield is saved, so restoreState in undo
            // returns to this point.
            undoSystem.savedState = undoSystem.singleton.getPlayfieldDataStd().buildSaveString();
            topBar.undoButtonAlpha(false, false);
        }
    }
}
