package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.SingletonAbstract;

/**
 * Holds the playfield state (score, forms, fusions), saves it to and loads it from a string.
 */
public class PlayfieldData implements PlayfieldDataInterface {
    public final Singleton singleton;

    //StringBuilder for the save string
    public final StringBuilder builder;
    public int score, maxform;
    public final GridPoint2 gridSize;

    public final IntMap<Integer> playfield, current, preview;
    public final IntMap<Integer> fusions;
    /**
     * Forms handed out by createForm before any random one, lowest key first: presetObjects, then
     * presetObjectLevels (the tutorial's first pairs).
     */
    public final IntMap<Integer> presetObjects, presetObjectLevels;

    public final UndoSystem undoSystem;


    //Constructor
    public PlayfieldData() {
        singleton = Singleton.getInstance();
        builder = new StringBuilder();
        current = new IntMap<>(2);
        preview = new IntMap<>(2);
        playfield = new IntMap<>(54);
        undoSystem = new UndoSystem();
        gridSize = new GridPoint2();
        fusions = new IntMap<>(12);
        presetObjects = new IntMap<>(2);
        presetObjectLevels = new IntMap<>(2);
    }

    //sets the difficulty and resets the playfield
    public final void setDifficulty(Difficulty.LEVEL designLevel) {
        singleton.getPrefs().level = designLevel;
        initDefaults();
    }


    public final void reset(boolean cleanUndo) {
        Difficulty props = Difficulty.getCurrentData();

        gridSize.set(props.gridSize);

        score = 0;
        maxform = 1;
        playfield.clear();
        current.clear();
        preview.clear();
        fusions.clear();
        if (cleanUndo) undoSystem.reset();
    }

    /**
     * Picks the next random form, depending on the difficulty set in the preferences
     */
    public final int pickRandomForm(int maxPlayfieldValue) {
        // 1. Sonderregel für PC/Desktop
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return maxform;
        }

        // 2. Dynamischer Schwierigkeitsfaktor
        int difficulty = Math.max(maxPlayfieldValue, 3);

        // MIN: Kids beginnen 5 unter dem Maximum, sonst bei 1.
        int minForm;
        // Kids start near the top: with maxPlayfieldValue 9 the range is 4..8; the clamp keeps
        // minForm at least 1.
        if (singleton.getPrefs().level == Difficulty.LEVEL.KIDS) {
            minForm = MathUtils.clamp(maxPlayfieldValue - 5, 1, difficulty);
        } else {
            minForm = 1;
        }

        // MAX: Hier wird die Obergrenze gesteuert.
        int maxForm = difficulty - 1;

        // Solange Fusion 2 fehlt: liegt irgendwo eine 2, kommt eine 1
        if (!getFusion(2)) {
            boolean trapDeath = false;
            int countTwos = 0;

            // Assumes playfield keys run 0..size-1; a missing key returns null and unboxing it
            // would throw.
            for (int i = 0; i < playfield.size; i++) {
                if (playfield.get(i) == 2) countTwos++;
            }
            // current and preview are checked only at keys 0 and 1, the two slots isCleared
            // requires.
            for (int i = 0; i < 2; i++) {
                if (current.containsKey(i) && current.get(i) == 2) countTwos++;
                if (preview.containsKey(i) && preview.get(i) == 2) countTwos++;
            }
            if (countTwos > 0) trapDeath = true;

            if (trapDeath) return 1;
        }

