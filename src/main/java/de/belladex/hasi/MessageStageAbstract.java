/*
 * Shows modal message boxes on a scene2d stage. Each call to createAndShowMessage builds a
 * MessageGroup, fills its title, body and buttons from a text that may be a localization key, then
 * sizes, places and animates it in while hiding every other tracked group. The convenience methods
 * only pick arguments for that one method, and askQuestions also parses button pairs out of the
 * text. Hiding goes through hide and hideAll, which empty the group list and, after a short delay,
 * make the stage root invisible and clear the static messageActive flag. A new box cancels that
 * pending step and shows the root again.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.belladex.hasi.extendedactions.ExtendedActions;

import java.util.Locale;

public abstract class MessageStageAbstract extends Stage {

    /**
     * Chooses the button row: NONE has no buttons, OK one, YESNO two, and ONE, DUO and THREEWAY
     * take one, two or three label and tag pairs from buttonsText.
     */
    public enum ButtonStatus {NONE, OK, YESNO,ONE,DUO,THREEWAY}

    public final SingletonAbstract singleton;
    public final float messageWidth, messageHeight;
    /**
     * Static, so shared by every instance; set when a box is shown or a delayed box is queued, and
     * cleared only by the delayed step in hideAll.
     */
    public static boolean messageActive;
    public final Label.LabelStyle labelStyle;
    /**
     * Groups created by createAndShowMessage that are still tracked; hide and hideOtherMessages
     * remove them by identity.
     */
    public final Array<MessageGroup> messageGroups;

    public boolean disposed = false;
    public String lastText, currentText;
    public String lastCallback = "";

    public MessageStageAbstract(Viewport viewport, Batch batch, Label.LabelStyle labelStyle, String initialText, String lastText) {
        super(viewport, batch);
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        this.labelStyle = labelStyle;
        // Null arguments are stored as empty strings; hideAll resets both fields to empty as well.
        if (initialText == null) currentText = "";
        else currentText = initialText;
        if (lastText == null) this.lastText = "";
        else this.lastText = lastText;
        messageGroups = new Array<MessageGroup>(3);

        // messageHeight and messageWidth are handed to every MessageGroup. The height is a ratio
        // to the font line height: the smaller of unitWidth*2.25 and 1.5 times unitScale*2.25,
        // each divided by the line height. With unitWidth 40, unitScale 20 and line height 30 that
        // is min(3.0, 2.25) = 2.25.
        float size = SingletonAbstract.unitScale * 2.25f;
        float ratioMax = size / labelStyle.font.getLineHeight();
        float height = SingletonAbstract.unitWidth * 2.25f;
        messageHeight = Math.min(height / labelStyle.font.getLineHeight(), ratioMax * 1.5f);
        // Width leaves a margin of 12 units in landscape or 4 in portrait and is capped at 1.5
        // screen heights: logicalWidth 1000, unitScale 20, landscape and screenHeight 600 give
        // min(760, 900) = 760.
        messageWidth = Math.min(SingletonAbstract.logicalWidth - SingletonAbstract.unitScale * (SingletonAbstract.landscape?12f:4f), SingletonAbstract.screenHeight * 1.5f);
    }

    /**
     * Only hides the given group; it neither removes it from messageGroups nor shows another
     * message.
     */
    public void invokeNextMessage(final MessageGroup messageGroup) {
        messageGroup.hide();
    }

    public void askQuestionDuo(String question) {
        askQuestions(question, MessageStageAbstract.ButtonStatus.DUO);
    }

    public MessageGroup askQuestionOne(String question) {
        return askQuestions(question, MessageStageAbstract.ButtonStatus.ONE);
    }

    public void askQuestionThree(String question) {
        askQuestions(question, MessageStageAbstract.ButtonStatus.THREEWAY);
    }

    /**
     * buttonsText is null here, so the button tags are just "#YES" and "#NO"; r1 goes to the yes
     * button and r2 to the no button.
     */
    public void askQuestionYesNO(String question,Runnable r1,Runnable r2) {
        createAndShowMessage(question, -1, -1, -1, MessageStageAbstract.ButtonStatus.YESNO, null, false, true, "", 1,r1,r2);
    }

    /**
     * The text, localized if a key matches, holds the question and then one segment per button
     * after each section sign, each written as label#tag. "Q§Yes#a§No#b" gives ss of length 3 and
     * buttons {"Yes","a","No","b"}. There must be at least as many segments as the status reads:
     * 2, 4 or 6 entries.
     */
    public MessageGroup askQuestions(String question, MessageStageAbstract.ButtonStatus status) {
        String s = singleton.getLocalString(question);
        if (s.isEmpty()) s = question;
        String[] ss = s.split("\u00a7");
        String[] buttons = new String[(ss.length - 1) * 2];
        int bCount = 0;
        for (int i = 1; i < ss.length; i++) {
            // A segment without '#' leaves butt with one entry, and butt[1] throws.
            String[] butt = ss[i].trim().split("#");
            buttons[bCount] = butt[0].trim();
            buttons[bCount + 1] = butt[1].trim();
            bCount += 2;
        }
        // ss[0] is looked up again as a key inside createAndShowMessage and used as it is when no
        // localized string exists.
        return createAndShowMessage(ss[0], -1, -1, -1, status, buttons, false, true, "", 1, null,null);
    }

    /**
     * delay > 0 queues the box instead of showing it. duration only auto-hides a NONE box without
     * a close button. ypos -1 centres the box, and other negative values put its top edge at
     * -ypos. touchClose removes the dimmer and, together with canExit, shows a close button.
     * scaleUp scales the body label, and moreYes and moreNo go to the YESNO buttons.
     */
    public MessageGroup createAndShowMessage(String msg, float delay,float duration, float ypos, final MessageStageAbstract.ButtonStatus buttonStatus, final String[] buttonsText, boolean touchClose, boolean canExit,
                                             final String yesNoNextMessage, float scaleUp, Runnable moreYes,Runnable moreNo)
    {
        // Queuing a delayed box first clears every visible box and every pending stage action, so
        // only the latest delayed box is kept.
        if (delay > 0) {
            hideAll();
            clearActions();
            messageActive = true;
        }

        final MessageGroup messageGroup = new MessageGroup(labelStyle, messageWidth, messageHeight);
        messageGroups.add(messageGroup);

        if (delay > 0) {
            final String finalMsg = msg;
            final float finalY = ypos;
            final float finalDuration = duration;
            final boolean finalTouchClose = touchClose;
            final boolean finalCanExit = canExit;
            final float finalScaleUp = scaleUp;
            // The delayed call re-enters with delay -1 so it takes the immediate path; moreYes and
            // moreNo are passed as null there.
            this.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    createAndShowMessage(finalMsg, -1,finalDuration, finalY, buttonStatus, buttonsText, finalTouchClose, finalCanExit, yesNoNextMessage, finalScaleUp,null,null);
                    }
                })));
            // The group returned here is never added to the stage. The delayed call builds and
            // shows its own group, and its hideOtherMessages call later drops this one from the
            // list.
            return messageGroup;
        }
        addActor(messageGroup);
        final SingletonAbstract singleton = messageGroup.game;

        String msgCopy = msg;
        // A msg that is a known key is replaced by its localized text; otherwise the raw msg is
        // used.
        String localString = singleton.getLocalString(msg);
        if (!localString.isEmpty())
            msgCopy = localString;

        // Title and body are split on '#': "Hello#World" gives title "Hello" and body "World".
        // Without a '#' the body keeps the marker "text", which selects the single-label layout
        // below.
        String[] msgSplit = msgCopy.split("#");
        String[] texts = {msgSplit[0], "text"};
        if (msgSplit.length > 1) {
            // A <NOTRIM> anywhere in the message keeps the body's whitespace, and the marker is
            // stripped from the body only.
            if (!msgCopy.contains("<NOTRIM>"))
                texts[1] = msgSplit[1].trim();
            else
                texts[1] = msgSplit[1].replace("<NOTRIM>", "");
        }
        singleton.getMessageBox().currentText = yesNoNextMessage;
        messageGroup.clearActions();

        messageGroup.innerGroup.clearActions();
        messageGroup.frame.clearActions();
        messageGroup.titleLabel.clearActions();
        messageGroup.infoLabel.clearActions();
        messageGroup.dimmer.clearActions();

        messageGroup.titleLabel.setVisible(true);
        messageGroup.frame.setVisible(true);
        messageGroup.innerGroup.setVisible(true);
        messageGroup.closeButton.setVisible(false);
        // A blocking box gets a 60% black dimmer behind it; a touch-to-close box has the dimmer
        // hidden and fully transparent.
        messageGroup.dimmer.setVisible(!touchClose);
        messageGroup.dimmer.setColor(0, 0, 0, touchClose?0:.6f); // visibility for block toucher

        messageGroup.titleLabel.setText(texts[0]);
        messageGroup.infoLabel.setText(texts[1]);

        messageGroup.infoLabel.setScale(scaleUp);
        // offset keeps scaleUp so that animateIn settles the body label at that scale rather than
        // at 1.
        messageGroup.offset = scaleUp;
        float heightTitle = messageGroup.titleLabel.getHeight();
        // Single-label mode: when the body is "text" in any letter case, the title and frame are
        // hidden, the title text becomes the body and the title takes no height.
        if (texts[1].toLowerCase(Locale.US).equals("text")) {
            messageGroup.titleLabel.setVisible(false);
            messageGroup.frame.setVisible(false);
            messageGroup.infoLabel.setText(texts[0]);
            heightTitle = 0;
        }
        float buttonHeight = buttonStatus == ButtonStatus.NONE ? 0 : ButtonsAbstract.buttonSize / 2f;
        // Inner height is at least 6 units: unitScale 10, body 30, title 20 and no buttons give
        // max(60, 40 + 50) = 90. With buttons, half a button size is added.
        messageGroup.innerGroup.setHeight(Math.max(6f * SingletonAbstract.unitScale, 4f * SingletonAbstract.unitScale + (messageGroup.infoLabel.getHeight() + heightTitle) + buttonHeight));
        messageGroup.innerGroup.setOrigin(Align.center);
        messageGroup.border.setHeight(messageGroup.innerGroup.getHeight());
        messageGroup.titleLabel.setOrigin(Align.bottom);
        messageGroup.titleLabel.setY(messageGroup.innerGroup.getHeight() - heightTitle / 1.5f);
        float yPos;
        // Without a title the body is centred vertically; otherwise it sits 1.5 unitWidth below
        // the title's y.
        if (!messageGroup.titleLabel.isVisible()) {
            yPos = messageGroup.innerGroup.getHeight() / 2f;
            yPos -= messageGroup.infoLabel.getHeight() / 2f;
        } else {
            yPos = messageGroup.titleLabel.getY() - SingletonAbstract.unitWidth * 1.5f;
            yPos -= messageGroup.infoLabel.getHeight();
        }
        messageGroup.infoLabel.setY(yPos);
        messageGroup.frame.setWidth(SingletonAbstract.unitWidth * 4f + messageGroup.titleLabel.getLabelBounds().width);
        messageGroup.frame.setPosition(messageGroup.innerGroup.getWidth() / 2f - messageGroup.frame.getWidth() / 2f, messageGroup.titleLabel.getY() + messageGroup.titleLabel.getHeight() / 2f - messageGroup.frame.getHeight() / 2f);
        messageGroup.frame.setOrigin(Align.bottom);
        // ypos -1 centres the box in the safe area between the top and bottom insets. Any other
        // negative value sets the top edge, so ypos -500 with height 90 gives y 410. Zero and
        // positive values are used directly as the bottom edge.
        if (ypos == -1)
            ypos = SingletonAbstract.safeInsetBottom + (SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - SingletonAbstract.safeInsetBottom) / 2 - messageGroup.innerGroup.getHeight() / 2;
        else if (ypos < 0)
            ypos = -ypos - messageGroup.innerGroup.getHeight();
        messageGroup.innerGroup.setY(ypos);

        final Array<ExtendedButtonLabel> buttonArray = new Array<>(3);
        ExtendedButtonLabel b;

        if (buttonStatus == MessageStageAbstract.ButtonStatus.OK) {
            // The OK tag is buttonsText[0] plus "#OK", or just "#OK" when buttonsText is null.
            String tag = buttonsText != null ? buttonsText[0] : "";
            b = messageGroup.createButton(singleton.getLocalString("ok"), tag + "#OK", null);
            buttonArray.add(b);
        } else if (buttonStatus == MessageStageAbstract.ButtonStatus.YESNO) {
            String tag = buttonsText != null ? buttonsText[0] : "";
            b = messageGroup.createButton(singleton.getLocalString("yes"), tag + "#YES", moreYes);
            buttonArray.add(b);
            b = messageGroup.createButton(singleton.getLocalString("no"), tag + "#NO", moreNo);
            buttonArray.add(b);
        } else if (buttonStatus == ButtonStatus.ONE || buttonStatus == ButtonStatus.DUO || buttonStatus == ButtonStatus.THREEWAY) {
            // l counts array entries, two per button: 2 for ONE, 4 for DUO, 6 for THREEWAY.
            // buttonsText must be non-null and hold at least l entries, each label followed by its
            // tag.
            int l = (buttonStatus == ButtonStatus.ONE ? 2 : 0) + (buttonStatus == ButtonStatus.DUO ? 4 : 0) + (buttonStatus == ButtonStatus.THREEWAY ? 6 : 0);
            float smallest = 9999;
            for (int i = 0; i < l; i += 2) {
                b = messageGroup.createButton(buttonsText[i], buttonsText[i + 1], null);
                if (b.label.getFontScale() < smallest)
                    smallest = b.label.getFontScale();
                buttonArray.add(b);
            }

            // make all labels as small as smallest fitting
            for (final ExtendedButtonLabel button : buttonArray) {
                // Every button except one labelled "Ok" or "OK" takes the smallest font scale
                // found, so the row shares one text size.
                if (!button.label.getText().equals("Ok") && !button.label.getText().equals("OK"))
                    button.label.setFontScale(smallest);
            }
        } else {
            // With no buttons, a touch-to-close box that may be exited gets a close button at its
            // top right corner, with an inset chosen per game version. Otherwise a positive
            // duration hides the box after that many seconds.
            if (touchClose && canExit) {
                float x = 0, y = 0;
                switch (SingletonAbstract.gameVersion) {
                    default:
                        x = messageGroup.innerGroup.getWidth() - messageGroup.closeButton.getWidth();
                        y = messageGroup.innerGroup.getHeight() - messageGroup.closeButton.getHeight() * 1.02f;
                        break;
                    case HALLOWEEN:
                        x = messageGroup.innerGroup.getWidth() - messageGroup.closeButton.getWidth() * .8f;
                        y = messageGroup.innerGroup.getHeight() - messageGroup.closeButton.getHeight() * .8f;
                        break;
                    case SWISSXPLOSION:
                        x = messageGroup.innerGroup.getWidth() - messageGroup.closeButton.getWidth() / 1.25f;
                        y = messageGroup.innerGroup.getHeight() - messageGroup.closeButton.getHeight() / 1.25f;
                        break;
                }
                messageGroup.closeButton.setPosition(x, y);
                messageGroup.closeButton.setTouchable(Touchable.enabled);
                messageGroup.closeButton.setVisible(true);
            } else {
                if (duration > 0) {
                    messageGroup.clearActions();
                    messageGroup.addAction(Actions.sequence(Actions.delay(duration), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            messageGroup.hide();
                        }
                    })));
                }
            }
        }
        // Buttons are spread across the inner width at a y of minus half a button size.
        if (buttonStatus != MessageStageAbstract.ButtonStatus.NONE)
            ButtonsAbstract.distributeButtons(messageGroup.innerGroup.getWidth(), -ButtonsAbstract.buttonSize / 2f, buttonArray.toArray(ExtendedButton.class));

        for (final ExtendedButtonLabel button : buttonArray) {
            // Each button pops in from scale 0 with a bounce after 0.22 s. Transform is forced on
            // for the scaling, and the last action restores the original flag.
            boolean t = button.isTransform();
            button.clearActions();
            button.setScale(0);
            button.setTransform(true);
            button.addAction(Actions.sequence(Actions.delay(.22f), Actions.show(), ExtendedActions.actionToFront(), Actions.scaleTo(1, 1, .4f, Interpolation.bounceOut), ExtendedActions.actionSetTransform(t)));
        }
        singleton.getMessageBox().animateIn(messageGroup);
        singleton.getMessageBox().hideOtherMessages(messageGroup);
        // Clearing the message box's actions cancels a pending hideAll step, which would otherwise
        // make the root invisible and clear messageActive after this box appears. It also drops
        // any queued delayed box.
        singleton.getMessageBox().clearActions();
        // hideAll hid the root; a new box shows it again.
        getRoot().setVisible(true);
        messageActive = true;

        return messageGroup;
    }

    public void initGraphics(MessageGroup g, float sc, Label.LabelStyle labelStyle) {
    }

    /**
     * Starts the group fully transparent and fades it in over 0.3 s while the inner group grows
     * from 0.8 to full size; the frame and title first overshoot to 1.1.
     */
    public void animateIn(MessageGroup messageGroup) {
        messageGroup.setColor(0, 0, 0, 0);
        messageGroup.addAction(Actions.fadeIn(.3f));
        Actor innerGroup = messageGroup.innerGroup;
        innerGroup.setScale(.8f);
        innerGroup.addAction(Actions.scaleTo(1, 1, .4f, Interpolation.swingOut));
        messageGroup.frame.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .3f, Interpolation.pow2Out), Actions.scaleTo(1, 1, .3f, Interpolation.swingOut)));
        messageGroup.titleLabel.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .2f, Interpolation.pow2Out), Actions.scaleTo(1, 1, .4f, Interpolation.swingOut)));
        // The body label jumps to 0.8 of its offset and swings back to the offset, so a scaleUp of
        // 2 ends at 2, not at 1.
        messageGroup.infoLabel.addAction(Actions.sequence(Actions.scaleTo(.8f * messageGroup.offset, .8f * messageGroup.offset), Actions.scaleTo(messageGroup.offset, messageGroup.offset, .6f, Interpolation.swingOut)));
        messageGroup.toFront();
    }

    /**
     * showInfo closes on touch and has no dimmer, while showInfoNoTouch blocks touches behind a
     * dimmer. Neither has buttons or a duration, so showInfoNoTouch stays until another call hides
     * it.
     */
    public MessageGroup showInfo(String text) {
        return createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.NONE, null, true, true, "", 1,null,null);
    }

    public MessageGroup showInfoNoTouch(String text) {
        return createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.NONE, null, false, true, "", 1,null,null);
    }

    /**
     * The OK variants differ only in touchClose and in the tag passed as buttonsText[0], which is
     * put before "#OK" on the button.
     */
    public void showInfoOk(String text) {
        createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.OK, null, true, true, "", 1,null,null);
    }

    public void showInfoOkBlockTouch(String text) {
        createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.OK, null, false, true, "", 1,null,null);
    }

    public void showInfoOk(String text, String message) {
        createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.OK, new String[]{message}, true, true, "", 1,null,null);
    }

    public void showInfoOkWithReceiver(String text, String receiver) {
        createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.OK, new String[]{receiver}, false, true, "", 1,null,null);
    }

    public void showInfoOkBlockTouch(String text, String receiver) {
        createAndShowMessage(text, -1, -1, -1, MessageStageAbstract.ButtonStatus.OK, new String[]{receiver}, false, true, "", 1,null,null);
    }

    /**
     * The duration argument is passed as the delay, so the box appears after that many seconds and
     * does not auto-hide, since OK boxes ignore duration.
     */
    public void showInfoOkBlockTouch(String text, String receiver, float ypos,float duration) {
        createAndShowMessage(text,duration, -1, ypos, MessageStageAbstract.ButtonStatus.OK, new String[]{receiver}, false, true, "", 1,null,null);
    }

    /**
     * Removing the last tracked group also runs hideAll, which hides the whole stage root after
     * its delay.
     */
    public void hide(MessageGroup messageGroup) {
        messageGroup.hide();
        messageGroups.removeValue(messageGroup, true);
        if (messageGroups.size == 0)
            hideAll();
    }

    /**
     * Resets both texts and cancels pending stage actions. If the root is shown, it hides all
     * groups and after 0.4 s makes the root invisible and clears messageActive. A hidden root
     * skips this, leaving messageActive unchanged.
     */
    public void hideAll() {
        lastText = "";
        currentText = "";
        clearActions();
        if (getRoot().isVisible()) {
            hideOtherMessages(null);
            addAction(Actions.sequence(Actions.delay(.4f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    getRoot().setVisible(false);
                    messageActive = false;
                }
            })));
        }
    }

    /**
     * Walks backward because removeValue shifts later indices; passing null hides and removes
     * every group.
     */
    public void hideOtherMessages(MessageGroup notThisOne) {
        for (int i = messageGroups.size - 1; i >= 0; i--) {
            final MessageGroup g = messageGroups.get(i);
            if (g != notThisOne) {
                g.hide();
                messageGroups.removeValue(g, true);
            }
        }
    }

    /**
     * Clears only the root's actions, which include those queued through addAction on this stage.
     */
    public void clearActions() {
        getRoot().clearActions();
    }

    @Override
    public void dispose() {
        // The disposed flag lets repeated dispose calls reach the Stage only once.
        if (!disposed) {
            disposed = true;
            super.dispose();
        }
    }
}
