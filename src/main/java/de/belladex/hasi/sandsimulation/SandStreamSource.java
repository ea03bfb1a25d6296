/*
 * Stream source material: a SandSource typed STREAMSOURCE and coloured pale turquoise.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandStreamSource extends SandSource {

    public SandStreamSource(SandSimPainting painting) {
        super(painting, SandSimAbstract.Materials.STREAMSOURCE, DefinedColors.PALE_TURQUOISE);
    }
}
