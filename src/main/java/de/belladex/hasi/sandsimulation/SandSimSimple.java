/*
 * Simulates a sand grid fed by automatic sources. addSandSources must run before startSources or
 * actSand, because both loop over sourceCount and cast entries of autoSources. Each actSand call
 * updates loose sand, lets every source act and, on every 121st call, marks buried sand settled
 * through setHeighestSandY. isMovableAt moves one cell's material vertically through air, and
 * placeMaterial performs the exchange.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class SandSimSimple extends SandSimAbstract {
    public Array autoSources;
    public int sourceCount;

    public SandSimSimple(int noCellsX, int noCellY, float overallImageScale, float worldWidth) {
        super(noCellsX, noCellY, overallImageScale, worldWidth);
    }

    public void addSandSources(int noSources, float cannonPerc, float minTimer, float maxTimer) {
        sourceCount = noSources;
        // Capacity is at least 1, so with zero sources the array stays empty and every source loop
        // is skipped.
        autoSources = new Array(Math.max(1, noSources));

        for (int i = 0; i < sourceCount; i++) {
            autoSources.add(new SandAutoSource(this, i, cannonPerc, gridWidth, gridHeight, minTimer, maxTimer));
        }
    }

    public void setHeighestSandY() {
        int start = 2 * gridWidth;
        int end = fields.length - 2 * gridWidth;
        int highestY = 0;

        // find the first cell that is not blocked by solid material
        for (int i = start; i < end; i++)
            if (fields[i].material == Materials.AIR || fields[i].isolated == true) {
                // This is the row of the first air or isolated cell; if none exists it stays 0,
                // end goes negative and nothing is marked.
                highestY = i / gridWidth;
                if (highestY <= 0) highestY = 0;
                break;
            }

        start = 2 * gridWidth;
        // Sand in rows 2 through highestY - 3 is marked; for example gridWidth 100 and first air
        // at index 1234 give row 12 and end 1000, so rows 2 to 9.
        end = (highestY - 2) * gridWidth;

        for (int i = start; i < end; i++)
            if (fields[i].material == Materials.SAND)
                fields[i].visible = true;
    }

    public void startSources() {
        // Source i starts after i * 5 seconds of this actor's actions, so source 0 starts at once
        // and source 2 after 10 seconds.
        for (int i = 0; i < sourceCount; i++) {
            ((SandAutoSource) autoSources.get(i)).reset();
            // stagger the start of each source
            this.addAction(
                    Actions.sequence(
                            Actions.delay(i * 5f),
                            Actions.run(new SandSimAbstract.CountdownRunnable(i, 1, this))
                    )
            );
        }
    }

    @Override
    public void actSand(float delta) {

        for (int i = this.interiorStart; i < this.interiorEnd; i++) {
            if (this.fields[i].material == Materials.SAND && !this.fields[i].isolated && !this.fields[i].visible) {

                // sand resting on settled sand for long enough becomes settled itself
                if (this.fields[i + this.gridWidth].material != Materials.AIR && this.fields[i - this.gridWidth].visible)
                    if (++this.fields[i].count > 60) {
                        this.fields[i].visible = true;
                        continue;
                    } else
                        ;
                else
                    this.fields[i].count = 0;
                this.sandMaterial.update(i);
            }
        }

        for (int i = 0; i < sourceCount; i++) {
            ((SandAutoSource) autoSources.get(i)).remaining -= 1;
            ((SandAutoSource) autoSources.get(i)).act(delta, 0);
        }


        // reserved is pre-incremented and then reset, so the scan runs on every 121st call.
        if (++this.reserved > 120)    // periodically mark buried sand as settled
        {
            reserved = 0;
            setHeighestSandY();
        }
    }


    // applies the acceleration to the velocity and moves the material as far as the path allows
    public final boolean isMovableAt(int startID) {
        float acc = spacing * fields[startID].density;
        fields[startID].velY = MathUtils.clamp(fields[startID].velY + acc, -1f, 5f);
        int start = (int) fields[startID].posX;
        // One step is taken per started unit of speed: velY 2.5 gives 3 steps of about 0.833 rows
        // each, and velY 0 gives no steps.
        int end = start + MathUtils.ceil(Math.abs(fields[startID].velY));
        // the movement is split into steps of at most one cell
        float partMove = fields[startID].velY / (end - start);
        // endID begins as the current cell (row from posY, column from posX) and later holds the
        // farthest air cell reached.
        int endID = (int) fields[startID].posY * gridWidth + start, newEnd;

        for (int i = start; i < end; i++) {
            fields[startID].posY -= partMove;
            newEnd = (int) fields[startID].posY * gridWidth + start;

            // find the end point (last possible field on the way)
            if (newEnd != endID) {
                // Hitting a border keeps the last air cell reached, but drops the speed and snaps
                // posY back to homeY.
                if (fields[newEnd].material == Materials.BORDER) {
                    fields[startID].velY = 0;
                    fields[startID].posY = fields[startID].homeY;
                    break;
                } else if (fields[newEnd].material == Materials.AIR)
                    endID = newEnd;
                else {
                    // collision with other material: average the velocities
                    fields[startID].velY = (fields[startID].velY + fields[newEnd].velY) / 2.1f;
                    fields[startID].posY = fields[startID].homeY;
                    break;
                }
            }
        }
        if (startID == endID)
            return false;

        placeMaterial(startID, endID);
        return true;
    }

    /**
     * Swaps every per-cell property of the two cells except state; each keeps its fractional
     * posY offset, re-based on its new row.
     */
    public final void placeMaterial(int startID, int endID) {
        Materials tempA = fields[startID].material;
        int tempF = fields[startID].colorIndex;
        float tempO = fields[startID].posY;
        float tempM = fields[startID].velY;
        int tempK = fields[startID].age;
        int tempE = fields[startID].count;
        fields[startID].material = fields[endID].material;
        fields[startID].colorIndex = fields[endID].colorIndex;
        fields[startID].velY = fields[endID].velY;
        fields[startID].age = fields[endID].age;
        fields[startID].count = fields[endID].count;
        // For example, an endID posY of 4.25 moved to start row 6 becomes 6.25.
        fields[startID].posY = startID / gridWidth + (fields[endID].posY - (int) fields[endID].posY);
        fields[endID].material = tempA;
        fields[endID].colorIndex = tempF;
        fields[endID].velY = tempM;
        fields[endID].age = tempK;
        fields[endID].count = tempE;
        fields[endID].posY = endID / gridWidth + (tempO - (int) tempO);
        fields[endID].state = fields[startID].state = Materials.CHECK;
    }
}
