/*
 * Builds a full-screen overlay that lists every country from the country manager as a tappable
 * label inside a scroll pane, with an OK button at the bottom. Tapping a label, unless the pane is
 * being dragged, marks that country through scrollToCountry, writes its name into the external
 * countryLabel and slides the layer away. scrollToCountry is the shared step: it recolours the
 * labels, stores the chosen country in the country manager and returns the scroll offset that
 * setCoutryLayerVisible(true) applies before sliding the layer in from below.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

public class LayerCountryMenu extends Group {
    public final SingletonAbstract g = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    public static final int DEFAULT_INDEX = 0;

    public final ScrollPane scrollPane;
    public final ExtendedImage highlight;
    public final ExtendedLabel countryLabel;

    public LayerCountryMenu(ExtendedLabel countryLabel) {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

        // Children are drawn without a transform matrix, so rotating or scaling this group would
        // have no visual effect.
        setTransform(false);

        setVisible(false);
        TextureAtlas.AtlasRegion background = g.getAssets().getRegion("black");
        Actor backgroundColor = new Image(background);

        // The MINDSENSUS version swaps the plain black backdrop for a themed background image.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
            TextureAtlas.AtlasRegion menuBackground = g.getAssets().getRegion("background");
            backgroundColor = new Image(menuBackground);
        }
        backgroundColor.setBounds(0, 0, getWidth(), getHeight());

        TextureAtlas.AtlasRegion hightlight = g.getAssets().getRegion("white");

        this.highlight = new ExtendedImage(hightlight);
        // The starting height is one line of the clear font; in the MINDSENSUS version
        // scrollToCountry resizes it to the matched label.
        this.highlight.setBounds(0, 0, SingletonAbstract.screenWidth, g.getFonts().getClearTextStyle().font.getLineHeight());
        this.highlight.setVisible(false);
        this.countryLabel = countryLabel;
        Label.LabelStyle smallTextStyle = g.getFonts().getClearTextStyle();
        float scale = g.getFonts().getClearFontScale();

        Array<Actor> aMenuArray = new Array<>(g.getCountryManager().countryNames.size);
        for (int i = 0; i < g.getCountryManager().countryNames.size; i++) {
            String countryName = g.getCountryManager().getCountryName(i);
            ExtendedLabel smallDescriptionLabel = new ExtendedLabel(countryName, smallTextStyle, scale, false);
            // The country key stored as the user object is what scrollToCountry matches against.
            smallDescriptionLabel.setUserObject(g.getCountryManager().getCountryKey(i));
            final String countryKey = g.getCountryManager().getCountryKey(i);

            smallDescriptionLabel.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A release that ends a drag of the scroll pane is ignored, so scrolling
                    // through the list does not pick a country.
                    if (!scrollPane.isPanning()) {
                        scrollToCountry(countryKey);

                        countryLabel.setText(g.getCountryManager().getCountryName(g.getCountryManager().getOptionCountry()));
                        setCoutryLayerVisible(false);
                    }
                }
            });

            aMenuArray.add(smallDescriptionLabel);
        }

        Actor[] countryScrollPaneActors = g.getButtons().buildButtonGroup(SingletonAbstract.screenHeight, 0, aMenuArray, false,
                true);

        scrollPane = (ScrollPane) countryScrollPaneActors[0];

        Group scrollGroup = (Group) scrollPane.getActor();
        // Inserted at index 0 so the highlight bar is drawn behind the country labels.
        scrollGroup.addActorAt(0, highlight);

        Actor okButton = g.getButtons().createLabelButton(g.getLocalString("ok"), ButtonsAbstract.buttonSize,
                new GroupUpdateCallable(this, DEFAULT_INDEX));
        okButton.setPosition(SingletonAbstract.screenWidth / 2f - okButton.getWidth() / 2f, SingletonAbstract.safeInsetBottom);

        addActor(backgroundColor);
        addActor(scrollPane);
        addActor(okButton);

        countryLabel.setText(g.getCountryManager().getCountryName(g.getCountryManager().getOptionCountry()));
    }

    /**
     * Resets every child of the scroll content to white, including the highlight, paints the child
     * whose user object equals the key red, and stores the key as the option country. The returned
     * value is the scrollY that brings that label near the middle of the pane, because scrollY
     * counts down from the top while label y counts up from the bottom. For example, content
     * height 2000, label y 500 and pane height 800 give 2000 - 500 - 400 = 1100. With no match the
     * label position stays 0.
     */
    public final float scrollToCountry(String country) {
        float labelPosition = 0;

        Group scrollGroup = (Group) scrollPane.getActor();
        for (Actor a : scrollGroup.getChildren()) {
            a.setColor(DefinedColors.WHITE);
            if (country.equals(a.getUserObject())) {
                a.setColor(DefinedColors.RED);
                labelPosition = a.getY();

                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
                    highlight.setHeight(a.getHeight());
                    highlight.setPosition(a.getX(), a.getY());
                    highlight.setVisible(true);
                }
            }
        }

        g.getCountryManager().setOptionCountry(country);
        float offset = scrollPane.getActor().getHeight() - labelPosition - scrollPane.getHeight() / 2;

        return offset;
    }

    public void setCoutryLayerVisible(boolean visible) {
        Action action;
        if (visible) {
            float labelPosition = scrollToCountry(g.getCountryManager().getOptionCountry());

            // Layout must run first so that the content height used in the offset and the scroll
            // limits are current. updateVisualScroll then jumps straight to the position instead
            // of animating there.
            scrollPane.layout();
            scrollPane.setScrollY(labelPosition);
            scrollPane.updateVisualScroll();

            setVisible(true);
            // The layer starts one full screen height below its resting place and eases up to 0,0
            // over half a second. toFront keeps it above its sibling actors.
            setPosition(0, -getHeight());
            toFront();
            action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow2Out);
        } else {
            // Hiding moves the layer back below the screen and only then marks it invisible, so it
            // stays drawn during the slide.
            action = Actions.sequence(Actions.moveTo(0, -getHeight(), 0.5f, Interpolation.fade), Actions.hide());
        }
        addAction(action);
    }
}
