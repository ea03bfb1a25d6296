/*
 * Starts the trails of the target's extended actor when the action begins, passing delay only when
 * it is positive; reset returns delay to 0, the immediate start.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;

public class ActionStartTrail extends TemporalAction {
    public float delay;

    @Override
    public final void begin() {
        if (delay > 0.f)
            ((ExtendedActor) target).getExtendedActor().trails.start(delay);
        else
            ((ExtendedActor) target).getExtendedActor().trails.start();
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
        delay = 0.f;
    }
}
