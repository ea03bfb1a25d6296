package de.belladex.hasi;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionSetTransform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Null;

import java.util.concurrent.Callable;

/** Simple button with icon and label. Main behaviour predefined here, for instance to change the color/icon in feedback mode in the
 * subclasses. */
public abstract class ExtendedButton extends Group {

  public ExtendedImage background, icon;

  public ExtendedLabel label;

  public float buttonScale;

  public Callable secondCall;

  public Runnable animationCall;

  /**
   * Resolved from the running application listener, so a button can only be made after the game
   * has started.
   */
  public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

  /**
   * Init the button. If no animation call is set, it will do a default click animation.
   * 
   * @param secondCall a call in the event listener if a user clicked. If it returns true, the event listener will brake.
   * @param width the width of the button.
   * @param height the height of the button.
   */
  public final void initButton(final Callable secondCall, final float width, float height) {
    this.secondCall = secondCall;
    buttonScale = 1;
    setSize(width, height);
    setTransform(false);

    setOrigin(Align.center);

    setTouchable(Touchable.enabled);

    addListener(new InputListener() {
      // Tracks whether the pointer left the button, so releasing outside cancels the click.
      boolean outside = false;

      @Override
      public void enter(InputEvent event, float x, float y, int pointer, @Null Actor fromActor) {
        outside = false;
      }

      @Override
      public void exit(InputEvent event, float x, float y, int pointer, @Null Actor toActor) {
        outside = true;
      }

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch so touchUp is delivered to this listener.
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (outside) {
          return;
        }
        if (x < -SingletonAbstract.unitScale && x > width + SingletonAbstract.unitScale) {
          return;
        }

        // A true result from secondCall, or an exception in it, skips the default animation and
        // sound.
        boolean returnValue = false;

        if (ExtendedButton.this.secondCall != null) {
          try {
            returnValue = (boolean) ExtendedButton.this.secondCall.call();
          } catch (Exception ex) {
            SingletonAbstract.errorMessage("touchUpCall: " + ex);
            returnValue = true;
          }

        }
        if (returnValue) {
          return;
        }

        // A custom animation call replaces both the default scale pulse and the button sound; its
        // exceptions are ignored.
        if (animationCall != null) {

          try {
            animationCall.run();
          } catch (Exception ex) {

          }
        } else {
          // Transform is enabled for the scale pulse and kept afterwards only if the button stays
          // scaled or rotated.
          addAction(sequence(actionSetTransform(true),
                  Actions.scaleTo(buttonScale * 1.1f, buttonScale * 1.1f, 0.2f),
                  Actions.scaleTo(buttonScale, buttonScale, 0.2f),
                  actionSetTransform(buttonScale != 1 || getRotation() != 0)));

          singleton.getSounds().playButtonSound();
        }
      }

    });

  };

  public float getButtonScale() {
    return buttonScale;
  }

  public void setButtonScale(float scale) {
    buttonScale = scale;
    // Transform stays on once enabled, since scaling a group needs it.
    setTransform(scale != 1 || isTransform());
    super.setScale(scale);
  }

  public void setSecondCall(Callable<Boolean> call) {
    secondCall = call;
  }

  public boolean isSecondCall() {
    return secondCall != null;
  }

  /** Overwrite for special click animations */
  public void setAnimationCall(Runnable resource) {
    this.animationCall = resource;
  }

  public boolean isAnimationCall() {
    return animationCall != null;
  }

  /** The changeChecked-method controls what happens for feedback (not always only changing the image texture and label text, for
   * example).
   * 
   * @param checked True if the button is checked despite being normal button (button outside of button groups). */
  public abstract void changeChecked(boolean checked);

  /** Returns the width considering the scaling of button and items. */
  public float getMaxWidth() {
    // Children's widths are scaled by the button scale, and the maximum is scaled once more on
    // return.
    float buttonScale = getScaleX();
    float max = 0;
    for (Actor actor : getChildren()) {
      float width = actor.getWidth() * actor.getScaleX() * buttonScale;
      if (width > max) {
        max = width;
      }
    }
    return max * buttonScale;
  }

}
