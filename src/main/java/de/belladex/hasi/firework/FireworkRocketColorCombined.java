/*
 * Builds a rocket whose burst combines an explosion emitter and a rain emitter, and which in
 * extended mode flickers their colors right after the burst. The static createEmitter assembles
 * and textures the particle effect before the superclass constructor receives it. startRocket
 * picks the colors and, when extended, hands a starting CombinedRocketTask to setExplosionExtra;
 * that task attaches repeatAction, whose mode-0 task recolors until elapsed passes 0.25 seconds.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.TexturePoolAbstract;

public class FireworkRocketColorCombined extends FireworkRocketAbstract {
    /**
     * Set only when extended is true and null otherwise; only the extended path uses it.
     */
    public RepeatAction repeatAction;
    public float elapsed = 0f;

    private static Emitter createEmitter(String atlasEntry){
        final ParticleEffect emitterEffect = new ParticleEffect();

        final ParticleEmitter explosionEmitter = getExplosionEmitter(atlasEntry);
        explosionEmitter.setMaxParticleCount(32);
        // The tint gradient is given as RGB triples, white then cyan, and the timeline of 0 and 1
        // places one triple at each end.
        explosionEmitter.getTint().setColors(new float[]{1, 1, 1, 0, 1, 1});
        explosionEmitter.getTint().setTimeline(new float[]{0, 1});

        final ParticleEmitter rainEmitter = getRainEmitter(atlasEntry);
        rainEmitter.setMaxParticleCount(32);
        rainEmitter.getEmission().setHigh(120, 120);
        rainEmitter.getLife().setLow(0, 0);
        rainEmitter.getLife().setHigh(1000, 1300);
        // The eleven scaling values pair with the eleven timeline points below, so keep both
        // arrays the same length.
        rainEmitter.getTransparency().setScaling(new float[]{1, 1, 0.3292683f, 1, 0.2987805f, 1, 0, 1, 0, 1, 0});
        rainEmitter.getTransparency().setTimeline(new float[]{0, 0.13797314f, 0.1990232f, 0.3015873f, 0.4004884f, 0.50280374f, 0.5970696f, 0.7020757f, 0.8019768f, 0.9035409f, 1});

        // The explosion emitter is added first and the rain emitter second.
        emitterEffect.getEmitters().add(explosionEmitter, rainEmitter);

        emitterEffect.loadEmitterImages(((GameAbstract)Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

        return new Emitter(emitterEffect, true, false, "FIREWORKCOMBINED");
    }

    public FireworkRocketColorCombined(boolean extended) {
        this(extended, "emitter_firework.png");
    }

    public FireworkRocketColorCombined(boolean extended, String atlasEntry) {
        super(createEmitter(atlasEntry), extended);

        if (this.extended) {
            repeatAction = Actions.forever(Actions.run(new CombinedRocketTask(this, 0)));
        }
    }

    @Override
    public FireworkRocketColorCombined getRocket() {
        return new FireworkRocketColorCombined(extended, null);
    }

    @Override
    public void startRocket() {
        final Color randomColor = getRandomColor();
        // One random color is shared by the trail's start and the burst's end so the two match,
        // while the second index gets its own random color.
        rocketEmitter.setEmitterColor(0, randomColor, DefinedColors.RED);
        explosionEmitter.setEmitterColor(0, DefinedColors.WHITE, randomColor);
        explosionEmitter.setEmitterColor(1, getRandomColor());
        if (extended) {
            // Reset so that each launch gets a fresh 0.25-second flicker window.
            elapsed = 0;
            setExplosionExtra(new CombinedRocketTask(this, 1));
        }

        // Runs only after the colors and the explosion extra are in place.
        super.startRocket();
    }

}
