/*
 * Runnable that carries out one step of the painting screen's menu, chosen by mode. Mode 0 ticks
 * the buy timer. Mode 1 loads the painting and asks whether to apply its stored speed. Mode 2
 * hides the controls and shares an image. Any other mode unpauses the screen, hides all messages
 * and shows the controls again. SandPaintingTask runs mode 2 and then mode 3 one second apart, so
 * the controls return one second after the share call.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.AppTask;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

public final class PaintingMenuTask implements Runnable
{
    public final int mode;
    public final ScreenSandPaintingAbstract screen;

    public PaintingMenuTask(ScreenSandPaintingAbstract sspa, int i)
    {
        mode = i;
        screen = sspa;
    }

    @Override
    public final void run()
    {
        SingletonAbstract singleton;
        switch (mode)
        {
            case 0:
                screen.tickBuyTimer();
                return;

            case 1:
                int i = screen.painting.load();
                singleton = screen.singleton2;
                // The speed returned by load replaces %SPEED% in the localized prompt. A yes
                // answer runs SpeedSaveTask mode 1, which moves the slider to that speed unless it
                // is -1.
                String s = singleton.getLocalString("sandpainting_loadstart").replace("%SPEED%", "" + i);
                singleton.getMessageBox().askQuestionYesNO(s, new SpeedSaveTask(screen, i, 1), new AppTask(2));
                return;

            case 2:
                // hide the controls before sharing the picture
                screen.materialPanel.setVisible(false);
                screen.colorPanel.setVisible(false);
                screen.materialToggleButton.setVisible(false);
                screen.toolbar.setVisible(false);

                singleton = screen.singleton2;
                singleton.getAdHandler().shareImage(singleton.getLocalString("app_name"), false);
                break;
            default:
                ((ScreenAbstract) ((GameAbstract) Gdx.app.getApplicationListener()).getScreen()).setPause(false);
                screen.singleton2.getMessageBox().hideAll();
                screen.materialPanel.setVisible(true);
                screen.colorPanel.setVisible(true);
                screen.materialToggleButton.setVisible(true);
                screen.toolbar.setVisible(true);
                break;
        }
    }
}
