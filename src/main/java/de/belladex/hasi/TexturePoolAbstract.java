/*
 * Caches atlas regions, nine-patches and sprites per pack, filling them lazily from texture
 * atlases the assets' AssetManager has already loaded. Each pack's atlas path lives in
 * pathsByPack, with pathsByName as a by-name fallback in getPath. Lookups first scan every pack's
 * cache, then query each pack's loaded atlas and store a hit under that pack, so clearPack drops
 * exactly what that pack supplied. A miss is reported through SingletonAbstract.errorMessage and
 * returns null.
 */
package de.belladex.hasi;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public abstract class  TexturePoolAbstract {

	public final ObjectMap<PackPath, ObjectMap<Integer,TextureAtlas.AtlasRegion>> regions;
	public final ObjectMap<PackPath, ObjectMap<Integer,NinePatch>> ninePatches;
	public final ObjectMap<PackPath, ObjectMap<Integer,ExtendedSprite>> sprites;
	public final Array<PackPath> packs;
	public final Array<PackPath> pending;
	public final ObjectMap<PackPath,String> pathsByPack;
	public final OrderedMap<String,String> pathsByName;
	public final SingletonAbstract singleton;

	public final ObjectMap<ScreenAbstract.SceneType,PackPath[]> extraMap = new ObjectMap<>();

	public static class Key {
     private Key() {}
	}

	public abstract void setImagoPath (int imagoIndex);
	public abstract void setBackgroundPath (int backgroundIndex);

	public enum PackPath {OBJECTS, BACKGROUND_STD, BACKGROUND, PACK, ADS_BUTTONS, ADS_BANNER,
		EXTRA,PREVIEW, LOADING, SANDPAINTING,MENU,GAME,ARMS,GALLERY_OBJECTS,SMALL_PICKS,SAP,HOLE_SAP,HOLE_ZOOM,OBJECTS_PICK,
		BACKGROUND_MENU,BACKGROUND_GAME,BACKGROUND_GAME2,BACKGROUND_GAME_SMALL,BACKGROUND_GALLERY,CONSTELLATIONS}

	public TexturePoolAbstract (final SingletonAbstract singleton ) {
		this.singleton=singleton;
		// Every PackPath gets its three inner maps up front, so regions.get(pack) and the other
		// per-pack lookups never return null.
		regions = new ObjectMap<>(70);
		ninePatches = new ObjectMap<>(16);
		sprites = new ObjectMap<>(16);
		packs = new Array<>(2);
			packs.add(PackPath.PACK);
		pending = new Array<>(16);
		pathsByPack = new ObjectMap<>(16);
		pathsByName = new OrderedMap<>(16);
		for (PackPath packPath:PackPath.values()) {
			regions.put(packPath, new ObjectMap<>(16));
			ninePatches.put(packPath, new ObjectMap<>(16));
			sprites.put(packPath, new ObjectMap<>(16));
		}
	}

	public void setAssetsPaths() {
	}

	public final void clearPack(PackPath packPath) {
		regions.get(packPath).clear();
		ninePatches.get(packPath).clear();
		sprites.get(packPath).clear();
	}

	public final String getPath(PackPath packPath) {
		// Explicit per-pack paths win; otherwise the enum name is looked up in pathsByName, and an
		// empty string means no path.
		if (pathsByPack.containsKey(packPath)) return pathsByPack.get(packPath);
		else return (pathsByName.containsKey(packPath.toString())) ? pathsByName.get(packPath.toString()) : "";
	}

	public final TextureAtlas.AtlasRegion getRegion (int def, String name) {
		// The cache key mixes the name's hash with the region index def, so one name with
		// different indexes gets separate entries.
		int key=name.hashCode()*31+def;
		for (ObjectMap.Entry<PackPath, String> entry : pathsByPack) {
			if (regions.get(entry.key).containsKey(key)) return regions.get(entry.key).get(key);
		}
		TextureAtlas.AtlasRegion atlasRegion=null;
		for (ObjectMap.Entry<PackPath, String> entry : pathsByPack) {
			AssetsAbstract assets = singleton.getAssets();
			String path = entry.value;
			// Packs with an empty path, or whose atlas the manager has not finished loading, are
			// skipped rather than forcing a load.
			if (!path.isEmpty()) {
				AssetManager manager = assets.assetManager;
				if (manager != null && manager.isLoaded(path))
					atlasRegion = manager.get(path, TextureAtlas.class).findRegion(name, def);
			}
			if (atlasRegion !=null) {
				regions.get(entry.key).put(key, atlasRegion);
				break;
			}
		}
		if (atlasRegion ==null) SingletonAbstract.errorMessage("getPooledTextureRegion==NULL: "+name+" : "+def);
		return atlasRegion;
	}

	public final NinePatch getNinePatch(String name, String path) {
		// The path argument only enters this cache key; the atlases searched are still those of
		// pathsByPack.
		int key=61*((name+path).hashCode());
		for (ObjectMap.Entry<PackPath, String> entry : pathsByPack) {
			if (ninePatches.get(entry.key).containsKey(key)) return ninePatches.get(entry.key).get(key);
		}
		NinePatch ninePatch=null;
		for (ObjectMap.Entry<PackPath, String> entry : pathsByPack) {
			AssetsAbstract assets = singleton.getAssets();
			String atlasPath = entry.value;
			if (!atlasPath.isEmpty()) {
				AssetManager manager = assets.assetManager;
				if (manager != null && manager.isLoaded(atlasPath))
					ninePatch = manager.get(atlasPath, TextureAtlas.class).createPatch(name);
			}
			if (ninePatch !=null) {
				// Cached under the pack whose atlas produced it and returned at once, whereas
				// getRegion breaks out and shares its null check.
				ninePatches.get(entry.key).put(key, ninePatch);
				return ninePatch;
			}
		}
		SingletonAbstract.errorMessage("getPooledNinePatch==NULL: "+name);
		return null;
	}

}
