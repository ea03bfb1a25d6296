package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Hides the target at begin, despite the class name.
 */
public class ActionShowActor extends TemporalAction {

    @Override
    public final void begin() {
        if (target != null)
            target.setVisible(false);
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        super.reset();
    }
}
