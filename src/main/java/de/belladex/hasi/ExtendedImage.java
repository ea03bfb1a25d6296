/*
 * An Image actor that shows either one atlas region or the frames of an Animation of atlas
 * regions, and draws the extra effects kept in its ExtendedActorValues: clipping, blending,
 * shadow, trails, copies and shear. act advances stateTime; draw turns stateTime into a key frame,
 * swaps the drawable's region when the frame changes, and polls the finish callable once the
 * animation has ended. Drawing runs in this order: shadow, trails behind, the image (sheared or
 * plain), copies, trails in front, and finally the blend and scissor state are restored. Removing
 * the actor from its stage disposes the effect objects.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.concurrent.Callable;

public class ExtendedImage extends Image implements ExtendedActor{
	public final ExtendedActorValues values = new ExtendedActorValues(this);
	public Animation animation;
	/**
	 * Seconds into the current animation; draw maps it to a key frame index.
	 */
	public float stateTime;
	/**
	 * Gates only act's time advance; animating gates frame selection in draw.
	 */
	public boolean playing;
	public boolean animating;
	/**
	 * -1 means no key frame has been applied yet, so the first animated draw always assigns a
	 * region.
	 */
	public int frameIndex = -1;
	public Callable finishCallable;
	/**
	 * True while a finish callable still has to report true; set only when setAnim receives a
	 * non-null callable.
	 */
	public boolean callbackPending;
	/**
	 * Region currently shown; the shear path and simpleDraw draw it directly instead of going
	 * through the drawable.
	 */
	public TextureAtlas.AtlasRegion region;

	/**
	 * Makes validate run at most once per draw; draw clears it at its end.
	 */
	public boolean validating = false;

	public ExtendedImage() {
		// The cast picks the Drawable overload, so the image starts without a drawable and
		// setRegion creates one later.
		super((Drawable)null);
	}

	public ExtendedImage(Image image) {
		// The given image's drawable must be a TextureRegionDrawable, otherwise the cast throws.
		this(((TextureRegionDrawable) image.getDrawable()).getRegion());
	}

	public ExtendedImage(final Texture texture) {
		super(texture);
	}

	public ExtendedImage(final NinePatch patch) {
		super(patch);
	}

	public ExtendedImage(final TextureRegion region) {
		super(region);
		// Wraps the plain region so the region field always holds an AtlasRegion.
		this.region = new TextureAtlas.AtlasRegion(region);
	}

	public ExtendedImage(TextureAtlas.AtlasRegion AtlasRegion) {
		super(AtlasRegion);
		this.region = AtlasRegion;
	}

	public ExtendedImage(Animation<TextureAtlas.AtlasRegion> animation) {
		this(0, animation);
	}

	public ExtendedImage(int frameIndex, Animation<TextureAtlas.AtlasRegion> animation) {
		// setAnim resets stateTime to 0 and shows frame 0, so the next two lines restore the
		// requested start; e.g. frameIndex 3 with a 0.1 s duration gives stateTime 0.3.
		this(animation.getKeyFrame(frameIndex * animation.getFrameDuration()));
		this.setAnim(animation);
		this.stateTime = frameIndex * animation.getFrameDuration();
		this.setRegion(animation.getKeyFrame(this.stateTime));
	}

	@Override
	public void act(final float delta) {
		super.act(delta);
		// Time only advances while visible, so a hidden animation pauses.
		if(this.isVisible() && this.animation != null && playing) {
			stateTime += delta;
		}
	}

	public void setAlpha(float alpha) {
		this.getColor().a = alpha;
	}

	@Override
	public void clearActions() {
		super.clearActions();

		ExtendedActorValues v = this.values;
		ExtendedActorShear shearingActions = v.shear;
		// Clearing actions also switches off shearing and trail drawing.
		shearingActions.setShearing(false);
		ExtendedActorTrails trailingActions = v.trails;
		trailingActions.setDraw(false);
	}

	@Override
	public void setStage(final Stage stage) {
		// Disposes only when the actor leaves a stage, not when it is first added or moved to
		// another stage.
		if(this.getStage() != null && stage == null)
			dispose();

		super.setStage(stage);
	}

	public void dispose() {
		ExtendedActorValues v = this.values;
		ExtendedActorShadow shadow = v.shadow;
		shadow.dispose();
		ExtendedActorCopies copies = v.copies;
		copies.dispose();
		ExtendedActorTrails trails = v.trails;
		trails.dispose();
		ExtendedActorShear shearing = v.shear;
		shearing.dispose();
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		if (batch == null) {
			return;
		}
		// applyClipping may veto the whole draw, and when clipping is on it may push scissors that
		// the end of draw pops.
		boolean doDraw = this.values.applyClipping(batch, this.getStage());
		if(!doDraw) {
			return;
		}
		// Colour snapshot that superDraw uses for the sheared path.
		this.values.color.set(this.getColor());

		if(values.blending) {
			values.applyBlend(batch);
		}
		if (animating) {
			int frameIndex = animation.getKeyFrameIndex(stateTime);
			// The drawable is updated only when the index changes; the cast below needs the key
			// frame array to be an AtlasRegion[] at runtime.
			if(this.frameIndex != frameIndex) {
				this.frameIndex = frameIndex;
				this.region = ((TextureAtlas.AtlasRegion[])animation.getKeyFrames())[this.frameIndex];
				TextureRegionDrawable tempDrawable = (TextureRegionDrawable) this.getDrawable();
				tempDrawable.setRegion(this.region);
			}
			else if(this.callbackPending && animation.isAnimationFinished(stateTime)) {
				boolean doReset = true;
				try {
					doReset = (boolean) finishCallable.call();
				} catch (Exception e) {}
				if(doReset) {
					this.callbackPending = false;
				}
			}
		}

		// Applies pending layout before any drawing; the validating flag stops repeat calls within
		// one draw.
		this.validate();

		ExtendedActorShadow shadow = this.values.shadow;
		if (shadow.hasShadow()) {
			shadow.drawShadow(batch, parentAlpha);
		}
		ExtendedActorTrails trailingActions = this.values.trails;
		if(trailingActions.isDraw() && trailingActions.drawBehind) {
			trailingActions.draw(batch, parentAlpha, frameIndex);
		}
		this.superDraw(batch, parentAlpha);
		ExtendedActorCopies copies = this.values.copies;
		boolean drawCopies = copies.isActive();
		if(drawCopies) {
			copies.draw(batch, parentAlpha, this.frameIndex);
		}
		if(trailingActions.isDraw() && !trailingActions.drawBehind) {
			trailingActions.draw(batch, parentAlpha, frameIndex);
		}
		if(values.blending) {
			// Default alpha blending is restored only when applyBlend changed it.
			if(values.blendChanged) {
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
		if(values.clipping) {
			// Flushes so the clipped sprites render before their scissor is popped; popping
			// happens only when applyClipping pushed one.
			batch.flush();
			if(values.clipped) {
				ScissorStack.popScissors();
			}
		}
		this.validating = false;
	}

	@Override
	public final void sizeChanged() {
		this.invalidate();
		ExtendedActorValues v = this.values;
		// values is still null when sizeChanged runs from the Image constructor, before field
		// initializers. The shadow is placed at (width, -height).
		if(v != null && !v.isDrawingOtherStuff() && v.shadow.hasShadow()) {
			v.shadow.shadow.setPos(this.getWidth(), -this.getHeight());
		}
	}

	public final void setAnim(Animation<TextureAtlas.AtlasRegion> animation) {
		setAnim(animation, null);
	}

	public final void setAnim(Animation<TextureAtlas.AtlasRegion> animation, Callable<Boolean> finishCallable) {
		// A null animation is ignored and leaves the current state untouched.
		if(animation == null) {
			return;
		}
		// Frame 0 is shown at once, and frameIndex -1 makes the first draw reassign the region.
		this.setRegion(animation.getKeyFrame(0));
		this.playing = true;
		this.stateTime = 0;
		this.frameIndex = -1;
		this.animation = animation;
		this.animating = true;
		this.finishCallable = finishCallable;
		this.callbackPending = finishCallable != null;
	}

	public final void playAnimation() {
		this.playing = true;
	}

	public final void stopAnimation() {
		this.playing = false;
	}

	public final void resetAnimationTimer() {
		this.stateTime = 0.0f;
	}

	/**
	 * Stops frame selection but keeps the animation object and the region last shown.
	 */
	public final void clearAnimation() {
		this.animating = false;
		this.stateTime = 0.0f;
	}

	public final void setPlayMode(Animation.PlayMode playMode) {
		// Requires an animation to have been set first.
		this.animation.setPlayMode(playMode);
	}

	public final void setFrameDuration(float duration) {
		this.animation.setFrameDuration(duration);
	}

	@Override
	public void simpleDraw(Batch batch, float xOfSet, float yOfSet) {
		final float x = this.getX();
		final float y = this.getY();
		final float scaleX = this.getScaleX();
		final float scaleY = this.getScaleY();

		Drawable drawable = this.getDrawable();
		if (drawable == null)
			return;
		if (drawable instanceof TransformDrawable) {
			final float rotation = this.getRotation();
			// The transform path is used only when the actor is scaled or rotated; otherwise the
			// scale is folded into the plain width and height.
			if (scaleX != 1 || scaleY != 1 || rotation != 0) {
				((TransformDrawable)drawable).draw(batch, this.getImageX() + (x + xOfSet), this.getImageY() + (y + yOfSet), this.getOriginX() - this.getImageX(),
						this.getOriginY() - this.getImageY(),
						this.getImageWidth(),
						this.getImageHeight(), scaleX, scaleY, rotation);
				return;
			}
		}
		drawable.draw(batch, this.getImageX() + (x + xOfSet), this.getImageY() + (y + yOfSet), this.getImageWidth() * scaleX,
				this.getImageHeight() * scaleY);
	}

	@Override
	public void simpleDraw(Batch batch, int frameIndex, float x, float y, float originX, float originY, float scaleX, float scaleY, float rotation) {
		TextureAtlas.AtlasRegion region;
		// -1 or no animation selects the current region; otherwise the key frame at frameIndex is
		// used. The drawable only decides between the transformed and plain draw.
		if(frameIndex == -1 || this.animation == null)
			region = this.region;
		else
			region = ((TextureAtlas.AtlasRegion[])this.animation.getKeyFrames())[frameIndex];

		Drawable drawable = this.getDrawable();
		if (drawable instanceof TransformDrawable && (scaleX != 1 || scaleY != 1 || rotation != 0)){
			batch.draw(region, this.getImageX() + x, this.getImageY() + y, this.getOriginX() - this.getImageX(), this.getOriginY() - this.getImageY(), this.getImageWidth(),
					this.getImageHeight(), scaleX, scaleY, rotation);
			return;
		}
		if(drawable != null) {
			batch.draw(region, this.getImageX() + x, this.getImageY() + y, this.getImageWidth() * scaleX,
					this.getImageHeight() * scaleY);
		}
	}

	@Override
	public void superDraw(Batch batch, float parentAlpha) {
		if (this.getDrawable() == null) {
			return;
		}
		ExtendedActorValues v = this.values;
		// Shearing needs region, since the batch draws it with an affine transform.
		if(v.shear.isShearing() && this.region != null) {
			// The actor colour is applied only while isDrawingOtherStuff is false, otherwise the
			// batch keeps the colour its caller set.
			if(!v.isDrawingOtherStuff()) {
				Color color = v.color;
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			}
			ExtendedActorShear shearingActions = v.shear;
			ExtendedActor actor = shearingActions.values.actor;
			// rotate and scale around the origin, then shear
			float worldOriginX = actor.getOriginX() + actor.getX();
			float worldOriginY = actor.getOriginY() + actor.getY();
			// Converts image size to a scale factor, e.g. imageWidth 50, width 100 and scaleX 2
			// give 1.0.
			float scaleX = actor.getImageWidth() / actor.getWidth() * actor.getScaleX();
			float scaleY = actor.getImageHeight() / actor.getHeight() * actor.getScaleY();
			shearingActions.shearTransform.setToTrnRotScl(worldOriginX, worldOriginY, actor.getRotation(), scaleX, scaleY)
					.translate(-actor.getOriginX(), -actor.getOriginY()).shear(shearingActions.shearValues);
			// The transform built above maps the region's width-by-height quad into world space.
			batch.draw(this.region, this.getWidth(), this.getHeight(), v.shear.shearTransform);
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void setRegion(TextureAtlas.AtlasRegion region) {
		TextureRegionDrawable tempDrawable = (TextureRegionDrawable) this.getDrawable();
		// Creates a drawable on first use; afterwards the existing one is updated in place, so its
		// other settings stay.
		if(tempDrawable == null) {
			TextureRegionDrawable drawable = new TextureRegionDrawable(region);
			this.setDrawable(drawable);
		}
		else
			tempDrawable.setRegion(region);
		this.region = region;
	}

	public void resetValues() {
		this.region = null;
		this.animation = null;
		this.animating = false;
		this.values.reset();
		this.setScaling(Scaling.stretch);
		this.setScale(1.0f, 1.0f);
	}

	@Override
	public void validate() {
		if(this.validating) {
			return;
		}
		this.validating = true;
		// Reached at most once per draw until draw clears validating.
		super.validate();
	}

	//All of these are stubs for ExtendedActor interface.
	@Override
	public void resetTransform(Batch batch) {	}
	@Override
	public void applyTransform(Batch batch, Matrix4 transform) {}
	@Override
	public void drawChildren(Batch batch, float parentAlpha) {}

	@Override
	public Matrix4 computeTransform() {
		return null;
	}
	@Override
	public SnapshotArray<Actor> getChildren() {
		return null;
	}
	@Override
	public ExtendedActorValues getExtendedActor() {
		return this.values;
	}
}
