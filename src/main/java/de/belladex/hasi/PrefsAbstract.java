/*
 * Loads and saves game settings through a libGDX Preferences store named by prefsName. loadData
 * opens the store, then loads purchases, settings, scores, localisation and achievements in that
 * order, and finally sets loaded. saveData refuses to write until loaded is true, so loading must
 * come first. Values are written with putEncrypted and read back through readSettings, which on
 * non-desktop platforms strips 15 characters from each end and Base64-decodes the rest. Most
 * counters and flags are static, so all instances share them and every constructor call resets
 * them.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

/**get/save game prefs and settings*/
public abstract class PrefsAbstract {

    // coded in each game with prefs name
    public final SingletonAbstract singleton;
    /**
     * Name of the Preferences store opened in loadData; the constructor leaves it null, so it must
     * be set before loadData runs.
     */
    public String prefsName;

    public enum StyleOptions {IMAGO, BACKGROUND};
    public static float defaultAlpha, maxAlpha;
    public static ObjectMap<StyleOptions, Integer> styleMap;
    public static int initialState;
    public final UpdateMessages updateMessages;
    /**
     * Subscription expiry compared with TimeUtils.millis() in checkAboExpiring; 0 means nothing
     * stored and 1 marks a pending restore check.
     */
    public long aboExpire;
    /**
     * Counters persisted together under the "counter" key; dailyReward holds the last date key for
     * which a daily bonus was granted.
     */
    public static int adCount,ncCount, boCount, trCount, rvCount, dailyReward;
    public static boolean rsFlag, tutorialDone, rewardPending, adShown;
    public static String text;
    public Preferences preferences;
    /**
     * Set only at the end of loadData, so saveData cannot overwrite stored data with defaults
     * before it has been read.
     */
    public boolean loaded;

    public PrefsAbstract() {
        // Requires the application listener to be a GameAbstract whose singleton already exists;
        // otherwise the cast fails during construction.
        singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
        defaultAlpha = 0.5f;
        maxAlpha = 0.9f;
        styleMap = new ObjectMap<>(2);
        styleMap.put(StyleOptions.IMAGO,0);
        styleMap.put(StyleOptions.BACKGROUND,0);
        initialState = 1;
        adCount = 0;
        ncCount = 0;
        dailyReward = 0;
        boCount = 0;
        rvCount = 0;
        rsFlag = false;
        tutorialDone = false;
        aboExpire = 0;
        rewardPending = false;
        adShown = false;
        trCount = 0;
        updateMessages = new UpdateMessages();
        text = "";
        loaded = false;
    }

    /**
     * loadSettings uses ASK_CONSENT (2) and SHOW_COLLAPS_BANNER (4) to clamp a loaded adCount.
     */
    public enum ADCONDS {
        RESET(4),
        SHOW_BANNER(0),
        ASK_CONSENT(2),
        SHOW_COLLAPS_BANNER(4),
        SHOW_INTERSTIAL(4),
        ;

        public final int threshold;

        ADCONDS(int t) {
            threshold = t;
        }
    }

    /**
     * read highscores
     */
    public String readSettingsHighscores() {
        return readSettings("highscores");
    }

    public String readSettingsHighscoresGravity() {
        return readSettings("highscoresgravity");
    }

    /**
     * store highscores, already encrypted by the caller
     */
    public void setSettingsHighscores(String data) {
        preferences.putString("highscores", data);
    }

    public void setSettingsHighscoresGravity(String data) {
        preferences.putString("highscoresgravity", data);
    }

