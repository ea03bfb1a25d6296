/*
 * Tweens the actor's alpha from its value at begin to endAlpha, writing through
 * ExtendedImage.setAlpha, so the actor must be an ExtendedImage.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedImage;

public class ActionAlpha extends TemporalAction {

    public float startAlpha, endAlpha;

    public void setAlpha(float endAlpha) {
        this.endAlpha = endAlpha;
        // Zero duration makes the change apply on the first act; call setDuration afterwards for a
        // gradual fade.
        setDuration(0.f);
    }

    @Override
    public final void begin() {
        startAlpha = target.getColor().a;
    }

    @Override
    public final void update(float percent) {
        // Example: start 0.2, end 1 and percent 0.5 give 0.6.
        if (percent == 0.f) {
            ((ExtendedImage) actor).setAlpha(startAlpha);
        } else if (percent == 1.f) {
            ((ExtendedImage) actor).setAlpha(endAlpha);
        } else {
            ((ExtendedImage) actor).setAlpha(startAlpha + (endAlpha - startAlpha) * percent);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
