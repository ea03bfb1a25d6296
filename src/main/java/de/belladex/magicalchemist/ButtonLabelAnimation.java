/*
 * Plays a short animation on a button label's background when run, chosen by a fixed mode. Mode 0
 * pulses its scale; any other mode flashes it through three tinted colours.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.ExtendedButtonLabel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public final class ButtonLabelAnimation implements Runnable {
    public final int mode;
    public final ExtendedButtonLabel label;

    public ButtonLabelAnimation(ExtendedButtonLabel buttonLabel, int mode) {
        this.mode = mode;
        this.label = buttonLabel;
    }

    @Override
    public final void run() {
        // Mode 0 grows to 110% over 0.2 s, then shrinks back over 0.2 s. Every other value, not
        // just 1, takes the colour sequence, which ends on the yellow tint with alpha 0.9.
        switch (mode) {
            case 0:
                label.background.addAction(sequence(scaleTo(1.1f, 1.1f, 0.2f)
                        , scaleTo(1f, 1f, 0.2f)));
                break;
            default:
                label.background.addAction(sequence
                        (color(new Color(1, 0.5f, 1, 0.9f), 0.1f), color(new Color(0.5f, 0.5f, 1, 0.9f), 0.1f)
                                , color(new Color(1, 1, 0, 0.9f), 0.1f)));

                break;
        }
    }
}
