/*
 * Starts the target when the action begins if it is an Emitter, ignoring other targets; reset
 * keeps it a zero-duration action that finishes on its first act.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.Emitter;

public class ActionStartEmitter extends TemporalAction {

    @Override
    public final void begin() {
        if (target != null && target instanceof Emitter) {
            ((Emitter) target).start();
        }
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
