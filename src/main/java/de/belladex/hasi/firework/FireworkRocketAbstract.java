package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.TexturePoolAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

import app.util.ActorLayout;

/**
 * The abstract Class for a FireworkRocket. It always has a bezier curve, which defines the trajectory (This doesn't have to be defined, as the
 * coordinates are set automatically). <br>
 * The explosion of the Firework has to be defined in a subclass
 */
public abstract class FireworkRocketAbstract {
    /**
     * The Modus of the Firework class, that controls this Rocket
     */
    public Firework.Modus modus;
    /**
     * Decides whether subclasses add extra effects; getRocket copies pass it on so copies behave
     * the same.
     */
    public final boolean extended;
    /**
     * The sideways spread of the middle point of the flight curve ! <br>
     * (Explosion point x + (randomly ( -spreadRange to spreadRange))).
     * <p>
     * (The value is set by the Firework class that controls this FireworksRocket)
     */
    public static float spreadRange = SingletonAbstract.unitScale * 2;

    /**
     * The start Vector of the ParicleEyecandy ! <br>
     * (The value is set by the Firework class that controls this FireworksRocket)
     */
    public Vector2 startPoint;
    /**
     * A vector for the maximal flight and explosion Point ! (randomly distributed) <br>
     * The values are: randomRange.x = randomly(0, randomRange.x) ! <br>
     * When starting from the bottom, the y value is randomly set between 1/1.75 and 1 of the maximal height. <br>
     * <p>
     * (The value is set by the Firework class that controls this FireworksRocket)
     */
    public Vector2 randomRange;
    /**
     * The same three-point array as the rocket emitter's bezier: 0 is the start, 1 the control
     * point, 2 the explosion point. Changing it reshapes the flight path.
     */
    public final Array<Vector2> points;
    // The Emitter for the flying rocket
    public final Emitter rocketEmitter;
    // The Emitter for the explosion
    public Emitter explosionEmitter;

    /**
     * A Runnable that is run after flight (at the beginning of the explosion)
     */
    public Runnable explosionExtra;

    /**
     * A Runnable that is run before flight ! This can, e.g. be a sound
     */
    public Runnable startSound;

    /**
     * A Runnable that is run at the beginning of the explosion! This can, e.g. be a sound
     */
    public Runnable soundExplosion;

    public final Runnable afterFlight;

    public void setSounds(Runnable startSound, Runnable soundExplosion) {
        this.startSound = startSound;
        setSoundExplosion(soundExplosion);
    }

    public void setSoundExplosion(Runnable soundExplosion) {
        this.soundExplosion = soundExplosion;
    }

    /**
     * A sample Firework Rocket ! A rocket that starts flying (randomly) to the top of the given area, where it starts the particle effect !
     *
     * @param rocketEmitter The Emitter of the explosion
     * @param isExtended    If true, you get some extra eyecandy :D
     */
    public FireworkRocketAbstract(Emitter rocketEmitter, boolean isExtended) {
        // The one-argument constructor builds the rocket emitter and the path. The passed emitter
        // is only stored as the explosion emitter.
        this(isExtended);

        this.explosionEmitter = rocketEmitter;
    }

    static public Emitter getStandardExplosion(String explosionParticle) {
        ParticleEffect explosion = new ParticleEffect();

        explosion.getEmitters().add(getExplosionEmitter(explosionParticle));
        // Images come from the game's shared texture atlas, so each particle name must exist in
        // that atlas.
        explosion.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

        return new Emitter(explosion, true, false, "FIREWORKEXPLOSION");
    }

