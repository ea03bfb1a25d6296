/*
 * Inserts the action's actor into the target's parent just before the target when the action
 * begins; reset keeps it a zero-duration, one-shot action.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionInsertActorBefore extends TemporalAction {

    @Override
    public final void begin() {
        if (target != null)
            target.getParent().addActorBefore(target, actor);
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
        setDuration(0.f);
    }
}
