/*
 * Builds and runs a score sidebar as a scene2d group. It holds one list picture per score entry in
 * objectGroup, one formatted score label per entry in labelGroup, and a shared selectionObject
 * that serves as a fading highlight. Tapping the sidebar cycles Prefs.pointsListStatus through
 * IMAGES_AND_POINTS, IMAGES and OFF. scaleInfoObjects then rescales, moves, fades or hides the
 * groups to match, and zoom reuses that path with actions taken from the score layer.
 * highlightInfoObject reacts to a fusion either by pulsing the matching entry or by starting a
 * sidebar emitter and flying a copy of the big object into the list.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

import app.util.ActorLayout;

public class Sidebar extends Group {
    public final Singleton s = Singleton.getInstance();
    /**
     * Scratch vector that localToStageCoordinates writes into in highlightInfoObject; its value is
     * only good until the next such call.
     */
    public final Vector2 tmpPosition = new Vector2();
    public final ScreenGameInterface screen;
    /**
     * Index i holds the score for object type i+1; its length fixes how many pictures and labels
     * are built.
     */
    public final int[] scores;
    public final Group objectGroup, labelGroup;
    public final AlchemistObject[] infoObjects;
    public final AlchemistObject selectionObject;
    /**
     * Centering shift given to every list picture through addPosShift: x centers the picture in
     * the sidebar width, y lifts it by labelHeight / 1.3 above its label.
     */
    public final Vector2 offset;
    /**
     * The sidebar scale used in IMAGES mode, where labels are hidden and the pictures grow to fill
     * the space.
     */
    public final float objectScale;
    /**
     * Current target scale of the sidebar: objectScale in IMAGES mode, otherwise 1. Emitters and
     * the big object flight read it so they match the list's size.
     */
    public float listScale;

    public Sidebar(ScreenGameInterface layerScore) {
        screen = layerScore;
        // Drawn without a transform until scaleInfoObjects needs one for scaling.
        setTransform(false);
        setTouchable(Touchable.enabled);
        setSize(s.getPositions().getSidebar().size().x, s.getPositions().getSidebar().size().y);
        setPosition(s.getPositions().getSidebar().pos().x, s.getPositions().getSidebar().pos().y);
        // Scaling then pivots on the top center, so the list grows downwards from its top edge.
        setOrigin(Align.top);

        scores = s.getPlayfieldData().getAlchemistScores();
        objectGroup = new Group();
        objectGroup.setTransform(false);
        objectGroup.setBounds(0, 0, getWidth(), getHeight());

        labelGroup = new Group();

        labelGroup.setTransform(false);

        labelGroup.setBounds(0, 0, getWidth(), getHeight());
        infoObjects = new AlchemistObject[scores.length];

        // Highlight overlay; it stays hidden until highlightInfoObject copies an entry's bounds
        // onto it.
        selectionObject = AlchemistObject.obtain(ActorLayout.getNormal(s).x, AlchemistObject.Choices.LIST, 0, 0);
        selectionObject.objectType = 13;
        selectionObject.changeTexture();
        selectionObject.setVisible(false);

        offset = new Vector2();

        float labelOffset = 0;
        // cpy keeps the Halloween set call below from changing the shared WHITE instance.
        Color fontColor = DefinedColors.WHITE.cpy();
        switch (SingletonAbstract.gameVersion) {
            case FORKIDS:
                labelOffset = 6;
                break;
            case SPRINGTIME:
                labelOffset = 4;
                break;
            case HALLOWEEN:
                fontColor.set(1, 0, 0, 0.8f);
                break;
        }
        // The height is always split into 12 bands whatever scores.length is. Each band has a
        // label in its lower third and a picture in the upper two thirds. For example, height 600
        // gives bands of 50, labels of 16.67 and pictures of 33.33.
        float sectionHeight = getHeight() / 12f;
        float labelWidth = getWidth();
        float labelHeight = sectionHeight / 3f;
        float pictureSize = sectionHeight - labelHeight;

        // labelOffset acts as a divisor, and 0 means no shift. With labelHeight 16.67 and FORKIDS
        // (6), labels move up by about 2.78.
        float singleLabelOffset = labelOffset == 0 ? 0 : labelHeight / labelOffset;
        // sectionHeight / pictureSize is always 1.5, so objectScale is min(width / picture, 1.5).
        // Width 60 with picture 33.33 gives min(1.8, 1.5) = 1.5.
        objectScale = Math.min(getWidth() / pictureSize, sectionHeight / pictureSize);
        offset.set((getWidth() - pictureSize) / 2, labelHeight / 1.3f);

        for (int i = 0; i < scores.length; i++) {
            // The row passed counts down (for 12 entries, entry 0 gets 11), so the first score
            // sits at the top like its label, which is placed from getHeight() downwards.
            infoObjects[i] = AlchemistObject.obtain(pictureSize, getWidth(), sectionHeight, AlchemistObject.Choices.LIST, 13, -1, 0, scores.length - 1 - i);
            infoObjects[i].changeTexture();
            // Entry i shows object type i+1, the same 1-based numbering that highlightInfoObject
            // and getInfoPosition expect.
            infoObjects[i].objectType = i + 1;
            // The shift has to be applied before setScreenPosition recomputes the position;
            // updateFusedObjects and highlightInfoObject repeat this order after a texture change.
            infoObjects[i].addPosShift(offset.x, offset.y);
            infoObjects[i].setScreenPosition();
            infoObjects[i].setVisible(true);
            objectGroup.addActor(infoObjects[i]);
        }

        for (int i = 0; i < scores.length; i++) {
            // The font is fitted while the text is still "300.000"; the real score text is set
            // only afterwards.
            ExtendedLabel label = new ExtendedLabel("300.000", s.getFonts().getScoreTextStyle(), labelWidth, labelHeight, false);
            label.fitFontSizeWithoutAscentAndDescent();
            // Entry i sits in band i counted from the top. With height 600 and band 50, entry 0 is
            // at y 550 and entry 1 at y 500, each plus singleLabelOffset.
            label.setPosition((getWidth() - labelWidth) / 2, getHeight() - (i + 1) * sectionHeight + singleLabelOffset);
            label.setText(SingletonAbstract.formatStringNumber(scores[i]));
            label.setColor(fontColor);
            labelGroup.addActor(label);
        }
        // Added after all the pictures so that, in scene2d draw order, the highlight draws above
        // them.
        objectGroup.addActor(selectionObject);
        // Entries already fused in the stored playfield data get their textures before first
        // display.
        updateFusedObjects();

        // A delay of 0 sets the kids-level dimming at once, without an animation.
        applyKidsFade(0);

        addActor(objectGroup);
        // Labels are added last so they draw above the pictures.
        addActor(labelGroup);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // scene2d only delivers touchUp when touchDown returned true, so in zoomed
                // portrait a tap does not change the list status.
                return SingletonAbstract.landscape || !Prefs.zoom;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                changeObjectListStatus();
                s.getSounds().playButtonSound();
            }
        });
    }

    /**
     * @param positionInArray starts at 1
     */
    public final void highlightInfoObject(int positionInArray, AlchemistObject bigObject, boolean kolony) {
        // Converts to a 0-based index; positionInArray + 1 is used again below wherever the object
        // type or a 1-based lookup is needed.
        positionInArray -= 1;

        AlchemistObject actorToScale = infoObjects[positionInArray];

        // just scale up do not flyUp
        if (!kolony) {
            // Pulses the entry to 1.4 times its size and back over 0.3 s in total. The return
            // scale is read when the action is built.
            actorToScale.addAction(Actions.sequence(Actions.scaleTo(actorToScale.scale.x * 1.4f, actorToScale.scale.y * 1.4f, 0.15f), Actions.scaleTo(actorToScale.scale.x, actorToScale.scale.y, 0.15f)));
            return;
        }

        int emitterIndex;
        // Particles are shown only while the list is visible and the view is not zoomed portrait;
        // otherwise only the sound plays.
        if (Prefs.pointsListStatus != PointsListStatus.OFF && (!Prefs.zoom || SingletonAbstract.landscape)) {
            // find start FusionPosition
            float startWidth = actorToScale.getWidth() / 2;
            float startHeight = infoObjects[positionInArray].getHeight() / 2;
            // Center of the entry in stage coordinates, written into tmpPosition.
            Vector2 startLocalPoint = actorToScale.localToStageCoordinates(tmpPosition.set(startWidth, startHeight));
            LayerEmitter layerEmitter = screen.getLayerEmitter();
            // reuse an idle emitter or create a new one
            Array<Emitter> emitters = layerEmitter.sidebarEmitters;
            // getFreeActor gives -1 when no idle emitter exists; addSidebarEmitter then supplies
            // the index of a new one.
            emitterIndex = SingletonAbstract.getFreeActor(emitters);
            if (emitterIndex == -1) {
                emitterIndex = layerEmitter.addSidebarEmitter();
            }
            Emitter emitter = emitters.get(emitterIndex);
            // Emitter colors are indexed by object type, hence the + 1.
            Color color = layerEmitter.emitterColors[positionInArray + 1];
            float[] emitterColors = {color.r, color.g, color.b, 0.5f, 0.5f, 0.5f};
            int colorMode = SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN ? 0 : 1;
            emitter.setScale(layerEmitter.screen.getSidebar().listScale);
            emitter.setEmitterColor(colorMode, emitterColors);
            emitter.setPosition(startLocalPoint.x, startLocalPoint.y);
            emitter.start();
            layerEmitter.singleton.getSounds().playListFusionSound(positionInArray);
        } else {
            s.getSounds().playListFusionSound(positionInArray);
            // -1 tells both stop-emitter branches below that there is nothing to stop.
            emitterIndex = -1;
        }

        if (screen.getBigObject() != null) {
            BigObject formerBigObject = screen.getBigObject();
            Singleton singleton = formerBigObject.singleton;
            ScreenGameInterface bigObjectScreen = formerBigObject.screen;
            // When big objects are hidden, the else branch only stops the emitter after 1 s and
            // fades the entry back in.
            if (singleton.getPrefs().boVisible) {
                boolean formerBigObjectsOnStage = false;
                ExtendedGroup group = null;
                // search for idle Group
                for (int i = 0; i < formerBigObject.objectGroups.size; i++) {
                    if (formerBigObject.objectGroups.get(i).getStage() == null) group = formerBigObject.objectGroups.get(i);
                    else formerBigObjectsOnStage = true;
                }
                // init new Group if no idle Group found
                if (group == null) {
                    formerBigObject.initObjects();
                    // Takes the last group in the list once initObjects has run.
                    group = formerBigObject.objectGroups.get(formerBigObject.objectGroups.size - 1);
                }

                // find the AlchemistObject in the Group
                AlchemistObject bOInner = null;
                for (Actor actor : group.getChildren()) {
                    // Exact class match, so subclasses of AlchemistObject are skipped.
                    if (actor.getClass() == AlchemistObject.class) {
                        bOInner = (AlchemistObject) actor;
                        break;
                    }
                }
                if (bOInner == null) {
                    SingletonAbstract.errorMessage("BigObjectInner not found");
                } else {
                    bOInner.objectType = positionInArray + 1;
                    bOInner.gridPosition.set(bigObject.gridPosition.x, bigObject.gridPosition.y);
                    bOInner.updatePosition();
                    bOInner.changeTexture();

                    // Here alpha is the standard object's normal x size, used as a reference size
                    // for the scales below.
                    final float alpha = singleton.getPositions().getStdObj().normal().x;
                    // zoomValue * alpha / alpha reduces to zoomValue for any nonzero alpha. In
                    // GRAVITY mode the start scale is instead width over normal size: 120 / 80
                    // gives 1.5.
                    float startAlpha = singleton.getPositions().getZoomValue() * alpha / alpha;
                    if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                        startAlpha = bigObject.getWidth() / alpha;
                    }
                    // Get BigObjectPos
                    AlchemistObject obj = bigObjectScreen.getSidebar().infoObjects[positionInArray];
                    // End scale that makes the group match the list entry. Size 40, listScale 1.5
                    // and alpha 80 give 0.75. Then land is (40 - 80) / 2 = -20 and k is -30.
                    float startScale = obj.size * bigObjectScreen.getSidebar().listScale / alpha;
                    float land = (obj.size - alpha) / 2;
                    float k = bigObjectScreen.getSidebar().listScale * land;
                    float portrait = (ActorLayout.getNormal(singleton).x - singleton.getPositions().getObjectSize()) / -2;
                    Vector2 formerPoint = bigObjectScreen.getSidebar().getInfoPosition(positionInArray + 1).add(land, k);

                    // Get Start Position
                    Vector2 startPoint = new Vector2(bOInner.screenPosition);
                    startPoint.scl(singleton.getPositions().getZoomValue());
                    startPoint.add(portrait, portrait);
                    startPoint.add(singleton.getPositions().getPlayfield().pos());

                    if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                        // Half the width difference between the parent and the group, used on both
                        // axes to center the start point on the big object.
                        float oolumnWidth = bigObject.getParent().getWidth() - group.getWidth();
                        oolumnWidth /= 2;
                        startPoint = new Vector2(bigObject.getParent().getX(), bigObject.getParent().getY());
                        startPoint.add(singleton.getPositions().getPlayfield().pos()).add(oolumnWidth, oolumnWidth);
                    }

                    if (Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS) {
                        formerPoint.add(bOInner.getPosShift().cpy().scl(startScale));
                    } else if (Prefs.pointsListStatus == PointsListStatus.IMAGES) {
                        Vector2 pos = obj.localToStageCoordinates(new Vector2());
                        float shift = 2;
                        formerPoint.y = ActorLayout.scaledDeltaOffset(bigObjectScreen.getSidebar().getInfoPosition(positionInArray + 1).y, pos.y,
                                shift, formerPoint.y);
                    }

                    // In zoomed portrait the flight ends off the left edge, two entry widths out.
                    if (Prefs.zoom && !SingletonAbstract.landscape) {
                        formerPoint.x = -obj.getWidth() * 2;
                    }

                    // The flight first heads to the horizontal center of the playfield at mid
                    // screen height, or just above the rows in GRAVITY mode.
                    float startEndX = singleton.getPositions().getPlayfield().pos().x + singleton.getPositions().getPlayfield().size().x / 2 - group.getWidth() / 2;
                    float startEndY = SingletonAbstract.screenHeight / 2f;

                    Vector2 endPos = new Vector2(startEndX, startEndY);
                    if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) endPos.y = singleton.getPositions().getPlayfield().pos().y + singleton.getPositions().getPlayfieldHeightMinusRows() - bOInner.getHeight() / 2;

                    // shift when other big objects are on stage
                    if (formerBigObjectsOnStage) endPos.sub(bOInner.size / 2, bOInner.size);

                    if (Prefs.pointsListStatus == PointsListStatus.OFF) formerPoint.x = -obj.getWidth() * 2;

                    // Waypoints in order: the end point, a point two normal sizes above it, then
                    // the list entry.
                    Vector2[] transitionPositions = {new Vector2(endPos.x, endPos.y),
                            new Vector2(endPos.x, endPos.y + ActorLayout.getNormal(singleton).x * 2), new Vector2(formerPoint.x, formerPoint.y)};

                    bOInner.setVisible(true);

                    // make Group Visible
                    group.clearActions();
                    group.setPosition(startPoint.x, startPoint.y);
                    group.setScale(startAlpha);
                    final ExtendedActorValues d = group.actorValues;
                    d.trails.setDraw(false);
                    group.setVisible(true);

                    formerBigObject.animateObject(bOInner, group, transitionPositions, startScale);

                    // stop emitter
                    if (emitterIndex != -1) {
                        Emitter emitter = bigObjectScreen.getLayerEmitter().sidebarEmitters.get(emitterIndex);
                        // Stops the emitter 4 s after the trail duration.
                        emitter.addAction(
                                Actions.sequence(
                                        Actions.delay(d.trails.getDuration() + 4), ExtendedActions.actionStopEmitter()));
                    }

                    // hide actual Object
                    if (!Prefs.zoom) obj.setVisible(false);
                    // show back again
                    obj.addAction(Actions.sequence(Actions.delay(3.8f), Actions.alpha(0.0f), Actions.show(), Actions.fadeIn(0.2f)));
                }
            } else {
                // stop emitter
                if (emitterIndex != -1) {
                    Emitter emitter = bigObjectScreen.getLayerEmitter().sidebarEmitters.get(emitterIndex);
                    emitter.addAction(
                            Actions.sequence(
                                    Actions.delay(1), ExtendedActions.actionStopEmitter()));
                }

                // Without a visible big object, the entry reappears after 0.4 s with a 0.2 s fade.
                bigObjectScreen.getSidebar().infoObjects[positionInArray].addAction(Actions.sequence(Actions.delay(0.4f), Actions.alpha(0.0f), Actions.show(), Actions.alpha(1.0f, 0.2f)));
            }
        }

        // color highlight and scale Effect
        selectionObject.setPosition(actorToScale.getX(), actorToScale.getY());
        selectionObject.setSize(actorToScale.getWidth(), actorToScale.getHeight());
        selectionObject.setScale(actorToScale.scale);
        selectionObject.setAlpha(1.0f);
        selectionObject.setVisible(true);
        actorToScale.refreshAppearance(actorToScale.objectType, false);
        actorToScale.addPosShift(offset.x, offset.y);
        actorToScale.setScreenPosition();
        moveInfoObject(infoObjects[positionInArray], 0.0f);
        actorToScale.setAlpha(0.0f);

        selectionObject.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.hide()));
        // In OFF mode the overlay is hidden at once, so the fade action finds nothing visible.
        if (Prefs.pointsListStatus == PointsListStatus.OFF) selectionObject.setVisible(false);
    }

    /**
     * nObj is 1-based: 3 reads infoObjects[2]. A new vector is returned, so callers may add to it,
     * as highlightInfoObject does.
     */
    public final Vector2 getInfoPosition(int nObj) {
        Vector2 pos = new Vector2(infoObjects[nObj - 1].screenPosition);
        pos.add(s.getPositions().getSidebar().pos());
        return pos;
    }

    public final void updateFusedObjects() {
        IntMap<Integer> fusionArray = s.getPlayfieldData().getFusionArray();
        for (int i = 0; i < scores.length; i++) {
            // Keys are 1-based object types. The null check must come first because == 1 unboxes
            // the Integer, and a null would throw.
            if (fusionArray.get(i + 1) != null && fusionArray.get(i + 1) == 1) {
                infoObjects[i].changeTexture();
                infoObjects[i].addPosShift(offset.x, offset.y);
                infoObjects[i].setScreenPosition();
            }
        }
    }

    public final void applyKidsFade(float delay) {
        // Dimming applies only to the kids level outside GRAVITY mode. Entries with index below
        // maxform - 6 go to alpha 0.5. With maxform 9, entries 0 to 2 (types 1 to 3) are dimmed.
        if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) return;
        if (s.getPrefs().level == Difficulty.LEVEL.KIDS) {
            int maxform = s.getPlayfieldData().getMaxform();
            for (int i = 0; i < infoObjects.length; i++) {
                if (i < maxform - 6) {
                    if (delay == 0) {
                        infoObjects[i].getColor().a = 0.5f;
                    } else {
                        // A delayed entry waits delay / 1.5, then spins a full turn in 0.5 s while
                        // fading to 0.5 in 0.25 s.
                        infoObjects[i].addAction(Actions.sequence(
                                Actions.delay(delay / 1.5f),
                                Actions.parallel(Actions.rotateBy(-360, 0.5f),
                                        Actions.alpha(0.5f, 0.25f))));
                    }
                }
            }
        }
    }

    public final void moveInfoObject(AlchemistObject infoObject, float duration) {
        float y = infoObject.screenPosition.y;

        // In IMAGES mode the unscaled height that fills the sidebar after scaling (height /
        // objectScale) is split evenly among the entries. With height 600, scale 1.5 and 12
        // entries, each entry gets 33.33, and entry 2 lands at 600 - 66.67 - its height.
        if (Prefs.pointsListStatus == PointsListStatus.IMAGES) {
            float posOrigin = getHeight() / objectScale;
            float originFrag = posOrigin / infoObjects.length;
            int shift = infoObjects.length - infoObject.gridPosition.y - 1;
            y = getHeight() - originFrag * shift - infoObject.getHeight();
        }
        Vector2 pos = infoObject.screenPosition;
        // x always stays at screenPosition.x, and a duration of 0 snaps instead of animating.
        if (duration == 0) infoObject.setPosition(pos.x, y);
        else infoObject.addAction(Actions.moveTo(pos.x, y, duration));
    }

    public void scaleInfoObjects(float duration, boolean showHide) {
        listScale = Prefs.pointsListStatus == PointsListStatus.IMAGES ? objectScale : 1;

        if (Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS || Prefs.pointsListStatus == PointsListStatus.IMAGES) {
            labelGroup.setVisible(true);
            objectGroup.setVisible(true);
            for (AlchemistObject infoObject : infoObjects) {
                moveInfoObject(infoObject, duration);
            }
            Action a;
            boolean useTransform = Prefs.pointsListStatus == PointsListStatus.IMAGES;
            // Transform is kept on only in IMAGES mode, where the scale differs from 1. While
            // animating it is forced on and then set back by actionSetTransform when the scaling
            // ends.
            if (duration == 0) {
                setTransform(useTransform);
                getColor().a = 1.0f;
                setScale(listScale);
            } else {
                // showHide picks an instant show over a fade-in for the group's appearance.
                a = showHide ? Actions.show() : Actions.fadeIn(duration);
                setTransform(true);
                a = Actions.parallel(a, Actions.scaleTo(listScale, listScale, duration));
                a = Actions.sequence(a, ExtendedActions.actionSetTransform(useTransform));
                addAction(a);
            }
        }else {
            // OFF clears running actions, fades out the whole sidebar, then runs SidebarTask with
            // argument 1.
            clearActions();
            Action a = Actions.fadeOut(duration);
            a = Actions.sequence(a, Actions.run(new SidebarTask(this, 1)));
            addAction(a);
        }
        Action a;
        // Labels are shown only in IMAGES_AND_POINTS. setVisible(true) must come before fadeIn,
        // because an earlier hide may have left the group invisible.
        if (Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS) {
            labelGroup.setVisible(true);
            a = Actions.fadeIn(duration);
        }else {
            a = Actions.sequence(Actions.fadeOut(duration), Actions.hide());
        }
        labelGroup.addAction(a);
    }

    public void zoom(float duration) {
        Action[] a;
        if (SingletonAbstract.landscape) { a = screen.getLayerScore().getZoomActionsLandscape(duration);
        } else {
            a = screen.getLayerScore().getZoomActionsPortrait(duration);
        }
        // When not zoomed, an OFF list is switched to IMAGES_AND_POINTS before any actions are
        // added.
        if (!Prefs.zoom && Prefs.pointsListStatus == PointsListStatus.OFF) Prefs.pointsListStatus = PointsListStatus.IMAGES_AND_POINTS;
        boolean objectList = Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS || Prefs.pointsListStatus == PointsListStatus.IMAGES;
        boolean textList = Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS;
        boolean onlyZoomedHorizontalObjects = !SingletonAbstract.landscape && Prefs.zoom;
        if (objectList) {
            addAction(a[0]);
        }
        if (textList) {
            // a[1] may be null; the label action is added only when it exists and the change is
            // animated or zoomed.
            if (a[1] != null && (duration > 0 || Prefs.zoom)) {
                labelGroup.addAction(a[1]);
            }
        }
        // In zoomed portrait only the zoom action runs; the scaling of the list is skipped.
        if (!onlyZoomedHorizontalObjects) {
            scaleInfoObjects(duration, !SingletonAbstract.landscape);
        }
    }

    public void changeObjectListStatus() {
        // Cycle: IMAGES_AND_POINTS goes to IMAGES, IMAGES goes to OFF, and any other status goes
        // to IMAGES_AND_POINTS.
        if (Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS) {
            Prefs.pointsListStatus = PointsListStatus.IMAGES;
        } else if (Prefs.pointsListStatus != PointsListStatus.IMAGES) {
            Prefs.pointsListStatus = PointsListStatus.IMAGES_AND_POINTS;
        } else {
            Prefs.pointsListStatus = PointsListStatus.OFF;
        }

        // Running actions on both groups are dropped so the new 0.5 s transition does not mix with
        // an unfinished one.
        clearActions();
        labelGroup.clearActions();
        scaleInfoObjects(0.5f, false);
    }

    public void dispose() {
        // Hands every object taken from obtain back through AlchemistObject.free; the sidebar must
        // not use them afterwards.
        for (AlchemistObject infoObject : infoObjects) {
            AlchemistObject.free(infoObject);
        }
        AlchemistObject.free(selectionObject);
    }
    /**
     * Declaration order matches the order a tap moves through.
     */
    public enum PointsListStatus {
        IMAGES_AND_POINTS, IMAGES, OFF
    }
}
