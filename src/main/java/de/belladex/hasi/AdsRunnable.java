/*
 * Runs one ad action on the given layer: mode 0 calls showAdBanner(false), and any other mode
 * cycles to the next ad image.
 */
package de.belladex.hasi;

public final class AdsRunnable implements Runnable {
    public final LayerAds ads;
    public final int mode;

    public AdsRunnable(LayerAds ads, int mode) {
        this.mode = mode;
        this.ads = ads;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                this.ads.showAdBanner(false);
                break;
            default:
                this.ads.cycleAdImage();
                break;
        }
    }
}
