/*
 * Moves snow cells. Over water a cell has even odds of a diagonal move through water. Elsewhere it
 * tries a diagonal move into air, falls toward i - gridWidth when that cell is air, or else tries
 * the diagonal again.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialSnow extends SandSimMaterial {
    public final SandSimPainting painting;

    public SandMaterialSnow(SandSimPainting painting) {
        super(SandSimAbstract.Materials.SNOW, -10, -10, 1, 1f, 0.1f, DefinedColors.WHITE);
        this.painting = painting;
    }

    @Override
    public void update(int i) {
        int offset = 50;
        if (painting.fields[i - painting.gridWidth].material == SandSimAbstract.Materials.WATER) offset = 10;
        if (painting.fields[i - painting.gridWidth].material == SandSimAbstract.Materials.WATER) {
            if (HasiRandom.getChance(50)) {
                painting.moveDiagonal(i, SandSimAbstract.Materials.WATER, SandSimAbstract.Materials.WATER);
            }
        } else {
            // A successful diagonal move ends this update.
            if (HasiRandom.getChance(offset)) {
                if ((painting.moveDiagonal(i, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.AIR))) {
                    return;
                }
            }

            // Reached when the chance failed or the diagonal move returned false; the straight
            // drop goes to the index returned by painting.addChaos, not directly to i - gridWidth.
            if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i - painting.gridWidth)) {
                int newi = painting.addChaos(i - painting.gridWidth);
                painting.placeMaterial(i, newi);
            } else {
                painting.moveDiagonal(i, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.AIR);
            }
        }

        return;
    }
}
