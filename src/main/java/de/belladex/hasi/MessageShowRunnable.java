/*
 * Holds every argument of one message so the message can be created when the runnable runs, and
 * passes them on to createAndShowMessage.
 */
package de.belladex.hasi;

public final class MessageShowRunnable implements Runnable {

    public final MessageStageAbstract stage;
    public final String text;
    public final float duration;
    public final String buttonText;
    public final MessageStageAbstract.ButtonStatus buttonStatus;
    public final float y;
    public final float x;
    public final String[] messages;
    public final boolean hasButton;
    public final boolean modal;

    public MessageShowRunnable(MessageStageAbstract stage, String text, float x, float y,
                        MessageStageAbstract.ButtonStatus buttonStatus, String[] messages, boolean hasButton, boolean modal, String buttonText, float duration) {
        this.stage = stage;
        this.text = text;
        this.x = x;
        this.y = y;
        this.buttonStatus = buttonStatus;
        this.messages = messages;
        this.hasButton = hasButton;
        this.modal = modal;
        this.buttonText = buttonText;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Passes -1.0f as the second argument and null for the last two, since this runnable has
        // no fields for them.
        stage.createAndShowMessage(text, -1.0f, x, y, buttonStatus, messages, hasButton, modal, buttonText, duration, null, null);
    }
}
