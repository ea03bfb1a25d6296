/*
 * Builds a full-screen arithmetic check that stands before a purchase. showGate picks two random
 * numbers, stores their sum in answer, and adds a group with the question, a keypad and a back
 * button to the game stage. Keypad buttons hand their digit or action to callback objects that
 * receive this gate, and showInput redraws the question with the typed input. showGate must run
 * before showInput, because showGate creates answerLabel.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ParentalGate {
    public final SingletonAbstract singleton;
    public final GameAbstract game;
    public int answer;
    public String input;
    public ExtendedLabel answerLabel;
    public String question;
    public Group gateGroup;

    /**
     * The singleton comes from the running application listener, not from the game argument, and
     * initStatus runs before game is assigned.
     */
    public ParentalGate(GameAbstract game) {
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        initStatus();
        this.game = game;
    }

    public void initStatus() {
    }

    public boolean getStatus() {
        return PrefsAbstract.adShown;
    }

    public final void showInput(String s) {
        // Empty input shows "?"; [GOLD] is libGDX colour markup for the typed part.
        if (s.isEmpty())
            s = "?";
        answerLabel.setText(question + " = [GOLD]" + s);
    }

    public void showGate(final PurchasesAbstract.PurchaseOptions target) {
        input = "";
        // a is 5 to 10 and b is 100 to 200, both inclusive, so answer lies between 105 and 210; 7
        // and 150 give 157.
        int a = MathUtils.random(5, 10), b = MathUtils.random(100, 200);
        answer = a + b;
        // The localized question carries %NR1% and %NR2% placeholders for the two numbers.
        question = singleton.getLocalString("parental_gate_question").replace("%NR1%", a + "").replace("%NR2%", b + "");
        String info = singleton.getLocalString("parental_gate");
        ExtendedLabel askLabel = ExtendedLabel.fitSize(info, singleton.getFonts().getStandardTextStyle(), SingletonAbstract.screenWidth - SingletonAbstract.unitScale * 2, SingletonAbstract.unitWidth * 5, false);
        askLabel.setPosition(SingletonAbstract.screenWidth / 2 - askLabel.getWidth() / 2, SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - askLabel.getHeight() - SingletonAbstract.unitScale);
        answerLabel = new ExtendedLabel(question, singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale() * 1.75f, true);
        answerLabel.setPosition(SingletonAbstract.screenWidth / 2 - answerLabel.getWidth() / 2, askLabel.getY() - answerLabel.getHeight() - SingletonAbstract.unitScale * 2);
        showInput("");
        Actor bg = new Image(singleton.getAssets().getRegion("background_sky"));
        bg.setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        ExtendedButtonLabel backButton = singleton.getButtons().createLabelButton(singleton.getLocalString("back"), ButtonsAbstract.buttonSize, new ParentalGateCallable(this, 0));
        backButton.setPosition(SingletonAbstract.screenWidth / 2 - backButton.getWidth() / 2, SingletonAbstract.safeInsetBottom + SingletonAbstract.unitScale);
        gateGroup = new Group();
        gateGroup.addActor(bg);
        gateGroup.addActor(askLabel);
        gateGroup.addActor(answerLabel);
        gateGroup.addActor(backButton);

        // Keys are d = 6 units square with a gap of one unit in a 3-column grid: 1 to 9 fill three
        // rows, and 0, = and C form a fourth row.
        float d = SingletonAbstract.unitScale * 6;
        float x = SingletonAbstract.screenWidth / 2 - d * 1.5f - SingletonAbstract.unitScale;
        float y = answerLabel.getY() - d - SingletonAbstract.unitScale * 2;
        final float xx = x;
        for (int i = 0; i < 12; i++) {
            ExtendedButtonLabel button;
            if (i < 10) {
                final int finalI = i;
                button = singleton.getButtons().createLabelButton(Integer.toString(i), d, new ButtonGroupCallable(finalI, 1, this));
                button.setPosition(x, y);
                // 0 is placed on its own in the first column of the fourth row, three rows below
                // the first.
                if (i==0)
                    button.setPosition(xx, y- (d+SingletonAbstract.unitScale)*3);
            } else {
                if (i == 10) {
                    button = singleton.getButtons().createLabelButton("=",d,new DelayedActionCallable(this, target));
                    // = moves one column right before it is placed, so it lands in the second
                    // column and C in the third.
                    x += SingletonAbstract.unitScale + d;
                    button.label.setColor(DefinedColors.LIME);
                } else {
                    button = singleton.getButtons().createLabelButton("C", d, new ParentalGateCallable(this, 1));
                }
                button.setPosition(x, y);
            }
            // Key 0 does not move the cursor; after every third key (3, 6, 9) the cursor returns
            // to the first column one row down.
            if (i != 0) {
                x += d + SingletonAbstract.unitScale;
                if (i % 3 == 0) {
                    x = xx;
                    y -= d + SingletonAbstract.unitScale;
                }
            }
            gateGroup.addActor(button);
        }
        game.stage.addActor(gateGroup);
    }

}
