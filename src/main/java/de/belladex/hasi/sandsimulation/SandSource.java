/*
 * Source material that, on each update, may fill an adjacent cell of painting's grid with its sub
 * material. update can return early by HasiRandom chance and picks the neighbour row by whether
 * the sub material is GAS. It then rejects blocked targets, fills the neighbour with a scaled
 * variant of the material mapped to the sub material and flags it CHECK.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.HasiRandom;

abstract class SandSource extends SandSimMaterial {

    public final SandSimPainting painting;

    public SandSource(SandSimPainting painting, SandSimAbstract.Materials type, Color color) {
        super(type, 16, 1, 2000, 0.05f, 0.05f, new Color[]{color});

        this.painting = painting;
    }


    public void update(int index) {

        SandSimAbstract s = painting;
        SandField f = s.fields[index];
        // A FLEAS sub material passes larger values to HasiRandom.getChance for both source kinds,
        // which changes how often a call returns early.
        int spawnRain = f.subMaterial == SandSimAbstract.Materials.FLEAS ? 96 : 80;
        int spawnStream = f.subMaterial == SandSimAbstract.Materials.FLEAS ? 85 : 50;
        if ((s.fields[index].material == SandSimAbstract.Materials.RAINSOURCE && HasiRandom.getChance(spawnRain))
                || (s.fields[index].material == SandSimAbstract.Materials.STREAMSOURCE && HasiRandom.getChance(spawnStream)))
            return;

        // gas rises, everything else falls
        int dir = s.fields[index].subMaterial == SandSimAbstract.Materials.GAS ? -1 : 1;
        int neighbor = index - dir * s.gridWidth;
        // Emission stops at a border, when the neighbour or the cell beyond it already holds this
        // source material, or when the cell at neighbor - gridWidth is stone or border.
        if (s.fields[neighbor].material == SandSimAbstract.Materials.BORDER || s.fields[index].material == s.fields[neighbor].material
                || s.fields[neighbor - dir * s.gridWidth].material == s.fields[index].material
                || s.fields[neighbor - s.gridWidth].material == SandSimAbstract.Materials.STONE
                || s.fields[neighbor - s.gridWidth].material == SandSimAbstract.Materials.BORDER)
            return;
        s.fields[neighbor].fillWithVariant((SandSimMaterial) (s.materialMap.get(s.fields[index].subMaterial)), s.fields[index].subScale);

        s.fields[neighbor].state = SandSimAbstract.Materials.CHECK;
        if (HasiRandom.getChance(50))
            s.fields[index].velY = HasiRandom.getFloat(0.5f, 3f);

    }

}
