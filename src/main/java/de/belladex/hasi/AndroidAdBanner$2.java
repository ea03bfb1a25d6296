/*
 * Waits for a banner animation to end, then sets the ad view to GONE, unless the banner was shown
 * again during the animation.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

class AndroidAdBanner$2 implements Animation.AnimationListener {
    public final AndroidAdBanner banner;

    public AndroidAdBanner$2(AndroidAdBanner androidAdBanner) {
        this.banner = androidAdBanner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AndroidAdBanner adBannerAndroid = this.banner;
        // The view is hidden only if the banner was not shown again while the animation ran.
        if (!adBannerAndroid.showing) {
            View adView = adBannerAndroid.adView;
            if (adView != null) {
                // GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
