/*
 * Holds the per-difficulty game settings: playfield grid size, a ladder of score thresholds and a
 * localized label. Two static ordered maps are filled once during class initialization, one for
 * the normal game mode and one for GRAVITY mode. The lookups pick a map by game mode, and GRAVITY
 * mode always answers with its NORMAL entry. Building the entries fetches localized strings
 * through the Singleton, so the Singleton must be able to supply them by the time this class is
 * first loaded.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Locale;

public class Difficulty {
	/** grid width and height of the playfield */
	public final GridPoint2 gridSize;
	/**
	 * Twelve ascending thresholds built by the constructor from one base value; index 0 is always
	 * 0.
	 */
	public final int[] scoreThresholds;
	public final String label;
	public final int levelIndex;
	public enum LEVEL {
		NORMAL, HARDER, EASY, KIDS;
	}
	public static OrderedMap<LEVEL, Difficulty> levels,gravityLevels;
	static {
		initLevels();
	}
	public static void initLevels() {
		levels = new OrderedMap<LEVEL, Difficulty>(4);
		// Arguments are level, index, grid width, grid height and base threshold; KIDS gets a 4x8
		// grid with base 1.
		levels.put(LEVEL.KIDS, new Difficulty(LEVEL.KIDS, 0, 4+0, 8, 1));
		levels.put(LEVEL.EASY, new Difficulty(LEVEL.EASY, 1, 6, 10, 2));
		levels.put(LEVEL.NORMAL, new Difficulty(LEVEL.NORMAL, 2, 6, 9, 3));
		levels.put(LEVEL.HARDER, new Difficulty(LEVEL.HARDER, 3, 5, 11, 6));

		gravityLevels = new OrderedMap<LEVEL, Difficulty>(4);
		// Every gravity level shares a 4x7 grid and differs only in its base threshold.
		gravityLevels.put(LEVEL.KIDS, new Difficulty(LEVEL.KIDS, 0, 4, 7, 1));
		gravityLevels.put(LEVEL.EASY, new Difficulty(LEVEL.EASY, 1, 4, 7, 2));
		gravityLevels.put(LEVEL.NORMAL, new Difficulty(LEVEL.NORMAL, 2, 4, 7, 3));
		gravityLevels.put(LEVEL.HARDER, new Difficulty(LEVEL.HARDER, 3, 4, 7, 6));
	}
	public static OrderedMap<LEVEL, Difficulty> getLevel(Singleton.GAMEMODE gameMode) {
		if (gameMode == Singleton.GAMEMODE.GRAVITY) {
			return gravityLevels;
		}
		return levels;
	}
	public static Difficulty getLevel(Difficulty.LEVEL level) {
		return getLevel(Singleton.gameMode, level);
	}
	public static Difficulty getLevel(Singleton.GAMEMODE gameMode, Difficulty.LEVEL level) {
		ObjectMap<LEVEL, Difficulty> levelData;
		if (gameMode == Singleton.GAMEMODE.GRAVITY) {
			levelData = gravityLevels;
			// The requested level is ignored here, so gravity play always uses the NORMAL
			// settings.
			level = Difficulty.LEVEL.NORMAL;
		} else {
			levelData = levels;
		}
		return levelData.get(level);
	}

	private Difficulty(LEVEL level, int levelIndex, int gridWidth, int gridHeight, int threshold1) {
		this.levelIndex = levelIndex;
		this.gridSize = new GridPoint2(gridWidth, gridHeight);
		this.scoreThresholds = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		this.label = Singleton.getInstance().getLocalString("difficultylabel_" + level.toString().toLowerCase(Locale.GERMAN));

		// generate score thresholds from the first threshold
		for (int i = 1; i < scoreThresholds.length - 1; i += 2) {
			scoreThresholds[i] = threshold1;
			scoreThresholds[i + 1] = threshold1 * 3;
			threshold1 *= 10;
		}

		scoreThresholds[scoreThresholds.length - 1] = threshold1;
	}

	public static Difficulty getCurrentData() {
		return getLevel(Singleton.getInstance().getPrefs().level);
	}

}
