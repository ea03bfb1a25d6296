/*
 * Restarts an ExtendedImage's animation when the action begins, first applying playMode if one was
 * set and resetting the animation timer if asked; targets of other types are left alone.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedImage;

public class ActionSetPlaymode extends TemporalAction {
    public Animation.PlayMode playMode = null;
    public boolean resetAnimationTimer = false;

    public void setPlaymode(Animation.PlayMode playMode) {
        this.playMode = playMode;
    }

    public void setResetAnimationTimer(boolean f) {
        resetAnimationTimer = f;
    }

    @Override
    public final void begin() {
        if (target != null && target instanceof ExtendedImage) {
            final ExtendedImage extendedImage = (ExtendedImage) target;
            if (playMode != null)
                extendedImage.setPlayMode(playMode);
            if (resetAnimationTimer) {
                extendedImage.resetAnimationTimer();
            }
            // playAnimation runs even when neither option is set.
            extendedImage.playAnimation();
        }
    }

    @Override
    public final void update(float percent) {

    }

    @Override
    public void reset() {
        // reset returns to no play mode, no timer reset and zero duration, so a pooled instance
        // fires on its first act.
        super.reset();
        playMode = null;
        resetAnimationTimer = false;
        setDuration(0.f);
    }
}
