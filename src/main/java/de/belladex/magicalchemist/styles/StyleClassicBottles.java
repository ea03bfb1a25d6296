/*
 * Bottle object style: every textured object gets a shadow created with 0.5, animation slot 11
 * gets ten frames, and object type 12 plays at five frames per second. Object data is left
 * unchanged.
 */
package de.belladex.magicalchemist.styles;

import de.belladex.hasi.AnimData;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleClassicBottles extends DataAbstractLocalStyles {

    public StyleClassicBottles(int styleIndex) {
        super(styleIndex);
        animFrameCounts[11] = 10;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int objectIndex) {
        super.AlchemistObjectSetTexture(animate, object, objectIndex);
        object.values.shadow.create(0.5f);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
    }

    @Override
    public AnimData getAnimationData(int objectType) {
        // Incoming types carry a style offset of objectIdBase times 100; subtracting it yields the
        // local type, so with a base of 3, type 312 becomes 12.
        objectType -= objectIdBase * 100;
        AnimData animData = new AnimData();
        switch (objectType) {
            case 12:
                animData.frameDuration = 1 / 5f;
                break;
            default:
                break;
        }
        return animData;
    }
}
