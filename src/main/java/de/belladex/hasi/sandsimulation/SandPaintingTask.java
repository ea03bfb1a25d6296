/*
 * Callable that handles the sand painting screen's buttons, with the integer selector choosing the
 * action; every path returns false. It can pick sand in the selected color, show the buy message,
 * slide the color or material panel, clear the canvas, show info, save, load, or share. Save, load
 * and share are staged as delayed action sequences, so the work runs 0.4 or 1 second after the
 * please-wait message appears.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.concurrent.Callable;

public final class SandPaintingTask implements Callable
{
    public final int selector;
    public final ScreenSandPaintingAbstract screen;

    public SandPaintingTask(ScreenSandPaintingAbstract sspa, int i)
    {
        this.selector = i;
        screen = sspa;
    }

    @Override
    public final Object call()
    {
        Object obj = null;
        switch (selector)
        {
            case 0:
                boolean flag;
                // While the color select box is panning, the touch leaves material and color
                // unchanged; otherwise sand in the globally selected color becomes the source.
                if (screen.colorSelectBox.isPanning())
                {
                    flag = false;
                }
                else
                {
                    screen.currentMaterial = SandSimAbstract.Materials.SAND;
                    screen.colorIndex = screen.singleton2.getButtons().selectedColor;
                    screen.setSourceColor(screen.currentMaterial, screen.colorIndex);
                    flag = false;
                }
                obj = Boolean.valueOf(flag);
                break;

            case 1: //  SANDBUY_SHOW
                screen.messageReceiver("SANDBUY_SHOW");
                return false;

            case 2:
                // slide the color panel in or out at the right edge
                screen.busy = !screen.busy;
                // Clearing pending actions first stops a half-finished slide from competing with
                // the new one after a quick second press.
                screen.colorPanel.clearActions();
                if (screen.busy)
                {
                    MoveToAction moveaction = Actions.moveTo(SingletonAbstract.screenWidth - screen.colorPanel.getWidth(), screen.colorPanel.getY(), 0.5F, Interpolation.fade);
                    RotateTask rotatetask = new RotateTask(screen, 0);
                    screen.colorPanel.addAction(Actions.sequence(moveaction, Actions.run(rotatetask)));
                    return false;
                }

                MoveToAction moveaction1 = Actions.moveTo(SingletonAbstract.screenWidth, screen.colorPanel.getY(), 0.5F, Interpolation.fade);
                RotateTask rotatetask1 = new RotateTask(screen, 1);
                screen.colorPanel.addAction(Actions.sequence(moveaction1, Actions.run(rotatetask1)));
                return false;

            case 3:
                screen.clearSandCanvas();
                return false;

            case 4:
                screen.singleton2.getMessageBox().askQuestionThree("sandpainting_info");
                return false;

            case 5:
                // The speed is read before the slider is zeroed, so the save and the later restore
                // both use the user's speed: with the slider at 3, the painting is saved with 3
                // and the slider goes back to 3.
                int i = (int)screen.speedSlider.slider.getValue();
                screen.speedSlider.slider.setValue(0.0F);
                SingletonAbstract singleton = screen.singleton2;
                MessageGroup messagegroup = singleton.getMessageBox().showInfo(singleton.getLocalString("message_please_wait"));
                // Timeline: 0.4 s after the wait message the painting is saved, and 0.4 s later
                // the slider is restored and this message group is hidden.
                SequenceAction sequenceaction = Actions.sequence(Actions.delay(0.4F), Actions.run(new SpeedSaveTask(screen, i, 0)), Actions.delay(0.4F), Actions.run(new HideMessageTask(screen, i, messagegroup)));
                screen.stage.addAction(sequenceaction);
                return false;
            case 6:
                screen.speedSlider.slider.setValue(0.0F);
                SingletonAbstract msgBoxSgl = screen.singleton2;
                msgBoxSgl.getMessageBox().showInfo(msgBoxSgl.getLocalString("message_please_wait"));

                // The slider stays at 0 here; after loading, the speed is restored only if the
                // user answers yes to PaintingMenuTask's question.
                SequenceAction action = Actions.sequence(Actions.delay(0.4F), Actions.run(new PaintingMenuTask(screen, 1)));
                screen.stage.addAction(action);
                return false;

            case 7:

                SingletonAbstract msgBoxSgl2 = screen.singleton2;
                msgBoxSgl2.getMessageBox().showInfoNoTouch("please_wait");
                GameAbstract gameAbstract = (GameAbstract) Gdx.app.getApplicationListener();
                ((ScreenAbstract) gameAbstract.getScreen()).setPause(true);

                msgBoxSgl2.getMessageBox().addAction(Actions.sequence(Actions.delay(1), Actions.run(new PaintingMenuTask(screen, 2)), Actions.delay(1), Actions.run(new PaintingMenuTask(screen, 3))));

                return false;

            default:
                // slide the material panel in or out at the left edge
                screen.ready = !screen.ready;
                screen.materialPanel.clearActions();
                if (!screen.ready)
                {
                    MoveToAction movetoaction = Actions.moveTo(-screen.materialPanel.getWidth(), 0.0F, 0.5F, Interpolation.fade);
                    RotateTask rotatetask2 = new RotateTask(screen, 2);
                    screen.materialPanel.addAction(Actions.sequence(movetoaction, Actions.run(rotatetask2)));
                    return false;
                }
                MoveToAction movetoaction1 = Actions.moveTo(0.0F, 0.0F, 0.5F, Interpolation.fade);
                RotateTask rotatetask3 = new RotateTask(screen, 3);

                screen.materialPanel.addAction(Actions.sequence(movetoaction1, Actions.run(rotatetask3)));
                return false;
        }

        return obj;
    }
}
