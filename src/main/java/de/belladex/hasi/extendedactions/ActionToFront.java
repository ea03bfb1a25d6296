/*
 * A zero-length action that moves its target to the front of its parent's draw order when it
 * begins; per-frame updates do nothing.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionToFront extends TemporalAction {

    @Override
    public final void begin() {
        if (this.target != null) {
            this.target.toFront();
        }
    }

    @Override
    public final void update(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
        // Reset puts the duration back to zero, so a pooled instance taken again still completes
        // on its first act.
        setDuration(0);
    }
}
