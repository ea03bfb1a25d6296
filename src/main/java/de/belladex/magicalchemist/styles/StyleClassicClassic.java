/*
 * Classic object style: shadows on every textured object, four frames in animation slot 11, game
 * and new-object pieces shrunk by 8, object type 12 animated at two frames per second, and a
 * gray-tinted wooden plate as the gravity background.
 */
package de.belladex.magicalchemist.styles;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleClassicClassic extends DataAbstractLocalStyles {

    public StyleClassicClassic(int styleIndex) {
        super(styleIndex);
        animFrameCounts[11] = 4;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int objectIndex) {
        super.AlchemistObjectSetTexture(animate, object, objectIndex);
        object.values.shadow.create(0.5f);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        Choices choices = object.choices;
        // Only GAME and NEWOBJECT pieces shrink; other choices keep their size. The subtraction
        // repeats on every call.
        if (choices == Choices.GAME || choices == Choices.NEWOBJECT) {
            object.size -= 8;
        }
    }

    @Override
    public AnimData getAnimationData(int objectType) {
        // Removes the objectIdBase times 100 offset to get the local type from 1 to 12.
        objectType -= objectIdBase * 100;
        AnimData animData = new AnimData();
        switch (objectType) {
            case 12:
                // Each frame of type 12 stays on screen for half a second.
                animData.frameDuration = 1 / 2f;
                break;
            default:
                break;
        }

        return animData;
    }


    @Override
    public ExtendedImage getGravityBackground() {
        ExtendedImage gravityBackgroundImage = new ExtendedImage(singleton.getAssets().getRegion("physics_plate_wood"));
        // The gray tint darkens the shared wooden plate texture for this style.
        gravityBackgroundImage.setColor(DefinedColors.GRAY);
        return gravityBackgroundImage;
    }
}
