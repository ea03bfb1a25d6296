package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * Holds the asset manager: texture packs through the texture pool, particle effects, fonts,
 * sounds and the language bundle.
 */
public abstract class AssetsAbstract {
	public final SingletonAbstract game;
	public final AssetManager assetManager;
	public TexturePoolAbstract texturePool;
	public boolean disposed, suspended;

	/** Nine-patches fitted to a size; the sizes follow the resolution, so a rotation clears them. */
	private final ObjectMap<String, NinePatch> pooledNinePatches = new ObjectMap<>(16);
	private Texture pointTexture;

	public AssetsAbstract(final SingletonAbstract game) {
		this.game = game;
		FileHandleResolver resolver = new InternalFileHandleResolver();
		assetManager = new AssetManager(resolver);
		// Fonts are generated from .ttf files when loaded.
		assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		// Only .ttf paths go to the FreeType loader; other BitmapFont paths keep the default
		// loader.
		assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	}

	public abstract void loadParticle(Array<String> particles);

	public abstract void changeImagoStyle(int imagoChosen);

	public abstract void changeBackgroundStyle(int backgroundChosen);

	/** Queues what the first screen needs before the loading screen shows. */
	public void loadStartAssets() {
	}

	/** Queues the packs every scene uses. */
	public void loadGraphics() {
		// texturePool must be set before this runs, since its packs are read here.
		for (TexturePoolAbstract.PackPath pack : texturePool.packs)
			loadTexture(texturePool.getPath(pack));
	}

	/** Takes the loaded fonts and sounds over once loading is done, and builds the message box with them. */
	public void getAssets() {
		game.getFonts().setFonts();
		game.getSounds().createSoundHandles();
		// The message box is rebuilt after setFonts, so it picks up the fonts just taken over.
		game.resetMessageBox((GameAbstract) Gdx.app.getApplicationListener());
	}

	/** Hook run after a scene is shown, for assets a scene keeps ready. */
	public void loadCacheObjects(ScreenAbstract.SceneType sceneType) {
	}

	/**
	 * Queues a texture pack. Returns true when it is loaded already, false when it still has to be
	 * loaded.
	 */
	public boolean loadTexture(String path) {
		// An empty path counts as nothing to load and reports true, so packs without a file are
		// skipped.
		if (path.isEmpty() || assetManager.isLoaded(path)) return true;
		assetManager.load(path, TextureAtlas.class);
		return false;
	}

	public final <T> void load(String path, Class<T> type) {
		assetManager.load(path, type);
	}

	public final <T> void load(String path, Class<T> type, AssetLoaderParameters<T> parameter) {
		assetManager.load(path, type, parameter);
	}

	public final <T> T get(String path, Class<T> type) {
		return assetManager.get(path, type);
	}

	public final void unload(String path) {
		assetManager.unload(path);
	}

	/** Blocks until everything queued is loaded. */
	public final void waitUntilLoadingFinished() {
		assetManager.finishLoading();
	}

	/** Loads a step; true once everything queued is loaded. */
	public final boolean getUpdate() {
		return assetManager.update();
	}

	public final AssetManager getManager() {
		return assetManager;
	}

