/*
 * Gesture and key input that steers the falling new objects. Horizontal pans and left/right keys
 * move them, while a strong downward pan, the down key or space drops them. Pan speed and the drop
 * threshold depend on the motion preference. Held arrow keys install a forever action on the stage
 * that keyUp removes. Every handler returns false, so input is never consumed here.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Singleton;

public class GestureListenerPhysics implements GestureDetector.GestureListener {
    public final Singleton singleton = Singleton.getInstance();
    public final ScreenGamePhysics physics;
    public final float panSpeedScale;
    public final float scrollThreshold;
    public RepeatAction repeatAction;

    public GestureListenerPhysics(ScreenGamePhysics physics) {
        this.physics=physics;

        // With motion on, panning moves faster and a smaller swipe is enough to drop.
        if(singleton.getPrefs().motion){
            panSpeedScale=2;
            scrollThreshold = SingletonAbstract.unitScale * .7f;
        }else{
            panSpeedScale=1.5f;
            scrollThreshold = SingletonAbstract.unitScale * 1.2f;
        }
    }

    public void keyDown(int keycode) {
        final ScreenGamePhysics gamePhysics = physics;
        // left/right keep moving the new objects until the key is released
        if (keycode == Keys.LEFT || keycode == Keys.RIGHT) {
            // Clears any running repeat first, so switching arrows never leaves two repeats moving
            // the objects.
            keyUp();
            // A forever run action makes the stage repeat the move task every frame until keyUp
            // removes it.
            repeatAction = Actions.forever(Actions.run(new PhysicsObjectsTask(this, keycode, 1)));
            gamePhysics.stage.addAction(repeatAction);
        }

        if (keycode == Keys.DOWN || keycode == Keys.SPACE) {
            gamePhysics.layerObjects.controlDownNewObjects();
        }
    }

    public void keyUp() {
        // Only an action still attached to an actor is removed, and the field is cleared
        // afterwards.
        if (repeatAction != null && repeatAction.getActor() != null) {
            repeatAction.getActor().removeAction(repeatAction);
            repeatAction = null;
        }
    }

    @Override
    public boolean touchDown(float stageX, float stageY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float screenX, float screenY, float panSpeedX, float panSpeedY) {
        final ScreenGamePhysics gamePhysics = physics;
        // Ignored once the game is finished or while the screen is not touchable.
        if (!gamePhysics.finished && gamePhysics.isTouchable()) {
            float diffX = Math.abs(panSpeedX);
            float diffY = Math.abs(panSpeedY);
            if (diffX >= diffY) {
                // Horizontal-dominant pans move by speed times scale, capped at an eighth of the
                // object size. For example, -10 with scale 2 and size 80 gives min(20,10) = 10,
                // signed back to -10.
                float clampScroll = Math.min(diffX*panSpeedScale, singleton.getPositions().getObjectSize() / 8f);
                clampScroll *= Math.signum(panSpeedX);
                gamePhysics.layerObjects.controlMoveNewObjects(clampScroll);
            } else if (diffY > scrollThreshold && panSpeedY > 0) {
                gamePhysics.layerObjects.controlDownNewObjects();
            }
        }
        return false;
    }

    @Override
    public boolean panStop(float stageX, float stageY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
