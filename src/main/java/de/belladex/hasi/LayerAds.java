/*
 * Shows rotating in-house promotion images in the banner area when the platform ad banner has not
 * loaded. startMoneyMaking checks purchases and an ad-count threshold, then showAdBanner nudges
 * the platform banner and, unless it reports LOADED, builds a group with a shuffled list of promo
 * images, a fading caption and a tap handler that opens a store page. cycleAdImage steps through
 * the list and queues an AdsRunnable with mode 1 after 20 seconds; showAdBanner queues one with
 * mode 0 after 4 seconds. hideInHouseAd cancels the group's queued actions and takes it off the
 * stage.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public final class LayerAds {
   public final ScreenAbstract screen;
   public final SingletonAbstract singleton;
   /**
    * Position in adNames of the image on display; cycleAdImage increments before reading, so the
    * first cycle shows index 1.
    */
   public int adIndex;
   public Group adGroup;
   public ExtendedImage adImage;
   public Array adNames;

   public LayerAds(ScreenAbstract screen) {
      this.singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
      this.screen = screen;
      this.adIndex = 0;
   }

   /**
    * Wraps after the last name, e.g. with nine names index 8 is followed by 0.
    */
   public final void cycleAdImage() {
      ++this.adIndex;
      if (this.adIndex >= this.adNames.size) {
         this.adIndex = 0;
      }

      TextureAtlas.AtlasRegion region = this.singleton.getAssets().getRegion((String)this.adNames.get(this.adIndex));
      // An unrotated region fills the group, aligned to the bottom (4).
      this.adImage.setBounds(0.0F, 0.0F, this.adGroup.getWidth(), this.adGroup.getHeight());
      this.adImage.setAlign(4);
      this.adImage.setRotation(0.0F);
      // rotated atlas regions are turned back for display
      if (region.rotate) {
         // A rotated region gets width and height swapped, starts at the group's top and is turned
         // -90 degrees, aligned right (16), so it appears upright.
         this.adImage.setBounds(0.0F, this.adGroup.getHeight(), this.adGroup.getHeight(), this.adGroup.getWidth());
         this.adImage.setAlign(16);
         this.adImage.setRotation(-90.0F);
      }

      this.adImage.setRegion(region);
      this.adGroup.toFront();
      // Every call queues another delayed action on the group; they stay pending until
      // hideInHouseAd clears them.
      this.adGroup.addAction(Actions.sequence(Actions.delay(20.0F), Actions.run(new AdsRunnable(this, 1))));
   }

   public final void showAdBanner(boolean create) {
      AndroidAdBanner banner = (AndroidAdBanner)this.singleton.getAdHandler().banner;
      // Unless the banner is updating, a missing ad view triggers a position update and an
      // existing one is hidden.
      boolean noAdView = banner.adView == null;
      if (!banner.updating) {
         if (noAdView) {
            banner.updatePosition();
         } else {
            banner.hide();
         }
      }

      // LOADED stops here, after removing the in-house ad when ads may show; every other state
      // goes on to the in-house fallback.
      switch(AdBanner.bannerState) {
      case LOADED:
         if (this.singleton.getAdHandler().canShowAds()) {
            this.hideInHouseAd();
         }

         return;
      default:
         // With create false, only the delayed check is queued, and only if a group already
         // exists.
         if (create) {
            if (this.adGroup == null) {
               this.adGroup = new Group();
            }

            // The group is reused but emptied, so a repeat call replaces its children rather than
            // stacking them.
            this.adGroup.setTransform(false);
            this.adGroup.clear();
            Rectangle bannerPosition = this.singleton.getPositions().getBannerAdPosition();
            this.adGroup.setBounds(bannerPosition.x, bannerPosition.y, bannerPosition.width, bannerPosition.height);
            this.adNames = new Array(new String[]{"ad-animalkingdom", "ad-halloween", "ad-classic", "ad-mindsensus", "ad-shuffle", "ad-springtime", "ad-underthesea", "ad-xmas", "ad-z101"});
            // Shuffled on each build, so the order of images changes between builds.
            this.adNames.shuffle();
            TextureAtlas.AtlasRegion firstRegion = this.singleton.getAssets().getRegion((String)this.adNames.get(0));
            // Only the first name is checked; if it has no region, nothing is built and the group
            // stays off the stage.
            if (firstRegion != null) {
               this.adImage = new ExtendedImage(this.singleton.getAssets().getRegion((String)this.adNames.get(0)));
               this.adImage.setScaling(Scaling.fit);
               this.adImage.setTouchable(Touchable.enabled);
               this.adImage.addListener(new InputListener() {
                  // touchUp only reaches a listener whose touchDown took the touch.
                  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                     return true;
                  }

                  // Any platform other than Android or iOS uses the Desktop key, e.g.
                  // "ad-classic-Desktop", looked up among the localised strings.
                  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                     Application.ApplicationType type = Gdx.app.getType();
                     if (type != Application.ApplicationType.Android && type != Application.ApplicationType.iOS) {
                        type = Application.ApplicationType.Desktop;
                     }

                     String key = (String)LayerAds.this.adNames.get(LayerAds.this.adIndex) + "-" + type;
                     String target = LayerAds.this.singleton.getLocalString(key);
                     // Android ids that contain the package prefix and iOS values without "http"
                     // are turned into store page addresses; any other value opens as it is.
                     if (type == Application.ApplicationType.Android && target.contains("com.example.apps.")) {
                        target = "https://play.google.com/store/apps/details?id=".concat(target);
                     } else if (type == Application.ApplicationType.iOS && !target.contains("http")) {
                        target = "https://apps.apple.com/app/id".concat(target);
                     }

                     Gdx.net.openURI(target);
                  }
               });
               // Image and caption both wait 2 seconds, then the image fades in over 1 second
               // while the caption fades out over 0.5 seconds and removes itself.
               this.adImage.setAlpha(0.0F);
               this.adImage.addAction(Actions.sequence(Actions.delay(2.0F), Actions.fadeIn(1.0F)));
               ExtendedLabel adLabel = new ExtendedLabel(this.singleton.getLocalString("advertisement"), this.singleton.getFonts().getClearTextStyle(), this.adGroup.getWidth(), this.adGroup.getHeight(), this.singleton.getFonts().getClearFontScale() / 2.0F, false);
               adLabel.setAlignment(2);
               adLabel.setTouchable(Touchable.disabled);
               // In landscape the caption is raised by the height of its own text.
               if (SingletonAbstract.landscape) {
                  adLabel.setY(adLabel.getLabelBounds().height);
               }

               adLabel.addAction(Actions.sequence(Actions.delay(2.0F), Actions.fadeOut(0.5F), Actions.removeActor()));
               this.screen.stage.addActor(this.adGroup);
               // The group starts fully transparent and fades in over 0.3 seconds.
               this.adGroup.setColor(1.0F, 1.0F, 1.0F, 0.0F);
               this.adGroup.setVisible(true);
               this.adGroup.addAction(Actions.fadeIn(0.3F));
               // Runs before the image is added and replaces its index-0 region with the next
               // name's region.
               this.cycleAdImage();
               this.adGroup.addActor(this.adImage);
               this.adGroup.addActor(adLabel);
            }
         }

         if (this.adGroup != null) {
            this.adGroup.addAction(Actions.sequence(Actions.delay(4.0F), Actions.run(new AdsRunnable(this, 0))));
         }

      }
   }

   public void hideInHouseAd() {
      if (this.adGroup != null) {
         // Queued actions are cleared first so no pending AdsRunnable acts on the removed group;
         // with no group this does nothing.
         this.adGroup.clearActions();
         this.adGroup.setVisible(false);
         this.adGroup.remove();
      }

   }

   public void startMoneyMaking(boolean unused) {
      // Ads start only for users who are neither ad-free nor on a trial and whose ad count has
      // reached the SHOW_BANNER threshold.
      if (!this.singleton.getPurchases().isAdfree() && !this.singleton.getPurchases().isTrial() && PrefsAbstract.adCount >= PrefsAbstract.ADCONDS.SHOW_BANNER.threshold) {
         this.showAdBanner(true);
      }

   }

   public void stopMoneyMaking() {
      if (!this.singleton.getPurchases().isAdfree() && !this.singleton.getPurchases().isTrial()) {
         this.hideInHouseAd();
         AndroidAdBanner banner = (AndroidAdBanner)this.singleton.getAdHandler().banner;
         // The BannerTask with mode 0 is posted to the banner activity's UI thread, where Android
         // views must be changed.
         banner.activity.runOnUiThread(new BannerTask(banner, 0));
      }

   }
}
