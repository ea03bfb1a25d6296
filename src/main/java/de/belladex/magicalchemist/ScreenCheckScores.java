/*
 * Builds the score-check screen shown after a game. The background, firework emitter, score panel,
 * buttons and two info labels are laid out below the panel. An undo button exists only when the
 * finished game's undo data allows it and the score has not been saved locally. undoAndLeave rolls
 * back the standard or gravity playfield and leaves without starting a new game. leaveScreen
 * starts a fresh standard or gravity game or defers to the base class. The current difficulty
 * level also grants one mode achievement.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ScoreCheckCallable;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;
import app.util.ActorLayout;

import java.util.Iterator;

public class ScreenCheckScores extends ScreenCheckScoresAbstract {

    /**
     * Game-specific singleton, used alongside the inherited singleton for playfield data, prefs,
     * assets and achievements.
     */
    public final Singleton singleton5 = Singleton.getInstance();
    /**
     * Guards startFireworks so the highscore firework is requested at most once per screen
     * instance.
     */
    public boolean fireworksStarted = false;
    /**
     * Added to the stage before the score panel, so it is drawn behind it; its position is the
     * origin passed for the highscore firework.
     */
    public final Emitter fireworkEmitter;

    public ScreenCheckScores(GameAbstract game) {
        super(game);

        Actor scoretext = singleton5.getHelper().createDefaultPanel();
        fireworkEmitter = singleton5.getAssets().getEmitter();
        // Draw order follows the add order: background, then emitter, then panel on top.
        stage.addActor(singleton5.getHelper().createBackgroundImage());
        stage.addActor(fireworkEmitter);
        stage.addActor(scoretext);

        // create Undo/Save-Button if possible
        boolean undoStd = false;
        boolean undoGravity = false;

        // A score-gravity value of -1 is treated as a standard game and any other value as
        // gravity, so at most one flag can be set. A standard undo needs both a non-empty saved
        // state and a positive counter.
        if ((getScoreGravity() == -1) && !singleton5.getPlayfieldDataStd().undoSystem.savedState.isEmpty()
                && singleton5.getPlayfieldDataStd().undoSystem.counter > 0) {
            undoStd = true;
        }
        if ((getScoreGravity() != -1) && singleton5.getPlayfieldDataGravity().undoSystem.undoPossible()) {
            undoGravity = true;
        }

        if (undoStd || undoGravity) {
            // No undo is offered once the score has been saved locally, so rankButton stays unset
            // in that case.
            if (getSavedLocal() == false) {
                // The button is built with the save caption and then relabelled as undo. It starts
                // invisible and gets the flag that selects which playfield gets rolled back.
                rankButton = singleton.getButtons().createLabelButton(
                        singleton.getLocalStringCheck("button_save") );
                rankButton.label.setText(singleton.getLocalStringCheck("button_undo"));
                rankButton.setVisible(false);
                rankButton.setSecondCall(new ScoreCheckCall(this, undoGravity));
            }


        }

        mainButton = singleton.getButtons().getHomeButton();
        retryButton = singleton.getButtons().createLabelButton(singleton.getLocalString("yes"));
        // The numbers 0 to 5 given to ScoreCheckCallable tell the handler which button was
        // pressed: save 0, yes 1, no 2, change name 3, new game 4, highscores 5.
        retryButton.setSecondCall(new ScoreCheckCallable(this, 1));
        onlineButton = singleton.getButtons().createLabelButton(singleton.getLocalString("no"));
        onlineButton.setSecondCall(new ScoreCheckCallable(this, 2));
        renameButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_save"));
        renameButton.setSecondCall(new ScoreCheckCallable(this, 0));
        nameButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_change_name"));
        nameButton.setSecondCall(new ScoreCheckCallable(this, 3));
        backButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_newgame"));
        backButton.setSecondCall(new ScoreCheckCallable(this, 4));
        cancelButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_highscores"));
        cancelButton.setSecondCall(new ScoreCheckCallable(this, 5));

        // Cleared first so the group holds exactly these eight entries, one of which may be null.
        buttonGroup.clear();
        buttonGroup.add(nameButton, retryButton, onlineButton, renameButton);
        // rankButton can be null here, so the list may hold a null entry.
        buttonGroup.add(backButton, cancelButton, mainButton, rankButton);
        // the undo button may not exist
        Iterator iterator = buttonGroup.iterator();
        // Null entries are skipped, so only buttons that exist are put on the stage.
        while (iterator.hasNext()) {
            Actor button = (Actor) iterator.next();
            if (button != null) {
                stage.addActor(button);
            }
        }

        showButtons(mainButton);

        // These replace the ScoreCheckCallable set above, so back and cancel navigate through
        // ScoresScreenNavigator instead of codes 4 and 5.
        backButton.setSecondCall(new ScoresScreenNavigator(this,0));
        cancelButton.setSecondCall(new ScoresScreenNavigator(this,1));


        // Bottom edge of the score panel; the labels below are placed downward from here.
        float goNew = scoretext.getY();
        // Labels use 1.25 times the clear font scale, and one line's height is the font line
        // height times that scale; e.g. scale 0.8 gives 1.0, and line height 40 gives 40.
        float bigLabelScale = singleton.getFonts().getClearFontScale() * 1.25f;
        float bigLabelHeight = singleton.getFonts().getClearTextStyle().font.getLineHeight() * bigLabelScale;

        float space = ButtonsAbstract.bottomSpace;

        // Width leaves one unitScale margin per side; height is one big line plus textHeight.
        noPositionLabel = new ExtendedLabel(
                "XXX",
                singleton.getFonts().getClearTextStyle(),
                SingletonAbstract.screenWidth - SingletonAbstract.unitScale * 2,
                bigLabelHeight + textHeight,
                bigLabelScale,
                false,
                Align.top
        );

        // The label's top sits two unitScale below the panel, e.g. panel bottom 800, label height
        // 100, unitScale 10 gives y = 800 - 100 - 20 = 680.
        noPositionLabel.setPosition(
                ActorLayout.labelEdgeOffset(
                        noPositionLabel,
                        2f,
                        SingletonAbstract.screenWidth / 2f
                ),
                goNew - noPositionLabel.getHeight() - SingletonAbstract.unitScale * 2
        );

        // Disabled so the label never receives touch events meant for buttons beneath it.
        noPositionLabel.setTouchable(Touchable.disabled);
        showNoPositionText();

        // Height fills the gap from the bottom space up to just under noPositionLabel. With
        // noPositionLabel at 680, space 50 and unitScale 10, the height is 620, spanning y 50 to
        // 670.
        infoLabel = new ExtendedLabel(
                "XXX",
                singleton.getFonts().getClearTextStyle(),
                SingletonAbstract.screenWidth - SingletonAbstract.unitScale * 2,
                noPositionLabel.getY() - space - SingletonAbstract.unitScale,
                bigLabelScale,
                true,
                Align.top
        );

        infoLabel.setPosition(
                SingletonAbstract.screenWidth / 2f - infoLabel.getWidth() / 2,
                space
        );

        infoLabel.setTouchable(Touchable.disabled);
        stage.addActor(infoLabel);

        stage.addActor(noPositionLabel);
        showWaitText();

        // Each of the four levels adds its own mode achievement; any other level adds none.
        switch (singleton5.getPrefs().level) {
            case EASY:
                singleton5.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_BEGINNER);
                break;
            case KIDS:
                singleton5.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_KIDS);
                break;
            case NORMAL:
                singleton5.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_STD);
                break;
            case HARDER:
                singleton5.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_EXPERT);
                break;
        }
    }

    // undo the last move and return to the matching game screen
    public static void undoAndLeave(ScreenCheckScores scoreCheckScreen, boolean gravity) {
        SceneType startScreen;

        // Gravity games step back through undo(), while standard games reload the saved state
        // string with restoreState().
        if (gravity) {
            scoreCheckScreen.singleton5.getPlayfieldDataGravity().undoSystem.undo();
            startScreen = SceneType.SCENE_GAME_GRAVITY;
        } else {
            scoreCheckScreen.singleton5.getPlayfieldDataStd().undoSystem.restoreState();
            startScreen = SceneType.SCENE_GAME;
        }

        // Goes through leaveScreenDirectly because this class's leaveScreen would call
        // startNewGame or startGravityGame for these scenes instead of the base transition.
        scoreCheckScreen.leaveScreenDirectly(startScreen);
    }

    @Override
    public void leaveScreen(SceneType newScreenType) {
        // Any pending request is cancelled before the screen change is chosen.
        cancelRequest();

        // The two game scenes start through the singleton's game starters; all other scenes use
        // the base transition.
        if (newScreenType == SceneType.SCENE_GAME) {
            singleton5.startNewGame(true);
        } else if (newScreenType == SceneType.SCENE_GAME_GRAVITY) {
            singleton5.startGravityGame(true);
        } else {
            super.leaveScreen(newScreenType);
        }
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // The emitter starts only once the screen transition has finished, not in the constructor.
        fireworkEmitter.start();
    }

    @Override
    public void startFireworks() {
        if (!fireworksStarted) {
            fireworksStarted = true;
            // The firework is placed at the emitter's current position.
            singleton5.getAssets().getHighscoreFireWork(this, fireworkEmitter.getX(), fireworkEmitter.getY());
        }
    }

    // bypasses this class's override of leaveScreen
    private void leaveScreenDirectly(SceneType newScreenType) {
        super.leaveScreen(newScreenType);
    }
}
