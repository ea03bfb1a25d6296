package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.sandsimulation.SandField;
import de.belladex.hasi.sandsimulation.SandSimAbstract.Materials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sand painting. On Android the classic edition does not reach the screen (the menu headline opens
 * it only on desktop, the styles row only in the spring edition), so the tests open it through the
 * game's own setNewScreen and then paint with drags through the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SandPaintingTest {
    private GameDriver driver;
    private ScreenSandPainting screen;

    private void open() {
        driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        ((GameAbstract) Gdx.app.getApplicationListener()).setNewScreen(ScreenAbstract.SceneType.SCENE_SANDPAINTING, false);
        screen = driver.until(ScreenSandPainting.class, 100);
        driver.frames(50);
    }

    /** Waits for the screen that clear or a turn of the device builds anew. */
    private void next() {
        ScreenSandPainting old = screen;
        // Clear and a resize build a new screen; this waits up to 120 frames for the instance to
        // change.
        for (int i = 0; i < 120 && driver.screen() == old; i++) driver.frames(1);
        screen = driver.until(ScreenSandPainting.class, 1);
        driver.frames(40);
    }

    /**
     * Taps Clear and waits for the rebuilt screen. In portrait the six toolbar buttons (7 units
     * each) are wider than the screen, and Clear, the leftmost, shows only its right edge: the tap
     * goes there.
     */
    private void clear() {
        Actor button = driver.label("Clear");
        while (!(button instanceof de.belladex.hasi.ExtendedButton)) button = button.getParent();
        Vector2 point = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        screen.getStage().stageToScreenCoordinates(point);
        // The button's centre can be left of the screen, so x is held at least 5 pixels inside.
        driver.tap(Math.max(point.x, 5), point.y);
        next();
    }

    /** Drags through grid cells (x, y pairs, y up) on the painting. */
    private void drag(float... cells) {
        float[] px = new float[cells.length];
        for (int i = 0; i < cells.length; i += 2) {
            // Cells are scaled to pixels, and y is flipped because screen y grows downward: cell
            // row 0 is at the bottom edge.
            px[i] = cells[i] * screen.painting.scaleX;
            px[i + 1] = Gdx.graphics.getHeight() - cells[i + 1] * screen.painting.scaleY;
        }
        driver.drag(px);
    }

    /** Count, lowest and highest row, leftmost and rightmost column of a material. */
    private int[] find(Materials material) {
        // With no cells of the material, the count stays 0, lowest 9999 and highest -1.
        int[] r = {0, 9999, -1, 9999, -1};
        for (SandField f : screen.painting.fields) {
            if (f.material != material) continue;
            r[0]++;
            r[1] = Math.min(r[1], f.homeY);
            r[2] = Math.max(r[2], f.homeY);
            r[3] = Math.min(r[3], f.homeX);
            r[4] = Math.max(r[4], f.homeX);
        }
        return r;
    }

    private int[] snapshot() {
        SandField[] fields = screen.painting.fields;
        int[] cells = new int[fields.length * 2];
        for (int i = 0; i < fields.length; i++) {
            cells[2 * i] = fields[i].material.ordinal();
            // fresh cells hold colour 0, loaded air the air colour
            cells[2 * i + 1] = fields[i].material == Materials.AIR ? 0 : fields[i].colorIndex;
        }
        return cells;
    }

    private Image firstColorBox(Actor actor) {
        if (actor instanceof Image && actor.getListeners().size > 0) return (Image) actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Image box = firstColorBox(child);
                if (box != null) return box;
            }
        }
        return null;
    }

    @Test
    public void paintExampleClearSaveLoadRotate() {
        open();
        // the first visit asks with the help text; its second button loads example 1
        driver.tap("Example 1");
        driver.frames(40);
        assertTrue(find(Materials.WALL)[0] > 0 && find(Materials.WATER)[0] > 0 && find(Materials.STONE)[0] > 0);

        driver.frames(30);
        clear();
        assertEquals(0, find(Materials.WALL)[0] + find(Materials.WATER)[0] + find(Materials.STONE)[0] + find(Materials.SAND)[0]);

        driver.tap("Wall");
        // A wall along row 80, columns 70 to 200, for the sand to land on.
        drag(70, 80, 130, 80, 200, 80);
        int wallTop = find(Materials.WALL)[2];
        // sand from the colour picker: open the colour panel, tap a colour box
        driver.tap(screen.colorToggleButton);
        driver.frames(40);
        Image colorBox = firstColorBox(screen.colorSelectBox);
        driver.tap(colorBox);
        assertEquals(Materials.SAND, screen.currentMaterial);
        drag(120, 200, 120, 206, 120, 212);
        int[] sand = find(Materials.SAND);
        // More than ten grains, painted at least 50 rows above the wall.
        assertTrue(sand[0] > 10 && sand[1] > wallTop + 50);
        driver.frames(90);
        int[] fallen = find(Materials.SAND);
        // fell onto the wall and piles there, one grain on the other
        assertEquals(sand[0], fallen[0]);
        // No grain is lost, the lowest one lies right on the wall, and others lie above it.
        assertEquals(wallTop + 1, fallen[1]);
        assertTrue(fallen[2] > fallen[1]);
        for (SandField f : screen.painting.fields) {
            // Every grain keeps the colour of the chosen box as rgba8888.
            if (f.material == Materials.SAND) assertEquals(Color.rgba8888(colorBox.getColor()), f.colorIndex);
        }

        driver.tap("Water");
        // A single dab at one cell.
        drag(90, 110, 90, 110);
        int[] water = find(Materials.WATER);
        driver.frames(90);
        int[] spread = find(Materials.WATER);
        // After 90 frames the water is more than 10 columns wider than the dab.
        assertTrue(spread[4] - spread[3] > water[4] - water[3] + 10);

        // speed slider: drag its knob to the left end, the simulation stops
        Actor knob = screen.speedSlider.slider;
        Vector2 p = knob.localToStageCoordinates(new Vector2(knob.getWidth() / 2, knob.getHeight() / 2));
        screen.getStage().stageToScreenCoordinates(p);
        // Dragging by the knob's width reaches the left end, which is speed 0.
        driver.drag(p.x, p.y, p.x - knob.getWidth(), p.y);
        assertEquals(0, screen.painting.speed);
        driver.frames(5);

        int[] saved = snapshot();
        driver.tap("Save");
        driver.frames(60);
        FileHandle file = Gdx.files.external("temp_sandpainting.gzip");
        // The file is in the app's external files directory.
        assertTrue(file.exists() && file.file().getAbsolutePath().startsWith(driver.activity.getExternalFilesDir(null).getAbsolutePath()));
        clear();
        assertEquals(0, find(Materials.SAND)[0]);
        driver.tap("Load");
        driver.frames(40);
        // Yes confirms loading over the current painting.
        driver.tap("Yes");
        driver.frames(10);
        // The load restores speed 0 as well as every cell.
        assertEquals(0, screen.painting.speed);
        assertArrayEquals(saved, snapshot());

        // turning the device keeps the painting and the speed
        int[] before = {find(Materials.SAND)[0], find(Materials.WALL)[0], find(Materials.WATER)[0]};
        // Swapping width and height turns the device.
        driver.resize(GameDriver.HEIGHT, GameDriver.WIDTH);
        next();
        assertEquals(0, screen.painting.speed);
        assertArrayEquals(before, new int[]{find(Materials.SAND)[0], find(Materials.WALL)[0], find(Materials.WATER)[0]});
    }

    @Test
    public void materialsReactAndSourcesEmit() {
        open();
        // OK closes the help text shown on the first visit.
        driver.tap("OK");
        driver.frames(30);
        // a rain source fed with sand (the last chosen material) keeps emitting; Rain sits below
        // the screen edge in the material panel, which scrolls
        driver.tap("Sand");
        // Scrolls the material panel up by 500 pixels to reach Rain.
        driver.drag(70, 1000, 70, 800, 70, 600, 70, 500);
        driver.frames(30);
        driver.tap("Rain");
        // A short rain source on row 250, columns 200 to 208.
        drag(200, 250, 208, 250);
        driver.frames(60);
        int early = find(Materials.SAND)[0];
        driver.frames(60);
        // Sand keeps coming: more than 10 grains added within 60 frames.
        assertTrue(early > 0 && find(Materials.SAND)[0] > early + 10);

        // Scrolls the panel back so Lava and Water are on screen.
        driver.drag(70, 500, 70, 700, 70, 900, 70, 1000);
        driver.frames(30);

        // water on lava boils to gas, the lava cools
        driver.tap("Lava");
        // Lava on row 10 with water 30 rows above it.
        drag(60, 10, 100, 10);
        driver.tap("Water");
        drag(80, 40, 80, 40);
        assertEquals(0, find(Materials.GAS)[0]);
        driver.frames(90);
        assertTrue(find(Materials.GAS)[0] > 0);
        float coolest = Float.MAX_VALUE;
        for (SandField f : screen.painting.fields) {
            if (f.material == Materials.LAVA) coolest = Math.min(coolest, f.temperature);
        }
        // Some lava cooled below its start temperature.
        assertTrue(coolest < screen.painting.lava.startTemperature);

        // ice under lava melts
        driver.tap("Ice");
        // Ice on row 10, columns 115 to 150, with lava dabbed on row 25 above its middle.
        drag(115, 10, 150, 10);
        int ice = find(Materials.ICE)[0];
        driver.tap("Lava");
        drag(130, 25, 132, 25);
        driver.frames(90);
        assertTrue(find(Materials.ICE)[0] < ice);
    }

    @Test
    public void gasUnderALidSpreadsSidewaysAndRises() {
        open();
        driver.tap("OK");
        driver.frames(30);
        // Stone sits below the screen edge in the scrolling material panel
        driver.drag(70, 1000, 70, 800, 70, 600, 70, 500);
        driver.frames(30);
        driver.tap("Stone");
        // A stone lid on row 200, columns 60 to 136.
        drag(60, 200, 100, 200, 136, 200);
        driver.drag(70, 500, 70, 700, 70, 900, 70, 1000);
        driver.frames(30);
        driver.tap("Gas");
        // The gas dab just under the lid.
        drag(98, 190, 98, 190);
        int[] stone = find(Materials.STONE);
        int[] gas = find(Materials.GAS);
        // More than 50 gas cells, all below the lid's lowest row.
        assertTrue(gas[0] > 50 && gas[2] < stone[1]);
        driver.frames(200);
        int[] risen = find(Materials.GAS);
        // Gas is neither made nor lost.
        assertEquals(gas[0], risen[0]);
        // Every gas cell got round the lid: the lowest is above the stone's top row.
        assertTrue(risen[1] > stone[2]);
    }
}
