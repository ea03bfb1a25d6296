/*
 * Drops sand into a SandSimSimple grid from a point that sways back and forth a few rows above
 * floorRow. Each cycle, reset picks a random duration, start column, shade and sway radius. act
 * then spawns sand every other call while the duration lasts and narrows the stream in its last
 * second. Once time is up, it waits for the lowest-numbered occupied row to reach floorRow, then
 * resets and restarts. Time only advances on iteration 0.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ByteArray;

import de.belladex.hasi.HasiRandom;
import de.belladex.hasi.SingletonAbstract;

public class SandAutoSource {
    public float angle, radius, angleStep, sourceX, activeDuration, elapsed;
    public int spawnCount;
    public final int maxSpawn, baseOffset, length;
    public final int floorRow;
    public float remaining;
    public boolean active, finished;
    public byte materialIndex;
    public final float minDuration, maxDuration;
    public boolean toggle = false;

    public final SandSimSimple sim;

    public final void reset() {
        active = false;
        finished = false;
        elapsed = 0;
        spawnCount = 0;
        activeDuration = HasiRandom.getFloat(minDuration, maxDuration);
        sourceX = HasiRandom.getInt(0, length - 1);
        // Shades come from a shuffled bag of indices shared through sim.sandMaterial. The bag is
        // refilled when empty, so each shade is used once before any repeats.
        ByteArray m = sim.sandMaterial.shades;
        if (m.size == 0) {
            for (int i = 0; i < SandMaterialSand.colors3.length; i++) {
                m.add((byte) i);
            }
            m.shuffle();
        }
        materialIndex = m.pop();

        // The radius is at most half the distance to the nearer-facing edge, and the angle starts
        // where the cosine is 0. The sway therefore spans from the old sourceX to the old sourceX
        // minus or plus twice the radius, inside the row. For example, with length 200, sourceX
        // 150 and radius 60, the center becomes 90 and the range is 30 to 150.
        if (sourceX > length / 2f) {
            angle = 90;
            radius = sourceX / 2f;
            radius = HasiRandom.getFloat(radius / 2f, radius);
            sourceX -= radius;
        } else {
            angle = 270;
            radius = (length - sourceX) / 2f;
            radius = HasiRandom.getFloat(radius / 2f, radius);
            sourceX += radius;
        }
        // Gives the degrees added per spawn step.
        angleStep = SingletonAbstract.unitWidth / HasiRandom.getFloat(80f, 400f);
    }

    public SandAutoSource(SandSimSimple sim, int id, float pixels, int length, int floorRow, float minDuration, float maxDuration) {
        this.sim = sim;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.length = length;
        this.floorRow = floorRow;
        maxSpawn = Math.max(1, (int) (SingletonAbstract.unitWidth / 1.5f / pixels));
        baseOffset = (floorRow - 3) * length;
        // Called last because reset reads sim, length and the duration bounds set above.
        reset();
    }

    public void act(float dt, int iteration) {
        if (!active) {
            return;
        }
        toggle = !toggle;
        if (toggle && active && !(elapsed > activeDuration)) {
            float centerX = sourceX + MathUtils.cosDeg(angle) * radius;
            angle += angleStep;
            // The width drops by one for every eight steps counted in the last second. With
            // maxSpawn 10, sixteen such steps leave w at 8.
            int w = MathUtils.clamp(maxSpawn - spawnCount / 8, 1, maxSpawn);
            if (elapsed > activeDuration - 1f) {
                spawnCount++;
            }
            for (int i = 0; i < w; i++) {
                // column around centerX, a few rows above the floor
                int pos = (int) (MathUtils.clamp(centerX + HasiRandom.randomTriangular(w), 0, length - 1) + baseOffset - length * (int) HasiRandom.randomTriangular(0, w, 0));

                SandField field = sim.fields[pos];
                // Only air cells become sand, so existing material is never overwritten.
                if (field.material == SandSimAbstract.Materials.AIR) {
                    field.material = SandSimAbstract.Materials.SAND;
                    field.colorIndex = sim.sandMaterial.packedColors.get(this.materialIndex);
                }
            }
        }
        if (iteration == 0) {
            elapsed += dt;
            if (elapsed >= activeDuration) {
                finished = true;
                int emptyRow = sim.gridHeight;
                // Scans in index order, so the first non-air cell gives the lowest-numbered
                // occupied row; an all-air grid leaves gridHeight.
                for (int i = 0; i < sim.fields.length; i++) {
                    if (sim.fields[i].material != SandSimAbstract.Materials.AIR) {
                        int y = i / sim.gridWidth;
                        emptyRow = y;
                        break;
                    }
                }
                remaining = floorRow - emptyRow;
            }
            if (finished && remaining <= 0) {
                reset();
                active = true;
            }
        }
    }
}
