/*
 * Turns clipping off on the target's extended actor when the action begins, whatever it was
 * before; update does nothing, so any duration only delays completion.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;

public class ActionSetClipping extends TemporalAction {

    @Override
    public final void begin() {
        if (target != null) {
            ((ExtendedActor) target).getExtendedActor().setClipping(false);
        }
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
    }
}
