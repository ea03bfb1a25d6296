/*
 * Runnable with two jobs chosen by mode. Mode 0 loads one of two example paintings into the sand
 * painting screen, hides a message group, sets the speed slider to 2, and shows the buy message
 * when purchaseIndex is -1. Any other mode copies an object type onto an AlchemistObject, redraws
 * its texture, makes it transparent, gives it a random form and fades it in over 0.2 seconds.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.MessageGroup;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.LayerObjects;

public final class LoadExampleTask implements Runnable
{
    public final Actor actor;
    /**
     * These fields are typed Object because their real types depend on mode: first is a screen or
     * LayerObjects, and second is a key string or an AlchemistObject.
     */
    public final Object first;
    public final Object second;
    public final int mode;


    public LoadExampleTask(Object obj, Object obj1, Actor actor, int i)
    {
        mode = i;
        first = obj;
        second = obj1;
        this.actor = actor;
    }

    @Override
    public final void run()
    {
        Object obj2 = second;
        Actor actor2 = actor;
        Object obj1 = first;
        switch (mode)
        {
            default:
                int layerFlag = LayerObjects.NONE;
                ((AlchemistObject) obj2).objectType = ((AlchemistObject) actor2).objectType;
                ((AlchemistObject) obj2).changeTexture();
                ((AlchemistObject) obj2).setAlpha(0.0F);
                ((AlchemistObject) obj2).objectType = ((LayerObjects) obj1).singleton.getPlayfieldDataStd().getRandomForm();
                ((AlchemistObject) obj2).addAction(Actions.fadeIn(0.2F));
                break;

            case 0:
                ScreenSandPaintingAbstract gamescreen = (ScreenSandPaintingAbstract) obj1;
                // Only the exact key SANDHELP_LOAD1 selects example 1; any other string selects
                // example 2.
                gamescreen.painting.tools.loadExample(((String) obj2).equals("SANDHELP_LOAD1") ? 1 : 2);
                ((MessageGroup) actor2).hide();
                gamescreen.speedSlider.slider.setValue(2.0F);
                if (gamescreen.purchaseIndex == -1)
                {
                    gamescreen.showBuyMessage();
                    return;
                }
                break;
        }
    }
}
