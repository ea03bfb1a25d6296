/*
 * Computes the screen layout of one level for a given game mode and difficulty, keeping a normal
 * and a zoomed variant of every position and size. PosValue pairs two position vectors, and
 * PosValueWithSize adds two size vectors; pos() and size() choose between them from Prefs.zoom.
 * The constructor does all the work in one pass. It first derives the board cell size, then the
 * zoom ratio, then the bars, grid and preview, and finally the header, slots, HUD, scroll offset
 * and legend. Each later element reads coordinates fixed by earlier ones, so the order of steps
 * matters. Screen metrics come from the static fields of SingletonAbstract.
 */
package de.belladex.magicalchemist;

import static de.belladex.hasi.SingletonAbstract.GameVersions.SPRINGTIME;
import static de.belladex.hasi.SingletonAbstract.gameVersion;
import static de.belladex.hasi.SingletonAbstract.landscape;
import static de.belladex.hasi.SingletonAbstract.logicalWidth;
import static de.belladex.hasi.SingletonAbstract.safeHeight;
import static de.belladex.hasi.SingletonAbstract.safeInsetTop;
import static de.belladex.hasi.SingletonAbstract.screenHeight;
import static de.belladex.hasi.SingletonAbstract.screenWidth;
import static de.belladex.hasi.SingletonAbstract.unitScale;
import static de.belladex.magicalchemist.Singleton.GAMEMODE.GRAVITY;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.magicalchemist.Singleton.GAMEMODE;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;
import app.util.ActorLayout;

public class PositionsLevel {
    /**
     * Holds a normal and a zoomed position; both start at the origin unless a constructor sets
     * them.
     */
    static public class PosValue {
        public final Vector2 normalPos = new Vector2();
        public final Vector2 zoomedPos = new Vector2();

        public PosValue() {
        }

        public PosValue(float x, float y) {
            setPos(x, y);
        }

        /**
         * Chooses between the two vectors using the current Prefs.zoom, so the result can change
         * between calls.
         */
        public Vector2 pos() {
            return pos(Prefs.zoom);
        }

        public Vector2 normal() {
            return normalPos;
        }

        public Vector2 pos(boolean zoom) {
            return zoom ? zoomedPos : normalPos;
        }

        /**
         * Overwrites the zoomed vector as well, so any setPosZoom call must come after this to
         * survive.
         */
        public void setPos(float x, float y) {
            normalPos.set(x, y);
            zoomedPos.set(x, y);
        }

        public void setPosZoom(float x, float y) {
            zoomedPos.set(x, y);
        }
    }

    /**
     * Adds a normal and a zoomed size that setSize keeps equal; callers that need a scaled zoomed
     * size must set zoomedSize directly.
     */
    static public class PosValueWithSize extends PosValue {
        public final Vector2 normalSize = new Vector2();
        public final Vector2 zoomedSize = new Vector2();

        public PosValueWithSize() {
        }

        public PosValueWithSize(float x, float y) {
            super(x, y);
        }

        public PosValueWithSize(float x, float y, float w, float h) {
            super(x, y);
            setSize(w, h);
        }

        public Vector2 size() {
            return size(Prefs.zoom);
        }

        public Vector2 sizeNormal() {
            return normalSize;
        }

        public Vector2 size(boolean zoom) {
            return zoom ? zoomedSize : normalSize;
        }

        public float getRight(boolean zoom) {
            return pos(zoom).x + size(zoom).x;
        }

        public void setSize(float x, float y) {
            normalSize.set(x, y);
            zoomedSize.set(x, y);
        }
    }

    public final PosValueWithSize header;
    public final PosValueWithSize topBar;
    public final PosValueWithSize grid;
    public final PosValue scrollOffset;
    public final PosValueWithSize preview;
    public final PosValueWithSize bottomBar;
    public final PosValue hudPos;
    public final PosValueWithSize rightButton;
    public final PosValueWithSize cornerButton;
    public final PosValueWithSize topButton;
    public final PosValueWithSize slots[];
    public final PosValueWithSize legend;
    /**
     * Only x is used, as the side length of one grid cell (normal and zoomed); y stays 0.
     */
    public final PosValue board;
    public final GAMEMODE mode;
    public float padding;
    /**
     * Zoomed cell size divided by normal cell size, used to scale widths into the zoomed layout.
     */
    public final float ratio;


