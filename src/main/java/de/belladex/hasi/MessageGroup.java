/*
 * Builds a modal message overlay: a full-screen black dimmer behind a centred inner group that
 * holds a border, optional decorations, a frame, a title, the message text and a close button. The
 * constructor creates the labels and the close button, then lets the message box helper's
 * initGraphics fill in the border, frame and decorations before everything is added in drawing
 * order. Touches that land on the dimmer or the inner group are consumed, so nothing underneath
 * reacts while the overlay is shown. hide shrinks the inner group and fades the dimmer, then
 * removes the whole group from its parent.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class MessageGroup extends Group {
    public final SingletonAbstract game = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    public final Image dimmer;
    public final ExtendedLabel infoLabel;
    public ExtendedButtonLabel closeButton;
    public Image frame, decorationTop, decorationBottom;
    public ExtendedImage border;
    public ExtendedLabel titleLabel;
    public float offset = 0;
    public final Group innerGroup;
    public static final int DEFAULT_INDEX = 0;

    public MessageGroup(Label.LabelStyle style, float infoWidth, float infoHeight) {
        setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setOrigin(Align.center);
        // Only children receive input, so touches reach the listeners on the dimmer and the inner
        // group rather than this group.
        setTouchable(Touchable.childrenOnly);

        dimmer = new Image(game.getAssets().getRegion("black"));
        dimmer.setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

        titleLabel = new ExtendedLabel("XXX", style, infoWidth, SingletonAbstract.unitScale * 2, infoHeight * 1.1f, false);
        titleLabel.setTransform(true);

        infoLabel = new ExtendedLabel("XXX", style, infoWidth - SingletonAbstract.unitScale * 4, infoHeight);
        // Centres the text horizontally inside innerGroup, which is infoWidth wide; the label is
        // four unit scales narrower than that.
        infoLabel.setPosition(infoWidth / 2 - infoLabel.getWidth() / 2, 0);
        infoLabel.setName("infotext");
        infoLabel.setTouchable(Touchable.disabled);
        infoLabel.setTransform(true);

        innerGroup = new Group();
        // Height 1 is a placeholder value; the group is then centred horizontally on the screen.
        innerGroup.setSize(infoWidth, 1);
        innerGroup.setOrigin(Align.center);
        innerGroup.setPosition(getWidth() / 2 - innerGroup.getWidth() / 2, 0);
        innerGroup.setName("INNERGROUP");

        // Because createCloseButton() is public and not final, a subclass override runs here,
        // before that subclass's own field initialisers.
        if (closeButton == null) {
            createCloseButton();
        }

        game.getMessageBox().initGraphics(this, infoWidth, style);

        // border and frame are added without a null check, so initGraphics must have assigned
        // them; the decorations may be left null.
        innerGroup.addActor(border);
        if (decorationTop != null) {
            innerGroup.addActor(decorationTop);
            decorationTop.setTouchable(Touchable.disabled);
        }
        if (decorationBottom != null) {
            innerGroup.addActor(decorationBottom);
            decorationBottom.setTouchable(Touchable.disabled);
        }
        innerGroup.addActor(frame);
        innerGroup.addActor(titleLabel);
        innerGroup.addActor(infoLabel);
        innerGroup.addActor(closeButton);

        addActor(dimmer);
        addActor(innerGroup);

        // Clears the message box's lastCallback for the new message.
        game.getMessageBox().lastCallback = "";

        innerGroup.setTouchable(Touchable.enabled);
        innerGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true consumes the touch so it does not pass through the dialog.
                return true;
            }
        });

        dimmer.setTouchable(Touchable.enabled);
        dimmer.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

    }

    public void createCloseButton() {
        float w1 = ButtonsAbstract.buttonSize / 2.8f;
        createCloseButton("X", w1, game.getFonts().getStandardTextStyle(), game.getAssets().getRegion("message_border"));
    }

    /**
     * Creates a button that is hidden, at scale 0 and with its animation cleared, then adds it to
     * innerGroup without positioning it, so showing it is left to the caller. With no Runnable,
     * the string callback is wrapped with mode 0; otherwise the Runnable is wrapped with mode 1.
     */
    public final ExtendedButtonLabel createButton(String iT, String messageBoxCallback, Runnable callback) {
        ExtendedButtonLabel button = game.getButtons().createLabelButton(iT, ButtonsAbstract.buttonSize, 0, ButtonsAbstract.buttonSize, game.getFonts().getStandardTextStyle(), game.getAssets().getRegion("button_clear"), null);
        button.setVisible(false);
        button.clearActions();
        button.setTouchable(Touchable.enabled);
        button.setScale(0);
        button.setAnimationCall(null);


        if (callback == null) {
            button.setSecondCall(new MessageCallable(this, messageBoxCallback, 0));
        } else {
            button.setSecondCall(new MessageCallable(this, callback, 1));
        }
        innerGroup.addActor(button);
        return button;
    }

    public void createCloseButton(float width) {
        createCloseButton("X", width, game.getFonts().getStandardTextStyle(), game.getAssets().getRegion("message_border"));
    }

    public void createCloseButton(Label.LabelStyle style) {
        createCloseButton("X", ButtonsAbstract.buttonSize / 2.8f, style, game.getAssets().getRegion("message_border"));
    }

    public void createCloseButton(String iT, float width, Label.LabelStyle style, TextureAtlas.AtlasRegion background) {
        // The close button's callback uses index 1 rather than DEFAULT_INDEX.
        closeButton = game.getButtons().createLabelButton(iT, width, style, new GroupUpdateCallable(this, 1));
        if (background != null) {
            closeButton.background.setRegion(background);
        }
    }


    public void hide() {
        // Touch is disabled first so nothing in the dialog reacts during the 0.4 second close
        // animation.
        clearActions();
        setTouchable(Touchable.disabled);

        innerGroup.addAction(Actions.scaleTo(0.2f, 0.2f, 0.4f, Interpolation.pow2In));
        // The removeActor action targets this group, not the dimmer, so the whole overlay leaves
        // the stage once the fade ends.
        dimmer.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor(this)));
    }

    public void setLabelText(String message) {
        // Surrounding whitespace is trimmed before the message is displayed.
        infoLabel.setText(message.trim());
    }
}
