package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.Callable;

/**
 * Shared layout helpers for menu screens. The static bounds, sizes and scratch vector are global,
 * so callers must set them before building anything, and these helpers are not meant for
 * concurrent use.
 */
public abstract class ButtonsAbstract {

	public static float separatorWidth;
	public static float reservedF;
	public static float reservedE;
	public static float bottomButtonSize;

	public static final Rectangle scrollBounds = new Rectangle();
	public static final Rectangle contentBounds = new Rectangle();
	public static final Vector2 scratch = new Vector2();

	/** Button metrics; Positions.init sets size, padding, offset, margin and the button areas. */
	public static float buttonSize, buttonPadding, buttonOffset, buttonMargin, buttonHeight, dpiButtonSize, bottomSpace;
	public static final Rectangle buttonArea = new Rectangle();
	public static final Rectangle buttonInnerArea = new Rectangle();
	/** The screen inside the safe insets. */
	public static final Rectangle edgeArea = new Rectangle();
	public static final Rectangle listBounds = new Rectangle();
	public static final Layout layout = new Layout();

	/** Widths of a menu column. */
	public static final class Layout {
		public float buttonWidth, contentWidth, maxWidth;
	}

	/** Derives the remaining metrics from the button size and areas; run after they are set. */
	public static void initLayout() {
		bottomButtonSize = buttonSize;
		buttonHeight = buttonSize;
		dpiButtonSize = buttonSize;
		separatorWidth = buttonMargin;
		bottomSpace = SingletonAbstract.safeInsetBottom + buttonSize;
		edgeArea.set(SingletonAbstract.viewOffset.x + SingletonAbstract.safeInsetLeft, SingletonAbstract.safeInsetBottom,
				SingletonAbstract.contentWidth, SingletonAbstract.safeHeight);
		// Lists and scroll panes fill the area between the bottom buttons and a button row at the top.
		scrollBounds.set(edgeArea.x, bottomSpace, edgeArea.width, edgeArea.y + edgeArea.height - bottomSpace - buttonSize);
		listBounds.set(scrollBounds).setX(scrollBounds.x + SingletonAbstract.spacing / 2).setWidth(scrollBounds.width - SingletonAbstract.spacing);
		contentBounds.set(listBounds);
		layout.buttonWidth = buttonArea.width;
		layout.contentWidth = SingletonAbstract.contentWidth;
		layout.maxWidth = buttonInnerArea.width;
	}

	/**
	 * Resolved once when the instance is built, so the running application listener must already
	 * be a GameAbstract with its singleton available at that point.
	 */
	public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
	/**
	 * One shared action with id 0 that is handed to every in-app purchase button, so all of them
	 * trigger the same callable.
	 */
	public final ButtonActionCallable buttonAction = new ButtonActionCallable(this, 0);

	/**
	 * Written by the colour picker as an RGBA8888 int before its callback runs, so the callback
	 * can read the chosen colour from here.
	 */
	public int selectedColor;

	public static void distributeButtons(float startX, float endX, float y, ExtendedButton... buttons) {
		layoutButtons(startX, endX, y, false, buttons);
	}

	public static void distributeButtons(float endX, float y, ExtendedButton... buttons) {
		layoutButtons(-1, endX, y, false, buttons);
	}

	public static void distributeButtonsEdges(float y, ExtendedButton... buttons) {
		layoutButtons(-1, -1, y, true, buttons);
	}

	public static void distributeButtonsEdges(ExtendedButton... buttons) {
		layoutButtons(-1, -1, 0, true, buttons);
	}

