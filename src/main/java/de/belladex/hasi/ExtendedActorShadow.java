/*
 * Draws an outline and a drop shadow for the actor in ExtendedActorValues by drawing it again at
 * offsets. For groups it switches to ShadowData.shadowShader, moves the actor, draws it through
 * superDraw or the shear helper, and moves it back. For single images it tints the batch and calls
 * simpleDraw with a shift. The create overloads all reach the six-argument form, which resets and
 * configures the shadow and then calls build to enable it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class ExtendedActorShadow {

	/**
	 * Scratch vector holding the actor scale while a scaled pass runs, so the scale can be
	 * restored.
	 */
	public final Vector2 scaleTemp;
	public final ExtendedActorValues actorValues;
	public final ShadowData shadow;
	public final ShadowData outline;

	public final void drawShadow(Batch batch, float parentAlpha) {
		// Set for the whole pass and cleared at the end, so other code can tell that these draws
		// are extra copies.
		actorValues.drawingOther = true;
		// scale for the shadow
		if (shadow.scaled && !actorValues.group) {
			scaleTemp.set(actorValues.actor.getScaleX(), actorValues.actor.getScaleY());
			actorValues.actor.setScale(scaleTemp.x * shadow.scaling.x, scaleTemp.y * shadow.scaling.y);
		}

		// init shader
		if (actorValues.group) {
			batch.setShader(ShadowData.shadowShader);
			ShadowData.shadowShader.setUniformf("shadowColorRGBA", shadow.color);
        }

		if (actorValues.group) {
			if(actorValues.actor!=null) {
				// The actor is moved for each copy and put back here afterwards.
				float x = actorValues.actor.getX(); // original X
				float y = actorValues.actor.getY(); // original Y

				// outline
				if (outline.enabled) {
					if (outline.scaled) {
						scaleTemp.set(actorValues.actor.getScaleX(), actorValues.actor.getScaleY());
						actorValues.actor.setScale(scaleTemp.x * outline.scaling.x, scaleTemp.y * outline.scaling.y);
					}
					// Four copies, offset along ShadowData.DIRECTIONS and scaled by the outline
					// offset, surround the actor.
					for (int i = 0; i < 4; i++) {
						actorValues.actor.setPosition(outline.pos.x * ShadowData.DIRECTIONS[i].x + x,
								outline.pos.y * ShadowData.DIRECTIONS[i].y + y);
						if (actorValues.shear.isShearing()) {
							actorValues.shear.draw(batch, parentAlpha);
						} else {
							actorValues.actor.superDraw(batch, parentAlpha);
						}
					}
					if (outline.scaled) {
						actorValues.actor.setScale(scaleTemp.x, scaleTemp.y);
					}
				}
				if (shadow.enabled) {
					if (shadow.scaled) {
						scaleTemp.set(actorValues.actor.getScaleX(), actorValues.actor.getScaleY());
						actorValues.actor.setScale(scaleTemp.x * shadow.scaling.x, scaleTemp.y * shadow.scaling.y);
					}
					actorValues.actor.setPosition(x + shadow.pos.x, y + shadow.pos.y);
					if (actorValues.shear.isShearing()) {
						actorValues.shear.draw(batch, parentAlpha);
					} else {
						actorValues.actor.superDraw(batch, parentAlpha);
					}
					if (shadow.scaled) {
						actorValues.actor.setScale(scaleTemp.x, scaleTemp.y);
					}
				}
				actorValues.actor.setPosition(x, y);
			}
		} else {
			if (outline.enabled) {
				// Alpha multiplies the actor, outline and parent alphas; for example 0.8 × 0.5 × 1
				// = 0.4.
				batch.setColor(outline.color.r, outline.color.g, outline.color.b,
						actorValues.color.a * outline.color.a * parentAlpha);

				for (int i = 0; i < 4; i++) {
					actorValues.actor.simpleDraw(batch, outline.pos.x * ShadowData.DIRECTIONS[i].x,
							outline.pos.y * ShadowData.DIRECTIONS[i].y);
				}
			}
			if (shadow.enabled) {
				batch.setColor(shadow.color.r, shadow.color.g, shadow.color.b,
						actorValues.color.a * shadow.color.a * parentAlpha);
				actorValues.actor.simpleDraw(batch,  shadow.pos.x, shadow.pos.y);
			}
		}
		
		// reset shader
		if (actorValues.group) {
			// Returns the batch to its default shader.
			batch.setShader(null);
		}

		// scale reset
		if (shadow.scaled && !actorValues.group) {
			actorValues.actor.setScale(scaleTemp.x, scaleTemp.y);
		}
		actorValues.drawingOther = false;
	}

    /**
     * The argument is passed as the last parameter, which feeds shadow.setAlpha.
     */
    public final void create(float v) {
        create(0.05f, 0.025f, 0, 0, false, v);
    }

	public void dispose() {
		shadow.reset();
		outline.reset();
	}

	public final void create(float shadowOffsetX, float shadowOffsetY) {
		create(shadowOffsetX, shadowOffsetY, 0, 0, false, 0.5f);
	}

	public final void create(float offsetX, float offsetY, float outlineWidth) {
		create(offsetX, offsetY, 0, 0, false, outlineWidth);
	}

	public final void create(float offsetX, float offsetY, boolean fillSmart, float outlineWidth) {
		create(offsetX, offsetY, 0, 0, fillSmart, outlineWidth);
	}

	public final void create(float offsetValueX, float offsetValueY, float scalingX, float scalingY, boolean fillSmart, float outlineWidth) {
		// The shader is created before configuring, because the group path of drawShadow draws
		// through it.
		if (actorValues.group) shadow.createShadowShader();

		shadow.reset();
		shadow.setShift(offsetValueX, offsetValueY);
		shadow.setFixed(fillSmart);
		shadow.setAlpha(outlineWidth);
		shadow.setScaling(scalingX, scalingY);

		build();
	}

	public final void build() {
		shadow.enabled = true;
		// Uses the actor's size at the time of the call.
		shadow.setPos(actorValues.actor.getWidth(), actorValues.actor.getHeight());
    }
	
	public final void delete() {
		shadow.enabled = false;
		outline.enabled = false;
	}

	public final boolean hasShadow() {
    	// True if either part is enabled; delete clears both.
    	return shadow.enabled || outline.enabled;
    }

	public ExtendedActorShadow(ExtendedActorValues actorValues) {
		this.actorValues = actorValues;
		scaleTemp = new Vector2();
		shadow = new ShadowData();
		outline = new ShadowData();
	}

}
