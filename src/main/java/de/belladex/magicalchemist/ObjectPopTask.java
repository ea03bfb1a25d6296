/*
 * Finishes a merge pop on one object: it refreshes the texture and screen position, halves the
 * scale, then animates back to the x and y values read from object.scale.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.SingletonAbstract;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class ObjectPopTask implements Runnable {
    public final AlchemistObject object;
    /**
     * ObjectsTask passes whether the fusion created a new highest type, so only such fusions can
     * spin.
     */
    public final boolean contraDirectionSpin;

    public ObjectPopTask(boolean contraDirectionSpin, AlchemistObject object) {
        this.object = object;
        this.contraDirectionSpin = contraDirectionSpin;
    }

    @Override
    public final void run() {
        final int none = LayerObjects.NONE;
        object.changeTexture();
        object.setScreenPosition();
        final Vector2 objectTempScale = object.scale;
        object.setScale(objectTempScale.x * .5f, objectTempScale.y * .5f);
        // In the kids version with spin, a -360 degree turn over 0.5s runs alongside a 0.3s
        // overshoot to 130% and a 0.2s settle, so both end together; otherwise the object scales
        // back in a plain 0.1s.
        object.addAction((SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && contraDirectionSpin) ?
                parallel(
                        rotateBy(-360, .5f, Interpolation.smooth),
                        sequence(
                                scaleTo(objectTempScale.x * 1.3f, objectTempScale.y * 1.3f, .3f, Interpolation.sineOut),
                                scaleTo(objectTempScale.x, objectTempScale.y, .2f, Interpolation.fade))
                ) :
                scaleTo(objectTempScale.x, objectTempScale.y, .1f)
        );
    }
}
