/*
 * Adds a headline sweep and two fire emitters (index 0 left border, 1 top border) to the shared
 * emitter layer. Move-emitter colors come from a color table indexed by object actor id.
 * startEmitterAt only places and starts the emitter, and the move emitter plays the move sound
 * whenever it is repositioned.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.PrefsAbstract;

/** emitter layer of the classic style: headline and fire emitters, with emitter colors chosen by the IMAGO style option */
class LayerEmitterClassic extends LayerEmitter {
	public final Emitter[] fireEmitters;
	public boolean alternateSide = MathUtils.randomBoolean();
	public final Emitter headlineEmitter;

	public LayerEmitterClassic(ScreenGameInterface screen) {
		super(screen);

		// IMAGO values 1 to 6 choose sets B to G and 8 chooses H; any other value, 7 included,
		// falls back to set A.
		if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 1) {
			emitterColors = AssetsClassic.objectColorSetB;
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 2) {
			emitterColors = AssetsClassic.objectColorSetC;
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 3) {
			emitterColors = AssetsClassic.objectColorSetD;
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 4) {
			emitterColors = AssetsClassic.objectColorSetE;
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 5) {
			emitterColors = AssetsClassic.objectColorSetF;
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 6) {
			emitterColors = AssetsClassic.objectColorSetG;
		} else if (PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO) == 8) {
			emitterColors = AssetsClassic.objectColorSetH;
		} else
			emitterColors = AssetsClassic.objectColorSetA;

		headlineEmitter = new Emitter("gameheadline");
		addActor(headlineEmitter);

		fireEmitters = new Emitter[2];
		for (int i = 0; i < 2; i++) {
			fireEmitters[i] = new Emitter("fire");
			addActor(fireEmitters[i]);
		}
	}

	@Override
	public void showHeadlineEmitter(Group overlay, int emitterColorIndex, float delay) {
		Emitter emitter = headlineEmitter;

		// A sweep still running is never restarted; the call is simply dropped.
		if (emitter.isVisible()) {
			return;
		}

		// The table is read at index+1, so emitterColorIndex must be at most two below its length;
		// particles fade from white to that color.
		Color color = emitterColors[emitterColorIndex + 1];
		float[] colors = { 1, 1, 1, color.r, color.g, color.b };

		// The overlay must contain an Image named "headline"; the sweep runs along it from the
		// left edge to near the right edge at height/1.15, converted into this layer's
		// coordinates.
		Image headlineImage = (Image) overlay.findActor("headline");
		Vector2 headlineStartPos = new Vector2(0, headlineImage.getHeight() / 1.15f);
		headlineImage.localToActorCoordinates(this, headlineStartPos);

		Vector2 headlineEndPos = new Vector2(headlineImage.getWidth() / 1.014f, headlineImage.getHeight() / 1.15f);
		headlineImage.localToActorCoordinates(this, headlineEndPos);

		emitter.setScale(overlay.getScaleX());
		emitter.setPosition(headlineStartPos.x, headlineStartPos.y);
		emitter.setEmitterColor(0, colors);

		emitter.start();
		emitter.addAction(Actions.moveTo(headlineEndPos.x, headlineEndPos.y, 2f, Interpolation.pow2Out));
		singleton.getSounds().playFusionSound(1, 0.1f, 0.4f);
	}

	public final void playFireEmitter(Group overlay, int side, float attack, float duration) {
		Emitter[] fireEmitters = this.fireEmitters;

		// Side -1 means choose automatically: an attack above 5 fires both sides through
		// recursion, otherwise the sides alternate, the other side is used if the chosen one still
		// burns, and nothing fires when both burn.
		if (side == -1) {
			if (attack > 5) {
				playFireEmitter(overlay, 0, attack, duration);
				playFireEmitter(overlay, 1, attack, duration);
				return;
			} else {
				side = alternateSide ? (1) : (0);
				alternateSide = !alternateSide;
				// switch to the other side if this one is still burning
				if (fireEmitters[side].isVisible()) {
					side ^= 1;
					if (fireEmitters[side].isVisible()) {
						return;
					}
				}
			}
		}
		float[] color = { 1, 1, 0, 1, 0, 0 };
		// Attack 99 is a special blast: a different color pair, a 3000 duration, no angular spread
		// and a scale larger by 0.5; as 99 > 5, side -1 fires it on both sides.
		if (attack == 99) {
			color = new float[] { 0, 1, 1, 1, 0, 0 };
			duration = 3000;
		}
		int lowMin = -10;
		int lowMax = 10;
		int highMin = 40;
		int highMax = 80;
		if (attack == 99) {
			lowMin = 0;
			lowMax = 0;
			highMin = 0;
			highMax = 0;
		}

		// Left fire centres on 24 degrees, giving high ranges 64..104 and low ranges 14..34; the
		// top fire centres on 160 with the high offsets negated, giving 120..80 and 150..170.
		int angle = 4 * 6;
		float scale = 1.2f;
		if (side == 1) {
			highMin = -highMin;
			highMax = -highMax;
			angle = 160;
			scale = 1.5f;
		}

		if (attack == 99) {
			scale += 0.5f;
			// The velocity is set only for the 99 blast.
			fireEmitters[side].setVelocity(0, 116, 120);
		}
		Vector2 fireStart = new Vector2();
		ScreenGameInterface screen = this.screen;
		if (side == 0) {
			Actor leftBorder = screen.getBorderLeft();
			// Left fire starts at the right edge of the left border near its top, top fire two
			// thirds along the top border; both are converted from overlay to layer coordinates.
			fireStart.set(leftBorder.getX() + leftBorder.getWidth(), leftBorder.getY() + leftBorder.getHeight() / 1.0132f);
		} else {
			Actor topBorder = screen.getBorderTop();
			fireStart.set(topBorder.getX() + topBorder.getWidth() / 1.5f, topBorder.getY() + topBorder.getHeight() / 1.1667f);
		}
		overlay.localToActorCoordinates(this, fireStart);

		fireEmitters[side].setPosition(fireStart.x, fireStart.y);
		fireEmitters[side].setScale(scale);
		fireEmitters[side].setAngle(0, angle + highMin, angle + highMax, angle + lowMin, angle + lowMax);
		fireEmitters[side].setDuration(0, duration);
		fireEmitters[side].setEmitterColor(0, color);
		fireEmitters[side].start();
		AssetSoundsClassic sounds = (AssetSoundsClassic) singleton.getSounds();
		// Stereo pan follows the side: -1 for the left border, +1 for the top border.
		float pan = side == 0 ? -1 : 1;
		sounds.playSound(AssetSoundsClassic.Sounds.fire.soundId, 0.3f, duration * 0.0006f, pan);
	}

	@Override
	public final void positionEmitterAndPlaySound(final float moverX, final float moverY, final int actorId) {
		// Requires moveEmitter to have been assigned beforehand.
		moveEmitter.setPosition(moverX, moverY);
		singleton.getSounds().playMoveSound();
	}

	@Override
	public final void moveEmitterAlongBezier(Emitter emitter, int emitterActorId, Interpolation interpolation, float bezierX, float bezierY) {
		// Colors run from entry actorId-1 to entry actorId and then white, so actorId must be at
		// least 1.
		emitter.setEmitterColor(0, new Color[] { emitterColors[emitterActorId - 1], emitterColors[emitterActorId], Color.WHITE });
		// Bounds start at the first bezier point, with y reduced by 2%, before the base class
		// scales the emitter, starts it and moves it along the curve.
		emitter.setBounds(emitter.getBezier().points.get(0).x, emitter.getBezier().points.get(0).y / 1.02f, bezierX, bezierY / 1.75f);
		super.moveEmitterAlongBezier(emitter, emitterActorId, interpolation, bezierX, bezierY);
	}

	@Override
	public final void startEmitterAt(Emitter emitter, float x, float y) {
		emitter.setPosition(x, y);
		emitter.start();
	}

}
