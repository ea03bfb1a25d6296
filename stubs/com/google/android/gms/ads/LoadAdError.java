// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (not served).
package com.google.android.gms.ads;

/**
 * Only a message here; the real error also has a code.
 */
public final class LoadAdError {
    /** The failure every load ends in here. */
    public static final LoadAdError NO_AD_NETWORK = new LoadAdError("No ad network here.");

    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