    public PositionsLevel(GAMEMODE mode, Difficulty.LEVEL levelType) {
        this.mode = mode;
        padding = 0.15f;
        // Versions not listed keep the 0.15 default. This field, not the locals of the same name
        // declared later, feeds grid height and scrollOffset.
        switch (gameVersion){
            case XMAS:
                padding = 0.1f;
                break;
            case UNDERTHESEA:
                padding = .05f;
                break;
            case HALLOWEEN:
                padding = 0.03f;
                break;
        };

        // In portrait the banner ad height is taken from the usable height; landscape uses the
        // full safe height.
        float availableHeight = safeHeight - (landscape ? 0: Singleton.getInstance().getBannerAdHeight());
        float boardAdditionalWidth = levelType == Difficulty.LEVEL.KIDS ? .8f : 1.1f;
        //board
        GridPoint2 gridSize = Difficulty.getLevel(mode, levelType).gridSize;
        if (mode == GRAVITY) {
            float width = logicalWidth - unitScale * 5;
            float radius = AlchemistObjectPhysic.getRadius(width, 5);
            // When radius is positive it cancels, so s1 equals min(width / columns, height / (rows
            // + 2)). The zoomed value uses the full logical width and rows + 1.7.
            float s1 = Math.min(width / (gridSize.x * radius), availableHeight / ((gridSize.y + 2f) * radius)) * radius;
            float z1 = Math.min(logicalWidth / (gridSize.x * radius), availableHeight / ((gridSize.y + 1.7f) * radius)) * radius;
            board = new PosValue(s1, 0);
            board.setPosZoom(z1, 0);
        } else {
            // The cell is limited by width, with room for boardAdditionalWidth extra cells for the
            // side bar, and by height. Example: width 720, 6 columns, +1.1 gives 101.4; height
            // 1200, 8 rows, padding 0.15 gives 144.6; so s1 = 101.4.
            float s1 = Math.min((float) logicalWidth / (gridSize.x + boardAdditionalWidth), availableHeight / (padding * 2 + gridSize.y));
            // Zoomed drops the side-bar cells and lets the grid overlap part of the height. With
            // the same numbers: 720 / 6 = 120 against 1200 / 7.65 = 156.9, so z1 = 120 and ratio ≈
            // 1.18.
            float z1 = Math.min((float) logicalWidth / (gridSize.x), availableHeight / (gridSize.y + padding - (levelType == Difficulty.LEVEL.HARDER ? 0.6f : 0.5f)));
            board = new PosValue(s1, 0);
            board.setPosZoom(z1, 0);
        }
        ratio = board.zoomedPos.x / board.normalPos.x;

        // position topBar and bottomBar
        topBar = new PosValueWithSize(0, Positions.bottomOffset);
        // The bar takes the width the grid leaves free, capped at boardAdditionalWidth cells.
        // Example: 720 − 6 × 101.4 = 111.6 is capped to 111.5. Its height is set later.
        topBar.setSize(logicalWidth - board.normalPos.x * gridSize.x, 0);
        if (topBar.normalSize.x > board.normalPos.x * boardAdditionalWidth) {
            topBar.setSize(board.normalPos.x * boardAdditionalWidth, topBar.normalSize.y);
        }
        bottomBar = new PosValueWithSize(0, screenHeight - ButtonsAbstract.buttonSize - safeInsetTop, screenWidth, ButtonsAbstract.buttonSize);

        rightButton = new PosValueWithSize();
        cornerButton = new PosValueWithSize();
        topButton = new PosValueWithSize();

        // Holds the bottom bar's height (buttonSize); the header, topBar height and slots are
        // measured from it.
        float bottomBarTopEdge = bottomBar.normalSize.y;

        if (mode == GRAVITY) {
            GridPoint2 levelGridSize = Difficulty.getLevel(GRAVITY, levelType).gridSize;
            float width = levelGridSize.x * board.normalPos.x;
            float height = (levelGridSize.y) * board.normalPos.x;
            float y = Positions.bottomOffset;
            float x = screenWidth / 2f - width / 2;

            float space = (logicalWidth - width - topBar.normalSize.x);
            // This local padding shadows the field: it is one sixteenth of the spare width, or 0
            // when nothing is spare. The grid is shifted by twice this amount, and the topBar sits
            // this amount further left.
            float padding = (space > 0) ? space / 2 / 8 : 0;
            // The centered grid may not start left of the topBar width, so the bar always fits to
            // its left.
            if (x - topBar.normalSize.x < 0) {
                x = topBar.normalSize.x;
            }

            grid = new PosValueWithSize(x + 2 * padding, y, width, height);
            float previewX = grid.normalPos.x - topBar.normalSize.x;
            width = levelGridSize.x * board.normalPos.x;
            height = (levelGridSize.y) * board.normalPos.x;
            preview = new PosValueWithSize(previewX, y, width, height);
            topBar.normalPos.x = grid.normalPos.x - topBar.normalSize.x - padding;
            float buttonHeight = 4 * unitScale;
            float bHeight = (screenHeight - preview.normalPos.y) + buttonHeight * .9f;

            // The buttons are sized from the grid width and a 4-unit thickness. rightButton starts
            // at cornerButton's right edge, −buttonHeight + buttonHeight = 0.
            cornerButton.setPos(-buttonHeight, -buttonHeight);
            cornerButton.setSize(buttonHeight, bHeight);
            topButton.setPos(width, cornerButton.normalPos.y);
            topButton.setSize(buttonHeight, bHeight);
            rightButton.setPos(cornerButton.getRight(false), -buttonHeight);
            rightButton.setSize(width, buttonHeight);

            //zoomed
            levelGridSize = Difficulty.getLevel(mode, levelType).gridSize;
            float zoomedWidth = levelGridSize.x * board.zoomedPos.x;
            float zoomedHeight = levelGridSize.y * board.zoomedPos.x;
            // The zoomed grid is only centered on the screen, without the topBar clamp or padding
            // shift used for the normal layout.
            float zoomedX = screenWidth / 2f - zoomedWidth / 2;
            float zoomedY = Positions.bottomOffset;
            grid.zoomedPos.set(zoomedX, zoomedY);
            grid.zoomedSize.set(zoomedWidth, zoomedHeight);
            preview.zoomedPos.set(grid.zoomedPos.x - topBar.normalSize.x * ratio, grid.zoomedPos.y);
            preview.zoomedSize.set(levelGridSize.x * board.zoomedPos.x, levelGridSize.y * board.zoomedPos.x);
        } else {
            GridPoint2 levelGridSize = Difficulty.getLevel(mode, levelType).gridSize;
            float width = levelGridSize.x * board.normalPos.x;
            // The field padding adds a fraction of a cell to the grid height. The preview below
            // uses only the row count.
            float height = (levelGridSize.y + padding) * board.normalPos.x;
            float space = (availableHeight - height - bottomBar.normalSize.y);
            // Lifts the grid by 80% of the vertical space left over, keeping the grid low in that
            // space.
            float y = Positions.bottomOffset + ((space > 0) ? space / 1.25f : 0);
            float x = screenWidth / 2f - width / 2;
            float space2 = (logicalWidth - width - topBar.normalSize.x);
            float padding = (space2 > 0) ? space2 / 2 / 8 : 0;
            if (x - topBar.normalSize.x < 0) {
                x = topBar.normalSize.x;
            }
            grid = new PosValueWithSize(x + 2 * padding, y, width, height);
            float previewX = grid.normalPos.x - topBar.normalSize.x;
            preview = new PosValueWithSize(previewX, y, levelGridSize.x * board.normalPos.x, (levelGridSize.y - (mode == GRAVITY ? 2 : 0)) * board.normalPos.x);
            topBar.normalPos.x = grid.normalPos.x - topBar.normalSize.x - padding;

            //zoomed
            levelGridSize = Difficulty.getLevel(mode, levelType).gridSize;
            float zoomedWidth = levelGridSize.x * board.zoomedPos.x;
            float zoomedHeight = levelGridSize.y * board.zoomedPos.x;

            float zoomedSpace = availableHeight - zoomedHeight - bottomBar.normalSize.y;
            float zoomedX = screenWidth / 2f - zoomedWidth / 2;
            float zoomedY = Positions.bottomOffset + ((zoomedSpace > 0) ? zoomedSpace / 1.25f : 0);
            grid.zoomedPos.set(zoomedX, zoomedY);
            grid.zoomedSize.set(zoomedWidth, zoomedHeight);
            preview.zoomedPos.set(grid.zoomedPos.x - topBar.normalSize.x * ratio, grid.zoomedPos.y);
            preview.zoomedSize.set(levelGridSize.x * board.zoomedPos.x, levelGridSize.y * board.zoomedPos.x);
        }
        // Position x of the topBar, used as the left edge of the header.
        float bottomBarBottomEdge = topBar.normalPos.x;

        //support for hud element - other things!
        float hudX = screenWidth / 2f + logicalWidth / 2f - ButtonsAbstract.buttonSize * (3) - unitScale / 2f;
        // By default the HUD is three buttons plus half a unit left of the right edge of the
        // centered logical area. In landscape it sits one unit right of the grid instead.
        hudPos = new PosValue(hudX, 0);
        if (landscape) {
            hudPos.setPos(grid.normalPos.x + grid.normalSize.x + unitScale, 0);
        }

        //notes
        float noteSlotSize = board.normalPos.x * .7f;

        // header
        header = new PosValueWithSize();
        // Width scales with ratio. Height is the bottom bar height, or 80% of it for SPRINGTIME.
        header.setSize(unitScale * 8 * ratio, bottomBarTopEdge);
        if (gameVersion == SPRINGTIME){
            header.setSize(header.normalSize.x,  bottomBarTopEdge * .8f);
        }
        header.setPos(bottomBarBottomEdge, ActorLayout.divideOffset(screenHeight - safeInsetTop - bottomBarTopEdge, header.normalSize.y, 2f, bottomBarTopEdge));
        // These writes change only normalPos. The zoomed x keeps the value from setPos unless the
        // landscape block below replaces it.
        if (header.normalPos.x < 0) {
            header.normalPos.x = 0;
        }
        if (landscape) {
            header.normalPos.x = bottomBarBottomEdge + topBar.normalSize.x / 2 - header.normalSize.x / 2;
        }

        // Fills the height from bottomOffset up to just under the note slots, leaving half a unit
        // of gap.
        float topBarHeight = screenHeight - safeInsetTop - Positions.bottomOffset - bottomBarTopEdge - noteSlotSize - unitScale / 2f;
        topBar.setSize(topBar.normalSize.x, topBarHeight);
        // Position topBar's panel
        Vector2 size = new Vector2(topBar.normalSize).scl(ratio);
        float dy = size.x - topBar.normalSize.x;
        // Outside landscape the zoomed bar is placed one and a half widths left of x = 0. In
        // landscape it sits left of the zoomed grid, and the header is centered on it.
        topBar.setPosZoom(-topBar.normalSize.x * 1.5f, topBar.normalPos.y);
        if (landscape) {
            topBar.setPosZoom(grid.zoomedPos.x - size.x - dy / 2, topBar.normalPos.y);
            header.zoomedPos.x = topBar.zoomedPos.x + size.x / 2 - header.normalSize.x / 2;
        }

        // Position slots
        float y = screenHeight - bottomBarTopEdge - safeInsetTop - noteSlotSize;
        // Two square slots, each 0.7 of a cell wide, sit side by side starting at the header's x.
        // The second slot is one slot width to the right.
        slots = new PosValueWithSize[2];
        for (int i = 0; i < 2; i++) {
            slots[i] = new PosValueWithSize(0, y);
            slots[i].setSize(noteSlotSize, noteSlotSize);
            slots[i].normalPos.x = header.normalPos.x + i * slots[0].size().x;
            slots[i].zoomedPos.set(slots[i].normalPos);
            if (landscape) {
                slots[i].zoomedPos.set(header.zoomedPos.x + i * slots[0].size().x, slots[i].normalPos.y);
            }

            // In gravity mode both slots are recentered on the topBar and clamped to x ≥ 0, so
            // they share one x.
            if (mode == GRAVITY) {
                slots[i].normalPos.x = Math.max(0, topBar.normalPos.x + topBar.normalSize.x / 2 - noteSlotSize / 2);
                slots[i].zoomedPos.x = Math.max(0, topBar.zoomedPos.x + topBar.zoomedSize.x / 2 - noteSlotSize / 2);
            }
        }
        scrollOffset = new PosValue(0, 0);
        // When the grid's top edge (rows + padding cells) exceeds screenHeight, the overflow
        // becomes the scroll offset. Example: y 100 + 8.15 × 101.4 = 926 on a 900-high screen
        // gives 26. The zoomed check must run second because setPos overwrites both vectors.
        if (grid.normalPos.y + (gridSize.y + padding) * board.normalPos.x > screenHeight) {
            scrollOffset.setPos(0, grid.normalPos.y + (gridSize.y + padding) * board.normalPos.x - screenHeight);
        }
        if (grid.zoomedPos.y + (gridSize.y + padding) * board.zoomedPos.x > screenHeight) {
            scrollOffset.setPosZoom(0, grid.zoomedPos.y + (gridSize.y + padding) * board.zoomedPos.x - screenHeight);
        }

        float borderOffset = unitScale / 2f;

        legend = new PosValueWithSize(0, 0);
        // Fills the gap between the header's right edge and the HUD, minus one unit and a border.
        // Height is the bar height capped at 4.5 units, centered vertically on the bottom bar.
        legend.setSize(hudPos.normalPos.x - header.normalPos.x - header.normalSize.x - unitScale - borderOffset, Math.min(bottomBar.normalSize.y, unitScale * 4.5f));
        legend.setPos(header.normalPos.x + header.normalSize.x + borderOffset, bottomBar.normalPos.y + bottomBar.normalSize.y / 2 - legend.normalSize.y / 2);
        // The zoomed legend is shifted right by half of how much the header–HUD gap grows in the
        // zoomed layout.
        legend.setPosZoom(header.zoomedPos.x + header.zoomedSize.x + borderOffset +
                (hudPos.zoomedPos.x - header.zoomedPos.x - header.zoomedSize.x - (hudPos.normalPos.x - header.normalPos.x - header.normalSize.x)) / 2f, legend.normalPos.y);
    }
}
