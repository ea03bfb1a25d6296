/*
 * Supplies layout positions; the banner ad area spans the safe width from the bottom-left safe
 * inset, with a height the singleton computes for that width.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

public abstract class PositionsAbstract {

    public abstract void init();

    public Rectangle getBannerAdPosition()
    {
        return new Rectangle(SingletonAbstract.safeInsetLeft,SingletonAbstract.safeInsetBottom,SingletonAbstract.safeWidth,
                ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getBannerAdHeight(SingletonAbstract.safeWidth));
    }
}
