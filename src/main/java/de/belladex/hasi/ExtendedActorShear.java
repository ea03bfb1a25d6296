/*
 * Adds a shear to an actor's transform while its children are drawn. The first setShearing(true)
 * allocates the shear vector, affine and matrix, and they are kept afterwards. draw shears the
 * actor's computed transform and draws the children under it. draw and setShearValues need that
 * allocation to have happened first.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class ExtendedActorShear {

   public boolean shearing;

   public Vector2 shearValues;

   public Matrix4 shearMatrix;

   public Affine2 shearTransform;

   public final ExtendedActorValues values;

   public ExtendedActorShear(ExtendedActorValues values) {
      this.values = values;
   }

   public Vector2 getShearValues() {
      return shearValues;
   }

   public boolean isShearing() {
      return shearing;
   }

   public void setShearValues(float x, float y) {
      shearValues.x = x;
      shearValues.y = y;
   }

   public void setShearing(boolean shearing) {
      this.shearing = shearing;
      // The objects are allocated only on the first enable, so later toggles reuse them.
      if (shearing && shearValues == null) {
         shearValues = new Vector2();
         shearTransform = new Affine2();
         shearMatrix = new Matrix4();
      }
   }

   public final void draw(Batch batch, float alpha) {
      ExtendedActorValues v = values;
      Affine2 shearTransform = this.shearTransform;
      Matrix4 shearMatrix = this.shearMatrix;

         Matrix4 superTransform = v.actor.computeTransform();
      shearMatrix.set(superTransform);
      // The 4x4 transform passes through Affine2 to apply the 2D shear, then goes back into the
      // matrix.
      shearTransform.set(shearMatrix).shear(shearValues);
      shearMatrix.set(shearTransform);

      v.actor.applyTransform(batch, shearMatrix);
      v.actor.drawChildren(batch, alpha);
      v.actor.resetTransform(batch);
   }

   public void dispose() {
      shearing = false;
      if (shearValues != null) {
         shearValues.setZero();
      }
   }

}
