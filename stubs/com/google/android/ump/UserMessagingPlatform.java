// Stand-in for the consent SDK's com.google.android.ump.UserMessagingPlatform (not served).
// The consent form shows nothing: it stores that the user has answered (status OBTAINED) in the
// app's SharedPreferences and calls its dismiss listener. It stores no consent strings, so nothing
// is consented to. Consent information reports its status from what the form stored; until then,
// once updated, consent is required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final String PREFS_NAME = "ump_consent";
    private static final String KEY_STATUS = "consent_status";

    private UserMessagingPlatform() {
    }

    /**
     * A new instance each call, so updated is not shared, unlike the real SDK's single instance.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(prefs(context));
    }

    /** Shows the form (nothing) only while consent is required; the listener is called either way. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences prefs = prefs(activity);
        if (prefs.getInt(KEY_STATUS, ConsentInformation.ConsentStatus.REQUIRED) == ConsentInformation.ConsentStatus.REQUIRED) {
            storeAnswer(prefs);
        }
        dismiss(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Shows nothing and stores OBTAINED; the real form lets the user change their choices.
        storeAnswer(prefs(activity));
        dismiss(listener);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void storeAnswer(SharedPreferences prefs) {
        prefs.edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
    }

    private static void dismiss(ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class StoredConsentInformation implements ConsentInformation {
        private final SharedPreferences prefs;
        private boolean updated;

        StoredConsentInformation(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public int getConsentStatus() {
            int unset = updated ? ConsentStatus.REQUIRED : ConsentStatus.UNKNOWN;
            return prefs.getInt(KEY_STATUS, unset);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return getConsentStatus() == ConsentStatus.UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                    : PrivacyOptionsRequirementStatus.REQUIRED;
        }

        /** Always succeeds, on the main thread. */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                updated = true;
                successListener.onConsentInfoUpdateSuccess();
            });
        }
    }
}
