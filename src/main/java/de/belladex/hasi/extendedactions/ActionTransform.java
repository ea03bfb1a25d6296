/*
 * A zero-length action that sets the target group's transform flag to the stored value when it
 * begins. The target must be a Group for the cast in begin to succeed.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionTransform extends TemporalAction {

    public boolean transform;

    @Override
    public final void begin() {
        ((Group) this.target).setTransform(this.transform);
    }

    @Override
    public final void update(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
        this.transform = false;
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
        // Zeroing the duration here makes the action finish in its first act call.
        setDuration(0);
    }
}
