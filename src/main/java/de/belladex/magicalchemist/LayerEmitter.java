/*
 * Full-screen, non-touchable group that owns the game's particle emitters: one touch emitter plus
 * growable pools of sidebar, fusion and fly-score emitters. The activate methods take a free pool
 * member, or grow the pool when none is free, and hand it to the subclass's startEmitterAt.
 * Blending is switched on only when the first emitter of every pool supports it. In that case each
 * emitter is told not to clean up the blend state, and draw restores the standard alpha blend once
 * after all children are drawn.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

public abstract class LayerEmitter extends Group {

	public final ScreenGameInterface screen;
	public final Singleton singleton = Singleton.getInstance();
	public Emitter moveEmitter;

	public final Array<Emitter> sidebarEmitters;
	public final Array<Emitter> fusionEmitters;
	public final Array<Emitter> flyscoreEmitters;
	public final Emitter touchEmitter;
	public Color[] emitterColors;
	public final Vector2 tempVector = new Vector2();
	/**
	 * Stops the current move emitter, if there is one, when the task runs.
	 */
	public final Runnable stopEmitterTask = new Runnable() {
		@Override
		public void run() {
			if (moveEmitter != null) {
				moveEmitter.stop();
			}
		}
	};

	public static final int NO_INDEX;
	public boolean blendEnabled;

	static {
		NO_INDEX = 0;
	}

	public void positionEmitterAndPlaySound(final float moverX, final float moverY, final int actorId) {
	}

	public LayerEmitter(ScreenGameInterface screen) {
		setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		setTouchable(Touchable.disabled);
		setTransform(false);
		this.screen = screen;
		// Kept false while the initial emitters are created so that the add methods skip the blend
		// call; the loops below apply it once the flag is known.
		blendEnabled = false;

		touchEmitter = new Emitter("touch", false, false);
		touchEmitter.setScale(2f / SingletonAbstract.aspectRatio);
		addActor(touchEmitter);

		int maxSidebars = 2;
		sidebarEmitters = new Array<Emitter>(maxSidebars);
		// Starts with one sidebar, three fusion and four fly-score emitters; the capacities given
		// are only initial sizes, and the pools grow through the add methods.
		for (int i = 0; i < 1; i++) {
			addSidebarEmitter();
		}

		int maxFusionEmitters = 4;
		fusionEmitters = new Array<Emitter>(maxFusionEmitters);
		for (int i = 0; i < 3; i++) {
			addFusionEmitter();
		}

		int maxFlyscoreEmitters = 5;
		flyscoreEmitters = new Array<Emitter>(maxFlyscoreEmitters);
		for (int i = 0; i < 4; i++) {
			addFlyscoreEmitter();
		}

		// Checks only the first emitter of each pool; a single one without blend support leaves
		// blending off for the whole layer.
		blendEnabled = touchEmitter.isBlend() && sidebarEmitters.get(0).isBlend() && fusionEmitters.get(0).isBlend() && flyscoreEmitters.get(0).isBlend();
		if (blendEnabled) {
			touchEmitter.clearCleanupBlend(false);
			for (int i = 0; i < sidebarEmitters.size; i++) {
				sidebarEmitters.get(i).clearCleanupBlend(false);
			}
			for (int i = 0; i < fusionEmitters.size; i++) {
				fusionEmitters.get(i).clearCleanupBlend(false);
			}
			for (int i = 0; i < flyscoreEmitters.size; i++) {
				flyscoreEmitters.get(i).clearCleanupBlend(false);
			}
		}
	}

	public void moveEmitterAlongBezier(Emitter emitter, int emitterActorId, Interpolation interpolation, float bezierX, float bezierY) {
		// Scales to 60% of the playfield zoom; the stop fires after about 1.36 s, before the 1.5 s
		// move ends, so particles fade out while the emitter is still travelling.
		emitter.setScale(singleton.getPositions().getZoomValue() * 0.6f);
		emitter.start();
		emitter.addAction(Actions.parallel(ExtendedActions.actionMoveAlong(emitter.getBezier(), 1.5f, interpolation),
				Actions.sequence(Actions.delay(1.5f / 1.1f), ExtendedActions.actionStopEmitter())));
	}

	/** animate touch emitter to new position */
	public final void setTouchEmitter(float x, float y) {
		Actor emitter = touchEmitter;
		emitter.clearActions();
		float oldX = emitter.getX();
		float oldY = emitter.getY();
		// Duration grows with distance relative to the logical width, with a floor of 0.1 s; for a
		// logical width of 480, a 960-unit jump takes 0.4 s, while a 100-unit move gives 0.04 s
		// and is raised to 0.1 s.
		emitter.addAction(Actions.moveTo(x, y,
				Math.max(0.1f, 0.2f / SingletonAbstract.logicalWidth * Math.abs(tempVector.set(oldX, oldY).dst(x, y)))));
	}

	public final void startTouchEmitter(float x, float y) {
		Emitter emitter = touchEmitter;
		emitter.clearActions();
		emitter.setPosition(x, y);
		emitter.start();
	}

	public final void stopTouchEmitter() {
		touchEmitter.stop();
	}

	public void showHeadlineEmitter(Group group, int emitterColorIndex, float delay) {
	}

	/** positions and starts the given emitter */
	public abstract void startEmitterAt(Emitter emitter, float x, float y);

	public final void activateFusionEmitter(int index, float x, float y) {
		activateFusionEmitter(index, x, y, 1.0f);
	}

	public final void activateFusionEmitter(int index, float x, float y, float particleSize) {
		Array<Emitter> emitters = fusionEmitters;
		// getFreeActor returns -1 when every pooled emitter is busy; a new emitter is then
		// appended and its index used.
		int nextFreeEmitter = SingletonAbstract.getFreeActor(emitters);
		if (nextFreeEmitter == -1) {
			nextFreeEmitter = addFusionEmitter();
		}
		emitters.get(nextFreeEmitter).setScale(singleton.getPositions().getZoomValue());
		startEmitterAt(emitters.get(nextFreeEmitter), x, y);
	}

	public final void activateFusionEmitterGravity(AlchemistObjectPhysic movedObject, float x, float y, int index, float particleSize) {
		Array<Emitter> emitters = fusionEmitters;
		int nextFreeEmitter = SingletonAbstract.getFreeActor(emitters);
		if (nextFreeEmitter == -1) {
			nextFreeEmitter = addFusionEmitter();
		}
		// Scale combines the playfield zoom with particleSize, so for example a zoom of 2 and a
		// particleSize of 0.5 give a scale of 1.
		emitters.get(nextFreeEmitter).setScale(singleton.getPositions().getZoomValue() * particleSize);
		emitters.get(nextFreeEmitter).setAttached(true);
		// The emitter is attached to the moving object, with the playfield position as an offset,
		// which is why the origin is passed to startEmitterAt below.
		emitters.get(nextFreeEmitter).setFollowActor(movedObject, singleton.getPositions().getPlayfield().pos());
		startEmitterAt(emitters.get(nextFreeEmitter), 0, 0);
	}

	/**
	 * Each add method returns the index of the new emitter in its pool, which the activate methods
	 * use directly.
	 */
	public final int addFusionEmitter() {
		Emitter fusionEmitter = new Emitter("fusion");
		if (blendEnabled) {
			fusionEmitter.clearCleanupBlend(false);
		}
		addActor(fusionEmitter);
		fusionEmitters.add(fusionEmitter);
		return fusionEmitters.size - 1;
	}

	public final int addSidebarEmitter() {
		Emitter sidebarEmitter = new Emitter("list");
		if (blendEnabled) {
			sidebarEmitter.clearCleanupBlend(false);
		}
		// The sidebar emitter is sized as a square 0.6 times the sidebar width.
		sidebarEmitter.setSize(singleton.getPositions().getSidebar().size().x * 0.6f, singleton.getPositions().getSidebar().size().x * 0.6f);
		addActor(sidebarEmitter);
		sidebarEmitters.add(sidebarEmitter);
		return sidebarEmitters.size - 1;
	}

	public final int addFlyscoreEmitter() {
		Emitter flyscoreEmitter = new Emitter("flyscore");
		if (blendEnabled) {
			flyscoreEmitter.clearCleanupBlend(false);
		}
		addActor(flyscoreEmitter);
		flyscoreEmitters.add(flyscoreEmitter);
		return flyscoreEmitters.size - 1;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Emitters leave their blend state in place when blending is on, so the standard alpha
		// blend is restored once after all children are drawn.
		if (blendEnabled) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
}
