/*
 * Forwards the dismissal of a consent form to AndroidUMP.handleConsentResult, together with the
 * stored ad handler and the form error. The UMP library passes null as the error when there was
 * none. Every mode value reaches the same call, and ConsentLoadListener creates this listener with
 * mode 1.
 */
package de.belladex.hasi;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final AndroidUMP ump;
    public final AndroidAdHandler handler;
    public final int mode;

    public ConsentFormDismissListener(final AndroidUMP ump, final AndroidAdHandler handler, final int mode) {
        this.mode = mode;
        this.ump = ump;
        this.handler = handler;
    }

    @Override
    public final void onConsentFormDismissed(final FormError formError) {
        switch (mode) {
            case 0:
                ump.handleConsentResult(handler, formError);
                break;
            default:
                ump.handleConsentResult(handler, formError);
                break;
        }
    }
}
