/*
 * Declares the rain source as a SandSource bound to the RAINSOURCE material and its colour.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandRainSource extends SandSource{

    public SandRainSource(SandSimPainting painting) {
        super(painting, SandSimAbstract.Materials.RAINSOURCE, DefinedColors.rainSource);
    }


}
