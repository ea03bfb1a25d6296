/*
 * Tweens the shear of the target's extended actor from its values at begin to endShear, which the
 * caller sets. setActor caches the extended values, and update writes each component through
 * ActorLayout.scaledDeltaOffset.
 */
package de.belladex.hasi.extendedactions;

import app.util.ActorLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorShear;
import de.belladex.hasi.ExtendedActorValues;

public class ActionShear extends TemporalAction {

    public final Vector2 startShear = new Vector2(), endShear = new Vector2();
    public ExtendedActorValues extendedValues;

    @Override
    public final void begin() {
        if (extendedValues != null) {
            // Shearing is switched on before the start values are read; nothing here turns it off
            // again.
            extendedValues.shear.setShearing(true);
            startShear.set(extendedValues.shear.getShearValues());
        }
    }

    @Override
    public final void update(float percent) {
        if (extendedValues != null) {
            final ExtendedActorShear shear = extendedValues.shear;
            shear.setShearValues(ActorLayout.scaledDeltaOffset(endShear.x, startShear.x, percent, startShear.x), ActorLayout.scaledDeltaOffset(endShear.y, startShear.y, percent, startShear.y));
        }
    }

    @Override
    public void reset() {
        // reset zeroes both vectors and drops the cached values, so a pooled instance needs
        // setActor and endShear again.
        super.reset();
        startShear.setZero();
        endShear.setZero();
        extendedValues = null;
    }

    @Override
    public void setActor(Actor newActor) {
        super.setActor(newActor);
        if (target != null) {
            extendedValues = ((ExtendedActor) target).getExtendedActor();
        }
    }
}