    static public ParticleEmitter getExplosionEmitter(String explosionParticle) {
        ParticleEmitter explosionEmitter = new ParticleEmitter();
        ParticleEmitter emitter2 = explosionEmitter;
        emitter2.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
        emitter2.getDuration().setLow(250.0f, 250.0f);
        emitter2.setMaxParticleCount(64);
        emitter2.getEmission().setHigh(240.0f, 240.0f);
        emitter2.getLife().setHigh(800.0f, 1200.0f);
        ((ParticleEmitter.IndependentScaledNumericValue) emitter2.getLife()).setIndependent(true);
        emitter2.getVelocity().setHigh(50.0f, 90.0f);
        emitter2.getVelocity().setActive(true);
        emitter2.getXScale().setHigh(56.0f, 56.0f);
        // The scale rises from 0 to the full 56 over each particle's life.
        emitter2.getXScale().setScaling(new float[]{0.0f, 1.0f});
        emitter2.getXScale().setTimeline(new float[]{0.0f, 1.0f});
        emitter2.getAngle().setActive(true);
        emitter2.getAngle().setHigh(0.0f, 360.0f);
        emitter2.getGravity().setActive(true);
        emitter2.getGravity().setHigh(-200.0f, -200.0f);
        emitter2.getGravity().setScaling(new float[]{0.0f, 1.0f});
        emitter2.getGravity().setTimeline(new float[]{0.0f, 1.0f});
        emitter2.getTransparency().setHigh(1.0f, 1.0f);
        // Particles stay fully opaque for about the first 90% of their life and then fade to zero.
        emitter2.getTransparency().setScaling(new float[]{1.0f, 1.0f, 0.0f});
        emitter2.getTransparency().setTimeline(new float[]{0.0f, 0.89906543f, 1.0f});
        emitter2.setAdditive(true);

        Array imagePaths = new Array(1);
        imagePaths.add(explosionParticle);
        emitter2.setImagePaths(imagePaths);//load particle image
        return explosionEmitter;
    }

    static public Emitter getStandardRain(String rainParticle) {
        ParticleEffect rainEffect = new ParticleEffect();

        rainEffect.getEmitters().add(getRainEmitter(rainParticle));
        rainEffect.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

        return new Emitter(rainEffect, true, false, "FIREWORKRAIN");
    }

    static public ParticleEmitter getRainEmitter(String rainParticle) {
        ParticleEmitter rainEmitter = new ParticleEmitter();
        ParticleEmitter emitter2 = rainEmitter;

        emitter2.setName("FIREWORKRAIN");
        emitter2.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
        emitter2.getDuration().setLow(250.0f, 250.0f);
        emitter2.setMaxParticleCount(64);
        emitter2.getEmission().setHigh(240.0f, 240.0f);
        emitter2.getLife().setLow(2000.0f, 2000.0f);
        emitter2.getLife().setHigh(1000.0f, 2000.0f);
        emitter2.getLife().setRelative(true);
        emitter2.getLife().setScaling(new float[]{0.020408163f, 1.0f});
        emitter2.getLife().setTimeline(new float[]{0.0f, 1.0f});
        ((ParticleEmitter.IndependentScaledNumericValue) emitter2.getLife()).setIndependent(true);
        emitter2.getVelocity().setHigh(50.0f, 90.0f);
        emitter2.getVelocity().setActive(true);
        emitter2.getVelocity().setScaling(new float[]{1.0f, 0.0f});
        emitter2.getVelocity().setTimeline(new float[]{0.0f, 1.0f});
        emitter2.getXScale().setHigh(56.0f, 56.0f);
        emitter2.getXScale().setScaling(new float[]{0.0f, 1.0f});
        emitter2.getXScale().setTimeline(new float[]{0.0f, 1.0f});
        emitter2.getYScale().setActive(false);
        emitter2.getAngle().setActive(true);
        emitter2.getAngle().setHigh(0.0f, 360.0f);
        emitter2.getGravity().setActive(true);
        emitter2.getGravity().setLow(0.0f, 0.0f);
        emitter2.getGravity().setHigh(-200.0f, -200.0f);
        emitter2.getGravity().setScaling(new float[]{0.0f, 1.0f});
        emitter2.getGravity().setTimeline(new float[]{0.0f, 1.0f});
        emitter2.getTransparency().setHigh(1.0f, 1.0f);
        emitter2.getTransparency().setScaling(new float[]{1.0f, 1.0f, 0.32317072f, 1.0f, 0.31707317f, 1.0f, 0.17682926f, 1.0f, 0.0f, 0.8780488f, 0.0f, 0.30487806f, 0.0f, 1.0f, 0.0f});
        emitter2.getTransparency().setTimeline(new float[]{0.0f, 0.50280374f, 0.55327106f, 0.6037383f, 0.6504673f, 0.69719625f, 0.7570093f, 0.8f, 0.84485984f, 0.86915886f, 0.9009346f, 0.92336446f, 0.9495327f, 0.964486f, 1.0f});
        emitter2.setAdditive(true);

        Array imagePaths = new Array(1);
        imagePaths.add(rainParticle);
        emitter2.setImagePaths(imagePaths);//load particle image

        return rainEmitter;
    }

