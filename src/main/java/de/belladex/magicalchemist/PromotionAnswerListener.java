/*
 * Evaluates the promotion answer once Enter is typed. It drops focus from the code input, fades
 * out and hides the content group, and shows a message box saying whether the answer was right.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.belladex.hasi.SingletonAbstract;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public final class PromotionAnswerListener implements TextField.TextFieldListener {
    public final ScreenPromotion screen;

    public PromotionAnswerListener(ScreenPromotion screen) {
        this.screen = screen;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        // Both carriage return and line feed count as Enter; other keys do nothing here.
        if (c == '\r' || c == '\n') {
            screen.stage.unfocus(screen.codeInput);
            screen.contentGroup.addAction(sequence(fadeOut(0.5f), hide()));
            SingletonAbstract singleton = screen.singleton;
            // The answer counts as right if the text is exactly "9" or contains "neun" or "nine".
            // The check is case-sensitive, so "Nine" fails.
            if (screen.codeInput.getText().equals("9")
                    || screen.codeInput.getText().contains("neun")
                    || screen.codeInput.getText().contains("nine")) {
                // %VERSION% in the success text is replaced with the localized app string before
                // display.
                String text = singleton.getLocalString("promotion_questions_right")
                        .replace("%VERSION%", singleton.getLocalString("app_string"));
                singleton.getMessageBox().showInfoOk
                        (text,"PROMOTIONRIGHT");
            } else {
                singleton.getMessageBox().showInfoOk
                        ("promotion_question_wrong","PROMOTIONWRONG");
            }
        }
    }
}
