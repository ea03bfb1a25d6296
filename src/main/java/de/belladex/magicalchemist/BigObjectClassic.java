/*
 * Gives the big object a trail and a two-stage flight. First the group grows while moving to
 * squarePoints[0]. Then it follows a Bezier through squarePoints while scaling to the given scale,
 * and finally it fades out and removes itself. The MYSTICSTONES style adds a double spin and waits
 * for the trail before a short fade, while every other style fades over the trail's duration.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedActorTrails;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.extendedactions.ActionInsertActorBefore;
import de.belladex.hasi.extendedactions.ActionStartTrail;
import de.belladex.hasi.extendedactions.ExtendedActions;

class BigObjectClassic extends BigObject {
    @Override
    public final void initObjects() {
        super.initObjects();
        // The group just added by super.initObjects is the last one in objectGroups, so this must
        // run after the base call.
        final ExtendedGroup bigObjectAnimatedGroup = objectGroups.get(objectGroups.size - 1);
        final int imagoIndex = PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO);
        // When the IMAGO style option equals 5, the trail gets different arguments than for any
        // other value.
        if (imagoIndex == 5) {
            bigObjectAnimatedGroup.actorValues.trails.add(2, 0.05f, false, 0, true);
        } else {
            bigObjectAnimatedGroup.actorValues.trails.add(5, 0.05f, true, 0, true);
        }
    }

    public BigObjectClassic(final ScreenGameInterface screen, final float sizeWanted) {
        super(screen, sizeWanted);
    }

    @Override
    public final void animateObject(final AlchemistObject object, final ExtendedGroup bigObjectAnimatedGroup, final Vector2[] squarePoints
            , final float scale
    ) {
        // Alpha starts at 0, and the later color action toward paletteAThirteenth raises it, so
        // the group fades in over the first 1.33 s.
        bigObjectAnimatedGroup.getColor().a = 0f;

        // The object flies without its shadow.
        object.values.shadow.delete();

        // Inserting before the emitter layer places the group below it in the root's drawing
        // order.
        screen.getStage().getRoot().addActorBefore(screen.getLayerEmitter(), bigObjectAnimatedGroup);
        final ExtendedActorValues actorValues = bigObjectAnimatedGroup.actorValues;
        final ExtendedActorTrails trail = actorValues.trails;
        Color startColor = trail.getColor().set(DefinedColors.trailStart);
        Color endColor = new Color(DefinedColors.paletteAThirteenth);
        // The crystal style tints both ends of the trail color with the emitter color of the
        // object's type.
        if (object.styleIndex == ObjectStylesClassic.StyleNames.CRYSTAL.index) {
            startColor.set(screen.getLayerEmitter().emitterColors[object.objectType]);
            endColor.set(screen.getLayerEmitter().emitterColors[object.objectType]);
        }
        // 2.6666667 s is 8/3; its quarter, three-eighths and half give the 0.67 s, 1 s and 1.33 s
        // steps below.
        final float duration = 2.6666667f;
        final SequenceAction sequenceAction;
        //use trail

        if (object.styleIndex == ObjectStylesClassic.StyleNames.MYSTICSTONES.index) {
            final ActionStartTrail trailStart = ExtendedActions.actionStartTrail();
            final ColorAction colorTo = ExtendedActions.color(startColor, endColor, duration * 0.25f, Interpolation.linear);
            final ScaleToAction scale1 = Actions.scaleTo(2, 2, duration * 0.375f, Interpolation.pow2Out);
            final ColorAction colorTo1 = Actions.color(new Color(DefinedColors.paletteAThirteenth), duration * 0.5f);
            // Moving to squarePoints[0] first puts the group at the curve's start, so the Bezier
            // stage begins without a jump. libGDX Bezier accepts two to four points, so
            // squarePoints must hold that many.
            final MoveToAction moveSquarePoint = Actions.moveTo(squarePoints[0].x, squarePoints[0].y, 2.6666665f, Interpolation.pow2Out);
            // The group is inserted before the emitter layer again just as the curve stage starts.
            final ActionInsertActorBefore insertGroup = ExtendedActions.actionInsertActorBefore(screen.getLayerEmitter());
            final ParallelAction bezierParallel =
                    Actions.parallel(Actions.rotateBy(360f * 2, duration * 0.5f, Interpolation.circleOut),
                            ExtendedActions.actionMoveAlong(new Bezier<>(squarePoints), duration * 0.5f, Interpolation.fade),
                            Actions.scaleTo(scale, scale, duration * 0.5f, Interpolation.fade));
            final SequenceAction sequence = Actions.sequence(moveSquarePoint,
                    insertGroup,
                    bezierParallel);
            final ParallelAction parallelAction = Actions.parallel(trailStart, colorTo,
                    scale1,
                    colorTo1,
                    sequence
            );
            // The move and curve take 8/3 + 4/3 = 4 s in total. After that the group waits out the
            // trail's duration and then fades in 0.2 s.
            sequenceAction = Actions.sequence(parallelAction,
                    //active until the trail is done
                    Actions.delay(trail.getDuration()),
                    Actions.alpha(0f, 0.2f),
                    Actions.removeActor());

        } else {
            // This branch has no spin, grows to 3 instead of 2, and starts the trail only when the
            // curve stage begins.
            final ScaleToAction scale1 = Actions.scaleTo(3, 3, duration * 0.375f, Interpolation.pow2Out);
            final ColorAction colorTo1 = Actions.color(new Color(DefinedColors.paletteAThirteenth), duration * 0.5f);
            final MoveToAction moveSquarePoint = Actions.moveTo(squarePoints[0].x, squarePoints[0].y, 2.6666665f, Interpolation.pow2Out);
            final ParallelAction bezierParallel =
                    Actions.parallel(ExtendedActions.color(startColor, endColor, duration * 0.25f, Interpolation.linear),
                            ExtendedActions.actionStartTrail(),
                            ExtendedActions.actionMoveAlong(new Bezier<>(squarePoints), duration * 0.5f, Interpolation.pow2In),
                            Actions.scaleTo(scale, scale, duration * 0.5f, Interpolation.fade));
            final ParallelAction parallelAction = Actions.parallel(
                    scale1,
                    colorTo1,
                    Actions.sequence(moveSquarePoint,
                            bezierParallel));
            // Here the fade itself lasts the trail's duration, instead of a delay followed by a
            // 0.2 s fade.
            sequenceAction = Actions.sequence(parallelAction,
                    //fade out while the trail is done
                    Actions.alpha(0f, trail.getDuration()),
                    Actions.removeActor());

        }
        bigObjectAnimatedGroup.addAction(sequenceAction);
    }
}
