/*
 * Android ad handler that creates the consent helper, banner and interstitial for one activity.
 * startAds sets up consent first and then initialises the Mobile Ads SDK with a callback.
 * canShowAds reads the IAB TCF strings that the consent flow stores in the default shared
 * preferences. It allows ads only when the required purpose and vendor positions are set. The
 * handler also shares text and screenshots through the system chooser, asks for a review, locks
 * the orientation and shows the consent form, posting UI work to the activity's thread.
 */
package de.belladex.hasi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AndroidAdHandler extends AdHandler<AndroidAdBanner, AndroidAdInterstitial, AndroidUMP> {
    public static final int MODE_DEFAULT = 0;
    public final Activity activity;

    public AndroidAdHandler(Activity activity, RelativeLayout adBannerCreate, SingletonAbstract.GameVersions gameVersion) {
        this.activity = activity;
        this.ump = new AndroidUMP(activity);
        this.banner = new AndroidAdBanner(activity, this, adBannerCreate, gameVersion);
        this.interstitial = new AndroidAdInterstitial(activity, this, gameVersion);
    }

    @Override
    public final void startAds() {
        AndroidUMP androidUmp = this.ump;
        Activity activity = this.activity;
        // The consent helper is set up first, and canShowAds and showUMP read its
        // consentInformation.
        androidUmp.init(activity);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        MobileAds.initialize(activity, new AdInitCallback(this));
    }

    @Override
    public boolean isConsentQueried() {
        return this.ump.isConsentQueried(this.activity);
    }

    // Evaluates the stored TCF consent strings when a privacy choice is required
    @Override
    public boolean canShowAds() {
        // NOT_REQUIRED means no privacy choice applies, so ads are allowed without reading any
        // strings. Any other status goes on to the TCF check, where a missing string reads as
        // empty and so as no consent.
        ConsentInformation.PrivacyOptionsRequirementStatus status = ump.consentInformation.getPrivacyOptionsRequirementStatus();
        if (status == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
            return true;
        }
        Activity context = this.activity;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = sharedPreferences.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterests = sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterests = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        // Position 755 of the vendor strings is checked for both consent and legitimate interest.
        // hasConsent counts positions from 1.
        boolean vendorConsent = AdUMP.hasConsent(755, vendorConsents);
        boolean vendorInterest = AdUMP.hasConsent(755, vendorLegitimateInterests);
        ArrayList<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);
        ArrayList<Integer> interestPurposes = new ArrayList<>();
        interestPurposes.add(2);
        interestPurposes.add(7);
        interestPurposes.add(9);
        interestPurposes.add(10);
        boolean canUseLinkData;
        // Step one: each purpose in consentPurposes must be set in purposeConsents. The result is
        // then vendorConsent, or false as soon as any purpose is missing.
        Iterator<Integer> iterator = consentPurposes.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                canUseLinkData = vendorConsent;
                break;
            }
            if (!AdUMP.hasConsent(iterator.next(), purposeConsents)) {
                canUseLinkData = false;
                break;
            }
        }
        // Step two: each of purposes 2, 7, 9 and 10 must pass either by legitimate interest
        // (purpose plus vendor) or by consent (purpose plus vendor). Example: purposeConsents
        // "1111111111" with vendor consent passes all of them. If position 7 is '0' and there is
        // no legitimate interest for it, the result is false.
        if (canUseLinkData) {
            iterator = interestPurposes.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    canUseLinkData = true;
                    break;
                }
                Integer legintId = iterator.next();
                boolean hasIntrest = AdUMP.hasConsent(legintId, purposeLegitimateInterests) && vendorInterest;
                boolean hasPurposeConsent = AdUMP.hasConsent(legintId, purposeConsents) && vendorConsent;
                if (!hasIntrest && !hasPurposeConsent) {
                    canUseLinkData = false;
                    break;
                }
            }
        }
        return canUseLinkData;
    }

    @Override
    public void getReview() {
        Activity activity = this.activity;
        // The review is requested on the UI thread through an ActionRunnable with code 2.
        ActionRunnable actionRunnable = new ActionRunnable(activity, 2);
        activity.runOnUiThread(actionRunnable);
    }

    @Override
    public void shareApp(String s) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, s);
        Intent chooser = Intent.createChooser(share, "Share");
        this.activity.startActivity(chooser);
    }

    @Override
    public void shareImage(String message, boolean withNotifications) {
        Activity activity = this.activity;
        // ScreenShotFactory is given a fixed path under files/screenshots, so each share reuses
        // the same file name.
        File dir = new File(activity.getFilesDir(), "screenshots");
        File file = new File(dir, "screenshot.png");
        ScreenShotFactory.getScreenShot(Gdx.files.getFileHandle(file.getAbsolutePath(), Files.FileType.Absolute), withNotifications);
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getPackageName());
        builder.append(".fileprovider");
        String authority = builder.toString();
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        // The receiving app may read the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(intent, "Share");
        activity.startActivity(chooser);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setToPortrait() {
        // Portrait is locked only after the tutorial is done.
        this.activity.setRequestedOrientation(PrefsAbstract.tutorialDone ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void showUMP() {
        // Does nothing until the consent helper has its consentInformation. Otherwise it resets
        // the status to NOTSET before posting the form task to the UI thread.
        if (this.ump.consentInformation != null) {
            this.ump.status = AdHandler.UMPStatus.NOTSET;
            Activity activity = this.activity;
            ScreenCallbackTask screenCallbackTask = new ScreenCallbackTask(this.ump, activity, this, 1);
            activity.runOnUiThread(screenCallbackTask);
        }
    }

    @Override
    public void showATT() {
    }
}
