/*
 * Declares wall as a material and replaces its palette with a two-part gradient from blue violet
 * through medium orchid to medium violet red.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

import java.util.Arrays;

public class SandMaterialWall extends SandSimMaterial{

    public SandMaterialWall() {
        super(SandSimAbstract.Materials.WALL, 0x10, -30, 900, 1, 1, DefinedColors.MEDIUM_ORCHID,DefinedColors.THISTLE);
        Color[] c1 = DefinedColors.createGradient(DefinedColors.BLUE_VIOLET, DefinedColors.MEDIUM_ORCHID, 12);
        Color[] c2 = DefinedColors.createGradient(DefinedColors.MEDIUM_ORCHID, DefinedColors.MEDIUM_VIOLET_RED, 244);
        // copyOf widens c1 to 12 + 244 = 256 slots, and arraycopy then fills slots 12 to 255 with
        // c2.
        Color[] palette = Arrays.copyOf(c1, c1.length + c2.length);
        System.arraycopy(c2, 0, palette, c1.length, c2.length);
        setPalette(palette);
    }


}
