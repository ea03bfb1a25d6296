/*
 * Static factories that take action instances from the scene2d pool through Actions.action, fill
 * in their fields and return them ready to add to an actor. Each timed factory sets duration and
 * interpolation. The factories that call setTarget keep that actor as the target even when the
 * action is added elsewhere, because scene2d's addAction only assigns a target when none is set.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.utils.Null;

import de.belladex.hasi.Emitter;

public class ExtendedActions extends Actions {
    static public ActionMoveAlong actionMoveAlong(Path<Vector2> path, float duration, Interpolation easing) {
        // Pooled instances are reset before reuse, so each field below must be set again on every
        // call.
        ActionMoveAlong action = action(ActionMoveAlong.class);
        // The path is stored by reference, so changing its points later, as restartRocket does
        // with the Bezier, changes the route of an action that has not yet run.
        action.path = path;
        action.setDuration(duration);
        action.setInterpolation(easing);
        return action;
    }

    static public ActionShear actionShear(float xShearingAmount, float yShearingAmount, float duration, Interpolation easing) {
        ActionShear action = action(ActionShear.class);
        // The shear amounts are copied into the action's own endShear vector, not kept as a
        // reference.
        action.endShear.set(xShearingAmount, yShearingAmount);
        action.setDuration(duration);
        action.setInterpolation(easing);
        return action;
    }

    static public ActionStartTrail actionStartTrail() {
        ActionStartTrail action = action(ActionStartTrail.class);
        // Both delay and duration are zeroed, so the trail starts on the first act.
        action.delay = 0;
        action.setDuration(0);
        return action;
    }

    static public ActionAlpha actionAlpha(float a, float duration, Interpolation easing) {
        ActionAlpha action = action(ActionAlpha.class);
        action.setAlpha(a);
        action.setDuration(duration);
        action.setInterpolation(easing);
        return action;
    }

    public static ActionSetBlending actionBlending(boolean isBlending) {
        ActionSetBlending action = action(ActionSetBlending.class);
        action.setBlending(isBlending);
        return action;
    }

    /**
     * Easing may be null, per the annotation.
     */
    static public ActionSetColor actionColorWithoutAlpha(Color color, float duration, @Null Interpolation easing) {
        ActionSetColor action = action(ActionSetColor.class);
        action.setEndColor(color);
        action.setDuration(duration);
        action.setInterpolation(easing);
        return action;
    }

    static public ActionInsertActorBefore actionInsertActorBefore(Actor actorToInsertBefore) {
        ActionInsertActorBefore action = action(ActionInsertActorBefore.class);
        // The given actor becomes the target, so the action works on it rather than on the actor
        // the action is added to.
        action.setTarget(actorToInsertBefore);
        return action;
    }

    public static ActionSetPlaymode actionSetPlaymode(Animation.PlayMode playMode, boolean resetAnimationClock) {
        ActionSetPlaymode action = action(ActionSetPlaymode.class);
        action.setPlaymode(playMode);
        action.setResetAnimationTimer(resetAnimationClock);
        return action;
    }

    public static ActionTransform actionSetTransform(boolean transform) {
        ActionTransform action = action(ActionTransform.class);
        action.setTransform(transform);
        return action;
    }

    public static ActionStartEmitter actionStartEmitter(Emitter actor) {
        ActionStartEmitter action = action(ActionStartEmitter.class);
        // The emitter becomes the target here, so the action can sit on another actor's queue, as
        // startRocket does with the rocket emitter.
        action.setTarget(actor);
        return action;
    }

    public static ActionStopEmitter actionStopEmitter() {
        // No target is preset, so this acts on whichever actor the action is added to.
        return action(ActionStopEmitter.class);
    }

    public static ActionToFront actionToFront() {
        return action(ActionToFront.class);
    }

    /**
     * Unlike actionColorWithoutAlpha, this tweens an explicit Color object toward endColor instead
     * of the actor's own color.
     */
    public static ColorAction color(Color color, Color endColor, float duration, @Null Interpolation easing) {
        ColorAction action = action(ColorAction.class);
        action.setColor(color);
        action.setEndColor(endColor);
        action.setDuration(duration);
        action.setInterpolation(easing);
        return action;
    }
}
