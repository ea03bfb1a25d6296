/*
 * Builds a promotion screen with a one-character code field, a help label and a purchase button,
 * all placed in a scroll group below the default panel. When the code field gains keyboard focus,
 * its group is lifted onto the stage above a black backdrop that fades in, and the group slides to
 * the top centre. The `background` field is created in that focus listener and later faded out by
 * `messageReceiver` on a right answer. A wrong answer reloads this screen, and a style purchase
 * opens the styles screen. Game versions other than UNDERTHESEA get no content and leave once the
 * transition ends.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

class ScreenPromotion extends ScreenAbstract
{
	public Image background;
	public final Group contentGroup;
	public final TextField codeInput;
	public boolean promotionDone;

	public ScreenPromotion(GameAbstract game)
	{
		super(game, SceneType.SCENE_PROMOTION);
		Singleton singleton = Singleton.getInstance();
		promotionDone = false;

		// top foreground actor, with its background actor added below it
		Actor topFore = singleton.getHelper().createDefaultPanel();
		stage.addActor(singleton.getHelper().createBackgroundImage());
		stage.addActor(topFore);
		Array<Actor> groupsToShow = new Array<Actor>(10); // add elements to
															// this list and it
															// will end up in
															// the scroll group
		float elemWidth = SingletonAbstract.logicalWidth - (2 * SingletonAbstract.unitScale);
		float smallerHeight = SingletonAbstract.unitScale * 2.5f;
		final float smallerHeightScale = smallerHeight / this.singleton.getFonts().getStandardTextStyle().font.getLineHeight();
		this.singleton.getFonts().getClearTextStyle().font.getLineHeight(); // result unused

		// create uppermost element: the code input
		final float codeHeight = SingletonAbstract.unitScale * 3f;
		final float codeWidth = SingletonAbstract.unitScale * 5f;
		contentGroup = new Group();

		TextField.TextFieldStyle codeStyle = new TextField.TextFieldStyle();
		// The rounded border is sized to the field's own 5 × 3 units.
		codeStyle.background = new NinePatchDrawable(this.singleton.getAssets().getNinePatch(
				"border_round", codeWidth, codeHeight));
		codeStyle.font = this.singleton.getFonts().getClearTextStyle().font;
		codeStyle.fontColor = Color.WHITE;
		codeStyle.focusedFontColor = DefinedColors.highlight;
		codeStyle.disabledFontColor = Color.WHITE;
		Sprite enterBackground = new Sprite(this.singleton.getAssets()
				.getRegion("white"));
		enterBackground
				.setSize(SingletonAbstract.unitScale, SingletonAbstract.unitScale);
		codeStyle.cursor = new SpriteDrawable(enterBackground);
		codeInput = new TextField("", codeStyle);
		// One character at most; the message text "0" is shown only while the field is empty.
		codeInput.setMaxLength(1);
		codeInput.setAlignment(1); // center
		codeInput.setSize(codeWidth, codeHeight);
		codeInput.setMessageText("0");
		// The listener gets this screen so it can act on the typed answer.
		codeInput.setTextFieldListener(new PromotionAnswerListener(this));
		codeInput.addListener(new FocusListener() {

			@Override
			public void keyboardFocusChanged(FocusEvent event, Actor actor,
					boolean focused)
			{
				if (focused)
				{
					// A new backdrop Image is made on each focus gain, starting fully transparent
					// so the fade-in below can show it.
					background = new Image(ScreenPromotion.this.singleton.getAssets().getRegion("black"));
					background.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
					background.setColor(0, 0, 0, 0);
					// Stage position of the group's origin, so the group stays where it was when
					// it is taken out of the scroll group and added straight to the stage.
					Vector2 positionData = contentGroup.localToStageCoordinates(new Vector2());
					contentGroup.setPosition(positionData.x, positionData.y);
					// The backdrop is added before the group so the group draws on top of it.
					stage.addActor(background);
					stage.addActor(contentGroup);
					background.addAction(Actions.fadeIn(0.5f));
					// Moves the group over 0.5 s to the horizontal centre, with its top edge at
					// the top of the screen.
					contentGroup.addAction(Actions.moveTo(SingletonAbstract.screenWidth / 2 - contentGroup.getWidth() / 2,
							SingletonAbstract.screenHeight - contentGroup.getHeight(), 0.5f));
					// Gives keyboard focus back to the field once its group has been re-parented.
					stage.setKeyboardFocus(codeInput);
				}
			}
		});
		// The group's height grows by the field height plus one unit; the field sits at y 0, so
		// the extra unit lies above it.
		contentGroup.setHeight(contentGroup.getHeight() + codeInput.getHeight()
				+ SingletonAbstract.unitScale);
		contentGroup.addActor(codeInput);
		codeInput.setPosition(contentGroup.getWidth() / 2 - codeInput.getWidth()
				/ 2, 0);

		ExtendedLabel topHelpLabel = new ExtendedLabel(
				this.singleton.getLocalString("promotion_buy_text"),
				this.singleton.getFonts().getMenuTextStyle(), elemWidth,
				smallerHeightScale);
		topHelpLabel.setColor(this.singleton.getAssets().getHeadlineColor());

		// only this version offers a promotion purchase
		PurchasesAbstract.PurchaseOptions purchaseOption;
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA)
		{
			purchaseOption = PurchasesAbstract.PurchaseOptions.PROMOTION_STYLE1;
		}
		else
		{
			// Other game versions offer nothing here; the screen goes back once it shows.
			return;
		}
		/* now add the promotion purchase */
		Actor buyButton = this.singleton.getButtons().createLabelButton(
				this.singleton.getPurchases().getPrice(purchaseOption),
				new ChoiceOrPurchaseTask(this, purchaseOption, 1));
		// Centres the button within the element width.
		buyButton.setX(elemWidth / 2 - buyButton.getWidth() / 2);
		Group purchaseButtonContainer = new Group();
		// The full-width container keeps the button centred when the scroll group lays out its
		// entries.
		purchaseButtonContainer.setSize(elemWidth, buyButton.getHeight());
		purchaseButtonContainer.addActor(buyButton);
		groupsToShow.add(contentGroup);
		groupsToShow.add(topHelpLabel);
		groupsToShow.add(purchaseButtonContainer);

		// build scroller and container Group and add it to the stage
		Actor[] scrollerAndContainer = this.singleton.getButtons().buildButtonGroup(
				topFore.getY(), groupsToShow);
		ScrollPane scroller = (ScrollPane) scrollerAndContainer[0];
		Group buttonsInScroller = (Group) scrollerAndContainer[1];
		stage.addActor(scroller);
		stage.addActor(buttonsInScroller);
	}

	@Override
	public void screenTransitionFinish()
	{
		super.screenTransitionFinish();
		// Leaving from the constructor would be undone by the fade-in that follows it.
		if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.UNDERTHESEA)
			goBack();
	}

	@Override
	public void messageReceiver(String message)
	{
		// A null message is ignored.
		if (message == null)
		{
			return;
		}
		// Matching is by substring, so these tokens may appear anywhere in the message.
		if (message.contains("PROMOTIONRIGHT#OK"))
		{
			// `background` is only set once the code field has gained focus.
			promotionDone = true;
			background.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.hide()));
		} 
		else if (message.contains("PROMOTIONWRONG#OK"))
		{
			// Loads a fresh promotion screen, which drops the entered code.
			game.setNewScreen(SceneType.SCENE_PROMOTION, false);
		} 
		else if (message.contains("purchasedstyle#OK"))
		{
			game.setNewScreen(SceneType.SCENE_STYLES, false);
		} 
	}
}
