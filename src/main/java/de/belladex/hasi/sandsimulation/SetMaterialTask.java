/*
 * Callable that makes a fixed material and color index the sand source on the painting screen,
 * then returns false. Both screen fields are set before setSourceColor, which reads them back from
 * the screen.
 */
package de.belladex.hasi.sandsimulation;

import java.util.concurrent.Callable;

public final class SetMaterialTask implements Callable
{
    public final ScreenSandPaintingAbstract screen;
    public final SandSimAbstract.Materials material;
    public final int value;

    public SetMaterialTask(ScreenSandPaintingAbstract sspa, SandSimAbstract.Materials ssmaterials, int i)
    {
        screen = sspa;
        material = ssmaterials;
        value = i;
    }

    @Override
    public final Object call()
    {
        screen.currentMaterial = material;
        screen.colorIndex = value;
        screen.setSourceColor(screen.currentMaterial, screen.colorIndex);
        return false;
    }

}
