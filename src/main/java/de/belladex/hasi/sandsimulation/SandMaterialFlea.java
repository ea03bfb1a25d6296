/*
 * Simulates flea cells that carry their own position and velocity. update slides a flea sideways
 * with slowly fading speed, sends it back to homeX when it would enter a cell that is neither air
 * nor flea, and reacts to the material at i - gridWidth once the cell cannot move. Over water it
 * drifts sideways or diagonally. On solid ground it hops with random speeds and moves through
 * colour stages stored in colorIndex. grow and die share the per-cell count, so hops add up until
 * the flea becomes gas or sand.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialFlea extends SandSimMaterial{

    public final SandSimPainting painting;

    // Bounces the flea and turns it into sand after a few hits
    public final void die(int i) {
        painting.fields[i].density = HasiRandom.getFloat(1, 2);
        painting.fields[i].velX = 0.4f * HasiRandom.getRandomSign();
        painting.fields[i].velY = -1f;
        painting.fields[i].count++;
        // count goes up by one on each call, so with count starting at 0 the fifth call turns the
        // cell into sand; colorIndex is set after fill so stage colour 6 is the final colour.
        if (painting.fields[i].count > 4) {
            painting.fields[i].fill(painting.sandMaterial);
            painting.fields[i].colorIndex = packedColors.get(6);
        }
    }

    // Bounces the flea, changes its color with each hit and finally replaces it
    public final void grow(int i) {
        painting.fields[i].density = HasiRandom.getFloat(2, 3);
        painting.fields[i].velX = 0.2f * HasiRandom.getRandomSign();
        painting.fields[i].velY = -5f;
        painting.fields[i].count++;
        // The gas check comes before the colour steps: with count starting at 0, calls four and
        // five set colours 3 and 4, and the sixth turns the cell into gas and returns before any
        // colour is written.
        if (painting.fields[i].count > 5) {
            painting.fields[i].fill(painting.gas);
            return;
        }

        if (painting.fields[i].count > 4) {
            painting.fields[i].colorIndex = packedColors.get(4);
        } else if (painting.fields[i].count > 3) {
            painting.fields[i].colorIndex = packedColors.get(3);
        }
    }


    /**
     * Seven colours are passed; update, grow and die use indices 2 to 6 of packedColors as stage
     * markers.
     */
    public SandMaterialFlea(SandSimPainting painting) {
        super(SandSimAbstract.Materials.FLEAS, 20, -40, 40, 1, 0.2f,
                DefinedColors.GREEN_YELLOW, DefinedColors.CADET_BLUE, DefinedColors.DARK_ORANGE,DefinedColors.YELLOW,
                DefinedColors.DARK_RED, DefinedColors.PALE_TURQUOISE, DefinedColors.AQUAMARINE);
        this.painting = painting;
    }

    @Override
    public void update(int i) {
        SandField sandField = this.painting.fields[i];
        int gridWidth = painting.gridWidth;
        SandField[] fields = painting.fields;
        if (sandField.velX != 0) {
            sandField.posX += sandField.velX ;
            // Speed drops by one percent per update, e.g. velX 1.0 becomes 0.99, so a hop fades
            // gradually.
            sandField.velX -= sandField.velX / 100;
            // A near-zero vertical speed is pushed to size 0.5 with the opposite sign: -0.2
            // becomes 0.5, while 0.2 or 0 becomes -0.5.
            if (Math.abs(sandField.velY) < 0.5f) {
                sandField.velY = sandField.velY < 0 ? 0.5f : -0.5f;
            }
            // Cell index from the float position, e.g. posX 10.7, posY 5 and gridWidth 100 give 10
            // + 500 = 510.
            int newi = (int)sandField.posX + (int)sandField.posY * gridWidth;
            if (i != newi){
                // Air and other fleas can be entered, so nothing happens; any other material sends
                // the flea back to homeX and reverses velX.
                if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, newi) || fields[newi].material == SandSimAbstract.Materials.FLEAS){

                }else {
                    sandField.posX = sandField.homeX;
                    sandField.velX = -sandField.velX;
                }
            }
        }


         if (!painting.isMovableAt(i)) {
            if (painting.fields[i - gridWidth].material == SandSimAbstract.Materials.WATER) {
                // Half the time the flea steps one cell along its direction, only into air, and
                // posY goes back to homeY; otherwise moveDiagonal is tried with AIR and WATER.
                if (HasiRandom.getChance(50)) {
                    if (painting.fields[i + sandField.direction].material == SandSimAbstract.Materials.AIR) {
                        sandField.posY = sandField.homeY;
                        painting.placeMaterial(i, i + sandField.direction);
                    }
                } else
                    painting.moveDiagonal(i, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER);
            } else if (painting.fields[i - gridWidth].material == SandSimAbstract.Materials.SAND ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.WALL ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.STONE ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.BORDER ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.LAVA ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.ICE ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.STREAMSOURCE ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.RAINSOURCE ||
                    painting.fields[i - gridWidth].material == SandSimAbstract.Materials.SNOW) {
                // On any of these materials the flea hops: velX between 0.5 and 1.5 in a random
                // direction, velY between -1 and -5, and a new density.
                sandField.velX = 1 * HasiRandom.getFloat(0.5f, 1.5f) * HasiRandom.getRandomSign();
                sandField.velY = -1 * HasiRandom.getFloat(1, 5);
                sandField.density = HasiRandom.getFloat(0.5f, 2);

                // Stage colours win over the ground: stages 2 to 4 keep growing and stage 5 keeps
                // dying; otherwise lava above 373 starts growth at stage 2 and ice starts dying at
                // stage 5.
                if (sandField.colorIndex == packedColors.get(2) ||
                    sandField.colorIndex == packedColors.get(3) ||
                    sandField.colorIndex == packedColors.get(4)){
                    grow(i);
                }else if (sandField.colorIndex == packedColors.get(5)){
                    die(i);
                }else if (painting.fields[i - gridWidth].material == SandSimAbstract.Materials.LAVA){
                    if (painting.fields[i - gridWidth].temperature > 373) {
                        sandField.colorIndex = packedColors.get(2);
                        grow(i);
                    }
                }else if (painting.fields[i - gridWidth].material == SandSimAbstract.Materials.ICE){
                    sandField.colorIndex = packedColors.get(5);
                    die(i);
                }
            } else {
                // For any other material at i - gridWidth, the cell is placed at the index given
                // by its stored position.
                painting.placeMaterial(i, (int) sandField.posX + (int) sandField.posY * gridWidth);
            }

        }

    }
}
