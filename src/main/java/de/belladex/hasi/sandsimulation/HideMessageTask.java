/*
 * Restores the speed slider to a stored value and hides one message group, as the last step of the
 * save sequence that SandPaintingTask schedules.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.MessageGroup;

public final class HideMessageTask implements Runnable
{
    public final MessageGroup group;
    public final ScreenSandPaintingAbstract screen;
    public final int speed;

    public HideMessageTask(ScreenSandPaintingAbstract sspa, int i, MessageGroup messagegroup)
    {
        screen = sspa;
        speed = i;
        group = messagegroup;
    }

    @Override
    public final void run()
    {
        screen.speedSlider.slider.setValue(speed);
        screen.singleton2.getMessageBox().hide(group);
    }
}
