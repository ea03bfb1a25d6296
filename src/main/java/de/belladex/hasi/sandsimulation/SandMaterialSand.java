/*
 * Defines sand with a twelve-colour palette and makes a cell that cannot move slide diagonally to
 * a random side, into air or water.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ByteArray;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialSand extends SandSimMaterial {
    public final SandSimAbstract painting;

    public static final Color[] colors3 = new Color[]{DefinedColors.WHEAT, DefinedColors.SANDY_BROWN, DefinedColors.GOLDENROD, DefinedColors.DARK_GOLDENROD,
            DefinedColors.PERU, DefinedColors.CHOCOLATE,
            DefinedColors.SADDLE_BROWN, DefinedColors.SIENNA, DefinedColors.BROWN, DefinedColors.MAROON,
            DefinedColors.HOT_PINK, DefinedColors.LIGHT_PINK};
    /**
     * One byte per colour in reverse order: for the 12 colours of colors3 the values run from 11
     * down to 0.
     */
    public final ByteArray shades;

    public SandMaterialSand(SandSimAbstract painting) {
        super(SandSimAbstract.Materials.SAND, 0x10, -300, 300, 1, 1, colors3);
        this.painting = painting;
        shades = new ByteArray();
        for (int i=0;i< colors3.length;i++) {
            shades.add((byte) (colors3.length - 1 - i));
        }
    }

    @Override
    public void update(int i) {
        if (!painting.isMovableAt(i)) {
            int randomSign = HasiRandom.getRandomSign();
            // Both the side cell and the diagonal at i - gridWidth + side must be air or water, so
            // sand never squeezes past a blocked corner; a free side alone does not move it.
            if (painting.isAnyMaterialAt(i + randomSign, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
                if (painting.isAnyMaterialAt(i - painting.gridWidth + randomSign, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
                    int newi = i - painting.gridWidth + randomSign;
                    painting.placeMaterial(i, newi);
                }
            }
        }
    }
}
