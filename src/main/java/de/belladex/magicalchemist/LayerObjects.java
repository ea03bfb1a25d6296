/*
 * Scene2d layer that owns one pooled object per grid cell, the falling pair of new objects and
 * their two previews, all rebuilt from the saved playfield data in the constructor. The control
 * methods lock touch input, then shift, rotate or drop the pair and animate it. Dropping copies
 * the pair's types into grid cells, moves the preview types into the pair, and calls dropObjects,
 * which lets the touched columns fall and schedules an ObjectsTask after the longest animation.
 * Cell actors never change slots; only their objectType and drawn position move. countConnected
 * shares the visited array, which it marks but never clears.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject.Choices;

import app.util.ActorLayout;

/**
 * Abstract so that a variant can supply the fade-out animation in fadeOutAndMove; the bounce flag
 * picks whether landings shake the column below.
 */
public abstract class LayerObjects extends Group {
    public static final int NONE = 0;
    public final Singleton singleton = Singleton.getInstance();
    public final ScreenGame screenGame;
    public final boolean bounceEnabled;
    /**
     * playfieldObjects is row-major with row 0 at the bottom, so cell (x, y) sits at gridSize.x *
     * y + x; newObjects and previewObjects always hold exactly two entries.
     */
    public final AlchemistObject[] playfieldObjects, newObjects, previewObjects;
    /**
     * Parallel to playfieldObjects; a cell marked here counts as zero in countConnected, so it
     * must be cleared before each fresh count.
     */
    public final boolean[] visited;
    public final ExtendedGroup playfieldGroup;
    public final Vector2 tmpPosition = new Vector2();
    public final ObjectsTask updateTask = new ObjectsTask(this, 1);

    public LayerObjects(ScreenGame screenGame, boolean bounceEnabled) {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTransform(false);
        setTouchable(Touchable.disabled);

        this.screenGame = screenGame;
        this.bounceEnabled = bounceEnabled;
        // The array sizes come from the difficulty's grid size at construction, while later index
        // math rereads gridSize, so the grid size must not change while this layer is alive; a 6
        // by 8 grid gives 48 cells.
        playfieldObjects = new AlchemistObject[Difficulty.getCurrentData().gridSize.x * Difficulty.getCurrentData().gridSize.y];
        visited = new boolean[Difficulty.getCurrentData().gridSize.x * Difficulty.getCurrentData().gridSize.y];
        newObjects = new AlchemistObject[2];
        previewObjects = new AlchemistObject[2];

        playfieldGroup = new ExtendedGroup();
        playfieldGroup.setBounds(singleton.getPositions().getPlayfield().pos().x, singleton.getPositions().getPlayfield().pos().y, singleton.getPositions().getBorder().size(false).x, singleton.getPositions().getBorder().size(false).y);
        addActor(playfieldGroup);

        for (int i = 0; i < 2; i++) {
            // The pair starts side by side in columns 0 and 1 inside playfieldGroup, while the
            // previews are added to this layer and so use its coordinates.
            newObjects[i] = AlchemistObject.obtain(ActorLayout.getNormal(singleton).x, Choices.NEWOBJECT);
            newObjects[i].placeInColumn(i);
            playfieldGroup.addActor(newObjects[i]);

            previewObjects[i] = AlchemistObject.obtain(singleton.getPositions().getPreviewObject(0).size().x, Choices.PREVIEW, i, 0);
            addActor(previewObjects[i]);
        }

        for (int y = 0; y < Difficulty.getCurrentData().gridSize.y; y++) {
            for (int x = 0; x < Difficulty.getCurrentData().gridSize.x; x++) {
                int i = Difficulty.getCurrentData().gridSize.x * y + x;
                // A cell with no saved entry gets NONE and stays empty; only cells with a positive
                // type are made visible below.
                playfieldObjects[i] = AlchemistObject.obtain(ActorLayout.getNormal(singleton).x, Choices.GAME, (singleton.getPlayfieldDataStd()).playfield.containsKey(i) ? (singleton.getPlayfieldDataStd()).playfield.get(i) : NONE, x, y);
                playfieldObjects[i].changeTexture();
                playfieldObjects[i].setScreenPosition();
                if (playfieldObjects[i].objectType > 0)
                    playfieldObjects[i].setVisible(true);
                playfieldGroup.addActor(playfieldObjects[i]);
            }
        }
        for (int i = 0; i < 2; i++) {
            // missing entries are generated and stored before they are read
            if (!(singleton.getPlayfieldDataStd()).current.containsKey(i))
                (singleton.getPlayfieldDataStd()).current.put(i, (singleton.getPlayfieldDataStd()).createForm((singleton.getPlayfieldDataStd()).maxform));
            newObjects[i].objectType = (singleton.getPlayfieldDataStd()).current.get(i);
            if (!(singleton.getPlayfieldDataStd()).preview.containsKey(i))
                (singleton.getPlayfieldDataStd()).preview.put(i, (singleton.getPlayfieldDataStd()).createForm((singleton.getPlayfieldDataStd()).maxform));
            previewObjects[i].objectType = (singleton.getPlayfieldDataStd()).preview.get(i);
            // Both previews and the pair start hidden, and the pair is brought to the front so it
            // draws above the grid cells once shown.
            previewObjects[i].setVisible(false);
            newObjects[i].changeTexture();
            newObjects[i].toFront();
            newObjects[i].setVisible(false);
            previewObjects[i].changeTexture();
            previewObjects[i].setScreenPosition(singleton.getPositions().getPreviewObject(i).pos());
        }
    }

