/*
 * Configures the mystic-stones style, in which each positive object type gets a glowing top image,
 * a gentle rocking swing and a frame animation started at random times. AlchemistObjectSetTexture
 * sets the shadow, scale and colour, starts the endless swing, stops the frame animation and then
 * calls scheduleTopImageFade. scheduleTopImageFade keeps rescheduling itself through a run action
 * on the object, so each round picks a new delay, play direction and flash pattern. The top image
 * must be set up by AlchemistObjectAddTopImage first, because it starts fully transparent and only
 * the scheduled fades make it visible.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.AssetsClassic;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleClassicMysticStones extends DataAbstractLocalStyles {

    // Plays the animation after a random delay, flashes the top image in the meantime and then schedules itself again
    public final void scheduleTopImageFade(final AlchemistObject object) {

        // Zero to two flashes of the top image this round; when there are flashes, 10 s are added
        // to the delay to make room for them, e.g. repeats 2 and a draw of 15 gives time 25.
        int repeats = MathUtils.random(0, 2);
        float time = MathUtils.random(10, 20) + (repeats > 0 ? 10 : 0);    // +10 because of multi repeats

        // After the delay, the object's animation play mode is set to normal or reversed at
        // random, and the method then calls itself again, so the cycle never ends.
        object.addAction(Actions.sequence(
                Actions.delay(time),
                ExtendedActions.actionSetPlaymode(MathUtils.randomBoolean() ? Animation.PlayMode.NORMAL : Animation.PlayMode.REVERSED, true),
                Actions.run(new Runnable() { @Override public void run() { scheduleTopImageFade(object); } })
        ));

        // TOPIMAGE
        float slotTime = time / (repeats + 1);
        float fadeTime = slotTime / MathUtils.random(1f, 4f);
        float delayAfter = slotTime - time;


        AlchemistObjectTopImage topImage = object.topImage;
        // Drops the flashes from the previous round so that only this round's pattern runs on the
        // top image.
        topImage.clearActions();
        // With zero repeats the top image stays dark this round, but the play-mode action above
        // still fires.
        if (repeats > 0)
            topImage.addAction(Actions.repeat(repeats, Actions.sequence(
                    Actions.delay(fadeTime),
                    Actions.fadeIn(0.5f),
                    Actions.fadeOut(0.5f),
                    Actions.delay(delayAfter)

            )));
    }


    /**
     * Overrides the inherited frame counts for slots 0 to 11.
     */
    public StyleClassicMysticStones(int objectIdBase_) {
        super(objectIdBase_);
        animFrameCounts[0] = 25;
        animFrameCounts[1] = 25;
        animFrameCounts[2] = 25;
        animFrameCounts[3] = 26;
        animFrameCounts[4] = 26;
        animFrameCounts[5] = 26;
        animFrameCounts[6] = 25;
        animFrameCounts[7] = 25;
        animFrameCounts[8] = 25;
        animFrameCounts[9] = 26;
        animFrameCounts[10] = 26;
        animFrameCounts[11] = 30;
    }

    @Override
    public void AlchemistObjectAddTopImage(boolean animate, AlchemistObject object) {
        // Only animated objects with a positive type get a top image.
        if (!animate || object.objectType <= 0)
            return;

        // TOPIMAGE
        TextureAtlas.AtlasRegion topImageTexture = singleton.getAssets().getRegion("objekt", object.objectType + 500);
        AlchemistObjectTopImage topImage = object.topImage;
        topImage.init(topImageTexture);
        topImage.values.setBlend(true);
        topImage.rotateWithOwner = true;
        // Starts invisible; only the fades queued by scheduleTopImageFade raise its alpha.
        topImage.getColor().a = 0;

    }

    @Override
    public void AlchemistObjectSetTexture(boolean animate, AlchemistObject object, int oldId) {
        // The base class sets the texture first, and the shadow, scale and colour are then applied
        // on top of it.
        super.AlchemistObjectSetTexture(animate, object, oldId);

        // PHYSICS
        if (object.objectType > 0)
            object.values.shadow.create(0.08f, 0.08f, 0.3f);
        int objectType = object.objectType;
        Vector2 scale = object.scale;
        // Types 5 and 6 are shrunk evenly, while type 9 is narrowed to 80 % width only.
        if (objectType == 5 || objectType == 6)  scale.set(0.95f, 0.95f);
        else if (objectType == 9)  scale.set(0.8f, 1);

        // COLORS
        if (object.choices == AlchemistObject.Choices.LIST && object.objectType == 13)
            object.setColor(AssetsClassic.objectColorSetF[object.gridPosition.y + 1]);

        // ANIMATE
        if (!animate || oldId == 512 || object.objectType <= 0)
            return;
        // Swings to +20° and −20° forever, with the direction of the first swing picked at random
        // and each leg taking 2–4 s with a sine ease.
        int sign = MathUtils.randomSign();
        object.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(sign * 20, MathUtils.random(2f, 4f), Interpolation.sine),
                Actions.rotateTo(sign * -20, MathUtils.random(2f, 4f), Interpolation.sine)
        )));
        // The frame animation is stopped here; scheduleTopImageFade sets a play mode after its
        // random delay.
        object.stopAnimation();
        scheduleTopImageFade(object);

    }


    @Override
    public AnimData getAnimationData(int objectType) {
        // Turns a global id into a local index, e.g. with objectIdBase 5 the id 512 becomes 12.
        objectType -= objectIdBase * 100;

        AnimData animData = new AnimData();


        // Index 12 keeps the default settings apart from a fixed 0.06 s frame time; all other
        // indices start at frame 2, run forward once and vary their speed slightly.
        if (objectType == 12) {
            animData.frameDuration = 0.06f;
        } else {
            animData.startIndex = 2;
            animData.frameDuration = MathUtils.random(0.05f,0.06f);

            animData.playMode = Animation.PlayMode.NORMAL;
        }

        return animData;
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {

    }

    @Override
    public Animation<TextureAtlas.AtlasRegion> getObjectAnimation(int objectType) {
        // For ids other than 512, the last key frame is replaced by the still "objekt" region of
        // the same id, so the animation ends on the static picture.
        if (objectType != 512) {
            Animation<TextureAtlas.AtlasRegion> objectAnimation = super.getObjectAnimation(objectType);
            objectAnimation.getKeyFrames()[objectAnimation.getKeyFrames().length-1 ] = singleton.getAssets().getRegion("objekt", objectType);

            return objectAnimation;
        }
        return super.getObjectAnimation(objectType);
    }
}
