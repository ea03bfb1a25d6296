/*
 * Moves the actor around center on an ellipse with radii radius.x and radius.y, sweeping from 0 to
 * angle degrees; reset restores a full 360-degree turn around the origin.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.SingletonAbstract;

public class ActionMoveCircular extends TemporalAction {
    public float angle;
    public final Vector2 radius = new Vector2(), center = new Vector2();

    public void setStartRotation(float rotationDegrees) {
    }

    @Override
    public final void begin() {
        setStartRotation(actor.getRotation());
    }

    @Override
    public final void end() {
        actor.setRotation(SingletonAbstract.normalAbsoluteAngleDegrees(actor.getRotation()));
    }

    @Override
    public final void update(float percent) {
        // Example: center (100,100), radius (50,20), angle 360 and percent 0.25 give 90 degrees
        // and position (100,120).
        final float currentAngle = 0.f + angle * percent;
        actor.setPosition(center.x + radius.x * MathUtils.cosDeg(currentAngle), center.y + radius.y * MathUtils.sinDeg(currentAngle));
    }

    @Override
    public void reset() {
        super.reset();
        radius.setZero();
        center.setZero();
        angle = 360.f;
    }
}
