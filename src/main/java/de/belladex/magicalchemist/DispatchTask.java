/*
 * Carries an integer kind and two untyped payloads. When run, it casts the payloads to the types
 * that kind implies and acts on them. Kind 0 moves a tutorial to a step, and kind 1 turns a menu
 * choice into a scene change or a game start. Kind 2 updates a trial screen's continue button with
 * a countdown, and every other kind switches the game screen. A caller must pair each kind with
 * matching payload types, or the casts throw ClassCastException.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;

public final class DispatchTask implements Runnable {
    /**
     * The meaning of first and second is set by kind; for example kind 1 expects a ScreenMenu and
     * a ScreenMenu.Choices.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchTask(int i, Object first, Object second) {
        kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // The default label is written first, but it still catches only kinds other than 0, 1 and
        // 2.
        switch (kind) {
            default:
                final int defaultIndex = MagicAlchemistClassic.defaultIndex;
                final MagicAlchemistClassic game = (MagicAlchemistClassic) first;
                // The ad counter is decremented here to offset the one a game screen change adds.
                PrefsAbstract.adCount--;
                game.setNewScreen((ScreenAbstract.SceneType) second, false);
                break;
            case 0:
                LayerTutorial tutorial = (LayerTutorial) first;
                tutorial.setStep((LayerTutorial.Steps) second, false);
                break;
            case 1:
                final ScreenMenu screenMenu = (ScreenMenu) first;
                ScreenAbstract.SceneType target = null;
                // Choices are matched by ordinal, so reordering the enum constants changes which
                // branch a choice takes.
                switch (((ScreenMenu.Choices) second).ordinal()) {
                    case 0:
                        target = ScreenAbstract.SceneType.SCENE_OPTIONS;
                        break;
                    case 1:
                        target = ScreenAbstract.SceneType.SCENE_HIGHSCORE;
                        break;
                    case 2:
                        target = ScreenAbstract.SceneType.SCENE_CREDITS;
                        break;
                    case 8:
                        target = ScreenAbstract.SceneType.SCENE_PURCHASE;
                        break;
                    case 6:
                        target = ScreenAbstract.SceneType.SCENE_STYLES;
                        break;
                    case 7:
                        target = ScreenAbstract.SceneType.SCENE_TIPS;
                        break;
                    case 9:
                        Singleton.gameMode = Singleton.GAMEMODE.GRAVITY;
                        target = ScreenAbstract.SceneType.SCENE_GAME_GRAVITY;
                        break;
                    case 10:
                        // Starts a gravity game directly and returns, so the transition below is
                        // skipped; rvCount is raised only on this path and the new-game path.
                        screenMenu.gameSingleton.startGravityGame(true);
                        PrefsAbstract.rvCount++;
                        return;
                    case 3:
                        // Before the tutorial, the standard playfield is reset, and zoom, the
                        // points list and both styles go back to their first values.
                        screenMenu.gameSingleton.getPlayfieldDataStd().reset(true);
                        Prefs.zoom = false;
                        Prefs.pointsListStatus = Sidebar.PointsListStatus.IMAGES_AND_POINTS;
                        screenMenu.singleton.getAssets().changeImagoStyle(0);
                        screenMenu.singleton.getAssets().changeBackgroundStyle(0);
                        screenMenu.gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.TUTORIAL, true);
                        target = ScreenAbstract.SceneType.SCENE_TUTORIAL;
                        break;
                    case 4:
                        screenMenu.gameSingleton.startNewGame(true);
                        PrefsAbstract.rvCount++;
                        return;
                    case 5:
                        Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
                        // Continuing needs an already started standard playfield; otherwise the
                        // choice is ignored and no screen change happens.
                        if (screenMenu.standardPlayfieldStarted)
                            screenMenu.gameSingleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.CONTINUE);
                        else
                            return;

                        target = ScreenAbstract.SceneType.SCENE_GAME;
                        break;
                    default:
                        return;
                }
                // Every branch that reaches this line has set target, so it is never null here.
                screenMenu.game.showNewScreenWithTransition(target);
                break;
            //end of ScreenMenu
            case 2:
                ScreenTrial screenTest = (ScreenTrial) first;
                final String text = (String) second;
                // With countdown 3 the button shows "3" and advanceCountdown receives the text;
                // once countdown is 0 or less, the text itself is shown.
                if (screenTest.countdown <= 0) {
                    screenTest.buttonContinue.label.setText(text);
                } else {
                    screenTest.buttonContinue.label.setText(screenTest.countdown + "");
                    screenTest.advanceCountdown(text);
                }

        }
    }
}
