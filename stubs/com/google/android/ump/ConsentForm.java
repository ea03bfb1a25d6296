// Stand-in for the consent SDK's com.google.android.ump.ConsentForm (not served).
package com.google.android.ump;

/**
 * No show() here; the real form is shown with show(activity, listener).
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed without an error. */
        void onConsentFormDismissed(FormError formError);
    }
}
