/*
 * Builds the sand-painting screen: a full-screen painting surface over a background image, a left
 * material panel, a top-right toolbar and a right color and speed panel. Touch input then becomes
 * drawing calls on the painting's tools, chosen by currentMaterial and colorIndex. Buttons and
 * color swatches carry task objects built with this screen. The speed slider drives the painting
 * speed through its change listener; its value is saved on orientation change and read back at the
 * end of the constructor. A static countdown advanced by tickBuyTimer shows a buy button and
 * localized messages, and messageReceiver reacts to named message strings.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedButtonSlider;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenPurchaseAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.SandSimAbstract.Materials;

public abstract class ScreenSandPaintingAbstract extends ScreenAbstract {

	/**
	 * Taken from the running application listener at field init, so that listener must already be
	 * a GameAbstract when any screen is built; the constructor uses it for assets, fonts, strings
	 * and buttons.
	 */
	public final SingletonAbstract singleton2 = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

	/**
	 * SANDHELP_OK calls showBuyMessage only while this is -1, and SANDBUY_SHOW hands it to the
	 * purchase screen as the pending item.
	 */
	public int purchaseIndex = -1;

	public final SandSimPainting painting;

	public Materials currentMaterial = Materials.SAND;
	/**
	 * Holds a packed color value: it starts as the sand material's first packed color and reaches
	 * Color.set(int) in setSourceColor, which reads an int as RGBA8888.
	 */
	public int colorIndex;
	/**
	 * Backgrounds of the rain-source and stream-source buttons, kept so setSourceColor can retint
	 * them; the constructor loop assigns both because both materials are in the enabled list.
	 */
	public ExtendedImage rainSourceIcon, streamSourceIcon;

	/**
	 * touchPosition holds the latest pointer position in stage coordinates; previousTouchPosition
	 * is reset on every touch-down, so line tools draw from the last drag point to the current
	 * one.
	 */
	public final Vector3
			touchPosition = new Vector3(),
			previousTouchPosition = new Vector3(-1, -1, -1);

	public final Group materialPanel;
	public final ExtendedButtonImage materialToggleButton;

	public final Group toolbar;
	public final ExtendedButtonSlider speedSlider;
	public final ScrollPane colorSelectBox;
	public ExtendedButtonImage buyButton;
	public final ExtendedButtonImage colorToggleButton;
	public final Group colorPanel;
	/**
	 * Static, so the countdown is shared by every instance and outlives a rebuilt screen; 999
	 * marks a countdown not yet started, and the first tickBuyTimer call replaces it.
	 */
	public static int buyTimeLeft = 999, buyTimerElapsed;

	public boolean ready, busy;

	public ScreenSandPaintingAbstract(GameAbstract game) {

		super(game, SceneType.SCENE_SANDPAINTING);

		// Cell size handed to the painting is one sixth of unitWidth, held within [2, unitWidth];
		// e.g. unitWidth 30 gives 5, while unitWidth 9 gives 1.5, which is raised to 2.
		float size4 = SingletonAbstract.unitWidth / 6f;
		size4 = MathUtils.clamp(size4, 2, SingletonAbstract.unitWidth);

		float size = 0.04f;
		painting = new SandSimPainting(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight, size4, size);
		painting.setPosition(0, 0);

		colorIndex = painting.sandMaterial.packedColors.get(0);

		Image background = new Image(singleton2.getAssets().getRegion("sand_background"));
		background.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		// In portrait the background keeps a 16:9 shape by taking its width from the screen
		// height; e.g. height 1600 gives a width of about 2844, wider than the screen.
		if (!SingletonAbstract.landscape) background.setWidth(SingletonAbstract.screenHeight * (16f / 9f));
		addActor(background);

		addActor(painting);

		float buttonSize = ButtonsAbstract.buttonSize;
		float panelHeight = SingletonAbstract.screenHeight;

		// The order of this list is the order in which the material buttons are passed to the
		// table builder.
		Array<Materials> enabledMaterials = new Array<>();
		enabledMaterials.add(Materials.AIR);
		enabledMaterials.add(Materials.SAND);
		enabledMaterials.add(Materials.WATER);
		enabledMaterials.add(Materials.SNOW);
		enabledMaterials.add(Materials.ICE);
		enabledMaterials.add(Materials.LAVA);
		enabledMaterials.add(Materials.GAS);
		enabledMaterials.add(Materials.FLEAS);
		enabledMaterials.add(Materials.WALL);
		enabledMaterials.add(Materials.STONE);
		enabledMaterials.add(Materials.RAINSOURCE);
		enabledMaterials.add(Materials.STREAMSOURCE);
		// One color slot per material, all zero, so every button and its SetMaterialTask use the
		// material's first color entry.
		byte[] packedColorIndices = new byte[enabledMaterials.size];
		for (int i = 0; i < packedColorIndices.length; i++) {
			packedColorIndices[i] = 0;
		}

		Array<ExtendedButton> sandButtons = new Array<>(enabledMaterials.size);

		for (int i = 0; i < enabledMaterials.size; i++) {
			Materials material = enabledMaterials.get(i);
			// The packed color at this slot goes into the SetMaterialTask, while the Color at the
			// same slot tints the button.
			int packedColor = ((SandSimMaterial) painting.materialMap.get(material)).packedColors.get(packedColorIndices[i]);

			String name = ((SandSimMaterial) painting.materialMap.get(material)).name;
			// The AIR button shows the localized erase text instead of the material name.
			if (material == Materials.AIR) name = singleton2.getLocalString("sandpainting_erase");

			ExtendedButton sandButton = new ExtendedButtonLabel(name, buttonSize, 0f, buttonSize * 0.9f, singleton2.getFonts().getClearTextStyle(),
					singleton2.getAssets().getRegion("button_sand"), null);
			sandButton.background.setColor(DefinedColors.defaultButtonColor);
			sandButton.setSecondCall(new SetMaterialTask(this, material, packedColor));
			// This tint replaces the default color set two lines above; AIR buttons are tinted
			// once more below, with the erase color at half alpha.
			sandButton.background.setColor((Color) ((SandSimMaterial) painting.materialMap.get(material)).colors.get(packedColorIndices[i]));
			sandButtons.add(sandButton);

			if (material == Materials.RAINSOURCE) {
				rainSourceIcon = sandButton.background;
			} else if (material == Materials.STREAMSOURCE) {
				streamSourceIcon = sandButton.background;
			} else if (material == Materials.AIR) {
				sandButton.background.setColor(DefinedColors.withAlpha(DefinedColors.eraseColor, 0.5f));
			}
		}
		// Finds the smallest label font scale among the material buttons, then gives every label
		// 1.2 times it so that all labels share one size. If no button has a label, the value
		// stays 999. The clear, save and load buttons reuse the same minFontScale.
		float minFontScale = 999f;
		for (ExtendedButton sandButton : sandButtons) {
			if (sandButton.label != null && sandButton.label.getFontScale() < minFontScale) minFontScale = sandButton.label.getFontScale();
		}
		for (ExtendedButton sandButton : sandButtons) {
			if (sandButton.label != null) {
				sandButton.label.setFontScale(1.2f * minFontScale);
				sandButton.label.setTransform(true);
				// A negative rotation turns the labels 45 degrees clockwise.
				sandButton.label.setRotation(-45);
			}
		}

		Array<Actor> sandButtonActors = new Array<>(sandButtons.size + 4);

		// The summed button heights are passed as the table height.
		float sandHeight = 0f;
		for (int i = 0; i < sandButtons.size; i++) {
			sandButtonActors.add(sandButtons.get(i));
			sandHeight += sandButtons.get(i).getHeight();
		}

		Actor sandTable = singleton2.getButtons().actorsToTable(sandButtonActors, 0, 0, buttonSize, sandHeight, false);

		ScrollPane buttonScrollPane = null;
		// If the button table is taller than the screen, it goes into a scroll pane of full screen
		// height that is 1.5 unitWidth wider than a button. Otherwise the table is placed directly
		// and top-aligned; e.g. a 720-high panel and a 600-high table give y 120.
		if (sandTable.getHeight() > SingletonAbstract.screenHeight) {
			buttonScrollPane = singleton2.getButtons().
					buildScrollPane(sandTable, 0, 0, buttonSize + SingletonAbstract.unitWidth * 1.5f, SingletonAbstract.screenHeight, false);
			buttonScrollPane.setFadeScrollBars(true);
			buttonScrollPane.setScrollbarsOnTop(true);
		}

		Image panelBackground = new Image(singleton2.getAssets().getRegion("white"));
		panelBackground.setColor(DefinedColors.panelBackgroundColor);
		panelBackground.setBounds(0, 0, buttonSize, panelHeight);

		materialPanel = new Group();
		materialPanel.setBounds(0, 0, buttonSize, panelHeight);
		// With childrenOnly the panel's own area takes no touches; only its children do.
		materialPanel.setTouchable(Touchable.childrenOnly);
		materialPanel.addActor(panelBackground);
		if (buttonScrollPane != null) {
			materialPanel.addActor(buttonScrollPane);
		} else {
			materialPanel.addActor(sandTable);
			sandTable.setPosition(0, materialPanel.getHeight() - sandTable.getHeight());
		}

		stage.addActor(materialPanel);

		materialToggleButton = singleton2.getButtons().createImageButtonSimple("button_play", ButtonsAbstract.buttonSize);
		materialToggleButton.setSecondCall(new SandPaintingTask(this, 8));
		// The toggle sits just right of the panel's width at the top, outside the background
		// strip; its icon is turned 180 degrees.
		materialToggleButton.setPosition(buttonSize, SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize);
		materialToggleButton.icon.setRotation(-180);
		materialPanel.addActor(materialToggleButton);

		float toolbarButtonSize = ButtonsAbstract.buttonSize;

		ExtendedButtonLabel clearScreenButton = new ExtendedButtonLabel(singleton2.getLocalString("sandpainting_clearscreen"), toolbarButtonSize, minFontScale, toolbarButtonSize * 0.9f, singleton2.getFonts().getClearTextStyle(),
                singleton2.getAssets().getRegion("button_sand"), new SandPaintingTask(this, 3));
		clearScreenButton.background.setColor(DefinedColors.sandButtonColor);
		ExtendedButtonLabel helpButton = singleton2.getButtons().createLabelButton(
				"?", ButtonsAbstract.buttonSize, singleton2.getFonts().getClearTextStyle(), new SandPaintingTask(this, 4));
		helpButton.background.setRegion(singleton2.getAssets().getRegion("button_sand"));
		helpButton.background.setColor(DefinedColors.sandButtonColor);
		ExtendedButtonImage menuButton = singleton2.getButtons().createImageButton(
				"button_menu", ButtonsAbstract.buttonSize, new BackButtonTask(1));
		menuButton.background.setRegion(singleton2.getAssets().getRegion("button_sand"));
		menuButton.background.setColor(DefinedColors.sandButtonColor);
		ExtendedButtonLabel saveButton = singleton2.getButtons().createLabelButton(
				singleton2.getLocalString("sandpainting_save"), ButtonsAbstract.buttonSize, minFontScale, 0, singleton2.getFonts().getClearTextStyle(),
				singleton2.getAssets().getRegion("button_sand"), new SandPaintingTask(this, 5));
		saveButton.background.setColor(DefinedColors.sandButtonColor);
		ExtendedButtonLabel loadButton = singleton2.getButtons().createLabelButton(
				singleton2.getLocalString("sandpainting_load"), ButtonsAbstract.buttonSize, minFontScale, 0, singleton2.getFonts().getClearTextStyle(),
				singleton2.getAssets().getRegion("button_sand"), new SandPaintingTask(this, 6));
		loadButton.background.setColor(DefinedColors.sandButtonColor);
		ExtendedButtonImage screenshotButton = singleton2.getButtons().createImageButton(
				"button_screenshot", ButtonsAbstract.buttonSize, new SandPaintingTask(this, 7));
		screenshotButton.background.setRegion(singleton2.getAssets().getRegion("button_sand"));
		screenshotButton.background.setColor(DefinedColors.sandButtonColor);

		toolbar = new Group();
		// Room for six buttons in one row, anchored to the top-right corner of the screen.
		toolbar.setBounds(0, 0, toolbarButtonSize * 6f, toolbarButtonSize);
		toolbar.setTouchable(Touchable.childrenOnly);
		toolbar.setTransform(false);
		toolbar.setPosition(SingletonAbstract.screenWidth - toolbar.getWidth(), SingletonAbstract.screenHeight - toolbar.getHeight());

		// Buttons are laid out right to left, one menu-button width apart. E.g. buttonSize 100
		// gives a 600-wide toolbar with menu at 500, screenshot at 400, help at 300, save at 200,
		// load at 100 and clear at 0.
		menuButton.setPosition(toolbar.getWidth() - menuButton.getWidth(), 0);
		screenshotButton.setPosition(menuButton.getX() - menuButton.getWidth(), menuButton.getY());
		helpButton.setPosition(menuButton.getX() - menuButton.getWidth() * 2, menuButton.getY());
		saveButton.setPosition(menuButton.getX() - menuButton.getWidth() * 3, menuButton.getY());
		loadButton.setPosition(menuButton.getX() - menuButton.getWidth() * 4, menuButton.getY());
		clearScreenButton.setPosition(menuButton.getX() - menuButton.getWidth() * 5, menuButton.getY());

		toolbar.addActor(menuButton);
		toolbar.addActor(screenshotButton);
		toolbar.addActor(helpButton);
		toolbar.addActor(clearScreenButton);
		toolbar.addActor(saveButton);
		toolbar.addActor(loadButton);

		stage.addActor(toolbar);

		// Color panel width: two toolbar buttons plus one unitWidth.
		float boxWidth = toolbarButtonSize * 2 + SingletonAbstract.unitWidth;

		ExtendedLabel speedLabel = ExtendedLabel.fitSize(singleton2.getLocalString("sandpainting_speed") + " 1", singleton2.getFonts().getClearTextStyle(),
				toolbarButtonSize * 2, SingletonAbstract.unitWidth * 1.25f, false);
		// ScreenSandPaintingAbstract$1 gets this screen and the speed label, so every slider
		// change updates both the label text and the painting speed.
		speedSlider = new ExtendedButtonSlider(null, SingletonAbstract.unitScale * 2, toolbarButtonSize * 2, singleton2.getAssets().getRegion("white"),
				singleton2.getAssets().getRegion("button_sand"), new float[]{0, 5, 1, PrefsAbstract.defaultAlpha}, new ScreenSandPaintingAbstract$1(this, speedLabel));
		// Start value; the end of the constructor can replace it with a value saved on an earlier
		// orientation change.
		speedSlider.slider.setValue(2);
		speedSlider.setOrigin(Align.left);

		ExtendedLabel sandColorsLabel = ExtendedLabel.fitSize(singleton2.getLocalString("sandpainting_colorselect"),
				singleton2.getFonts().getClearTextStyle(), toolbarButtonSize * 2, SingletonAbstract.unitWidth * 1.25f, false);

		ExtendedLabel allColorsLabel = ExtendedLabel.fitSize(singleton2.getLocalString("sandpainting_morecolors"),
				singleton2.getFonts().getClearTextStyle(), toolbarButtonSize * 2, SingletonAbstract.unitWidth * 1.25f, false);

		SandPaintingTask task = new SandPaintingTask(this, 0);
		// The two swatch groups, the sand material's own colors and all solid defined colors,
		// share one task. Each gets a caption on top: its height grows by the label's height, and
		// the label is centred at the top, with int casts for whole-pixel placement.
		Group sandMaterial = singleton2.getButtons().buildColorSelectGroup(((SandSimMaterial) painting.materialMap.get(Materials.SAND)).colors, toolbarButtonSize * 2, 3, task);
		float sandMaterialHeight = sandMaterial.getHeight();
		sandMaterial.setHeight(sandMaterialHeight + sandColorsLabel.getHeight());
		sandMaterial.addActor(sandColorsLabel);
		sandColorsLabel.setPosition((int)(sandMaterial.getWidth() / 2 - sandColorsLabel.getWidth() / 2 - 2), sandMaterial.getHeight() - sandColorsLabel.getHeight());

		Group allColors = singleton2.getButtons().buildColorSelectGroup(DefinedColors.getAllSolid(), toolbarButtonSize * 2, 4, task);
		float allColorsHeight = allColors.getHeight();
		allColors.setHeight(allColorsHeight + allColorsLabel.getHeight());
		allColors.addActor(allColorsLabel);
		allColorsLabel.setPosition((int)(allColors.getWidth() / 2 - allColorsLabel.getWidth() / 2 - 2), allColors.getHeight() - allColorsLabel.getHeight());

        // Box height is capped at ten button heights and at the screen height left under the
        // toolbar minus three unitWidth.
        float boxHeight = Math.min(buttonSize * 10, SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize - SingletonAbstract.unitWidth * 3);
		colorSelectBox = singleton2.getButtons().buildColorSelectBoxWithMaxWidth(boxWidth, boxHeight, allColors, sandMaterial);
		colorSelectBox.setFadeScrollBars(false);

		colorToggleButton = singleton2.getButtons().createImageButtonSimple("button_play", ButtonsAbstract.buttonSize);
		colorToggleButton.icon.setRotation(-180);
		colorToggleButton.setSecondCall(new SandPaintingTask(this, 2));

		// Reused as the full panel height: the built box plus the speed label, the slider and half
		// a unitWidth of gap.
		boxHeight = colorSelectBox.getHeight() + speedLabel.getHeight() + speedSlider.getHeight() + SingletonAbstract.unitWidth / 2;

		Image colorPanelBackground = new Image(singleton2.getAssets().getRegion("white"));
		colorPanelBackground.setColor(DefinedColors.panelBackgroundColor);
		colorPanelBackground.setBounds(0, 0, colorSelectBox.getWidth(), boxHeight);

		colorPanel = new Group();
		colorPanel.setBounds(0, 0, colorSelectBox.getWidth(), boxHeight);
		// The panel starts at x = screenWidth, just off the right edge, with its top under the
		// toolbar.
		colorPanel.setPosition(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight - buttonSize - colorPanel.getHeight());
		colorPanel.setTransform(false);
		colorPanel.addActor(colorPanelBackground);
		colorPanel.addActor(speedLabel);
		colorPanel.addActor(speedSlider);
		colorPanel.addActor(colorSelectBox);
		colorPanel.addActor(colorToggleButton);

		stage.addActor(colorPanel);

		// The toggle sits at negative x inside the panel, so it hangs left of the off-screen panel
		// and stays visible at the screen edge while the panel is hidden.
		colorToggleButton.setPosition(-colorToggleButton.getWidth(), colorPanel.getHeight() - colorToggleButton.getHeight());
		// The speed label is centred at the top of the panel and the slider is centred under it;
		// the -2 and the int cast match the caption placement above.
		speedLabel.setPosition((int)(boxWidth / 2 - speedLabel.getWidth() / 2 - 2), boxHeight - speedLabel.getHeight());
		speedSlider.setPosition(boxWidth / 2 - speedSlider.getWidth() / 2, speedLabel.getY() - speedSlider.getHeight());

		// Tints the source icons to the starting sand color when the tools accept it; this needs
		// rainSourceIcon and streamSourceIcon, which the loop above has set.
		setSourceColor(currentMaterial, colorIndex);

		ready = true;
		busy = false;

		// The value read back here is the speed slider value stored by changeOrientation; on -1
		// the start value of 2 stays.
		int orientation = painting.loadOrientation();
		if (orientation != -1) {
			speedSlider.slider.setValue(orientation);
		}

	}

	/**
	 * Advances the buy countdown by 10 per call. Trace: the first call turns 999 into 310 and 60,
	 * then into 300 left and 70 elapsed. It creates the buy button with 300/10 = 30 repeats of
	 * PaintingMenuTask, one every 10 seconds. Minutes round up to 5, and since elapsed is at least
	 * 60 it resets to 0 and shows the reminder. The next five calls stay silent, and the sixth
	 * shows the reminder again.
	 */
	public final void tickBuyTimer() {

		if (buyTimeLeft == 999) {
			buyTimeLeft = 310;
			buyTimerElapsed = 60;
		}

		buyTimeLeft = buyTimeLeft - 10;
		buyTimerElapsed = buyTimerElapsed + 10;

		if (buyButton == null) {
			buyButton = singleton2.getButtons().createImageButton("button_buy", materialToggleButton.getWidth() , new SandPaintingTask(this, 1));
			buyButton.background.setRegion(singleton2.getAssets().getRegion("button_sand"));
			buyButton.background.setColor(DefinedColors.sandButtonColor);
			// The buy button sits just left of the toolbar's origin, outside the toolbar's bounds.
			buyButton.setPosition(-buyButton.getWidth(), 0);
			toolbar.addActor(buyButton);
			buyButton.addAction(Actions.repeat(buyTimeLeft / 10, Actions.sequence(Actions.delay(10), Actions.run(new PaintingMenuTask(this, 0)))));

		}
		float minutes = buyTimeLeft / 60f;
		int min = MathUtils.ceil(minutes);

		// At zero or below, the buy button is removed and the end message replaces the reminder;
		// min is then 0 or less.
		if (buyTimeLeft <= 0) {
			if (buyButton != null) {
				buyButton.remove();
				buyButton = null;
			}
			String message =singleton2.getLocalString("sandpainting_timerbuy_end");
			// The %MIN% placeholder in the localized text becomes the rounded-up minutes left.
			message = message.replace("%MIN%", "" + min);
			singleton2.getMessageBox().askQuestionDuo(message);
		} else
			if (buyTimerElapsed >= 60) {
			buyTimerElapsed = 0;
			String message = singleton2.getLocalString("sandpainting_timerbuy_message");
			message = message.replace("%MIN%", "" + min);
			singleton2.getMessageBox().askQuestionDuo(message);
		}
	}

	/**
	 * The source icons are retinted only when the tools accept the new source color; index is read
	 * as a packed RGBA8888 int.
	 */
	public final void setSourceColor(Materials material, int index) {
		if (painting.tools.setSourceColor(material, index)) {
			rainSourceIcon.getColor().set(index);
			streamSourceIcon.getColor().set(index);

		}
	}

	/**
	 * Removes the saved orientation data, then shows a new sand-painting screen through a
	 * transition, so the canvas comes from a freshly built screen.
	 */
	public void clearSandCanvas() {
		SandSimAbstract.deleteOrientationSave();
		((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_SANDPAINTING);
	}

	@Override
	public void messageReceiver(String message) {
		// Null or empty messages and any text not matched below are ignored.
		if (message == null || message.isEmpty()) return;

		switch (message) {
			case "SANDBUY_SHOW":
				ScreenPurchaseAbstract.pendingItemIndex = purchaseIndex;
				game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
				break;
			// Shortens the countdown to 40 with 20 elapsed, then ticks once to 30 and 30, which
			// rounds to 1 minute and shows no message. The third tick after that reaches 0 and
			// shows the end message. A buy button that already exists keeps its earlier repeat
			// action.
			case "SANDBUY_POOR":
				buyTimeLeft = 40;
				buyTimerElapsed = 20;
				tickBuyTimer();
				break;
			case "SANDHELP_OK":
				if (purchaseIndex == -1) showBuyMessage();
				break;
			case "SANDHELP_LOAD1":
			case "SANDHELP_LOAD2":
				// Sets the speed to 0 before the example loads. The load task runs from a stage
				// action after 0.5 s, so the wait message is up first; the task gets both the
				// message text and the info box.
				speedSlider.slider.setValue(0);
				MessageGroup info = singleton2.getMessageBox().showInfo(singleton2.getLocalString("message_please_wait"));
				SequenceAction action = Actions.sequence(Actions.delay(0.5f), Actions.run(new LoadExampleTask(this, message, info, 0)));
				stage.addAction(action);
				break;
		}
	}

	/**
	 * Empty hook, called from SANDHELP_OK while purchaseIndex is -1; subclasses can override it.
	 */
	public void showBuyMessage() {
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Unprojecting through the stage camera turns window pixels, whose y grows downward, into
		// stage coordinates.
		stage.getCamera().unproject(touchPosition.set(screenX, screenY, 0));
		// Copying here makes the first drag segment start at the touch-down point, not at the end
		// of the last stroke.
		previousTouchPosition.set(touchPosition);

		// On desktop, every touch logs what the painting reports for that point.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			Gdx.app.log(":::::", ":::" + painting.getPointInfo(touchPosition.x, touchPosition.y));

		// Stream sources are placed by tapping only, since touchDragged returns early for them;
		// the last argument is true when the current source material is gas.
		if (currentMaterial == Materials.STREAMSOURCE) {
			painting.tools.drawSource(touchPosition.x, touchPosition.y, painting.tools.getSourceMaterial() == Materials.GAS);
		}

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// Only records the release point; nothing is drawn.
		stage.getCamera().unproject(touchPosition.set(screenX, screenY, 0));

		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		stage.getCamera().unproject(touchPosition.set(screenX, screenY, 0));

		if (currentMaterial == Materials.STREAMSOURCE) return true;

		// Each material picks a tool and a size in unitWidth. Sand, snow and fleas use brushes;
		// air, water and gas use circles. Lava, wall, stone, ice and every other material,
		// including the rain source, use lines from the previous point.
		if (currentMaterial == Materials.SAND) {
			painting.tools.brush(currentMaterial, colorIndex, touchPosition.x, touchPosition.y, 2 * SingletonAbstract.unitWidth, 2 * SingletonAbstract.unitWidth, 90);

		} else if (currentMaterial == Materials.SNOW) {
			// The snow brush is 1.5 unitWidth divided by a random 1 to 3, so it lies between 0.5
			// and 1.5 unitWidth; e.g. unitWidth 20 gives 10 to 30.
			float size = 1.5f * SingletonAbstract.unitWidth / MathUtils.random(1f, 3f);
			painting.tools.brush(currentMaterial, colorIndex, touchPosition.x, touchPosition.y, size, size, 50);

		} else if (currentMaterial == Materials.AIR) {
			painting.tools.circle(currentMaterial, colorIndex, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth * 4f, SingletonAbstract.unitWidth * 4f);

		} else if (currentMaterial == Materials.WATER) {
			painting.tools.circle(currentMaterial, colorIndex, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth * 2f, SingletonAbstract.unitWidth * 2f);

		} else if (currentMaterial == Materials.LAVA) {
			painting.tools.line(currentMaterial, colorIndex, previousTouchPosition.x, previousTouchPosition.y, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth, 0);

		} else if (currentMaterial == Materials.WALL || currentMaterial == Materials.STONE) {
			painting.tools.line(currentMaterial, colorIndex, previousTouchPosition.x, previousTouchPosition.y, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth);

		} else if (currentMaterial == Materials.GAS) {
			painting.tools.circle(currentMaterial, colorIndex, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth * 2f, SingletonAbstract.unitWidth * 2f);

		} else if (currentMaterial == Materials.ICE) {
			painting.tools.line(currentMaterial, colorIndex, previousTouchPosition.x, previousTouchPosition.y, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth);

		} else if (currentMaterial == Materials.FLEAS) {
			painting.tools.brush(currentMaterial, colorIndex, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth * 2f, SingletonAbstract.unitWidth * 2f, 99);

		} else {
			painting.tools.line(currentMaterial, colorIndex, previousTouchPosition.x, previousTouchPosition.y, touchPosition.x, touchPosition.y, SingletonAbstract.unitWidth);
		}

		// Storing the current point makes the next drag draw its line onward from here.
		previousTouchPosition.set(touchPosition);

		return true;
	}

	/**
	 * Static, so it fetches the singleton from the application listener itself; the button shows
	 * the gravity image and runs BackButtonTask(0).
	 */
	public static ExtendedButtonImage getButton(float size) {
		SingletonAbstract singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
		return singleton.getButtons().createImageButton("button_gravity", size, new BackButtonTask(0));
	}

	@Override
	public void changeOrientation(SceneType to) {
		// Saves the speed slider value before the superclass changes orientation; this class's
		// constructor reads it back through loadOrientation.
		int orientation = (int) speedSlider.slider.getValue();
		painting.saveOrientation(orientation);
		super.changeOrientation(to);
	}
}
