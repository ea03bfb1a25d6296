/*
 * Moves lava cells. A cell cooler than 373 is passed to the sand material's update and so moves
 * like sand. Hot lava that cannot move flows sideways along its stored direction, prefers the
 * diagonal at i - gridWidth plus direction, and turns round when the way ahead is blocked.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

public class SandMaterialLava extends SandSimMaterial{

    public final SandSimPainting painting;
    /**
     * 100 + 273 = 373, the same value update tests as a literal.
     */
    public final short hotThreshold = 100 + 273;

    public SandMaterialLava(SandSimPainting painting) {
        super(SandSimAbstract.Materials.LAVA, 0x7d0, -100, 0x7d0, 1f, 1f, DefinedColors.RED, DefinedColors.DARK_RED);
        this.painting = painting;
        setPalette(DefinedColors.createGradient(new Color(0.28f, 0.25f, 0.25f, 1), DefinedColors.RED, 256));
    }

    @Override
    public void update(int i) {
        if (painting.fields[i].temperature < 373) {
            painting.sandMaterial.update(i);
            return;
        }
        int newi = -1;
        // Hot lava only spreads when painting.reserved % 3 is below 2, e.g. reserved 4 gives 1 and
        // moves, while reserved 5 gives 2 and waits.
        if (!painting.isMovableAt(i) && painting.reserved % 3 < 2) {
            if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i + painting.fields[i].direction)){
                if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i - painting.gridWidth + painting.fields[i].direction)) {
                    newi = i - painting.gridWidth + painting.fields[i].direction;
                }else {
                    newi = i + painting.fields[i].direction;
                }
            }else if (!painting.fields[i - painting.fields[i].direction].visible && painting.isMaterialAt(SandSimAbstract.Materials.AIR, i - painting.fields[i].direction)){
                int direction = painting.fields[i].direction;
                painting.fields[i].direction = -direction;
                if (painting.isMaterialAt(SandSimAbstract.Materials.AIR, i - painting.gridWidth - direction)) {
                    newi = i - painting.gridWidth - direction;
                }else {
                    newi = i - direction;
                }
            }

            if (newi != -1) painting.placeMaterial(i, newi);

        }

    }
}
