/*
 * Holds one pooled AlchemistObject wrapped in a hidden, center-origin group that subclasses
 * animate. The constructor stores the screen and then runs initObjects, which a subclass may
 * extend. dispose returns the objects to the shared object pool.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedGroup;

import app.util.ActorLayout;

public abstract class BigObject {
    public final ScreenGameInterface screen;
    public final Singleton singleton = Singleton.getInstance();
    public final Array<ExtendedGroup> objectGroups = new Array<>(true, 2);
    public final Array<AlchemistObject> objects = new Array<>(true, 2);

    public void initObjects() {

        // The object and its group both take this x size from ActorLayout.getNormal, so the two
        // match in size.
        float sizeWanted = ActorLayout.getNormal(singleton).x;

        AlchemistObject alchemistObject = AlchemistObject.obtain(sizeWanted, AlchemistObject.Choices.BIGOBJECT, 0, 0, 0);
        objects.add(alchemistObject);

        ExtendedGroup extendedGroup = new ExtendedGroup();
        extendedGroup.setSize(sizeWanted, sizeWanted);
        extendedGroup.setVisible(false);
        extendedGroup.setOrigin(Align.center);
        extendedGroup.addActor(alchemistObject);
        objectGroups.add(extendedGroup);
    }

    /**
     * In BigObjectClassic, squarePoints are Bezier control points, the group moves to the first of
     * them, and scale is the group's final scale.
     */
    public abstract void animateObject(AlchemistObject object, ExtendedGroup group, final Vector2[] squarePoints, final float scale
    );

    public void dispose() {
        Array<AlchemistObject> alchemistObjectsLocal = objects;

        Singleton.getInstance().getAssets().objectPool.freeAll(alchemistObjectsLocal);
    }

    /**
     * sizeWanted is ignored; initObjects reads the size from ActorLayout instead.
     */
    public BigObject(final ScreenGameInterface screen,
              final float sizeWanted) {
        this.screen = screen;
        initObjects();
    }
}
