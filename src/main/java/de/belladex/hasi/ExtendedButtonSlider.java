/*
 * Wraps a scene2d Slider in a button group, with an optional caption above it. values must hold
 * min, max, step and start value at indices 0 to 3. The track and knob drawables come from assets
 * when none are passed, and the track switches to "border" for FORKIDS. After initButton,
 * clearListeners removes the group's own listeners, and the slider keeps changeListener.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class ExtendedButtonSlider extends ExtendedButton {

	public final Slider slider;

	public ExtendedButtonSlider(String text, float[] values, ChangeListener changeListener) {
		// By default the knob is three units tall and the track spans the layout's max width minus
		// one unit.
		this(text, SingletonAbstract.unitScale * 3, ButtonsAbstract.layout.maxWidth - SingletonAbstract.unitScale, null, null, values, changeListener);
	}

	public ExtendedButtonSlider(String text, float stylusHeight, float bgWidth, TextureRegion background, TextureRegion stylus, float[] values, ChangeListener changeListener) {

		ExtendedImage backgroundImage;
		Group labelGroup = null;


		if (background == null) {
			float scale = SingletonAbstract.unitScale;
			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS)
				backgroundImage = new ExtendedImage(singleton.getAssets().getNinePatch("border", bgWidth, scale));
			else
				backgroundImage = new ExtendedImage(singleton.getAssets().getNinePatch("slider_background", bgWidth, scale));
		} else {
			backgroundImage = new ExtendedImage(background);
			// A passed track image gets a minimum height of a fifth of the knob height.
			backgroundImage.getDrawable().setMinHeight(stylusHeight / 5);
			backgroundImage.getDrawable().setMinWidth(bgWidth);
		}

		ExtendedImage stylusImage = new ExtendedImage(stylus == null ? singleton.getAssets().getRegion("slider_button") : stylus);
		stylusImage.getDrawable().setMinHeight(stylusHeight);
		stylusImage.getDrawable().setMinWidth(stylusHeight);

		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.knob = stylusImage.getDrawable();
		sliderStyle.background = backgroundImage.getDrawable();

		slider = new Slider(values[0], values[1], values[2], false, sliderStyle);
		slider.setValue(values[3]);
		slider.setSize(bgWidth, stylusHeight);
		slider.addListener(changeListener);
		slider.setName("slider");

		float ySliderPosition = 0;

		float buttonHeight = stylusHeight;

		if (text != null) {
			// Appending "#100%" gives the caption a second part; the actor named "comment" in the
			// result becomes this button's label.
			labelGroup = singleton.getButtons().createTextForButton(text + "#100%", 0, false, true, true);
			label = labelGroup.findActor("comment");
			label.setAlignment(Align.center);
			label.setY(buttonHeight / 2);
			ySliderPosition = buttonHeight / 6;
			// Height is a sixth of the knob height plus the caption, e.g. knob 60 and caption 50
			// give 10 + 50 = 60.
			buttonHeight = ySliderPosition + labelGroup.getHeight();
			label.setY(labelGroup.getHeight() - label.getHeight());

			// This pins the caption group to the top, here at y 60 - 50 = 10.
			labelGroup.setPosition(0, buttonHeight - labelGroup.getHeight());
		}

		setTransform(false);
		setSize(bgWidth, buttonHeight);

		if (text != null)
			addActor(labelGroup);

		addActor(slider);
		initButton(null, bgWidth, buttonHeight);

		clearListeners();
	}

	@Override
	public void changeChecked(boolean checked) {

	}
}
