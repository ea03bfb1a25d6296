/*
 * Clears the target's region by passing null when the action begins; the target must be a non-null
 * ExtendedActor.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;

public class ActionSetRegion extends TemporalAction {

    @Override
    public final void begin() {
        ((ExtendedActor) target).setRegion(null);
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
    }
}
