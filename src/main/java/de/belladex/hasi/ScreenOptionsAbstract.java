/*
 * Builds the options scene: volume sliders that write straight into static fields of
 * PrefsAbstract, a code entry field embedded in a button, consent and country buttons, and a
 * language toggle. The constructor loads and caches every background music track before creating
 * widgets, so the music sliders can start playback at once. Slider listeners apply each change
 * immediately, either starting or stopping music, or playing the button sound. Focusing the code
 * field lifts it out of its button onto the stage above a fading black overlay, remembering its
 * first local position in savedFieldPosition. goBack settles music and sound state from the final
 * preference values before handing over to the superclass.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.concurrent.Callable;

public abstract class ScreenOptionsAbstract extends ScreenAbstract {
    public final ExtendedButtonLabel okButton;
    public final ExtendedLabel volumeHeadline;
    public final ExtendedButtonSlider musicSlider, soundSlider;
    public final ExtendedButtonOptions codeButton;
    public final TextField codeField;
    public final ExtendedButtonOptions consentButton;
    public final ExtendedButtonOptions countryButton;
    public final Group languageButtons;
    public ScrollPane optionsScrollPane;
    public Group rootGroup;
    public Group scrollContent;
    public Image blackOverlay;
    public final LayerCountryMenu countryMenu;
    public Vector2 savedFieldPosition;
    public final boolean germanSpeakingCountry;
    public final float buttonWidth;
    public final int musicChoiceCount;

    public ScreenOptionsAbstract(final GameAbstract game) {
        super(game, SceneType.SCENE_OPTIONS);

        // Counts the '#'-separated names in the localized string, so "A#B#C" gives 3; split drops
        // trailing empty pieces, and an empty string still counts as 1.
        musicChoiceCount = singleton.getLocalString("optionsbackgroundmusicchoicenames").split("#").length;

        // ensure all background music keys are loaded and cached
        AssetsSoundsAbstract sounds = singleton.getSounds();
        // Raw iteration over the ObjectMap yields Entry objects whose keys are music ids. Each
        // track is loaded and then the loop blocks until asset loading finishes, so the track
        // exists before cacheMusic runs.
        for (Object item : sounds.musicPaths) {
            ObjectMap.Entry entry = (ObjectMap.Entry) item;
            sounds.loadMusic((Integer) entry.key);
            sounds.singleton.getAssets().waitUntilLoadingFinished();
            sounds.cacheMusic((Integer) entry.key);
        }

        // check if player live in a country they speak german
        CountryManager countryManager = singleton.getCountryManager();
        // True if any listed check matches. The language option is only tested for "DEU"; Austria
        // and Switzerland count only through the default or the chosen country. For example,
        // default "AUT" with option "USA" gives true.
        germanSpeakingCountry = countryManager.defaultCountry.equals("DEU") || countryManager.optionLanguage.equals("DEU") || countryManager.optionCountry.equals("DEU") || countryManager.defaultCountry.equals("AUT") || countryManager.optionCountry.equals("AUT") || countryManager.defaultCountry.equals("CHE") || countryManager.optionCountry.equals("CHE");

        // With a buttonSize of 140 this gives 100.
        buttonWidth = ButtonsAbstract.buttonSize / 1.4f;

        // create Ok button
        okButton = singleton.getButtons().createLabelButton(singleton.getLocalString("ok"), ButtonsAbstract.buttonSize, new ScreenOptionsCallable(this, 0));
        // Centred horizontally and resting on the bottom safe inset.
        okButton.setPosition(SingletonAbstract.screenWidth / 2.0f - (okButton.getWidth() / 2.0f), SingletonAbstract.safeInsetBottom);


        // create Volume headline
        volumeHeadline = singleton.getButtons().createStandardHeadline(singleton.getLocalString("optionsvolume"), 1.0f, 0, true);

        // create music slider
        musicSlider = new ExtendedButtonSlider(singleton.getLocalString("optionsbackgroundmusic"), new float[]{0.0f, 1.0f, 0.05f, PrefsAbstract.defaultAlpha}, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ProgressBar slider = musicSlider.findActor("slider");
                float newMusicAlpha = slider.getValue();

                // An unchanged value returns early, so a drag that ends on the same step does not
                // restart the music or rewrite the label.
                if (PrefsAbstract.defaultAlpha == newMusicAlpha) {
                    return;
                }

                PrefsAbstract.defaultAlpha = newMusicAlpha;

                // provide that music continues to play
                if (PrefsAbstract.defaultAlpha == 0) {
                    singleton.getSounds().stopMusic(PrefsAbstract.initialState);
                } else {
                    singleton.getSounds().playMusic();
                }

                ExtendedLabel percent = musicSlider.findActor("comment");
                // Shown as a rounded percentage, so 0.35 becomes "35%".
                percent.setText(Math.round(PrefsAbstract.defaultAlpha * 100) + "%");
            }
        });

        // Sets the starting percentage text from the stored preference before any change event
        // fires.
        musicSlider.label.setText(Math.round(PrefsAbstract.defaultAlpha * 100) + "%");

        // create sound slider
        soundSlider = new ExtendedButtonSlider(singleton.getLocalString("optionssounds"), new float[]{0.0f, 1.0f, 0.05f, PrefsAbstract.maxAlpha},
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        ProgressBar slider = soundSlider.findActor("slider");
                        float newMaxAlpha = slider.getValue();

                        // Same early return as the music slider, so no sound plays when the value
                        // did not move.
                        if (PrefsAbstract.maxAlpha == newMaxAlpha) {
                            return;
                        }

                        PrefsAbstract.maxAlpha = newMaxAlpha;

                        // Plays the button sound after the new value is stored, so the user hears
                        // a sound on each real change.
                        singleton.getSounds().playButtonSound();

                        ExtendedLabel percent = soundSlider.findActor("comment");
                        percent.setText(Math.round(PrefsAbstract.maxAlpha * 100) + "%");
                    }
                });

        soundSlider.label.setText(Math.round(PrefsAbstract.maxAlpha * 100) + "%");

        // Code button
        codeButton = new ExtendedButtonOptions(singleton.getLocalString("optionscode"), buttonWidth,
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Giving keyboard focus to the field triggers its focus listener, which
                        // moves the field to the centre of the screen.
                        stage.setKeyboardFocus(codeField);
                        return false;
                    }
                });

        // create a text field
        TextField.TextFieldStyle textfieldStyle = new TextField.TextFieldStyle();
        // The background nine-patch is 4 units narrower than the code button and 3 units high.
        textfieldStyle.background = new NinePatchDrawable(singleton.getAssets().getNinePatch("border_round",
                (codeButton.getWidth() - SingletonAbstract.unitScale * 4), SingletonAbstract.unitScale * 3));

        textfieldStyle.font = singleton.getFonts().getClearTextStyle().font;
        textfieldStyle.fontColor = Color.WHITE;
        textfieldStyle.focusedFontColor = DefinedColors.highlight;
        textfieldStyle.disabledFontColor = Color.WHITE;

        // The cursor uses the "white" region scaled to one unit square.
        Sprite transparent = new Sprite(singleton.getAssets().getRegion("white"));
        transparent.setSize(SingletonAbstract.unitScale, SingletonAbstract.unitScale);
        textfieldStyle.cursor = new SpriteDrawable(transparent);

        // create textfield
        codeField = new TextField("", textfieldStyle);
        // Input is capped at 20 characters and centred in the field.
        codeField.setMaxLength(20);
        codeField.setAlignment(Align.center);
        // The width is the smaller of the button width and 30 units, minus 8 units. With unitScale
        // 10 and a 400-wide button this gives min(400, 300) - 80 = 220.
        codeField.setSize(Math.min(codeButton.getWidth(), SingletonAbstract.unitScale * 30) - SingletonAbstract.unitScale * 8, SingletonAbstract.unitScale * 3);
        // The field sits half a unit to the right of a buttonWidth-wide area and is centred
        // vertically within buttonWidth.
        codeField.setPosition((buttonWidth + (SingletonAbstract.unitScale / 2)), buttonWidth / 2 - (codeField.getHeight() / 2));

        codeButton.addActor(codeField);
        codeField.setTextFieldListener(new CodeEntryListener(this));

        // set input field focus
        codeField.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                if (focused) {
                    // A new overlay is made on each focus gain. It starts fully transparent so
                    // that fadeIn animates it to opaque over half a second.
                    blackOverlay = new Image(singleton.getAssets().getRegion("black"));
                    blackOverlay.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
                    blackOverlay.setColor(0, 0, 0, 0);

                    // save initial Position
                    if (savedFieldPosition == null) {
                        savedFieldPosition = new Vector2(codeField.getX(), codeField.getY());
                    }

                    Vector2 coordinates = new Vector2(codeField.getX(), codeField.getY());
                    // Converts to stage coordinates before reparenting, because adding the field
                    // to the stage removes it from codeButton. Without this conversion the field
                    // would jump when it is reparented.
                    Vector2 stageCoordinates = codeButton.localToStageCoordinates(coordinates);

                    codeField.setPosition(stageCoordinates.x, stageCoordinates.y);

                    // The overlay is added before the field, so the field draws on top of it.
                    stage.addActor(blackOverlay);
                    stage.addActor(codeField);

                    blackOverlay.addAction(Actions.fadeIn(0.5f));
                    // Slides the field to the horizontal centre at half screen height over one
                    // second.
                    codeField.addAction(Actions.moveTo(SingletonAbstract.screenWidth / 2 - codeField.getWidth() / 2, SingletonAbstract.screenHeight / 2, 1));

                    stage.setKeyboardFocus(codeField);
                }
            }
        });

        // create consent button
        consentButton = new ExtendedButtonOptions(singleton.getLocalString("optionsconsent"), buttonWidth, new ScreenOptionsCallable(this, 1));

        // create country button
        countryButton = new ExtendedButtonOptions(singleton.getLocalString("optionscountry"), buttonWidth, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // do not do anything if button is up during swipe
                if (optionsScrollPane.isPanning()) {
                    return true;
                }

                // show country selection screen
                countryMenu.setCoutryLayerVisible(true);
                return false;
            }
        });

        // The country menu is built after the country button's callable. The callable reads
        // countryMenu only when tapped, and by then the field is set. The menu receives the
        // button's "comment" label.
        countryMenu = new LayerCountryMenu((ExtendedLabel) countryButton.findActor("comment"));
        addActor(countryMenu);

        // create language buttons
        languageButtons = singleton.getButtons().createToogleButton(singleton.getLocalString("optionslanguage"), "english#deutsch", buttonWidth);

        // Looks up at most three children named "toogle0" to "toogle2" and stops at the first
        // missing one. Index 1 maps to "DEU" and every other index maps to "USA".
        for (int i = 0; i < 3; i++) {
            Actor actor = languageButtons.findActor("toogle" + i);

            if (actor == null) {
                break;
            }

            // add tap listener that sets the tapped language
            final Group group = (Group) actor;
            final String language = i == 1 ? "DEU" : "USA";
            group.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true claims the touch, so scene2d delivers the matching touchUp.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // do not do anything if button is up during swipe
                    if (optionsScrollPane.isPanning()) {

                        return;
                    }

                    // A tap on the language already set changes nothing.
                    if (!singleton.getCountryManager().getOptionLanguage().equals(language))
                        singleton.switchLanguage();
                }
            });
        }

        // set check for correct language
        ExtendedButton selectedLanguage = languageButtons.findActor("toogle" + (singleton.getCountryManager().getOptionLanguage().equals("DEU") ? 1 : 0));
        // Checks toggle 1 when the language option is "DEU", otherwise toggle 0.
        selectedLanguage.changeChecked(true);
    }

    @Override
    public void goBack() {
        // plays or stops the default music
        if (PrefsAbstract.defaultAlpha == 0) {
            // Zero music volume passes 0 to stopOtherMusic, and a positive volume passes
            // PrefsAbstract.initialState. A negative value matches neither branch.
            singleton.getSounds().stopOtherMusic(0);
        } else if (PrefsAbstract.defaultAlpha > 0) {
            singleton.getSounds().stopOtherMusic(PrefsAbstract.initialState);
        }

        // provide that sounds can be played continuously
        if (PrefsAbstract.maxAlpha > 0) {
            // Sounds are reloaded only when the sound volume is above zero. The superclass goBack
            // then runs last, after audio state is settled.
            singleton.getSounds().loadSounds(true);
        }

        super.goBack();
    }
}
