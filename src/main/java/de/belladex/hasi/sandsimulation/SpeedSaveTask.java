package de.belladex.hasi.sandsimulation;

/**
 * Mode 0 saves the painting with the given speed; any other mode puts that speed on the slider.
 */
public final class SpeedSaveTask implements Runnable
{
    public final int mode;
    public final ScreenSandPaintingAbstract screen;
    public final int speed;

    public SpeedSaveTask(ScreenSandPaintingAbstract sspa, int i, int i1)
    {
        mode = i1;
        screen = sspa;
        speed = i;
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
