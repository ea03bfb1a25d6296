/*
 * Simulates water whose cells carry a compressed count that picks their colour. update runs two
 * phases on the same cell. The pressure phase handles compressed cells not marked visible and
 * pushes water sideways, into sand, or toward i + gridWidth through canFlowInto and moveWater. The
 * spreading phase handles cells that cannot move, looks diagonally and sideways along the cell's
 * direction, and reverses that direction after repeated failures. moveWater and mergeInto mark the
 * source visible and recolour both cells through updateColors.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialWater extends SandSimMaterial {
    public final SandSimPainting painting;

    public SandMaterialWater(SandSimPainting painting) {
        super(SandSimAbstract.Materials.WATER, 0x14, 0, 0x64, 0.2f, 2, DefinedColors.createGradient(DefinedColors.NAVY, DefinedColors.ROYAL_BLUE, 7));
        this.painting = painting;
    }

    /**
     * Air always accepts water; water accepts it only at lower compression, e.g. 3 into 2 is
     * allowed but 2 into 2 is not.
     */
    public final boolean canFlowInto(int i1, int i2) {

        SandField to = painting.fields[i2];
        if (to.material == SandSimAbstract.Materials.AIR) return true;
        if (to.material == SandSimAbstract.Materials.WATER && painting.fields[i1].compressed > to.compressed) return true;

        return false;
    }

    // Attempts to update the flow type and color index of two water squares that should be merged
    // Returns whether a merge is possible or not
    public final boolean mergeInto(int from, int to) {
        SandField fromS = painting.fields[from];
        SandField toS = painting.fields[to];

        // Check that the water isn't being compressed too much
        int sum = 1 + fromS.compressed + toS.compressed;
        // Up to five units fit in one cell: compressions 2 and 2 give 5 and merge, 2 and 3 give 6
        // and fail; a target that is not water also fails.
        if (toS.material == SandSimAbstract.Materials.WATER && sum <= 5) {
            toS.compressed = sum;

            fromS.fill(painting.airMaterial);
            painting.fields[from].visible = true;

            updateColors(from, to);
            return true;
        }

        return false;
    }

    public final void moveWater(int from, int to) {
        SandField fromS = painting.fields[from];
        SandField toS = painting.fields[to];

        // Move actual water, either directly to air or to merge with another water square
        if (toS.material == SandSimAbstract.Materials.AIR) {
            toS.fill(painting.water);
            painting.fields[from].visible = true;
            fromS.compressed--;
        } else {
            // Swap the compression of from and to
            int tmp = toS.compressed;
            toS.compressed = fromS.compressed;
            fromS.visible = true;
            fromS.compressed = tmp;
        }

        updateColors(from, to);
    }

    // Update flow type and color index
    // if both i1 and i2 are water squares
    public final void updateColors(int i1, int i2) {
        // need to clamp to make sure we don't index incorrect colors
        SandField squareType;
        // Clamping maps compression onto the seven gradient colours, so 9 uses index 6 and -1 uses
        // index 0.
        squareType = painting.fields[i1];
        if (squareType.material == SandSimAbstract.Materials.WATER) {
            int flowIndex = MathUtils.clamp(squareType.compressed, 0, 6);
            squareType.colorIndex = packedColors.get(flowIndex);
        }

        squareType = painting.fields[i2];
        if (squareType.material == SandSimAbstract.Materials.WATER) {
            int flowIndex = MathUtils.clamp(squareType.compressed, 0, 6);
            squareType.colorIndex = packedColors.get(flowIndex);
        }

        // Both cells are set to CHECK even when neither is water.
        painting.fields[i2].state = SandSimAbstract.Materials.CHECK;
        painting.fields[i1].state = SandSimAbstract.Materials.CHECK;
    }

    @Override
    public void update(int i) {
        if (painting.fields[i].compressed != 0 && !painting.fields[i].visible) {
            boolean down = canFlowInto(i, i + painting.gridWidth);
            // If the cell at i + gridWidth is air, the water moves there at once; otherwise it
            // tries sideways first, unless canFlowInto allows that cell and getChance(30)
            // succeeds, which sends it there directly.
            if (painting.fields[i + painting.gridWidth].material != SandSimAbstract.Materials.AIR && (!down || !HasiRandom.getChance(30))) {
                // Try to move sideways
                if (canFlowInto(i, i + painting.fields[i].direction)) {
                    moveWater(i, i + painting.fields[i].direction);
                } else if (!down) {
                    // Compression
                    if (painting.fields[i + painting.gridWidth].material == SandSimAbstract.Materials.SAND && painting.fields[i].compressed <= 5) {
                        int neighborSand = 0;
                        neighborSand += painting.fields[i + 1].material == SandSimAbstract.Materials.SAND? 1 : 0;
                        neighborSand += painting.fields[i - 1].material == SandSimAbstract.Materials.SAND? 1 : 0;
                        neighborSand += painting.fields[i - painting.gridWidth].material == SandSimAbstract.Materials.SAND? 1 : 0;
                        neighborSand += painting.fields[i + painting.gridWidth].material == SandSimAbstract.Materials.SAND? 1 : 0;

                        if (neighborSand > 1) {
                            painting.placeMaterial(i, i + painting.gridWidth);
                        }
                    }
                } else {
                    moveWater(i, i + painting.gridWidth);
                }
            } else {
                moveWater(i, i + painting.gridWidth);
            }
        }



        if (!painting.isMovableAt(i)) {
            // Spread diagonally first, then sideways
            int newi = -1;
            int da = painting.fields[i].direction;
            // The diagonal at i - gridWidth + da is preferred, or the cell two columns further
            // when that diagonal is water; a sideways step is tried only if no diagonal was found
            // and the cell behind is not visible.
            if (painting.isAnyMaterialAt(i + da, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
                if (painting.isAnyMaterialAt(i - painting.gridWidth + da, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
                    if (painting.fields[i - painting.gridWidth + da].material == SandSimAbstract.Materials.AIR) {
                        newi = i - painting.gridWidth + da;
                    } else if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i - painting.gridWidth + 2*da)) {
                        newi = i - painting.gridWidth + 2*da;
                    }
                }
                if (newi == -1 && !painting.fields[i - da].visible) {
                    if (painting.fields[i +  da].material == SandSimAbstract.Materials.AIR) {
                        newi = i +  da;
                    } else if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i + 2 *  da)) {
                        newi = i + 2 *  da;
                    }

                }
            }

            if (newi != -1) {
                painting.fields[i].count = 0;
                painting.placeMaterial(i, newi);
            } else {
                // Each failed attempt raises count; the third in a row resets it and flips
                // direction, and any success sets it back to 0.
                painting.fields[i].count++;
                if ( painting.fields[i].count>2){
                    painting.fields[i].count = 0;
                    painting.fields[i].direction = -painting.fields[i].direction;
                }
            }

        }

    }
}
