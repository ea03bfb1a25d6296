/*
 * One listener class serves two owners. For an AndroidUMP owner, it records in the queried flag
 * whether the consent info update succeeded. For a ScreenOptionsAbstract owner, it reacts to Enter
 * in the code field by checking the typed code and putting the field back. Calling a method meant
 * for the other owner throws ClassCastException.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class CodeEntryListener
        implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener,
        TextField.TextFieldListener {

    public final Object owner;

    public CodeEntryListener(final Object owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        AndroidUMP ump = (AndroidUMP) owner;
        // Success sets the flag true and failure sets it false, so queried reflects the latest
        // update outcome.
        ump.queried.getAndSet(true);
    }

    @Override
    public void onConsentInfoUpdateFailure(final FormError f) {
        AndroidUMP ump = (AndroidUMP) owner;
        ump.queried.getAndSet(false);
    }

    @Override
    public void keyTyped(final TextField textField, final char key) {
        ScreenOptionsAbstract screen = (ScreenOptionsAbstract) owner;
        // Only carriage return or line feed submits; other keys are ignored here and the field
        // keeps its text.
        if (key == '\r' || key == '\n') {
            TextField codeField = screen.codeField;
            screen.stage.unfocus(codeField);
            UserCode userCode = new UserCode();
            // The text is checked before it is cleared below, so these steps must stay in this
            // order.
            userCode.check(codeField.getText());
            screen.blackOverlay.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.removeActor()));
            codeField.clearActions();
            codeField.setText("");
            // put the field back where it was before it was moved for typing
            codeField.setPosition(screen.savedFieldPosition.x, screen.savedFieldPosition.y);
            // In scene2d, adding an actor removes it from its previous parent, so the field moves
            // back into the code button group.
            screen.codeButton.addActor(codeField);
        }
    }
}
