/*
 * Configures the strange-animals style, which adds looping overlay effects, idle motions and
 * custom frame timing to a few object types. AlchemistObjectAddTopImage gives six specific types a
 * layer image that starts transparent and then pulses, scales or cycles colours forever after a
 * short delay. AlchemistObjectSetTexture gives every object a shadow and, when animating, adds a
 * slow tilt or a spin-and-squash loop, chosen by oldId. getAnimationData sets the ping-pong loops,
 * starting frames and frame times per local type index, and getAlchemistObjectData makes objects 8
 * units smaller in the game and new-object views.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.Singleton;

public class StyleClassicStrangeAnimals extends DataAbstractLocalStyles {


    public StyleClassicStrangeAnimals(int objectIdBase_) {
        super(objectIdBase_);
        animFrameCounts[2] = 8;
        animFrameCounts[8] = 8;
        animFrameCounts[10] = 8;
        animFrameCounts[11] = 13;
    }


    @Override
    public void AlchemistObjectAddTopImage(boolean animate, AlchemistObject object) {
        if (!animate)
            return;

        SequenceAction action = null;
        // Every loop waits 2–4 s before it first starts, so that neighbouring objects do not pulse
        // in step; big objects start after 1 s.
        float delay = MathUtils.random(2f, 4f);
        if (object.choices == AlchemistObject.Choices.BIGOBJECT) delay = 1f;

        // TOPIMAGE
        int objectType = object.objectType;
        Singleton singleton = this.singleton;
        AlchemistObjectTopImage topImage = object.topImage;
        // The raw objectType picks the layer; any type not listed falls through to the final
        // return and gets no top image.
        if (objectType == 2) {
            topImage.init(singleton.getAssets().getRegion("objekt_402_layer"));
            topImage.getColor().a = 0;
            topImage.setSize(object.size, object.size);
            // Moves the scale pivot off-centre, e.g. size 100 gives an origin of about (63.7,
            // 71.9).
            topImage.setOrigin(object.size / 1.5706f, object.size / 1.3913f);
            topImage.values.setBlend(true);
            // One cycle lasts 13 s: it fades in over 2 s while stretching to 2.0 × 1.5 over 4 s,
            // then fades out while shrinking back, then waits 5 s.
            action = Actions.sequence(
                    Actions.parallel(
                            Actions.fadeIn(2f),
                            Actions.scaleTo(2.0f, 1.5f, 4, Interpolation.sine)
                    ),
                    Actions.parallel(
                            Actions.fadeOut(2f),
                            Actions.scaleTo(1.0f, 1.0f, 4, Interpolation.sine)
                    ),
                    Actions.delay(5f)
            );
        } else if (objectType == 4) {
            topImage.init(singleton.getAssets().getRegion("objekt_404_layer"));
            topImage.getColor().a = 0;
            topImage.values.setBlend(true);
            // One cycle lasts 9 s: 2 s in, 1 s hold, 2 s out and 4 s dark.
            action = Actions.sequence(
                    Actions.fadeIn(2f),
                    Actions.delay(1f),
                    Actions.fadeOut(2f),
                    Actions.delay(4f)
            );
        } else if (objectType == 6) {
            topImage.init(singleton.getAssets().getRegion("objekt_406_layer"));
            topImage.getColor().a = 0;
            // This layer is added without blending; it fades in for 1 s, holds for 3 s, fades out
            // for 1 s and rests for 4 s.
            action = Actions.sequence(
                    Actions.fadeIn(1f),
                    Actions.delay(3f),
                    Actions.fadeOut(1f),
                    Actions.delay(4f)
            );
        } else if (objectType == 7)   {
            topImage.init(singleton.getAssets().getRegion("objekt_407_layer"));
            topImage.values.setBlend(true);
            topImage.getColor().a = 0;
            action = Actions.sequence(
                    Actions.color(DefinedColors.TRANSPARENT_WHITE),
                    Actions.color(Color.CYAN, 5f),
                    Actions.color(Color.GOLD, 5f),
                    Actions.color(Color.LIME, 5f),
                    Actions.color(Color.MAGENTA, 5f),
                    Actions.fadeOut(4f)
            );
        } else if (objectType== 8) {
            topImage.init(singleton.getAssets().getRegion("objekt_408_layer"));
            topImage.getColor().a = 0;
            action = Actions.sequence(
                    Actions.color(DefinedColors.TRANSPARENT_WHITE),
                    Actions.color(Color.CYAN, 4f),
                    Actions.color(Color.GOLD, 4f),
                    Actions.color(Color.LIME, 4f),
                    Actions.color(Color.ORANGE, 4f),
                    Actions.color(Color.VIOLET, 4f),
                    Actions.fadeOut(4f)
            );
        } else if (objectType == 10) {
            topImage.init(singleton.getAssets().getRegion("objekt_410_layer"));
            topImage.getColor().a = 0;
            topImage.values.setBlend(true);
            // A short flash: 0.5 s in, 0.5 s hold, 0.3 s out, then 5 s of darkness, for 6.3 s per
            // cycle.
            action = Actions.sequence(
                    Actions.fadeIn(0.5f),
                    Actions.delay(0.5f),
                    Actions.fadeOut(0.3f),
                    Actions.delay(5f)
            );
        } else {
            return;
        }

        // The forever loop starts only after the initial delay; without the delay wrapper all
        // objects of a type would start pulsing together.
        topImage.addAction(Actions.delay(delay, Actions.forever(action)));
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int oldId) {
        super.AlchemistObjectSetTexture(animate, object, oldId);

        // PHYSICS
        object.values.shadow.create(0.5f);

        // ANIMATE
        if (animate) {

            // Both branches below replace this default with their own random start delay.
            float delay = 1f;
            Action action = null;

            if (oldId == 405) {
                delay = MathUtils.random(2f, 8f);
                // A 16 s cycle: it waits, tilts 8° back over 4 s, waits, then tilts forward again,
                // so the rotation is back at zero after each cycle.
                action = Actions.sequence(
                        Actions.delay(4f),
                        Actions.rotateBy(-8f, 4f, Interpolation.sine),
                        Actions.delay(4f),
                        Actions.rotateBy(8f, 4f, Interpolation.sine)
                );
                object.addAction(Actions.delay(delay, Actions.forever(action)));


            } else if (oldId == 412) {
                delay = MathUtils.random(1f, 4f);
                // One full −360° turn over 60 s, run in parallel with four squash cycles of 14 s
                // each (56 s), so each forever round lasts 60 s.
                action = Actions.parallel(Actions.rotateBy(-360f, 60f, Interpolation.sine),
                        Actions.repeat(4, Actions.sequence(
                                Actions.scaleTo(1.0f, 1.2f, 2f, Interpolation.swing),
                                Actions.scaleTo(1.15f, 1.05f, 2f, Interpolation.sine),
                                Actions.scaleTo(1.1f, 1.1f, 1f, Interpolation.sine),
                                Actions.scaleTo(1.1f, 1.0f, 3f, Interpolation.swing),
                                Actions.scaleTo(1.0f, 1.0f, 2f, Interpolation.swing),
                                Actions.delay(4f)
                        ))
                );
                object.addAction(Actions.delay(delay, Actions.forever(action)));

            }

        }
    }

    @Override
    public AnimData getAnimationData(int objectType) {
        // Converts the global id to a local index, e.g. with objectIdBase 4 the id 409 becomes 9.
        objectType -= objectIdBase * 100;

        AnimData animData = new AnimData();

        if (objectType == 3) {
            animData.playMode = Animation.PlayMode.LOOP_PINGPONG;
            animData.frameDuration = 0.1f;
            animData.loops = 40;
            animData.startIndex = 0;
        } else if (objectType == 9) {
            animData.playMode = Animation.PlayMode.LOOP_PINGPONG;
            animData.frameDuration = 0.1f;
            animData.loops = MathUtils.random(30, 50);
            // The loop count and the start frame are drawn separately, each from 30 to 50, so
            // objects of type 9 start out of step.
            animData.startIndex = MathUtils.random(30, 50);
        } else if (objectType == 11) {
            animData.playMode = Animation.PlayMode.LOOP_PINGPONG;
            animData.frameDuration = 0.1f;
            // Chained assignment: both the start frame and the loop count are set to 20.
            animData.startIndex = animData.loops = 20;
        } else if (objectType == 12) {
            animData.frameDuration = 0.05f;
            animData.loops = 0;
        }

        return animData;
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        AlchemistObject.Choices choices = object.choices;
        // Only the game and new-object views shrink the object, e.g. size 64 becomes 56.
        if (choices == AlchemistObject.Choices.GAME || choices == AlchemistObject.Choices.NEWOBJECT) {
            object.size -= 8;
        }
    }
}
