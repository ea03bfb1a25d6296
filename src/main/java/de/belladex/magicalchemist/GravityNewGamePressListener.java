/*
 * Starts a new gravity game through a long press on the gravity new-game button. This only happens
 * when a gravity playfield is already in progress. A press waits half a second, grows the button
 * to 110% over 1.5 seconds and then runs MenuActionRunner with code 2. Releasing the touch before
 * that sequence ends removes it, so the runner does not run. Without a game in progress, the press
 * is consumed and does nothing.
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

class GravityNewGamePressListener extends InputListener {
    /**
     * Holds the most recent press sequence so touchUp can remove it; it stays non-null after the
     * first press.
     */
    public SequenceAction pressAction;
    public final ScreenMenu menu;

    public GravityNewGamePressListener(ScreenMenu menu) {
      this.menu = menu;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      if (menu.gravityPlayfieldStarted) {
        pressAction = sequence(delay(0.5f),
                ExtendedActions.actionSetTransform(true),
                scaleTo(1.1f, 1.1f, 1.5f),
                run(new MenuActionRunner(this, 2)));

        menu.gravityNewGameButton.addAction(pressAction);
        menu.singleton.getSounds().playButtonSound();
      }

      // Returning true even when nothing was started claims the touch, so this listener still
      // receives touchUp.
      return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if (pressAction != null)
        menu.gravityNewGameButton.removeAction(pressAction);
    }
}
