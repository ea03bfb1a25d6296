/*
 * Resolves the playfield after objects land. Kind 0 scans each type from the lowest for a
 * connected group of at least three same-type objects. The first group found merges into one
 * object a type higher, and the task queues score, effects and a delayed layerObjects.updateTask
 * on the stage, then ends the run. If no group exists, a filled cell in row gridSize.y - 2 starts
 * the game-over sequence. Otherwise the game is saved and the next pair is animated from the
 * preview slots into the playfield, while any other kind drops objects across every column.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.LoadExampleTask;

import java.util.Arrays;

import app.util.ActorLayout;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class ObjectsTask implements Runnable {
    /**
     * 0 selects the fusion, game-over and next-pair pass; any other value selects the drop.
     */
    public final int kind;
    public final LayerObjects objects;

    public ObjectsTask(LayerObjects objects, int i) {
        kind = i;
        this.objects = objects;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                // Columns run from 0 to gridSize.x - 1, so this covers the whole width.
                objects.dropObjects(0, Difficulty.getCurrentData().gridSize.x - 1);
                return;
            case 0:
                final LayerObjects layerObjects = objects;
                final Singleton singleton = layerObjects.singleton;

                // Type 0 marks an empty cell, so only types 1 up to the highest type reached so
                // far are scanned.
                final int highestNewType = singleton.getPlayfieldDataStd().maxform;
                final AlchemistObject[] playfieldObjects = layerObjects.playfieldObjects;
                final AlchemistObject[] previewObjects = layerObjects.previewObjects;
                final AlchemistObject[] newObjects = layerObjects.newObjects;
                final ScreenGame screenGame = (ScreenGame) layerObjects.screenGame;
                // Types are scanned upward and the method returns after one merge, so a lower-type
                // group always fuses before a higher one.
                for (int objectTypeCheck = 1; objectTypeCheck <= highestNewType; objectTypeCheck++) {
                    // countConnected must return more than 2, so a group needs at least three
                    // connected objects.
                    final int confidence = 2;
                    for (int i = 0; i < playfieldObjects.length; i++) {
                        AlchemistObject object = playfieldObjects[i];
                        if (object.objectType == objectTypeCheck) {
                            // visited is cleared so the marks read after countConnected belong
                            // only to this group.
                            Arrays.fill(layerObjects.visited, false);
                            if (layerObjects.countConnected(object.gridPosition.x, object.gridPosition.y, object.objectType) > confidence) {
                                boolean newObjectType = false;
                                float highlightObjectDelay = .0f;
                                float maxAnimDelay = .05f;
                                int counter = 0;
                                int indexClosestToTopRight = -1;
                                // The merge cell starts as the lowest visited index and is
                                // replaced only by a later visited cell in the same row with a
                                // smaller x; counter ends as the group size, merge cell included.
                                for (int j = 0; j < playfieldObjects.length; j++) {
                                    AlchemistObject objectToCheck = playfieldObjects[j];
                                    if (layerObjects.visited[j]) {
                                        if (indexClosestToTopRight == -1) {
                                            indexClosestToTopRight = j;
                                        } else {
                                            if (objectToCheck.gridPosition.y == playfieldObjects[indexClosestToTopRight].gridPosition.y &&
                                                    objectToCheck.gridPosition.x < playfieldObjects[indexClosestToTopRight].gridPosition.x) {
                                                indexClosestToTopRight = j;
                                            }
                                        }
                                        counter++;
                                    }
                                }
                                // Unmarking the merge cell keeps it out of the destroy loop below,
                                // so it survives as the fused object.
                                layerObjects.visited[indexClosestToTopRight] = false;
                                // Example: three type-4 objects give type 5; the result is kept
                                // within 2 to 12, so type 12 stays 12.
                                int newType = MathUtils.clamp(playfieldObjects[indexClosestToTopRight].objectType + 1, 2, 12);
                                AlchemistObject mergeObject = playfieldObjects[indexClosestToTopRight];
                                mergeObject.objectType = newType;
                                // A result above maxform is a first-time fusion: maxform is
                                // raised, the fusion recorded, the playfield darkened and a
                                // headline emitter shown.
                                newObjectType = newType > singleton.getPlayfieldDataStd().maxform;
                                if (newObjectType) {
                                    singleton.getPlayfieldDataStd().maxform = newType;
                                    singleton.getPlayfieldData().setFusion(newType);
                                    screenGame.playfieldToBlack(true, false);
                                    screenGame.showHeadlineEmitter(newType - 1);
                                    if (singleton.getPrefs().level == Difficulty.LEVEL.KIDS) {
                                        // Kids level removes types more than five below the new
                                        // maximum; with maxform 9, minDropType is 4 and types 1 to
                                        // 3 are emptied with a 0.6s grow and fade.
                                        final int minDropType = singleton.getPlayfieldDataStd().maxform - 5;
                                        for (int j = 0; j < playfieldObjects.length; j++) {
                                            AlchemistObject changeObject = playfieldObjects[j];
                                            if (changeObject.objectType > 0 && changeObject.objectType < minDropType) {
                                                highlightObjectDelay = 0.6f;
                                                changeObject.objectType = 0;
                                                changeObject.toFront();
                                                changeObject.addAction(parallel(
                                                        scaleTo(changeObject.scale.x * 1.2f, changeObject.scale.y * 1.2f, .6f),
                                                        fadeOut(.6f)));
                                            }
                                        }
                                        // Both pending objects get a fresh preview type. A pending
                                        // object whose type is too low is rerolled, and its
                                        // preview fades before LoadExampleTask runs, which raises
                                        // the wait to 0.8s.
                                        for (int j = 0; j < 2; j++) {
                                            AlchemistObject oldObject = newObjects[j];
                                            AlchemistObject newObject = previewObjects[j];
                                            newObject.objectType = singleton.getPlayfieldDataStd().getRandomForm();
                                            if (oldObject.objectType > 0 && oldObject.objectType < minDropType) {
                                                highlightObjectDelay = 0.8f;
                                                oldObject.objectType = singleton.getPlayfieldDataStd().getRandomForm();
                                                newObject.addAction(sequence(
                                                        parallel(
                                                                scaleTo(oldObject.scale.x * 1.2f, oldObject.scale.y * 1.2f, .5f),
                                                                fadeOut(.5f)),
                                                        Actions.run(new LoadExampleTask(layerObjects, newObject, oldObject, 1))
                                                ));
                                            }
                                        }
                                        screenGame.sidebar.applyKidsFade(highlightObjectDelay);
                                    }
                                }

                                // The score comes from the new type and the full group size in
                                // counter.
                                int score = singleton.getPlayfieldDataStd().addScore(newType, counter);

                                // Every other group cell is emptied and animated toward the merge
                                // cell; once any such cell exists, the chain wait includes 0.3s
                                // for that move.
                                for (int j = 0; j < playfieldObjects.length; j++) {
                                    if (layerObjects.visited[j]) {
                                        AlchemistObject destroyObject = playfieldObjects[j];
                                        destroyObject.objectType = 0;
                                        layerObjects.fadeOutAndMove(destroyObject, playfieldObjects[indexClosestToTopRight]);
                                        if (.3f > maxAnimDelay)
                                            maxAnimDelay = .3f;
                                    }
                                }

                                // size / 2 on both axes is the centre of a square cell in the
                                // object's local space.
                                final float width = mergeObject.size / 2;

                                // extraVector is reused as scratch; stagePos marks the centre of
                                // the merge cell in stage coordinates.
                                final Vector2 stagePos = mergeObject.localToStageCoordinates(mergeObject.extraVector.set(width, width));

                                // The merge centre, the group size and the new type drive the
                                // fusion effect, highlight, score popup, emitter and sound below.
                                layerObjects.screenGame.showFusionSpecial(
                                        newObjectType,
                                        stagePos.x, stagePos.y,
                                        counter,
                                        newType,
                                        indexClosestToTopRight, maxAnimDelay);
                                screenGame.sidebar.highlightInfoObject(newType, mergeObject, newObjectType);
                                screenGame.layerScore.showFusionScore(mergeObject.objectType, score, stagePos.x, stagePos.y);
                                screenGame.layerEmitter.activateFusionEmitter(mergeObject.objectType, stagePos.x, stagePos.y);
                                singleton.getSounds().playFusionSound(newType, 0, 0);

                                // The merge object shrinks to a quarter over 0.2s before
                                // ObjectPopTask grows it back, spinning only on a first-time
                                // fusion.
                                mergeObject.addAction(sequence(
                                        scaleTo(.25f, .25f, .2f),
                                        Actions.run(new ObjectPopTask(newObjectType, mergeObject))
                                ));

                                // The rerun waits for all animations: a plain fusion waits 0 + 0.3
                                // + 0.05 = 0.35s, and a kids reroll waits 0.8 + 0.3 + 0.05 =
                                // 1.15s.
                                SequenceAction chainAction = sequence(
                                        delay(highlightObjectDelay + maxAnimDelay + .05f),
                                        Actions.run(layerObjects.updateTask)
                                );

                                screenGame.stage.addAction(chainAction);
                                // Returning here merges at most one group per run and skips the
                                // game-over and next-pair steps.
                                return;
                            }
                        }
                    }
                }
                // Reached only when no group fused in this run.
                int row;
                for (int j = 0; j < Difficulty.getCurrentData().gridSize.x; j++) {
                    // This is the index of cell j in row gridSize.y - 2 of the row-major
                    // array.
                    row = (Difficulty.getCurrentData().gridSize.y - 2) * Difficulty.getCurrentData().gridSize.x + j;
                    // an occupied cell in this row ends the game
                    if (layerObjects.playfieldObjects[row].objectType > 0) {
                        // Game over: the game is marked finished, the score recorded, the running
                        // flag cleared and the state saved before any animation starts.
                        screenGame.finished = true;
                        ScreenCheckScoresAbstract.setScore(screenGame.singleton7.getPlayfieldDataStd().getScore());
                        screenGame.singleton7.getPlayfieldDataStd().setGameRunning(false);
                        screenGame.saveGameData(false);
                        screenGame.setScreenTouchable(true);

                        screenGame.singleton7.getAchievements().add(Achievements.REQUIREMENTLOCAL.GAMEOVER);

                        screenGame.layerEmitter.stopTouchEmitter();


                        LayerEmitterClassic layerEmitterClassic = (LayerEmitterClassic) screenGame.layerEmitter;
                        // The end emitter is sized from the x of ActorLayout.getNormal divided by
                        // 1.3 and placed at -500,-500 before it starts.
                        final float endDiameter = ActorLayout.getNormal(layerEmitterClassic.singleton).x / 1.3f;
                        layerEmitterClassic.moveEmitter = new Emitter("last");
                        layerEmitterClassic.moveEmitter.setBounds(-500,
                                -500,
                                endDiameter / 2 , endDiameter / 2);
                        layerEmitterClassic.addActor(layerEmitterClassic.moveEmitter);
                        layerEmitterClassic.moveEmitter.start();

                        screenGame.singleton7.getSounds().playEndSound();

                        LayerObjectsClassic playfield = (LayerObjectsClassic) screenGame.layerObjects;
                        float delay = .5f;
                        Array<AlchemistObject> objectList = playfield.getObjectList();

                        // Objects with y from gridSize.y - 2 upward grow to 1.2 and fade toward
                        // transparent cyan, odd columns 0.2s later. With 20 objects the duration
                        // is 17 * 0.1 - 0.2 = 1.5s, kept between 0.1s and 2.5s.
                        for (int i = 0; i < objectList.size; i++) {
                            AlchemistObject object = objectList.get(i);
                            if (object.gridPosition.y >= Difficulty.getLevel(playfield.singleton.getPrefs().level).gridSize.y - 2) {
                                final float ragedShineInDuration = MathUtils.clamp((objectList.size - 3) * .1f - 0.2f, 0.1f, 2.5f);
                                object.addAction(sequence(
                                        delay((object.gridPosition.x % 2) * 0.2f),
                                        parallel(
                                                Actions.scaleTo(1.2f, 1.2f, ragedShineInDuration, Interpolation.circleOut),
                                                Actions.color(new Color(0, 1, 1, 0), ragedShineInDuration))
                                ));
                            }
                        }

                        // Every other object loses its actions. Starting at 0.5s and 0.1s after
                        // the previous one, each bursts an emitter at its centre, waits 0.1s and
                        // fades out in 0.1s.
                        for (int i = 0; i < objectList.size; i++) {
                            AlchemistObject object = objectList.get(i);
                            if (object.gridPosition.y >= Difficulty.getLevel(playfield.singleton.getPrefs().level).gridSize.y - 2) {
                                continue;
                            }
                            final Vector2 stageCoordinates = object.localToStageCoordinates(new Vector2(object.getWidth() / 2, object.getHeight() / 2));
                            object.clearActions();
                            object.addAction(sequence(
                                            delay(delay),
                                            Actions.run(new EmitterTask(
                                                    playfield.screenGame.layerEmitter,
                                                    object.objectType,
                                                    stageCoordinates.x, stageCoordinates.y, 0)),
                                            Actions.delay(.1f),
                                            fadeOut(.1f)
                                    )
                            );
                            delay += .1f;
                        }
                        playfield.screenGame.showFusionSpecial();
                        // The first entry is the delay after the last burst and the second a 0.4s
                        // tail; the top bar fades over their sum, matching the end of the stage
                        // sequence.
                        final float topRowTransparent[] = {delay, 0.4f};
                        screenGame.topBar.addAction(fadeOut(topRowTransparent[0] + topRowTransparent[1], Interpolation.fade));
                        // Clearing the root's actions drops anything already queued on the stage
                        // before the end sequence is added.
                        screenGame.stage.getRoot().clearActions();
                        screenGame.stage.addAction(sequence(
                                        Actions.delay(topRowTransparent[0]),
                                        Actions.run(screenGame.layerEmitter.stopEmitterTask),
                                        Actions.delay(topRowTransparent[1]),
                                        Actions.run(screenGame.gameOverTask)
                                )
                        );
                        return;
                    }
                }
                screenGame.saveGameData(false);
                // In a style preview, reaching fusion 6 ends play with a blocking message and no
                // new pair.
                if (SingletonAbstract.initialized && singleton.getPlayfieldDataStd().maxform >= 6) {
                    singleton.getMessageBox().showInfoOkBlockTouch("message_try_styles_testphase_end", "TESTPHASE");
                    return;
                }
                // Touch is turned off for the pair's 0.25s move, and iAmNotBusyAnymore receives
                // the same 0.25s.
                screenGame.setScreenTouchable(false);
                for (int j = 0; j < 2; j++) {
                    final AlchemistObject previewObject = previewObjects[j];
                    previewObject.changeTexture();
                    previewObject.setAlpha(0);
                    previewObject.setVisible(true);
                    previewObject.fadeIn(.15f, .2f);
                    previewObject.initPreviewObjectsPosition(singleton.getPositions().getPreviewObject(j).pos());
                    final AlchemistObject newObject = newObjects[j];
                    newObject.placeInColumn(j);
                    newObject.changeTexture();
                    // The new object starts at the preview's on-screen size; a 60-wide preview, a
                    // 120-wide object and zoom 1 give scale 0.5, which is then animated back to
                    // its own scale.
                    newObject.setScale(previewObject.size / newObject.size / singleton.getPositions().getZoomValue());
                    newObject.setVisible(true);
                    // start the new object over its preview and move it to its own position
                    layerObjects.playfieldGroup.stageToLocalCoordinates(layerObjects.tmpPosition.set(
                            previewObject.getWidth() / 2 + previewObject.getX(),
                            previewObject.getHeight() / 2 + previewObject.getY()));
                    // tmpPosition holds the preview's centre in playfield coordinates; subtracting
                    // half the width centres the new object there.
                    newObject.setPosition(layerObjects.tmpPosition.x - newObject.getWidth() / 2,
                            layerObjects.tmpPosition.y - newObject.getWidth() / 2);
                    final MoveToAction moveAction = Actions.moveTo(newObject.screenPosition.x, newObject.screenPosition.y, .25f);
                    newObject.addAction(parallel(moveAction, scaleTo(newObject.scale.x, newObject.scale.y, .25f)));
                }
                screenGame.iAmNotBusyAnymore(.25f);
                // Type 12 objects are moved to the front of their group so they draw above the
                // others.
                for (int i = playfieldObjects.length - 1; i >= 0; i--) {
                    if (playfieldObjects[i].objectType == 12)
                        playfieldObjects[i].toFront();
                }
                return;
        }
    }
}
