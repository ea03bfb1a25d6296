/*
 * Handles a button whose mode picks the action. Mode 0 plays the click sound and opens the
 * purchase scene with a transition. Any other mode shows a wait notice, pauses the current screen
 * and queues a screenshot share followed by a resume, both through ShareOrResumeRunnable.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.concurrent.Callable;

public final class ButtonActionCallable implements Callable {

    public final ButtonsAbstract buttons;
    public final int mode;

    public ButtonActionCallable(final ButtonsAbstract buttons, final int mode) {
        this.mode = mode;
        this.buttons = buttons;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                buttons.singleton.getSounds().playButtonSound();
                ((GameAbstract) Gdx.app.getApplicationListener())
                        .showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                // The purchase path returns true and the share path returns false.
                return true;
            default:
                ButtonsAbstract buttons = this.buttons;
                SingletonAbstract singleton = buttons.singleton;
                // The notice is a text key looked up by the message box, and it stays until
                // ShareOrResumeRunnable mode 1 calls hideAll.
                singleton.getMessageBox().showInfoNoTouch("please_wait");
                ((ScreenAbstract) ((GameAbstract) Gdx.app.getApplicationListener()).getScreen()).setPause(true);
                // pause, share the screenshot after a second, then resume a second later
                singleton.getMessageBox().addAction(Actions.sequence(Actions.delay(1.0f),
                        Actions.run(new ShareOrResumeRunnable(buttons, 0)),
                        Actions.delay(1.0f), Actions.run(new ShareOrResumeRunnable(buttons, 1))));
                return false;
        }
    }
}
