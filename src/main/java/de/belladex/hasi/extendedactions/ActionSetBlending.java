/*
 * Sets the blend flag on the target's extended actor when the action begins; setBlending stores
 * the flag and zeroes the duration so it applies on the first act.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;

public class ActionSetBlending extends TemporalAction {
    public boolean blending;

    public void setBlending(boolean f) {
        blending = f;
        setDuration(0.f);
    }

    @Override
    public final void begin() {
        if (target != null) {
            ((ExtendedActor) target).getExtendedActor().setBlend(blending);
        }
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
        blending = false;
    }
}
