/*
 * Queues two FreeType fonts from the same font file: a general font and a score font that holds
 * only digits and a few signs. Both pack their glyphs into the inherited pixmapPacker and are
 * scaled from unitWidth. Only loadScoreFont waits for the loader and then calls setScoreFont; the
 * general font is just queued.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.SingletonAbstract;

class AssetsFontsClassic extends AssetsFonts {
    public AssetsFontsClassic() {
    }

    @Override
    public void loadStdFont() {
        // For example, unitWidth 20 gives size 90, an outline of 90/90 = 1 and a shadow offset of
        // 90/36 = 2. Integer division drops fractions, so any size below 72 keeps offset 1.
        int size = MathUtils.round(MathUtils.clamp((SingletonAbstract.unitWidth * 4.5f), 12, 160f));
        float shadowOffset = MathUtils.clamp((float) size / 90f, 1f, 6f); //shadowOffset minimum 1 maximum 6
        int borderWidth = MathUtils.clamp(size / 36, 1, 6);  //borderWidth minimum 1 maximum 6
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // The asset name stdFont.ttf is only the loader's key. The glyphs come from fontFileName,
        // which lets both fonts share one file under different keys.
        fontParams.fontFileName = "font/dum.ttf";

        FreeTypeFontGenerator.FreeTypeFontParameter fontParameters = fontParams.fontParameters;
        fontParameters.size = size;
        fontParameters.borderWidth = shadowOffset;

        fontParameters.color = new Color(0.93f, 0.72f, 0.09f, 0.8f);

        fontParameters.shadowColor = new Color(0, 0, 0, 0.8f);
        fontParameters.shadowOffsetX = borderWidth;

        fontParameters.shadowOffsetY = borderWidth;
        // Only these glyphs are generated, so any other character has no glyph in this font.
        fontParameters.characters =
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZäüö.:-,!?"; //chars to create font

        fontParameters.minFilter = fontParameters.magFilter = Texture.TextureFilter.Linear;
        fontParameters.packer = pixmapPacker;
        game.getAssets().load("stdFont.ttf", BitmapFont.class, fontParams);
    }

    @Override
    public void loadScoreFont() {
        // This font is smaller than the general font: unitWidth 10 gives size 36, which clamps
        // both outline and shadow offset to their minimum of 1.
        int size = MathUtils.round(MathUtils.clamp((SingletonAbstract.unitWidth * 3.6f), 12, 120f));
        float shadowOffset = MathUtils.clamp(size / 90f, 1f, 6f); //shadowOffset minimum 1 max 6
        int borderWidth = MathUtils.clamp(size / 36, 1, 6);  //borderWidth minimum 1 maximum 6
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParams.fontFileName = "font/dum.ttf";


        FreeTypeFontGenerator.FreeTypeFontParameter fontParameters = fontParams.fontParameters;
        fontParameters.size = size;
        fontParameters.borderWidth = shadowOffset;

        Color fontColor = new Color(0.93f, 0.72f, 0.09f, 0.80f);
        Color shadowColor = new Color(0.00f, 0.00f, 0.00f, 0.8f);
        fontParameters.color = fontColor;

        fontParameters.shadowColor = shadowColor;
        fontParameters.shadowOffsetX = borderWidth;

        fontParameters.shadowOffsetY = borderWidth;

        fontParameters.characters = ".0123456789+%"; //chars to create font
        fontParameters.minFilter = fontParameters.magFilter = Texture.TextureFilter.Linear;

        fontParameters.packer = pixmapPacker;
        game.getAssets().load("score.ttf", BitmapFont.class, fontParams);
        // setScoreFont runs only after loading has finished, so the score.ttf asset exists when it
        // is read.
        game.getAssets().waitUntilLoadingFinished();
        setScoreFont();
    }
}
