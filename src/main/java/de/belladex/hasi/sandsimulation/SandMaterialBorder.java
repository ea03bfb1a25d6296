/*
 * Defines the border material, drawn in gold, through SandSimMaterial's two-argument constructor.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandMaterialBorder extends SandSimMaterial {
	public SandMaterialBorder() {
		super(SandSimAbstract.Materials.BORDER, DefinedColors.GOLD);
	}
}
