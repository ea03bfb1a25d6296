/*
 * Pairs a CPU-side RGBA pixmap with a GPU texture created from it. drawDot writes single pixels
 * into the pixmap and marks it dirty, and update uploads the whole pixmap to the texture only when
 * something changed. Callers therefore call update before drawing the texture each frame.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

public class DrawablePixmap implements Disposable {

	public final Pixmap pixmap;
	public final Texture texture;

	public boolean dirty;

	public DrawablePixmap(int width, int height) {
		final int transparent = Color.rgba8888(0, 0, 0, 0);
		final int white = Color.rgba8888(1, 1, 1, 1);
		pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(white);
		// With blending off, drawPixel replaces the pixel, including its alpha, instead of mixing
		// with what is already there.
		pixmap.setBlending(Pixmap.Blending.None);
		texture = new Texture(pixmap);
		dirty = false;
	}

	@Override
	public void dispose() {
		texture.dispose();
		pixmap.dispose();

	}

	public void drawDot(int x, int y, int color) {
		pixmap.setColor(color);
		// Flips y so that y=0 is the bottom row: with height 10, y=0 writes pixmap row 9.
		pixmap.drawPixel(x, pixmap.getHeight() - 1 - y);
		dirty = true;
	}

	public Pixmap getPixmap() {
		return pixmap;
	}

	public Texture getTexture() {
		return texture;
	}

	public void update() {
		if (dirty) {
			// Uploads the full pixmap at the origin; the flag is cleared so the next frame skips
			// the upload.
			texture.draw(pixmap, 0, 0);
			dirty = false;
		}
	}

}
