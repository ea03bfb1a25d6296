/*
 * Builds the highscore screen in its constructor: background, content panel, list-mode buttons,
 * page buttons, page label and antenna frame. It then fits the shared text view between the
 * antenna parts and opens the local list. In the kids version the online button is left out and
 * the background's sun is moved into the panel. goOnline records an achievement and opens the
 * online highscore page.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.HighscoreTask;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;
import de.belladex.hasi.SingletonAbstract;
import app.util.ActorLayout;

class ScreenHighscores extends ScreenHighscoresAbstract {

	public final Singleton singleton = Singleton.getInstance();

	public ScreenHighscores(GameAbstract game) {
		super(game);
		float titleHeight = 2 * SingletonAbstract.lineHeight;
		float buttonHeight = ButtonsAbstract.buttonSize;
		
		Group panel = singleton.getHelper().createContentGroup();
		Image background = singleton.getHelper().createBackgroundImage();
		
		stage.addActor(background);
		stage.addActor(panel);

		//Sunfield
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			Group imageGroup = (Group) (Object) background;
			Actor sun = imageGroup.findActor("SUNGROUPFORKIDS");

			if (sun != null) {
				// The sun keeps its place on screen: its origin is converted into panel
				// coordinates, and inserting it before the first child draws it behind the panel's
				// other content.
				Vector2 newPos = sun.localToActorCoordinates(panel, new Vector2());
				sun.setPosition(newPos.x, newPos.y);
				panel.addActorBefore(panel.getChildren().first(), sun);
			}
		}

		float buttonLabelAreaY = SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - buttonHeight;
		float listDistance = buttonHeight - SingletonAbstract.spacing / 3;

		boolean online = SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS;
		// Online mode adds a fifth button to the row. Each button gets an even share of
		// contentWidth but is at most buttonHeight wide.
		float buttonCount = online ? 5.0f : 4.0f;
		float scoreButtonsWidth = Math.min(SingletonAbstract.contentWidth / buttonCount, buttonHeight);
		GlyphLayout layout = new GlyphLayout(super.singleton.getFonts().getStandardTextStyle().font, super.singleton.getStringCheck("Country"));
		// The font scale makes the "Country" text fit the button width; a 90-unit button and
		// 180-unit text give 0.5, and all row labels use that scale.
		float buttonFontScale = scoreButtonsWidth / layout.width;


		// The number passed to each HighscoreTask tells the task which button fired it.
		localButton = super.singleton.getButtons().createLabelButtonFontscale(super.singleton.getLocalString("button_local"), buttonFontScale, new HighscoreTask(this, 0));
		countryButton = super.singleton.getButtons().createLabelButtonFontscale(super.singleton.getLocalString("button_country"), buttonFontScale, new HighscoreTask(this, 1));
		globalButton = super.singleton.getButtons().createLabelButtonFontscale(super.singleton.getLocalString("button_global"), buttonFontScale, new HighscoreTask(this, 2));

		gravityButton = super.singleton.getButtons().createLabelButton(super.singleton.getLocalString("button_gravity"), ButtonsAbstract.buttonSize / 2, new HighscoreTask(this, 3));
		ExtendedButtonLabel onlineButton = super.singleton.getButtons().createLabelButtonFontscale(super.singleton.getLocalString("button_online"), buttonFontScale, new HighscoreTask(this, 4));

		ExtendedButton homeButton = super.singleton.getButtons().getHomeButton();

		if (online) {
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{localButton, countryButton, globalButton, onlineButton, homeButton});
		} else {
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{localButton, countryButton, globalButton, homeButton});
		}

		// The page buttons are sized with four-digit placeholder lines so later page numbers fit.
		nextPageButton = super.singleton.getButtons().createLabelButtonFontscale("0000\n>>\n0000", super.singleton.getFonts().getClearFontScale(), super.singleton.getFonts().getClearTextStyle(), new HighscoreTask(this, 5));
		previousPageButton = super.singleton.getButtons().createLabelButtonFontscale("0000\n<<\n0000", super.singleton.getFonts().getClearFontScale(), super.singleton.getFonts().getClearTextStyle(), new HighscoreTask(this, 6));

		// Shrinks both labels only when the text is taller than the button; a ratio of 1 or more
		// leaves them unchanged.
		float fontscale = nextPageButton.getHeight()
				/ nextPageButton.label.getLabelBounds().height;
		if (fontscale < 1) {
			nextPageButton.label.setFontScale(fontscale);
			previousPageButton.label.setFontScale(fontscale);
		}

		// dist is the 15 % of width lost by scaling to 0.85. After the pair is distributed, each
		// button is pushed outward by that amount, e.g. 15 units for a 100-wide button, so they
		// stay at the edges.
		float dist = previousPageButton.getWidth() - previousPageButton.getWidth() * 0.85f;
		nextPageButton.setButtonScale(0.85f);
		previousPageButton.setButtonScale(0.85f);

		ButtonsAbstract.distributeButtonsEdges(buttonLabelAreaY, new ExtendedButton[]{previousPageButton, nextPageButton});
		previousPageButton.setX(previousPageButton.getX() - dist);
		nextPageButton.setX(nextPageButton.getX() + dist);

		float groupPadding = ButtonsAbstract.buttonSize + SingletonAbstract.unitScale;

		//AntenaGroup, added later to get the right z-pos
		Group antennaGroup = super.singleton.getButtons().createBorderLayer(buttonLabelAreaY, groupPadding);

		// Measures the stage y of the first antenna child's bottom and of the second child's top.
		// Half the first child's height pads the list above and below, except in the kids version.
		float topMostAntennaY = antennaGroup.localToStageCoordinates(new Vector2(0, antennaGroup.getChild(0).getY())).y;
		float topAntennaButtonHeightBottom = antennaGroup.localToStageCoordinates(new Vector2(0, antennaGroup.getChild(1).getTop())).y;
		float metalButtonHalfHeight = antennaGroup.getChild(0).getHeight() / 2;
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			metalButtonHalfHeight = 0;
		}

		// The widest expected text fixes the font size and height before the label is emptied, so
		// later page texts fit the same box.
		pageLabel = new ExtendedLabel("Local 00000 - 00000", super.singleton.getFonts().getClearTextStyle(), SingletonAbstract.contentWidth, titleHeight, super.singleton.getFonts().getClearFontScale(), false);
		pageLabel.fitFontSizeIfBigger(false, true); //yes, before resize
		pageLabel.shrinkHeight();
		pageLabel.setText(""); //after resize!
		pageLabel.setPosition(ActorLayout.labelEdgeOffset(pageLabel, 2, SingletonAbstract.screenWidth / 2), SingletonAbstract.spacing / 2 + buttonLabelAreaY);

		float scoreListAvailableHeight = SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - panel.getY() - panel.getHeight();
		float scoreListAvailableWidth = SingletonAbstract.screenWidth - ButtonsAbstract.buttonSize * 2;
		float yRemainingAfterList = listDistance - scoreListAvailableHeight - SingletonAbstract.spacing / 2 - pageLabel.getHeight();
		// If the panel is wider than the screen minus two buttons, or taller than the computed
		// space, it is scaled uniformly by the smaller ratio and pinned at its top edge.
		if (panel.getWidth() > scoreListAvailableWidth || panel.getHeight() > yRemainingAfterList) {
			float panelScale = Math.min(scoreListAvailableWidth / panel.getWidth(), yRemainingAfterList / panel.getHeight());

			panel.setOrigin(Align.top);
			panel.setTransform(true);
			panel.setScale(panelScale);
		}

		//Init Textview positon
		Rectangle textViewTarget = new Rectangle(ButtonsAbstract.listBounds.x, topAntennaButtonHeightBottom
				- metalButtonHalfHeight,
				ButtonsAbstract.listBounds.width,
				metalButtonHalfHeight * 2
						+ topMostAntennaY
						- topAntennaButtonHeightBottom);
		super.singleton.textView.setBounds(textViewTarget);
		// Resets the font size after the bounds change, so the text matches the new area.
		super.singleton.textView.resetFontsize();

		// The antenna group is added only now, after the panel, so it draws above it.
		stage.addActor(antennaGroup);
		stage.addActor(pageLabel);
		stage.addActor(localButton);
		stage.addActor(countryButton);
		stage.addActor(globalButton);
		stage.addActor(nextPageButton);
		stage.addActor(previousPageButton);
		stage.addActor(homeButton);

		if (online) {
			stage.addActor(onlineButton);
		}

		// local is the local button's right edge in stage coordinates. Shifting left by 80 % of
		// the gravity button's width lets it overhang that edge by a fifth, and adding it last
		// draws it on top.
		Vector2 local = localButton.localToStageCoordinates(new Vector2(localButton.getWidth(), 0));
		gravityButton.icon.setScale(0.8f);
		gravityButton.setPosition(local.x - gravityButton.getWidth() / 1.25f, local.y);
		stage.addActor(gravityButton);

		// The screen always opens on the local list.
		updateModusView(ListModus.LOCAL);
	}

	@Override
	public void goOnline() {
		// Records the achievement before opening the browser page, whose query carries the game
		// version and the chosen country.
		singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.ONLINELHIGHSCORESVIEWED);
		Gdx.net.openURI("https://www.game-scores.example/online-highscores/index.php?v=" + ScreenCheckScoresAbstract.getVersionString() + "&c=" + super.singleton.getCountryManager().getOptionCountry());
	}

}
