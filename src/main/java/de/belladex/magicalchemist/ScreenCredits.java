/*
 * Credits screen: background, default panel and a scrollable list of the inherited creditGroups,
 * starting at the panel's y. Opening the developer page also records an achievement before the
 * base behaviour runs.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenCreditsAbstract;

class ScreenCredits extends ScreenCreditsAbstract {

    public final Singleton singleton6 = Singleton.getInstance();

    public ScreenCredits(GameAbstract game) {
        super(game);

        Actor creditText = singleton6.getHelper().createDefaultPanel();
        stage.addActor(singleton6.getHelper().createBackgroundImage());
        stage.addActor(creditText);

        Actor[] scrollStuff = singleton.getButtons().buildButtonGroup(creditText.getY(), creditGroups);
        ScrollPane scrollPane = (ScrollPane) scrollStuff[0];
        Group visibleScrollPane = (Group) scrollStuff[1];
        stage.addActor(scrollPane);
        stage.addActor(visibleScrollPane);

        // The inherited version label and home button are raised above the scroll pane and group
        // added just before, so they stay visible.
        versionLabel.toFront();
        homeButton.toFront();
    }

    @Override
    public final void openDeveloperPage() {
        singleton6.getAchievements().add(Achievements.REQUIREMENTLOCAL.CLICKEDALLMYGAMES);
        super.openDeveloperPage();
    }
}
