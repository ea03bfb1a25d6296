/*
 * Builds a magic forest backdrop from back and front image layers, a light overlay, mirrored
 * borders and three glitter emitters in one group about 1.85 times as wide as the play height.
 * playfieldToBlack slides that group left in 11 equal steps by the playfield's max form and starts
 * an endless light pulse; zoomAnimation moves the whole background to the stored y.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundClassicMagicForest extends GameBackgroundAbstract {
   public final ExtendedImage lightsImage;
   public final Group layerGroup;

   public GameBackgroundClassicMagicForest(ScreenGameInterface screen) {
      float height = (float)SingletonAbstract.screenHeight - (float)(SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight());
      // In landscape the width is at least the screen width; e.g. height 1000 gives width about
      // 1846.
      float width = 1.8461F * height;
      if (SingletonAbstract.landscape && width < (float)SingletonAbstract.screenWidth) {
         width = (float)SingletonAbstract.screenWidth;
      }

      // Stored for zoomAnimation, which reads only its y.
      tempPosition.set(0.0F, SingletonAbstract.viewOffset.y + (float)(SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight()));
      Image layerBack = new Image(singleton.getAssets().getRegion("mf_layer_back"));
      Image layerFront = new Image(singleton.getAssets().getRegion("mf_layer_front"));
      Image borderTop = new Image(singleton.getAssets().getRegion("mf_border"));
      Image borderBottom = new Image(singleton.getAssets().getRegion("mf_border"));
      this.lightsImage = new ExtendedImage(singleton.getAssets().getRegion("mf_layer_lights"));
      layerBack.setBounds(0.0F, 0.0F, width, height);
      layerFront.setBounds(0.0F, 0.0F, width, height);
      borderTop.setBounds(0.0F, height - SingletonAbstract.unitScale, width, SingletonAbstract.unitScale);
      // negative height mirrors the border vertically
      borderBottom.setBounds(0.0F, SingletonAbstract.unitScale, width, -SingletonAbstract.unitScale);
      // Covers about the lower 77% of the group and stays invisible until playfieldToBlack starts
      // the pulse.
      this.lightsImage.setBounds(0.0F, 0.0F, width, height / 1.2995F);
      this.lightsImage.values.setBlend(true);
      this.lightsImage.setAlpha(0.0F);
      Emitter magicForestGlitterEmitter = new Emitter("magicforestglitter");
      // Emitter positions are fractions of the group size, so they keep their place on the
      // stretched layers at any screen size.
      magicForestGlitterEmitter.setPosition(width / 4.6885F, height / 2.97F);
      magicForestGlitterEmitter.setSize(SingletonAbstract.unitScale * 2.5F, SingletonAbstract.unitScale * 2.5F);
      magicForestGlitterEmitter.start();
      Emitter magicForestGlitterEmitter2 = new Emitter("magicforestglitter");
      magicForestGlitterEmitter2.setPosition(width / 2.2809F, height / 4.4755F);
      magicForestGlitterEmitter2.setXScale(0, 8.0F, 12.0F);
      magicForestGlitterEmitter2.setScale(1.0F);
      magicForestGlitterEmitter2.start();
      Emitter magicForestGlitterEmitter3 = new Emitter("magicforestglitter2");
      magicForestGlitterEmitter3.setPosition(width / 1.0889F, height / 16.0F);
      magicForestGlitterEmitter3.setSize(SingletonAbstract.unitScale * 5.0F, SingletonAbstract.unitScale * 5.0F);
      magicForestGlitterEmitter3.start();
      this.layerGroup = new Group();
      this.layerGroup.setTransform(false);
      this.layerGroup.setSize(width, height);
      // Add order is draw order: the first two emitters sit between the back and front layers, and
      // the third is added last and draws over the lights and borders.
      this.layerGroup.addActor(layerBack);
      this.layerGroup.addActor(magicForestGlitterEmitter);
      this.layerGroup.addActor(magicForestGlitterEmitter2);
      this.layerGroup.addActor(layerFront);
      this.layerGroup.addActor(this.lightsImage);
      this.layerGroup.addActor(borderTop);
      this.layerGroup.addActor(borderBottom);
      this.layerGroup.addActor(magicForestGlitterEmitter3);
      this.addActor(this.layerGroup);
   }

   @Override
   public void playfieldToBlack(boolean fast, boolean showLogo) {
      // showLogo jumps there at once; otherwise the move eases over 4 s.
      float duration = showLogo ? 0.0F : 4.0F;
      // E.g. width 1846 on a 1080 screen gives about -69.6 per max form above 1.
      float rowSize = -(this.layerGroup.getWidth() - (float)SingletonAbstract.screenWidth) / 11.0F;
      float moveTo = rowSize * (singleton.getPlayfieldData().getMaxform() - 1.0F);
      this.layerGroup.clearActions();
      this.layerGroup.addAction(Actions.moveTo(moveTo, 0.0F, duration, Interpolation.pow2Out));
      // Cleared first so repeated calls restart one pulse instead of stacking.
      this.lightsImage.clearActions();
      // One loop takes 29.5 s and ends at alpha 0.3, from which the next loop rises to 0.5.
      this.lightsImage
         .addAction(
            Actions.forever(
               Actions.sequence(
                  Actions.alpha(0.5F, 2.0F),
                  Actions.alpha(0.2F, 2.0F),
                  Actions.delay(1.0F),
                  Actions.alpha(0.7F, 2.0F),
                  Actions.alpha(0.2F, 2.0F),
                  Actions.delay(0.5F),
                  Actions.alpha(0.8F, 2.0F),
                  Actions.alpha(0.0F, 2.0F),
                  Actions.delay(2.0F),
                  Actions.alpha(1.0F, 5.0F),
                  Actions.delay(2.0F),
                  Actions.alpha(0.3F, 4.0F),
                  Actions.delay(3.0F)
               )
            )
         );
   }

   @Override
   public void zoomAnimation(float time, Vector2 playerPos) {
      // x is fixed at 0, and playerPos is not read.
      this.addAction(Actions.moveTo(0.0F, tempPosition.y, time, Interpolation.sine));
   }
}
