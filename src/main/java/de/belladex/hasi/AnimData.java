package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Animation;

/**
 * Timing of an object animation: the base image is held for loops frames, then the animated
 * frames play; startIndex repeats the last frame to lengthen the end.
 */
public class AnimData {
	public float frameDuration = 0.1f;
	public Animation.PlayMode playMode = Animation.PlayMode.LOOP;
	/**
	 * Counted in frames, so 20 loops at 0.1 s hold the base image for 2 s.
	 */
	public int loops = 20;
	/**
	 * 0 adds no repeats of the last frame.
	 */
	public int startIndex = 0;
}
