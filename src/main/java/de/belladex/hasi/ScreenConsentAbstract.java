/*
 * Drives a consent screen. It polls the ad handler's UMP consent status, reacts to command strings
 * from the consent dialogs, and offers a helper that pairs an image button with a wrapped label.
 * checkConsentStatus schedules a ConsentRunnable while the status is unset, asks the error
 * question on ERROR, and otherwise leaves the screen. The static lastSceneType is shared across
 * instances and decides whether leaving returns to a game scene or the menu.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

public abstract class ScreenConsentAbstract extends ScreenAbstract {
    public Group firstGroup, secondGroup, thirdGroup;
    public ScrollPane scrollPane;
    /**
     * Number of one-second countdown ticks run after a play-anyway command, before the final
     * ConsentCountdownRunnable call.
     */
    public int repeatCount = 20;
    /**
     * Only SCENE_GAME and SCENE_GAME_GRAVITY are returned to; any other value sends the user to
     * the menu.
     */
    public static SceneType lastSceneType = SceneType.SCENE_MENU;


    public ScreenConsentAbstract(GameAbstract game) {
        super(game, SceneType.SCENE_CONSENT);
    }


    public void startGame() {
        // Sets the ad counter to one below the ASK_CONSENT threshold.
        PrefsAbstract.adCount = PrefsAbstract.ADCONDS.ASK_CONSENT.threshold - 1;
    }


    public final Group createLabeledButton(String text, Callable callback) {
        float size = ButtonsAbstract.dpiButtonSize / 1.25f;
        float labelWidth = ButtonsAbstract.buttonArea.width - size - SingletonAbstract.unitScale;
        ExtendedButton button = singleton.getButtons().createImageButton(size, callback);
        ExtendedLabel label = new ExtendedLabel(text, singleton.getFonts().getClearTextStyle(), labelWidth, singleton.getFonts().getClearFontScale());
        label.setTouchable(Touchable.disabled);
        // Both children are top-aligned in a group as tall as the taller one; e.g. size 80 and a
        // label 200 high give groupHeight 200, and the button sits at y 200 minus its own height.
        float groupHeight = Math.max(label.getHeight(), size);
        button.setPosition(0, groupHeight - button.getHeight());
        label.setAlignment(Align.left);
        // The label starts half a unit right of the button, so the other half of the unitScale
        // subtracted in labelWidth stays free at the right.
        label.setPosition(size + SingletonAbstract.unitScale / 2.0f, groupHeight - label.getHeight());
        Group group = new Group();
        group.setTransform(false);
        group.setBounds(0, 0, SingletonAbstract.logicalWidth, groupHeight);
        group.addActor(label);
        group.addActor(button);
        return group;
    }


    public final void checkConsentStatus() {

        // While the status is NOTSET, a ConsentRunnable in mode 0 is scheduled 0.1 s later;
        // ERRORIDFA matches no branch, so nothing happens for it.
        if (singleton.getAdHandler().ump.getStatus() == AdHandler.UMPStatus.NOTSET) {
            //NotSet Repeat after 0.1 sec
            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new ConsentRunnable(this, 0))));
        } else if (singleton.getAdHandler().ump.getStatus() == AdHandler.UMPStatus.ERROR) {

            singleton.getMessageBox().askQuestionThree("consent-message-error-ask");
        } else if (singleton.getAdHandler().ump.getStatus() != AdHandler.UMPStatus.ERRORIDFA) {
            // back to the previous game screen or to the menu
            singleton.getMessageBox().hideAll();

            // Remembered game scenes are resumed; anything else goes to the menu.
            if ((lastSceneType == SceneType.SCENE_GAME) || (lastSceneType == SceneType.SCENE_GAME_GRAVITY))
                game.showNewScreenWithTransition(lastSceneType);
            else
                game.showNewScreenWithTransition(SceneType.SCENE_MENU);

        }

    }


    @Override
    public void messageReceiver(String command) {
        // Null or empty commands are ignored.
        if (command == null || command.isEmpty()) return;
        Stage stage = this.stage;
        SingletonAbstract singleton = this.singleton;
        switch (command) {
            case "E_CANCEL":
                // Restores full opacity and touch on all three groups, which must be assigned
                // before a cancel arrives.
                firstGroup.getColor().a = 1.0f;
                firstGroup.setTouchable(Touchable.enabled);
                secondGroup.getColor().a = 1.0f;
                secondGroup.setTouchable(Touchable.enabled);
                thirdGroup.getColor().a = 1.0f;
                thirdGroup.setTouchable(Touchable.enabled);
                break;
            case "E_AGAIN":
                singleton.getMessageBox().showInfoNoTouch("please_wait");
                // Shows a wait notice that blocks touch, then runs ConsentRunnable in mode 1 two
                // seconds later.
                stage.addAction(Actions.sequence(Actions.delay(2), Actions.run(new ConsentRunnable(this, 1))));
                break;
            case "NOCONSENT_PLAY":
            case "E_PLAY":
                // The localized string must contain a '#' before any '§', or the [1] index below
                // throws ArrayIndexOutOfBoundsException.
                String command2 = singleton.getLocalString("consent-message-startanyway");
                // text after the first '#' of the part before '§'
                command2 = command2.split("§")[0].split("#")[1];
                MessageGroup messageGroup = singleton.getMessageBox().askQuestionOne("consent-message-startanyway");
                // Runs ConsentCountdownRunnable in mode 0 and then waits a second, repeatCount
                // times, then runs mode 1 once; with 20, the last tick runs at about 19 s and mode
                // 1 at about 20 s.
                stage.addAction(Actions.sequence(Actions.repeat(repeatCount, Actions.sequence(Actions.run(new ConsentCountdownRunnable(this, messageGroup, command2, 0)), Actions.delay(1))), Actions.run(new ConsentCountdownRunnable(this, messageGroup, command2, 1))));
                break;
            case "SHOW_INAPPBUYS":
                // Preselects pack index 1 before switching to the purchase scene.
                ScreenPurchaseAbstract.pendingPackIndex = 1;
                game.showNewScreenWithTransition(SceneType.SCENE_PURCHASE);
                break;

        }
    }


}