	public final I18NBundle loadBundle(Locale locale) {
		// The path and encoding are fixed; only the locale chooses which strings file is used.
		return I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), locale, "UTF-8");
	}

	public final TextureAtlas getTextureAtlas(TexturePoolAbstract.PackPath pack) {
		return assetManager.get(texturePool.getPath(pack), TextureAtlas.class);
	}

	public final TextureAtlas.AtlasRegion getRegion(String name) {
		return texturePool.getRegion(-1, name);
	}

	public final TextureAtlas.AtlasRegion getRegion(String name, int index) {
		return texturePool.getRegion(index, name);
	}

	public final TextureAtlas.AtlasRegion getRegion(TexturePoolAbstract.PackPath pack, String name) {
		return getTextureAtlas(pack).findRegion(name);
	}

	/** The numbered regions of that name from the first loaded pack that holds them. */
	public final Array<TextureAtlas.AtlasRegion> getRegions(String name) {
		// ObjectMap has no fixed order, so "first" is the first match in iteration order, not in
		// pack order.
		for (ObjectMap.Entry<TexturePoolAbstract.PackPath, String> entry : texturePool.pathsByPack) {
			if (!entry.value.isEmpty() && assetManager.isLoaded(entry.value)) {
				Array<TextureAtlas.AtlasRegion> regions = assetManager.get(entry.value, TextureAtlas.class).findRegions(name);
				if (regions.size > 0) return regions;
			}
		}
		// With no match it logs an error and returns an empty array, never null.
		SingletonAbstract.errorMessage("getRegions==EMPTY: " + name);
		return new Array<>(TextureAtlas.AtlasRegion.class);
	}

	public final NinePatch getNinePatch(String name) {
		return texturePool.getNinePatch(name, "");
	}

	/** A copy whose edges are scaled to the given size. */
	public final NinePatch getNinePatch(String name, float edgeSize) {
		// Each distinct size gets its own entry, e.g. "frame:12.0", and stays cached until
		// clearPooledNinePatch.
		String key = name + ":" + edgeSize;
		NinePatch patch = pooledNinePatches.get(key);
		if (patch == null) {
			NinePatch base = getNinePatch(name);
			// A missing base returns null and caches nothing, so a later call tries again.
			if (base == null) return null;
			// Scaling a copy leaves the texture pool's patch unchanged.
			patch = new NinePatch(base);
			// The widest edge is brought to edgeSize, so an edge of 24 with edgeSize 12 halves all
			// four. A patch with no edges is left unscaled rather than scaled by an infinite
			// factor.
			float edge = Math.max(Math.max(base.getLeftWidth(), base.getRightWidth()), Math.max(base.getTopHeight(), base.getBottomHeight()));
			if (edge > 0) patch.scale(edgeSize / edge, edgeSize / edge);
			pooledNinePatches.put(key, patch);
		}
		return patch;
	}

	/** A copy whose total size is width by height; the middle takes what the edges leave. */
	public final NinePatch getNinePatch(String name, float width, float height) {
		String key = name + ":" + width + "x" + height;
		NinePatch patch = pooledNinePatches.get(key);
		if (patch == null) {
			NinePatch base = getNinePatch(name);
			if (base == null) return null;
			patch = new NinePatch(base);
			// For example, width 100 with edges of 20 and 30 leaves a middle of 50. If the edges
			// exceed the size, the middle is 0 and the patch ends up larger than asked.
			patch.setMiddleWidth(Math.max(0, width - patch.getLeftWidth() - patch.getRightWidth()));
			patch.setMiddleHeight(Math.max(0, height - patch.getTopHeight() - patch.getBottomHeight()));
			pooledNinePatches.put(key, patch);
		}
		return patch;
	}

	public final void clearPooledNinePatch() {
		pooledNinePatches.clear();
	}

	public final ParticleEffect getParticleEffect(String name) {
		return assetManager.get("gfx/emitter/" + name + ".p", ParticleEffect.class);
	}

	/** Loads the texture at once if it is not loaded yet. */
	public final Texture getLoadTexture(String path) {
		return loadNow(path, Texture.class);
	}

	/** Loads the pixmap at once if it is not loaded yet. */
	public final Pixmap getLoadPixmap(String path) {
		return loadNow(path, Pixmap.class);
	}

	private <T> T loadNow(String path, Class<T> type) {
		if (!assetManager.isLoaded(path)) {
			assetManager.load(path, type);
			// Blocks the calling thread until this asset is loaded, so use it only for small
			// files.
			assetManager.finishLoadingAsset(path);
		}
		return assetManager.get(path, type);
	}

	/** A white pixel, stretched by line actors. */
	public final Texture getPointTexture() {
		// Made on first use. The pixmap is freed once the texture holds its pixel.
		if (pointTexture == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			pointTexture = new Texture(pixmap);
			pixmap.dispose();
		}
		return pointTexture;
	}

	public Color getBackgroundColor() {
		return DefinedColors.BLACK;
	}

	public Color getTextColor() {
		return DefinedColors.WHITE;
	}

	public Color getHeadlineColor() {
		return DefinedColors.GOLD;
	}

	public void dispose() {
		disposed = true;
		// The point texture is not owned by the asset manager, so it must be disposed of on its
		// own.
		if (pointTexture != null) pointTexture.dispose();
		pointTexture = null;
		assetManager.dispose();
	}
}
