/*
 * Turns keyboard keys and a single-finger drag into moves of the falling objects, and drives the
 * touch emitter during a touch. touchDown arms a gesture, touchDragged acts once the motion since
 * the last step passes a threshold, and touchUp stops the emitter.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.SingletonAbstract;

class TouchControls {
	public final Singleton singleton = Singleton.getInstance();
	public final ScreenGame screen;
	public final float horizontalThreshold, verticalThreshold;
	public boolean touchStarted;
	public final Vector2 lastTouch;

	public TouchControls(ScreenGame screen) {
		this.screen = screen;
		lastTouch = new Vector2(-1, -1);
		// The motion preference lowers both thresholds; for example, horizontal is 1.5 instead of
		// 4.8 unitScale.
		horizontalThreshold = SingletonAbstract.unitScale * (singleton.getPrefs().motion ? 1.5f : 4.8f);
		verticalThreshold = SingletonAbstract.unitScale * (singleton.getPrefs().motion ? 3.5f : 7.5f);
	}

	/**
	 * True while layers are missing, the game is finished, the asset manager is null, or the
	 * screen transition has not ended.
	 */
	public final boolean isBlocked() {
		return screen.layerObjects == null || screen.layerEmitter == null || screen.finished || singleton.getAssets().getManager() == null || !screen.isScreenTransitionFinish();
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
			case Input.Keys.LEFT -> screen.layerObjects.controlMoveNewObjects(-1);
			case Input.Keys.RIGHT -> screen.layerObjects.controlMoveNewObjects(1);
			case Input.Keys.DOWN, Input.Keys.SPACE -> screen.layerObjects.controlDownNewObjects();
			case Input.Keys.UP -> screen.layerObjects.controlRotateNewObjects();
		}
	}

	public boolean touchDown(float x, float y, int pointer) {
		boolean consumed = false;
		touchStarted = false;
		lastTouch.set(x, y);
		// Only the first pointer starts a gesture; further fingers are ignored and touchStarted
		// stays false.
		if (pointer <= 0) {
			// Ignore touches in the top bar area.
			if (!(y > ((ScreenGameBase) screen).topBar.getY()) && !isBlocked()) {
				consumed = true;
				touchStarted = true;
				screen.layerEmitter.startTouchEmitter(x, y);
			}
		}
		return consumed;
	}

	public boolean touchDragged(float x, float y, int pointer) {
		if (!touchStarted || pointer > 0 || isBlocked()) {
			return false;
		}

		// The emitter follows the finger even when isTouchable is false, which only blocks the
		// object controls.
		screen.layerEmitter.setTouchEmitter(x, y);

		if (!screen.isTouchable()) {
			return false;
		}

		// lastTouch moves only when a step fires, so small drags add up. With unitScale 10 and
		// motion off, a horizontal step needs more than 48 units since the last step.
		float deltaX = x - lastTouch.x;
		float deltaY = y - lastTouch.y;
		float diffX = Math.abs(deltaX);
		float diffY = Math.abs(deltaY);
		// Ignore everything in the top bar area.
		if (y > ((ScreenGameBase) screen).topBar.getY()) {
			lastTouch.set(x, y);
		} else if (diffX > diffY) {
			if (diffX > horizontalThreshold) {
				lastTouch.set(x, y);
				screen.layerObjects.controlMoveNewObjects(deltaX < 0 ? -1 : 1);
			}
		} else {
			if (diffY > verticalThreshold) {
				lastTouch.set(x, y);
				// A drag with negative deltaY drops the objects; a drag the other way rotates
				// them.
				if (deltaY < 0) {
					screen.layerObjects.controlDownNewObjects();
				} else {
					screen.layerObjects.controlRotateNewObjects();
				}
			}
		}
		// Returns true even when no threshold was crossed, so the drag stays consumed.
		return true;
	}

	public boolean touchUp(int pointer) {
		if (pointer > 0 || isBlocked()) return false;

		screen.layerEmitter.stopTouchEmitter();
		return true;
	}
}
