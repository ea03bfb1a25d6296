/*
 * Dragon object style: frame counts for all twelve animation slots, shadowed textures fitted with
 * Scaling.fit and scaled by 1.06, animations at 1/20 s per frame with slower timings for types 4,
 * 6, 7 and 10, and a gray wooden gravity background. In lists, object index 613 is tinted per grid
 * row.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.AssetsClassic;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleClassicMagicDragons extends DataAbstractLocalStyles {

    public StyleClassicMagicDragons(int styleIndex) {
        super(styleIndex);
        animFrameCounts[0] = 29;
        animFrameCounts[1] = 39;
        animFrameCounts[2] = 40;
        animFrameCounts[3] = 30;
        animFrameCounts[4] = 30;
        animFrameCounts[5] = 20;
        animFrameCounts[6] = 30;
        animFrameCounts[7] = 40;
        animFrameCounts[8] = 40;
        animFrameCounts[9] = 34;
        animFrameCounts[10] = 34;
        animFrameCounts[11] = 30;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int objectIndex) {
        super.AlchemistObjectSetTexture(animate, object, objectIndex);
        object.values.shadow.create(0.5f);
        // Scaling.fit keeps the texture's aspect ratio inside the object's bounds, and 1.06
        // enlarges it slightly.
        object.setScaling(Scaling.fit);
        object.scale.set(1.06f, 1.06f);

        // The tint applies only to list entries with index 613. The color comes from
        // objectColorSetG at the grid row plus one, so row 0 uses entry 1.
        if (object.choices == Choices.LIST && objectIndex == 613) {
            object.setColor(AssetsClassic.objectColorSetG[object.gridPosition.y +1]);
        }
    }

    @Override
    public AnimData getAnimationData(int objectType) {
        objectType -= objectIdBase * 100;
        AnimData animData = new AnimData();
        // The default is 0.05 s per frame. Type 1 keeps it explicitly, types 4, 6 and 10 use 0.06
        // s, and type 7 uses 0.09 s.
        animData.frameDuration = 1 / 20f;

        switch (objectType) {
            case 1:
                break;
            case 4:
            case 6:
                animData.frameDuration = 0.06f;
                break;
            case 7:
                animData.frameDuration = 0.09f;
                break;
            case 10:
                animData.frameDuration = 0.06f;
                break;
            default:
                break;
        }

        return animData;
    }


    @Override
    public ExtendedImage getGravityBackground() {
        // Same wooden plate as the classic style, darkened with gray.
        ExtendedImage gravityBackgroundImage = new ExtendedImage(singleton.getAssets().getRegion("physics_plate_wood"));
        gravityBackgroundImage.setColor(DefinedColors.GRAY);
        return gravityBackgroundImage;
    }
}
