package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Input.Keys;

/**
 * Mode 0 shows the next new object (target is the LayerObjectsPhysics); any other mode moves the
 * new objects one step towards the held arrow key (target is the GestureListenerPhysics). A step
 * is the most one pan moves them, an eighth of the object size.
 */
public final class PhysicsObjectsTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int keycode;

    public PhysicsObjectsTask(Object target, int keycode, int mode) {
        this.mode = mode;
        this.target = target;
        this.keycode = keycode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((LayerObjectsPhysics) target).showNewObjects();
                break;
            default:
                GestureListenerPhysics listener = (GestureListenerPhysics) target;
                // An object size of 64 gives a step of 8.
                float step = listener.singleton.getPositions().getObjectSize() / 8f;
                // Any key other than LEFT moves right, so this mode is meant only for the left and
                // right arrow keys.
                listener.physics.layerObjects.controlMoveNewObjects(keycode == Keys.LEFT ? -step : step);
                break;
        }
    }
}
