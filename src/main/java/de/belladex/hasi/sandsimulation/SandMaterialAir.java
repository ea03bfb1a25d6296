/*
 * Defines the air material with black as its single color, passing fixed parameters to
 * SandSimMaterial.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

public class SandMaterialAir extends SandSimMaterial {
	
	public SandMaterialAir() {
		super(SandSimAbstract.Materials.AIR, 16, 1, 300, 1, 1, new Color[]{DefinedColors.BLACK});
	}
}
