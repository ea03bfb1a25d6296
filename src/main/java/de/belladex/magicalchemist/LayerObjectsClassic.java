/*
 * Classic variant of the object layer that never bounces neighbours and fades an object out over
 * 0.3 s while sliding it into the target slot, then hides it.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class LayerObjectsClassic extends LayerObjects {
    public LayerObjectsClassic(ScreenGame screen) {
        super(screen, false);
    }

    @Override
    public final void fadeOutAndMove(AlchemistObject moveFrom, AlchemistObject moveTo) {
        moveFrom.toFront();
        moveFrom.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.3f, Interpolation.smoother), Actions.moveTo(moveTo.screenPosition.x, moveTo.screenPosition.y, 0.3f, Interpolation.pow2In)), Actions.hide()));
    }
}
