/*
 * Starts the game to its menu with the debug channel on, then pulls each group of assets through
 * the singleton's loaders and checks the result: fonts, sounds and music, queued particle effects,
 * every object style and every background. Each style and background is first switched in, then
 * its texture pack is loaded and awaited, and only then is it built, because building reads the
 * pack that was just loaded. The asset manager, the prefs style map and the shader cache are
 * shared by every step. At the end, the uniform and attribute locations of each cached shader are
 * checked, and misses() must find nothing in the log.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectIntMap;

import de.belladex.hasi.AssetsSoundsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.Shaders;
import de.belladex.hasi.TexturePoolAbstract.PackPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Every asset the loading screen and the style and background classes ask for loads through the
 * game's own loaders. The game's debug channel is switched on, so each region, nine-patch, effect
 * or sound it misses is logged as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AssetsTest {
    /**
     * Gathers the debug errors from Robolectric's log by their tag prefix. The greedy DOTALL
     * pattern keeps only the last line of each message before its final newline. A message without
     * that shape is appended whole.
     */
    private static String misses() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("::::")) text.append(item.msg.replaceAll("(?s)^.*\n(.+)\n$", "$1")).append('\n');
        }
        return text.toString();
    }

    @Test
    public void loadingScreenStylesAndBackgroundsFindEveryAsset() throws Exception {
        GameDriver driver = new GameDriver();
        Singleton singleton = Singleton.getInstance();
        Assets assets = singleton.getAssets();
        singleton.getHasiDebug().debugOn = true;
        // buildLayout runs again with the debug channel already on, so any asset it cannot find is
        // logged for misses().
        driver.until(ScreenLoadingClassic.class, 10).buildLayout();
        driver.until(ScreenMenuClassic.class, 600);

        // fonts, sounds and music of the loading screen
        for (BitmapFont font : new BitmapFont[] {singleton.getFonts().clearFont, singleton.getFonts().standardFont, singleton.getFonts().scoreFont}) {
            // A font that failed to load would have no glyph data, so a common glyph shows each of
            // the three fonts is usable.
            assertTrue(font.getData().hasGlyph('.'));
        }
        AssetsSounds sounds = singleton.getSounds();
        for (AssetSoundsClassic.Sounds sound : AssetSoundsClassic.Sounds.values()) {
            assertNotNull(sound.toString(), sounds.soundHandles.get(sound.soundId));
        }
        // Music ids 1 to 4 are each queued, awaited and then cached, in that order, since
        // cacheMusic comes after the load has finished.
        for (int music = 1; music < 5; music++) {
            assertFalse(AssetsSoundsAbstract.getMusicPath(music).isEmpty());
            sounds.loadMusic(music);
            assets.waitUntilLoadingFinished();
            sounds.cacheMusic(music);
            assertNotNull(sounds.musicPlayers.get(music));
        }
        // every effect the loading screen queued, through the game's emitter, with its images
        int effects = 0;
        for (String path : assets.getManager().getAssetNames()) {
            if (assets.getManager().getAssetType(path) != ParticleEffect.class) continue;
            // Strips the directory prefix and the last two characters, so "gfx/emitter/fire.p"
            // becomes "fire" for the game's Emitter to load again.
            Emitter emitter = new Emitter(path.substring("gfx/emitter/".length(), path.length() - 2));
            for (ParticleEmitter particles : emitter.effect.getEmitters()) {
                assertFalse(path, particles.getSprites().isEmpty());
            }
            effects++;
        }
        // Without this check, the loop would pass with nothing tested if no effect had been
        // queued.
        assertTrue(effects > 0);

        // each style switched in as the code does, its pack loaded, each object type drawn
        for (ObjectStylesClassic.StyleNames style : ObjectStylesClassic.StyleNames.values()) {
            assets.changeImagoStyle(style.index);
            // The switch must also be written to the prefs style map, which the texture pool path
            // below depends on.
            assertEquals(style.index, (int) PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO));
            assets.loadTexture(assets.texturePool.getPath(PackPath.OBJECTS));
            assets.waitUntilLoadingFinished();
            DataAbstractLocalStyles data = singleton.getStyles().getObjectStyle(style.index);
            // Types run from 1 up to and including the count of frame entries, one object per
            // type.
            for (int type = 1; type <= data.animFrameCounts.length; type++) {
                AlchemistObject object = AlchemistObject.obtain(50, AlchemistObject.Choices.GAME, type, 0, 0);
                object.refreshAppearance(type, true);
                assertNotNull(style + " " + type, object.region);
                // Animations are keyed by style times 100 plus type, so style 2 and type 5 look up
                // 205.
                Animation<?> animation = data.getObjectAnimation(style.index * 100 + type);
                if (animation != null) {
                    for (Object frame : animation.getKeyFrames()) assertNotNull(style + " " + type, frame);
                }
            }
            // Called only for its lookups; a missing image shows up as a logged miss.
            data.getGravityBackground();
        }

        // each background built on a game screen and its shader drawn
        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        // Two frames let the switch to the background test screen take effect before the cast
        // below.
        game.setNewScreen(ScreenAbstract.SceneType.SCENE_TESTBACKGROUND, false);
        driver.frames(2);
        ScreenTestBackgroundClassic screen = (ScreenTestBackgroundClassic) driver.screen();
        for (ObjectStylesClassic.BackgroundNames background : ObjectStylesClassic.BackgroundNames.values()) {
            assets.changeBackgroundStyle(background.index);
            assets.loadTexture(assets.texturePool.getPath(PackPath.BACKGROUND));
            assets.waitUntilLoadingFinished();
            GameBackgroundAbstract built = singleton.getStyles().getGameBackground(background.index, screen);
            built.renderShader(screen.getStage().getBatch(), 1f);
            // Each background is disposed before the next style is switched in.
            built.dispose();
        }
        assertNotNull(Shaders.getShaderProgramm("towhite"));
        // a uniform or attribute the callers set that a shader does not declare is cached at -1
        for (Object shader : Shaders.programCache.values()) {
            for (String kind : new String[] {"uniforms", "attributes"}) {
                // ShaderProgram keeps these name-to-location maps in private fields, so reflection
                // is needed to read them.
                Field field = ShaderProgram.class.getDeclaredField(kind);
                field.setAccessible(true);
                for (ObjectIntMap.Entry<?> variable : (ObjectIntMap<?>) field.get(shader)) {
                    assertTrue(kind + " " + variable.key, variable.value >= 0);
                }
            }
        }
        // An empty string means that no region, nine-patch, effect or sound lookup failed during
        // the whole run.
        assertEquals("", misses());
    }
}
