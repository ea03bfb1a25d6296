// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback (not served).
package com.google.android.gms.ads;

/**
 * Only two callbacks; the real one also has onAdFailedToShowFullScreenContent.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
