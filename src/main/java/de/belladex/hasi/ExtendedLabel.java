package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

/**
 * Group that holds one Label and keeps its own stored size separate from the group size changed by
 * setSize.
 */
public class ExtendedLabel extends ExtendedGroup {
	public final Label label;
	public final boolean wrapText;
	//size of the label, unaltered by setSize() method (use getWidth() & getHeight() for the current size)
	public final Vector2 size;
	public final boolean hasFixedSize;
	
	public ExtendedLabel(CharSequence text, LabelStyle style, boolean wrapText) {
		this(text, style, 0, 0, 1, wrapText, Align.center);
	}
	
	public ExtendedLabel(CharSequence text, LabelStyle style, float width) {
		this(text, style, width, 0, 1, true, Align.center);
	}
	
	public ExtendedLabel(CharSequence text, LabelStyle style, float width, float fontScale) {
		this(text, style, width, 0, fontScale, true, Align.center);
	}
	
	public ExtendedLabel(CharSequence text, LabelStyle style, float width, float height, boolean wrapText) {
		this(text, style, width, height, 1, wrapText, Align.center);
	}
	
	public ExtendedLabel(CharSequence text, LabelStyle style, float fontScale, boolean wrapText) {
		this(text, style, 0, 0, fontScale, wrapText, Align.center);
	}
	
	public ExtendedLabel(CharSequence text, LabelStyle style, float preferredWidth, float preferredHeight, float fontScale, boolean wrapText) {
		this(text, style, preferredWidth, preferredHeight, fontScale, wrapText, Align.center);
	}
	
	/**
	 * 
	 * @param text label text
	 * @param style label style
	 * @param preferredWidth
	 * @param fontScale
	 * @param wrapText set breakpoint if needed
	 * @param align default: Align.center
	 */
	public ExtendedLabel(CharSequence text, LabelStyle style, float preferredWidth, float fontScale, boolean wrapText, int align) {
		this(text, style, preferredWidth, 0, fontScale, wrapText, align);
	}
	
	/**
	 * @param text label text
	 * @param style label style
	 * @param fontScale font scale of the label
	 * @param wrapText set breakpoint if needed
	 * @param align default: Align.center
	 */
	public ExtendedLabel(CharSequence text, LabelStyle style, float fontScale, boolean wrapText, int align) {
		this(text, style, 0,0, fontScale, wrapText, align);
	}
	
	/**
	 * @param text label text
	 * @param style label style
	 * @param preferredWidth size of the label
	 * @param preferredHeight size of the label
	 * @param fontScale font scale of the label, rounded to two decimals
	 * @param wrapText set breakpoint if needed
	 * @param align default: Align.center
	 */
	public ExtendedLabel(CharSequence text, LabelStyle style, float preferredWidth, float preferredHeight, float fontScale, boolean wrapText, int align) {
		this.wrapText = wrapText;
		size = new Vector2(preferredWidth, preferredHeight);
		// Fixed size only when both width and height are given; then layoutLabel no longer changes
		// the height of a wrapping label.
		hasFixedSize = (preferredWidth != 0f && preferredHeight != 0f);
	
		label = new Label(text, style);
		
		// Rounds to two decimals, e.g. 0.876 becomes 0.88.
		float fontSize = MathUtils.round(fontScale*100)/100f;
		label.setFontScale(fontSize);
			
		float preferredLabelWidth;
		float preferredLabelHeight;
		if(preferredWidth == 0 && preferredHeight == 0) {
			preferredLabelWidth = label.getPrefWidth();
			preferredLabelHeight = label.getPrefHeight();
		}
		else {
			preferredLabelWidth = size.x;
			preferredLabelHeight = size.y;
		}
		label.setSize(preferredLabelWidth, preferredLabelHeight);
		label.setAlignment(align);
		label.setWrap(wrapText);

		addActor(label);
		// A zero width or height is replaced by the label's preferred value for that side.
		this.size.set(preferredWidth == 0 ? label.getPrefWidth() : preferredWidth,
				preferredHeight == 0 ? label.getPrefHeight() : preferredHeight);

		layoutLabel();
		setSize(this.size.x, this.size.y);
		setOrigin(1);
		setTransform(false);
	}

