// Stand-in for Google Mobile Ads' com.google.android.gms.ads.RequestConfiguration (not served).
package com.google.android.gms.ads;

public final class RequestConfiguration {
    private RequestConfiguration() {
    }

    /**
     * Only build() here; the real builder also sets test devices and child-directed tags.
     */
    public static final class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