	/**
	 * Spreads the buttons horizontally.
	 *
	 * @param startX         x offset added to all buttons, -1 for none
	 * @param endX           right bound for the last button, -1 to use the screen edges
	 * @param y              the y position, -1 for 0 and 0 for the default bottom position
	 * @param horizontalEdge whether the outer buttons are placed on the edges
	 * @param buttons        the buttons, null entries are skipped
	 */
	public static void layoutButtons(float startX, float endX, float y, boolean horizontalEdge, ExtendedButton... buttons) {
		// collect the non null buttons
		Array<ExtendedButton> sorted = new Array<ExtendedButton>(true, buttons.length);
		for (ExtendedButton actor : buttons) {
			if (actor != null) {
				sorted.add(actor);
				actor.setVisible(true);
			}
		}
		if (sorted.size == 0) {
			return;
		}

		// A startX of -1 means no extra shift. Any other value is added to every button only at
		// the very end, after clamping.
		float tempX = startX != -1 ? startX : 0;

		// This value is kept only when an explicit endX is given. In that case startPos is 0, so
		// the row spans from 0 to endX minus the last button's width.
		float endPos = endX - sorted.peek().getWidth();
		// Half of the difference between screen and game width. Buttons are kept inside the game
		// area as well as the safe insets.
		float border = (SingletonAbstract.screenWidth - SingletonAbstract.logicalWidth) / 2;
		float edgeInset;
		float startPos;
		if (endX == -1) {
			float rightBound = SingletonAbstract.screenWidth - SingletonAbstract.safeInsetRight - border;
			// When edge mode is on, half a separator is kept free at each side. For example, a
			// separatorWidth of 40 leaves 20 on the left and 20 on the right.
			edgeInset = horizontalEdge ? separatorWidth / 2 : 0;
			startPos = SingletonAbstract.safeInsetLeft + edgeInset + border;
			endPos = rightBound - edgeInset - sorted.peek().getWidth();
		} else {
			edgeInset = 0;
			startPos = 0;
		}
		// This is the travel range for the left edges of the buttons. The last button's width is
		// already subtracted through endPos.
		float totalSpaceAmount = endPos - startPos;

		// Mapping of y: -1 places the row at 0, 0 places it at the default bottom margin, and any
		// other value is used as is.
		float newY = y == -1 ? 0 : y == 0 ? SingletonAbstract.bottomMargin : y;
		Vector2 start = new Vector2(startPos, newY);
		Vector2 end = new Vector2(endPos, newY);

		Vector2 actorVector2 = new Vector2();

		// determine the sum of all buttons with gaps
		float totalButtonsWidth = -sorted.peek().getWidth() - SingletonAbstract.spacing / 2;
		for (ExtendedButton b : sorted) {
			totalButtonsWidth += b.getMaxWidth() + (SingletonAbstract.spacing / 2);
		}

		// determine scale factor to approximate sum to given space
		float scaleFactor = 1;
		// Buttons only shrink, never grow. The start and end are pushed outward by half of the
		// width each end button loses, so the scaled buttons, which shrink around their centre,
		// still line up with the bounds.
		if (totalButtonsWidth > totalSpaceAmount) {
			scaleFactor = totalSpaceAmount / totalButtonsWidth;
			// move start and end vector
			start.x -= (sorted.first().getWidth() - sorted.first().getWidth() * scaleFactor) / 2f;
			end.x += (sorted.peek().getWidth() - sorted.peek().getWidth() * scaleFactor) / 2f;
		}

		// number of borders between the buttons
		float spacerCounter = sorted.size - 0.75f;
		// offset of the first button
		float firstButtonAdding = 0.125f;
		if (horizontalEdge) {
			// In edge mode the first and last buttons land exactly on start and end. A single
			// button would otherwise divide by zero, so it is placed at parameter 1, which is the
			// end position.
			spacerCounter = sorted.size - 1;
			firstButtonAdding = 0f;
			if (spacerCounter <= 0) {
				spacerCounter = 1;
				firstButtonAdding = 1;
			}
		}
		// gap space between buttons
		final float spaceGap = 1f / spacerCounter;

		int i = 0;
		if (horizontalEdge) {
			for (ExtendedButton button : sorted) {
				actorVector2.set(start).lerp(end, spaceGap * (i + firstButtonAdding));
				button.setPosition(actorVector2.x, actorVector2.y);
				// The scale multiplies the current button scale. Calling the layout again on the
				// same buttons shrinks them further each time.
				button.setButtonScale(button.getButtonScale() * scaleFactor);
				i++;
			}
		} else {
			for (ExtendedButton button : sorted) {
				actorVector2.set(start).lerp(end, (i + firstButtonAdding) * spaceGap);
				button.setPosition(actorVector2.x, actorVector2.y);
				button.setButtonScale(button.getButtonScale() * scaleFactor);
				i++;
			}
		}

		// Only the first and last buttons are clamped, each inside its own parent coordinates,
		// against the row's right edge.
		clampGroupX(sorted.first(), edgeInset, end.x + sorted.peek().getWidth());
		clampGroupX(sorted.peek(), edgeInset, end.x + sorted.peek().getWidth());

		// shift all buttons by the start offset
		for (ExtendedButton b : sorted) {
			// Applied after clamping, so a startX shift can push buttons past the clamped bounds.
			b.setX(b.getX() + tempX);
		}
	}

