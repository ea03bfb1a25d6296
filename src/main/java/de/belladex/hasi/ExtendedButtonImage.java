package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

/** A button showing an icon on a background image. */
public class ExtendedButtonImage extends ExtendedButton {

   @Override
   public void changeChecked(boolean checked) {
      // A checked button shows the check region; unchecked clears the icon to the empty region.
      icon.setRegion(singleton.getAssets().getRegion(checked ? "button_checked" : "nothing"));
   }

   /** A simple button with an image.
    * 
    * @param size the size of the button.
    * @param secondCall null or a call handler to add additional behaviour to the touch event. */
   public ExtendedButtonImage(float size, Callable<Boolean> secondCall) {
      this(null, null, size, secondCall);
   }

   /** A simple button with an image.
    * 
    * @param icon the image of the button.
    * @param size the size of the button.
    * @param secondCall null or a call handler to add additional behaviour to the touch event. */
   public ExtendedButtonImage(TextureAtlas.AtlasRegion icon, TextureAtlas.AtlasRegion background, float size, Callable<Boolean> secondCall) {

      // Missing images fall back to the plain background and empty icon regions.
      if (background == null) {
         background = singleton.getAssets().getRegion("button_clear");
      }
      if (icon == null) {
         icon = singleton.getAssets().getRegion("nothing");
      }

      this.background = new ExtendedImage(background);
      switch (SingletonAbstract.gameVersion) {

         case XMAS:
         case CLASSIC:
         case SHUFFLE:
            this.background.setColor(1, 1, 1, 1);
            break;

         case ANIMALKINGDOM:
            this.background.setColor(1, 1, 1, 0.5f);
            break;
         case MINDSENSUS:
            this.background.setColor(1, 1, 1, 0.8f);
            break;

         default:
            this.background.setColor(1, 1, 1, .9f);
      }
      
      this.icon = new ExtendedImage(icon);

      // Icon defaults to the size divided by 1.54, so a 100 wide button shows an icon of about 65.
      float imageRescale = size / 1.54f, backgroundRescale = size;
      if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
         imageRescale = backgroundRescale = size;
      } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM) {
         imageRescale = size / 1.25f;
      } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS) {
    	  backgroundRescale = size / 1.16f;
      }



      // Both images are centered inside the square button of the given size.
      this.background.setBounds((size - backgroundRescale) / 2, (size - backgroundRescale) / 2, backgroundRescale, backgroundRescale);
      this.icon.setBounds(size / 2 - imageRescale / 2, size / 2 - imageRescale / 2, imageRescale, imageRescale);

      this.background.setOrigin(Align.center);
      this.icon.setOrigin(Align.center);

      addActor(this.background);
      addActor(this.icon);

      initButton(secondCall, size, size);
   }

}
