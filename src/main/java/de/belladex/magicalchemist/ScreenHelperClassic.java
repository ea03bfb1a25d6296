package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;

/**
 * Classic look: the menu backdrop, a black overlay and the headline group with its sun and nova.
 */
class ScreenHelperClassic extends ScreenHelper {

	@Override
	public Image createBackgroundImage() {
		// Covers the whole screen behind every other actor.
		return fullScreenImage("menu_background");
	}

	@Override
	public Image createOverlayImage() {
		return fullScreenImage("black");
	}

	/** A whole-screen image of the region that takes no touches. */
	private Image fullScreenImage(String region) {
		ExtendedImage image = new ExtendedImage(singleton.getAssets().getRegion(region));
		image.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		image.setTouchable(Touchable.disabled);
		return image;
	}

	@Override
	public Group createContentGroup() {
		return createDefaultPanel();
	}

	/**
	 * The headline group: nova and sun behind the headline image, all centred in a width x height
	 * box that sits centred at the top of the screen. Its user object is its y, the top limit for
	 * whatever a screen lays out below it. With finger the headline takes touches.
	 */
	@Override
	public Group createPanel(float width, float height, boolean finger) {
		Group group = new Group();
		group.setSize(width, height);
		// The origin is centred so scaling or rotating the group keeps it in place.
		group.setOrigin(Align.center);
		// Centred across the screen and pushed below the top safe inset. A width of 600 on a
		// 720-wide screen gives x 60.
		group.setPosition((SingletonAbstract.screenWidth - width) / 2f, SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - height);
		// This is the y at creation time; moving the group later does not update it.
		group.setUserObject(group.getY());
		group.setTouchable(Touchable.childrenOnly);

		ExtendedImage nova = new ExtendedImage(singleton.getAssets().getRegion("headline_nova"));
		nova.setName("headlineNova");
		// Nova and sun are height-by-height squares centred across the box. Width 600 and height
		// 200 give x 200.
		nova.setBounds(width / 2f - height / 2f, 0, height, height);
		nova.setOrigin(Align.center);
		nova.setTouchable(Touchable.disabled);

		ExtendedImage sun = new ExtendedImage(singleton.getAssets().getRegion("headline_sun"));
		sun.setName("headlineSun");
		sun.setBounds(width / 2f - height / 2f, 0, height, height);
		sun.setOrigin(Align.center);
		sun.setTouchable(Touchable.disabled);

		ExtendedImage headline = new ExtendedImage(singleton.getAssets().getRegion("headline"));
		headline.setName("headline");
		headline.setBounds(0, 0, width, height);
		headline.setOrigin(Align.center);
		headline.setTouchable(finger ? Touchable.enabled : Touchable.disabled);

		// Adding order sets drawing order: nova at the back, then sun, with the headline on top,
		// which also gets touches first.
		group.addActor(nova);
		group.addActor(sun);
		group.addActor(headline);
		return group;
	}
}
