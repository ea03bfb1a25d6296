/*
 * Runnable that, with type 0, reposts itself as type 1 through Gdx.app.postRunnable; any other
 * type positions the emitter and plays the sound.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

public record EmitterTask(LayerEmitter emitter, int soundIndex, float x, float y, int type) implements Runnable {

	@Override
	public final void run() {
		switch (type) {
			case 0 -> Gdx.app.postRunnable(new EmitterTask(emitter, soundIndex, x, y, 1));
			default -> emitter.positionEmitterAndPlaySound(x, y, soundIndex);
		}
	}
}
