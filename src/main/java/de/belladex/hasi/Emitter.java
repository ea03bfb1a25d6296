/*
 * Wraps a libGDX ParticleEffect in a scene2d actor so particles move, scale and draw with the
 * stage. The constructor loads the effect, or an empty fallback effect, sizes the actor to the
 * largest spawn area, applies the base scale and hides the actor. start shows the actor and runs
 * the effect. act records the frame delta, and once the effect completes it hides the actor or
 * removes it. draw positions the effect and renders it. Position, size and scale changes reach the
 * effect through the Actor change hooks, and scaleFactor records the scaling last applied so it
 * can be undone.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Emitter extends Actor implements Disposable {
    /**
     * Shared by every instance: when set, draw renders the effect without advancing it.
     */
    public static boolean drawAll;

    public final ParticleEffect effect;
    /**
     * Set by act and used by draw to advance the effect by the same frame time.
     */
    public float delta;
    public Actor followActor;
    public final Vector2 followOffset;
    public boolean blendAdditive;
    public Bezier<Vector2> bezier;
    /**
     * The tint color arrays of each emitter, as returned by getColors when the emitter was built,
     * in emitter order.
     */
    public final Array<float[]> tints;
    public final boolean removeWhenComplete;
    public final boolean restartOnStart;
    /**
     * The scaling currently applied to the effect, which is the actor scale times
     * SingletonAbstract.fontSizeBase; it starts at (1,1), so the first scaleChanged has nothing to
     * undo.
     */
    public final Vector2 scaleFactor = new Vector2(1f, 1f);

    public boolean running;

    public final void setAngle(int emitter, float highMin, float highMax, float lowMin, float lowMax) {
        effect.getEmitters().get(emitter).getAngle().setHigh(highMin, highMax);
        effect.getEmitters().get(emitter).getAngle().setLow(lowMin, lowMax);
    }

    public void setAttached(boolean attached) {
        for (int i = 0; i < effect.getEmitters().size; i++) {
            effect.getEmitters().get(i).setAttached(attached);
        }
    }

    public final void setDuration(int duration) {
        effect.setDuration(duration);
    }

    /**
     * Sets only the low value of this emitter's duration; the effect-level overload above sets the
     * duration of the whole effect.
     */
    public final void setDuration(int emitter, float duration) {
        effect.getEmitters().get(emitter).getDuration().setLow(duration);
    }

    /**
     * Velocities are given in unscaled units and multiplied by the current x factor, so the
     * particles keep pace with the scaled effect.
     */
    public final void setVelocity(int emitter, float min, float max) {
        effect.getEmitters().get(emitter).getVelocity().setHigh(min * scaleFactor.x, max * scaleFactor.x);
    }

    public final void setXScale(int emitter, float min, float max) {
        effect.getEmitters().get(emitter).getXScale().setHigh(min * scaleFactor.x, max * scaleFactor.x);
    }

    /**
     * Writes the first color point of the emitter's tint timeline, which is the first three floats
     * of its colors array.
     */
    public final void setEmitterColor(int emitter, float r, float g, float b) {
        float[] colors = effect.getEmitters().get(emitter).getTint().getColors();
        colors[0] = r;
        colors[1] = g;
        colors[2] = b;

    }

    public final void setEmitterColor(int emitter, float[] rgb) {
        setEmitterColor(emitter, rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Each Color takes three floats in the tint array, so an array of length 6 accepts two colors;
     * a third color hits 6 <= 6, logs the error and stops.
     */
    public final void setEmitterColor(int emitter, Color... colors) {
        float[] els = effect.getEmitters().get(emitter).getTint().getColors();
        for (int i = 0; i < colors.length; i++) {
            if (els.length <= i * 3) {
                SingletonAbstract.errorMessage("setEmitterColor1: " + this.getName() + " : " + els.length);
                break;
            } else {
                els[i * 3] = colors[i].r;
                els[i * 3 + 1] = colors[i].g;
                els[i * 3 + 2] = colors[i].b;
            }
        }
    }

    public void setFollowActor(Actor actor, Vector2 followOffset) {
        this.followActor = actor;
        this.followOffset.set(followOffset);
    }

    public Emitter(String particleName) {
        this(particleName, true, false);
    }

    public Emitter(String particleName, boolean removeWhenComplete) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(particleName), true, removeWhenComplete, particleName);
    }

    public Emitter(String particleName, boolean restartOnStart, boolean removeWhenComplete) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(particleName),
                restartOnStart, removeWhenComplete, particleName);
    }

    public Emitter(ParticleEffect particleEffect, boolean restartOnStart, boolean removeWhenComplete, String objectName) {
        // A missing effect is replaced by three empty emitters, so index-based setters for
        // emitters 0 to 2 still find an emitter.
        effect = particleEffect != null ? particleEffect : getParticleEffectDummy((3));
        if (particleEffect == null) SingletonAbstract.errorMessage("Emitter=null");

        this.restartOnStart = restartOnStart;
        this.removeWhenComplete = removeWhenComplete;

        running = false;

        followActor = null;
        followOffset = new Vector2();

        tints = new Array<>(effect.getEmitters().size);

        // Starting at 1 keeps the actor at least 1x1, even when every spawn area is smaller.
        float w = 1, h = 1;

        for (int i = 0; i < effect.getEmitters().size; i++) {
            tints.add(effect.getEmitters().get(i).getTint().getColors());
            if (effect.getEmitters().get(i).getSpawnWidth().getHighMax() > w) {
                w = effect.getEmitters().get(i).getSpawnWidth().getHighMax();
            }
            if (effect.getEmitters().get(i).getSpawnHeight().getHighMax() > h) {
                h = effect.getEmitters().get(i).getSpawnHeight().getHighMax();
            }
        }

        setName(objectName);

        // Each of these calls fires sizeChanged, which pushes the new size into the spawn width
        // and height of every emitter.
        setWidth(w);
        setHeight(h);

        setOrigin(Align.center);
        // The default scale is already 1, so this call does not fire scaleChanged itself.
        setScale(1f);
        // Must run after setScale(1f), because scaleChanged() reads the current scale to compute scaleFactor.
        scaleChanged();
        setTouchable(Touchable.disabled);

        // The actor stays hidden until start is called.
        setVisible(false);

        blendAdditive = false;
        int n = 0;
        for (int i = 0; i < effect.getEmitters().size; i++) {
            if (effect.getEmitters().get(i).isAdditive()) n++;
        }
        // Only when every emitter is additive does the effect skip restoring the blend function
        // after each emitter; draw then restores it once at the end.
        if (n == effect.getEmitters().size) {
            blendAdditive = true;
            effect.setEmittersCleanUpBlendFunction(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.delta = delta;

        // Completion hides the actor and clears running; the actor also leaves the stage only when
        // removeWhenComplete is set.
        if (effect.isComplete()) {
            setVisible(false);
            running = false;
            if (removeWhenComplete) {
                remove();
            }
        }
    }
    public void clearCleanupBlend(boolean blendAdditive) {
        this.blendAdditive = blendAdditive;
    }

    @Override
    public void dispose() {
        followActor = null;
        effect.dispose();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        if (isVisible()) {
            // Centers the emitter on the followed actor plus the offset; the overridden
            // setPosition moves the effect as well.
            if (followActor != null) {
                setPosition(followActor.getX() + followOffset.x + followActor.getWidth() / 2,
                        followActor.getY() + followOffset.y + followActor.getHeight() / 2);
            } else {
                effect.setPosition(getX(), getY());
            }

            if (drawAll) {
                effect.draw(batch);
            } else {
                effect.draw(batch, delta);
            }

            // Resets normal alpha blending, because the additive emitters were told not to clean
            // up after themselves.
            if (blendAdditive) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    @Override
    public final void drawDebugBounds(ShapeRenderer shapes) {
        if (!getDebug()) return;
        shapes.set(ShapeRenderer.ShapeType.Line);
        if (getStage() != null) shapes.setColor(getStage().getDebugColor());
        // Ellipse and square spawn shapes are centered on the actor position, so the box is
        // shifted back by half its size; other shapes use the default bounds.
        if (effect.getEmitters().get(0).getSpawnShape().getShape() == ParticleEmitter.SpawnShape.ellipse
                || effect.getEmitters().get(0).getSpawnShape().getShape() == ParticleEmitter.SpawnShape.square){
            shapes.rect(getX() - getWidth() / 2f, getY() - getHeight() / 2f, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                    getScaleY(), getRotation());
        }else{
            super.drawDebugBounds(shapes);
        }
    }

    public Bezier<Vector2> getBezier() {
        return bezier;
    }

    public boolean isBlend() {
        return blendAdditive;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public final void positionChanged() {
        float x = getX();
        float y = getY();
        effect.setPosition(x, y);
    }

    public final void setBezier(Array<Vector2> points) {
        // Points are copied; when the point count matches the existing curve, its vectors are
        // overwritten in place rather than building a new Bezier.
        if (bezier == null || bezier.points.size != points.size) {
            Array<Vector2> vectors = new Array<>(points.size);
            for (int row = 0; row < points.size; row++) {
                vectors.add(new Vector2(points.get(row)));
            }
            bezier = new Bezier<Vector2>(vectors, 0, vectors.size);
        } else {
            for (int row = 0; row < points.size; row++) {
                bezier.points.get(row).set(points.get(row));
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(x, y);

    }
    /**
     * The setSize call fires sizeChanged when the size differs, and sizeChanged then applies this
     * width and height to every emitter.
     */
    public final void setEmitterSize(int emitter, float width, float height) {
        effect.getEmitters().get(emitter).getSpawnWidth().setHigh(width, width);
        effect.getEmitters().get(emitter).getSpawnWidth().setLow(width, width);
        effect.getEmitters().get(emitter).getSpawnHeight().setHigh(height, height);
        effect.getEmitters().get(emitter).getSpawnHeight().setLow(height, height);
        setSize(width, height);
    }

    @Override
    public final void sizeChanged() {
        // Passes the current size, so the setSize inside setEmitterSize sees no change and does
        // not run this method again.
        for (int j = 0; j < effect.getEmitters().size; j++) {
            setEmitterSize(j, getWidth(), getHeight());

        }
    }

    @Override
    public final void scaleChanged() {
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // Undoes the old factor before applying the new one: with an old factor of 2, a scale of 1
        // and fontSizeBase 1.5, the effect is scaled by 0.5 and then by 1.5.
        float scaleFactorInverseX = 1 /scaleFactor.x;
        float scaleFactorInverseY = 1 /scaleFactor.y;

        effect.scaleEffect(scaleFactorInverseX, scaleFactorInverseY, scaleFactorInverseX);
        scaleFactor.set(scaleX * SingletonAbstract.fontSizeBase, scaleY * SingletonAbstract.fontSizeBase);
        effect.scaleEffect(scaleFactor.x, scaleFactor.y, scaleFactor.x);
    }

    @Override
    public final void setStage(Stage stage) {
        // Leaving a stage disposes the effect.
        if (stage == null && getStage() != null) dispose();
        super.setStage(stage);
    }

    public final void start() {
        // reset(false) restarts the emitters but keeps the scaling applied by scaleChanged;
        // without restartOnStart the effect just continues from where it was.
        if (restartOnStart) {
            effect.reset(false);
        } else {
            effect.start();
        }
        setVisible(true);
        running = true;
    }

    /**
     * Lets live particles finish; act then hides the actor once the effect reports completion.
     */
    public final void stop() {
        effect.allowCompletion();
    }

    /**
     * Emitters with a particle limit of 0 never spawn anything, so the effect draws nothing.
     */
    public static ParticleEffect getParticleEffectDummy(int maxChilds) {
        ParticleEffect effect = new ParticleEffect();

        for (int i = 0; i < maxChilds; i++) {
            ParticleEmitter e = new ParticleEmitter();
            e.setName("EMITTER");
            e.setMaxParticleCount(0);
            effect.getEmitters().add(e);
        }

        return effect;
    }

}
