/*
 * Starts a new standard game through a long press on the new-game button, but only while a
 * standard playfield is in progress. Touching queues a 0.5 second delay, then a 1.5 second grow to
 * 110%, then MenuActionRunner with code 1. Releasing early removes the queued sequence before the
 * runner fires. With no game in progress, the touch is claimed but ignored.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.extendedactions.ExtendedActions;

class NewGamePressListener extends InputListener {
    /**
     * Holds the last sequence started so touchUp can remove it from the button.
     */
    public SequenceAction pressAction;
    public final ScreenMenu menu;

    public NewGamePressListener(ScreenMenu menu) {
      this.menu = menu;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      if (menu.standardPlayfieldStarted) {
        pressAction = sequence(delay(0.5f),
                ExtendedActions.actionSetTransform(true),
                scaleTo(1.1f, 1.1f, 1.5f),
                run(new MenuActionRunner(this, 1)));

        menu.newGameButton.addAction(pressAction);
        menu.singleton.getSounds().playButtonSound();
      }

      // Returning true claims the touch; without that, touchUp would not reach this listener.
      return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if (pressAction != null)
        menu.newGameButton.removeAction(pressAction);
    }
}
