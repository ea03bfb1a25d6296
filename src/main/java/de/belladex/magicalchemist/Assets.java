package de.belladex.magicalchemist;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import de.belladex.hasi.AssetsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.TexturePoolAbstract;

import java.util.Iterator;

/**
 * Base assets with a pool of reusable AlchemistObjects.
 */
public abstract class Assets extends AssetsAbstract {

    public final Pool<AlchemistObject> objectPool;
    public final Singleton s = Singleton.getInstance();


    public Assets() {
        super(Singleton.getInstance());

        new ObjectMap<>(12);

        texturePool = new TexturePool();
        // Pool starts with capacity 80 and holds at most 84 freed objects.
        objectPool = new Pool<AlchemistObject>(80, 84) {
            @Override
            public final AlchemistObject newObject() {
                return new AlchemistObject();
            }
        };
    }

    @Override
    public void loadParticle(Array<String> particles) {
        if (particles == null) {
            particles = new Array<String>(7);
        }

        // Always-loaded effects are appended to any list the caller passes in.
        particles.add("menubackground", "fusion", "flyscore", "list");

        particles.add("touch", "highscores", "undo");
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
            // This version has no menu background effect.
            particles.removeValue("menubackground", true);
        }
        ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
        // Effects take their images from the main pack atlas.
        parameter.atlasFile = texturePool.getPath(TexturePoolAbstract.PackPath.PACK);
        Iterator<String> iterator = particles.iterator();
        while (iterator.hasNext()) {
            String path = "gfx/emitter/" + iterator.next() + ".p";
            assetManager.load(path, ParticleEffect.class, parameter);
        }
    }

    @Override
    public void changeImagoStyle(int imagoChosen) {
        // Replaced by a style that exists before the path and preference are stored.
        imagoChosen = s.getStyles().checkIfStyleExists(imagoChosen);
        texturePool.setImagoPath(imagoChosen);
        PrefsAbstract.styleMap.put(PrefsAbstract.StyleOptions.IMAGO, imagoChosen);
    }

    @Override
    public void changeBackgroundStyle(int backgroundChosen) {
        backgroundChosen = s.getStyles().checkIfBackgroundExists(backgroundChosen);
        texturePool.setBackgroundPath(backgroundChosen);
        PrefsAbstract.styleMap.put(PrefsAbstract.StyleOptions.BACKGROUND, backgroundChosen);
    }

    public abstract Emitter getEmitter();

    public void getHighscoreFireWork(ScreenAbstract screen, float x, float y) {
    }

    @Override
    public void getAssets() {
        super.getAssets();

        // Pre-creates 100 objects so play does not allocate; beyond the maximum of 84 the surplus
        // is not retained.
        objectPool.fill(100);
    }

}
