/*
 * Holds per-actor drawing state shared by the shadow, trails, copies and shear helpers. Each
 * helper receives this object and reaches the actor through it. The constructor creates all four
 * helpers and then calls reset, which disposes them and restores the default blend factors.
 * applyBlend and applyClipping change the batch's blend and scissor state from the stored values.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ExtendedActorValues {

   public final boolean group;

   public boolean drawingOther = false;

   public boolean blending;
   /** Set by applyBlend when it changed the batch's blend function. */
   public boolean blendChanged;

   public final Color color = new Color();

   public Rectangle scissors, clipBounds;

   public boolean clipping, stateValid, clipped;

   public final ExtendedActorShadow shadow;

   public final ExtendedActorCopies copies;

   public final ExtendedActorShear shear;

   public final ExtendedActorTrails trails;

   public int blendSrc, blendDst, blendSrcAlpha, blendDstAlpha;

   public final ExtendedActor actor;

   /**
    * Leaves blending off and stores source-alpha/one factors, an additive blend, for later
    * applyBlend calls.
    */
   public final void reset() {
      clipping = false;
      drawingOther = false;

      shadow.dispose();
      trails.dispose();
      copies.clear();
      shear.dispose();

      blending = false;
      stateValid = true;
      blendSrc = GL20.GL_SRC_ALPHA;
      blendDst = GL20.GL_ONE;
      blendSrcAlpha = GL20.GL_SRC_ALPHA;
      blendDstAlpha = GL20.GL_ONE;
   }

   public final boolean applyClipping(Batch batch, Stage stage) {

      if (clipping) {
         // Pending sprites are flushed first so that the scissor pushed below affects only what is
         // drawn after it.
         batch.flush();

         ScissorStack.calculateScissors(stage.getCamera(), batch.getTransformMatrix(), getClipBounds(), scissors);
         // Returns whether the scissor was pushed. With clipping off, the method returns true so
         // the caller draws unclipped.
         clipped = ScissorStack.pushScissors(scissors);
         return clipped;
      }
      return true;
   }

   public final boolean isDrawingOtherStuff() {
      return drawingOther;
   }

   public final void applyBlend(Batch batch) {
      // setBlendFunctionSeparate is called only when any of the four factors differs, and
      // blendChanged records whether it was.
      blendChanged = batch.getBlendSrcFunc() != blendSrc || batch.getBlendDstFunc() != blendDst || batch.getBlendSrcFuncAlpha() != blendSrcAlpha
              || batch.getBlendDstFuncAlpha() != blendDstAlpha;
      if (blendChanged) {
         batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
      }

   }

   public ExtendedActorValues(ExtendedActor actor) {
      this.actor = actor;
      this.group = actor instanceof Group;
      shadow = new ExtendedActorShadow(this);
      trails = new ExtendedActorTrails(this);
      copies = new ExtendedActorCopies(this);
      shear = new ExtendedActorShear(this);

      reset();
   }

   public void setBlend(boolean blending) {
      this.blending = blending;
   }

   public Rectangle getClipBounds() {
      return clipBounds;
   }

   public void setClipBounds(Rectangle bounds) {
      clipBounds.set(bounds);
   }

   public void setClipping(boolean clipping) {

      // The clip bounds start as the actor's stage position and size, captured only on the first
      // enable. Later calls here do not update them, and setClipBounds needs this allocation
      // first.
      if (clipping && clipBounds == null) {
         Vector2 start = new Vector2();
         start = actor.localToStageCoordinates(start);
         scissors = new Rectangle();
         clipBounds = new Rectangle();
         clipBounds.set(start.x, start.y, actor.getWidth(), actor.getHeight());
      }

      this.clipping = clipping;
   }

}
