/*
 * Holds an ExtendedActorValues reference; draw returns at once when no actor is attached and
 * otherwise reads its position, scale, rotation and size. isActive reports false, and dispose
 * delegates to clear.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;

 public class ExtendedActorCopies {

	public final ExtendedActorValues values;

	public ExtendedActorCopies(ExtendedActorValues actorValues) {
		this.values = actorValues;
	}

	public void clear() {
	}

	public void dispose() {
		clear();
	}

	public void draw(Batch batch, float alpha, int delay) {
		if(values.actor==null){
			return;
		}
		float x = values.actor.getX();
		float y = values.actor.getY();
		float scaleX = values.actor.getScaleX();
		float scaleY = values.actor.getScaleY();
		float rotation = values.actor.getRotation();
		float width = values.actor.getWidth();
		float height = values.actor.getHeight();
		throw new NullPointerException();
	}


	public boolean isActive() {
		return false;
	}

}
