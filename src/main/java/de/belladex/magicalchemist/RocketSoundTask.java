/*
 * Plays one rocket sound picked by type: 0 is the launch, 1 the explosion, and any other value the
 * sparkles. Each call draws two fresh random values for the playSound call, so repeats of the same
 * sound vary.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;

public record RocketSoundTask(AssetsClassic assets, int type) implements Runnable {

	@Override
	public final void run() {
		switch (type) {
			case 0 -> assets.s.getSounds().playSound(AssetSoundsClassic.Sounds.rocket_launch.soundId, MathUtils.random(0.05f, 0.15f), MathUtils.random(0.7f, 1.3f));
			case 1 -> assets.s.getSounds().playSound(AssetSoundsClassic.Sounds.rocket_explosion.soundId, MathUtils.random(0.2f, 0.4f), MathUtils.random(0.7f, 1.3f));
			default -> assets.s.getSounds().playSound(AssetSoundsClassic.Sounds.rocket_explosion_sparkles.soundId, MathUtils.random(0.3f, 0.5f), MathUtils.random(0.7f, 1f));
		}
	}
}
