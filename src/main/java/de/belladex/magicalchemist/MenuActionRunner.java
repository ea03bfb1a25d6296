/*
 * Runs one of several menu and game UI actions picked by mode, each casting the stored target to
 * the type that action needs. The actions are update and new-style hints on the main menu,
 * new-game button handling for the standard and gravity modes, stopping sounds, restoring touch on
 * game screens, and crediting an extra undo from the top bar. The caller must pair the target with
 * the matching mode, since a wrong pairing fails with a ClassCastException inside run.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.UpdateMessages;
import app.util.ActorLayout;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public final class MenuActionRunner implements Runnable {
    public final int mode;
    public final Object target;

    public MenuActionRunner(Object object, int mode) {
        this.mode = mode;
        target = object;
    }

    /**
     * This overload always selects mode 3, which stops the given sounds when run.
     */
    public MenuActionRunner(AssetsSounds object, float delay) {
        this.mode = 3;
        target = object;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ScreenMenu screenMenu = (ScreenMenu) target;
                SingletonAbstract singleton = screenMenu.singleton;
                // The update hint is added only while the UPDATE status check returns false.
                if (!singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, false)) {
                    ExtendedLabel hint;
                    // For these game versions the hint is fitted to a box slightly smaller than
                    // the credits button, its width and height divided by 1.1. Other versions copy
                    // the style, width and font scale of the credits button's own label.
                    if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS ||
                            SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA
                            ) {
                        hint = ExtendedLabel
                                .fitSize(singleton.getLocalStringCheck("newupdate"),
                                        singleton.getFonts().getStandardTextStyle(),
                                        screenMenu.creditsButton.getWidth() / 1.1f
                                        , screenMenu.creditsButton.getHeight() / 1.1f, false);
                    } else {
                        ExtendedLabel message = screenMenu.creditsButton.label;
                        hint = new ExtendedLabel(singleton.getLocalStringCheck("newupdate"),
                                message.getLabel().getStyle(),
                                message.getWidth(), message.getFontScale());
                    }

                    // The hint starts as fully transparent gold, and the fadeIn in its action
                    // makes it visible. Touch is disabled so the hint does not take hits meant for
                    // the credits button.
                    hint.setColor(DefinedColors.withAlpha(DefinedColors.GOLD, 0));
                    hint.setTouchable(Touchable.disabled);
                    hint.setTransform(true);
                    hint.setScale(0.8f, 0.8f);
                    hint.setRotation(16);
                    // The x offset is minus the width lost by scaling: with a width of 100 and a
                    // scale of 0.8, the hint sits at x = -20. The y value puts the hint's unscaled
                    // vertical midpoint on the top edge of the credits button.
                    hint.setPosition(-(hint.getWidth() - (hint.getWidth() * hint.getScaleX())),
                            screenMenu.creditsButton.getHeight() - hint.getHeight() / 2);

                    screenMenu.creditsButton.addActor(hint);
                    // After a one-second fade-in, the hint pulses forever between scale 0.8 and
                    // 0.6, taking 2.5 s each way with sine easing.
                    hint.addAction(forever(sequence(fadeIn(1), scaleTo(0.6f, 0.6f, 2.5f, Interpolation.sine)
                            , scaleTo(0.8f, 0.8f, 2.5f, Interpolation.sine))));
                }

                // The new-style hint appears when either the NEWSTYLE or the NEWBACKGROUND status
                // check returns false.
                if (!singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, false)
                        || !singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, false)) {
                    ExtendedLabel hint = ExtendedLabel
                            .fitSize(singleton.getLocalStringCheck("hint_newstyle"),
                                    singleton.getFonts().getStandardTextStyle(),
                                    SingletonAbstract.logicalWidth / 1.2f
                                    , 3 * SingletonAbstract.unitScale, false);
                    hint.shrinkToLabelSize();
                    // Its y lies below the title label's y by the hint height divided by 1.1. The
                    // hint's top edge therefore ends about 9% of its own height above the bottom
                    // of the title label.
                    hint.setPosition
                            (ActorLayout.labelEdgeOffset(hint, 2, screenMenu.titleButtonLabel.getWidth() / 2),
                                    screenMenu.titleButtonLabel.label.getY() - hint.getHeight() / 1.1f);
                    hint.setTransform(true);
                    hint.setRotation(-2);
                    // It starts enlarged to 1.5 and transparent. The action then fades it in while
                    // bouncing down to scale 1 over 2 s, and afterwards rocks it forever between
                    // -1 and 1 degree, 0.8 s each way.
                    hint.setScale(1.5f, 1.5f);
                    hint.setColor(DefinedColors.withAlpha(DefinedColors.GOLD, 0));

                    hint.setTouchable(Touchable.disabled);
                    hint.actorValues.shadow.create(0.005f, 0.025f, 0.5f);
                    screenMenu.titleButtonLabel.addActor(hint);
                    hint.addAction(sequence(parallel(fadeIn(0.5f)
                                    , scaleTo(1f, 1f, 2f, Interpolation.bounceOut))
                            , forever(sequence(rotateTo(-1f, 0.8f, Interpolation.sine)
                                    , rotateTo(1f, 0.8f, Interpolation.sine)))));
                }
            }
            break;
            case 1: {
                ScreenMenu menu = ((NewGamePressListener) target).menu;
                SingletonAbstract singleton = menu.singleton;
                // The localized new-game text is split on newlines, and its second line becomes
                // the sublabel text. The string must therefore contain a newline, or index 1
                // throws. The standard playfield is then marked not started and the button sound
                // plays.
                String[] subLabelText = singleton.getStringVersion
                        (singleton.getLocalString("menu_newgame")).split("\n");
                ExtendedLabel subLabel = menu.newGameButton.findActor("BUTTONSUBLABEL");
                subLabel.setText(subLabelText[1]);
                menu.choose(ScreenMenu.Choices.NEWGAME);
                menu.standardPlayfieldStarted = false;
                menu.singleton.getSounds().playButtonSound();
            }
            break;
            case 2: {
                // Takes the same steps as mode 1, using the gravity button, the gravity text key,
                // Choices.GRAVITYNEWGAME and the gravity started flag.
                ScreenMenu menu = ((GravityNewGamePressListener) target).menu;
                SingletonAbstract singleton = menu.singleton;
                String[] subLabelText = singleton.getStringVersion
                        (singleton.getLocalString("menu_gravitynewgame")).split("\n");
                ExtendedLabel subLabel = menu.gravityNewGameButton.findActor("BUTTONSUBLABEL");
                subLabel.setText(subLabelText[1]);
                menu.choose(ScreenMenu.Choices.GRAVITYNEWGAME);
                menu.gravityPlayfieldStarted = false;
                menu.singleton.getSounds().playButtonSound();
            }
            break;
            case 3:
                ((AssetsSounds) target).stopSounds();
                break;
            case 4:
                int selection = MagicAlchemistClassic.defaultIndex;
                // Adds the classic screen's undo emitter to its stage and clears the overlay flag.
                MagicAlchemistClassic screenMenuClassic = (MagicAlchemistClassic) target;
                screenMenuClassic.stage.addActor(screenMenuClassic.undoEmitter);
                screenMenuClassic.overlayEnabled = false;
                break;
            case 5:
                ((ScreenGame) target).setScreenTouchable(true);
                break;
            case 6:
                ((ScreenGameBase) target).setScreenTouchable(true);
                break;
            default://top bar undo
                // Every mode above 6 credits one undo. The counter rises at once, but its label is
                // refreshed only half a second later by UndoTask mode 2, which writes the counter
                // value at that moment.
                TopBar topBar = (TopBar) target;
                UndoSystem undoSystem = topBar.singleton.getPlayfieldDataStd().undoSystem;
                undoSystem.counter++;
                undoSystem.counterLabel.addAction(sequence(delay(0.5f)
                        , Actions.run(new UndoTask(undoSystem, 2))));
                Vector2 start = new Vector2();
                Actor icon = topBar.undoButton;
                // The undo button's local origin is converted to stage coordinates so the fusion
                // emitter fires at the button's centre in stage space.
                start = icon.localToStageCoordinates(start);
                LayerEmitter layerEmitter = topBar.screen.getLayerEmitter();
                layerEmitter.activateFusionEmitter(12
                        , start.x + icon.getWidth() / 2, start.y + icon.getHeight() / 2);

                break;
        }
    }
}
