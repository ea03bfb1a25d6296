/*
 * Handles the parental gate buttons and always returns false. Mode 0 gives up and opens the menu
 * scene with a transition; any other mode clears the entered digits and redraws the empty input.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class ParentalGateCallable implements Callable {

    public final ParentalGate gate;
    public final int mode;

    public ParentalGateCallable(final ParentalGate gate, final int mode) {
        this.mode = mode;
        this.gate = gate;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                gate.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_MENU);
                return false;
            default:
                ParentalGate gate = this.gate;
                gate.input = "";
                gate.showInput(gate.input);
                return false;
        }
    }
}
