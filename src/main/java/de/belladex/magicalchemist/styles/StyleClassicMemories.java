/*
 * Memories object style: shadowed textures, game and new-object pieces shrunk by 8, an untinted
 * wooden gravity background, and a type 12 animation at eight frames per second with loops set to
 * 0. In animated mode, type 12 also gets an overlay layer whose alpha pulses forever in an
 * irregular pattern.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.ExtendedImage;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleClassicMemories extends DataAbstractLocalStyles {

    public StyleClassicMemories(int styleIndex) {
        super(styleIndex);
        animFrameCounts[11] = 6;
    }

    @Override
    public void AlchemistObjectAddTopImage(boolean animate, AlchemistObject alchemistObject) {
        int objectType = alchemistObject.objectType;
        if (animate) {
            // Only type 12 in animated mode gets the overlay; every other case leaves the top
            // image alone.
            if (objectType == 12) {

                TextureAtlas.AtlasRegion dynamicTopRegion = singleton.getAssets().getRegion("objekt_312_layer");
                AlchemistObjectTopImage alchemistObjectTopImage = alchemistObject.topImage;
                alchemistObjectTopImage.init(dynamicTopRegion);

                // The overlay starts invisible. One pass of the sequence lasts about 34.3 seconds,
                // with peaks of 0.1, 0.3, 0.2, 0.2 and 0.7 alpha separated by pauses. The pass
                // ends on a fade-out, so each repeat begins from alpha 0 again.
                alchemistObjectTopImage.getColor().a = 0;
                alchemistObjectTopImage.addAction(
                        Actions.forever(Actions.sequence(
                                Actions.delay(4),
                                Actions.alpha(0.1f, 1), Actions.fadeOut(1/2f), Actions.delay(2), Actions.alpha(0.3f, 1),
                                Actions.fadeOut(1/2f), Actions.delay(3), Actions.alpha(0.2f, 3, Interpolation.sine),
                                Actions.delay(2), Actions.fadeOut(0.3f),

                                Actions.delay(2), Actions.alpha(0.2f, 1), Actions.delay(4), Actions.fadeOut(2),
                                Actions.delay(3), Actions.alpha(0.7f, 2, Interpolation.fade), Actions.delay(1),
                                Actions.fadeOut(2)
                        ))
                );
            }
        }
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int objectIndex) {
        super.AlchemistObjectSetTexture(animate, object, objectIndex);
        object.values.shadow.create(0.5f);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        Choices choices = object.choices;
        // Only GAME and NEWOBJECT pieces lose 8 from their size, on every call.
        if (choices == Choices.GAME || choices == Choices.NEWOBJECT) {
            object.size -= 8;
        }
    }

    @Override
    public AnimData getAnimationData(int objectType) {
        // Removes the objectIdBase times 100 offset before matching the local type.
        objectType -= objectIdBase * 100;
        AnimData animData = new AnimData();
        switch (objectType) {
            case 12:
                animData.frameDuration = 1 / 8f;
                // Only type 12 changes loops, to 0; every other type keeps AnimData's own
                // defaults.
                animData.loops = 0;
                break;
            default:
                break;
        }

        return animData;
    }

    @Override
    public ExtendedImage getGravityBackground() {
        // The wooden plate is returned without a tint, unlike the gray versions in the classic and
        // dragon styles.
        return new ExtendedImage(singleton.getAssets().getRegion("physics_plate_wood"));
    }
}
