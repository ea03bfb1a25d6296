/*
 * Handles clicks for two kinds of button groups. Mode 0 treats payload as an array of image
 * buttons and acts as a radio group. Any other mode treats payload as the parental gate and index
 * as the digit pressed.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class ButtonGroupCallable implements Callable {

    public final Object payload;
    public final int index;
    public final int mode;

    public ButtonGroupCallable(final int index, final int mode, final Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final Object call() {
        final int val = index;
        final Object obj = payload;
        switch (mode) {
            case 0:
                // only the button at the given index stays checked
                ExtendedButtonImage[] buttons = (ExtendedButtonImage[]) obj;
                for (int i = 0; i < buttons.length; i++) {
                    // With four buttons and index 2, button 2 is checked and buttons 0, 1 and 3
                    // are unchecked; an index outside the array unchecks all of them.
                    buttons[i].changeChecked(i == val);
                }
                return false;
            default:
                // append a digit to the parental gate answer, at most five digits
                ParentalGate parentalGate = (ParentalGate) obj;
                if (parentalGate.input.length() < 5) {
                    // String concatenation appends the int's decimal digits, so input "12" with
                    // index 7 gives "127".
                    parentalGate.input += val;
                    parentalGate.showInput(parentalGate.input);
                }
                return false;
        }
    }
}
