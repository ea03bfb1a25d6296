/*
 * Base class for a platform interstitial ad. The constructor picks the interstitial unit id for
 * the game version and starts enabled and not loading. The platform supplies load and get.
 */
package de.belladex.hasi;

import com.badlogic.gdx.utils.ObjectMap;

public abstract class AdInterstitial {
    /**
     * Static, so all instances share one state, and each new instance resets it to NOT_SET.
     */
    public static AdHandler.InterstitialStates interstitialState;
    public final String adUnitId;
    public boolean enabled;
    public boolean loading;
    public boolean reloadStarted;

    public AdInterstitial(AdHandler adHandler, SingletonAbstract.GameVersions gameVersions) {
        this.adUnitId = gameVersions == null ? null : AdHandler.adUnitIds.get(gameVersions).get(AdHandler.AdMode.INTERSTITIAL);
        this.enabled = true;
        this.loading = false;
        interstitialState = AdHandler.InterstitialStates.NOT_SET;
    }

    public abstract void load();

    /**
     * Shows a loaded ad, or starts loading one.
     */
    public abstract void get();
}
