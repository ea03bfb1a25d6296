/*
 * Ties the speed slider to the painting: on each change it reads the slider value and truncates it
 * to an int. It shows that int after the localized speed caption on the given label and passes the
 * same int to the painting as its speed.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import de.belladex.hasi.ExtendedLabel;

class ScreenSandPaintingAbstract$1 extends ChangeListener {

    public final ScreenSandPaintingAbstract screen;

    public final ExtendedLabel speedLabel;

    ScreenSandPaintingAbstract$1(ScreenSandPaintingAbstract screenSandPaintingAbstract, ExtendedLabel speedLabel) {
        screen = screenSandPaintingAbstract;
        this.speedLabel = speedLabel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {

        String text = screen.singleton2.getLocalString("sandpainting_speed") + " " + (int) screen.speedSlider.slider.getValue();
        speedLabel.setText(text);
        screen.painting.setSpeed((int)screen.speedSlider.slider.getValue());
    }
}