    /**
     * Does nothing while the screen is not touchable, so one drop cannot start while another
     * animation still runs.
     */
    public void controlDownNewObjects() {
        if (!screenGame.isTouchable()) return;
        screenGame.setScreenTouchable(false);

        (singleton.getAchievements()).add(Achievements.REQUIREMENTLOCAL.MOVEDOWN);

        screenGame.background.objectDown();
        screenGame.saveGameData(true);

        // first starts past the last column and last at 0 so the two pair columns give the min and
        // max; a pair at columns 2 and 3 calls dropObjects(2, 3), a vertical pair in column 4
        // calls dropObjects(4, 4).
        int first = (Difficulty.getCurrentData().gridSize.x), last = 0;
        for (int i = 0; i < 2; i++) {
            int aI = newObjects[i].gridPosition.y * (Difficulty.getCurrentData().gridSize.x) + newObjects[i].gridPosition.x;
            if (playfieldObjects[aI].gridPosition.x < first) {
                first = playfieldObjects[aI].gridPosition.x;
            }
            if (playfieldObjects[aI].gridPosition.x > last) {
                last = playfieldObjects[aI].gridPosition.x;
            }
            // The grid cell takes the pair's type and starts at the pair's screen position, so
            // dropObjects animates it from where the player saw it.
            playfieldObjects[aI].objectType = newObjects[i].objectType;

            playfieldObjects[aI].setPosition(newObjects[i].getX(), newObjects[i].getY());
            playfieldObjects[aI].changeTexture();
            playfieldObjects[aI].setVisible(true);
            newObjects[i].setVisible(false);
            // Each preview type moves into the pair and a new random type fills the preview.
            newObjects[i].objectType = previewObjects[i].objectType;
            previewObjects[i].objectType = (singleton.getPlayfieldDataStd()).getRandomForm();
        }
        screenGame.background.objectDown();

        // Right after an undo, the previews saved by the undo system replace the random ones just
        // drawn; otherwise the new previews are recorded for a later undo.
        if ((singleton.getPlayfieldDataStd()).undoSystem.recent) {
            (singleton.getPlayfieldDataStd()).undoSystem.recent = false;
            previewObjects[0].objectType = (singleton.getPlayfieldDataStd()).undoSystem.previews.get(0);
            previewObjects[1].objectType = (singleton.getPlayfieldDataStd()).undoSystem.previews.get(1);
        } else {
            (singleton.getPlayfieldDataStd()).undoSystem.previews.put(0, previewObjects[0].objectType);
            (singleton.getPlayfieldDataStd()).undoSystem.previews.put(1, previewObjects[1].objectType);
        }

        (singleton.getSounds()).playNewObjectsFallSound();
        dropObjects(first, last);
    }