        // Sonst zufällig zwischen min und max
        return MathUtils.random(minForm, maxForm);
    }

    /**
     * Next form for a new or preview slot: a preset form while any is left, else a random one.
     */
    public final int createForm(int maxPlayfieldValue) {
        IntMap<Integer> presets = presetObjects.size > 0 ? presetObjects : presetObjectLevels;
        if (presets.size == 0) return pickRandomForm(maxPlayfieldValue);
        int key = Integer.MAX_VALUE;
        for (IntMap.Keys keys = presets.keys(); keys.hasNext; ) key = Math.min(key, keys.next());
        return presets.remove(key);
    }

    /**
     * Represent playfield in string
     */
    public final String buildSaveString() {
        //make copies of playfield, current, preview and fusions
        IntMap<Integer> playfieldCopy = new IntMap<>(playfield),
                previewCopy = new IntMap<>(preview),
                currentCopy = new IntMap<>(current),
                fusionsCopy = new IntMap<>(fusions);
        // Reuses the shared builder, so the returned String must be taken before the next call.
        final StringBuilder safeBuilder = builder;
        //clear builder
        safeBuilder.setLength(0);
        //build string
        safeBuilder.append("score=").append(score).append(':').append(score).append("§maxform=").append(maxform).append(':').append(maxform).append("§playfield=");
        // Each map is written as key:value pairs ending in '#', sections split by '§', matching
        // the split order in load.
        for (IntMap.Entry<Integer> e : playfieldCopy)
            safeBuilder.append(e.key).append(':').append(e.value).append('#');
        safeBuilder.append("§preview=");
        for (IntMap.Entry<Integer> e : previewCopy)
            safeBuilder.append(e.key).append(':').append(e.value).append('#');
        safeBuilder.append("§current=");
        for (IntMap.Entry<Integer> e : currentCopy)
            safeBuilder.append(e.key).append(':').append(e.value).append('#');
        safeBuilder.append("§fusions=");
        for (IntMap.Entry<Integer> e : fusionsCopy)
            safeBuilder.append(e.key).append(':').append(e.value).append('#');
        return safeBuilder.toString();
    }

    /**
     * Initialize values
     */
    public final void initDefaults() {
        reset(true);
        // Fusion 0 acts as a marker that the fusion list was filled; without it every form up to
        // maxform is marked.
        if (!getFusion(0)) {
            //set fusions up to maxform
            for (int i = 0; i < maxform; ++i) {
                setFusion(i + 1);
            }
        }
        //set fusions for starting forms
        setFusion(0);
        setFusion(1);

    }

    /**
     * Load saved record
     */
    public void load(String csv) {
        // Clears everything first so a failed or partial parse leaves defaults rather than mixed
        // state.
        reset(true);
        if (!csv.isEmpty()) {
            try {
                String[] core = csv.split("§");
                for (String c : core) {
                    String[] main = c.split("=");
                    // Sections without exactly one '=' are skipped, so unknown or broken sections
                    // do not abort loading.
                    if (main.length != 2) continue;
                    //second array
                    String[] sub = main[1].split("#");
                    //third array
                    for (String s : sub) {
                        String[] value = s.split(":");
                        if (value.length != 2) continue;

                        int key = Integer.parseInt(value[0]);
                        int val = Integer.parseInt(value[1]);

                        IntMap<Integer> i = null;
                        switch (main[0]) {
                            case "score":
                                // Only the key half is used; abs keeps a saved negative score from
                                // loading as negative.
                                score = Math.abs(key);
                                break;
                            case "playfield":
                                i = playfield;
                                break;
                            case "current":
                                i = current;
                                break;
                            case "preview":
                                i = preview;
                                break;
                            case "maxform":
                                maxform = key;
                                break;
                            case "fusions":
                                // Any fusions entry sets the marker, so the fill-up below is
                                // skipped for saves that carry fusions.
                                setFusion(0);
                                i = fusions;
                        }
                        if (i != null) i.put(key, val);
                    }
                }
                //fill fusions if the first one is not set
                if (!getFusion(0)) {
                    for (int i = 0; i < maxform; ++i) {
                        setFusion(i + 1);
                    }
                }
                setFusion(0);
                setFusion(1);
            } catch (Exception e) {
                SingletonAbstract.errorMessage("ERROR: loadplayfield");
            }
        }
        // Re-initialises to defaults when the loaded maps do not match the grid or the two
        // preview/current slots.
        isPlayfieldEmpty(); //To be sure to have all needed values
    }

    /**
     * alchemistGrade must be at least 1 and within scoreThresholds; newFusions 2 or fewer gives
     * zero or negative points.
     */
    public int addScore(int alchemistGrade, int newFusions) {
        final Difficulty props = Difficulty.getCurrentData();
        // Example: threshold 50 with 5 new fusions adds 50 * 3 = 150.
        int addscore = props.scoreThresholds[alchemistGrade - 1] * (newFusions - 2);
        // Saturates at Integer.MAX_VALUE instead of wrapping to negative.
        score = (addscore <= 0 || (Integer.MAX_VALUE - addscore) >= score) ? score + addscore : Integer.MAX_VALUE;
        singleton.getAchievements().set(Achievements.REQUIREMENTLOCAL.POINTS, addscore);

        return addscore;
    }

    /**
     * Resets to defaults if the map sizes don't fit the grid,
     * then checks whether the playfield holds no object.
     *
     * @return true if cleared
     */
    public final boolean isPlayfieldEmpty() {
        // A save from another grid size or a damaged one fails this check and is replaced by
        // defaults.
        if (playfield.size != gridSize.x * gridSize.y
                || preview.size != 2
                || current.size != 2
        ) initDefaults();

        // Any cell with a positive form means the field is not cleared; 0 counts as empty.
        for (int i = 0; i < playfield.size; ++i)
            if (playfield.get(i) > 0) return false;

        return true;
    }

    //true if the fusion is set
    public boolean getFusion(int x) {
        // A fusion counts only when stored as 1; a missing key is false.
        return (fusions.containsKey(x) && fusions.get(x) == 1);
    }

    @Override
    public void setFusion(int x) {
        fusions.put(x, 1);
    }

    @Override //to be able to access fusion arrays
    public IntMap<Integer> getFusionArray() {
        return fusions;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public int getMaxform() {
        return maxform;
    }

    @Override
    public int[] getAlchemistScores() {
        final Difficulty props = Difficulty.getCurrentData();
        return props.scoreThresholds;
    }

    public int getRandomForm() {
        return pickRandomForm(maxform);
    }

    /**
     * Writes the game to the prefs; a game that is no longer running is stored with an empty
     * board.
     */
    public final void saveData(boolean gameRunning) {
        setGameRunning(gameRunning);
        singleton.getPrefs().saveData();
    }

    /**
     * A finished game leaves an empty board behind, so it cannot be continued; score, forms and
     * the undo state stay for the score check and its undo.
     */
    public final void setGameRunning(boolean gameRunning) {
        if (gameRunning) return;
        for (int i = 0; i < playfield.size; i++) playfield.put(i, 0);
    }

    /**
     * Desktop test setup: the three bottom rows hold forms 1 to 9 in turn, maxform is 10; with
     * allFusions every form up to maxform counts as found.
     */
    public final void prepareTest(boolean allFusions) {
        initDefaults();
        maxform = 10;
        for (int i = 0; i < gridSize.x * gridSize.y; i++)
            playfield.put(i, i < gridSize.x * 3 ? i % 9 + 1 : 0);
        for (int i = 0; i < 2; i++) {
            current.put(i, pickRandomForm(maxform));
            preview.put(i, pickRandomForm(maxform));
        }
        if (allFusions)
            for (int i = 0; i <= maxform; i++) setFusion(i);
    }
}
