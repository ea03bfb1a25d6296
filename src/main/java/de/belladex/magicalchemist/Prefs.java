/*
 * Keeps the game's settings. The constructor sets defaults for the platform and game version.
 * loadSettings reads hint flags and an "opt" string of key=value entries. loadData restores both
 * playfields and the standard undo state, and saveData writes all of it back. Entries are
 * separated by "§", and each key saveData writes is read back by loadData or loadSettings, so
 * renaming a key on only one side loses that value on restore. pointsListStatus and zoom are
 * static, so every instance shares them and each constructor call resets them.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.UpdateMessages;

import java.util.Locale;

/**
 * load and save of modified settings
 */
public class Prefs extends PrefsAbstract {
    /**
     * Shared singleton through which playfields, purchases and language switching are reached.
     */
    public final Singleton singleton3;
    public static Sidebar.PointsListStatus pointsListStatus;
    public static boolean zoom;
    /**
     * Hint flags. OrderedMap keeps the constructor's insertion order, so saveData writes the true
     * entries in that order.
     */
    public final OrderedMap<HintsEntries, Boolean> hints;
    public boolean motion, boVisible;
    public Difficulty.LEVEL level;
    /** Set by the desktop test setup only. */
    public int presetNumber, languageIndex, presetIndex;

    public Prefs() {
        singleton3 = Singleton.getInstance();
        hints = new OrderedMap<>(10);
        this.prefsName = "p";
        motion = true;
        pointsListStatus = Sidebar.PointsListStatus.IMAGES_AND_POINTS;
        boVisible = true;
        zoom = false;
        level = Difficulty.LEVEL.NORMAL;
        // Every entry is put here, so hints.get never returns null. loadSettings only sets entries
        // to true, so an entry missing from saved data keeps the value given here.
        hints.put(HintsEntries.TUTORIAL, false);
        hints.put(HintsEntries.OPTIONS, false);
        hints.put(HintsEntries.CREDITS, false);
        hints.put(HintsEntries.ADS, false);
        hints.put(HintsEntries.STYLES, false);
        hints.put(HintsEntries.NEWGAME, false);
        hints.put(HintsEntries.SETCHANGE, false);
        hints.put(HintsEntries.DAILYREWARDUNDO, false);
        hints.put(HintsEntries.DIFFICULTYMESSAGE, false);
        hints.put(HintsEntries.ROTATION, false);
        hints.put(HintsEntries.THEREISANEWABO, false);
        hints.put(HintsEntries.FIRSTGRAVITYGAME, false);
        hints.put(HintsEntries.FIRSTSANDPAINTING, false);

        // On iOS ROTATION starts true, and since saveData stores every true entry, it is persisted
        // as set from the first save on.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            hints.put(HintsEntries.ROTATION, true);

        // Game-version defaults for inherited fields. Values read later from "opt" override them,
        // e.g. a saved "level=NORMAL" replaces KIDS for FORKIDS, and "background" replaces the
        // SPRINGTIME background index.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
            defaultAlpha = 0.4f;
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
            defaultAlpha = 0.4f;
            styleMap.put(StyleOptions.BACKGROUND, 2);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            defaultAlpha = 0.1f;
            level = Difficulty.LEVEL.KIDS;
            rewardPending = true;
            rsFlag = true;
        }
    }

    @Override
    public void loadData() {
        // Base data is loaded first, then the standard playfield, whose undoSystem is filled in
        // below.
        super.loadData();
        singleton3.getPlayfieldDataStd().load(readSettings("playfield"));
        final UndoSystem undoSystem = singleton3.getPlayfieldDataStd().undoSystem;
        final String undoData = readSettings("undodata");
        final String undoCounter = readSettings("undocounter");
        // Expected layout, as built by saveData: "preview=0:3#1:7§recent=true:true@state". This
        // gives savedState "state", previews 0→3 and 1→7, and recent true.
        if (!undoData.isEmpty()) {
            try {
                // the part after "@" is stored as it is
                String[] parts = undoData.split("@");
                if (parts.length > 1)
                    undoSystem.savedState = parts[1];
                String[] sections = parts[0].split("§");
                for (String section : sections) {
                    String[] keyValue = section.split("=");
                    // Sections without exactly one "=" are skipped, and pairs that do not split
                    // into two values on ":" are skipped as well.
                    if (keyValue.length == 2) {
                        String[] pairs = keyValue[1].split("#");
                        for (String pair : pairs) {
                            String[] values = pair.split(":");
                            if (values.length == 2) {
                                // recent is saved as "recent=X:X" so that it passes the two-value
                                // check; only the first value is read.
                                if (keyValue[0].equals("recent")) {
                                    undoSystem.recent = Boolean.parseBoolean(values[0]);
                                } else {
                                    // A non-number throws and jumps to the catch, which abandons
                                    // the rest of the string while keeping the entries parsed
                                    // before it. Numeric pairs under keys other than preview are
                                    // parsed but not stored.
                                    int key = Integer.parseInt(values[0]);
                                    int value = Integer.parseInt(values[1]);
                                    if (keyValue[0].equals("preview"))
                                        undoSystem.previews.put(key, value);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SingletonAbstract.errorMessage("loadundo");
            }
        }
        // If the counter cannot be parsed, the error is reported and the counter keeps its current
        // value.
        if (!undoCounter.isEmpty()) {
            try {
                undoSystem.counter = Integer.parseInt(undoCounter);
            } catch (Exception e) {
                SingletonAbstract.errorMessage("loadundocounter");
            }
        }
        // The gravity playfield and its undo system each parse their own saved strings.
        singleton3.getPlayfieldDataGravity().load(readSettings("playfieldgravity"));
        singleton3.getPlayfieldDataGravity().undoSystem.load(readSettings("undodatagravity"));

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Any value other than -1 grants ADFREE and every option whose name starts with STYLE
            // or BACKGROUND, so options of those kinds added to the enum are included
            // automatically.
            if (SingletonAbstract.doNotUseBecauseOfPerformance != -1) {
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ADFREE, true);
                for (PurchasesAbstract.PurchaseOptions unlockoption : PurchasesAbstract.PurchaseOptions.values()) {
                    if (unlockoption.toString().startsWith("STYLE") || unlockoption.toString().startsWith("BACKGROUND"))
                        singleton3.getPurchases().setPurchase(unlockoption, true);
                }
            } else {
                // desktop test setup
                styleMap.put(StyleOptions.IMAGO, 4);
                styleMap.put(StyleOptions.BACKGROUND, 4);
                text = "Kito\ud83d\ude02\u2764\ufe0f\u2622\ufe0f";
                level = Difficulty.LEVEL.NORMAL;
                presetNumber = 5;
                languageIndex = 1;
                singleton3.switchLanguage();
                presetIndex = 1;
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ADFREE, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ABO, false);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR, false);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE1, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE2, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE3, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE4, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE5, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE6, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE7, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE8, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND1, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND2, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND3, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND4, true);
                singleton3.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND5, true);
                // These values are applied after the saved data was read, so they override it,
                // e.g. the undo counter is always 20 here.
                singleton3.getPlayfieldDataStd().undoSystem.counter = 20;
                singleton3.getPlayfieldDataStd().prepareTest(true);
                singleton3.getPlayfieldDataGravity().setTest1();
            }
        }
    }

    @Override
    public final void loadSettings() {
        // Base settings are read first, then the hint flags.
        super.loadSettings();
        final String stringFromSettings = readSettings("hintsdata");
        if (!stringFromSettings.isEmpty()) {
            // Hints are saved as names each followed by "§", e.g. "TUTORIAL§ADS§". split drops the
            // trailing empty string, so two names are set true.
            String[] split = stringFromSettings.split("§");
            if (split.length > 0) {
                try {
                    for (final String loopString : split) {
                        try {
                            // An unknown name makes valueOf throw. It is reported, and the loop
                            // continues with the next name.
                            hints.put(HintsEntries.valueOf(loopString), true);
                        } catch (Exception e1) {
                            SingletonAbstract.errorMessage("LOADINGHINTS: " + loopString);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
        // Unboxing is safe because the constructor always puts TUTORIAL. While that hint is unset,
        // the new-style and new-background messages are both checked.
        if (!hints.get(HintsEntries.TUTORIAL)) {
            updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, true);
            updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, true);
        }
        final String s = readSettings("opt");
        if (!s.isEmpty()) {
            final String[] optionEntries = s.split("§");
            String[] entries;
            for (int count = (entries = optionEntries).length, j = 0; j < count; ++j) {
                final String entry = entries[j];
                // An entry without a value, e.g. "playername=", splits into one element, so
                // keyValue[1] throws and the catch leaves that setting unchanged. Bad numbers and
                // unknown enum names are handled the same way.
                final String[] keyValue = entry.split("=");
                try {
                    // Keys are lowercased with Locale.US, so matching does not depend on the
                    // device locale. Unknown keys match no case and are ignored.
                    switch (keyValue[0].toLowerCase(Locale.US)) {
                        case "pointsliststatus":
                            pointsListStatus = Sidebar.PointsListStatus.valueOf(keyValue[1]);
                            break;
                        case "bovisible":
                            this.boVisible = Boolean.parseBoolean(keyValue[1]);
                            break;
                        case "motion":
                            this.motion = Boolean.parseBoolean(keyValue[1]);
                            break;
                        case "zoom":
                            zoom = Boolean.parseBoolean(keyValue[1]);
                            break;
                        case "playername":
                            text = keyValue[1];
                            break;
                        case "musicvolume":
                            defaultAlpha = Float.parseFloat(keyValue[1]);
                            break;
                        case "effectvolume":
                            maxAlpha = Float.parseFloat(keyValue[1]);
                            break;
                        case "musicchoice":
                            initialState = Integer.parseInt(keyValue[1]);
                            break;
                        case "level":
                            this.level = Difficulty.LEVEL.valueOf(keyValue[1]);
                            break;
                        case "lockscreen":
                            tutorialDone = Boolean.parseBoolean(keyValue[1]);
                            break;
                        case "style":
                            styleMap.put(PrefsAbstract.StyleOptions.IMAGO, Integer.parseInt(keyValue[1]));
                            break;
                        case "background":
                            styleMap.put(PrefsAbstract.StyleOptions.BACKGROUND, Integer.parseInt(keyValue[1]));
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        }
        // Runs after the style and background indices have been read from "opt".
        singleton3.getPurchases().checkStylePurchases();
    }

    @Override
    public boolean saveData() {
        // If the base save fails, this class writes nothing and returns false.
        if (!super.saveData())
            return false;
        // These key names are the lowercase ones that loadSettings matches.
        final String savedString = "style=" + styleMap.get(StyleOptions.IMAGO) + "§" + "background=" + styleMap.get(StyleOptions.BACKGROUND) + "§" + "level=" + level + "§" + "motion=" + this.motion + "§" + "bovisible=" + this.boVisible + "§" + "playername=" + text +
                "§" + "pointsliststatus=" + pointsListStatus + "§" + "zoom=" + zoom + "§" + "musicvolume=" + defaultAlpha + "§" + "effectvolume=" + maxAlpha + "§" + "musicchoice=" + initialState +
                "§" + "lockscreen=" + tutorialDone;
        final StringBuilder hintsSaveStringBuilder = new StringBuilder();
        // Only hints that are true are written, each followed by "§".
        for (final HintsEntries option : hints.orderedKeys()) {
            if (hints.get(option)) {
                hintsSaveStringBuilder.append(option).append("§");
            }
        }
        putEncrypted("hintsdata", hintsSaveStringBuilder.toString());
        putEncrypted("opt", savedString);
        putEncrypted("undocounter", String.valueOf(singleton3.getPlayfieldDataStd().undoSystem.counter));
        putEncrypted("playfield", singleton3.getPlayfieldDataStd().buildSaveString());
        final UndoSystem undoSystem = singleton3.getPlayfieldDataStd().undoSystem;
        final StringBuilder undoBuilder = undoSystem.saveBuilder;
        // saveBuilder is reused on each save, so it is cleared first to avoid appending to the
        // previous content.
        undoBuilder.setLength(0);
        // Builds e.g. "preview=0:3#1:7§recent=true:true@state", the layout loadData parses. recent
        // is written twice to fill the two-value pair that the loader requires.
        undoBuilder.append("preview=").append("0:").append(undoSystem.previews.get(0)).append("#1:").append(undoSystem.previews.get(1))
                .append("§recent=").append(undoSystem.recent).append(":").append(undoSystem.recent).append("@").append(undoSystem.savedState);
        putEncrypted("undodata", undoBuilder.toString());
        putEncrypted("playfieldgravity", singleton3.getPlayfieldDataGravity().getSaveString());
        putEncrypted("undodatagravity", singleton3.getPlayfieldDataGravity().undoSystem.getSaveString());
        preferences.flush();
        preferences.flush();
        return true;
    }

    /**
     * Constant names are stored as they are in "hintsdata", so renaming a constant makes its saved
     * hint fail valueOf on load.
     */
    public enum HintsEntries {
        TUTORIAL, OPTIONS, CREDITS, ADS, STYLES, NEWGAME, SETCHANGE, DAILYREWARDUNDO, DIFFICULTYMESSAGE, ROTATION, THEREISANEWABO, FIRSTGRAVITYGAME, FIRSTSANDPAINTING
    }
}