    public void loadSettings() {

        // Stored as language§country; a value that does not split into exactly two parts, e.g.
        // "de" alone, is ignored and the country manager keeps its current options.
        String data = readSettings("language");
        if (!data.isEmpty()) {
            String[] value = data.split("§");
            if (value.length == 2) {
                singleton.getCountryManager().setOptions(value[0], value[1]);
            }
        }
        data = readSettings("update");
        if (!data.isEmpty()) {
            updateMessages.init(data);
        }
        data = readSettings("nice");
        // Passed on even when empty, so the purchases object decides what an empty string means.
        singleton.getPurchases().load(data);

        data = readSettings("daily");
        if (!data.isEmpty()) {
            try {
                dailyReward = Integer.parseInt(data);
            } catch (Exception ignored) {}
        }
        // Also reached when the entry is missing or not a number; starting at today's date key
        // means checkDailyReward grants nothing until the key grows.
        if (dailyReward == 0) {
            dailyReward = SingletonAbstract.getDateKey();
        }

        // legacy abocheck entry: mark the abo for a restore check
        data = readSettings("abocheck");
        if (!data.isEmpty()) {
            if (singleton.getPurchases().isAboBought()) {
                aboExpire = 1;
            }
            // Removed and flushed at once, but saveData writes this key again with the aboExpire
            // value, so a later load sees it anew.
            preferences.remove("abocheck");
            preferences.flush();
        }

        // Read after the abocheck step, so a stored expiry replaces the 1 set there; a non-numeric
        // value leaves the earlier value in place.
        data = readSettings("aboexpire");
        if (!data.isEmpty()) {
            try {
                aboExpire = Long.parseLong(data);
            } catch (Exception ignored) {}
        }

        // Entries look like "ad=3§tr=1§rs=true", which sets adCount 3, trCount 1 and rsFlag true;
        // unknown names, entries without "=" and unparsable values are each skipped on their own.
        data = readSettings("counter");
        if (!data.isEmpty()) {
            String[] all = data.split("§");
            for (String s: all) {
                String[] count = s.split("=");
                if (count.length > 1) {
                    try {
                        switch (count[0]) {
                            case "ad":
                                adCount = Integer.parseInt(count[1]);
                                break;
                            case "tr":
                                trCount = Integer.parseInt(count[1]);
                                break;
                            case "bo":
                                boCount = Integer.parseInt(count[1]);
                                break;
                            case "rv":
                                rvCount = Integer.parseInt(count[1]);
                                break;
                            case "nc":
                                ncCount = Integer.parseInt(count[1]);
                                break;
                            case "rs":
                                rsFlag = Boolean.parseBoolean(count[1]);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ignored) { }
                }
            }
            // With ad=3, 3 >= 2, so adCount becomes 4; loaded counts of 0 or 1 stay as read.
            if (adCount >= ADCONDS.ASK_CONSENT.threshold) {
                adCount = ADCONDS.SHOW_COLLAPS_BANNER.threshold;
            }
        }
    }

    public final void putEncrypted(String key, String data) {
        preferences.putString(key, VerySimpleCrypt.encrypt(data));
    }

    /**
     * Purchases are initialised before loadSettings hands them their saved string, and
     * localisation starts only after loadSettings has set the language options.
     */
    public void loadData() {
        preferences = Gdx.app.getPreferences(prefsName);
        singleton.getPurchases().init();
        loadSettings();
        singleton.getLocalScores().load();
        singleton.getLocal().init(singleton.getCountryManager().getOptionLanguage());
        String data = readSettings("crowns");
        singleton.getAchievements().load(data);
        loaded = true;
    }

    public final String readSettings(String key) {
        String data;
        String value = preferences.getString(key);
        // On desktop the stored string is returned unchanged.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            data = "";
            if (!value.isEmpty()) {
                try {
                    // Any exception while cutting or decoding yields an empty string; a value
                    // shorter than 30 characters always ends there.
                    data = Base64Coder.decodeString(value.substring(15, value.length() - 15));
                } catch (Exception ignored) {
                    data = "";
                }
            }
        } else {
            data = value;
        }
        return data;
    }

    /**
     * Returns false and writes nothing before loadData has finished; otherwise it puts every
     * section and returns true.
     */
    public boolean saveData() {
        if (!loaded) {
            return false;
        }
        singleton.getLocalScores().save();
        putEncrypted("language", singleton.getCountryManager().getOptionLanguage() + "§" + singleton.getCountryManager().getOptionCountry());
        putEncrypted("nice", singleton.getPurchases().getSaveString());
        putEncrypted("update", updateMessages.getData());
        putEncrypted("daily", "" + dailyReward);
        putEncrypted("aboexpire", "" + aboExpire);
        putEncrypted("abocheck", "" + aboExpire);
        // Same name=value layout, joined by §, that loadSettings parses.
        String data = "ad=" + adCount + "§tr=" + trCount + "§bo=" + boCount +
                "§rv=" + rvCount + "§nc=" + ncCount + "§rs=" + rsFlag;
        putEncrypted("counter", data);
        putEncrypted("crowns", singleton.getAchievements().getFullStringToSave());
        return true;
    }

    /**
     * Grants at most one bonus per date key: if the stored key is older than today's, it is
     * advanced and true is returned, and further calls on the same date return false.
     */
    public boolean checkDailyReward() {
        boolean bonus = false;
        if (SingletonAbstract.getDateKey() > dailyReward) {
            dailyReward = SingletonAbstract.getDateKey();
            bonus = true;
        }
        return bonus;
    }

    /**
     * If aboExpire is 1 outside iOS, restorePurchases is called first. A bought abo whose expiry
     * has passed then loses both abo options and the purchase screen is shown, with true returned.
     * With aboExpire 0 or 1, this second step fires at once for a bought abo, because the current
     * time exceeds both.
     */
    public boolean checkAboExpiring() {
        if (singleton.getPurchases().isAboBought() && aboExpire == 1 && Gdx.app.getType() != Application.ApplicationType.iOS) {
            singleton.getPurchases().restorePurchases();
        }
        if (singleton.getPurchases().isAboBought() && TimeUtils.millis() > aboExpire) {
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ABO,false);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR,false);
            ScreenPurchaseAbstract.aboExpired = true;
            ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
            return true;
        }
        return false;
    }
}
