/*
 * Builds and drives the playfield layer of the physics game. The constructor creates the playfield
 * group, a limit line, a preview object, a hidden new object and a slider bar, then rebuilds saved
 * objects from PlayfieldDataGravity, scaling relative positions to the playfield size. Every game
 * object is a physics-backed actor stored in objectsById under an increasing id. A drop turns
 * newObject into a falling game object and schedules a PhysicsObjectsTask one second later, and
 * showNewObjects slides the next form into place above the stack. objectsFusion only records id
 * pairs, and removeFusionBodies later replaces each pair with one object of the next form, scores
 * it and starts the effects.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.Singleton;
import app.util.ActorLayout;

public class LayerObjectsPhysics extends Group {
    public final Singleton singleton;
    public final ScreenGamePhysics screenPhysics;
    /**
     * Shows the form that comes after the current one; its objectType is replaced by a random form
     * on each drop.
     */
    public final AlchemistObjectPhysic previewObject;
    /**
     * The object the player moves and drops; built with id -1, which is never a key in
     * objectsById, and shown only by showNewObjects.
     */
    public final AlchemistObjectPhysic newObject;
    /**
     * Form that showNewObjects gives newObject; starts from the saved current form (or a random
     * one) and takes the preview's form on each drop.
     */
    public int nextForm;
    public final ExtendedGroup playfieldGroup;
    public final float playfieldHeight;
    /** An object resting above this height in playfieldGroup ends the game; limitLine marks it. */
    public final float limitY;
    public final ExtendedImage limitLine;
    public final ExtendedImage sliderBackground;
    /**
     * Next key for objectsById; incremented after each put.
     */
    public int nextObjectId;
    public final ObjectMap<Integer, AlchemistObjectPhysic> objectsById;
    /**
     * Earliest time in milliseconds at which the move sound may play again.
     */
    public long lastMoveSoundTime = 0;
    /**
     * Filled by objectsFusion and emptied by removeFusionBodies, so objects are only replaced in
     * that later pass.
     */
    public final Array<float[]> pendingFusions = new Array<>(true, 6);
    public final Vector2 scratchVector = new Vector2();
    /**
     * Reused by showNewObjects to convert the preview centre into playfield coordinates without
     * allocating a new vector.
     */
    public final Vector2 stageCoordsVector = new Vector2();

    public LayerObjectsPhysics(ScreenGamePhysics screenPhysics) {
        this.singleton = Singleton.getInstance();
        // Covers the whole screen; with touch disabled, neither this group nor its children
        // receive hits.
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTransform(false);
        setTouchable(Touchable.disabled);
        this.screenPhysics = screenPhysics;

        nextObjectId = 0;
        nextForm = 0;
        objectsById = new ObjectMap<>(32);

        // --- Playfield group ---
        playfieldGroup = new ExtendedGroup();
        // Game-object coordinates below are local to this group, which starts at the configured
        // playfield y and takes the border's size.
        playfieldGroup.setBounds(0, singleton.getPositions().getPlayfield().pos().y,
                singleton.getPositions().getBorder().size(false).x,
                singleton.getPositions().getBorder().size(false).y);
        addActor(playfieldGroup);
        playfieldHeight = playfieldGroup.getHeight();

        // --- Limit line at the top of the playfield ---
        limitY = playfieldHeight;
        limitLine = new ExtendedImage(singleton.getAssets().getRegion("slider_background"));
        // Thin bar, one tenth of unitScale high, spanning the playfield width at limitY and drawn
        // half transparent.
        limitLine.setBounds(0, limitY, playfieldGroup.getWidth(), SingletonAbstract.unitScale / 10);
        limitLine.setAlpha(0.5f);
        playfieldGroup.addActor(limitLine);

        // --- Preview and new objects ---
        previewObject = new AlchemistObjectPhysic(
                screenPhysics.world, nextObjectId,
                AlchemistObject.Choices.PREVIEW,
                singleton.getPlayfieldDataGravity().previewForm == -1
                        ? singleton.getPlayfieldDataGravity().getRandomForm()
                        : singleton.getPlayfieldDataGravity().previewForm,
                0, 0, 0);
        previewObject.alchemistObject.setScreenPosition(singleton.getPositions().getPreviewObject(0).pos());
        addActor(previewObject);

        newObject = new AlchemistObjectPhysic(
                screenPhysics.world, -1,
                AlchemistObject.Choices.NEWOBJECT, 1, 0, 0, 0);
        newObject.setVisible(false);
        playfieldGroup.addActor(newObject);

        // --- Initialize or restore playfield data ---

        nextForm = singleton.getPlayfieldDataGravity().currentForm == -1
                ? singleton.getPlayfieldDataGravity().getRandomForm()
                : singleton.getPlayfieldDataGravity().currentForm;

        // isPlayfieldEmpty resets the data to a fresh game when there are no saved objects or the
        // preview or current form is 0.
        if (!singleton.getPlayfieldDataGravity().isPlayfieldEmpty()) {
            for (PlayfieldDataGravity.SaveObject saveData : singleton.getPlayfieldDataGravity().savedObjects) {
                // Saved positions are fractions of the playfield size; e.g. relativeX 0.5 on a
                // 400-wide playfield gives x 200.
                AlchemistObjectPhysic obj = new AlchemistObjectPhysic(
                        screenPhysics.world, nextObjectId,
                        AlchemistObject.Choices.GAME,
                        saveData.form,
                        playfieldGroup.getWidth() * saveData.relativeX,
                        playfieldGroup.getHeight() * saveData.relativeY,
                        saveData.angle);
                // Restores the saved velocity so motion continues after loading.
                obj.body.setLinearVelocity(saveData.velocityX, saveData.velocityY);
                objectsById.put(nextObjectId, obj);
                nextObjectId++;
                playfieldGroup.addActor(obj);
            }
        }

        // --- Slider background ---
        TextureAtlas.AtlasRegion sliderBackgroundRegion = singleton.getAssets().getRegion("slider_background");
        sliderBackground = new ExtendedImage(sliderBackgroundRegion) {
            @Override
            public void act(float delta) {
                super.act(delta);

                // Each frame the bar follows newObject: visible only while it is, centred under
                // it, with the bar's top at newObject's bottom edge.
                sliderBackground.setVisible(newObject.isVisible());
                sliderBackground.setPosition(newObject.getX() + newObject.getWidth() / 2, newObject.getY() - sliderBackground.getHeight());
            }
        };
        sliderBackground.setSize(SingletonAbstract.unitScale / 10, playfieldGroup.getHeight());
        playfieldGroup.addActor(sliderBackground);
    }

    public void controlDownNewObjects() {

        // Returns while input is blocked or the game is finished, so a second drop can't happen
        // before the next object is shown.
        if (!screenPhysics.isTouchable() || screenPhysics.finished) return;

        // no further drop until the next new object is shown
        screenPhysics.setScreenTouchable(false);
        singleton.getSounds().playNewObjectsFallSound();

        // move background
        screenPhysics.background.objectDown();

        // save game data
        screenPhysics.saveGameData(true);

        // add new object to playfield
        final AlchemistObjectPhysic added = new AlchemistObjectPhysic(
                screenPhysics.world, nextObjectId,
                AlchemistObject.Choices.GAME,
                newObject.alchemistObject.objectType,
                newObject.getX(), newObject.getY(), 0);
        // Starts it moving down at 40 units per second instead of waiting for gravity to build
        // speed.
        added.body.setLinearVelocity(0, -40);
        added.dropping = true;
        objectsById.put(nextObjectId, added);
        nextObjectId++;
        playfieldGroup.addActor(added);

        // hide newObject and reset it later
        newObject.setVisible(false);

        // undo
        final UndoSystemGravity undoSystem = singleton.getPlayfieldDataGravity().undoSystem;
        final AlchemistObject previewObjectCopy = previewObject.alchemistObject;
        // If an undo just happened, the preview reverts to the form the undo system stored and the
        // flag is cleared; otherwise the current preview form is stored for a later undo.
        if (undoSystem.recent) {
            undoSystem.recent = false;
            previewObjectCopy.objectType = undoSystem.previewIndex;
        } else {
            undoSystem.previewIndex = previewObjectCopy.objectType;
        }

        // The preview form becomes the next form for newObject, and the preview gets a fresh
        // random form.
        nextForm = previewObjectCopy.objectType;
        previewObjectCopy.objectType = singleton.getPlayfieldDataGravity().getRandomForm();
        screenPhysics.background.objectDown();

        // new object
        screenPhysics.stage.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new PhysicsObjectsTask(this, 0, 0))
        ));
    }

    /**
     * Moves newObject sideways by relativeTouchpadX, keeping its target x in
     * newObject.scratchVector and clamped 1 unit from both walls; e.g. playfield width 400 and
     * object width 50 limit x to 1..349.
     */
    public void controlMoveNewObjects(float relativeTouchpadX) {
        if (!screenPhysics.isTouchable() || screenPhysics.finished) return;
        // Zero input returns early, so neither the sound nor the background update fires.
        if (relativeTouchpadX == 0) return;


        float move = newObject.scratchVector.x + relativeTouchpadX;
        if (move < 1)
            move = 1;
        if (move > playfieldGroup.getWidth() - newObject.getWidth() - 1)
            move = playfieldGroup.getWidth() - newObject.getWidth() - 1;

        newObject.scratchVector.x = move;

        // update only when slide not already finished
        if (!screenPhysics.finished) {
            newObject.toFront();

            newObject.setPosition(newObject.scratchVector.x, newObject.scratchVector.y);
            // Plays the move sound at most once every 200 ms.
            if (TimeUtils.millis() > lastMoveSoundTime) {
                lastMoveSoundTime = TimeUtils.millis() + 200;
                singleton.getSounds().playMoveSound(0.03f);
            }
        }
        screenPhysics.background.objectMove(newObject.scratchVector, relativeTouchpadX);
    }

    /**
     * Handles every recorded pair: removes both objects, creates one object of the next form at
     * the fusion point, adds score and starts the effects.
     */
    public void removeFusionBodies() {
        // After game finish only destroy the border bodies
        if (screenPhysics.finished) {
            Body leftBorderBody = screenPhysics.leftBorderBody;
            if (leftBorderBody != null) {
                leftBorderBody.getWorld().destroyBody(screenPhysics.leftBorderBody);
                screenPhysics.rightBorderBody.getWorld().destroyBody(screenPhysics.rightBorderBody);
                // Setting leftBorderBody to null makes later calls after the game ends skip the
                // destroy.
                screenPhysics.leftBorderBody = null;
            }
            return;
        }

        // Each pending fusion is [first object id, second object id, worldX, worldY]

        for (float[] fusionData : pendingFusions) {

            final int objectX = (int) fusionData[0];
            final int objectY = (int) fusionData[1];
            final AlchemistObjectPhysic objectXX = objectsById.get(objectX);
            final AlchemistObjectPhysic objectYY = objectsById.get(objectY);

            // The new form is one above the first object's form, capped at 12; the second object's
            // form is not read.
            final int newForm = Math.min(objectXX.alchemistObject.objectType + 1, 12);
            // Read before anything in this pass records the new form, so it is true when the
            // gravity data has no state 1 for newForm.
            final boolean firstFusion = !singleton.getPlayfieldDataGravity().getFusion(newForm);

            objectsById.remove(objectXX.objectIndex);
            objectsById.remove(objectYY.objectIndex);

            objectXX.remove();
            objectYY.remove();

            // First time this form was created
            if (firstFusion) {
                PlayfieldDataGravity playfieldDataGravity = singleton.getPlayfieldDataGravity();
                playfieldDataGravity.maxForm = playfieldDataGravity.fusionStates.size - 1;
                singleton.getPlayfieldData().setFusion(newForm);
                screenPhysics.playfieldToBlack(true, false);
                screenPhysics.showHeadlineEmitter(newForm - 1);
            }

            // body coordinates are in meters
            final float radius = AlchemistObjectPhysic.getRadius(newForm);
            // Converts meters to pixels and clamps x between 0 and the playfield's right edge plus
            // the radius.
            final float fusionX = Math.min(Math.max(fusionData[2] * ScreenGamePhysics.pixelsPerMeter, 0), playfieldGroup.getX() + playfieldGroup.getWidth() + radius);
            // Keeps the centre at least one radius high; e.g. with a radius of 30 and a converted
            // y of 10, fusionY becomes 30, so the object's bottom edge sits at 0.
            final float fusionY = Math.max(radius, fusionData[3] * ScreenGamePhysics.pixelsPerMeter);

            // The object is placed by its bottom-left corner, which is the centre minus the
            // radius.
            final AlchemistObjectPhysic objectNewForm = new AlchemistObjectPhysic(
                    screenPhysics.world, nextObjectId,
                    AlchemistObject.Choices.GAME,
                    newForm,
                    fusionX - radius,
                    fusionY - radius, 0);

            objectsById.put(nextObjectId, objectNewForm);
            nextObjectId++;
            playfieldGroup.addActor(objectNewForm);

            // Returns the points for this form; e.g. newForm 3 yields alchemistScores[2], which is
            // 9.
            final int score = singleton.getPlayfieldDataGravity().addScore(newForm);
            final Vector2 stageCoords = objectNewForm.getStageCoords();

            screenPhysics.showFusionSpecial(firstFusion, stageCoords.x, stageCoords.y, 3, newForm, 0, 0.3f);
            screenPhysics.sidebar.highlightInfoObject(newForm, objectNewForm.alchemistObject, firstFusion);
            screenPhysics.layerScore.showFusionScore(newForm, score, stageCoords.x, stageCoords.y);
            // Diameter expressed in multiples of the configured object size, passed to the fusion
            // emitter.
            float objectRadius = radius * 2.0f / singleton.getPositions().getObjectSize();
            screenPhysics.layerEmitter.activateFusionEmitterGravity(objectNewForm, stageCoords.x, stageCoords.y, newForm, objectRadius);
            singleton.getSounds().playFusionSound(newForm, 0, 0);
        }
        // Cleared after the loop so each pair is processed once.
        pendingFusions.clear();
    }

    /**
     * Moves newObject from the preview's place to its start point. It is scaled to match the
     * preview, placed on the preview centre converted to playfield coordinates, then moved and
     * scaled back to 1 over 0.25 s.
     */
    public void showNewObjects() {
        screenPhysics.saveGameData(false);

        // no input while the new object moves in
        screenPhysics.setScreenTouchable(false);

        previewObject.setPreviewPos();
        newObject.setNewObjectPos(nextForm);

        // Reduces to preview size / newObject width; e.g. preview size 40, width 80 and zoom 1
        // give 0.5.
        float scale = newObject.alchemistObject.size / newObject.getWidth() * (previewObject.alchemistObject.size / newObject.alchemistObject.size);
        scale = scale / singleton.getPositions().getZoomValue();

        newObject.setScale(scale);
        newObject.setVisible(true);
        newObject.toFront();

        // set position
        stageCoordsVector.set(previewObject.getX() + previewObject.getWidth() / 2,
                previewObject.getY() + previewObject.getHeight() / 2);
        playfieldGroup.stageToLocalCoordinates(stageCoordsVector);
        newObject.setPosition(stageCoordsVector.x - newObject.getWidth() / 2,
                stageCoordsVector.y - newObject.getHeight() / 2);

        // new pos: above the playfield or above the highest game object
        float yTarget = playfieldGroup.getHeight() + ActorLayout.getNormal(singleton).x * singleton.getPositions().getBorderTopNewObjectsGap();
        // Finds the highest top edge among game objects; if the stack reaches above the default
        // start height, the new object starts at the stack top instead.
        float yM = 0;
        for (ObjectMap.Entry<Integer, AlchemistObjectPhysic> obj : objectsById) {
            float up = obj.value.getY() + obj.value.getHeight();
            if (up > yM) yM = up;
        }
        yTarget = Math.max(yTarget, yM);
        // Centres the object horizontally in the playfield.
        final float x = playfieldGroup.getWidth() / 2 - newObject.getWidth() / 2;

        newObject.scratchVector.set(x, yTarget);

        newObject.addAction(Actions.parallel(
                Actions.moveTo(newObject.scratchVector.x, newObject.scratchVector.y, 0.25f),
                Actions.scaleTo(1.0f, 1.0f, 0.25f)));

        screenPhysics.iAmNotBusyAnymore(0.25f);
    }

    /**
     * Calls remove on the preview, on the new object and on every game object; objectsById keeps
     * its entries.
     */
    public void dispose() {
        if (previewObject != null) previewObject.remove();
        if (newObject != null) newObject.remove();
        for (ObjectMap.Entry<Integer, AlchemistObjectPhysic> obj : objectsById) {
            obj.value.remove();
        }
    }

    public Actor[] getNewObject() {
        return new Actor[]{newObject};
    }

    /**
     * Records a fusion of ids xx and yy at worldPos, stored as floats; both ids must be in
     * objectsById, and each object is flagged fusionPending until removeFusionBodies replaces the
     * pair.
     */
    public void objectsFusion(int xx, int yy, Vector2 worldPos) {
        // finished games should fusion no more
        if (screenPhysics.finished) return;

        // mark objects to be removed later in main loop
        objectsById.get(xx).fusionPending = true;
        objectsById.get(yy).fusionPending = true;

        // Store in pending fusions list
        pendingFusions.add(new float[]{xx, yy, worldPos.x, worldPos.y});
    }
}
