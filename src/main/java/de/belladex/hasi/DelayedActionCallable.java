/*
 * Handles a deferred action whose kind is fixed by the constructor used. Mode 0 checks the
 * parental gate answer and, when it is right, opens a scene or starts a purchase. Mode 1 selects a
 * style from the styles list and starts the game with it, unless the list is being dragged. The
 * fields are typed Object so one class can hold both sets of references, and call casts them back
 * for each mode.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.concurrent.Callable;

public final class DelayedActionCallable implements Callable {

    public final Object owner;
    public final Object extra;
    public final Object payload;
    public final int mode;

    public DelayedActionCallable(final ParentalGate parentalGate, final PurchasesAbstract.PurchaseOptions options) {
        this.mode = 0;
        this.owner = parentalGate;
        this.extra = null;
        this.payload= options;
    }

    public DelayedActionCallable(final ScreenStylesAbstract screenStyles,
                          final ExtendedButton button, final DataSet payload) {
        this.mode = 1;
        this.owner = screenStyles;
        this.extra = button;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                ParentalGate parentalGate = (ParentalGate) owner;
                // An empty input only redraws the empty field instead of counting as a wrong
                // answer; parseInt would throw NumberFormatException on an empty string.
                if (parentalGate.input.isEmpty()) {
                    parentalGate.showInput("");
                } else {
                    // ButtonGroupCallable caps the input at five digits, so even "99999" fits an
                    // int.
                    int input = Integer.parseInt(parentalGate.input);
                    int answer = parentalGate.answer;
                    SingletonAbstract singleton = parentalGate.singleton;
                    if (input == answer) {
                        ScreenAbstract.SceneType sceneType = (ScreenAbstract.SceneType) extra;
                        // When extra is null, as the first constructor sets it, the stored
                        // purchase options are bought without a further check.
                        if (sceneType != null) {
                            parentalGate.game.showNewScreenWithTransition(sceneType);
                        } else {
                            PurchasesAbstract.PurchaseOptions options = (PurchasesAbstract.PurchaseOptions) payload;
                            singleton.getPurchases().startRequestPurchaseNoCheck(options);
                        }
                        // The gate is removed from its parent after either outcome of a correct
                        // answer.
                        parentalGate.gateGroup.remove();
                    } else {
                        // wrong answer: clear the input and pulse the error text
                        parentalGate.input = "";
                        parentalGate.showInput("");
                        String s = singleton.getLocalString("error");
                        parentalGate.answerLabel.setText("[RED]" + s);
                        // The label grows to 1.2 over 0.5 s and shrinks back over 0.5 s, then
                        // ActionRunnable mode 5 calls showInput with an empty string.
                        parentalGate.answerLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f),
                                Actions.scaleTo(1.0f, 1.0f, 0.5f), Actions.run(new ActionRunnable(parentalGate, 5))));
                    }
                }
                return false;
            default:
                ScreenStylesAbstract styles = (ScreenStylesAbstract) owner;
                // A tap while the list is panning is ignored and returns true; otherwise the
                // button is checked and the data set's index selects the style and starts the game
                // with -1 as the second argument.
                if (!styles.scrollPane.isPanning()) {
                    ExtendedButton button = (ExtendedButton) extra;
                    ScreenStylesAbstract.updateCheckedState(button, true);
                    DataSet dataSet = (DataSet) payload;
                    styles.selectStyle(dataSet.index);
                    styles.startGame(dataSet.index, -1);
                    return false;
                } else {
                    return true;
                }
        }
    }
}
