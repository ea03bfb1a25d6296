/*
 * A scene2d Group that carries ExtendedActorValues for clipping, blending, shadow, trails and
 * shear, and applies them around the normal group draw. Image-only hooks either do nothing or
 * return zero size. superDraw, drawChildren, applyTransform, resetTransform and computeTransform
 * pass through to the Group versions so the helper objects can call them. When the group leaves
 * its stage, the helpers are disposed.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ExtendedGroup extends Group implements ExtendedActor {
    public final ExtendedActorValues actorValues;

    public ExtendedGroup() {
        actorValues = new ExtendedActorValues(this);
    }

    @Override
    public ExtendedActorValues getExtendedActor() {
        return actorValues;
    }

    @Override
    public void simpleDraw(Batch batch, float parentAlpha, float scaleAndRotation) {
    }

    @Override
    public void simpleDraw(Batch batch, int transformType, float alpha, float rotation, float scaleX, float scaleY, float shearX, float shearY, float scaleAndRotation) {
    }

    @Override
    public void setRegion(TextureAtlas.AtlasRegion region) {
    }

    @Override
    public void superDraw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);
    }

    @Override
    public void applyTransform(Batch batch, Matrix4 transform) {
        super.applyTransform(batch, transform);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Stage s = getStage();
        ExtendedActorValues values = actorValues;

        // When applyClipping returns false the whole draw is skipped, including the flush and
        // scissor pop at the end.
        if (!values.applyClipping(batch, s))
            return;

        // The current actor color is copied first, so the shadow, trails and shear below draw with
        // it.
        values.color.set(getColor());

        if (values.blending)
            values.applyBlend(batch);

        ExtendedActorShadow shadow = values.shadow;
        if (shadow.hasShadow())
            shadow.drawShadow(batch, parentAlpha);

        ExtendedActorTrails trails = values.trails;
        // Trails with fadeOut are drawn before the body, so they lie beneath it; others are drawn
        // after it, on top.
        if (trails.isDraw() && trails.fadeOut)
            trails.draw(batch, parentAlpha, -1);

        ExtendedActorShear shear = values.shear;
        // A shearing group is drawn by the shear helper in place of the plain group draw.
        if (shear.isShearing()) {
            shear.draw(batch, parentAlpha);
        } else {
            super.draw(batch, parentAlpha);
        }

        if (trails.isDraw() && !trails.fadeOut)
            trails.draw(batch, parentAlpha, -1);

        // This restores the standard alpha blend after a custom one, so later actors in the same
        // batch are not drawn with it.
        if (values.blending && values.stateValid) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        if (values.clipping) {
            // The batch is flushed before the scissor pop, so drawing still queued is clipped by
            // this group's scissor.
            batch.flush();
            if (values.clipped)
                ScissorStack.popScissors();
        }

    }

    @Override
    public float getImageWidth() {
        return 0;
    }

    @Override
    public float getImageHeight() {
        return 0;
    }

    @Override
    public void resetTransform(Batch batch) {
        super.resetTransform(batch);
    }

    @Override
    public Matrix4 computeTransform() {
        return super.computeTransform();
    }

    @Override
    public final void setStage(Stage stage) {
        if (getStage() != null && stage == null)
            dispose();
        super.setStage(stage);
    }

    public void dispose() {
        ExtendedActorValues values = actorValues;
        values.shadow.dispose();
        values.copies.dispose();
        values.trails.dispose();
        values.shear.dispose();
    }
}
