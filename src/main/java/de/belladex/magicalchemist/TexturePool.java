/*
 * Tells the shared texture pool which texture packs each scene needs and where each pack's file
 * lives. The constructor fills the scene-to-packs map. setAssetsPaths then builds the pack paths
 * from the chosen styles and the platform suffix and, when ads are off, strips the banner pack
 * from the game scenes. setBackgroundPath and setImagoPath later swap a single style pack by
 * clearing it and pointing it at a new file.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.TexturePoolAbstract;

// TextuReregion,ansamBlungen
class TexturePool extends TexturePoolAbstract {

    /**
     * Typed as Singleton, unlike the base class's field, so getStyles returns StylesAbstractLocal;
     * like any field initializer, it is assigned only after the super constructor returns.
     */
    public final Singleton singleton = Singleton.getInstance();

    public TexturePool() {
        // The base receives the same shared instance that this class's own field holds.
        super(Singleton.getInstance());

        // Each scene maps to the packs loaded for it: menu-type scenes share the standard
        // background, while play scenes add the chosen background, the object pack and the ad
        // banner.
        extraMap.put(ScreenAbstract.SceneType.SCENE_LOAD, new PackPath[]{PackPath.LOADING});
        extraMap.put(ScreenAbstract.SceneType.SCENE_MENU, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_TRIAL, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_SCREENSHOTTITLE, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_TIPS, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_CHECKSCORES, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_HIGHSCORE, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_PURCHASE, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_OPTIONS, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_CREDITS, new PackPath[]{PackPath.BACKGROUND_STD, PackPath.ADS_BUTTONS});
        extraMap.put(ScreenAbstract.SceneType.SCENE_STYLES, new PackPath[]{PackPath.BACKGROUND_STD, PackPath.PREVIEW});
        extraMap.put(ScreenAbstract.SceneType.SCENE_GAME, new PackPath[]{PackPath.BACKGROUND, PackPath.OBJECTS, PackPath.ADS_BANNER});

        // The instant game scene shares the very same array object as SCENE_GAME, not a copy.
        extraMap.put(ScreenAbstract.SceneType.SCENE_GAME_INSTANTLY, extraMap.get(ScreenAbstract.SceneType.SCENE_GAME));

        // The gravity scene keeps its own array, which the ad-free step below does not touch.
        extraMap.put(ScreenAbstract.SceneType.SCENE_GAME_GRAVITY, new PackPath[]{PackPath.BACKGROUND, PackPath.OBJECTS, PackPath.ADS_BANNER});
        extraMap.put(ScreenAbstract.SceneType.SCENE_TUTORIAL, new PackPath[]{PackPath.BACKGROUND, PackPath.OBJECTS, PackPath.ADS_BANNER});
        extraMap.put(ScreenAbstract.SceneType.SCENE_INTERSTITIAL, new PackPath[]{PackPath.BACKGROUND_STD});
        extraMap.put(ScreenAbstract.SceneType.SCENE_SANDPAINTING, new PackPath[]{PackPath.SANDPAINTING});
        extraMap.put(ScreenAbstract.SceneType.SCENE_TESTBACKGROUND, new PackPath[]{PackPath.BACKGROUND, PackPath.OBJECTS});
    }

    @Override
    public void setAssetsPaths() {
        SingletonAbstract sa = super.singleton;
        // The asset style is switched to the stored imago and background choices before the pack
        // paths are built from those same choices.
        sa.getAssets().changeImagoStyle(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO));
        sa.getAssets().changeBackgroundStyle(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND));

        // Only the object and background paths depend on style preferences; the other suffixed
        // files change with SingletonAbstract.suffix.
        pathsByPack.put(PackPath.OBJECTS, "gfx/texturepacks/objects/" + singleton.getStyles().getStyleFilename(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO)) + ".txt");
        pathsByPack.put(PackPath.BACKGROUND_STD, "gfx/texturepacks/backgrounds/background-standard.txt");
        pathsByPack.put(PackPath.BACKGROUND, "gfx/texturepacks/backgrounds/" + singleton.getStyles().getBackgroundFilename((PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND))) + ".txt");
        pathsByPack.put(PackPath.PREVIEW, "gfx/texturepacks/objects_preview" + SingletonAbstract.suffix + ".txt");
        pathsByPack.put(PackPath.PACK, "gfx/texturepacks/texturepack" + SingletonAbstract.suffix + ".txt");
        pathsByPack.put(PackPath.ADS_BUTTONS, "gfx/texturepacks/ads-buttons" + SingletonAbstract.suffix + ".txt");
        pathsByPack.put(PackPath.ADS_BANNER, "gfx/texturepacks/ads-banner" + SingletonAbstract.suffix + ".txt");
        pathsByPack.put(PackPath.LOADING, "gfx/texturepacks/loading" + SingletonAbstract.suffix + ".txt");
        pathsByPack.put(PackPath.SANDPAINTING, "gfx/texturepacks/backgrounds/background-sand.txt");

        // Only the HALLOWEEN version adds the extra pack, setting both its path and an entry in
        // packs.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
            pathsByPack.put(PackPath.EXTRA, "gfx/texturepacks/webborder.txt");
            packs.add(PackPath.EXTRA);
        }

        // änderungen bedingt durch adfree-kauf
        if (sa.getPurchases().isAdfree()) {
            // The SCENE_GAME array is copied into a libGDX Array so that removing the banner
            // leaves the original array unchanged. For example, {BACKGROUND, OBJECTS, ADS_BANNER}
            // becomes {BACKGROUND, OBJECTS}, and the instant and tutorial scenes then point at
            // that same result.
            Array<PackPath> array = new Array<PackPath>(extraMap.get(ScreenAbstract.SceneType.SCENE_GAME));
            array.removeValue(PackPath.ADS_BANNER, true);

            extraMap.put(ScreenAbstract.SceneType.SCENE_GAME, array.toArray());
            extraMap.put(ScreenAbstract.SceneType.SCENE_GAME_INSTANTLY, extraMap.get(ScreenAbstract.SceneType.SCENE_GAME));
            extraMap.put(ScreenAbstract.SceneType.SCENE_TUTORIAL, extraMap.get(ScreenAbstract.SceneType.SCENE_GAME));
        }
    }

    @Override
    public void setBackgroundPath(int nBackgrounds) {
        // The pack is cleared first, then its path points at the file for the given background
        // style index.
        clearPack(PackPath.BACKGROUND);
        pathsByPack.put(PackPath.BACKGROUND, "gfx/texturepacks/backgrounds/" + singleton.getStyles().getBackgroundFilename(nBackgrounds) + ".txt");
    }

    @Override
    public void setImagoPath(int index) {
        // Same order as for backgrounds: the object pack is cleared, then pointed at the file for
        // the given imago style index.
        clearPack(PackPath.OBJECTS);
        pathsByPack.put(PackPath.OBJECTS, "gfx/texturepacks/objects/" + singleton.getStyles().getStyleFilename(index) + ".txt");
    }
}
