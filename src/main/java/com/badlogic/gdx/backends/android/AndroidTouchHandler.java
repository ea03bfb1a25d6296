/*
 * Turns Android MotionEvents into queued touch events and per-slot pointer state on the input
 * object. onTouch decodes the action and pointer, then, while holding the input's monitor, claims
 * a slot on down, updates slots on move, and frees them on up or cancel; each change is recorded
 * through a(), which takes a pooled TouchEvent and appends it to the queue. After the lock is
 * released it requests a rendered frame.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

public class AndroidTouchHandler {

	public static void a(DefaultAndroidInput input, int type, int x, int y, int pointer, int button, long timeStamp) {
		// Takes an event from the input's pool rather than allocating one, fills every field, and
		// appends it to touchEvents in arrival order.
		DefaultAndroidInput.TouchEvent event = input.usedTouchEvents.obtain();
		event.timeStamp = timeStamp;
		event.pointer = pointer;
		event.x = x;
		event.y = y;
		event.type = type;
		event.button = button;
		input.touchEvents.add(event);
	}

	public void onTouch(MotionEvent event, DefaultAndroidInput input) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Example: a getAction() of 0x0105 masks to action 5 (pointer down) and shifts 0x0100
		// right by 8 to pointer index 1, which is then mapped to the stable pointer id.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		long timestamp = System.nanoTime();
		// Locking on input keeps the slot arrays and the event queue consistent for any other code
		// that synchronizes on the same object.
		synchronized (input) {
			int x, y;
			int realX;
			int realY;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				int freePointerIndex = input.getFreePointerIndex();
				// Only 20 slots exist; a down with no slot below 20 is dropped without touching
				// any array.
				if (freePointerIndex >= 20)
					break;
				input.realId[freePointerIndex] = pointerId;

				x = (int) event.getX(pointerIndex);
				y = (int) event.getY(pointerIndex);
				int mouseButton = event.getButtonState();
				switch (mouseButton) {
				// A button state of 0, as for a finger, counts as the left button so plain touches
				// still queue TOUCH_DOWN; unknown states map to -1, which queues no event and
				// leaves the slot marked untouched.
				case 0:
				case MotionEvent.BUTTON_PRIMARY:
					mouseButton = DefaultAndroidInput.Buttons.LEFT;
					break;
				case MotionEvent.BUTTON_TERTIARY:
					mouseButton = DefaultAndroidInput.Buttons.MIDDLE;
					break;
				case MotionEvent.BUTTON_SECONDARY:
					mouseButton = DefaultAndroidInput.Buttons.RIGHT;
					break;
				case MotionEvent.BUTTON_BACK:
					mouseButton = DefaultAndroidInput.Buttons.BACK;
					break;
				case MotionEvent.BUTTON_FORWARD:
					mouseButton = DefaultAndroidInput.Buttons.FORWARD;
					break;
				default:
					mouseButton = -1;
					break;
				}
				if (mouseButton != -1)
					a(input, DefaultAndroidInput.TouchEvent.TOUCH_DOWN, x, y, freePointerIndex, mouseButton, timestamp);
				input.touchX[freePointerIndex] = x;
				input.touchY[freePointerIndex] = y;
				input.deltaX[freePointerIndex] = 0;
				input.deltaY[freePointerIndex] = 0;
				input.touched[freePointerIndex] = mouseButton != -1;
				input.button[freePointerIndex] = mouseButton;
				input.pressure[freePointerIndex] = event.getPressure(pointerIndex);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_OUTSIDE:
				int pointerIndex1 = input.lookUpPointerIndex(pointerId);
				if (pointerIndex1 == -1 || pointerIndex1 >= 20)
					break;
				// Clearing realId frees the slot for a later down before the rest of its state is
				// reset.
				input.realId[pointerIndex1] = -1;

				x = (int) event.getX(pointerIndex);
				y = (int) event.getY(pointerIndex);
				mouseButton = input.button[pointerIndex1];
				if (mouseButton != -1)
					if (action == MotionEvent.ACTION_CANCEL)
						a(input, DefaultAndroidInput.TouchEvent.TOUCH_CANCELLED, x, y, pointerIndex1, mouseButton, timestamp);
					else {
						a(input, DefaultAndroidInput.TouchEvent.TOUCH_UP, x, y, pointerIndex1, mouseButton, timestamp);
					}
				input.touchX[pointerIndex1] = x;
				input.touchY[pointerIndex1] = y;
				input.deltaX[pointerIndex1] = 0;
				input.deltaY[pointerIndex1] = 0;
				input.touched[pointerIndex1] = false;
				input.button[pointerIndex1] = 0;
				input.pressure[pointerIndex1] = 0;
				// A cancel ends every gesture, so all slots are released and marked untouched, not
				// just this pointer's.
				if (action == MotionEvent.ACTION_CANCEL) {
					Arrays.fill(input.realId, -1);
					Arrays.fill(input.touched, false);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				int pointerCount = event.getPointerCount();
				for (int i = 0; i < pointerCount; i++) {
					pointerIndex = i;
					pointerId = event.getPointerId(pointerIndex);
					x = (int) event.getX(pointerIndex);
					y = (int) event.getY(pointerIndex);
					realX = x;
					realY = y;
					int realPointerIndex = input.lookUpPointerIndex(pointerId);
					// Pointers with no slot, such as ones whose down was dropped, are skipped.
					if (realPointerIndex == -1)
						continue;
					if (realPointerIndex >= 20)
						break;
					mouseButton = input.button[realPointerIndex];
					if (mouseButton != -1)
						a(input, DefaultAndroidInput.TouchEvent.TOUCH_DRAGGED, realX, realY, realPointerIndex, mouseButton, timestamp);
					else {
						a(input, DefaultAndroidInput.TouchEvent.TOUCH_MOVED, realX, realY, realPointerIndex, 0, timestamp);
					}
					// Deltas are taken before touchX and touchY are overwritten; touchX 100 and a
					// new x of 130 give deltaX 30, then touchX becomes 130.
					input.deltaX[realPointerIndex] = realX - input.touchX[realPointerIndex];
					input.deltaY[realPointerIndex] = realY - input.touchY[realPointerIndex];
					input.touchX[realPointerIndex] = realX;
					input.touchY[realPointerIndex] = realY;
					input.pressure[realPointerIndex] = event.getPressure(pointerIndex);
				}
				break;
			}
		}
		// Runs outside the lock after every action, including ones that changed no slot.
		Gdx.app.getGraphics().requestRendering();
	}

	public boolean supportsMultitouch(Context context) {
		return context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
	}
}
