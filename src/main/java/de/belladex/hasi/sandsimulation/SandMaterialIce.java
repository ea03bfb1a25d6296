/*
 * Defines ice as a material with fixed temperature values and a 256-step cyan to deep-sky-blue
 * palette; offsets holds the index steps to the left, right and vertical neighbours.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandMaterialIce extends SandSimMaterial {

    public final SandSimPainting painting;
    public final int[] offsets;

    public SandMaterialIce(SandSimPainting painting) {
        super(SandSimAbstract.Materials.ICE, -273, -273, 1, 1f, 1f, DefinedColors.CYAN);
        this.painting = painting;
        setPalette(DefinedColors.createGradient(DefinedColors.CYAN, DefinedColors.DEEP_SKY_BLUE, 256));
        offsets = new int[]{-1, 1, painting.gridWidth, -painting.gridWidth};
    }



}
