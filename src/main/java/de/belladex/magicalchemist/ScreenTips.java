/*
 * Builds the tips screen in its constructor. Each Tips constant is looked up as a localized
 * string, and entries that do not fit the game version are dropped. Each remaining
 * "header#description" text becomes a text group in a scrolling list under the title panel. Home
 * and in-app purchase buttons are then placed at the screen edges.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

class ScreenTips extends ScreenAbstract {

	public final Singleton singleton = Singleton.getInstance();

	/**
	 * Each constant holds a localization key. Declaration order is the order tips appear on
	 * screen, because values() fills an OrderedMap.
	 */
	public enum Tips {
		NEWGAME("tips_newgame"),
		ADS_NOADS("tips_ads_noads"),
		INAPPSALES("tips_inappsales"),
		UNDO("tips_undo"),
		ZOOMP_PLAYFIELD("tips_zoom_playfield"),
		ZOOM_IMAGO("tips_zoom_imago"),
		DIFFICULTY("tips_difficulty"),
		DIFFICULTY_KIDS("tips_difficulty_kids"),
		GRAVITYGAME("tips_gravitygame"),
		ADS("tips_ads"),
		ADS_TURNOFF("tips_ads_turnoff"),
		HIGHSCORES("tips_highscores"),
		POINTSCALCULATION("tips_pointscalculation"),
		SUPPORT("tips_support");

		public final String localKey;

		private Tips(String localKey) {
			this.localKey = localKey;
		}
	}

	public ScreenTips(GameAbstract game) {
		super(game, SceneType.SCENE_TIPS);

		Actor screenTitle = singleton.getHelper().createDefaultPanel();
		Actor mainFooter = singleton.getHelper().createBackgroundImage();
		stage.addActor(mainFooter);
		stage.addActor(screenTitle);

		// collect the localized tips in enum order
		OrderedMap<Tips, String> tipsList = new OrderedMap<Tips, String>(16);
		for (Tips item : Tips.values()) {
			tipsList.put(item, super.singleton.getLocalString(item.localKey).trim());
		}
		// The kids version drops the two ad tips and keeps ADS_NOADS; every other version drops
		// ADS_NOADS instead.
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
			tipsList.remove(Tips.ADS);
			tipsList.remove(Tips.ADS_TURNOFF);
		} else {
			tipsList.remove(Tips.ADS_NOADS);
		}

		Array<Actor> arrayTips = new Array<Actor>(tipsList.size);

		// create tips-group
		for (ObjectMap.Entry<Tips, String> tip : tipsList) {
			// split drops trailing empty parts, so "Head#" gives one part and "A#B#C" gives three.
			// Both are logged and left out of the list.
			String[] split = tip.value.split("#");
			if (split.length != 2) {
				SingletonAbstract.errorMessage(tip.key + " : " + tip.value);
				continue;
			}
			String header = split[0].trim();
			String tipDescription = split[1].trim();

			// The parts are joined again after trimming, so spaces around the # in the resource
			// never reach the group builder.
			Group buttonGroup = singleton.getButtons().createTextGroupWithClearText(header + "#" + tipDescription + "\n", 1.2f, false, true);

			arrayTips.add(buttonGroup);

			// The headline colour is set first and only replaced for the Halloween and Christmas
			// versions; Christmas also turns the description actor white.
			buttonGroup.findActor("label").setColor(singleton.getAssets().getHeadlineColor());
			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
				buttonGroup.findActor("label").setColor(DefinedColors.GOLD);
			} else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS) {
				buttonGroup.findActor("label").setColor(DefinedColors.GOLD);
				buttonGroup.findActor("comment").setColor(DefinedColors.WHITE);
			}
		}
		Group tipsGroup;
		ScrollPane buttonTipsScroll;
		// Index 0 is the scroll pane and index 1 the content group, laid out from the title's Y
		// position; the casts below depend on that order.
		Actor[] tipsScrollGroup = super.singleton.getButtons().buildButtonGroup(screenTitle.getY(), arrayTips);
		buttonTipsScroll = (ScrollPane) tipsScrollGroup[0];
		tipsGroup = (Group) tipsScrollGroup[1];

		stage.addActor(buttonTipsScroll);
		stage.addActor(tipsGroup);

		ExtendedButton buttonBack = super.singleton.getButtons().getHomeButton();

		ExtendedButton buttonCoins;
		buttonCoins = super.singleton.getButtons().getInAppPurchasesButton();

		ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[] { buttonCoins, buttonBack });

		stage.addActor(buttonBack);
		stage.addActor(buttonCoins);

	}

}
