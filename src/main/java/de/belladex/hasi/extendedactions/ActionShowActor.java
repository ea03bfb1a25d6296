/*
 * Makes the target visible when the action begins; update adds nothing, so any duration only
 * delays completion.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Shows the target at begin.
 */
public class ActionShowActor extends TemporalAction {

    @Override
    public final void begin() {
        if (target != null)
            target.setVisible(true);
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
    }
}
