/*
 * Builds the consent screen: a panel, a scrollable list with the consent text and three labeled
 * buttons, and a home button. Each button carries a ConsentCallable with its own code 0, 1 or 2.
 * The constructor stores the game scene to return to, and startGame shows it, falling back to the
 * standard game.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ConsentCallable;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenConsentAbstract;

class ScreenConsent extends ScreenConsentAbstract {
    public ScreenConsent(GameAbstract game, SceneType newScreenType) {
        super(game);

        Actor newGameText = Singleton.getInstance().getHelper().createDefaultPanel();
        stage.addActor(newGameText);
        float goNow = newGameText.getY();

        // Stored so startGame can return to the screen that opened the consent dialog.
        lastSceneType = newScreenType;

        String message = singleton.getLocalString("consent-text");
        // Width equals the scroll bounds so the text wraps to the list width; the font is 0.85 of
        // the clear scale.
        ExtendedLabel label = new ExtendedLabel(message, singleton.getFonts().getClearTextStyle(),
                ButtonsAbstract.scrollBounds.width, singleton.getFonts().getClearFontScale() * 0.85f);
        label.setAlignment(Align.left);

        firstGroup = createLabeledButton(singleton.getLocalString("consent-relevant"), new ConsentCallable(this, 0));
        secondGroup = createLabeledButton(singleton.getLocalString("consent-adfree"), new ConsentCallable(this, 1));
        thirdGroup = createLabeledButton(singleton.getLocalString("consent-admobpolicies"), new ConsentCallable(this, 2));

        // The label is wrapped in a Group sized to it, so the list lays it out like the button
        // groups.
        Group infoGroup = new Group();
        infoGroup.setSize(label.getWidth(), label.getHeight());
        infoGroup.addActor(label);

        Array<Actor> actorList = new Array<>(4);
        actorList.add(infoGroup, firstGroup, secondGroup, thirdGroup);
        // buildButtonGroup returns the ScrollPane at index 0 and the visible group at index 1; the
        // casts below rely on that order.
        Actor[] scrollStuff = singleton.getButtons().buildButtonGroup(goNow, actorList);
        scrollPane = (ScrollPane) scrollStuff[0];
        Group visibleScrollPane = (Group) scrollStuff[1];
        stage.addActor(scrollPane);
        stage.addActor(visibleScrollPane);

        ExtendedButton homeButton = singleton.getButtons().getHomeButton();
        ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{homeButton});
        stage.addActor(homeButton);
    }

    // falls back to the standard game if no game screen was stored
    @Override
    public void startGame() {
        super.startGame();
        // Any stored scene other than the two game scenes, including null, is replaced by
        // SCENE_GAME.
        if (lastSceneType != SceneType.SCENE_GAME && lastSceneType != SceneType.SCENE_GAME_GRAVITY) {
            lastSceneType = SceneType.SCENE_GAME;
        }
        ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(lastSceneType);
    }
}