	/**
	 * @param text label text
	 * @param style label style
	 * @param width width of the bounds
	 * @param height height of the bounds
	 * @param wrapText set breakpoint if needed
	 * @return ExtendedLabel object with its font scaled to fit into the bounds
	 */
	public static ExtendedLabel fitSize(CharSequence text, LabelStyle style, float width,
										float height, boolean wrapText) {
		ExtendedLabel tempLabel = new ExtendedLabel(text, style, width,
				height, 1, wrapText, Align.center);
		tempLabel.fitFontSize();
		return tempLabel;
	}

	/**
	 * 
	 * @param shrinkWidth
	 * @param shrinkHeight
	 */
	public void fitFontSizeIfBigger(boolean shrinkWidth, boolean shrinkHeight) {
		float height = size.y;
		float width = size.x;
		if(shrinkHeight && label.getPrefHeight() > height) {
			float oldScaleX = label.getFontScaleX();
			float oldHeight = label.getPrefHeight() == 0 ? label.getHeight() : label.getPrefHeight();
			// New scale = target / unscaled height, e.g. height 40 at pref 80 and scale 2 gives 40
			// / 40 = 1.
			label.setFontScale(height / (oldHeight / oldScaleX));
		}
		if(shrinkWidth && label.getPrefWidth() > width) {
			float oldScaleX = label.getFontScaleX();
			float oldWidth = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
			label.setFontScale(width / (oldWidth / oldScaleX));
		}
		centerLabel();
	}

	public final void fitFontSize() {
		fitFontSize(size.x, size.y);
	}

	public final void fitFontSize(float width, float height) {
		float oldXFontScale = label.getFontScaleX();
		float oldYFontScale = label.getFontScaleY();
		float oldRatio = oldXFontScale / oldYFontScale;

		// When preferred size is 0 the current size is used instead so the division below has a
		// real measure.
		float usedOldWidth = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
		float usedOldHeight = label.getPrefHeight() == 0 ? label.getHeight() : label.getPrefHeight();

		// Scale that would make the text exactly fill each side, e.g. width 200 with text 100 wide
		// at scale 1 gives 2.
		float xRatioFittingFont = width / (usedOldWidth / oldXFontScale);
		float yRatioFittingFont = height / (usedOldHeight / oldYFontScale);
		float newXFontScale;
		float newYFontScale;

		float newXFontScaleByNewHeight = xRatioFittingFont / oldRatio;
		// The smaller ratio wins so the text fits both ways while the x:y scale ratio is kept.
		if(yRatioFittingFont < xRatioFittingFont) { //check for height limitation
			newXFontScale = yRatioFittingFont * oldRatio;
			newYFontScale = yRatioFittingFont;
		} else {
			newXFontScale = xRatioFittingFont;
			newYFontScale = newXFontScaleByNewHeight;
		}

		label.setFontScale(newXFontScale, newYFontScale);
		layoutLabel();
	}
	
	public final void fitFontSizeWithoutAscentAndDescent() {
		float width = size.x;
		float height = size.y;

		// Adds ascent and descent to the box height so the fit is computed on the glyph body
		// alone.
		height += label.getStyle().font.getAscent();
		height += Math.abs(label.getStyle().font.getDescent());

		fitFontSize(width, height);
	}
	
	public final void layoutLabel() {
		if(this.wrapText) {
			if(!hasFixedSize) {
				//not only set label size, set widget size (for fixedPrefWidth and label can wrap)
				setSize(size.x , label.getPrefHeight());
			}
			// A wrapping label takes its height from the wrapped text, not from the stored size.
			label.setHeight(label.getPrefHeight());
		}
		else {
			label.setSize(size.x , size.y);
			setSize(size.x , size.y);
		}
		setOrigin(1);
		this.centerLabel();
		int align = this.label.getLabelAlign();
		this.label.setAlignment(align);
		// Top alignments are pinned to the top edge after centring.
		if(align == Align.topLeft || align == Align.top) {
			label.setY(getHeight() - label.getHeight());
		}
	}
	
	public final void centerLabel() {
		//don't use getWidth() or getHeight() which may be altered by setSize() method
		label.setPosition(size.x / 2 - label.getWidth() / 2, size.y / 2 - label.getHeight() / 2);
	}
	
