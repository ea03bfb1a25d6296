/*
 * Once consent info updates successfully, marks AndroidUMP as queried and asks the UMP library to
 * load and show a consent form if one is required. The dismissal goes to
 * ConsentFormDismissListener, which hands the result to handleConsentResult.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentLoadListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final Activity activity;
    public final AndroidAdHandler adHandler;
    public final AndroidUMP ump;

    public ConsentLoadListener(final AndroidUMP ump, final Activity activity, final AndroidAdHandler adHandler) {
        this.ump = ump;
        this.activity = activity;
        this.adHandler = adHandler;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // The flag is set before the form loads, so queried is true even when no form needs to be
        // shown.
        ump.queried.getAndSet(true);
        ConsentFormDismissListener dismissListener = new ConsentFormDismissListener(ump, adHandler, 1);
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissListener);
    }
}