	/**
	 * Spreads the actors vertically and centers them horizontally.
	 *
	 * @param width   the width to center the actors in
	 * @param top     the upper bound
	 * @param bottom  the lower bound
	 * @param visible visibility set on all actors
	 * @param actors  the actors, null entries are skipped
	 */
	public static <T extends Actor> void distributeButtonsVertical(float width, float top, float bottom, boolean visible, T... actors) {
		Array<Actor> sorted = new Array<Actor>(true, actors.length);
		for (Actor actor : actors) {
			if (actor != null) {
				sorted.add(actor);
				actor.setVisible(visible);
			}
		}
		if (sorted.size == 0) {
			return;
		}

		float totalHeight = 0;
		for (Actor actor : sorted) {
			totalHeight += actor.getHeight();
		}
		// Half of the last actor's height is held back, which leaves a margin at the top.
		float availableHeight = top - bottom - sorted.peek().getHeight() / 2;
		float scaleFactor;
		if (totalHeight > availableHeight) {
			scaleFactor = availableHeight / totalHeight;
		} else {
			scaleFactor = 1;
		}

		Vector2 start = new Vector2(0, bottom);
		// The end point is lowered by the scaled height of the last actor, so that actor ends at
		// top.
		Vector2 end = new Vector2(0, top - sorted.peek().getHeight() * scaleFactor);
		Vector2 actorVector2 = new Vector2();
		// At least 1, so a single actor is placed at the bottom.
		float spacerCounter = Math.max(1, sorted.size - 1);
		for (int i = 0; i < sorted.size; i++) {
			Actor actor = sorted.get(i);
			// Moves the actor down by half the height it loses, matching the centre-origin scaling
			// of the buttons.
			float scaleOffset = (actor.getHeight() - actor.getHeight() * scaleFactor) / 2;
			actorVector2.set(start).lerp(end, 1f / spacerCounter * i);
			actor.setPosition(width / 2 - actor.getWidth() / 2, actorVector2.y - scaleOffset);
			if (actor instanceof ExtendedButton) {
				ExtendedButton button = (ExtendedButton) actor;
				button.setButtonScale(button.getButtonScale() * scaleFactor);
			} else {
				// setScale sets X and Y to the same value, so an actor that was scaled unevenly
				// becomes evenly scaled here.
				actor.setScale(actor.getScaleX() * scaleFactor);
			}
		}
	}

	public static float getBottomButtonSize() {
		return bottomButtonSize;
	}

