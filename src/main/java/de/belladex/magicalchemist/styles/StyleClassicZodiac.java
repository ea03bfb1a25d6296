/*
 * Gives zodiac-styled alchemist objects a constellation overlay and a recurring star highlight.
 * For object types 1 to 12, AlchemistObjectAddTopImage loads a per-type layer region and places it
 * inside the object using that type's fractional rectangle in starsData. animateStarsInit or
 * animateStarsInitGravity stores the layer and schedules a stage action that runs starTask or
 * physicsStarTask every 5 seconds. Each task picks a random object that is neither type 0 nor type
 * 12, dims it, and moves its overlay toward the centre, enlarged and tinted cyan, then brings it
 * back. Both tasks reuse the shared candidateIndices buffer, and each needs its layer set by the
 * matching init call first.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.LayerObjects;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionBlending;

public class StyleClassicZodiac extends DataAbstractLocalStyles {

    public LayerObjects objects;
    public LayerObjectsPhysics physicsObjects;
    /**
     * Scratch list shared by both star tasks and cleared at the start of each run. starTask stores
     * playfield array positions in it, while physicsStarTask stores objectsById keys.
     */
    public final IntArray candidateIndices = new IntArray(72);

    // Position und Größe des Sternbilds relativ zur Grafik
    public static class StarsData {
        public final float xPosition;
        public final float yPosition;
        public final float widthScale;
        public final float heightScale;

        /**
         * Turns pixel measurements on a base image into fractions of that image, with y counted
         * from the opposite edge. Entry 0 gives x = 207/3731 ≈ 0.055, y = (3598-2544)/3598 ≈
         * 0.293, width ≈ 0.341 and height ≈ 0.282.
         */
        public StarsData(float x, float y, float w, float h, float baseW, float baseH) {
            this.xPosition = x / baseW;
            this.yPosition = (baseH - y) / baseH;
            this.widthScale = w / baseW;
            this.heightScale = h / baseH;
        }
    }

    @Override
    public void AlchemistObjectAddTopImage(boolean stackTextures, AlchemistObject alchemistObject) {
        if (!stackTextures) return;
        // Only types 1 to 12 get an overlay, so index = objectType - 1 stays within the 12
        // starsData entries.
        if (alchemistObject.objectType <= 0 || alchemistObject.objectType >= 13) return;

        final int index = alchemistObject.objectType - 1;
        final StarsData data = starsData[index];

        final AlchemistObjectTopImage topImage = alchemistObject.topImage;
        // Region names add styleIndex * 100 to the type, so type 3 in style 2 loads
        // "objekt_203_layer".
        topImage.init(singleton.getAssets().getRegion("objekt_" + (alchemistObject.objectType + alchemistObject.styleIndex * 100) + "_layer"));

        final float size = alchemistObject.size;
        final Vector2 scale = alchemistObject.scale;
        final float width = data.widthScale * size * scale.x;
        final float height = data.heightScale * size * scale.y;
        // The second term centres the scaled area within the unscaled size and is negative when
        // scale > 1. For type 2 (starsData[1]), size 100 and scale (1, 1.0179428): width ≈ 27.3,
        // height ≈ 38.1, x ≈ 56.6, and y ≈ 14.3 - 0.9 = 13.4.
        final float x = (size * scale.x * data.xPosition) + ((size - (size * scale.x)) / 2);
        final float y = (size * scale.y * data.yPosition) + ((size - (size * scale.y)) / 2);

        topImage.setScaleFactor(1 / scale.x, 1 / scale.y);
        topImage.setSize(width, height);
        topImage.offset.set(x, y);
        // A centred origin makes the star tasks' scaleTo grow and shrink the overlay around its
        // middle.
        topImage.setOrigin(width * 0.5f, height * 0.5f);
        // Blending starts off here. The star animation switches it on for its first phase and off
        // again when the sequence ends.
        topImage.values.setBlend(false);
    }

    /**
     * Indexed by objectType - 1, so the trailing comment numbers are array indices, not object
     * types.
     */
    public final StarsData[] starsData = {
            new StarsData(207.0F, 2544.0F, 1271.0F, 1016.0F, 3731.0F, 3598.0F),      //0
            new StarsData(2073.0F, 3190.0F, 999.0F, 1388.0F, 3661.0F, 3711.0F),      //1
            new StarsData(1769.0F, 2125.0F, 1505.0F, 1323.0F, 3717.0F, 3695.0F),     //2
            new StarsData(2718.0F, 2274.0F, 1703.0F, 1118.0F, 5318.0F, 5085.0F),     //3
            new StarsData(2609.0F, 3018.0F, 884.0F, 1216.0F, 3647.0F, 4010.0F),      //4
            new StarsData(658.0F, 2449.0F, 1066.0F, 1789.0F, 3760.0F, 3697.0F),      //5
            new StarsData(1673.0F, 1570.0F, 1456.0F, 950.0F, 3761.0F, 3653.0F),      //6
            new StarsData(544.0F, 2138.0F, 1150.0F, 1442.0F, 3549.0F, 3484.0F),      //7
            new StarsData(428.0F, 2030.0F, 912.0F, 1301.0F, 3773.0F, 3739.0F),       //8
            new StarsData(612.0F, 2228.0F, 991.0F, 1493.0F, 3877.0F, 3889.0F),       //9
            new StarsData(559.0F, 1802.0F, 977.0F, 1008.0F, 3630.0F, 3643.0F),       //10
            new StarsData(1565.0F, 1932.0F, 820.0F, 955.0F, 3801.0F, 3577.0F)        //11
    };

    public final Runnable starTask = new Runnable() {
        @Override
        public void run() {
            // Kandidaten-Liste neu aufbauen
            candidateIndices.clear();

            // Rebuilds the candidates from the current playfield on every run. The objects field
            // must already be set by animateStarsInit.
            for (int i = 0; i < objects.playfieldObjects.length; i++) {
                AlchemistObject obj = objects.playfieldObjects[i];
                // Types 0 and 12 never get the highlight.
                if (obj.objectType != 0 && obj.objectType != 12) {
                    candidateIndices.add(i);
                }
            }


            // With no candidates this cycle does nothing, and the next attempt comes after the
            // following 5-second delay.
            if ((candidateIndices.size == 0)) {
                return;
            }

            // Zufälligen Stern auswählen
            int selectedIndex = candidateIndices.random();
            AlchemistObject selectedStar = objects.playfieldObjects[selectedIndex];

            if (selectedStar.objectType != 0) {
                float unitSize = selectedStar.size;
                float halfUnit = unitSize / 2.0f;
                float topImageWidth = selectedStar.topImage.getWidth() / 2.0f;
                float topImageHeight = selectedStar.topImage.getHeight() / 2.0f;

                // Moves the overlay's centre (offset + half its size) onto the object's centre.
                // With size 100, overlay width 27.3 and offset x 56.6, xDelta = 50 - 13.65 - 56.6
                // ≈ -20.2.
                float xDelta = halfUnit - topImageWidth - selectedStar.topImage.offset.x;
                float yDelta = halfUnit - topImageHeight - selectedStar.topImage.offset.y;
                float scalex = selectedStar.size / selectedStar.topImage.getWidth();
                float scaley = selectedStar.size / selectedStar.topImage.getHeight();
                // Takes the largest factor at which the overlay still fits the object, then
                // shrinks it to 80%. For 27.3 × 38.1 in a size of 100, this gives min(3.66, 2.63)
                // * 0.8 ≈ 2.1.
                float scale = Math.min(scalex, scaley) * 0.8f;


                // Animation für das ausgewählte Objekt
                selectedStar.addAction(sequence(
                        color(DefinedColors.DIM_GRAY, 1.0f),
                        delay(1),
                        color(DefinedColors.WHITE, 1.0f, Interpolation.fade)
                ));

                // The first 2 seconds move, scale and tint the overlay cyan together. The next 2
                // seconds undo the exact deltas and return scale to 1 and colour to white. The
                // object's own dimming lasts only 3 seconds, so it is white again before the
                // overlay settles.
                selectedStar.topImage.addAction(sequence(
                        parallel(
                                actionBlending(true),
                                moveBy(xDelta, yDelta, 2.0f, Interpolation.sine),
                                scaleTo(scale, scale, 2.0f, Interpolation.sine),
                                color(DefinedColors.CYAN, 2.0f)
                        ),
                        parallel(
                                moveBy(-xDelta, -yDelta, 2.0f, Interpolation.sine),
                                scaleTo(1f, 1f, 2.0f, Interpolation.sineOut),
                                color(DefinedColors.WHITE, 2.0f)
                        ),
                        actionBlending(false)
                ));
            }
        }
    };

    public final Runnable physicsStarTask = new Runnable() {
        @Override
        public void run() {
            // Kandidaten-Liste neu aufbauen
            candidateIndices.clear();

            // Candidates come from the physics layer's id map, so the value drawn below is a map
            // key, not a position.
            ObjectMap<Integer, AlchemistObjectPhysic> objectsById = physicsObjects.objectsById;
            for (ObjectMap.Entry<Integer, AlchemistObjectPhysic> objectPhysicEntry : objectsById) {
                AlchemistObjectPhysic objectPhysic = objectPhysicEntry.value;
                if (objectPhysic.alchemistObject.objectType != 0 && objectPhysic.alchemistObject.objectType != 12) {
                    candidateIndices.add(objectPhysicEntry.key);
                }
            }

            if ((candidateIndices.size == 0)) {
                return;
            }

            // Zufälligen Stern auswählen
            int selectedIndex = candidateIndices.random();
            // The drawn int is autoboxed to look up its Integer key in objectsById.
            AlchemistObject selectedStar = objectsById.get(selectedIndex).alchemistObject;

            if (selectedStar.objectType != 0) {
                float unitSize = selectedStar.size;
                float halfUnit = unitSize / 2.0f;
                float topImageWidth = selectedStar.topImage.getWidth() / 2.0f;
                float topImageHeight = selectedStar.topImage.getHeight() / 2.0f;

                float xDelta = halfUnit - topImageWidth - selectedStar.topImage.offset.x;
                float yDelta = halfUnit - topImageHeight - selectedStar.topImage.offset.y;
                float scalex = selectedStar.size / selectedStar.topImage.getWidth();
                float scaley = selectedStar.size / selectedStar.topImage.getHeight();
                // Unlike the grid version, the factor 1.2 lets the overlay grow past the object's
                // size.
                float scale = Math.min(scalex, scaley) * 1.2f;

                // Animation für das ausgewählte Objekt
                selectedStar.addAction(sequence(
                        color(DefinedColors.DIM_GRAY, 1.0f),
                        delay(1),
                        color(DefinedColors.WHITE, 1.0f, Interpolation.fade)
                ));

                selectedStar.topImage.addAction(sequence(
                        parallel(
                                actionBlending(true),
                                moveBy(xDelta, yDelta, 2.0f, Interpolation.sine),
                                scaleTo(scale, scale, 2.0f, Interpolation.sine),
                                color(DefinedColors.CYAN, 2.0f)
                        ),
                        parallel(
                                moveBy(-xDelta, -yDelta, 2.0f, Interpolation.sine),
                                scaleTo(1f, 1f, 2.0f, Interpolation.sineOut),
                                color(DefinedColors.WHITE, 2.0f)
                        ),
                        actionBlending(false)
                ));
            }
        }
    };

    public StyleClassicZodiac(int styleIndex) {
        super(styleIndex);
    }

    public void animateStarsInit(LayerObjects objects) {
        this.objects = objects;
        // Repeats forever on the stage: wait 5 seconds, run starTask, wait again. The first
        // highlight therefore appears 5 seconds after this call.
        objects.getStage().addAction(forever(sequence(
                delay(5),
                run(starTask)
        )));
    }

    public void animateStarsInitGravity(LayerObjectsPhysics layerObjectsPhysics) {
        physicsObjects = layerObjectsPhysics;
        // Same 5-second cycle as animateStarsInit, but it drives physicsStarTask on the physics
        // layer's stage.
        physicsObjects.getStage().addAction(forever(sequence(
                delay(5),
                run(physicsStarTask)
        )));
    }

    @Override
    public void AlchemistObjectSetTexture(boolean isGravity, AlchemistObject alchemistObject, int objectType) {
        // The base texture setup runs first, so the shadow and the per-type scale changes below
        // override what it set. Every type except 13 gets a shadow created with 0.5F.
        super.AlchemistObjectSetTexture(isGravity, alchemistObject, objectType);
        if (alchemistObject.objectType != 13) {
            alchemistObject.values.shadow.create(0.5F);
        }


        // correct aspect ratio and position of some object types
        switch (alchemistObject.objectType) {
            // Each case stretches one axis and shifts the position by a part of the object's size.
            // At size 100, type 2 moves by -4.31, type 5 by about 3.63 and type 7 by about -2.63,
            // while type 10 is only stretched. All other types keep the scale set by the base
            // call.
            case 2:
                alchemistObject.scale.set(1.0F, 1.0179428F);
                alchemistObject.addPosShift(0, -alchemistObject.size * 0.08623013F / 2);
                break;
            case 5:
                alchemistObject.scale.set(1.0F, 1.0798005F);
                alchemistObject.addPosShift(0, alchemistObject.size * .0798005f / 2.2f);
                break;
            case 7:
                alchemistObject.scale.set(1.0525595F, 1.0F);
                alchemistObject.addPosShift(-alchemistObject.size * .05255954f / 2, 0);
                break;
            case 10:
                alchemistObject.scale.set(1.0F, 1.0136281F);
                break;
        }
        // Only in gravity mode, type 12 mirrors horizontally and back forever: 2 seconds hold, a
        // 0.6-second flip, 2 seconds hold, a 0.6-second flip back, which is a 5.2-second cycle.
        if (isGravity && alchemistObject.objectType == 12) {
            alchemistObject.addAction(forever(sequence(
                    delay(2),
                    scaleTo(-1, 1, .6f, Interpolation.sine),
                    delay(2),
                    scaleTo(1, 1, .6f, Interpolation.sine)
            )));
        }
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject alchemistObject) {
        switch (alchemistObject.objectType) {
            case 13:
                // Only type 13 is resized, shrinking by a tenth of unitScale. Each call subtracts
                // again, so repeated calls on the same object keep shrinking it.
                alchemistObject.size -= SingletonAbstract.unitScale / 10;
                break;
        }
    }

}
