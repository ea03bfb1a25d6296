// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (not served): a banner's
// height in dp, which is all the game reads.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Height in dp of the standard banner, which the stand-in gives an anchored banner. */
    private static final int BANNER_HEIGHT = 50;

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(maxHeight);
    }

    /**
     * Always 50 dp; real height varies with width.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(BANNER_HEIGHT);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
