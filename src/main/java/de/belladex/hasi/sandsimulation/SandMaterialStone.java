/*
 * Declares stone as a material with fixed constructor values and a single green colour, adding no
 * behaviour of its own.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandMaterialStone extends SandSimMaterial {

    public SandMaterialStone() {
        super(SandSimAbstract.Materials.STONE, 0x10, -273, 273, 1, 1, DefinedColors.GREEN);
    }

}
