/*
 * Binds the shared font base class to this game's Singleton instance.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.AssetsFontsAbstract;

public abstract class AssetsFonts extends AssetsFontsAbstract {
    public AssetsFonts() {
        super(Singleton.getInstance());
    }
}
