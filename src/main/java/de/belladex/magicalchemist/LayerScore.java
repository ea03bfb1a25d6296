package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

import app.util.ActorLayout;

/**
 * Displays and updates the player's score in the game UI.
 * Handles score animations like fusion point popups.
 */
public abstract class LayerScore extends Group {
	public final Singleton singleton = Singleton.getInstance();
    /** The current score value. */
    public int score;
    public static final int ZERO = 0;

	/**
	 * Internal class for delayed score updates.
	 */
	public final class AddPoints implements Runnable {
		/**
		 * Ordered queue of pending point values; set() appends, run() takes from the front.
		 */
		public final IntArray value = new IntArray(true, 8);

		private AddPoints() {}

		@Override
		public void run() {
			// Each run consumes exactly one queued value in FIFO order, so several popups landing
			// close together each add their own points once; a run with an empty queue does
			// nothing.
			if (value.size > 0) {
				int first = value.first();
				// Adds with saturation: if the pending value would push the sum past
				// Integer.MAX_VALUE, the score is pinned there, so a huge popup never wraps to a
				// negative score. Assumes queued values are not negative.
				score = Integer.MAX_VALUE - first < score ? Integer.MAX_VALUE : score+first;
				scoreLabelAnim();
				value.removeIndex(0);
			}
		}
		/**
		 * Returns this same shared Runnable, so every scheduled run pops the oldest queued value,
		 * not necessarily the one passed here.
		 */
		public Runnable set(int value) {
			this.value.add(value);
			return this;
		}
	}
	public final AddPoints addPoints;
	public final Array<Path<Vector2>> paths;
	public final ExtendedLabel scoreLabel;
	public final Array<ExtendedLabel> labels;
	public final ScreenGameInterface screen;

