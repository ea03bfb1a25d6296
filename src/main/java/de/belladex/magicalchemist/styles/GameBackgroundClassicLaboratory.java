/*
 * Builds a laboratory backdrop of layered images in one group twice as wide as the play height,
 * tints the screen's four border images, and animates it with random lightning, a pulsing flask
 * and a flickering overlay. The group starts invisible; playfieldToBlack fades it in, slides it
 * left in 11 equal steps by the playfield's max form and starts the flicker. The lightning, flask
 * and overlay loops each end by running LaboratoryActionRunner, with codes 2, 1 and 0.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameClassic;
import de.belladex.magicalchemist.ScreenGameClassicPhysics;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundClassicLaboratory extends GameBackgroundAbstract {
   public static final int MODE_NONE = 0;
   public final Group backgroundGroup;
   public final Image backgroundImage;
   public final ExtendedImage windowImage;
   public final ExtendedImage lightningImage;
   public final ExtendedImage flaskImage;
   public final ExtendedImage overlayImage;

   public GameBackgroundClassicLaboratory(ScreenGameInterface screen) {
      Color alchemistColor = DefinedColors.withAlpha(DefinedColors.playfieldColor, 0.2F);
      Actor[] actorsToColor;
      // This is an exact class match, so a subclass of ScreenGameClassicPhysics takes the else
      // branch, and a screen that is not a ScreenGameClassic there throws ClassCastException.
      if (screen.getClass() == ScreenGameClassicPhysics.class) {
         ScreenGameClassicPhysics ins = (ScreenGameClassicPhysics)screen;
         actorsToColor = new Actor[]{ins.borderTopImage, ins.borderLeftImage, ins.borderBottomImage, ins.borderRightImage};
      } else {
         ScreenGameClassic ins = (ScreenGameClassic)screen;
         actorsToColor = new Actor[]{ins.borderTopImg, ins.borderLftImg, ins.borderBottomImg, ins.borderRightImg};
      }

      for (Actor actor : actorsToColor) {
         actor.setColor(alchemistColor);
      }

      // Target for zoomAnimation: x 0, and y is the view offset plus, in portrait, the banner
      // height.
      tempPosition.set(0.0F, SingletonAbstract.viewOffset.y + (float)(SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight()));
      float height = (float)SingletonAbstract.screenHeight - (float)(SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight());
      // The group is 2:1 and, in landscape, at least the screen width; e.g. height 1000 gives
      // width 2000.
      float width = 2.0F * height;
      if (SingletonAbstract.landscape && width < (float)SingletonAbstract.screenWidth) {
         width = (float)SingletonAbstract.screenWidth;
      }

      this.backgroundGroup = new Group();
      this.backgroundGroup.setTransform(false);
      this.backgroundGroup.setSize(width, height);
      // Invisible until playfieldToBlack fades it in.
      this.backgroundGroup.getColor().a = 0.0F;
      this.backgroundImage = new Image(singleton.getAssets().getRegion("background_laboratory"));
      this.overlayImage = new ExtendedImage(singleton.getAssets().getRegion("background_laboratory_overlay"));
      this.overlayImage.setBounds(0.0F, 0.0F, this.backgroundGroup.getWidth(), this.backgroundGroup.getHeight());
      this.overlayImage.values.setBlend(true);
      this.overlayImage.setAlpha(0.0F);
      this.backgroundImage.setOrigin(1);
      this.backgroundImage.setBounds(0.0F, 0.0F, this.backgroundGroup.getWidth(), this.backgroundGroup.getHeight());
      this.backgroundImage.setColor(DefinedColors.laboratoryColor);
      this.windowImage = new ExtendedImage(singleton.getAssets().getRegion("background_laboratory_window"));
      this.windowImage.setAlpha(0.0F);
      this.windowImage.values.setBlend(true);
      // Window bounds are fixed fractions of the background: 2000x1000 gives x from about 1305 to
      // 1558 and y from about 437 to 868.
      float windowDimensionXBeg = this.backgroundImage.getWidth() / 1.5323F;
      float windowDimensionYBeg = this.backgroundImage.getHeight() / 2.2892F;
      float windowDimensionXEnd = this.backgroundImage.getWidth() / 1.2839F;
      float windowDimensionYEnd = this.backgroundImage.getHeight() / 1.1515F;
      this.windowImage.setBounds(windowDimensionXBeg, windowDimensionYBeg, windowDimensionXEnd - windowDimensionXBeg, windowDimensionYEnd - windowDimensionYBeg);
      this.lightningImage = new ExtendedImage(singleton.getAssets().getRegion("background_laboratory_lightning"));
      this.lightningImage.values.setBlend(true);
      this.lightningImage.setAlpha(0.0F);
      this.flaskImage = new ExtendedImage(singleton.getAssets().getRegion("background_laboratory_flask"));
      this.flaskImage.values.setBlend(true);
      this.flaskImage.setAlpha(0.6F);
      this.flaskImage.setBounds(this.backgroundImage.getWidth() / 1.6379F, this.backgroundImage.getHeight() / 1.7431F, this.backgroundImage.getWidth() / 33.3333F, this.backgroundImage.getHeight() / 20.6522F);
      // Add order is draw order: window and lightning lie under the background image, flask and
      // overlay above it.
      this.backgroundGroup.addActor(this.windowImage);
      this.backgroundGroup.addActor(this.lightningImage);
      this.backgroundGroup.addActor(this.backgroundImage);
      this.backgroundGroup.addActor(this.flaskImage);
      this.backgroundGroup.addActor(this.overlayImage);
      this.addActor(this.backgroundGroup);
      this.strikeLightning();
      // Each loop takes about 10.2 s and ends at full alpha, and the next loop fades from there to
      // 0.8.
      this.flaskImage.addAction(Actions.forever(Actions.sequence(Actions.delay(0.2F), ExtendedActions.actionAlpha(0.8F, 2.0F, Interpolation.sine), ExtendedActions.actionAlpha(0.6F, 2.0F, Interpolation.sine), ExtendedActions.actionAlpha(0.7F, 2.0F, Interpolation.sine), ExtendedActions.actionAlpha(0.6F, 2.0F, Interpolation.sine), ExtendedActions.actionAlpha(1.0F, 2.0F, Interpolation.sine))));
      // Runs alongside the pulse, calling the runner with code 1 every 8 s.
      this.flaskImage.addAction(Actions.forever(Actions.sequence(Actions.delay(8.0F), Actions.run(new LaboratoryActionRunner(this, 1)))));
   }

   /**
    * Clearing first keeps one flicker at a time: alpha goes to a random 0.05-0.2 and back to 0.1,
    * each over the same 0.1-0.2 s, then comes a 0.05-0.1 s pause and the runner with code 0.
    */
   public final void flickerOverlay() {
      float delay = MathUtils.random(0.1F, 0.2F);
      float delay2 = MathUtils.random(0.05F, 0.1F);
      float randomAlpha = MathUtils.random(0.05F, 0.2F);
      this.overlayImage.clearActions();
      this.overlayImage.addAction(
         Actions.sequence(
            Actions.alpha(randomAlpha, delay),
            Actions.alpha(0.1F, delay),
            Actions.delay(delay2),
            Actions.run(new LaboratoryActionRunner(this, 0))
         )
      );
   }

   public final void strikeLightning() {
      // One delay drives both the bolt and the window, so they light up together.
      float delay = MathUtils.random(1.0F, 5.0F);
      float posXBeg = this.backgroundImage.getWidth() / 1.3932F;
      float posYBeg = this.backgroundImage.getHeight() / 1.4545F;
      // Jitter is ±5 units in x and 2-5 units below the base point in y.
      float posX = posXBeg + MathUtils.random(-5.0F, 5.0F) * SingletonAbstract.unitScale;
      float posY = posYBeg + MathUtils.random(-5.0F, -2.0F) * SingletonAbstract.unitScale;
      float width = MathUtils.random(3.0F, 5.0F) * SingletonAbstract.unitScale;
      float height = MathUtils.random(6.0F, 20.0F) * SingletonAbstract.unitScale;
      float rotation = MathUtils.random(-45.0F, 45.0F);
      this.lightningImage.setSize(width, height);
      // Subtracting half the size makes posX, posY the bolt's center.
      this.lightningImage.setPosition(posX - this.lightningImage.getWidth() / 2.0F, posY - this.lightningImage.getHeight() / 2.0F);
      // Alignment 2 is top, so the random mirror from scale x ±1 and the rotation pivot on the top
      // edge's center.
      this.lightningImage.setOrigin(2);
      this.lightningImage.setScale((float)MathUtils.randomSign(), 1.0F);
      this.lightningImage.setRotation(rotation);
      this.lightningImage
         .addAction(
            Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.1F), Actions.fadeOut(0.1F), Actions.run(new LaboratoryActionRunner(this, 2)))
         );
      // The window rises to full alpha with the flash and settles at 0.05 instead of 0.
      SequenceAction repeat = Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.1F), Actions.alpha(0.05F, 0.1F));
      this.windowImage.addAction(repeat);
   }

   @Override
   public void playfieldToBlack(boolean fast, boolean showLogo) {
      // showLogo makes the slide instant; otherwise it eases over 4 s.
      float duration = showLogo ? 0.0F : 4.0F;
      // The overhang past the screen is split into 11 steps, one per max form above 1: width 2000
      // on a 1080 screen gives steps of about -83.6, and max form 12 reaches -920, right-aligning
      // the group.
      float rowSize = -(this.backgroundGroup.getWidth() - (float)SingletonAbstract.screenWidth) / 11.0F;
      float moveTo = rowSize * (singleton.getPlayfieldData().getMaxform() - 1.0F);
      // Cleared so a new slide replaces a running one.
      this.backgroundGroup.clearActions();
      this.backgroundGroup.addAction(Actions.moveTo(moveTo, 0.0F, duration, Interpolation.pow2Out));
      // The fade-in runs alongside the slide and is added only while the group is not fully
      // opaque.
      if (this.backgroundGroup.getColor().a < 1.0F) {
         this.backgroundGroup.addAction(Actions.fadeIn(2.0F));
      }

      this.flickerOverlay();
   }

   @Override
   public void sizeSun(boolean allColorsFound) {
      if (singleton.getPlayfieldData().getMaxform() == 12 && allColorsFound) {
         this.backgroundImage.clearActions();
      }
   }

   @Override
   public void zoomAnimation(float time, Vector2 playerPos) {
      this.addAction(Actions.moveTo(tempPosition.x, tempPosition.y, time, Interpolation.sine));
   }
}