    /**
     * The sign of direction picks left or right; the move is cancelled when either pair member
     * already sits on that edge column, for example a pair in columns 4 and 5 of a 6-wide grid
     * cannot move right. A cancelled move neither locks input nor animates.
     */
    public final void controlMoveNewObjects(int direction) {
        if (!screenGame.isTouchable()) return;

        (singleton.getAchievements()).add(Achievements.REQUIREMENTLOCAL.MOVESIDE);

        if (direction < 0)
            if (newObjects[0].gridPosition.x == 0 || newObjects[1].gridPosition.x == 0)
                direction = NONE;
        if (direction > 0)
            if (newObjects[0].gridPosition.x == Difficulty.getCurrentData().gridSize.x - 1 || newObjects[1].gridPosition.x == Difficulty.getCurrentData().gridSize.x - 1)
                direction = NONE;

        if (direction != NONE) {
            screenGame.setScreenTouchable(false);

            for (int i = 0; i < 2; i++) {
                // Each grid position is updated before moveNewObjects, which animates toward
                // screenPosition.
                newObjects[i].gridPosition.set(newObjects[i].gridPosition.x + direction, newObjects[i].gridPosition.y);
                newObjects[i].updatePosition();
            }

            moveNewObjects(true, 0.15f);

            screenGame.background.objectMove(newObjects[0].screenPosition, direction);
        }
    }

    public final void controlRotateNewObjects() {
        if (!screenGame.isTouchable()) return;
        screenGame.setScreenTouchable(false);

        (singleton.getAchievements()).add(Achievements.REQUIREMENTLOCAL.MOVEUP);

        // Rotates the pair a quarter turn per call: side by side with 0 on the left gives 0 above
        // 1 in 0's column, then 1 left of 0, then 1 above 0, then back. From (2, y) and (3, y) the
        // first step gives (2, y + 1) and (2, y).
        if (newObjects[0].gridPosition.x < newObjects[1].gridPosition.x) {
            newObjects[0].gridPosition.y++;
            newObjects[1].gridPosition.x--;
        } else if (newObjects[0].gridPosition.x > newObjects[1].gridPosition.x) {
            newObjects[0].gridPosition.x--;
            newObjects[1].gridPosition.y++;
        } else if (newObjects[0].gridPosition.y < newObjects[1].gridPosition.y) {
            // When the vertical pair sits in the last column the turn cannot widen to the right,
            // so the other object shifts left instead.
            if (newObjects[0].gridPosition.x < Difficulty.getCurrentData().gridSize.x - 1)
                newObjects[1].gridPosition.x++;
            else
                newObjects[0].gridPosition.x--;
            newObjects[1].gridPosition.y--;
        } else if (newObjects[0].gridPosition.y > newObjects[1].gridPosition.y) {
            if (newObjects[0].gridPosition.x < Difficulty.getCurrentData().gridSize.x - 1)
                newObjects[0].gridPosition.x++;
            else
                newObjects[1].gridPosition.x--;
            newObjects[0].gridPosition.y--;
        }
        newObjects[0].gridPosition.set(newObjects[0].gridPosition.x, newObjects[0].gridPosition.y);
        newObjects[0].updatePosition();
        newObjects[1].gridPosition.set(newObjects[1].gridPosition.x, newObjects[1].gridPosition.y);
        newObjects[1].updatePosition();
        moveNewObjects(true, 0.15f);
    }

    /**
     * Pair objects in the top row are drawn lowered by the top-move offset; the others are raised
     * above the grid. With a duration of zero iAmNotBusyAnymore is not called, so input stays
     * locked until the caller re-enables it.
     */
    public final void moveNewObjects(boolean playSound, float duration) {
        screenGame.setScreenTouchable(false);
        for (int i = 0; i < 2; i++) {
            float y = 0;
            if (newObjects[i].gridPosition.y == Difficulty.getCurrentData().gridSize.y - 1)
                y = (singleton.getPositions().getTopObjectMove().pos()).y;
            else
                newObjects[i].toFront();
            newObjects[i].addAction(Actions.moveTo(newObjects[i].screenPosition.x, newObjects[i].screenPosition.y - y, duration, Interpolation.linear));
        }
        if (playSound) (singleton.getSounds()).playMoveSound();

        if (duration > NONE) screenGame.iAmNotBusyAnymore(duration);
    }

