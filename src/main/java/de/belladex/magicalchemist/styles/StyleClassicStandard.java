/*
 * Configures the standard classic style: slot 11 gets four frames and every object a 0.5 shadow,
 * objects in the game and new-object views are drawn 8 units smaller, local type 12 steps every
 * 0.5 s, and the gravity background is a grey plate.
 */
package de.belladex.magicalchemist.styles;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleClassicStandard extends DataAbstractLocalStyles{


    public StyleClassicStandard(int objectIdBase_) {
        super(objectIdBase_);
        animFrameCounts[11] = 4;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int oldId) {
        super.AlchemistObjectSetTexture(animate, object, oldId);


        // PHYSICS
        object.values.shadow.create(0.5f);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        AlchemistObject.Choices choices = object.choices;
        // Only the game and new-object views shrink the object, e.g. size 64 becomes 56.
        if (choices == AlchemistObject.Choices.GAME || choices == AlchemistObject.Choices.NEWOBJECT)
            object.size -= 8;
    }


    @Override
    public AnimData getAnimationData(int objectType) {
        // Local index 12 is the only one with a custom frame time; all others keep the AnimData
        // defaults.
        objectType -= objectIdBase * 100;
        AnimData animData = new AnimData();

        if (objectType == 12) {
            animData.frameDuration = 0.5f;
        }

        return animData;
    }

    @Override
    public ExtendedImage getGravityBackground() {
        ExtendedImage gravityBackground = new ExtendedImage(singleton.getAssets().getRegion("physics_plate_std"));
        gravityBackground.setColor(DefinedColors.GRAY);
        return gravityBackground;
    }
}
