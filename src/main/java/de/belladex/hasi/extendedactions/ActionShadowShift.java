/*
 * Tweens the shift of the target's shadow from its value at begin to endShift, which the caller
 * sets. setActor caches the target's extended values, begin snapshots the current shift, and
 * update writes each component through ActorLayout.scaledDeltaOffset.
 */
package de.belladex.hasi.extendedactions;

import app.util.ActorLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.ShadowData;

public class ActionShadowShift extends TemporalAction {

    public final Vector2 startShift = new Vector2(), endShift = new Vector2();
    public ExtendedActorValues extendedValues;

    @Override
    public final void begin() {
        // Without cached values, as after reset, begin and update do nothing.
        if (extendedValues != null) {
            startShift.set(extendedValues.shadow.shadow.getShift());
        }
    }

    @Override
    public final void update(float percent) {
        if (extendedValues != null) {
            final ShadowData shadowData = extendedValues.shadow.shadow;
            shadowData.setShift(ActorLayout.scaledDeltaOffset(endShift.x, startShift.x, percent, startShift.x), ActorLayout.scaledDeltaOffset(endShift.y, startShift.y, percent, startShift.y));
            // The shadow is rebuilt after every shift change so the new offset is drawn.
            extendedValues.shadow.build();
        }
    }

    @Override
    public void reset() {
        super.reset();
        startShift.setZero();
        endShift.setZero();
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
