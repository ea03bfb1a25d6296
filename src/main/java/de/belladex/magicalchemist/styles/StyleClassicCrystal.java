/*
 * Crystal object style: each object type from 1 to 12 gets its own x/y scale correction, a few
 * also get a position shift, and type 12 plays a looping hippo animation. Types 1 to 11 get a
 * hidden highlight image from "objekt" region 800 plus the type; big objects flash it once. The
 * blink overloads, one for the plain layer and one for the physics layer, recolor those highlights
 * in a staggered ripple and then queue themselves again on the layer, so a single call keeps
 * ripples going as long as the layer runs its actions.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.LayerObjects;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;

public class StyleClassicCrystal extends DataAbstractLocalStyles {
    /**
     * Seven ripple colors; blink picks one at random for each ripple, so white can come up as
     * well.
     */
    public final Color[] palette = {
            DefinedColors.WHITE,
            DefinedColors.RED,
            DefinedColors.LIME,
            DefinedColors.BLUE,
            DefinedColors.YELLOW,
            DefinedColors.CYAN,
            DefinedColors.MAGENTA
    };

    public StyleClassicCrystal(int styleIndex) {
        super(styleIndex);
    }

    @Override
    public void AlchemistObjectAddTopImage(boolean animate, AlchemistObject alchemistObject) {
        int objectType = alchemistObject.objectType;

        if (animate) {
            // Only types 1 to 11 get a highlight, for example type 3 uses "objekt" region 803.
            // Type 12 is animated instead.
            if (objectType > 0 && objectType < 12) {
                TextureAtlas.AtlasRegion dynamicTopRegion = singleton.getAssets().getRegion("objekt", 800 + alchemistObject.objectType);

                alchemistObject.topImage.init(dynamicTopRegion);
                alchemistObject.topImage.values.setBlend(true);
                // Rotating with its owner keeps the highlight aligned with the object underneath.
                alchemistObject.topImage.rotateWithOwner = true;
                // The highlight starts invisible; only the big-object flash or a blink ripple
                // makes it show.
                alchemistObject.topImage.setAlpha(0);

                // A big object flashes once, two seconds after it appears: half a second fading
                // in, then half a second fading out.
                if (alchemistObject.choices == Choices.BIGOBJECT) alchemistObject.topImage.addAction(Actions.sequence(Actions.delay(2), Actions.fadeIn(1/2f, Interpolation.fade), Actions.fadeOut(1/2f, Interpolation.pow2Out)));
            }
        }
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int objectIndex) {
        super.AlchemistObjectSetTexture(animate, object, objectIndex);
        object.values.shadow.create(0.5f);
        int objectType = object.objectType;

        Vector2 scale = object.scale;
        // Each type gets its own width/height factors; types 2, 9 and 11 are also enlarged by 1.1,
        // 1.1 and 1.05, and type 6 is shrunk by 0.95. For example, type 2 ends at (0.858, 1.1).
        // Types outside 1 to 12 keep whatever scale the superclass set.
        switch (objectType) {
            case 1:
                scale.set(0.7722661f, 1);
                break;
            case 2:
                scale.set(0.779661f, 1).scl(1.1f);
                // Type 2 is shifted on y by a tenth of its size, in every mode.
                object.setPosShift(0, object.size / 10);
                break;
            case 3:
                scale.set(1, 0.93793106f);
                break;
            case 4:
                scale.set(1, 0.9203329f);
                // Type 4 is shifted only in animated mode, by a twentieth of its size on x.
                if (animate)
                    object.setPosShift(-object.size / 20, 0);
                break;
            case 5:
                scale.set(0.8176101f, 1);
                break;
            case 6:
                scale.set(1, 0.9267707f).scl(0.95f);
                break;
            case 7:
                scale.set(1, 0.8848614f);
                break;
            case 8:
                scale.set(1, 0.8947368f);
                break;
            case 9:
                scale.set(0.98115575f, 1).scl(1.1f);
                object.setPosShift(0, object.size / 16);
                break;
            case 10:
                scale.set(0.6693736f, 1);
                break;
            case 11:
                scale.set(0.907709f, 1).scl(1.05f);
                break;
            case 12:
                // The looping animation at 0.08 s per frame is built only when animate is set;
                // otherwise type 12 keeps the static texture from the superclass.
                if (animate) {
                    object.setAnim(new Animation<TextureAtlas.AtlasRegion>(0.08f
                            , singleton.getAssets().getRegions("812_hippo_anim")
                            , Animation.PlayMode.LOOP));
                }
                scale.set(0.926008935f, 1);
                break;
        }
    }

    public void blink(LayerObjects layerObjects) {
        // A random zigzag direction makes the ripple sweep across the board one way or the other.
        Array<AlchemistObject> objectList = layerObjects.getObjectListZickZack(MathUtils.randomBoolean());
        // One color is drawn per ripple and shared by every highlight in it.
        Color color = palette[MathUtils.random(palette.length - 1)];
        float time = 0;
        for (AlchemistObject alchemistObject : objectList) {
            // The delay grows before each object is checked, so the first highlight waits 0.075 s,
            // and objects without a highlight still leave a gap. After the loop, time holds the
            // ripple length: 20 objects give 1.5 s.
            time += 0.075f;
            int objectType = alchemistObject.objectType;
            if (objectType > 0 && objectType < 12) {
                AlchemistObjectTopImage alchemistObjectTopImage = alchemistObject.topImage;
                alchemistObjectTopImage.setColor(color);
                // Alpha is reset so every fade-in starts from invisible.
                alchemistObjectTopImage.setAlpha(0);
                Action action = Actions.sequence(Actions.delay(time), Actions.fadeIn(1 / 5f), Actions.fadeOut(1 / 5f));
                alchemistObjectTopImage.addAction(action);
            }
        }
        // The next ripple waits a random 2 to 20 seconds plus the ripple length. Since each fade
        // lasts only 0.4 s, ripples never overlap. Each call queues one follow-up, so calling
        // blink twice runs two chains side by side.
        Action action = Actions.sequence(
                Actions.delay(MathUtils.random(2f, 20) + time),
                Actions.run(() -> blink(layerObjects)));
        layerObjects.addAction(action);
    }

    /**
     * Same ripple for the physics layer, but objects follow the map's own iteration order rather
     * than a zigzag.
     */
    public void blink(LayerObjectsPhysics layerObjects) {
        Color color = palette[MathUtils.random(palette.length - 1)];
        float time = 0;
        for (ObjectMap.Entry<Integer, AlchemistObjectPhysic> next : layerObjects.objectsById) {
            time += 0.075f;
            if (next.value.alchemistObject.objectType > 0 && next.value.alchemistObject.objectType < 12) {
                next.value.alchemistObject.topImage.setColor(color);
                next.value.alchemistObject.topImage.setAlpha(0);
                Action action = Actions.sequence(Actions.delay(time), Actions.fadeIn(1 / 5f), Actions.fadeOut(1 / 5f));
                next.value.alchemistObject.topImage.addAction(action);
            }
        }
        Action action = Actions.sequence(
                Actions.delay(MathUtils.random(2f, 20) + time),
                Actions.run(() -> blink(layerObjects)));
        layerObjects.addAction(action);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        Choices choices = object.choices;
        // Game and new-object pieces shrink by 8 on every call; other choices are left alone.
        if (choices == Choices.GAME || choices == Choices.NEWOBJECT) {
            object.size -= 8;
        }
    }
}
