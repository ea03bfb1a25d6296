/*
 * Android banner that does all its view work on the UI thread by posting a BannerTask with an
 * action code: reset posts 1, resume 2, pause 3, show 4 and hide 5. The ad listener writes load
 * results into the shared bannerState and clears updating, which lets the next
 * AdBanner.updatePosition go ahead. createAdSize turns a width in pixels into an adaptive banner
 * size in dp, and in landscape it uses the bounds set by updatePosition.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class AndroidAdBanner extends AdBanner {
    public final RelativeLayout layout;
    public final Activity activity;
    public final AdListener adListener;
    public AdView adView;

    public AndroidAdBanner(Activity activity, AndroidAdHandler adHandler, RelativeLayout adHandlerLayout, SingletonAbstract.GameVersions gameVersion) {
        super(adHandler, gameVersion);
        this.layout = adHandlerLayout;
        this.activity = activity;
        // The ads SDK calls these back. Both outcomes clear updating, so a later updatePosition is
        // not ignored.
        this.adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                String msg = loadAdError.getMessage();
                AndroidAdBanner androidAdBanner = AndroidAdBanner.this;
                Gdx.app.error(":::::", ":::BannerAdFailedToLoad: " + msg);
                androidAdBanner.updating = false;
                bannerState = AdHandler.BannerStates.LOADING_ERROR;
            }

            @Override
            public void onAdLoaded() {
                AndroidAdBanner.this.updating = false;
                bannerState = AdHandler.BannerStates.LOADED;
            }
        };
    }

    @Override
    public final void reset() {
        // The shared state is cleared at once, while the view work runs later on the UI thread.
        super.reset();
        BannerTask bannerTask = new BannerTask(this, 1);
        activity.runOnUiThread(bannerTask);
    }

    @Override
    public final void show() {
        BannerTask bannerTask = new BannerTask(this, 4);
        activity.runOnUiThread(bannerTask);
    }

    public final AdSize createAdSize(float width) {
        AdSize inlineAdaptiveBannerAdSize;
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displaymetrics);
        float density = displaymetrics.density;
        // width is in pixels, converted to dp with density. Example: 1080 px at density 2.625
        // gives 411 dp. When width is 0 the screen width is used.
        int widthDp = (int) (width > 0.0f ? width / density : displaymetrics.widthPixels / density);
        if (SingletonAbstract.landscape) {
            Rectangle rectangle = this.bounds;
            if (width == 0.0f) {
                widthDp = (int) (rectangle.width / density);
            }
            // In landscape the height comes from bounds, so updatePosition must have set them
            // first. A zero width also uses the bounds width instead of the screen width. Example:
            // bounds of 1280 x 160 px at density 2 give an inline size of 640 x 80 dp.
            inlineAdaptiveBannerAdSize = AdSize.getInlineAdaptiveBannerAdSize(widthDp, (int) (rectangle.height / density));
        } else {
            // Portrait uses an anchored adaptive size, where the SDK picks the height for the
            // given width.
            inlineAdaptiveBannerAdSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, widthDp);
        }
        return inlineAdaptiveBannerAdSize;
    }

    public final void hide() {
        BannerTask bannerTask = new BannerTask(this, 5);
        activity.runOnUiThread(bannerTask);
    }

    @Override
    public void pause() {
        BannerTask bannerTask = new BannerTask(this, 3);
        activity.runOnUiThread(bannerTask);
    }

    @Override
    public void resume() {
        BannerTask bannerTask = new BannerTask(this, 2);
        activity.runOnUiThread(bannerTask);
    }
}
