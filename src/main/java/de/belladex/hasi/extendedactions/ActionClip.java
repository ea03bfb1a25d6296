/*
 * Tweens an extended actor's clip rectangle from its current bounds to endBounds, moving x, y,
 * width and height linearly each frame. setActor fetches the extended values and turns clipping on
 * as soon as the action is attached, begin records the start bounds and the delta, and update
 * writes the blended rectangle back.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorValues;

public class ActionClip extends TemporalAction {
    public ExtendedActorValues extendedActor;
    public final Rectangle startBounds = new Rectangle(), endBounds = new Rectangle(), currentBounds = new Rectangle(), deltaBounds = new Rectangle();

    @Override
    public final void begin() {
        startBounds.set(extendedActor.getClipBounds());
        // The delta is end minus start per component: start (0,0,100,50), end (0,0,200,50) and
        // percent 0.25 give width 125.
        deltaBounds.set(endBounds.x - startBounds.x, endBounds.y - startBounds.y, endBounds.width - startBounds.width, endBounds.height - startBounds.height);
    }

    @Override
    public final void update(float percent) {
        if (percent == 0.f)
            currentBounds.set(startBounds);
        else if (percent == 1.f)
            currentBounds.set(endBounds);
        else
            currentBounds.set(startBounds.x + deltaBounds.x * percent, startBounds.y + deltaBounds.y * percent, startBounds.width + deltaBounds.width * percent, startBounds.height + deltaBounds.height * percent);

        extendedActor.setClipBounds(currentBounds);
    }

    @Override
    public void reset() {
        super.reset();
        extendedActor = null;
    }

    @Override
    public void setActor(Actor newActor) {
        super.setActor(newActor);
        // The actor must implement ExtendedActor; a null actor, as passed when the action is
        // detached, skips the lookup.
        if (newActor != null) {
            extendedActor = ((ExtendedActor) newActor).getExtendedActor();
            extendedActor.setClipping(true);
        }
    }
}
