// Stand-in for the consent SDK's com.google.android.ump.FormError (not served). The stand-in
// forms never fail, so none is ever made here.
package com.google.android.ump;

/**
 * No code or message here, unlike the real FormError.
 */
public final class FormError {
    private FormError() {
    }
}