	/**
	  * shrinks ExtendedLabel to text size. If text was set with "\n" and is not clipped, height shrinks accordingly.
	 */
	public final void shrinkHeight() {
		float oldHeight = label.getStyle().font.getCapHeight();
		float newPrefHeight = label.getFontScaleY() * oldHeight;
		
		//with wrapping: the label's preferred height is used
		//without wrapping: line height * font scale * counted rows
		if(wrapText) {
			newPrefHeight = label.getPrefHeight();
		}
		else {
			String[] rows = label.getText().toString().split("\n");
			if(rows.length > 1) {
				oldHeight = label.getStyle().font.getLineHeight();
				newPrefHeight = label.getFontScaleY() * oldHeight * rows.length;
			}
		}
		size.set(size.x, newPrefHeight);
		label.setHeight(size.y);
		setHeight(size.y);
  		setOrigin(1);
	}
	
	/**
	 * shrinks ExtendedLabel to Text size
	 * - don't call twice, without change in between, to prevent getting smaller and smaller
	 */
	public final void shrinkSize() {
		float newPrefWidth = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
		float newPrefHeight = label.getPrefHeight();
		
		float oldHeight = label.getStyle().font.getCapHeight();
		// Cap height as a share of line height applied to pref height, e.g. cap 30, line 40, pref
		// 80 gives 60.
		float widthOfLargestLetterHeightCheck = oldHeight / label.getStyle().font.getLineHeight() * newPrefHeight;
		
		if(!wrapText) {
			newPrefHeight = widthOfLargestLetterHeightCheck;
		}
		else {
			newPrefHeight = label.getPrefHeight();
		}
		
		size.set(newPrefWidth, newPrefHeight);
		label.setSize(size.x, size.y);
		setSize(size.x, size.y);
		setOrigin(1);
	}
	
	/**
	 * shrinks ExtendedLabel to Text size
	 */
	public final void shrinkToLabelSize() {
		float newPrefWidth = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
		float newPrefHeight = label.getPrefHeight() == 0 ? label.getHeight() : label.getPrefHeight();
		
		if(wrapText) {
			newPrefHeight = label.getPrefHeight();
		}
		
		size.set(newPrefWidth, newPrefHeight);
		label.setSize(size.x, size.y);
		setSize(size.x, size.y);
		setOrigin(1);
	}
	
	public final Label getLabel() {
		return label;
	}
	
	public final float getFontScale() {
		return label.getFontScaleX();
	}
	
	public final void setFontScale(float scale) {
		label.setFontScale(scale);
	}
	
	/**
	 * sets the scale; a wrapping label is resized to the scaled width
	 */
	@Override
	public final void setScale(float size) {
		super.setScale(size);
		if(wrapText) {
			// Label size is divided by the scale so that after scaling it covers the same width on
			// screen.
			label.setSize(this.getWidth() / size, this.size.x / size);
			this.setHeight(label.getPrefHeight() * size);
		}
		this.setOrigin(1);
		label.setPosition(this.getWidth() / 2 - label.getWidth() / 2, this.getHeight() / 2 - label.getHeight() / 2);
	}
	
	@Override
	public final void setColor(Color color) {
		super.setColor(color);
		// Alpha stays at 1 on the label because the group alpha is already applied to its
		// children.
		label.setColor(color.r, color.g, color.b, 1); //label has own alpha
	}
	
	@Override
	public final void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		label.setColor(r, g, b, 1); //label has own alpha
	}
	
	public final void setAlignment(int alignment) {
		label.setAlignment(alignment);
		layoutLabel();
	}
	
	/**
	 * Calls setText(text) and, if requested, sets the width to the label's preferred width.
	 */
	public final void setText(CharSequence text, boolean sizeToContents) {
		setText(text);
		if (sizeToContents) {
			this.setWidth(label.getPrefWidth());
		}
	}
	
	public void setText(CharSequence text) {
		label.setText(text);
		if (this.wrapText) {
			float newHeight = label.getPrefHeight();
			// A wrapping label takes the new text height into the stored size before the layout.
			size.set(size.x, newHeight);
		}
		layoutLabel();
	}
	
	public final String getText() {
		return label.getText().toString();
	}
	
	public final LabelStyle getStyle() {
		return label.getStyle();
	}
	
	/**
	 * @return relative bounds (coordinate system = child of this ExtendedLabel)
	 */
	public final Rectangle getLabelBounds() {
		// Uses preferred size, so the rectangle covers the text rather than the label box.
		return new Rectangle(label.getX(), label.getY(), label.getPrefWidth(), label.getPrefHeight());
	}
}