    public FireworkRocketAbstract(String rocketParticle, boolean isExtended) {
        // Builds a single-image emitter from the particle name and uses it as the explosion
        // emitter.
        this(new Emitter(rocketParticle), isExtended);
    }

    public FireworkRocketAbstract(boolean isExtended) {
        this.extended = isExtended;

        ParticleEffect rocket = new ParticleEffect();

        //add trail of the rocket
        ParticleEmitter trailEmitter = new ParticleEmitter();
        trailEmitter.setName("TRAIL");
        trailEmitter.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
        trailEmitter.setMaxParticleCount(32);
        trailEmitter.getEmission().setHigh(60, 60);
        trailEmitter.getLife().setHigh(500, 500);
        trailEmitter.getVelocity().setHigh(0, 25);
        trailEmitter.getVelocity().setActive(true);
        trailEmitter.getXScale().setHigh(40, 60);
        trailEmitter.getXScale().setScaling(new float[]{1, 0});
        trailEmitter.getXScale().setTimeline(new float[]{0, 1});
        trailEmitter.getAngle().setActive(true);
        trailEmitter.getAngle().setHigh(0, 360);
        trailEmitter.getGravity().setActive(true);
        trailEmitter.getGravity().setHigh(-20, -20);
        trailEmitter.getGravity().setScaling(new float[]{0, 1});
        trailEmitter.getGravity().setTimeline(new float[]{0, 1});
        trailEmitter.getTransparency().setHigh(1, 1);
        trailEmitter.getTransparency().setScaling(new float[]{1, 0});
        trailEmitter.getTransparency().setTimeline(new float[]{0, 1});
        trailEmitter.getTint().setColors(new float[]{1, 1, 1, 0, 1, 1});
        trailEmitter.getTint().setTimeline(new float[]{0, 1});
        trailEmitter.setAdditive(true);
        // Continuous, so the trail keeps emitting until the stop action at the end of the flight.
        trailEmitter.setContinuous(true);
        Array imagePaths = new Array(1);
        imagePaths.add("emitter_firework.png");
        trailEmitter.setImagePaths(imagePaths);

        //add dazzler
        ParticleEmitter dazzlerEmitter = new ParticleEmitter();
        dazzlerEmitter.setName("DAZZLER");
        dazzlerEmitter.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
        dazzlerEmitter.setMaxParticleCount(6);
        dazzlerEmitter.getEmission().setHigh(10, 10);
        dazzlerEmitter.getLife().setHigh(500, 500);
        dazzlerEmitter.getVelocity().setHigh(4, 4);
        dazzlerEmitter.getVelocity().setActive(true);
        dazzlerEmitter.getXScale().setHigh(60, 60);
        dazzlerEmitter.getAngle().setActive(true);
        dazzlerEmitter.getAngle().setHigh(0, 360);
        dazzlerEmitter.getTransparency().setHigh(1, 1);
        dazzlerEmitter.setAdditive(true);
        dazzlerEmitter.setContinuous(true);
        // Attached, so the dazzler's particles follow the emitter as it moves along the path.
        dazzlerEmitter.setAttached(true);
        Array imagePaths2 = new Array(1);
        imagePaths2.add("emitter_firework.png");
        dazzlerEmitter.setImagePaths(imagePaths2);

        //add to particleeffect
        ParticleEffect rocketParticle = rocket;
        rocketParticle.getEmitters().add(trailEmitter, dazzlerEmitter);
        rocketParticle.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

        // Built before the bezier is set up, since the path is stored on this emitter.
        rocketEmitter = new Emitter(rocketParticle, true, false, "FIREWORKDAZZLER");

        // create the bezier path on which the rocket is flying
        Array<Vector2> tempArray = new Array(3);
        tempArray.add(new Vector2(), new Vector2(), new Vector2());

        this.rocketEmitter.setBezier(tempArray);

        // Keeps a live reference to the bezier's points; restartRocket changes these vectors in
        // place.
        points = rocketEmitter.getBezier().points;

        // runs the explosion sound and the explosion extra at the beginning of the explosion
        afterFlight = () -> {
            if (soundExplosion != null) {
                soundExplosion.run();
            }
            if (explosionExtra != null) {
                explosionExtra.run();
            }
        };
    }

