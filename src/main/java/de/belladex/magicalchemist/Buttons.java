/*
 * Creates the menu buttons for the current game version and routes both home buttons to one shared
 * BackButtonTask. In the FORKIDS version, it adds a shadow to the icon or label of every image or
 * label button built through these overrides.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.BackButtonTask;

import java.util.concurrent.Callable;

/**
 * Menu buttons: Animal Kingdom uses text labels, other versions use images. For Kids buttons also
 * get a shadow.
 */
public class Buttons extends ButtonsAbstract {

    public final static int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public ExtendedButton getHomeButton() {
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM) {
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_menu"),
                    buttonSize, homeCallback);
        } else {
            return singleton.getButtons().createImageButton("button_menu", homeCallback);
        }
    }

    /**
     * Unlike getHomeButton, the image variant here passes buttonSize explicitly.
     */
    public ExtendedButton getGameHomeButton() {
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM) {
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_menu"),
                    buttonSize, homeCallback);
        } else
        {
            return singleton.getButtons().createImageButton("button_menu", buttonSize, homeCallback);
        }
    }

    /**
     * A single task instance serves both home buttons, so any state it holds is shared between
     * them.
     */
    public final BackButtonTask homeCallback = new BackButtonTask(2);

    @Override
    public ExtendedButtonImage createImageButton(String textureKey, float size, Callable<Boolean> disableExecution) {
        // The base button is built first so its icon exists before the shadow is created on it,
        // with the same offsets used for label buttons.
        ExtendedButtonImage actor = super.createImageButton(textureKey, size, disableExecution);
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            actor.icon.values.shadow.create(0.03f, 0.025f);
        }
        return actor;
    }

    @Override
    public final ExtendedButtonLabel createLabelButton(String labelName, float size, Callable<Boolean> disableExecution) {
        ExtendedButtonLabel actor = super.createLabelButton(labelName, size, disableExecution);
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            actor.label.actorValues.shadow.create(0.03f, 0.025f);
        }
        return actor;
    }
}
