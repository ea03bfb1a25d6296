/*
 * Moves the actor along path, setting its position to the path value at the current percent; path
 * must be set before the action runs.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionMoveAlong extends TemporalAction {
    public final Vector2 position = new Vector2();

    public Path path;

    @Override
    public final void begin() {
    }

    @Override
    public final void update(float percent) {
        path.valueAt(position, percent);
        actor.setPosition(position.x, position.y);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