	/**
	 * Returns a listener that cancels the touch focus of the given {@link ScrollPane} as soon
	 * as a drag happens.
	 *
	 * @param scrollpane ScrollPane widget to stop scrolling
	 * @return the final {@link InputListener}
	 */
	public static InputListener getScrollpaneStopListener(final ScrollPane scrollpane) {
		return new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch. Without it the drag events that follow would
				// never reach touchDragged.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				scrollpane.cancel();
			}
		};
	}

	/**
	 * Builds a table with the elements stacked from top to bottom.
	 *
	 * @param elements           array of elements to put into group
	 * @param horizontalInset    the inset position of elements
	 * @param verticalGap        the gap between the elements
	 * @param innerWidth         the width of the group
	 * @param height             the minimum height of the group
	 * @param bottomButtonAdding whether space for the bottom buttons is added
	 *
	 * @return group of the elements
	 */
	public Group actorsToTable(Array<Actor> elements, float horizontalInset, float verticalGap, final float innerWidth, float height, boolean bottomButtonAdding) {
		Group group = new Group();

		// Starts from twice the spacing as padding, then adds each element's height plus the gap.
		float elementBigSize = SingletonAbstract.spacing * 2;
		for (Actor elem : elements) {
			elementBigSize += elem.getHeight() + verticalGap;
		}

		// use the larger of the given height and the size of all elements
		if (!(elementBigSize < height)) {
			height = elementBigSize;
		}

		if (bottomButtonAdding) {
			height += bottomButtonSize;
		}

		group.setBounds(0, 0, innerWidth, height);
		group.setTransform(false);

		// Elements are stacked from the top down, each one placed below the previous one. The
		// existing x is kept and the inset is added to it, so reusing an element shifts it again.
		float rowY = height;

		for (Actor elem : elements) {
			rowY -= elem.getHeight() + verticalGap;
			elem.setPosition(elem.getX()+horizontalInset,rowY);
			group.addActor(elem);
		}
		return group;
	}

	public final Actor[] buildButtonGroup(float horizontalInset, float offsetY, float innerWidth, float height, Array<Actor> elements, boolean buttons, boolean scale) {
		float paneHeight = height;
		float paneY = offsetY;
		// For these versions the pane is made shorter by 1.5 spacing and moved up by half a
		// spacing, so it sits inside the border images. For example, with height 1000, spacing 40
		// and offsetY 0, the pane is 940 tall at y 40.
		if(SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.FORKIDS||SingletonAbstract.gameVersion==SingletonAbstract.GameVersions.MINDSENSUS){
			paneHeight = height - SingletonAbstract.spacing * 1.5f;
			paneY = height - paneHeight - SingletonAbstract.spacing/2 + offsetY;
		}

		// The scale flag is passed as bottomButtonAdding, so when it is set the content grows by
		// bottomButtonSize.
		Actor inner = actorsToTable(elements, horizontalInset, SingletonAbstract.spacing, innerWidth, height, scale);
		// The buttons flag ends up as the darkmode parameter, which adds a black background.
		ScrollPane pane = buildScrollPane(inner, paneY, paneHeight, buttons);
		return new Actor[]{pane, createBorderLayer(offsetY + height, offsetY)};
	}

	public final ScrollPane buildColorSelectBox(float width, float height, Group ... groups) {
		Group inner = new Group();
		// --------- calc box size ----------
		float innerHeight = 0;
		float innerWidth = 0;
		for (Actor group : groups) {
			group.setPosition(0,innerHeight);
			inner.addActor(group);
			innerHeight += group.getHeight();
			if (group.getWidth() > innerWidth) {
				innerWidth = group.getWidth();
			}
		}
		inner.setBounds(0, 0, innerWidth, innerHeight);

		BaseDrawable texture = new TextureRegionDrawable(singleton.getAssets().getRegion("button_sand"));
		ScrollPane.ScrollPaneStyle pane = new ScrollPane.ScrollPaneStyle();
		texture.setMinWidth(SingletonAbstract.knobSize);
		texture.setMinHeight(SingletonAbstract.knobSize);
		pane.vScrollKnob = texture;
		ScrollPane scrollbar = new ScrollPane(inner, pane);
		scrollbar.setBounds(0, 0, width, height);
		// Scrolling on an axis is turned off whenever the pane is already larger than the content
		// on that axis.
		scrollbar.setScrollingDisabled(scrollbar.getWidth() > inner.getWidth(), scrollbar.getHeight() > inner.getHeight());
		scrollbar.setVariableSizeKnobs(false);
		scrollbar.setFadeScrollBars(true);
		scrollbar.setScrollbarsOnTop(true);
		// Touch focus of the colour boxes inside is cancelled when a scroll starts, so a drag
		// does not select a colour.
		scrollbar.setCancelTouchFocus(true);
		scrollbar.setTouchable(Touchable.enabled);
		scrollbar.setupFadeScrollBars(1f,1f);
		return scrollbar;
	}

	public final ScrollPane buildColorSelectBoxWithMaxWidth(float width, float height, Group ... groups) {
		return buildColorSelectBox(width, height, groups);
	}

	public ScrollPane buildScrollPane(Actor inner, float offsetY, float outerHeight, boolean darkmode) {
		return buildScrollPane(inner, scrollBounds.x, offsetY, scrollBounds.width, outerHeight, darkmode);
	}

	public ScrollPane buildScrollPane(Actor inner, float horizontalInset, float offsetY, float innerWidth, float innerHeight, boolean darkmode) {
		BaseDrawable texture = new TextureRegionDrawable(singleton.getAssets().getRegion("scroll_button"));
		ScrollPane.ScrollPaneStyle pane = new ScrollPane.ScrollPaneStyle();
		texture.setMinWidth(SingletonAbstract.spacing*1.5f);
		texture.setMinHeight(SingletonAbstract.spacing*4.5f);
		pane.vScrollKnob = texture;

		if(darkmode) {
			pane.background = new TextureRegionDrawable(singleton.getAssets().getRegion("black"));
		}

		ScrollPane scrollPane = new ScrollPane(inner, pane);
		scrollPane.setBounds(horizontalInset, offsetY, innerWidth, innerHeight);
		// Only vertical scrolling is allowed. The content is expected to fit the width.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setVariableSizeKnobs(false);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setCancelTouchFocus(false);
		scrollPane.setTouchable(Touchable.enabled);
		return scrollPane;
	}
	/**
	 * Build a container with main menu elements.
	 *
	 * @param buttonTop    the top position for the container
	 * @param buttonBottom the bottom position of the container
	 *
	 * @return an array holding the scroll pane with the elements and its border layer
	 */
	public final Actor[] buildButtonGroup(float buttonTop, float buttonBottom, Array<Actor> elements, boolean buttons, boolean scale) {
		return buildButtonGroup(contentBounds.x, buttonBottom, contentBounds.width, buttonTop - buttonBottom, elements, buttons, scale);
	}

	public final Actor[] buildButtonGroup(float buttonTop, Array<Actor> elements) {
		// The group ends just above the bottom buttons and the bottom margin.
		return buildButtonGroup(buttonTop, bottomButtonSize + SingletonAbstract.bottomMargin, elements, false, false);
	}

	public final ExtendedButtonLabel createLabelButton(String text) {
		return createLabelButton(text, bottomButtonSize, null);
	}

	public final ExtendedButtonLabel createLabelButton(String text, Callable<Boolean> function) {
		return createLabelButton(text, bottomButtonSize, function);
	}

	public final ExtendedButtonLabel createLabelButton(String text, float width) {
		return createLabelButton(text, width, null);
	}

	public ExtendedButtonLabel createLabelButton(String text, float width, Callable<Boolean> function) {
		return createLabelButton(text, width, singleton.getFonts().getStandardTextStyle(), function);
	}

	public final ExtendedButtonLabel createLabelButton(String text, float width, Label.LabelStyle labelStyle, Callable<Boolean> function) {
		return createLabelButton(text, width, 0, 0, labelStyle, singleton.getAssets().getRegion("button_clear"), function);
	}


	public final ExtendedButtonLabel createLabelButtonFontscale(String text, float fontscale, Callable<Boolean> function) {
		return createLabelButton(text, bottomButtonSize, fontscale, 0, singleton.getFonts().getStandardTextStyle(), singleton.getAssets().getRegion("button_clear"), function);
	}


	public final ExtendedButtonLabel createLabelButtonFontscale(String text, float fontscale, Label.LabelStyle labelStyle, Callable<Boolean> function) {
		return createLabelButton(text, bottomButtonSize, fontscale, 0, labelStyle, singleton.getAssets().getRegion("button_clear"), function);
	}


	public ExtendedButtonLabel createLabelButton(String text, float width, float fontscale, float inset, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion background, Callable<Boolean> function) {
		return new ExtendedButtonLabel(text, width, fontscale, inset, labelStyle, background, function);
	}

	public final ExtendedButtonImage createImageButton(String name) {
		return createImageButton(name, bottomButtonSize, null);
	}

	public final ExtendedButtonImage createImageButton(String name, Callable<Boolean> function) {
		return createImageButton(name, bottomButtonSize, function);
	}

	public ExtendedButtonImage createImageButton(String name, float width, Callable<Boolean> function) {
		return createImageButton(singleton.getAssets().getRegion(name), singleton.getAssets().getRegion("button_clear"), width, function);
	}

	public final ExtendedButtonImage createImageButton(String name, float width) {
		return createImageButton(singleton.getAssets().getRegion(name), singleton.getAssets().getRegion("button_clear"), width, null);
	}

	public final ExtendedButtonImage createImageButton(float width, Callable<Boolean> function) {
		// An empty button built on the "nothing" region, so callers can add their own children to
		// it.
		return createImageButton(singleton.getAssets().getRegion("nothing"), singleton.getAssets().getRegion("button_clear"), width, function);
	}

	public final ExtendedButtonImage createImageButtonSimple(String name, float width) {
		return createImageButton(singleton.getAssets().getRegion(name), singleton.getAssets().getRegion("nothing"), width, null);
	}

	public final ExtendedButtonImage createImageButton(TextureAtlas.AtlasRegion buttonImage, TextureAtlas.AtlasRegion backgroundImage, float width, Callable<Boolean> function) {
		return new ExtendedButtonImage(buttonImage, backgroundImage, width, function);
	}

	public ExtendedButtonImage getButtonScreenshot(float width) {
		// Goes through the singleton's button factory rather than this instance, so any overrides
		// of that factory apply.
		return singleton.getButtons().createImageButton("button_screenshot", width, new ButtonActionCallable(this, 1));
	}

	public abstract ExtendedButton getHomeButton();

	public ExtendedButton getInAppPurchasesButton() {
		final float size = ButtonsAbstract.getBottomButtonSize();
		// These versions show an image button. All others show a localized text button.
		if(SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.FORKIDS|| SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.CLASSIC|| SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.XMAS|| SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.SHUFFLE|| SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.HALLOWEEN|| SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.SPRINGTIME|| SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.UNDERTHESEA) {
			return singleton.getButtons().createImageButton("button_buy", size, buttonAction);
		}else {
			return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_inapppurchases"), size, buttonAction);
		}
	}

	public final ExtendedImage createBorderImage(final float width, final float height) {
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			return new ExtendedImage(singleton.getAssets().getNinePatch("border", width, height));
		} else {
			return new ExtendedImage(singleton.getAssets().getNinePatch("slider_background", width, height));
		}
	}

	/**
	 * Builds the layer with the upper and lower border of a scroll area.
	 *
	 * @param top    the top position of the area
	 * @param bottom the bottom position of the area
	 * @return the border layer
	 */
	public final Group createBorderLayer(float top, float bottom) {
		float height = top - bottom;
		float borderWidth = SingletonAbstract.contentWidth;
		float borderHeight = SingletonAbstract.spacing * 1.5f;
		// For the default style the bottom border is centred on the bottom edge. The FORKIDS style
		// overrides this and instead sits fully inside.
		float bottomOffset = borderHeight / 2;
		ExtendedImage topBorder = createBorderImage(borderWidth, borderHeight);
		ExtendedImage bottomBorder = createBorderImage(borderWidth, borderHeight);
		// The border images were already created at the default size. They are only resized for
		// FORKIDS, not rebuilt.
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			borderHeight = SingletonAbstract.spacing;
			borderWidth = SingletonAbstract.contentWidth - borderHeight / 2;
			bottomOffset = 0;
		}
		topBorder.setSize(borderWidth, borderHeight);
		topBorder.setPosition(SingletonAbstract.contentWidth / 2 - topBorder.getWidth() / 2, height - topBorder.getHeight() / 2);
		bottomBorder.setSize(borderWidth, borderHeight);
		bottomBorder.setPosition(topBorder.getX(), -bottomOffset);

		Group group = new Group();
		group.setTransform(false);
		group.setBounds(SingletonAbstract.safeInsetLeft, bottom, SingletonAbstract.contentWidth, height);
		group.setName("BORDERLAYER");
		group.setTouchable(Touchable.disabled);
		group.addActor(topBorder);
		group.addActor(bottomBorder);
		if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS) {
			// pulsing borders, the lower one delayed
			Interpolation interpolation = Interpolation.pow2Out;
			topBorder.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.8f, 0.8f, interpolation),
					Actions.alpha(1f, 0.8f, interpolation))));
			// The bottom border starts pulsing 0.3 seconds after the top one, so the two pulses
			// stay out of phase.
			bottomBorder.addAction(Actions.sequence(Actions.delay(0.3f),
					Actions.forever(Actions.sequence(Actions.alpha(0.8f, 0.8f, interpolation), Actions.alpha(1f, 0.8f, interpolation)))));
		}
		return group;
	}

	public final ExtendedImage getSeperator() {
		final float width = contentBounds.width;
		final float height = SingletonAbstract.spacing / 2;
		ExtendedImage seperator = createBorderImage(width, height);
		// Placed below the parent's origin, one and a half times its own height down.
		seperator.setBounds(0, -height - height / 2, width, height);
		seperator.values.setBlend(true);
		seperator.getColor().a = 0.5f;
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			seperator.values.setBlend(false);
			seperator.getColor().a = 1;
			seperator.setHeight(SingletonAbstract.spacing / 1.25f);
		}
		seperator.setName("SEPERATOR");
		return seperator;
	}

	/**
	 * Builds a text group with a label and a comment. Label and comment are separated by "#".
	 * @param data is the text in the form "label#comment"
	 * @param lineWidth is the maximum width where the text should fit
	 * @param valueCommentScale is the scale of the label
	 * @param horizontalInset is the inset of the label and the comment
	 * @param clearText if the label uses the clear text style instead of the headline style
	 * @param center if the label gets no inset
	 * @param headline if the label is centered
	 * @param buttonScale is the scale of the comment
	 * @return text group
	 */
	public Group createTextGroup(String data, float lineWidth, float valueCommentScale, float horizontalInset, boolean clearText, boolean center, boolean headline, float buttonScale) {
		// create text container
		Group text = new Group();
		text.setTransform(false);
		// Only exactly one '#' splits the text into a label and a comment. With no '#' or with
		// several, all '#' characters are removed and the comment is empty.
		String[] inner = data.split("#");

		if (inner.length != 2) {
			inner = new String[]{data.replace("#", ""), ""};
		}

		// add all texts to the group
		float innerWidthLabel = center ? 0 : SingletonAbstract.spacing / 2 + horizontalInset;
		Actor label = clearText ? createStandardText(inner[0], lineWidth, valueCommentScale, innerWidthLabel, headline) : createStandardHeadline(inner[0], lineWidth, valueCommentScale, innerWidthLabel, headline);
		label.setName("label");


		float innerWidthSec = horizontalInset > 0 ? SingletonAbstract.spacing / 2 + horizontalInset : 0;
		Actor comment = createStandardText(inner[1], lineWidth, buttonScale, innerWidthSec, false);

		if(inner[1].isEmpty()) {
			comment.setVisible(false);
			// An empty comment is given zero size so that it adds no height to the group.
			comment.setSize(0,0);
		}
		// positioning of elements
		float y = label.getHeight() + comment.getHeight();
		label.setPosition(headline ? 0 : innerWidthLabel, y - label.getHeight());
		// With no inset the comment starts at 0. With an inset it starts at half a spacing.
		comment.setPosition(innerWidthSec - horizontalInset, 0);

		text.setSize(lineWidth, y);

		// add children to group
		text.addActor(label);
		text.addActor(comment);
		return text;
	}

	/**
	 * Builds a text group for a button with a comment scale of 1.
	 * @param data is the text in the form "label#comment"
	 * @param buttonSize is the size of the button beside the text
	 * @param center if the label is centered
	 * @param buttons if the text height is bound to the button
	 * @param clearText if the label uses the clear text style
	 * @return text group
	 */
	public Group createTextForButton(String data, float buttonSize, boolean center, boolean buttons, boolean clearText) {
		return createTextForButton(data, buttonSize, 1, center, buttons, clearText);
	}

	/**
	 * Builds a text group for a button.
	 * @param data is the text in the form "label#comment"
	 * @param buttonSize is the size of the button beside the text
	 * @param additionalCommentScaling is the scale of the label
	 * @param center if the label is centered
	 * @param buttons binds the text height to the button
	 * @param clearText if the label uses the clear text style
	 * @return text group
	 */
	public Group createTextForButton(String data, float buttonSize, float additionalCommentScaling, boolean center, boolean buttons, boolean clearText) {
		// Calls the seven-argument overload, so additionalCommentScaling becomes the label scale,
		// buttonSize becomes the inset, and the text's buttons flag becomes center.
		Group group = createTextGroup(data, additionalCommentScaling, buttonSize, clearText, buttons, center, 1);
		ExtendedLabel headline = (ExtendedLabel) group.findActor("label");
		// These casts assume that both created labels are ExtendedLabels named "label" and
		// "comment", which the standard builders set.
		ExtendedLabel comment = (ExtendedLabel) group.findActor("comment");

		float height = Math.max(buttonSize, group.getHeight());

		if(buttons) {
			// When bound to buttons, the comment area is at least as tall as the button.
			height = headline.getHeight() + Math.max(buttonSize, comment.getHeight());
		}

		group.setHeight(height);
		headline.setPosition(0, height - headline.getHeight());

		if(center) {
			headline.setAlignment(Align.center);
		}

		if (buttonSize > 0) {
			comment.setX(comment.getX() + buttonSize);
			if (comment.getHeight() < buttonSize) {
				// Short comments are roughly centred on the button height.
				comment.setY(buttonSize / 2f - comment.getHeight() / 2.5f);
			}
		}

		return group;
	}

	public final ExtendedLabel createStandardHeadline(String text, boolean center) {
		return createStandardHeadline(text, 1, 0, center);
	}
	public final ExtendedLabel createStandardHeadline(String text, float headlineScale, float horizontalInset, boolean center) {
		return createStandardHeadline(text, contentBounds.width - horizontalInset, headlineScale, horizontalInset, center);
	}
	public final ExtendedLabel createStandardHeadline(String text, float lineWidth, float headlineScale, float horizontalInset, boolean center) {
		// calculate standard label height
		float valueY = bottomButtonSize / 2.2f * headlineScale;
		valueY *= SingletonAbstract.fontScale;

		// initialize Label
		Label.LabelStyle templateH = singleton.getFonts().getStandardTextStyle();
		final String headline = singleton.getStringVersion(text, templateH);
		ExtendedLabel label = new ExtendedLabel(headline, templateH, lineWidth - horizontalInset, valueY, 1, false);
		label.setColor(singleton.getAssets().getHeadlineColor());
		label.setAlignment(center? Align.center : Align.left);
		label.setName("label");
		label.setTouchable(Touchable.disabled);
		label.fitFontSize();
		return label;
	}
	public final ExtendedLabel createStandardText(String text, float additionalCommentScale, float horizontalInset ) {
		return createStandardText(text, contentBounds.width-horizontalInset, additionalCommentScale, horizontalInset, false);
	}
	public final ExtendedLabel createStandardText(String text, float lineWidth, float additionalCommentScale, float horizontalInset, boolean center ) {
		// initialize Comment
		ExtendedLabel label = new ExtendedLabel(text, singleton.getFonts().getClearTextStyle(), lineWidth-horizontalInset, 0, singleton.getFonts().getClearFontScale()*additionalCommentScale, true, Align.left);
		label.setColor(singleton.getAssets().getTextColor());
		label.setAlignment(center?Align.center : Align.left);
		label.setTouchable(Touchable.disabled);
		label.setName("comment");
		return label;
	}
	public Group createTextGroup(String data, float additionalCommentScale, float horizontalInset, boolean clearText, boolean center, boolean top, float buttonScale) {
		return createTextGroup(data, contentBounds.width, additionalCommentScale, horizontalInset, clearText, center, top, buttonScale);
	}
	public Group createTextGroup(String data, boolean center, boolean top) {
		return createTextGroup(data, contentBounds.width, 1, 0, false, center, top, 1);
	}
	public Group createTextGroup(String data, float lineWidth, float valueCommentScale, boolean center, boolean top) {
		return createTextGroup(data, lineWidth, valueCommentScale, 0, false, center, top, 1);
	}
	public Group createTextGroupWithClearText(String data, float valueCommentScale, boolean center, boolean top ) {
		return createTextGroup(data, contentBounds.width, valueCommentScale, 0, true, center, top, 1);
	}

	public final Group createToogleButton(String text, String toogleButtonText, float buttonHeight ) {
		Group group = createTextForButton(text, 0, true, true, false);
		String[] list = toogleButtonText.split("#");
		ExtendedLabel comment = (ExtendedLabel)(group.findActor("comment"));
		if(comment!=null) {
			comment.setAlignment(Align.center);
		}
		final float groupWidth = group.getWidth();

		ExtendedButtonImage[] buttons = new ExtendedButtonImage[list.length];
		float maxLabelWidth = 0;
		for (int i = 0; i < list.length; ++i) {
			// Every button shares the array, so the callable can reach its siblings. The array is
			// filled in later in this loop.
			buttons[i] = createImageButton("nothing", buttonHeight, new ButtonGroupCallable(i, 0, buttons));
			buttons[i].setWidth(buttons[i].getWidth()+SingletonAbstract.spacing/4f);
			buttons[i].setName("toogle"+i);
			float fontScale = singleton.getFonts().getClearFontScale();

			// button with text
			ExtendedLabel button = new ExtendedLabel(list[i], singleton.getFonts().getClearTextStyle(), fontScale, false);

			button.setAlignment(Align.left);
			button.setColor(singleton.getAssets().getTextColor());
			button.setTouchable(Touchable.disabled);
			button.setPosition(buttons[i].getWidth(), buttons[i].getHeight()/2-button.getHeight()/2);

			buttons[i].addActor(button);
			float buttonWidth = buttons[i].getWidth()+button.getWidth();
			if( buttonWidth > maxLabelWidth) {
				maxLabelWidth = buttonWidth;
			}
			buttons[i].setHeight(Math.max(buttons[i].getHeight(), button.getHeight()));
		}
		Group extendedGroup = new Group();
		extendedGroup.setTransform(false);
		extendedGroup.addActor(group);
		float newHeight;
		int rows = 1;
		// Each button's y holds its row index for now and is turned into a real y further down.
		float count = 1;
		float offsetX = 0;
		final float max = SingletonAbstract.spacing/2 + maxLabelWidth;

		// wrap the buttons into rows, the y position holds the row index
		for (int i = 0; i < list.length; ++i) {
			// Every slot uses the widest button width, so the columns line up. A new row starts
			// whenever the next slot would run past the text group's width.
			if(offsetX + maxLabelWidth > groupWidth) {
				count++;
				rows++;
				offsetX = 0;
			}
			buttons[i].setPosition(offsetX,count);
			extendedGroup.addActor(buttons[i]);
			offsetX += max;
		}
		float groupHeight = group.getHeight();
		// Uses the first button's height for every row. If the toggle text is empty, split still
		// returns one entry, so buttons[0] exists.
		newHeight = buttons[0].getHeight()*rows+groupHeight;
		extendedGroup.setSize(groupWidth, newHeight);
		group.setPosition(0, newHeight-group.getHeight());
		for (int i = 0; i < list.length; ++i) {
			// Turns the row index into a y value going downward from the text group, using each
			// button's own height.
			buttons[i].setY(group.getY() - buttons[i].getY()*buttons[i].getHeight());
		}

		return extendedGroup;
	}

	/**
	 * Builds a colorpicker.
	 * Note: Sets selectedColor with color to integer.
	 *
	 * @param colors       the colors that should be spread
	 * @param buttonHeight size of button
	 * @param columns      number of columns
	 * @param rows         number of rows
	 */
	public final Group buildColorSelectGroup(Array<Color> colors, float buttonHeight, final int columns, final int rows, final Callable<Boolean> function) {
		Group group = new Group();
		group.setBounds(0, 0, columns * buttonHeight, rows * buttonHeight);
		int i = 1;
		int counter = 0;
		for (Color temp : colors) {
			final Color colorfinal = temp;
			Actor box = new Image(singleton.getAssets().getRegion("white"));
			// Rows fill from the top. The one-pixel gap leaves a visible grid between boxes.
			box.setBounds(counter * buttonHeight, group.getHeight() - (i * buttonHeight), buttonHeight - 1, buttonHeight - 1);
			box.setColor(temp);
			box.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					Actor target = event.getListenerActor();
					if (x < 0 || y < 0 || x > target.getWidth() || y > target.getHeight()) {
						return;
					}
					try {
						selectedColor = Color.rgba8888(colorfinal);
						function.call();
					} catch (Exception e) {
						SingletonAbstract.errorMessage("touchUpCall: "+e);
					}
				}
			});
			group.addActor(box);

			counter++;
			if (counter >= columns) {
				counter = 0;
				i++;
			}
		}
		return group;
	}

	public final Group buildColorSelectGroup(Array<Color> colors, float innerWidth, int columns, Callable<Boolean> function) {
		float columnCount = columns;
		// The number of rows is rounded up. For example, 10 colours in 4 columns give 3 rows.
		return buildColorSelectGroup(colors, innerWidth / columnCount, columns, MathUtils.ceil(colors.size / columnCount), function);
	}

	/**
	 * Moves the group horizontally so that its children stay between the given bounds.
	 *
	 * @param group the group to move.
	 * @param bufferLeft the left bound.
	 * @param bufferRight the right bound.
	 */
	public static void clampGroupX (Group group, float bufferLeft, float bufferRight) {
		float lowest = 0;
		// The search starts from the group's own 0 to width span, so the bounds only ever widen.
		float highest = group.getWidth();

		// check highest and lowest
		for (Actor button : group.getChildren()) {
			button.localToParentCoordinates(scratch.set(0, 0));
			// The right-hand side uses getX rather than the transformed point. With a rotated or
			// scaled child the two can differ.
			if (scratch.x < lowest) lowest = button.getX();
			button.localToParentCoordinates(scratch.set(button.getWidth(), 0));
			if (scratch.x > highest) highest = scratch.x;
		}

		// fix group position
		group.localToParentCoordinates(scratch.set(lowest, 0));
		// The left bound wins. The right bound is only checked when the left one is already met.
		if (scratch.x < bufferLeft) {
			group.setX(bufferLeft-scratch.x+group.getX());
		} else {
			group.localToParentCoordinates(scratch.set(highest, 0));
			if (scratch.x > bufferRight) {
				group.setX(bufferRight-scratch.x+group.getX());
			}
		}
	}
}