    /**
     * Empty here; LayerObjectsClassic overrides it with a fade-and-slide animation.
     */
    public void fadeOutAndMove(AlchemistObject moveFrom, AlchemistObject moveTo) {
    }

    // counts the cells of the given type connected to (x, y), marking each counted cell as visited
    public final int countConnected(float x, float y, int type) {
        // Cells outside the grid count as zero, which also ends the recursion at the edges; x and
        // y must be whole numbers because they are cast to form the index.
        if (x < NONE || y < NONE || x >= Difficulty.getCurrentData().gridSize.x || y >= Difficulty.getCurrentData().gridSize.y) return NONE;

        int i = (int) (Difficulty.getCurrentData().gridSize.x * y + x);
        if (type != playfieldObjects[i].objectType) return NONE;
        if (visited[i]) return NONE;
        visited[i] = true;
        // Recurses into the four orthogonal neighbours, so a 2 by 2 block of one type returns 4
        // and diagonal cells are never joined.
        return (1 + countConnected(x - 1, y, type) + countConnected(x + 1, y, type) + countConnected(x, y - 1, type) + countConnected(x, y + 1, type));
    }

    /**
     * Rows are scanned from the bottom up, starting at row 1 because row 0 cannot fall, so lower
     * objects settle first and upper ones land on top of them.
     */
    public final void dropObjects(int minX, int maxX) {
        screenGame.setScreenTouchable(false);

        float maxDuration = NONE;
        IntArray facedown = new IntArray(true, Difficulty.getCurrentData().gridSize.y);
        for (int oY = 1; oY < Difficulty.getCurrentData().gridSize.y; oY++) {
            for (int oX = minX; oX <= maxX; oX++) {
                int oI = Difficulty.getCurrentData().gridSize.x * oY + oX;
                if (playfieldObjects[oI].objectType > NONE) {
                    // find the lowest free cell below this object
                    int dI = oI;
                    // For an object in row 5 with rows 4 to 2 empty and row 1 filled, dI steps
                    // down to row 1 and then back up to row 2; if every cell below is empty it
                    // ends in row 0.
                    for (int dY = 0; dY < oY; dY++) {
                        dI -= (Difficulty.getCurrentData().gridSize.x);
                        if (playfieldObjects[dI].objectType > NONE) {
                            dI += (Difficulty.getCurrentData().gridSize.x);
                            break;
                        }
                    }

                    float duration = 0.08f;
                    boolean moveSet = false;
                    Interpolation interpolationBounce = Interpolation.bounceOut;

                    if (oI != dI) {
                        facedown.add(dI);

                        // The fall takes 0.08 s per row, so falling 3 rows gives 0.24 s, and the
                        // sound runner starts after a third less time, 0.16 s.
                        duration = duration * (playfieldObjects[oI].gridPosition.y - playfieldObjects[dI].gridPosition.y);
                        float progress = duration / 1.5f;

                        // The type moves to the destination cell, whose actor starts at the
                        // source's drawn position and animates down to its own slot; the source
                        // cell is emptied and hidden.
                        playfieldObjects[dI].objectType = playfieldObjects[oI].objectType;
                        playfieldObjects[dI].setPosition(playfieldObjects[oI].getX(), playfieldObjects[oI].getY());
                        playfieldObjects[dI].setColor(Color.WHITE);
                        playfieldObjects[dI].changeTexture();
                        playfieldObjects[dI].toFront();
                        playfieldObjects[dI].setVisible(true);

                        playfieldObjects[oI].objectType = NONE;
                        playfieldObjects[oI].setVisible(false);

                        // progress is computed before these divisions, so the sound keeps the
                        // undivided timing; with a 3 row fall and 8 rows, FORKIDS sets its second
                        // bounce value to 0.1 / 8 * 3 + 0.05 = 0.0875.
                        switch (SingletonAbstract.gameVersion) {
                            case SPRINGTIME:
                                interpolationBounce = Interpolation.smooth2;
                                duration /= 1.333f;
                                break;
                            case XMAS:
                                interpolationBounce = Interpolation.smooth;
                                duration /= 1.333f;
                                bounceNearby(dI, duration);
                                break;
                            case UNDERTHESEA:
                                interpolationBounce = Interpolation.sine;
                                duration /= 1.333f;
                                progress = NONE;
                                break;
                            case FORKIDS:
                                float moveDuration = 0.1f / (Difficulty.getCurrentData().gridSize.y) * (playfieldObjects[oI].gridPosition.y - playfieldObjects[dI].gridPosition.y) + 0.05f;
                                interpolationBounce = new Interpolation.BounceOut(new float[]{0.6f, 0.4f}, new float[]{1f, moveDuration});
                                bounceNearby(dI, duration * 0.4f);
                                progress *= 0.4f;
                                break;
                        }
                        if (bounceEnabled) bounceNeighbours(dI, duration);

                        playfieldObjects[dI].addAction(Actions.parallel(Actions.sequence(Actions.delay(progress), Actions.run(new MenuActionRunner(singleton.getSounds(), duration))), Actions.moveTo(playfieldObjects[dI].screenPosition.x, playfieldObjects[dI].screenPosition.y, duration, interpolationBounce)));
                        moveSet = true;
                    } else if (playfieldObjects[oI].gridPosition.y >= Difficulty.getCurrentData().gridSize.y - 2) {
                        facedown.add(dI);
                        playfieldObjects[oI].addAction(Actions.moveTo(playfieldObjects[oI].screenPosition.x, playfieldObjects[oI].screenPosition.y, duration));
                        if (bounceEnabled) bounceNeighbours(oI, duration);
                        moveSet = true;
                    }
                    if (moveSet)
                        if (duration > maxDuration) maxDuration = duration;
                }
            }
        }
        // Cells are raised from last added to first, so the first landing cell recorded ends up
        // drawn in front of all the others.
        for (int i = facedown.size - 1; i >= 0; i--) {
            playfieldObjects[facedown.get(i)].toFront();
        }

        // The follow-up task runs 0.05 s after the longest fall; when nothing moved it runs after
        // 0.05 s.
        screenGame.stage.addAction(Actions.sequence(Actions.delay(maxDuration + 0.05f), Actions.run(new ObjectsTask(this, 0))));
    }

