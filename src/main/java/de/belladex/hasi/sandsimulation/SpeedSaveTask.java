/*
 * Runnable that uses one speed value in two ways: mode 0 saves the painting with it, and any other
 * mode applies it to the speed slider. SandPaintingTask schedules mode 0 when saving, and the load
 * question in PaintingMenuTask runs mode 1.
 */
package de.belladex.hasi.sandsimulation;

public final class SpeedSaveTask implements Runnable
{
    public final int mode;
    public final ScreenSandPaintingAbstract screen;
    public final int speed;

    public SpeedSaveTask(ScreenSandPaintingAbstract screen, int speed, int mode)
    {
        this.mode = mode;
        this.screen = screen;
        this.speed = speed;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            default:
                // -1 leaves the slider untouched
                if (speed != -1)
                {
                    screen.speedSlider.slider.setValue(speed);
                }
                break;

            case 0:
                screen.painting.save(speed);
                break;
        }
    }
}
