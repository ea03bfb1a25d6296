/*
 * Static wrappers around the random helpers of libGDX MathUtils, which share one generator.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;

public class HasiRandom {
   public HasiRandom() {
   }

   /**
    * Turns a whole percentage into a probability, e.g. 25 gives true with chance 0.25; 0 or less
    * never gives true, 100 or more always does.
    */
   public static boolean getChance(int percent) {
      return MathUtils.randomBoolean((float)percent / 100.0F);
   }

   public static float getFloat(float min, float max) {
      return MathUtils.random(min, max);
   }

   public static int getInt(int min, int max) {
      return MathUtils.random(min, max);
   }

   public static int getRandomSign() {
      return MathUtils.randomSign();
   }

   public static float randomTriangular(float max) {
      return MathUtils.randomTriangular(max);
   }

   public static float randomTriangular(float min, float max, float mode) {
      return MathUtils.randomTriangular(min, max, mode);
   }
}
