/*
 * Runs one of three back-press actions chosen by the integer passed at construction, as a Callable
 * that returns a Boolean. Selector 0 deletes the saved orientation and switches to the sand
 * painting scene with a transition. Selector 1 and every other value forward the back press to the
 * current screen, but only when that screen accepts touches.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.Buttons;

import java.util.concurrent.Callable;

public final class BackButtonTask implements Callable
{
    /**
     * Picks the branch in call(): 0, 1, or any other value for the default branch.
     */
    public final int selector;

    public BackButtonTask(int i)
    {
        selector = i;
    }

    @Override
    public final Object call()
    {
        Object obj = null;
        // Only the default branch can return true, and only when the current screen is not
        // touchable; every other path returns false.
        switch (selector)
        {
            case 0:
                SandSimAbstract.deleteOrientationSave();
                GameAbstract gameabstract = (GameAbstract) Gdx.app.getApplicationListener();
                gameabstract.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_SANDPAINTING);
                return false;

            case 1:
                GameAbstract gameabstract1 = (GameAbstract) Gdx.app.getApplicationListener();
                ScreenAbstract screenabstract1 = (ScreenAbstract) gameabstract1.getScreen();
                if (screenabstract1.isTouchable())
                {
                    screenabstract1.touchBackButton();
                }
                return false;

            default:
                int flag = Buttons.DEFAULT_FLAG;
                GameAbstract gameabstract2 = (GameAbstract) Gdx.app.getApplicationListener();
                ScreenAbstract screenabstract2 = (ScreenAbstract) gameabstract2.getScreen();
                if (screenabstract2.isTouchable())
                {
                    screenabstract2.touchBackButton();
                    obj = false;
                }
                else
                {
                    obj = true;
                }
                break;
        }
        return obj;
    }
}
