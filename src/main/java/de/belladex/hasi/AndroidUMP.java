package de.belladex.hasi;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Consent handling through the consent SDK. queried tells whether the consent information was
 * fetched; status tells the consent screen how the last consent form ended.
 */
public final class AndroidUMP extends AdUMP {
    public final ConsentInformation consentInformation;
    public final ConsentRequestParameters requestParameters;
    /**
     * Atomic, so a value the listener writes is seen by reads on other threads.
     */
    public final AtomicBoolean queried = new AtomicBoolean(false);

    public AndroidUMP(Activity activity) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        this.requestParameters = new ConsentRequestParameters.Builder().build();
    }

    /**
     * Fetches the consent information; the listener sets or clears queried.
     */
    public void init(Activity activity) {
        CodeEntryListener listener = new CodeEntryListener(this);
        // The one listener takes both the success and the failure callback.
        this.consentInformation.requestConsentInfoUpdate(activity, this.requestParameters, listener, listener);
    }

    /**
     * True once the consent information was fetched and the user has answered the consent form.
     */
    public boolean isConsentQueried(Activity activity) {
        // Both must hold: an OBTAINED status does not count until the fetch has set queried.
        return this.queried.get() && this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
    }

    public boolean isPrivacyButtonRequired() {
        // Decides whether the game must offer a way back to the privacy options.
        return this.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Called when a consent form closes. A form error sets ERROR; otherwise the status is GREAT and
     * ads start if the consent allows requesting them.
     */
    public void handleConsentResult(AndroidAdHandler handler, FormError formError) {
        // After a form error, ads are not started, whatever the consent status says.
        if (formError != null) {
            this.status = AdHandler.UMPStatus.ERROR;
            return;
        }
        this.status = AdHandler.UMPStatus.GREAT;
        // The status is GREAT either way, but the ad handler is initialised only when requests are
        // allowed.
        if (this.consentInformation.canRequestAds()) {
            handler.init();
        }
    }
}
