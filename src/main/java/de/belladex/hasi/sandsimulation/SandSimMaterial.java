/*
 * Base for one material: a localized name looked up from the enum name, temperatures stored with a
 * +273 offset, flow and dispersion factors, copied colors, and an optional palette. The simulation
 * draws a cell from its palette entry, chosen by getPaletteIndex from the cell's temperature.
 * Subclasses override update to move cells each tick.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.GameAbstract;

public abstract class SandSimMaterial {
    public final String name;
    public final SandSimAbstract.Materials material;

    public float brightness;

    public int[] palette;

    public final short startTemperature, temperatureRange;
    public final short minTemperature, maxTemperature;
    public final float flowRate, dispersion;

    public final Array<Color> colors;
    public final IntArray packedColors;

    public SandSimMaterial(SandSimAbstract.Materials material, Color... colors) {
        this(material, 16, 16, 16, 1, 1, colors);
    }

    public SandSimMaterial(SandSimAbstract.Materials material, int start, int min, int max, float flowRate, float dispersion, Color... colors) {
        name = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getLocalString(("sandpainting_" + material.name()));
        this.material = material;
        brightness = 1f;

        // Offset by 273, so min 16 is stored as 289; the range is max minus min.
        this.minTemperature = (short) (min + 273);
        this.startTemperature = (short) (start + 273);
        this.maxTemperature = (short) (max + 273);
        this.temperatureRange = (short) (this.maxTemperature - this.minTemperature);
        this.flowRate = flowRate;
        this.dispersion = dispersion;

        this.colors = new Array<>(true, colors.length);
        this.packedColors = new IntArray(true, colors.length);
        for (Color color : colors) {
            // cpy keeps later changes to the caller's Color objects out of this list.
            this.colors.add(color.cpy());
            this.packedColors.add(Color.rgba8888(color));
        }
    }

    /**
     * Maps the temperature linearly onto palette indices and truncates the result. Example: 5
     * entries, min 273, max 373 gives 0.04 per degree, so 323 becomes index 2. Values below min
     * clamp to 0 and values above max clamp to 4.
     */
    public final short getPaletteIndex(float presentTemperature) {
        if (palette == null)
            return 0;
        float index = (float) (palette.length - 1f) / temperatureRange;
        return (short) MathUtils.clamp((presentTemperature - minTemperature) * index, 0f, palette.length - 1);
    }

    /**
     * Replaces any previous palette with packed RGBA8888 ints, the form the simulation draws.
     */
    public final void setPalette(Color... colors) {
        palette = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            palette[i] = Color.rgba8888(colors[i]);
        }
    }

    /**
     * Moves or changes the material in cell i for one tick. Materials that never move on their own
     * keep this empty default.
     */
    public void update(int i) {
    }
}
