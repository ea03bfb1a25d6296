/*
 * Stacks a text block above a square image button and forwards check state to that image button,
 * which holds the realTimeRelease callback. The group is sized to the text block, and
 * clearListeners after initButton removes this group's own listeners.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.concurrent.Callable;

public class ExtendedButtonOptions extends ExtendedButton {

	public final ExtendedButtonImage imageButton;

	public ExtendedButtonOptions(String text, float imageButtonSize, Callable<Boolean> realTimeRelease) {

		Group label;

		label = singleton.getButtons().createTextForButton(text, imageButtonSize, true, true, false);

		imageButton = singleton.getButtons().createImageButton(imageButtonSize, realTimeRelease);
		ExtendedLabel l = (ExtendedLabel) label.findActor("label");
		float heightLabel = label.getHeight();

		label.setPosition(0, 0);
		// The image button's top edge is placed at the label's y, so it sits directly under the
		// text.
		imageButton.setPosition(0, l.getY() - imageButton.getHeight());

		addActor(label);
		addActor(imageButton);

		initButton(null, label.getWidth(), heightLabel);

		clearListeners();
	}

	public ExtendedButtonOptions(String text, Callable<Boolean> realTimeRelease) {
		this(text, ButtonsAbstract.buttonSize, realTimeRelease);
	}

	@Override
	public void changeChecked(boolean checked) {
		imageButton.changeChecked(checked);
	}

}
