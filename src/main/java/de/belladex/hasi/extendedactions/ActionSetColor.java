/*
 * Tweens the color of each actor in actors toward endColor. setActor puts the target in a
 * one-element array and sizes startColors to match, begin snapshots every actor's color, and
 * update writes the in-between channels through ActorLayout.scaledDeltaOffset.
 */
package de.belladex.hasi.extendedactions;

import app.util.ActorLayout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionSetColor extends TemporalAction {

    public final Color endColor = new Color();
    public Actor[] actors;
    /**
     * Needs at least actors.length entries, since begin and update index it with the same counter.
     */
    public Color[] startColors;

    public void setEndColor(Color endColor) {
        // Copies the channels, so later changes to the passed Color do not affect the tween.
        this.endColor.set(endColor);
    }

    @Override
    public final void begin() {
        // A new Color is needed because getColor returns the actor's own mutable color, which
        // update overwrites.
        for (int i = 0; i < actors.length; i++)
            startColors[i] = new Color(actors[i].getColor());
    }

    @Override
    public final void update(float percent) {
        for (int i = 0; i < actors.length; i++) {
            // Only percent 1 writes the full endColor, so alpha changes in one step at completion.
            if (percent == 0.f)
                actors[i].setColor(startColors[i].r, startColors[i].g, startColors[i].b, startColors[i].a);
            else if (percent == 1.f)
                actors[i].setColor(endColor);
            else {
                actors[i].getColor().set(ActorLayout.scaledDeltaOffset(endColor.r, startColors[i].r, percent, startColors[i].r), ActorLayout.scaledDeltaOffset(endColor.g, startColors[i].g, percent, startColors[i].g), ActorLayout.scaledDeltaOffset(endColor.b, startColors[i].b, percent, startColors[i].b), ActorLayout.scaledDeltaOffset(endColor.a, startColors[i].a, percent, startColors[i].a));
                // alpha keeps its start value while blending
                actors[i].getColor().a = startColors[i].a;
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        actors = null;
        startColors = null;
    }

    @Override
    public void setActor(Actor newActor) {
        super.setActor(newActor);
        if (target != null) {
            actors = new Actor[]{target};
            startColors = new Color[actors.length];
        }
    }

}
