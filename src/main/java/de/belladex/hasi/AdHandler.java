/*
 * Holds the ad unit ids for every game version and the shared ad plumbing that a platform handler
 * extends with a banner, an interstitial and a consent helper. init runs startAds once and records
 * this in atomicBoolean. resetInit clears that flag and runs init again. pause, resume, destroy
 * and rotateBanner forward to the banner. The consent, sharing, review and screen methods default
 * to no-ops or true, so a platform overrides only what it needs. The enums name the ad modes used
 * as keys in the id table and the states that the banner, interstitial and consent code report.
 */
package de.belladex.hasi;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdHandler<T extends AdBanner, A extends AdInterstitial, B extends AdUMP> {
    /**
     * Maps game version to a map from ad mode to unit id. The static block below fills it once,
     * with one entry per mode for each of the eight versions. The banner and interstitial
     * constructors read it without a null check, so they need a listed version or null.
     */
    public static final ObjectMap<SingletonAbstract.GameVersions, ObjectMap<AdMode, String>> adUnitIds;
    public AndroidUMP ump;
    /**
     * Set once startAds has run. init reads it and resetInit clears it.
     */
    public final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    public AdBanner banner;
    public AdInterstitial interstitial;

    public AdHandler() {
        new AtomicBoolean(true);
    }

    /**
     * The subclass constructor must set banner, because destroy, pause, resume and rotateBanner
     * use it directly.
     */
    public void destroy() {
        this.banner.reset();
    }

    /**
     * Returns true if ads were already started and false on the call that starts them, so a caller
     * can tell which call was the first start.
     */
    public final boolean init() {
        AtomicBoolean atomicBoolean = this.atomicBoolean;
        if (atomicBoolean.get()) {
            return true;
        }
        startAds();
        atomicBoolean.set(true);
        return false;
    }

    /**
     * These are the keys of each inner map in adUnitIds. The IOS_ entries hold the ids used by the
     * iOS build.
     */
    public enum AdMode {
        ID,
        BANNER,
        INTERSTITIAL,
        IOS_ID,
        IOS_BANNER,
        IOS_INTERSTITIAL
    }

    public enum BannerStates {
        NOT_SET, LOADED, LOADING_ERROR
    }

    public enum IDFAStatus {
        ALLOWED,
        DENIED,
        NOTSET,
        NOTDETERMIND
    }

    public enum InterstitialStates {
        NOT_SET, LOADED, LOADING_ERROR, NEXTSCREEN
    }

    public enum UMPStatus {
        GREAT,
        ERROR,
        ERRORIDFA,
        NOTSET
    }

    static {
        // The outer map is sized 8 for the eight versions added below, and each inner map is sized
        // 6 for the six AdMode values.
        ObjectMap<SingletonAbstract.GameVersions, ObjectMap<AdMode, String>> objectMap = new ObjectMap<>(8);
        adUnitIds = objectMap;
        ObjectMap<AdMode, String> objectMap2 = new ObjectMap<>(6);
        objectMap2.put(AdMode.ID, "YOUR_CLASSIC_APP_ID");
        objectMap2.put(AdMode.BANNER, "YOUR_CLASSIC_BANNER_ID");
        objectMap2.put(AdMode.INTERSTITIAL, "YOUR_CLASSIC_INTERSTITIAL_ID");
        objectMap2.put(AdMode.IOS_ID, "YOUR_CLASSIC_IOS_APP_ID");
        objectMap2.put(AdMode.IOS_BANNER, "YOUR_CLASSIC_IOS_BANNER_ID");
        objectMap2.put(AdMode.IOS_INTERSTITIAL, "YOUR_CLASSIC_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.CLASSIC, objectMap2);
        ObjectMap<AdMode, String> objectMap3 = new ObjectMap<>(6);
        objectMap3.put(AdMode.ID, "YOUR_HALLOWEEN_APP_ID");
        objectMap3.put(AdMode.BANNER, "YOUR_HALLOWEEN_BANNER_ID");
        objectMap3.put(AdMode.INTERSTITIAL, "YOUR_HALLOWEEN_INTERSTITIAL_ID");
        objectMap3.put(AdMode.IOS_ID, "YOUR_HALLOWEEN_IOS_APP_ID");
        objectMap3.put(AdMode.IOS_BANNER, "YOUR_HALLOWEEN_IOS_BANNER_ID");
        objectMap3.put(AdMode.IOS_INTERSTITIAL, "YOUR_HALLOWEEN_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.HALLOWEEN, objectMap3);
        ObjectMap<AdMode, String> objectMap4 = new ObjectMap<>(6);
        objectMap4.put(AdMode.ID, "YOUR_XMAS_APP_ID");
        objectMap4.put(AdMode.BANNER, "YOUR_XMAS_BANNER_ID");
        objectMap4.put(AdMode.INTERSTITIAL, "YOUR_XMAS_INTERSTITIAL_ID");
        objectMap4.put(AdMode.IOS_ID, "YOUR_XMAS_IOS_APP_ID");
        objectMap4.put(AdMode.IOS_BANNER, "YOUR_XMAS_IOS_BANNER_ID");
        objectMap4.put(AdMode.IOS_INTERSTITIAL, "YOUR_XMAS_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.XMAS, objectMap4);
        ObjectMap<AdMode, String> objectMap5 = new ObjectMap<>(6);
        objectMap5.put(AdMode.ID, "YOUR_SPRINGTIME_APP_ID");
        objectMap5.put(AdMode.BANNER, "YOUR_SPRINGTIME_BANNER_ID");
        objectMap5.put(AdMode.INTERSTITIAL, "YOUR_SPRINGTIME_INTERSTITIAL_ID");
        objectMap5.put(AdMode.IOS_ID, "YOUR_SPRINGTIME_IOS_APP_ID");
        objectMap5.put(AdMode.IOS_BANNER, "YOUR_SPRINGTIME_IOS_BANNER_ID");
        objectMap5.put(AdMode.IOS_INTERSTITIAL, "YOUR_SPRINGTIME_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.SPRINGTIME, objectMap5);
        ObjectMap<AdMode, String> objectMap6 = new ObjectMap<>(6);
        objectMap6.put(AdMode.ID, "YOUR_UNDERTHESEA_APP_ID");
        objectMap6.put(AdMode.BANNER, "YOUR_UNDERTHESEA_BANNER_ID");
        objectMap6.put(AdMode.INTERSTITIAL, "YOUR_UNDERTHESEA_INTERSTITIAL_ID");
        objectMap6.put(AdMode.IOS_ID, "YOUR_UNDERTHESEA_IOS_APP_ID");
        objectMap6.put(AdMode.IOS_BANNER, "YOUR_UNDERTHESEA_IOS_BANNER_ID");
        objectMap6.put(AdMode.IOS_INTERSTITIAL, "YOUR_UNDERTHESEA_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.UNDERTHESEA, objectMap6);
        ObjectMap<AdMode, String> objectMap7 = new ObjectMap<>(6);
        objectMap7.put(AdMode.ID, "YOUR_ANIMALKINGDOM_APP_ID");
        objectMap7.put(AdMode.BANNER, "YOUR_ANIMALKINGDOM_BANNER_ID");
        objectMap7.put(AdMode.INTERSTITIAL, "YOUR_ANIMALKINGDOM_INTERSTITIAL_ID");
        objectMap7.put(AdMode.IOS_ID, "YOUR_ANIMALKINGDOM_IOS_APP_ID");
        objectMap7.put(AdMode.IOS_BANNER, "YOUR_ANIMALKINGDOM_IOS_BANNER_ID");
        objectMap7.put(AdMode.IOS_INTERSTITIAL, "YOUR_ANIMALKINGDOM_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.ANIMALKINGDOM, objectMap7);
        ObjectMap<AdMode, String> objectMap8 = new ObjectMap<>(6);
        objectMap8.put(AdMode.ID, "YOUR_SHUFFLE_APP_ID");
        objectMap8.put(AdMode.BANNER, "YOUR_SHUFFLE_BANNER_ID");
        objectMap8.put(AdMode.INTERSTITIAL, "YOUR_SHUFFLE_INTERSTITIAL_ID");
        objectMap8.put(AdMode.IOS_ID, "YOUR_SHUFFLE_IOS_APP_ID");
        objectMap8.put(AdMode.IOS_BANNER, "YOUR_SHUFFLE_IOS_BANNER_ID");
        objectMap8.put(AdMode.IOS_INTERSTITIAL, "YOUR_SHUFFLE_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.SHUFFLE, objectMap8);
        ObjectMap<AdMode, String> objectMap9 = new ObjectMap<>(6);
        objectMap9.put(AdMode.ID, "YOUR_MINDSENSUS_APP_ID");
        objectMap9.put(AdMode.BANNER, "YOUR_MINDSENSUS_BANNER_ID");
        objectMap9.put(AdMode.INTERSTITIAL, "YOUR_MINDSENSUS_INTERSTITIAL_ID");
        objectMap9.put(AdMode.IOS_ID, "YOUR_MINDSENSUS_IOS_APP_ID");
        objectMap9.put(AdMode.IOS_BANNER, "YOUR_MINDSENSUS_IOS_BANNER_ID");
        objectMap9.put(AdMode.IOS_INTERSTITIAL, "YOUR_MINDSENSUS_IOS_INTERSTITIAL_ID");
        objectMap.put(SingletonAbstract.GameVersions.MINDSENSUS, objectMap9);
    }

    public abstract void startAds();

    /**
     * Defaults for platforms without a consent flow: consent counts as already asked, and ads may
     * always be shown.
     */
    public boolean isConsentQueried() {
        return true;
    }

    public void showUMP() {
    }

    public void showATT() {
    }

    public boolean canShowAds() {
        return true;
    }

    public abstract void getReview();

    public abstract void shareApp(String str);

    public abstract void shareImage(String str, boolean z);

    public void setToPortrait() {
    }

    public void rotateScreen() {
    }

    public void desktopSetSafeArea() {
    }

    public void pause() {
        this.banner.pause();
    }

    public void resume() {
        this.banner.resume();
    }

    /**
     * Clearing the flag first makes init call startAds again, even after an earlier start.
     */
    public final void resetInit() {
        this.atomicBoolean.set(false);
        init();
    }

    /**
     * Resets the banner and also drops the loaded interstitial. The interstitial must be an
     * AndroidAdInterstitial, or the cast throws.
     */
    public final void rotateBanner() {
        this.banner.reset();
        AdInterstitial adInterstitial = this.interstitial;
        ((AndroidAdInterstitial) adInterstitial).interstitialAd = null;
    }
}
