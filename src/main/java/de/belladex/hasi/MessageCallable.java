/*
 * Handles a button in a message group; both modes play the click sound and return true. Mode 0
 * moves the message box to its next message and passes the payload string to the current screen's
 * messageReceiver. Any other mode runs the payload as a Runnable and then hides the group.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

public final class MessageCallable implements Callable {

    public final Object payload;
    public final MessageGroup messageGroup;
    public final int mode;

    public MessageCallable(final MessageGroup messageGroup, final Object payload, final int mode) {
        this.mode = mode;
        this.messageGroup = messageGroup;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        Object obj = payload;
        MessageGroup messageGroup = this.messageGroup;
        switch (mode) {
            case 0:
                SingletonAbstract singleton = messageGroup.game;
                singleton.getMessageBox().invokeNextMessage(messageGroup);
                ((ScreenAbstract) ((GameAbstract) Gdx.app.getApplicationListener()).getScreen()).messageReceiver((String) obj);
                singleton.getSounds().playButtonSound();
                return true;
            default:
                ((Runnable) obj).run();
                SingletonAbstract singletonAbs = messageGroup.game;
                singletonAbs.getMessageBox().hide(messageGroup);
                singletonAbs.getSounds().playButtonSound();
                return true;
        }
    }
}
