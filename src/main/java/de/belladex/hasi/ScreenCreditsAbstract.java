/*
 * Builds the credits screen: a home button with a version label beside it, and an ordered list of
 * content groups. The list holds update notes, a rating prompt, a row of rating, share and
 * more-games buttons, up to three description texts, a headline and a tappable row of nine game
 * icons. The content groups are only collected in creditGroups here and are not added to the
 * stage. The FORKIDS build drops the button row and disables touch on the icon row.
 * openDeveloperPage picks a store page by platform, and getAdAppString resolves a
 * platform-specific localized string through a two-step key.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public abstract class ScreenCreditsAbstract extends ScreenAbstract {

    /**
     * Content groups in display order; the constructor decides which of them appear.
     */
    public final Array creditGroups;


    public final ExtendedButton homeButton;
    public final ExtendedLabel versionLabel;

    public ScreenCreditsAbstract(GameAbstract game) {
        super(game, SceneType.SCENE_CREDITS);
        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, true);
        creditGroups = new Array<>(16);
        Group group;

        homeButton = singleton.getButtons().getHomeButton();
        ButtonsAbstract.distributeButtonsEdges(homeButton);
        stage.addActor(homeButton);


        // The label width runs from the left edge area to one unit left of the home button, so
        // distributeButtonsEdges must place the home button first.
        versionLabel = new ExtendedLabel(singleton.getLocalString("version"), singleton.getFonts().getClearTextStyle(), homeButton.getX() - ButtonsAbstract.edgeArea.x - SingletonAbstract.unitScale, ButtonsAbstract.dpiButtonSize, false);
        // Centres the label vertically on the home button's mid-height, measured up from the
        // bottom safe inset.
        versionLabel.setPosition(ButtonsAbstract.edgeArea.x, SingletonAbstract.safeInsetBottom + (homeButton.getHeight() / 2.0f) - (versionLabel.getHeight() / 2.0f));
        versionLabel.setAlignment(Align.left);
        versionLabel.fitFontSize();
        versionLabel.setColor(singleton.getAssets().getTextColor());
        stage.addActor(versionLabel);

        String updateText = "menu_message_update_";
        // The key ends in "ios" only on iOS; every other platform, desktop included, uses the
        // android text.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) updateText += "ios";
        else updateText += "android";
        group = singleton.getButtons().createTextGroup(singleton.getLocalString(updateText), 1.0f, 0.0f, false, true, true, 0.85f);
        ((ExtendedLabel) group.findActor("comment")).setAlignment(Align.left);
        creditGroups.add(group);
        group.addActor(singleton.getButtons().getSeperator());


        group = singleton.getButtons().createTextGroup(singleton.getLocalString("credits_vote"), true, true);
        ((ExtendedLabel) group.findActor("comment")).setAlignment(Align.center);
        creditGroups.add(group);

        ExtendedButtonLabel label = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_rating"), new ScreenActionCallable(this, 0));
        ExtendedButtonLabel label2 = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_shareapp"), new ScreenActionCallable(this, 1));
        ExtendedButtonLabel label3 = singleton.getButtons().createLabelButton(singleton.getLocalString("credits_moregames"), new ScreenActionCallable(this, 2));
        Rectangle buttonArea = ButtonsAbstract.buttonArea;
        // Spreads the three label buttons across the button area width before they are wrapped in
        // group2.
        ButtonsAbstract.distributeButtons(buttonArea.width, -1, label, label2, label3);
        Group group2 = new Group();
        group2.setTransform(false);
        group2.setSize(buttonArea.width, label.getHeight());
        group2.addActor(label);
        group2.addActor(label2);
        group2.addActor(label3);
        // FORKIDS skips the button row: its separator goes onto the vote group instead, and group2
        // is never added.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS)
            group.addActor(singleton.getButtons().getSeperator());
        else {
            creditGroups.add(group2);
            group2.addActor(singleton.getButtons().getSeperator());
        }


        //Description
        for (int i = 1; i < 4; i++) {
            // Reads credits1 to credits3 and stops at the first empty string, so one empty key
            // hides all later texts.
            if (singleton.getLocalString("credits" + i).isEmpty()) break;
            group = singleton.getButtons().createTextGroup(singleton.getLocalString("credits" + i), true, true);
            ((ExtendedLabel) group.findActor("comment")).setAlignment(Align.center);
            creditGroups.add(group);
        }

        // ad-zone
        Actor adLabel = singleton.getButtons().createStandardHeadline(singleton.getLocalString("credits_more"), true);
        Group adGroup = new Group();
        adGroup.setTransform(false);
        adGroup.setSize(adLabel.getWidth(), adLabel.getHeight());
        adGroup.addActor(adLabel);
        String[] adID = {"classic", "halloween", "xmas", "springtime", "underthesea", "animalkingdom", "shuffle", "mindsensus", "forkids"};
        Rectangle buttonArea2 = ButtonsAbstract.buttonArea;
        float width2 = buttonArea2.width;
        // Icon size is a ninth of the width, capped at four units, and neighbours overlap by an
        // eighth of that size; e.g. width 900 and unitScale 20 give size 80, kerning 10, step 70
        // and adStartX 450 - 315 = 135.
        float adButtonLength = (Math.min(width2 / 9.0f, SingletonAbstract.unitScale * 4));
        float adButtonKerning = 0.125f * adButtonLength;
        float adButtonLength2 = (adButtonLength - adButtonKerning);
        // Centres nine steps of adButtonLength2 on the middle of the width.
        float adStartX = (width2 / 2.0f) - (9 * adButtonLength2 / 2.0f);

        Group group3 = new Group();
        group3.setTransform(false);
        group3.setSize(buttonArea2.width, adButtonLength);
        group3.setOrigin(Align.center);
        group3.setTouchable(Touchable.enabled);
        // A touch anywhere on the row opens the developer page and consumes the event.
        group3.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                openDeveloperPage();
                return true;
            }
        });

        for (int i = 0; i < 9; i++) {
            Image image = new Image(singleton.getAssets().getRegion("ad-button-" + adID[i]));
            image.setSize(adButtonLength, adButtonLength);
            // Odd-indexed icons sit one kerning lower, which gives a zigzag; in the example above,
            // icon 3 lands at x 345, y -10.
            image.setPosition(i* adButtonLength2 + adStartX, -(i % 2) * adButtonKerning);
            group3.addActor(image);
        }
        creditGroups.add(adGroup);
        creditGroups.add(group3);
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            // The icons stay visible, but the whole row ignores touches.
            group3.setTouchable(Touchable.disabled);
        }
    }

    public void openDeveloperPage() {
        Net net;
        // iOS and Android each get their own store URI; any other application type uses the
        // fallback page.
        switch (Gdx.app.getType()) {
            case iOS:
                net = Gdx.net;
                net.openURI("https://itunes.apple.com/de/developer/sample-studio/idYOUR_APPLE_DEVELOPER_ID");
                break;
            case Android:
                net = Gdx.net;
                net.openURI("https://play.google.com/store/apps/dev?id=YOUR_PLAY_DEVELOPER_ID");
                break;
            default:
                net = Gdx.net;
                net.openURI("https://play.google.com/store/apps/developer?id=sample-studio");
                break;
        }
    }

    public final String getAdAppString() {
        Application.ApplicationType app = Gdx.app.getType();
        // Maps every platform other than Android and iOS, such as WebGL or headless, to Desktop,
        // so only three key variants are looked up.
        if ((app != Application.ApplicationType.Android) && (app != Application.ApplicationType.iOS)) app = Application.ApplicationType.Desktop;
        // Two-step lookup: the localized app_string value is built into a second key of the form
        // "ad-" + value + "-Android", and the localized text for that key is returned.
        return singleton.getLocalString("ad-" + singleton.getLocalString("app_string") + "-" + app);
    }

}
