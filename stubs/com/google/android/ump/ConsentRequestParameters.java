// Stand-in for the consent SDK's com.google.android.ump.ConsentRequestParameters (not served).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /**
     * Only build() here; the real builder also sets under-age tagging and debug settings.
     */
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
