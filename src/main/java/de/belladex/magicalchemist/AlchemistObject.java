package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;

import app.util.ActorLayout;

/**
 * Pooled board piece; every field is overwritten by init, so instances must be obtained through
 * obtain rather than constructed for use.
 */
public class AlchemistObject extends ExtendedImage implements Pool.Poolable {

    public final Singleton s = Singleton.getInstance();

    public final Vector2 position = new Vector2();
    public final Vector2 cellSize = new Vector2();
    public final Vector2 screenPosition = new Vector2();
    public final GridPoint2 gridPosition = new GridPoint2();

    public float size;
    public int styleIndex;
    public int objectType;
    public Choices choices;

    public final Vector2 posShift = new Vector2();
    public final Vector2 scale = new Vector2();

    public final AlchemistObjectTopImage topImage = new AlchemistObjectTopImage(this);
    public final Vector2 extraVector = new Vector2();

    /**
     * Pooled object,
     * object attributes have to be set with init before it's ready to use
     */
    public AlchemistObject() {
        super(Singleton.getInstance().getAssets().getRegion("nothing"));
    }

    /* get from Pool */
    public static AlchemistObject obtain(float s, Choices choice) {
        AlchemistObject ao = Singleton.getInstance().getAssets().objectPool.obtain();
        // Width and height both take the x of the standard object size, giving square cells.
        ao.init(s, Singleton.getInstance().getPositions().getStdObj().normal().x, Singleton.getInstance().getPositions().getStdObj().normal().x, choice, 0, -1, -1, -1);
        return ao;
    }

    /* get from Pool */
    public static AlchemistObject obtain(float s, Choices choice, int gridx, int gridy) {
        AlchemistObject ao = Singleton.getInstance().getAssets().objectPool.obtain();
        ao.init(s, Singleton.getInstance().getPositions().getStdObj().normal().x, Singleton.getInstance().getPositions().getStdObj().normal().x, choice, 0, -1, gridx, gridy);
        return ao;
    }

    /* get from Pool */
    public static AlchemistObject obtain(float s, Choices choice, int type, int gridx, int gridy) {
        AlchemistObject ao = Singleton.getInstance().getAssets().objectPool.obtain();
        ao.init(s, Singleton.getInstance().getPositions().getStdObj().normal().x, Singleton.getInstance().getPositions().getStdObj().normal().x, choice, type, -1, gridx, gridy);
        return ao;
    }

    /* get from Pool */
    public static AlchemistObject obtain(float s, float w, float h, Choices choice, int type, int imagosc, int gridx, int gridy) {
        AlchemistObject ao = Singleton.getInstance().getAssets().objectPool.obtain();
        ao.init(s, w, h, choice, type, imagosc, gridx, gridy);
        return ao;
    }

    /* initialize an object taken from the pool; imagosc -1 uses the current imago style */
    public final void init(float s, float w, float h, Choices choice, int type, int imagosc, int gridx, int gridy) {

        objectType = type;
        // A style of -1 means the imago style currently stored in the preferences.
        styleIndex = (imagosc == -1) ? PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) : imagosc;

        gridPosition.set(gridx, gridy);
        cellSize.set(w, h);
        // Placeholder until the style data and updatePosition fill in the real screen position.
        screenPosition.set(-1, -1);
        position.setZero();
        size = s;
        choices = choice;

        resetValues();
        setOrigin(Align.center);
        scale.set(1, 1);
        setPosShift(0, 0);
        topImage.reset();

        DataAbstractLocalStyles style = this.s.getStyles().getObjectStyle(styleIndex);
        // The style may set screenPosition, size and scale on this object, so setBounds must come
        // after it.
        style.getAlchemistObjectData(this);

        setBounds(screenPosition.x, screenPosition.y, size, size);
        setColor(Color.WHITE);
        // Objects start hidden and untouchable; callers must show them explicitly.
        setVisible(false);
        setTouchable(Touchable.disabled);
        setName("AO_" + gridPosition.x + "_" + gridPosition.y);