    /**
     * Writes every cell and both pair and preview types under the same keys the constructor reads,
     * so a new layer rebuilds this state.
     */
    public final void savePlayfieldData() {
        for (int i = 0; i < playfieldObjects.length; i++)
            (singleton.getPlayfieldDataStd()).playfield.put(i, playfieldObjects[i].objectType);

        for (int i = 0; i < 2; i++) {
            (singleton.getPlayfieldDataStd()).preview.put(i, previewObjects[i].objectType);
            (singleton.getPlayfieldDataStd()).current.put(i, newObjects[i].objectType);
        }
    }

    /**
     * Shakes up to four occupied cells below the landing cell in its column, with toY capped at
     * the second-highest row; a landing in row 0 shakes nothing.
     */
    public final void bounceNeighbours(int fromIndex, float delay) {
        int fromY = playfieldObjects[fromIndex].gridPosition.y;
        int toY = Math.min(fromY, Difficulty.getCurrentData().gridSize.y - 2);
        if (fromY > NONE) {
            int minY = Math.max(0, toY - 4);
            int fromX = playfieldObjects[fromIndex].gridPosition.x;
            // For toY 5 and minY 1 the base is the normal width / 500 times 3^0; with every cell
            // occupied the dips are 4, 9, 18 and 27 times that from row 1 up, so cells nearer the
            // impact dip further.
            float height = ActorLayout.getNormal(singleton).x / 500 * (float) Math.pow(3, 4 - (toY - minY));
            while (minY < toY) {
                int dI = Difficulty.getCurrentData().gridSize.x * minY + fromX;
                if (playfieldObjects[dI].objectType > NONE && !playfieldObjects[dI].hasActions())
                    if (playfieldObjects[dI].gridPosition.x == playfieldObjects[fromIndex].gridPosition.x) {
                        float bounceHeight = height * (toY - minY);
                        height *= 3;
                        // Only cells resting within half a unit of their slot and with no running
                        // actions are shaken, so moving objects keep their own animation.
                        if (bounceHeight > NONE)
                            if (Math.abs(playfieldObjects[dI].screenPosition.y - playfieldObjects[dI].getY()) < SingletonAbstract.unitScale / 2f)
                                playfieldObjects[dI].addAction(Actions.sequence(Actions.delay(delay - 0.01f), Actions.moveTo(playfieldObjects[dI].screenPosition.x, playfieldObjects[dI].screenPosition.y - bounceHeight, 0.1f), Actions.moveTo(playfieldObjects[dI].screenPosition.x, playfieldObjects[dI].screenPosition.y, 0.1f)));
                    }
                minY++;
            }
        }
    }

