package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

/**
 * A rising gas. Each update first lets the cell move through isMovableAt, then spreads it sideways
 * if it is still in place.
 */
public class SandMaterialGas extends SandSimMaterial {

    public final SandSimPainting painting;

    public SandMaterialGas(SandSimPainting painting) {
        // Gas takes no part in the heat exchange, so it keeps the fixed default temperature.
        super(SandSimAbstract.Materials.GAS, DefinedColors.gas, DefinedColors.gasAlt);
        this.painting = painting;
        // fill copies brightness into the cell's density; a negative density makes isMovableAt
        // speed the gas upward.
        brightness = -1f;
    }

    @Override
    public void update(int i) {
        // Gas that cannot rise spreads sideways into air, and turns around when that side is
        // blocked. isMovableAt also answers true for gas that meets a solid and stays, so what
        // counts is whether the gas is still in its cell.
        painting.isMovableAt(i);
        if (painting.fields[i].material == SandSimAbstract.Materials.GAS) {
            int direction = painting.fields[i].direction;
            if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i + direction)) {
                painting.placeMaterial(i, i + direction);
            } else {
                // Only the direction flips here; the gas tries the other side on a later update.
                painting.fields[i].direction = -direction;
            }
        }
    }
}