        // Called after the style data so a top image the style may have activated is detached
        // until refreshAppearance sets it up.
        topImage.hide();
    }

    public void setScreenPosition() {
        setPosition(screenPosition.x, screenPosition.y);
    }

    public void addPosShift(float x, float y) {
        posShift.add(x, y);
        updatePosition();
    }

    /*
     * position shift
     */
    public void setPosShift(float px, float py) {
        posShift.set(px, py);
        updatePosition();
    }

    /**
     * Grid cell times cell size plus shift; e.g. grid (2,3) with 50x50 cells and shift (5,0) gives
     * (105,150).
     */
    public final void updatePosition() {
        position.x = gridPosition.x * cellSize.x;
        position.y = gridPosition.y * cellSize.y;

        screenPosition.set(position);
        screenPosition.add(posShift);

        // New objects wait above the board by a gap scaled to the current screen, except in
        // gravity mode.
        if (choices == Choices.NEWOBJECT && Singleton.gameMode != Singleton.GAMEMODE.GRAVITY) {
            screenPosition.y += Singleton.getInstance().getPositions().getBorderTopNewObjectsGap() * ActorLayout.getNormal(s).x;
        }
    }

    public Vector2 getPosShift() {
        return posShift;
    }

    public final void placeInColumn(int column) {
        // Shifts the column past the border: one cell on 4- or 5-wide grids, two otherwise. The
        // row is two below the top.
        column += (Difficulty.getCurrentData().gridSize.x == 5 || Difficulty.getCurrentData().gridSize.x == 4) ? 1 : 2;
        gridPosition.set(column, Difficulty.getCurrentData().gridSize.y - 2);
        updatePosition();
    }

    public void changeTexture() {
        refreshAppearance(objectType, true);
    }

    public final void refreshAppearance(int xy, boolean initTopImage) {
        // Texture key combines style and type, e.g. style 3, type 7 gives 307; types must stay
        // below 100.
        int p = styleIndex * 100 + xy;

        clearAnimation();

        if (initTopImage) {
            clearAnimation();
            this.clearActions();
            setScale(1);
            setRotation(0);
        }
        resetValues();

        setOrigin(Align.center);
        scale.set(1, 1);
        setPosShift(0, 0);
        topImage.reset();
        setColor(Color.WHITE);

        // Full textures only for game, style screen and big object views; the others get the
        // reduced variant.
        s.getStyles().getObjectStyle(styleIndex).AlchemistObjectSetTexture(choices == Choices.GAME || choices == Choices.STYLESCREEN || choices == Choices.BIGOBJECT ? true : false, this, p);
        setScale(scale.x, scale.y);

        updatePosition();
        /*
         * Top image
         */

        s.getStyles().getObjectStyle(styleIndex).AlchemistObjectAddTopImage(choices == Choices.GAME || choices == Choices.STYLESCREEN || choices == Choices.BIGOBJECT ? true : false, this);

        // Must follow updatePosition and AlchemistObjectAddTopImage so the top image is placed
        // from the final owner position.
        topImage.initPosition();

    }

    public void setScreenPosition(Vector2 v) {
        screenPosition.set(v);
        screenPosition.add(posShift);
        setPosition(screenPosition.x, screenPosition.y);
    }


    /* put into pool */
    public static void free(AlchemistObject ao) {
        Singleton.getInstance().getAssets().objectPool.free(ao);
    }

    @Override
    public void reset() {
        resetValues();//setzt zurück
        setRegion(Singleton.getInstance().getAssets().getRegion("nothing"));
        topImage.reset();
    }

    @Override
    public void setVisible(boolean vis) {
        super.setVisible(vis);
        // An inactive top image can only be hidden by the owner, never shown.
        if (!topImage.active) {
            if (!vis) {
                topImage.setVisible(false);
            }
        }
        else {
            topImage.setVisible(vis);
        }

        if (!isVisible()) {
            /*
             * remove all actions
			 */
            this.clearActions();
            // Top image actions are kept while it is still visible on its own.
            if (!topImage.isVisible()) {
                topImage.clearActions();
            }
        }
    }

    public void initPreviewObjectsPosition(Vector2 pos) {
        screenPosition.set(pos);
        screenPosition.add(posShift);
        setPosition(screenPosition.x, screenPosition.y);
    }

    public void setScale(Vector2 scaleXY) {
        setScale(scaleXY.x, scaleXY.y);
    }

    @Override
    public void toFront() {
        super.toFront();
        // Keeps the top image directly in front of or behind the owner after reordering.
        topImage.reorderAroundOwner();
    }

    @Override
    public final void positionChanged() {
        // While drawing other content the owner is moved temporarily, so the top image is not
        // dragged along.
        if (values.isDrawingOtherStuff()) {
            return;
        }
        if (topImage.active) {
            topImage.setPosition(getX(), getY());

        }
    }

    @Override
    public final void scaleChanged() {
        if (values.isDrawingOtherStuff()) {
            return;
        }

        if (topImage.active) {
            if (topImage.scaleWithOwner) {
                topImage.setScale(getScaleX() * topImage.scaleFactor.x, getScaleY() * topImage.scaleFactor.y);

            }
        }
    }

    @Override
    public final void setStage(Stage stage) {
        super.setStage(stage);
        topImage.reorderAroundOwner();
    }

    public enum Choices {
        PREVIEW, NEWOBJECT, LIST, GAME, STYLESCREEN, BIGOBJECT;
    }

    public void fadeIn(float delay, float duration) {
        this.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(duration)));
    }
}
