/*
 * Runnable that either swings a toggle button icon to 0 or -180 degrees, or sets a native text
 * view's size. The screen constructor takes a mode from 0 to 3 and fixes the duration at half a
 * second. The text view constructor forces mode 4, so its float is used as a text size instead.
 * SandPaintingTask runs modes 0 and 1 after sliding the color panel, and modes 2 and 3 after
 * sliding the material panel.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;

import de.belladex.hasi.AndroidNativeTextView;

public final class RotateTask implements Runnable
{
    public final Object target;

    /**
     * Holds seconds for the rotations in modes 0 to 3, and the text size in the default branch.
     */
    public final float duration;
    public final int mode;

    public RotateTask(AndroidNativeTextView textView, float size)
    {
        mode = 4;
        target = textView;
        duration = size;
    }

    public RotateTask(ScreenSandPaintingAbstract sspa, int i)
    {
        mode = i;
        target = sspa;
        duration = 0.5F;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                ScreenSandPaintingAbstract screen0 = (ScreenSandPaintingAbstract) target;
                RotateToAction rotationaction2 = Actions.rotateTo(0.0F, duration, Interpolation.swingOut);
                screen0.colorToggleButton.icon.addAction(rotationaction2);
                return;

            case 1:
                ScreenSandPaintingAbstract screen1 = (ScreenSandPaintingAbstract) target;
                RotateToAction rotationaction1 = Actions.rotateTo(-180F, duration, Interpolation.swingOut);
                screen1.colorToggleButton.icon.addAction(rotationaction1);
                return;

            case 2:
                ScreenSandPaintingAbstract screen2 = (ScreenSandPaintingAbstract) target;
                RotateToAction rotationaction0 = Actions.rotateTo(0.0F, duration, Interpolation.swingOut);
                screen2.materialToggleButton.icon.addAction(rotationaction0);
                return;

            case 3:
                ScreenSandPaintingAbstract screen3 = (ScreenSandPaintingAbstract) target;
                RotateToAction rotationaction3 = Actions.rotateTo(-180F, duration, Interpolation.swingOut);
                screen3.materialToggleButton.icon.addAction(rotationaction3);
                return;

            default:
                ((AndroidNativeTextView) target).textView.setTextSize(0, duration);
                return;
        }
    }
}
