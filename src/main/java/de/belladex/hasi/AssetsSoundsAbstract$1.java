/*
 * Timer task that fades one cached music player linearly from a start volume toward a target, one
 * step per run, and clamps at the target so later runs hold it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Timer;

class AssetsSoundsAbstract$1 extends Timer.Task {

	public int tick = 1;
	public final float startVolume, step, targetVolume;
	public final int musicIndex;
	public final AssetsSoundsAbstract this$0;

	public AssetsSoundsAbstract$1(AssetsSoundsAbstract this$0, float startVolume,
			float step, float targetVolume,
			int musicIndex) {
		super();
		this.this$0 = this$0;
		this.startVolume = startVolume;
		this.step = step;
		this.targetVolume = targetVolume;
		this.musicIndex = musicIndex;
	}

	@Override
	public void run() {
		// Tick starts at 1. With start 1.0, step -0.25 and target 0.5, the runs give 0.75, then
		// 0.5, then 0.25, which is clamped to 0.5.
		float newVolume = tick * step + startVolume;
		if (newVolume < targetVolume && step < 0
				|| newVolume > targetVolume && step > 0) {
			newVolume = targetVolume;
		}
		((Music) this$0.musicPlayers.get(musicIndex)).setVolume(newVolume);
		tick++;
	}
}
