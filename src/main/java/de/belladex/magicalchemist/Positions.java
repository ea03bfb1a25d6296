/*
 * Builds and caches the layout data for each difficulty level in both game modes, and answers
 * layout queries for the current level. init sets the shared button metrics and button area from
 * the screen and safe-inset values, then rebuilds a PositionsLevel for every level in both maps
 * and records the widest grid in maxSize. The getters without arguments pass the current level to
 * the ones that take a level, and getLevelPositions picks the map from Singleton.gameMode. init
 * must therefore run before any getter, or the lookups find nothing.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.PositionsAbstract;
import de.belladex.hasi.SingletonAbstract;

public class Positions extends PositionsAbstract {

    public Difficulty.LEVEL level;

    /**
     * Both maps are keyed by level and are filled only by init, one entry per Difficulty.LEVEL
     * value.
     */
    public final ObjectMap<Difficulty.LEVEL, PositionsLevel> normalLevels, gravityLevels;

    /**
     * Static, so it is shared by every instance: the bottom safe inset, plus the banner height in
     * portrait only; set in init.
     */
    public static float bottomOffset;
    /**
     * x is the largest right edge of any grid over all levels, both modes and both getRight flags;
     * y is that same grid's normalPos.y. getBannerAdPosition uses it in landscape.
     */
    public final Vector2 maxSize;
    public final Singleton singleton;

    public Positions() {
        singleton = Singleton.getInstance();
        maxSize = new Vector2();
        normalLevels = new ObjectMap<>(Difficulty.LEVEL.values().length);
        gravityLevels = new ObjectMap<>(Difficulty.LEVEL.values().length);
    }

    public final PositionsLevel getLevelPositions(Difficulty.LEVEL level) {
        // gameMode is read on every call, so switching modes changes every answer without a new
        // init.
        ObjectMap<Difficulty.LEVEL, PositionsLevel> levels = Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? gravityLevels : normalLevels;
        return levels.get(level);
    }


    public PositionsLevel.PosValueWithSize getBorder() {
        return getBorder(level);
    }


    public float getBorderTopNewObjectsGap() {
        return getLevelPositions(level).padding;
    }


    public PositionsLevel.PosValue getButtonsTop() {
        return getButtonsTop(level);
    }


    public PositionsLevel.PosValueWithSize getLabelScore() {
        return getLabelScore(level);
    }


    public PositionsLevel.PosValueWithSize getPhysicsBorderBottom() {
        return getPhysicsBorderBottom(level);
    }


    public PositionsLevel.PosValueWithSize getPhysicsBorderLeft() {
        return getPhysicsBorderLeft(level);
    }


    public PositionsLevel.PosValueWithSize getPhysicsBorderRight() {
        return getPhysicsBorderRight(level);
    }


    public PositionsLevel.PosValueWithSize getSidebar() {
        return getSidebar(level);
    }


    public PositionsLevel.PosValueWithSize getTopBar() {
        return getTopBar(level);
    }


    public float getZoomValue() {
        return getZoomValue(level);
    }

    @Override
    public void init() {
        // Button Settings
        ButtonsAbstract.buttonSize = SingletonAbstract.unitScale * 7f;
        ButtonsAbstract.buttonPadding = SingletonAbstract.unitScale * 1.5f;
        // In portrait the offset is size / 1.8; in landscape the next line replaces it with size /
        // 2 * aspectRatio.
        ButtonsAbstract.buttonOffset = ButtonsAbstract.buttonSize / 1.8f;
        ButtonsAbstract.buttonMargin = SingletonAbstract.unitScale * 2;

        // Querformat Korrektur für Tablets
        if (SingletonAbstract.landscape)
            ButtonsAbstract.buttonOffset = ButtonsAbstract.buttonSize / 2f * SingletonAbstract.aspectRatio;

        Rectangle r = ButtonsAbstract.buttonArea;
        // x centers the logical width on the screen and then shifts it right by the left inset and
        // the margin. The width drops both insets and 1.25 margins. Example: unitScale 10 gives
        // size 70, padding 15, margin 20, and a width cut by 25 plus the insets.
        r.set(
                SingletonAbstract.screenWidth / 2f - SingletonAbstract.logicalWidth / 2f + SingletonAbstract.safeInsetLeft + ButtonsAbstract.buttonMargin,
                SingletonAbstract.safeInsetBottom, // Buttons sitzen bündig auf der Navbar
                SingletonAbstract.logicalWidth - SingletonAbstract.safeInsetLeft - SingletonAbstract.safeInsetRight - (ButtonsAbstract.buttonMargin * 1.25f),
                SingletonAbstract.safeHeight
        );

        // The inner area is the button area narrowed by the padding; initLayout runs only after
        // all of these values are set.
        ButtonsAbstract.buttonInnerArea.set(0, 0, r.width - ButtonsAbstract.buttonPadding, r.height);
        ButtonsAbstract.initLayout();

        // The level survives later init calls; only the first call reads it from the prefs.
        if (level == null) level = singleton.getPrefs().level;

        // room for the banner ad in portrait
        bottomOffset = SingletonAbstract.safeInsetBottom + (SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight());

        // Each init replaces every PositionsLevel, and maxSize starts again from zero.
        normalLevels.clear();
        gravityLevels.clear();
        maxSize.setZero();

        // This loop variable hides the level field, which stays unchanged here.
        for (Difficulty.LEVEL level : Difficulty.LEVEL.values()) {
            normalLevels.put(level, new PositionsLevel(Singleton.GAMEMODE.NORMAL, level));
            gravityLevels.put(level, new PositionsLevel(Singleton.GAMEMODE.GRAVITY, level));

            //widest grid over all levels and modes
            if (normalLevels.get(level).grid.getRight(false) > maxSize.x)
                maxSize.set(
                        normalLevels.get(level).grid.getRight(false),
                        normalLevels.get(level).grid.normalPos.y);
            // Each check needs a strictly greater right edge, so on a tie the grid found first
            // keeps maxSize.
            if (normalLevels.get(level).grid.getRight(true) > maxSize.x)
                maxSize.set(
                        normalLevels.get(level).grid.getRight(true),
                        normalLevels.get(level).grid.normalPos.y);
            if (gravityLevels.get(level).grid.getRight(false) > maxSize.x)
                maxSize.set(
                        gravityLevels.get(level).grid.getRight(false),
                        gravityLevels.get(level).grid.normalPos.y);
            if (gravityLevels.get(level).grid.getRight(true) > maxSize.x)
                maxSize.set(
                        gravityLevels.get(level).grid.getRight(true),
                        gravityLevels.get(level).grid.normalPos.y);
        }

        //set local data
        for (Difficulty.LEVEL l : Difficulty.LEVEL.values()) {
            // Runs only after the loop above, so maxSize is complete when the hook sees each
            // level.
            localData(normalLevels.get(l));
            localData(gravityLevels.get(l));
        }

    }

    /**
     * A hook for subclasses; here it does nothing.
     */
    public void localData(PositionsLevel positionsLevel) {
    }

    public PositionsLevel.PosValueWithSize getBorder(Difficulty.LEVEL level) {
        return getLevelPositions(level).preview;
    }

    public PositionsLevel.PosValue getButtonsTop(Difficulty.LEVEL level) {
        return getLevelPositions(level).hudPos;
    }

    public PositionsLevel.PosValueWithSize getLabelScore(Difficulty.LEVEL level) {
        return getLevelPositions(level).header;
    }

    /**
     * Returns the level's rightButton entry.
     */
    public PositionsLevel.PosValueWithSize getPhysicsBorderBottom(Difficulty.LEVEL level) {
        return getLevelPositions(level).rightButton;
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderLeft(Difficulty.LEVEL level) {
        return getLevelPositions(level).cornerButton;
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderRight(Difficulty.LEVEL level) {
        return getLevelPositions(level).topButton;
    }

    public PositionsLevel.PosValueWithSize getSidebar(Difficulty.LEVEL level) {
        return getLevelPositions(level).topBar;
    }

    public PositionsLevel.PosValueWithSize getTopBar(Difficulty.LEVEL level) {
        return getLevelPositions(level).bottomBar;
    }

    public float getZoomValue(Difficulty.LEVEL level) {
        // With Prefs.zoom off, the zoom is 1 on every level, so object sizes stay unscaled.
        return Prefs.zoom ? getLevelPositions(level).ratio : 1f;
    }

    public void changeLevel(Difficulty.LEVEL levelNewGame) {
        // If the level is unchanged nothing is rebuilt; otherwise init redoes the button metrics
        // as well.
        if (level != levelNewGame) {
            level = levelNewGame;
            init();
        }

    }

    @Override
    public Rectangle getBannerAdPosition() {
        //BANNER
        Rectangle pos = super.getBannerAdPosition();
        // Only landscape moves the banner. It starts unitScale past the right edge of the centered
        // message box and above the widest grid, and it fills the space up to the right inset and
        // to 2.5 button offsets below the safe top. Portrait keeps the position from the
        // superclass.
        if (SingletonAbstract.landscape) {
            float halfW = SingletonAbstract.screenWidth / 2f;
            pos.setPosition(halfW + singleton.getMessageBox().messageWidth / 2f + SingletonAbstract.unitScale,
                    SingletonAbstract.safeInsetBottom + maxSize.y);
            pos.setSize(SingletonAbstract.screenWidth - SingletonAbstract.safeInsetRight - pos.x,
                    SingletonAbstract.safeHeight - pos.y - 2.5f * ButtonsAbstract.buttonOffset);
        }
        return pos;
    }


    public PositionsLevel.PosValueWithSize getHeadline() {
        return getLevelPositions(level).legend;
    }

    public float getObjectSize() {
        // The base object width times the zoom; e.g. 60 with zoom 1.2 gives 72.
        float size = getStdObj().normal().x * getZoomValue();
        return size;
    }


    public PositionsLevel.PosValueWithSize getPlayfield() {
        return getLevelPositions(level).grid;
    }

    public float getPlayfieldHeightMinusRows() {
        // Normal mode takes two object rows off the grid height, gravity mode takes none; e.g.
        // height 600 with objects of size 60 gives 480 in normal mode.
        int rows = (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) ? 0 : 2;
        return getPlayfield().size().y - getObjectSize() * rows;
    }


    public PositionsLevel.PosValueWithSize getPreviewObject(int select) {
        // select indexes the level's slots array directly, with no range check.
        return getLevelPositions(level).slots[select];
    }


    public PositionsLevel.PosValue getStdObj() {
        return getLevelPositions(level).board;
    }


    public PositionsLevel.PosValue getTopObjectMove() {
        return getLevelPositions(level).scrollOffset;
    }
}
