package de.belladex.hasi;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdUMP {
    public final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    public AdHandler.UMPStatus status = AdHandler.UMPStatus.NOTSET;

    // Checks whether the 1-based position in a TCF consent string is set
    public static boolean hasConsent(int i2, String str) {
        if (str == null) {
            return false;
        }
        // The length check runs first, so charAt never goes out of range.
        return str.length() >= i2 && str.charAt(i2 - 1) == '1';
    }

    public final AdHandler.UMPStatus getStatus() {
        return this.status;
    }
}
