/*
 * Classic score layer: it supplies fixed move and fade sequences for the zoom requests, choosing
 * between two variants by Prefs.zoom, and wraps each fusion popup in a grow, shrink and fade
 * before passing it to the base animateLabel, which feeds its points into the score through the
 * shared addPoints queue.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;

/**
 * Classic style implementation of the score layer.
 * Provides fade-in/fade-out animations for score display.
 */
class LayerScoreClassic extends LayerScore {

	@Override
	public final Action[] getZoomActionsLandscape(float duration) {
		// Prefs.zoom only flips the side offset here (+unitScale against -unitScale); both legs
		// take duration/2 and duration - duration/2, so 1.0 s splits into 0.5 s and 0.5 s.
		if (Prefs.zoom) {
			return new Action[]{
				Actions.moveTo(singleton.getPositions().getSidebar().pos().x,
						singleton.getPositions().getSidebar().pos().y,
					duration, Interpolation.pow2Out),
				Actions.sequence(

					Actions.moveTo(SingletonAbstract.unitScale,
						0, duration/2, Interpolation.pow2Out),
					Actions.moveTo(0,
						0, duration - (duration / 2), Interpolation.circleOut)
				)};
		}
		return new Action[]{
				Actions.moveTo(singleton.getPositions().getSidebar().pos().x,
						singleton.getPositions().getSidebar().pos().y,
					duration, Interpolation.pow2Out),
				Actions.sequence(

					Actions.moveTo(-SingletonAbstract.unitScale,
						0, duration/2, Interpolation.pow2Out),
					Actions.moveTo(0,
						0, duration - (duration / 2), Interpolation.circleOut)
				)};
	}

	@Override
	public final Action[] getZoomActionsPortrait(float duration) {
		// With zoom on, the actions fade and swing to the sidebar, or slide five units left, and
		// then hide.
		if (Prefs.zoom) {
			return new Action[]{
					Actions.sequence(
					Actions.parallel(
						Actions.fadeOut(duration),
						Actions.moveTo(singleton.getPositions().getSidebar().pos().x,
								singleton.getPositions().getSidebar().pos().y,
							duration, Interpolation.swingIn)
					),
					Actions.hide()
				),
				Actions.sequence(
						Actions.moveTo(-SingletonAbstract.unitScale * 5, 0, duration * 1.1f, Interpolation.swingIn),
						Actions.hide()	
				)};
		}
		// alpha(0) runs before show(), so the actor starts invisible when fadeIn begins.
		return new Action[]{
				Actions.sequence(
					Actions.delay(duration / 2.5f),
					Actions.alpha(0),
					Actions.show(),
					Actions.parallel(
						Actions.fadeIn(duration),
						Actions.moveTo(singleton.getPositions().getSidebar().pos().x ,
								singleton.getPositions().getSidebar().pos().y,
								duration, Interpolation.pow2Out)
					)
			),
			Actions.sequence(
				Actions.delay(duration / 2),
				Actions.moveTo(-SingletonAbstract.unitScale * 5, 0),
				Actions.show(),
				Actions.moveTo(0, 0, duration * 1.1f, Interpolation.sineOut)
				
		)};
	}

	@Override
	public final void animateLabel(ExtendedLabel label,
			Action action, Interpolation interpolation,
			int pathId, int millis, float startX, float startY,
			float scale, int value) {
		// addPoints.set(value) runs now, while the action is built, and queues the points; the run
		// at 1.401869 s adds the oldest queued value, just before the 1.5 s path move and the 0.75
		// s + 0.75 s scaling end.
		super.animateLabel(label,
			Actions.parallel(
				Actions.sequence(
					Actions.scaleTo(1.5f, 1.5f, .75f),	//grow
					Actions.parallel(
						Actions.alpha(0.8f, 0.75f, Interpolation.exp5),
						Actions.scaleTo(scale, scale, 0.75f)	//shrink
					),
					Actions.delay(label.actorValues.trails.getDuration()),
					Actions.hide()
				),
				Actions.sequence(
					Actions.delay(1.401869f),
					Actions.run(addPoints.set(value))
				)
			), interpolation, pathId, millis, startX, startY, scale, value);
	}

	public LayerScoreClassic(ScreenGameInterface screen) {
		super(screen);
	}
}
