/*
 * Builds a purchase row from text split on "#": a title above a description on the left, and the
 * option's price centred over an image button at the right edge. The title is gold-free by default
 * with a gold description, but CLASSIC, FORKIDS and SHUFFLE turn the title gold and the
 * description white. After initButton, clearListeners removes this group's listeners, while
 * realTimeRelease goes to the image button, to which changeChecked is forwarded.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

import app.util.ActorLayout;

public class ExtendedButtonPurchase extends ExtendedButton {

	public ExtendedButtonImage imageButton;

	public ExtendedButtonPurchase(String text, PurchasesAbstract.PurchaseOptions purchaseOption, Callable<Boolean> realTimeRelease) {
		String price = singleton.getPurchases().getPrice(purchaseOption);

		String[] split = text.split("#");

		ExtendedLabel purchaseLabel;

		// Text must split into exactly two parts, e.g. "Title#Description"; otherwise an error is
		// reported and the constructor returns with no children and imageButton left null.
		if (split.length != 2) {
			SingletonAbstract.errorMessage("createPurchaseButton");
			return;
		}

		Label.LabelStyle fontS = singleton.getFonts().getClearTextStyle();
		float fontWidth = ButtonsAbstract.layout.maxWidth;
		float fontHeight = ButtonsAbstract.buttonSize / 2 * SingletonAbstract.aspectRatio;

		float scaleMax = singleton.getFonts().getClearFontScale();
		float scaleTitle = scaleMax * 1.2f;

		// The description's width leaves out the button column plus one unit, so its text stays
		// clear of the price button.
		purchaseLabel = new ExtendedLabel(split[1], fontS, fontWidth - ButtonsAbstract.buttonSize - SingletonAbstract.unitScale, 0, scaleMax, true, 2);
		purchaseLabel.setAlignment(Align.left);
		purchaseLabel.setColor(DefinedColors.GOLD);
		purchaseLabel.shrinkSize();
		purchaseLabel.setName("comment");

		ExtendedLabel titleLabel = new ExtendedLabel(split[0], fontS, fontWidth / 1.4f, fontHeight / 1.5f, scaleTitle, false, 2);
		titleLabel.setAlignment(Align.left);

		Label.LabelStyle priceS = singleton.getFonts().getClearTextStyle();
		ExtendedLabel priceLabel = ExtendedLabel.fitSize(price, priceS, ButtonsAbstract.buttonSize / 1.2f, ButtonsAbstract.buttonSize / 1.2f, false);
		priceLabel.setTouchable(Touchable.disabled);
		priceLabel.setName("price");

		setTransform(false);
		// Height is the larger of the button size and the stacked labels, e.g. button 80 with
		// labels 30 + 40 = 70 gives 80.
		setSize(fontWidth, Math.max(ButtonsAbstract.buttonSize, titleLabel.getHeight() + purchaseLabel.getHeight()));
		setTouchable(Touchable.enabled);
		setOrigin(Align.center);
		setUserObject(purchaseOption);

		imageButton = singleton.getButtons().createImageButton("nothing", realTimeRelease);
		// The image button is right-aligned and centred vertically in the row.
		imageButton.setPosition(getWidth() - ButtonsAbstract.buttonSize, getHeight() / 2 - imageButton.getHeight() / 2);

		titleLabel.setPosition(0, getHeight() - titleLabel.getHeight());
		purchaseLabel.setPosition(0, titleLabel.getY() - purchaseLabel.getHeight());
		// The price is centred on the image button vertically.
		priceLabel.setPosition(ActorLayout.labelEdgeOffset(priceLabel, 2, imageButton.getX() + imageButton.getWidth() / 2),
				imageButton.getY() + imageButton.getHeight() / 2 - priceLabel.getHeight() / 2);

		addActor(imageButton);

		addActor(titleLabel);
		addActor(priceLabel);
		addActor(purchaseLabel);

		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC
				|| SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS
				|| SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SHUFFLE) {
			titleLabel.setColor(DefinedColors.GOLD);
			purchaseLabel.setColor(DefinedColors.WHITE);
		}

		initButton(null, getWidth(), getHeight());

		clearListeners();
	}

	@Override
	public void changeChecked(boolean checked) {
		imageButton.changeChecked(checked);
	}

}
