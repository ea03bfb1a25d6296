package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial ad on Android. interstitialAd holds a loaded ad until it is shown; the ad
 * calls run on the UI thread through InterstitialTask.
 */
public final class AndroidAdInterstitial extends AdInterstitial {
    public final Activity activity;
    /**
     * Null whenever no ad is loaded; it is cleared as soon as an ad shows, not when it is
     * dismissed.
     */
    public InterstitialAd interstitialAd;
    public final FullScreenContentCallback fullScreenCallback;

    public AndroidAdInterstitial(Activity activity, AndroidAdHandler adHandler, SingletonAbstract.GameVersions gameVersion) {
        super(adHandler, gameVersion);
        this.activity = activity;
        // One callback per instance, built here so each loaded ad can be given the same object.
        this.fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // An ad is shown only once.
                AndroidAdInterstitial.this.interstitialAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // interstitialState is a static field, so this change is seen through every
                // interstitial, not only this one.
                interstitialState = AdHandler.InterstitialStates.NEXTSCREEN;
            }
        };
    }

    @Override
    public void load() {
        this.activity.runOnUiThread(new InterstitialTask(this, 0));
    }

    /**
     * Shows the loaded ad, or starts loading one when there is none and no load is running.
     */
    @Override
    public void get() {
        this.activity.runOnUiThread(new InterstitialTask(this, 1));
    }

    /**
     * Shows the ad that is already loaded.
     */
    public void loadAd() {
        this.activity.runOnUiThread(new InterstitialTask(this, 2));
    }

    /**
     * Ends a load: keeps the ad and sets LOADED, or sets LOADING_ERROR. Either way a new reload may
     * start.
     */
    public static final class LoadCallback extends InterstitialAdLoadCallback {
        public final AndroidAdInterstitial interstitial;

        public LoadCallback(AndroidAdInterstitial interstitial) {
            this.interstitial = interstitial;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // Both flags are cleared together, so a later get() or reload may start a new load.
            this.interstitial.interstitialAd = interstitialAd;
            this.interstitial.loading = false;
            this.interstitial.reloadStarted = false;
            interstitialState = AdHandler.InterstitialStates.LOADED;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Gdx.app.error(":::::", ":::InterstitialAdFailedToLoad: " + loadAdError.getMessage());
            // A failed load also drops any ad kept from before, so nothing old is shown after an
            // error.
            this.interstitial.interstitialAd = null;
            this.interstitial.loading = false;
            this.interstitial.reloadStarted = false;
            interstitialState = AdHandler.InterstitialStates.LOADING_ERROR;
        }
    }
}
