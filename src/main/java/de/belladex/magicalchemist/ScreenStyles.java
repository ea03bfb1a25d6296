/*
 * Style selection screen. It shows the background, a headline panel and the option layer built by
 * initLayer below the headline. For each style it supplies a preview group of two pooled
 * AlchemistObjects. Every preview object is collected in objects and returned to the pool on
 * dispose. startGame applies the chosen styles and starts a new game; goBack is blocked while a
 * purchase runs.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenStylesAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;

class ScreenStyles extends ScreenStylesAbstract {

    /**
     * Every preview object created here, kept so dispose can free them to the pool in one call.
     */
    public final Array<AlchemistObject> objects;

    public final Singleton gameSingleton = Singleton.getInstance();

    @Override
    public void dispose() {
        super.dispose();
        // Frees the preview objects to the pool after the parent has disposed the screen.
        Singleton.getInstance().getAssets().objectPool.freeAll(objects);
    }

    // Group setup
    public ScreenStyles(GameAbstract ga) {
        super(ga);
        final Actor sceneHeadline = gameSingleton.getHelper().createDefaultPanel();
        stage.addActor(gameSingleton.getHelper().createBackgroundImage());
        stage.addActor(sceneHeadline);

        // Only an initial capacity of two objects for each of two groups per style; the Array
        // grows if more previews are built.
        objects = new Array<>(2 * 2 * singleton.getPurchases().getPurchasesStyleSize());

        initLayer(sceneHeadline.getY());

        // extra spring time background
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
            // The extra button sits directly below the BUTTONSTART actor of the BACKGROUND4 group:
            // its y is buttonstart's y minus its own height.
            final Actor startSpring = ScreenSandPaintingAbstract.getButton(buttonWidth);
            final Group backgroundButtons = (Group) optionGroups.get(PurchasesAbstract.PurchaseOptions.BACKGROUND4);
            final Actor buttonstart = backgroundButtons.findActor("BUTTONSTART");
            startSpring.setPosition(buttonstart.getX(), buttonstart.getY() - startSpring.getHeight());
            backgroundButtons.addActor(startSpring);
        }
    }

    @Override
    public Group getPreviewObjects(int style, float buttonWidth, float buttonHeight, boolean gameStyle) {
        Group previewObjects;
        // Equals 0.25 × buttonHeight. For buttonHeight 100: space 25, group 100×125, maxSize 95,
        // width 47.5, cellSize 50, widthOffset 1.25.
        float space = 1.25f * buttonHeight - buttonHeight;
        int styleObjects = 2;

        previewObjects = new Group();
        previewObjects.setTransform(false);
        previewObjects.setSize(buttonHeight, buttonHeight + space); // extra height above the objects

        float maxSize = 0.95f * buttonHeight;

        final int column = 2;
        final int rowExtra = 1;
        final float width = maxSize / column;
        final float cellSize = buttonHeight / column;
        final float widthOffset = (cellSize - width) / 2;

        AlchemistObject.Choices choice = AlchemistObject.Choices.STYLESCREEN;
        AlchemistObject object;

        // Object i goes to column i % 2 and row i / 2 + 1, so the two objects take cells (0,1) and
        // (1,1).
        for (int i = 0; i < styleObjects; i++) {
            object = AlchemistObject.obtain(
                    width,
                    cellSize,
                    cellSize,
                    choice,
                    i + 1,
                    style,
                    i % column,
                    i / column + rowExtra);
            // setScreenPosition computes the grid position first; the offset and space shift are
            // added to that result afterwards.
            object.changeTexture();
            object.setScreenPosition();
            object.setVisible(true);
            object.setPosition(object.getX() + widthOffset, object.getY() + space);
            previewObjects.addActor(object);
            objects.add(object);
        }
        return previewObjects;
    }

    @Override
    public void goBack() {
        // no leaving while a purchase is running
        if (singleton.getPurchases().purchaseActive())
            return;
        // The global initialized flag is cleared before leaving, but only when no purchase is
        // active.
        SingletonAbstract.initialized = false;
        super.goBack();
    }

    @Override
    public void startGame(int imagoStyle, int backgroundStyle) {
        // -1 means keep the current style; the same holds for backgroundStyle.
        if (imagoStyle != -1)
            singleton.getAssets().changeImagoStyle(imagoStyle);

        if (backgroundStyle != -1)
            singleton.getAssets().changeBackgroundStyle(backgroundStyle);

        // game startup
        gameSingleton.getPlayfieldDataStd().initDefaults();
        // Gravity data is set up after the standard defaults and before startNewGame.
        gameSingleton.getPlayfieldDataGravity().initGame();
        gameSingleton.startNewGame(true);
    }
}
