/*
 * Builds a square button, width by width, whose face is a text label, optionally over a tinted
 * background image with a centred icon that shows "button_checked" while checked. The shorter
 * constructors all lead to the eight-argument one, passing zero inner width, null style,
 * background and callback, and fit set to false. A null style or background falls back to the
 * standard text style and the "button_clear" region. Background tint and size depend on the game
 * version, and initButton runs last, once every child is added.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

import app.util.ActorLayout;

public class ExtendedButtonLabel extends ExtendedButton {
	public float labelWidth;

	public ExtendedButtonLabel(String text, float fontScale, float width) {
		// The longer constructors take width before fontScale, so the two are swapped here to
		// match; the next two constructors do the same.
		this(text, width, fontScale, 0, null, null, null);
	}

	public ExtendedButtonLabel(String text, float fontScale, float width, TextureAtlas.AtlasRegion background) {
		this(text, width, fontScale, 0, null, background, null);
	}

	public ExtendedButtonLabel(String text, float fontScale, float width, Label.LabelStyle style, TextureAtlas.AtlasRegion background) {
		this(text, width, fontScale, 0, style, background, null);
	}

	public ExtendedButtonLabel(String text, float width, float fontScale, float innerWidth, Label.LabelStyle style, TextureAtlas.AtlasRegion background, Callable<Boolean> realTimeRelease) {
		this(text, width, fontScale, innerWidth, style, background, false, realTimeRelease);
	}

	public ExtendedButtonLabel(String text, float width, float fontScale, float innerWidth, Label.LabelStyle style, TextureAtlas.AtlasRegion background, boolean fit, Callable<Boolean> realTimeRelease) {
		if (style == null)
			style = singleton.getFonts().getStandardTextStyle();
		if (background == null)
			background = singleton.getAssets().getRegion("button_clear");

		// Tested again because the region lookup above replaces null; if it still yields nothing,
		// no background or icon is created here.
		if (background != null) {
			this.background = new ExtendedImage(background);
			this.background.setName("BUTTON_BACKGROUND");

			float backgroundSize = width;
			switch (SingletonAbstract.gameVersion) {
				case CLASSIC:
				case SHUFFLE:
				case FORKIDS:
					this.background.setColor(1, 1, 1, 1);
					break;
				case XMAS: {
					this.background.setColor(0.7f, 0.7f, 0.7f, 1);
					this.background.setRegion(singleton.getAssets().getRegion("button_star"));
					// The star is drawn smaller than the button, e.g. width 116 gives a star of
					// 100, centred with an offset of (116 - 100) / 2 = 8.
					backgroundSize = width / 1.16f;
				}
				break;
				// Case order does not matter here: the cases after default still match their own
				// labels.
				default:
					this.background.setColor(1, 1, 1, 0.9f);
					break;
				case ANIMALKINGDOM:
					this.background.setColor(1, 1, 1, 0.5f);
					break;
				case MINDSENSUS:
					this.background.setColor(1, 1, 1, 0.8f);
			}

			float backgroundX = (width - backgroundSize) / 2.0f;
			// The same offset serves both axes because the background is square and centred in a
			// width by width area.
			this.background.setBounds(backgroundX, backgroundX, backgroundSize, backgroundSize);
			this.background.setOrigin(Align.center);

			// The icon square is width / 1.54, e.g. width 154 gives 100, placed at 77 - 50 = 27 on
			// both axes.
			float innerHeight = width / 1.54f;
			this.icon = new ExtendedImage(singleton.getAssets().getRegion("nothing"));
			icon.setBounds(width / 2 - innerHeight / 2, width / 2 - innerHeight / 2, innerHeight, innerHeight);
			icon.setOrigin(Align.center);
		}

		// By default the label may be 1.25 times wider than the button; with no background the
		// given innerWidth is used as is, even 0.
		this.labelWidth = (innerWidth == 0 ? width * 1.25f : innerWidth);
		if (this.background == null)
			this.labelWidth = innerWidth;

		String localizedString = singleton.getStringVersion(text, style);
		// A font scale of 0 means the text is scaled to fit labelWidth.
		if (fontScale == 0) {
			//fit to labelWidth
			label = ExtendedLabel.fitSize(localizedString, style, labelWidth, width / 1.25f, false);
			// This tests the region parameter, not the background image field.
			if (background != null)
				label.shrinkSize();
		} else {
			label = new ExtendedLabel(localizedString, style, labelWidth, fontScale, false, 1);
			label.shrinkSize();
		}
		label.setPosition(ActorLayout.labelEdgeOffset(label, 2, width / 2), width / 2 - label.getHeight() / 2);
		label.setTouchable(Touchable.disabled);

		// With fit, the button becomes as wide as the label and the label moves to x 0, while the
		// height stays width.
		float w = width;
		if (fit) {
			w = label.getWidth();
			label.setX(0);
		}

		setName(text);
		if (this.background != null) {
			addActor(this.background);
		}
		addActor(label);
		initButton(realTimeRelease, w, width);
	}


	@Override
	public void changeChecked(boolean checked) {
		if (icon != null) {
			if (checked) {
				icon.setVisible(true);
				// Each check reinserts the icon directly after the background, so it draws above
				// it and below the label; unchecking only swaps its region.
				addActorAfter(background, icon);
			}
			icon.setRegion(singleton.getAssets().getRegion(checked ? "button_checked" : "nothing"));
		}
	}
}