    /**
     * Returns a new Firework, otherwise you get problems
     */
    public abstract FireworkRocketAbstract getRocket();

    public final Color[] colors = {DefinedColors.ROCKET_TRAIL_END, DefinedColors.FIREWORK_ONE, DefinedColors.FIREWORK_TWO, DefinedColors.FIREWORK_THREE, DefinedColors.FIREWORK_FOUR, DefinedColors.FIREWORK_FIVE, DefinedColors.FIREWORK_SIX, DefinedColors.FIREWORK_SEVEN, DefinedColors.FIREWORK_EIGHT, DefinedColors.FIREWORK_NINE, DefinedColors.ROCKET_TRAIL_START};

    /**
     * Returns a random color
     */
    public Color getRandomColor() {
        // Both bounds are inclusive, so any of the 11 colors can be picked, including the two
        // trail colors.
        return colors[MathUtils.random(0, colors.length - 1)];
    }

    public void setExplosionExtra(Runnable explosionExtra) {
        this.explosionExtra = explosionExtra;
    }

    /**
     * A runnable which doesn't have to be called. It will restart the rocket. <br>
     * This runnable is automatically called if {@link Firework#start(float, boolean)} is called
     */
    public final Runnable restartRocket = new Runnable() {
        @Override
        public void run() {
            // While the last explosion is still running, the rocket tries again every 0.2 seconds
            // instead of starting over it.
            if (explosionEmitter.isRunning()) {
                // wait 0.2 seconds
                rocketEmitter.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(restartRocket)));
            } else {
                if (modus == Firework.Modus.FROMPOINT) { // from the start point to a random point of the actor
                    points.get(0).set(startPoint.x, startPoint.y);

                    // In FROMPOINT mode the target can be anywhere in the range, so it may lie
                    // below the start point.
                    points.get(2).set(MathUtils.random(randomRange.x), MathUtils.random(randomRange.y));
                } else { // from bottom of the actor to a random point in its upper part
                    points.get(0).set(MathUtils.random(randomRange.x), 0);

                    // The target height lies between about 57% and 100% of the range height. For
                    // example, with a height of 350 it lies between 200 and 350.
                    points.get(2).set(MathUtils.random(randomRange.x), MathUtils.random(randomRange.y / 1.75f, randomRange.y));
                }

                // The control point is moved sideways from the target by up to spreadRange. Its
                // height comes from the start and end heights.
                points.get(1).set(points.get(2).x + MathUtils.random(-spreadRange, spreadRange), ActorLayout.divideOffset(points.get(2).y, points.get(0).y, 2.0f, points.get(0).y));

                startRocket();
            }
        }
    };

    /**
     * Starts the rocketEmitter ! <b>The rocketEmitter will stop after the flight.</b> <br>
     * After the flight the rocket will start the explosionEmitter, it will be restarted after the ParticleEffect of the explosionEmitter has finished !
     */
    public void startRocket() {
        // Flight time grows with the vertical distance: one second for each 30 units, kept between
        // 1 and 5 seconds. For example, a 90-unit rise gives 3 seconds and a 300-unit rise gives 5
        // seconds.
        float velocity = MathUtils.clamp((float) Math.abs(points.get(2).y - points.get(0).y) / SingletonAbstract.unitScale / 30, 1.0F, 5.0F);
        float pause = MathUtils.random(1.5f, 3.0f);

        rocketEmitter.setPosition(points.get(0).x, points.get(0).y);
        explosionEmitter.setPosition(points.get(2).x, points.get(2).y);
        rocketEmitter.start();
        if (startSound != null) startSound.run();
        // The explosion starts at velocity / 1.05, a little before the move ends. The rocket
        // restarts after a random pause of 1.5 to 3 seconds, and restartRocket waits again if the
        // explosion is still running.
        rocketEmitter.addAction(Actions.parallel(Actions.sequence(ExtendedActions.actionMoveAlong(rocketEmitter.getBezier(), velocity, Interpolation.pow2Out), ExtendedActions.actionStopEmitter()), Actions.sequence(Actions.delay(velocity / 1.05f), Actions.parallel(Actions.run(afterFlight) // start explosion
                , ExtendedActions.actionStartEmitter(explosionEmitter)), Actions.delay(pause), Actions.run(restartRocket))));
    }
}