	/**
	 * Updates the score label text and fits size.
	 */
	public void scoreLabelAnim() {
		// Transform is switched on only for the squash-and-stretch, so the label scales around its
		// transform; the text changes at the midpoint, when the label is most stretched.
		scoreLabel.addAction(Actions.sequence(ExtendedActions.actionSetTransform(true),
			Actions.scaleTo(1.1f, 1.4f, 0.15f, Interpolation.pow2Out),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					scoreLabel.setText(String.valueOf(score));
					scoreLabel.fitFontSizeIfBigger(true, true);
				}
			}),
			Actions.scaleTo(1, 1, 0.15f, Interpolation.fade),	
			ExtendedActions.actionSetTransform(false)
		));
	}
	
	/**
	 * Returns the Actions that move the score data to its place on the hud.
	 * @param duration the time to perform the actions in seconds.
	 */
	public abstract Action[] getZoomActionsLandscape(float duration);
	
	/**
	 * Returns the Actions that fade the score data out of or into the hud.
	 * @param duration the time to perform the actions in seconds.
	 */
	public abstract Action[] getZoomActionsPortrait(float duration);

	/**
	 * Adds a label to the score.
	 */
	public final int createScoreLabel() {
		// Creates a hidden pooled popup label and a matching four-point Bezier; the returned index
		// selects both, so labels and paths must always grow together.
		final ExtendedLabel label = ExtendedLabel.fitSize(
				"000", singleton.getFonts().getScoreTextStyle(),
				ActorLayout.getNormal(singleton).x, ActorLayout.getNormal(singleton).x, false);
		label.fitFontSize();
		label.setVisible(false);
		label.setTransform(true);
		addActor(label);
		labels.add(label);
		final Vector2[] vec = new Vector2[]{
			new Vector2(0,0), new Vector2(0,0),
			new Vector2(0,0), new Vector2(0,0)};
		Path<Vector2> path = new Bezier<Vector2>(vec);
		paths.add(path);
		// Index valid for both labels and paths.
		return labels.size - 1;
	}

	/**
	 * Animates the given label with the given combination of Actions, Paths.
	 * @param label the label
	 * @param action the action to run alongside the movement
	 * @param interpolation the interpolation
	 * @param pathId the Path to animate.
	 * @param millis the duration handed to the emitter.
	 * @param startX the start x
	 * @param startY the start y
	 * @param scale the end scale
	 * @param value the points to add
	 */
	public void animateLabel(ExtendedLabel label, Action action,
			final Interpolation interpolation, final int pathId, int millis,
			float startX, float startY, float scale, int value) {
		final Bezier<Vector2> path = (Bezier<Vector2>) paths.get(pathId);
        // Clamps every control point so the label stays within the screen width and never goes
        // above the score label's y.
        for (int i=0; i<path.points.size; ++i) {
        	final Vector2 v = path.points.get(i);
        	v.set(
        			MathUtils.clamp(((Bezier<Vector2>) paths.get(pathId)).points.get(i).x, 0,
        					SingletonAbstract.screenWidth - label.getWidth() / 2),
        			MathUtils.clamp(((Bezier<Vector2>) paths.get(pathId)).points.get(i).y, 0, scoreLabel.getY()));
        }

		LayerEmitter layerEffect = screen.getLayerEmitter();
    	Array<Vector2> outCoords = path.points;
		float width = label.getWidth();
		float height = label.getHeight();
    	Array<Emitter> emitters = layerEffect.flyscoreEmitters;
		// Reuses a free flyscore emitter if there is one, otherwise grows the pool.
		int idx = SingletonAbstract.getFreeActor(emitters);
		if (idx == -1)
			idx = layerEffect.addFlyscoreEmitter();
		emitters.get(idx).setBezier(outCoords);
    	Bezier<Vector2> bezier = emitters.get(idx).getBezier();

    	// The emitter's Bezier is offset by half the label size so the particles follow the
    	// label's centre, while the label path uses its lower-left corner.
    	for (int i=0; i<outCoords.size; ++i) {
    		Vector2 v = bezier.points.get(i);
    		v.add(width / 2, height / 2);
    	}
    	layerEffect.moveEmitterAlongBezier(emitters.get(idx),
    			millis, interpolation, width, height);
    	
		// Places the label at the path start before showing it, so it does not flash at its
		// previous position.
		label.setPosition(outCoords.get(0).x, ((Bezier<Vector2>) paths.get(pathId)).points.get(ZERO).y);
		label.setVisible(true);

		final Action move = ExtendedActions.actionMoveAlong(paths.get(pathId), 1.5f,
						interpolation);
		label.addAction(Actions.sequence(
				action == null ? move : Actions.parallel(move, action),
				Actions.visible(false)));
	}

	/**
	 * Shows a fusion score label.
	 */
	public final void showFusionScore(int moveDuration, int value,
			float srcCenterX, float srcCenterY) {
		// Reuses a free popup label or grows the pool; the index also picks the path with the same
		// index.
		int idx = SingletonAbstract.getFreeActor(labels); 
		if (idx == -1)
			idx = createScoreLabel();
		final ExtendedLabel label = labels.get(idx);

		label.setText(String.valueOf(value), true);
		label.setScale(1.0f);
		// Restores full alpha, since an earlier animation may have left the pooled label faded.
		label.setColor(label.getColor().r, label.getColor().g, label.getColor().b, 1f);
		
		final float startX = srcCenterX-label.getWidth() / 2;
		final float startY = srcCenterY-label.getHeight() / 2;
		final Bezier<Vector2> path = (Bezier<Vector2>) paths.get(idx);
		
		// Path: start at the source centre, arc up by one cell, then end centred on the main score
		// label.
		path.points.get(ZERO).set(startX, startY);
		path.points.get(1).set(startX + ActorLayout.getNormal(singleton).x / 2,
				startY + ActorLayout.getNormal(singleton).x);
		path.points.get(2).set(startX, startY + ActorLayout.getNormal(singleton).x / 2);
		path.points.get(3).set(ActorLayout.labelEdgeOffset(label, 2, singleton.getPositions().getLabelScore().pos().x
                + singleton.getPositions().getLabelScore().size().x / 2),
  		  singleton.getPositions().getLabelScore().pos().y
  		  + singleton.getPositions().getLabelScore().size().y / 2
		  - label.getHeight() / 2);
		// End scale makes the popup half the score label's height, e.g. a score height of 80 and
		// popup height of 40 gives 1.
		float scale = scoreLabel.getHeight() / label.getHeight() / 2;

		animateLabel(label, null, Interpolation.linear, idx, moveDuration,
				startX, startY, scale, value);
	}

	public final void zoom(float duration) {
		scoreLabel.addAction(Actions.moveTo(singleton.getPositions().getLabelScore().pos().x,
				singleton.getPositions().getLabelScore().pos().y,
				duration, Interpolation.pow2Out));
		scoreLabel.setText(String.valueOf(this.score));
		scoreLabel.fitFontSizeIfBigger(true, true);
	}
	
	@SuppressWarnings("unchecked")
	public LayerScore(ScreenGameInterface screen) {
		super();
		setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		setTouchable(Touchable.disabled);
		setTransform(false);
		
		this.screen = screen;
        // Paths are filled alongside labels in createScoreLabel, so this must exist before the
        // pool is built.
        paths = new Array<Path<Vector2>>(2);
        
        score = singleton.getPlayfieldData().getScore();

		float scoreScale = singleton.getPositions().getLabelScore().size().y /
				singleton.getFonts().getScoreTextStyle().font.getLineHeight();
		Vector2 scorePos = singleton.getPositions().getLabelScore().pos();
		// Shows 0 at first; the stored score appears on the next update or zoom.
		scoreLabel = new ExtendedLabel(String.valueOf(ZERO), singleton.getFonts().getScoreTextStyle(),
				singleton.getPositions().getLabelScore().size().x,
			    singleton.getPositions().getLabelScore().size().y, scoreScale, false, Align.center);
		scoreLabel.setPosition(scorePos.x, scorePos.y);
		addActor(scoreLabel);

		// Pre-create a pool of labels for the fusion score popups.
		labels = new Array<ExtendedLabel>(5);
		addPoints = new AddPoints();
		// Builds four pooled popups up front; more are added on demand.
		for (int i=0; i<4; ++i)
			createScoreLabel();
	}
}