    /**
     * Shakes the occupied cells, and the landing cell, in every row below the top two, scaled by
     * distance from the landing cell.
     */
    public final void bounceNearby(int fromIndex, float delay) {
        if (playfieldObjects[fromIndex].gridPosition.y > NONE)
            for (int minY = 0; minY < Difficulty.getCurrentData().gridSize.y - 2; minY++)
                for (int minX = 0; minX < Difficulty.getCurrentData().gridSize.x; minX++) {
                    int dI = Difficulty.getCurrentData().gridSize.x * minY + minX;
                    if ((playfieldObjects[dI].objectType > NONE) || (dI == fromIndex)) {
                        float distance = (playfieldObjects[fromIndex].gridPosition).dst(playfieldObjects[dI].gridPosition);
                        float gridX = Math.abs(playfieldObjects[fromIndex].gridPosition.x - playfieldObjects[dI].gridPosition.x) * 4f;
                        // At distance 0 the shift is 7 / 4 * -unitScale / 8, about -0.22 units;
                        // one column over it is 6 / 4 * -unitScale / 12 = -0.125 units. Cells
                        // farther than 7 get a positive value and lift instead.
                        float bounceHeight = (7f - distance) / 4f * (-SingletonAbstract.unitScale / (8f + gridX));
                        if (Math.abs(playfieldObjects[dI].screenPosition.y - playfieldObjects[dI].getY()) < SingletonAbstract.unitScale / 2f)
                            playfieldObjects[dI].addAction(Actions.sequence(Actions.delay(delay - 0.01f), Actions.moveTo(playfieldObjects[dI].screenPosition.x, playfieldObjects[dI].screenPosition.y + bounceHeight, 0.1f), Actions.moveTo(playfieldObjects[dI].screenPosition.x, playfieldObjects[dI].screenPosition.y, 0.1f)));
                    }
                }
    }

    /**
     * Hands every pair, preview and cell actor to AlchemistObject.free, so the layer must not be
     * used afterwards.
     */
    public void dispose() {
        for (int i = 0; i < 2; i++) {
            AlchemistObject.free(newObjects[i]);
            AlchemistObject.free(previewObjects[i]);
        }
        for (AlchemistObject active : playfieldObjects) AlchemistObject.free(active);
    }

    /**
     * @return a shuffled list containing all objects on the playfield
     */
    public final Array<AlchemistObject> getObjectList() {
        Array<AlchemistObject> list = new Array<AlchemistObject>(playfieldObjects.length);
        for (AlchemistObject active : playfieldObjects)
            if (active.objectType > NONE) {
                list.add(active);
            }
        list.shuffle();
        return list;
    }

    /**
     * @return all objects on the playfield in zigzag order, row by row, starting at the bottom row if leave is true, else at the top row
     */
    public final Array<AlchemistObject> getObjectListZickZack(boolean leave) {
        Array<AlchemistObject> list = new Array<AlchemistObject>(playfieldObjects.length);
        for (int y = 0; y < Difficulty.getCurrentData().gridSize.y; y++) {
            int movingX, moving;
            // The direction alternates with the loop counter, not the row visited, so the first
            // row taken always runs left to right; with leave false on an 8-row grid row 7 runs
            // left to right, row 6 right to left.
            if (y % 2 == 1) {
                moving = -1;
                movingX = Difficulty.getCurrentData().gridSize.x - 1;
            } else {
                moving = 1;
                movingX = 0;
            }
            for (int x = 0, yLocal = leave ? y : Difficulty.getCurrentData().gridSize.y - y - 1; x < Difficulty.getCurrentData().gridSize.x; x++) {
                AlchemistObject active = playfieldObjects[Difficulty.getCurrentData().gridSize.x * yLocal + movingX];
                if (active.objectType > NONE) {
                    list.add(active);
                }
                movingX += moving;
            }
        }
        return list;
    }
}
