/*
 * Gathers global screen metrics as static fields and per-game services such as assets, fonts,
 * purchases, ads and languages as instance fields, with abstract getters that a concrete game
 * fills in. getResolution must run before code reads the layout statics, since it derives all of
 * them from the current screen size and safe insets. The static helpers format numbers, hash
 * strings, normalise angles and find free actors; the instance helpers resolve localised text by
 * game version and upper-case it where the font lacks glyphs.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.Buttons;
import de.belladex.magicalchemist.Prefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

public abstract class SingletonAbstract  {
	/**
	 * Safe-area insets in pixels, zeroed and refilled by getResolution.
	 */
	public static int safeInsetTop,safeInsetBottom,safeInsetLeft,safeInsetRight;
	public static float fontSizeBase;
	public static boolean flag;
	public static GameVersions gameVersion;
	public enum GameVersions {CLASSIC,XMAS,SPRINGTIME,HALLOWEEN,UNDERTHESEA,FORKIDS,SHUFFLE,ANIMALKINGDOM,MINDSENSUS,SWISSXPLOSION,MEMORIES,STANDARD}
	public static boolean landscape;
	/**
	 * screen* keep the real size; logical* are swapped to portrait orientation in landscape; safe*
	 * subtract the insets from the real, unswapped size.
	 */
	public static int screenWidth,screenHeight,logicalWidth,logicalHeight,safeWidth,safeHeight;
	/**
	 * unitScale is the base layout unit; unitWidth equals it in portrait and is stretched by the
	 * screen's aspect in landscape, so aspectRatio is 1 in portrait.
	 */
	public static float unitScale,unitWidth,aspectRatio;
	/**
	 * Horizontal shift that centres the portrait logical area on a wider screen; only x is ever
	 * set.
	 */
	public static final Vector2 viewOffset=new Vector2();
	public static final String  suffix="-std";
	/**
	 * Returned by getFreeActor when every checked actor is visible.
	 */
	public static final int NO_INDEX=-1;
	public static boolean debugFlag=false;
	/** Layout metrics in pixels, set by getResolution. */
	public static float spacing, contentWidth, bottomMargin, topMargin, lineHeight, knobSize, fontScale;
	/** The longer side of the screen, which picks texture and buffer sizes. */
	public static int screenSize;
	/** Desktop screenshot runs: 101 title, 102 english, 103 german, other positive values one shot. */
	public static int screenshotMode, doNotUseBecauseOfPerformance;
	public static boolean initialized, paused;

	public Buttons buttons;
	public AssetsAbstract assets;
	public MessageStageAbstract messageStage;
	public AssetsSoundsAbstract sounds;
	public AssetsFontsAbstract fonts;
	public PurchasesAbstract purchases;
	public PurchasesData purchasesData;
	public LocalHighscores localScores;
	public CountryManager countryManager;
	public AdHandler adHandler;
	public LanguagesManager languages;
	public NativeTextView textView;
	public PositionsAbstract positions;
	public Prefs prefs;
	public Achievements achievements;
	public HasiDebug debug;

	/**
	 * Builds a lowercase hex MD5 of the string's bytes in the platform default charset, padding
	 * each byte to two digits; if MD5 is unavailable the exception is swallowed and an empty
	 * string is returned.
	 */
	public static String md5(String input) {
		StringBuilder hexString = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			byte[] buffer = input.getBytes();
			md.update(buffer);
			byte[] digest = md.digest();

			for (byte aDigest : digest) {
				String hex = Integer.toHexString(0xff & aDigest);
				if (hex.length() == 1) hexString.append("0").append(hex);
				else hexString.append(hex);
			}
		} catch (NoSuchAlgorithmException nsae) {
			// ignored
		}
		return hexString.toString();
	}

	/**
	 * Returns the given server URL; with the system property "hasi.server" set (e.g.
	 * "http://127.0.0.1:8080") its scheme and host are replaced by the property's value.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("hasi.server");
		if (server == null || server.isEmpty()) return url;
		// Finds the first slash after the scheme separator, which starts the path; with no path
		// (-1) the server value alone is returned.
		int path = url.indexOf('/', url.indexOf("://") + 3);
		// Drops a trailing slash so joining with a path that starts with one does not double it.
		if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
		return path < 0 ? server : server + url.substring(path);
	}

	/**
	 * Newlines are removed before checking since they are not glyphs; a single missing glyph
	 * upper-cases the whole original text with German rules.
	 */
	public static String upperCaseIfMissingGlyphs(String text, Label.LabelStyle style) {
	    char[] chars = text.replace("\n", "").toCharArray();
	    for (char c : chars)
	        if (!style.font.getData().hasGlyph(c)) return text.toUpperCase(Locale.GERMAN);
	    return text;
	}


	public static int getDateKey() {
	    // Packs year and day of year into one int, e.g. day 45 of year Y gives Y*1000 + 45, so
	    // keys of one year stay in order.
	    return 1000*Calendar.getInstance().get(Calendar.YEAR) + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Groups digits in threes with dots from the right; e.g. 1234567 has length 7, takes the v > 6
	 * branch and yields 1.234.567, while up to three digits pass unchanged.
	 */
	public static String formatStringNumber(int number) {
		String numberString;
		StringBuilder ausgabeStringBuilder = new StringBuilder();

		numberString = String.valueOf(number);
        int v = numberString.length();
         if (v > 9) {
        	 ausgabeStringBuilder.append(numberString, 0, v - 9).append(".").
             append(numberString, v - 9, v - 6).append(".").
             append(numberString, v - 6, v - 3).append(".").
             append(numberString, v - 3, v);
         } else
            if (v > 6) {
                ausgabeStringBuilder.append(numberString, 0, v - 6).append(".").
                        append(numberString, v - 6, v - 3).append(".").
                        append(numberString, v - 3, v);
            } else
               if (v > 3) {
                   ausgabeStringBuilder.append(numberString, 0, v - 3).append(".").
                           append(numberString, v - 3, v);
               } else ausgabeStringBuilder.append(numberString);

         return ausgabeStringBuilder.toString();
     }

	public static <ACTORCLASS extends Actor> int getFreeActor(Array<ACTORCLASS> actorArray) {
        return getFreeActor(actorArray,actorArray.size);
    }

	/**
	 * Treats hidden actors as free for reuse and returns the index of the first one among the
	 * first count entries, or NO_INDEX.
	 */
	public static <ACTORCLASS extends Actor> int  getFreeActor(Array<ACTORCLASS> actorArray, int count) {
		int i;
		for (i = 0; i < count; i++)
			if (!actorArray.get(i).isVisible()) return i;
		return NO_INDEX;
	}

	public abstract AchievementsAbstract<?> getAchievements();

	public abstract AssetsAbstract getAssets();

	public abstract StylesAbstract getStyles();

	public abstract MessageStageAbstract getMessageBox();

	public abstract PrefsAbstract getPrefs();

	public abstract ScreenShotAbstract getScreenShot();

	public AdHandler getAdHandler() {
		return adHandler;
	}

	public CountryManager getCountryManager() {
		return countryManager;
	}

	public abstract AssetsSoundsAbstract getSounds();

	public abstract AssetsFontsAbstract getFonts();



	public abstract ButtonsAbstract getButtons();

	public HasiDebug getHasiDebug() {
		return debug;
	}

	public PurchasesAbstract getPurchases() {
		return purchases;
	}

	public LocalHighscores getLocalScores() {
		return localScores;
	}

	public abstract PositionsAbstract getPositions();

	public LanguagesManager getLocal() {
		return languages;
	}

	public void initClasses() {
		localScores = new LocalHighscores();
	}

	public String getStringCheck(String string) {
		return upperCaseIfMissingGlyphs(string, getFonts().getStandardTextStyle());
	}

	public final float getVolume() {
		return PrefsAbstract.maxAlpha;
	}

	public static void errorMessage(String message) {
		((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getHasiDebug().debugMessage(message);
	}

	/**
	 * Maps any angle into [0, 360): negatives are folded from 360, so -90 gives 270 and -360 gives
	 * 360, then 0 after the final modulo; 450 gives 90.
	 */
	public static float normalAbsoluteAngleDegrees(float angle) {
		float angleResult = angle >= 0 ? angle : 360 - (-angle % 360);
		return angleResult % 360;
	}

	public int getBannerAdHeight() {
		return getBannerAdHeight(0);
	}

	public boolean reedemOnlineCode(String code) {
		return false;
	}

	public abstract void changeOrientation(ScreenAbstract thisScreen, GameAbstract game, ScreenAbstract.SceneType sceneType);

	public abstract void resetMessageBox(GameAbstract game);

	/**
	 * Ad-free or trial users get no banner, so the height is 0; otherwise the banner is cast to
	 * the Android implementation and the size it creates for width is measured in pixels.
	 */
	public int getBannerAdHeight(float width) {
		if (!getPurchases().isAdfree() && !getPurchases().isTrial()) {
			AndroidAdBanner androidAdBanner = (AndroidAdBanner) getAdHandler().banner;
			return androidAdBanner.createAdSize(width).getHeightInPixels(androidAdBanner.activity);
		} else return 0;
	}

	// Looks up the version-specific key first, then falls back to the standard key
	public String getLocalString(String string) {
		String localString = "";
		if (string != null) {
			// Keys are lowercased with a fixed locale so lookups do not depend on the device
			// language.
			String key = string.toLowerCase(Locale.US);
			// A lookup that throws, such as for a missing key, is swallowed and leaves localString
			// empty, which sends the next block to the standard key; null input returns the empty
			// string.
			try {
				String version = gameVersion.toString().toLowerCase(Locale.GERMAN);
				localString = languages.bundle.format("magicalchemist." + version + "." + key);
			} catch (Exception e) {
			}
			if (localString.isEmpty()) {
				try {
					localString = languages.bundle.format("standard." + key);
				} catch (Exception e) {
				}
			}
		}
		return localString;
	}

	public void switchLanguage() {
        CountryManager cm = getCountryManager();
        // Anything other than USA becomes USA, and USA becomes DEU.
        if (cm.optionLanguage.equals("USA")) cm.optionLanguage="DEU";
        else cm.optionLanguage="USA";
		((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getLocal().init(cm.optionLanguage);
	}

	public String getLocalStringCheck(String string) {
		return getLocalStringCheck(string,getFonts().getStandardTextStyle());
	}

	public String getLocalStringCheck(String string, Label.LabelStyle textStyle) {
		String localString = getLocalString(string);
		return upperCaseIfMissingGlyphs(localString, textStyle);
	}

	public void getResolution(ScreenViewport viewport) {
		getAdHandler().setToPortrait();

		int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight(); //Systemauflösung

		// Insets are zeroed first so a platform other than iOS or Android keeps zero insets unless
		// the desktop call sets them.
		safeInsetTop=safeInsetBottom=safeInsetLeft=safeInsetRight=0;
		if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
			safeInsetTop=MathUtils.round(Gdx.graphics.getSafeInsetTop());
			safeInsetBottom=MathUtils.round(Gdx.graphics.getSafeInsetBottom());
			safeInsetLeft=MathUtils.round(Gdx.graphics.getSafeInsetLeft());
			safeInsetRight=MathUtils.round(Gdx.graphics.getSafeInsetRight());
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) getAdHandler().desktopSetSafeArea();

		screenWidth = width;
		screenHeight= height;
		logicalWidth = width;
		logicalHeight= height;
		safeWidth=width-safeInsetLeft-safeInsetRight;
		safeHeight=height-safeInsetBottom-safeInsetTop;
		landscape = logicalWidth > logicalHeight;
		float scale = 1;
		// Units per axis split the width into 36 and the height into 64, a 9:16 portrait grid; the
		// smaller of the two wins.
		int wide = logicalWidth / 36, high = logicalHeight / 64; //'global' Portrait - Cross-Format
		// In landscape the grid is applied to the rotated size, scaled by height/width, and the
		// logical size is swapped so layout works in portrait terms. Example 1920x1080: scale
		// 0.5625, wide and high 30, unitScale 16.875, unitWidth 1920/1080*16.875 = 30, aspectRatio
		// about 1.78; portrait 1080x1920 gives unitScale and unitWidth 30 and aspectRatio 1.
		if (landscape) {
			scale = (float) logicalHeight / logicalWidth;
			wide = logicalHeight /36;
			high = logicalWidth / 64;
			logicalWidth = height;
			logicalHeight = width;
		}
		unitScale = Math.min(wide, high) * scale;
		unitWidth = (landscape ? (float) screenWidth / screenHeight : 1) * unitScale;
		aspectRatio = unitWidth / unitScale;

		fontSizeBase = unitWidth/15;

		// Taken from the real, unswapped size.
		screenSize = Math.max(screenWidth, screenHeight);
		spacing = unitScale * 1.5f;
		knobSize = unitScale * 2;
		lineHeight = unitScale * 2;
		fontScale = 1;
		// The content spans the portrait-shaped logical area inside the safe insets.
		contentWidth = logicalWidth - safeInsetLeft - safeInsetRight;
		bottomMargin = safeInsetBottom + unitScale / 2;
		topMargin = safeInsetTop + unitScale / 2;

		// In the 1920x1080 example the logical width is 1080, so the offset is 960 - 540 = 420; in
		// portrait it is 0.
		viewOffset.set(screenWidth / 2f - logicalWidth / 2f, 0);

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			System.out.println("::::Desktop Resolution: "+screenWidth + " : "+ screenHeight);
		}
	}

	public void askForReview() {
		// Fires only once the counter passes 24 and the stop flag is unset; the counter is lowered
		// before the review request goes to the ad handler.
		if (PrefsAbstract.rvCount>24 && !PrefsAbstract.rsFlag) {
			PrefsAbstract.rvCount=10;//erst ab 34 wieder
			if(Gdx.app.getType() == Application.ApplicationType.iOS) {PrefsAbstract.rsFlag =true;}// bei iOS nur 1x
			getAdHandler().getReview();
		}
	}

	public String getStringVersion(String string) {
		return getStringVersion(string, null);
	}

	public String getStringVersion(String string, Label.LabelStyle textStyle) {
		// Text in the clear text style is never upper-cased; otherwise only the HALLOWEEN and
		// ANIMALKINGDOM versions upper-case it. The one-argument overload passes null as the
		// style.
		if (textStyle!=getFonts().getClearTextStyle()) {
			switch (gameVersion) {
				case HALLOWEEN:
				case ANIMALKINGDOM:
					string=string.toUpperCase(Locale.US);
					break;
			}
		}
		return string;
	}

	public int scrollToButtonPack(final int execAds, final int index, final int bgIndex, final ScrollPane scrollPane,
								   final ObjectMap<PurchasesAbstract.PurchaseOptions, Group> groups) {
		int scrollY=0;
		// Only one option is looked up, by priority execAds, then style index, then background
		// index; if all are negative it stays null and 0 is returned.
		PurchasesAbstract.PurchaseOptions option=null;
		if (execAds>-1) option = getPurchases().getPurchaseOption(PurchasesAbstract.PurchaseOptions.ADFREE.name());
		else if (index>-1) option=getPurchases().getPurchaseOptionStyle(index);
		else if (bgIndex>-1) option = getPurchases().getPurchaseOptionBackground(bgIndex);
		if (option!=null && groups.get(option)!=null) {
			// A headline-coloured, half-transparent rectangle goes behind the pack's group,
			// starting 2 units left of it with width screenWidth + 4 units and reaching half a
			// unit above and below.
			ExtendedImage blinkRect=new ExtendedImage(getAssets().getRegion("white"));
			Group group=groups.get(option);
			blinkRect.setColor(getAssets().getHeadlineColor());
			blinkRect.getColor().a=0.5f;
			blinkRect.setPosition(-unitScale * 2, -unitScale / 2);
			blinkRect.setSize(screenWidth-blinkRect.getX()*2,group.getHeight()+unitScale);
			group.addActor(blinkRect);
			blinkRect.toBack();
			// After a 0.5 s delay it pulses twice between alpha 0.25 and 0.6, 0.5 s each way, then
			// settles at 0.25, about 3.1 s in total.
			blinkRect.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.repeat(2, Actions.sequence(Actions.alpha(0.25f, 0.5f, Interpolation.sine), Actions.alpha(0.6f, 0.5f, Interpolation.sine))),
					Actions.alpha(0.25f, 0.6f, Interpolation.sine)));
			// Layout runs first so the group's y position is current before the scroll target is
			// computed.
			scrollPane.layout();
			// The target centres the group vertically in the pane; scrollTo receives one unit less
			// than the value returned.
			scrollY = MathUtils.round(
					groups.get(option).getY() - scrollPane.getHeight() / 2);
			scrollPane.scrollTo(0, scrollY - unitScale, 0, 0);
		}
		return scrollY;
	}

}
