/*
 * Base class for a platform banner ad. The constructor picks the banner unit id for the game
 * version. updatePosition copies the banner rectangle from the game's positions and asks the
 * subclass to show the ad. The load state is a static field, so all banner instances share it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;

public abstract class AdBanner {
    public static AdHandler.BannerStates bannerState;
    public final String adUnitId;
    public boolean showing;
    public final Rectangle bounds;
    public boolean updating;

    public AdBanner(AdHandler adHandler, SingletonAbstract.GameVersions gameVersions) {
        this.adUnitId = gameVersions != null ? AdHandler.adUnitIds.get(gameVersions).get(AdHandler.AdMode.BANNER) : null;
        bannerState = AdHandler.BannerStates.NOT_SET;
        this.bounds = new Rectangle();
        this.updating = false;
    }

    public void reset() {
        bannerState = AdHandler.BannerStates.NOT_SET;
        this.updating = false;
    }

    public abstract void show();

    public void pause() {
    }

    public void resume() {
    }

    public final void updatePosition() {
        // updating stays true until the subclass clears it, so calls made while an ad is loading
        // are dropped.
        if (this.updating) {
            return;
        }
        reset();
        this.updating = true;
        this.bounds.set(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPositions().getBannerAdPosition());
        show();
    }
}
