/*
 * Runs a grid-based sand and heat simulation over a row-major array of fields, where a move one
 * row down lowers the index by gridWidth. The constructor builds the concrete materials and
 * registers them in materialMap. Each call to actSand runs one or more ticks. A tick first
 * snapshots temperatures, then visits every interior cell to exchange heat with its four
 * neighbours, apply phase changes and hand the cell to its material's update or to isMovableAt.
 * isMovableAt steps a cell along its vertical velocity, resolves collisions, and ends in
 * placeMaterial. placeMaterial swaps two cells and marks both as visible, so actSand skips them
 * for the rest of that tick. The shared reserved counter staggers heat exchange and the slower
 * materials across ticks.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.HasiRandom;

/**
 * Materials are kept both as typed fields, so the tick code can call their update methods and read
 * their temperature bounds directly, and in materialMap, so code can look them up by a field's
 * Materials value.
 */
public class SandSimPainting extends SandSimAbstract {

    /**
     * Unlike the other materials, wall is built without a reference to this simulation; its
     * minTemperature and maxTemperature decide when actSand turns a wall into sand or lava.
     */
    public final SandMaterialWall wall = new SandMaterialWall();

    /**
     * Registered under RAINSOURCE, but actSand updates rain and stream cells alike through
     * streamSource.
     */
    public final SandRainSource rainSource;

    public final SandStreamSource streamSource;

    public final SandMaterialIce ice;
    public final SandMaterialSnow snow;
    public final SandMaterialFlea flea;
    public final SandMaterialGas gas;
    public final SandMaterialWater water;
    public final SandMaterialLava lava;

    public final SandTools tools;
    /**
     * Flat-array offsets of the left, right, lower and upper neighbour, in that order.
     */
    public final int[] neighborOffsets;

    public SandSimPainting(int simWidth, int simHeight, float gridSizeX, float gridSizeY) {
        super(simWidth, simHeight, gridSizeX, gridSizeY);

        // Stone is reachable only through materialMap: it still exchanges heat, but actSand gives
        // it no phase change and never moves it.
        SandMaterialStone stone = new SandMaterialStone();

        rainSource = new SandRainSource(this);
        streamSource = new SandStreamSource(this);

        ice = new SandMaterialIce(this);
        snow = new SandMaterialSnow(this);
        flea = new SandMaterialFlea(this);
        gas = new SandMaterialGas(this);
        water = new SandMaterialWater(this);
        lava = new SandMaterialLava(this);

        // addHeat, getPointInfo and the default phase-change branch fetch the material object from
        // this map by the field's Materials value, so these entries decide what they find.
        materialMap.put(Materials.ICE, ice);
        materialMap.put(Materials.SNOW, snow);
        materialMap.put(Materials.FLEAS, flea);
        materialMap.put(Materials.WATER, water);
        materialMap.put(Materials.LAVA, lava);

        materialMap.put(Materials.GAS, gas);

        materialMap.put(Materials.WALL, wall);
        materialMap.put(Materials.STONE, stone);

        materialMap.put(Materials.RAINSOURCE, rainSource);
        materialMap.put(Materials.STREAMSOURCE, streamSource);

        tools = new SandTools(this);

        // Built after super has set gridWidth, since the vertical offsets depend on it.
        neighborOffsets = new int[]{-1, +1, -gridWidth, +gridWidth};

        setSpeed(2);
    }

    @Override
    public void actSand(float delta) {
        // Each iteration is one full tick: snapshot, per-cell pass, then reserved advances; speed
        // sets how many ticks one call runs.
        for (int i = 0; i < speed; ++i) {

            // store the temperatures for the neighbour exchange and reset visible
            for (int n = interiorStart; n < interiorEnd; ++n) {
                // placeMaterial sets visible on both swapped cells; clearing it here lets every
                // cell move again in the new tick.
                fields[n].visible = false;
                // The neighbour sums read baseTemperature rather than temperature, so heat already
                // exchanged earlier in this pass does not feed into later cells' sums.
                fields[n].baseTemperature = fields[n].temperature;
            }

            // Example with gridWidth 10: n = 23 (row 2, column 3) maps on odd ticks to 10 - 1 - 3
            // + 20 = 26, so the row is walked from the other end and the side reached first
            // alternates between ticks.
            for (int n = interiorStart; n < interiorEnd; ++n) {
                // on odd ticks every row is processed mirrored
                int offset2 = reserved % 2 == 0 ? n : gridWidth - 1 - (n % gridWidth) + ((n / gridWidth) * gridWidth);

                float sum;
                float outTemp;
                float difference;
                float inTemp;
                float temp;
                float temperatureChange;
                // Heat exchange and phase changes only run when reserved is a multiple of 3; air,
                // border and gas cells never exchange, and isolated cells are skipped.
                if (reserved % 3 == 0) {
                    if (fields[offset2].material != Materials.AIR && fields[offset2].material != Materials.BORDER
                            && fields[offset2].material != Materials.GAS) {
                        if (!fields[offset2].isolated) {
                            // Shade before the exchange, compared afterwards to flag cells whose
                            // palette colour changed.
                            short color = fields[offset2].shade;
                            sum = 0;
                            // Each neighbour adds one term to sum; a term equal to the cell's own
                            // base temperature adds nothing to the change, so gas, sources, fleas
                            // and the border act as insulators.
                            for (int direction : neighborOffsets) {
                                switch (fields[offset2 + direction].material) {
                                    case GAS:
                                    case STREAMSOURCE:
                                    case RAINSOURCE:
                                    case FLEAS:
                                    case BORDER:
                                        sum += fields[offset2].baseTemperature;
                                        break;
                                    // Water is insulated from snow this way, while any other
                                    // material takes the snow's temperature into its average.
                                    case SNOW:
                                        if (fields[offset2].material == Materials.WATER) {
                                            sum += fields[offset2].baseTemperature;
                                        } else {
                                            sum += fields[offset2 + direction].baseTemperature;
                                        }
                                        break;
                                    // An air neighbour does not give its own temperature: the term
                                    // is the cell's base temperature shifted by air.minTemperature
                                    // divided by 5 for lava, by 40 for ice and most materials, and
                                    // by 200 for snow.
                                    case AIR:
                                        SandSimMaterial air = airMaterial;
                                        switch (fields[offset2].material) {
                                            case LAVA:
                                                outTemp = fields[offset2].baseTemperature;
                                                difference = air.minTemperature;
                                                // The shift points upward when the cell is below
                                                // air.minTemperature and downward otherwise; with
                                                // air.minTemperature 250, lava at 1200 contributes
                                                // 1200 - 50 = 1150.
                                                inTemp = outTemp + (difference / 5) * (outTemp < difference ? 1 : -1);
                                                sum += inTemp;
                                                break;
                                            case ICE:
                                                outTemp = fields[offset2].baseTemperature;
                                                difference = air.minTemperature;
                                                // Ice and snow always add the fraction, so an air
                                                // neighbour only ever warms them.
                                                sum += outTemp + (difference / 40);
                                                break;
                                            case SNOW:
                                                outTemp = fields[offset2].baseTemperature;
                                                difference = air.minTemperature;
                                                sum += outTemp + (difference / 200);
                                                break;
                                            default:
                                                outTemp = fields[offset2].baseTemperature;
                                                difference = air.minTemperature;
                                                inTemp = outTemp + (difference / 40) * (outTemp < difference ? 1 : -1);
                                                sum += inTemp;
                                        }
                                        break;
                                    default:
                                        sum += fields[offset2 + direction].baseTemperature;
                                        break;
                                }
                            }
                            // Example: base 300 with terms 300, 300, 300 and 400 averages 325;
                            // with a current temperature of 300 the change is (325 - 300) / 3.333
                            // ≈ 7.5, which addHeat then scales and clamps.
                            outTemp = sum / 4;
                            // This is the live temperature. Boiling water or ice cooling earlier
                            // in this pass may already have changed it, so it can differ from the
                            // snapshot.
                            inTemp = fields[offset2].temperature;
                            temp = outTemp != inTemp ? (outTemp - inTemp) / 3.333f : 0;
                            temperatureChange = temp;
                            addHeat(offset2, temperatureChange);

                            // Phase changes are checked against the temperature after addHeat,
                            // which has already clamped it to the material's min..max range.
                            // Because of that, the >= max and <= min tests are reached exactly
                            // at the bounds.
                            switch (fields[offset2].material) {
                                case WATER:
                                    if (fields[offset2].temperature <= water.minTemperature) {
                                        fields[offset2].markCheck(ice);
                                    } else if (fields[offset2].temperature >= water.maxTemperature) {
                                        // Boiling water becomes gas with the first gas colour.
                                        // Each neighbour is cooled to three quarters of its
                                        // temperature, but only if the result stays at or above
                                        // water.minTemperature.
                                        fields[offset2].markCheck(gas);
                                        fields[offset2].colorIndex = gas.packedColors.get(0);

                                        for (int direction : neighborOffsets) {

                                            // Written directly, bypassing addHeat's material
                                            // scaling, clamping and shade update.
                                            outTemp = fields[offset2 + direction].temperature * .75f;
                                            if (outTemp >= water.minTemperature) {
                                                fields[offset2 + direction].temperature = outTemp;
                                                fields[offset2 + direction].state = Materials.CHECK;
                                            }
                                        }
                                    }
                                    break;
                                case WALL:
                                    // A wall at its maximum melts into lava shaded from the lava
                                    // palette; at its minimum it becomes sand that keeps the
                                    // wall's second colour.
                                    if (fields[offset2].temperature >= wall.maxTemperature) {
                                        fields[offset2].markCheck(lava);
                                        fields[offset2].shade = lava.getPaletteIndex(fields[offset2].temperature);
                                    } else if (fields[offset2].temperature <= wall.minTemperature) {
                                        fields[offset2].markCheck(sandMaterial);
                                        fields[offset2].colorIndex = wall.packedColors.get(1);
                                    } else if (color != fields[offset2].shade) {
                                        fields[offset2].state = Materials.CHECK;
                                    }
                                    break;
                                case LAVA:
                                    if (color != fields[offset2].shade) {
                                        fields[offset2].state = Materials.CHECK;
                                    }
                                    break;
                                case STONE:
                                    break;
                                case SNOW:
                                    if (fields[offset2].temperature >= snow.maxTemperature) {
                                        fields[offset2].markCheck(water);
                                    }
                                    break;
                                case ICE:
                                    if (fields[offset2].temperature >= ice.maxTemperature) {
                                        fields[offset2].markCheck(water);
                                    } else if (color != fields[offset2].shade) {
                                        fields[offset2].state = Materials.CHECK;
                                    }
                                    break;
                                case FLEAS:
                                    // Fleas are refilled rather than marked: too hot they become
                                    // gas, too cold they become sand carrying the flea's second
                                    // colour.
                                    if (fields[offset2].temperature >= flea.maxTemperature) {
                                        fields[offset2].fill(gas);
                                        fields[offset2].state = Materials.CHECK;
                                    } else if (fields[offset2].temperature <= flea.minTemperature) {
                                        fields[offset2].fill(sandMaterial);
                                        fields[offset2].colorIndex = flea.packedColors.get(1);
                                    }
                                    break;
                                default:
                                    // Any other material, sand among them, reaching its own
                                    // maximum becomes lava. Its temperature is saved before fill
                                    // and restored afterwards, then used to pick the lava shade.
                                    if (fields[offset2].temperature >= materialMap.get(fields[offset2].material).maxTemperature) {
                                        float temp2 = fields[offset2].temperature;
                                        fields[offset2].fill(lava);
                                        fields[offset2].temperature = temp2;
                                        fields[offset2].shade = lava.getPaletteIndex(temp2);
                                        fields[offset2].state = Materials.CHECK;
                                    }
                            }

                        }
                    }
                }

                // Cells moved earlier in this tick (visible) and isolated cells are skipped. Fleas
                // update every second tick, snow every third, and sources every second tick only
                // when getChance(50) succeeds.
                if (!fields[offset2].visible && !fields[offset2].isolated) {
                    switch (fields[offset2].material) {
                        case AIR:
                        case BORDER:
                        case STONE:
                        case WALL:
                            break;
                        case SAND:
                            sandMaterial.update(offset2);
                            break;
                        case GAS:
                            gas.update(offset2);
                            break;
                        case WATER:
                            water.update(offset2);
                            break;
                        case FLEAS:
                            if (reserved % 2 == 0) {
                                flea.update(offset2);
                            }
                            break;
                        case LAVA:
                            lava.update(offset2);
                            break;
                        case SNOW:
                            if (reserved % 3 == 0) {
                                snow.update(offset2);
                            }
                            break;
                        case ICE:
                            // Ice is moved directly through isMovableAt. When the cell below holds
                            // water, it moves only when getChance(1) succeeds, so ice resting on
                            // water mostly stays in place.
                            if (ice.painting.fields[offset2 - ice.painting.gridWidth].material != Materials.WATER || HasiRandom.getChance(1)) {
                                ice.painting.isMovableAt(offset2);
                            }
                            // On every tenth tick, and then only when getChance(30) succeeds, ice
                            // picks one of its offsets. If that cell holds water, both cells
                            // receive minus the water's temperature divided by getInt(1, 5); e.g.
                            // water at 300 with divisor 3 gives -100 each, before flowRate
                            // scaling.
                            if (reserved % 10 == 0 && HasiRandom.getChance(30)) {
                                int chosenOffset = HasiRandom.getInt(0, 3);
                                int offset = offset2 + ice.offsets[chosenOffset];
                                if (ice.painting.isMaterialAt(Materials.WATER, offset)) {
                                    float heat = -(ice.painting.fields[offset].temperature / HasiRandom.getInt(1, 5));
                                    ice.painting.addHeat(offset, heat);
                                    ice.painting.addHeat(offset2, heat);

                                    ice.painting.fields[offset].state = Materials.CHECK;
                                    ice.painting.fields[offset2].state = Materials.CHECK;
                                }
                            }
                            break;
                        case RAINSOURCE:
                        // Both source kinds go through streamSource; rainSource is never called
                        // here.
                        case STREAMSOURCE:
                            if (reserved % 2 == 0) {
                                if (HasiRandom.getChance(50)) {
                                    streamSource.update(offset2);
                                }
                            }
                            break;
                    }
                }
            }
            // reserved runs from 0 to 100. At the wrap from 100 to 0, two consecutive ticks are
            // even, so the scan direction does not flip there.
            ++reserved;
            if (reserved > 100) {
                reserved = 0;
            }
        }
    }

    @Override
    public final boolean isMovableAt(int offset) {

        float yVel;

        // Density times spacing is added as gravity on every call. Positive velY means falling,
        // since each sub-step lowers posY. The clamp allows at most 5 downward and 1 upward, or 5
        // upward for gas.
        yVel = fields[offset].velY + (spacing * fields[offset].density);
        yVel = MathUtils.clamp(yVel, fields[offset].material == Materials.GAS ? -5f : -1f, 5f);

        fields[offset].velY = yVel;

        yVel = fields[offset].velY;

        int posX = (int) fields[offset].posX;

        // The velocity is split into sub-steps of at most one cell; yVel 2.5 gives 3 steps of
        // 0.833, taking posY 10.2 through 9.37 and 8.53 to 7.7. With yVel 0 the loop does not run
        // and the cell stays.
        int maxVel = MathUtils.ceil(Math.abs(yVel));
        float steps = yVel / maxVel;
        // endOffset starts at the cell's own index and follows the last free cell reached; a move
        // happens only if it ends elsewhere.
        int endOffset = (int) fields[offset].posY * gridWidth + posX;

        for (int i = 0; i < maxVel; ++i) {

            float previousPosY = fields[offset].posY;
            fields[offset].posY = previousPosY - steps;
            int newUnderOffset = (int) fields[offset].posY * gridWidth + posX;
            // A sub-step that stays inside the same cell needs no collision check.
            if (newUnderOffset == endOffset) {
                continue;
            }

            // Reaching the border zeroes the velocity and snaps posY back to homeY.
            if (fields[newUnderOffset].material == Materials.BORDER) {
                fields[offset].velY = 0;
                fields[offset].posY = fields[offset].homeY;
                break;
            }

            if (fields[offset].material != Materials.FLEAS) {
                // A falling non-gas body that meets water averages its velocity with the water's,
                // damped by 2.1, and goes back to the previous posY.
                if (fields[newUnderOffset].material == Materials.WATER && fields[offset].material != Materials.GAS) {
                    fields[offset].velY = (fields[offset].velY + fields[newUnderOffset].velY) / 2.1f;
                    fields[offset].posY = previousPosY;
                    if (fields[offset].material != Materials.WATER) {
                        boolean mergedOrOverflowed = false;
                        SandField[] waterFields = water.painting.fields;
                        // A non-water body tries to push water aside only when compressed is below
                        // 5 and the cell above that water is not air, gas or water. It tries one
                        // cell toward the side with lower compression first (right on a tie), then
                        // two cells.
                        if (waterFields[newUnderOffset].compressed < 5) {
                            int aboveUnderOffset = newUnderOffset + water.painting.gridWidth;
                            if (waterFields[aboveUnderOffset].material != Materials.AIR && waterFields[aboveUnderOffset].material != Materials.GAS
                                    && waterFields[aboveUnderOffset].material != Materials.WATER) {
                                int chosenOffset = waterFields[newUnderOffset + 1].compressed > waterFields[newUnderOffset - 1].compressed ? -1 : 1;
                                mergedOrOverflowed = water.mergeInto(newUnderOffset, newUnderOffset + chosenOffset);
                                if (!mergedOrOverflowed) {
                                    waterFields = water.painting.fields;
                                    chosenOffset = waterFields[newUnderOffset + 2].compressed > waterFields[newUnderOffset - 2].compressed ? -2 : 2;
                                    mergedOrOverflowed = water.mergeInto(newUnderOffset, newUnderOffset + chosenOffset);
                                }
                            }
                        }

                        // Once the water has made room, its cell counts as free and the fall
                        // continues.
                        if (mergedOrOverflowed) {
                            endOffset = newUnderOffset;
                            continue;
                        }
                        // Water with compressed 0 is swapped with the falling body; more
                        // compressed water stops the body on top.
                        if (fields[newUnderOffset].compressed == 0) {
                            endOffset = newUnderOffset;
                        }
                    }
                    break;
                }

                // Lava landing on lava shares velocity and returns to its home height.
                if ((fields[newUnderOffset].material == Materials.LAVA) && (fields[offset].material == Materials.LAVA)) {
                    fields[offset].velY = (fields[offset].velY + fields[newUnderOffset].velY) / 2;
                    fields[offset].posY = fields[offset].homeY;
                    break;
                }

                // Gas stops at gas below and sets that cell's count to 1; it is blocked by
                // anything but air or water, so it passes through water.
                if (fields[offset].material == Materials.GAS) {
                    if (fields[newUnderOffset].material == Materials.GAS) {
                        fields[newUnderOffset].count = 1;
                        fields[offset].posY = previousPosY;
                        break;
                    }
                    if (fields[newUnderOffset].material != Materials.AIR && fields[newUnderOffset].material != Materials.GAS
                            && fields[newUnderOffset].material != Materials.WATER) {
                        fields[offset].posY = fields[offset].homeY;
                        break;
                    }
                } else if (fields[newUnderOffset].material != Materials.AIR) {
                    if (fields[newUnderOffset].material != Materials.GAS || fields[newUnderOffset].compressed != 0) {
                        fields[offset].velY = (fields[offset].velY + fields[newUnderOffset].velY) / 2.1f;
                        fields[offset].posY = fields[offset].homeY;
                        break;
                    }

                    // gas horizontal collision
                    fields[newUnderOffset].count = 1;

                    // The gas is moved one cell to a random side if that cell holds air or water,
                    // else two cells; if both are blocked it is replaced by air. In every case
                    // endOffset then takes the freed cell.
                    int offsetDir = HasiRandom.getRandomSign();
                    SandField[] gasFields = gas.painting.fields;

                    if (gasFields[newUnderOffset + offsetDir].material != Materials.AIR && gasFields[newUnderOffset + offsetDir].material != Materials.WATER) {
                        if (gasFields[newUnderOffset + offsetDir * 2].material != Materials.AIR && gasFields[newUnderOffset + offsetDir * 2].material != Materials.WATER) {
                            gasFields[newUnderOffset].fill(gas.painting.airMaterial);
                            gas.painting.fields[newUnderOffset].state = Materials.CHECK;
                        } else {
                            gasFields[newUnderOffset].count = 0;
                            gas.painting.placeMaterial(newUnderOffset, newUnderOffset + (offsetDir * 2));
                        }
                    } else {
                        gasFields[newUnderOffset].count = 0;
                        gas.painting.placeMaterial(newUnderOffset, newUnderOffset + offsetDir);
                    }
                }

            } else {
                // fleas water check
                if (fields[newUnderOffset].material == Materials.WATER) {
                    // Water slows fleas by a factor of 4.1 and counts contacts; once count exceeds
                    // 6 the flea turns into sand with the flea's second colour, upward velocity 1
                    // and density 0.1.
                    fields[offset].velY = (fields[offset].velY + fields[newUnderOffset].velY) / 4.1f;
                    fields[offset].posY = fields[offset].homeY;
                    fields[offset].count++;
                    if (fields[offset].count > 6) {
                        flea.painting.fields[offset].markCheck(flea.painting.sandMaterial);
                        flea.painting.fields[offset].colorIndex = flea.packedColors.get(1);
                        flea.painting.fields[offset].velY = 1;
                        flea.painting.fields[offset].density = .1f;
                    }
                    break;
                }
                // Fleas pass through air and other fleas and bounce off anything else at half
                // speed.
                if (fields[newUnderOffset].material != Materials.AIR && fields[newUnderOffset].material != Materials.FLEAS) {
                    fields[offset].velY = -fields[offset].velY / 2;
                    fields[offset].posY = previousPosY;
                    break;
                }
            }

            // Only reached when this sub-step found a cell the body may occupy.
            endOffset = newUnderOffset;
        }

        // Without a move, the velocity is averaged with the cell below unless gas is involved or
        // water lies below; false tells the caller nothing moved.
        if (offset == endOffset) {
            if (fields[offset].material != Materials.GAS && fields[offset - gridWidth].material != Materials.GAS
                    && fields[offset - gridWidth].material != Materials.WATER) {
                fields[offset].velY = (fields[offset].velY + fields[offset - gridWidth].velY) / 2;
            }
            return false;
        }

        placeMaterial(offset, endOffset);
        return true;
    }

    @Override
    public final void placeMaterial(int offsetLet, int offsetSet) {
        // Swaps every simulated attribute of the two cells; homeX, homeY and isolated stay with
        // the grid cell.
        Materials tempMaterial = fields[offsetLet].material;
        int tempColor = fields[offsetLet].colorIndex;
        short tempShade = fields[offsetLet].shade;
        float tempTemp = fields[offsetLet].temperature;
        float tempPosX = fields[offsetLet].posX;
        float tempPosY = fields[offsetLet].posY;
        float tempVelX = fields[offsetLet].velX;
        float tempVelY = fields[offsetLet].velY;
        float tempDensity = fields[offsetLet].density;
        int tempCompressed = fields[offsetLet].compressed;
        int tempDirection = fields[offsetLet].direction;
        int tempCount = fields[offsetLet].count;

        fields[offsetLet].material = fields[offsetSet].material;
        fields[offsetLet].colorIndex = fields[offsetSet].colorIndex;
        fields[offsetLet].shade = fields[offsetSet].shade;
        fields[offsetLet].temperature = fields[offsetSet].temperature;
        fields[offsetLet].velX = fields[offsetSet].velX;
        fields[offsetLet].velY = fields[offsetSet].velY;
        fields[offsetLet].direction = fields[offsetSet].direction;
        fields[offsetLet].count = fields[offsetSet].count;
        fields[offsetLet].density = fields[offsetSet].density;
        fields[offsetLet].compressed = fields[offsetSet].compressed;

        // Each cell keeps its own grid coordinate and takes the fractional offset of the content
        // moved into it; with gridWidth 10, cell 25 receiving posY 7.7 gets 2 + 0.7 = 2.7.
        fields[offsetLet].posX = offsetLet % gridWidth + (fields[offsetSet].posX - (int) fields[offsetSet].posX);
        fields[offsetLet].posY = offsetLet / gridWidth + (fields[offsetSet].posY - (int) fields[offsetSet].posY);

        fields[offsetSet].material = tempMaterial;
        fields[offsetSet].colorIndex = tempColor;
        fields[offsetSet].shade = tempShade;
        fields[offsetSet].temperature = tempTemp;
        fields[offsetSet].velX = tempVelX;
        fields[offsetSet].velY = tempVelY;
        fields[offsetSet].direction = tempDirection;
        fields[offsetSet].count = tempCount;
        fields[offsetSet].density = tempDensity;
        fields[offsetSet].compressed = tempCompressed;

        fields[offsetSet].posX = offsetSet % gridWidth + (tempPosX - (int) tempPosX);
        fields[offsetSet].posY = offsetSet / gridWidth + (tempPosY - (int) tempPosY);

        // Marking both cells visible keeps actSand from updating either again this tick, so
        // content moves at most once per tick.
        fields[offsetSet].visible = true;
        fields[offsetSet].state = Materials.CHECK;

        fields[offsetLet].visible = true;
        fields[offsetLet].state = Materials.CHECK;
    }

    public final void addHeat(int offset, float deltaTemp) {
        // A zero change returns at once, leaving temperature and shade as they were.
        if (deltaTemp == 0) {
            return;
        }
        SandSimMaterial sandMaterial = materialMap.get(fields[offset].material);
        // Cooling is scaled by flowRate and heating by dispersion, so a material can warm and cool
        // at different speeds. The result is clamped to its minTemperature..maxTemperature
        // range.
        fields[offset].temperature += deltaTemp * (deltaTemp < 0 ? sandMaterial.flowRate : sandMaterial.dispersion);
        // Example: a change of -10 with flowRate 0.5 lowers the temperature by 5.
        fields[offset].temperature = MathUtils.clamp(fields[offset].temperature, sandMaterial.minTemperature, sandMaterial.maxTemperature);
        // Materials without a palette keep their current shade.
        if (sandMaterial.palette != null) {
            fields[offset].shade = sandMaterial.getPaletteIndex(fields[offset].temperature);
        }
    }

    public int addChaos(int offset) {
        // When getChance(5) succeeds, the left or right neighbour is returned if it holds air;
        // otherwise the offset itself comes back unchanged.
        if(HasiRandom.getChance(5)) {
            int chaosOffset = offset + HasiRandom.getRandomSign();
            if (isMaterialAt(Materials.AIR, chaosOffset)) {
                return chaosOffset;
            }
        }
        return offset;
    }

    public final boolean moveDiagonal(int offset, Materials material, Materials material1) {
        int direction = MathUtils.randomSign();
        int offsetTopSide = offset - gridWidth + direction;
        // Moves into the lower diagonal on a random side only when both the side cell and that
        // diagonal hold one of the two given materials. posY is reset to homeY before the swap, so
        // the moved content carries homeY's fraction.
        if (isAnyMaterialAt(offset + direction, material, material1) && isAnyMaterialAt(offsetTopSide, material, material1)) {
            fields[offset].posY = fields[offset].homeY;
            placeMaterial(offset, offsetTopSide);
            return true;
        }
        return false;
    }

    public String getPointInfo(float x, float y) {
        int newX = (int) (x / scaleX);
        int newY = (int) (y / scaleY);
        // The screen coordinates are divided by scaleX and scaleY and truncated to a cell. The
        // readout lists the material name, the temperature minus 273, the home and current
        // positions, velocity, direction, compression and density, one item per line.
        int selectedIndex = newY * gridWidth + newX;
        return materialMap.get(fields[selectedIndex].material).name + "\n" +
                ":POS: " + selectedIndex % gridWidth + " : " + selectedIndex / gridWidth + "\n" +
                ":TEMP: " + (fields[selectedIndex].temperature - 273) + "\n" +
                ":OXY: " + fields[selectedIndex].homeX + " : " + fields[selectedIndex].homeY + "\n" +
                ":XY: " + fields[selectedIndex].posX + " : " + fields[selectedIndex].posY + "\n" +
                ":VEL: " + fields[selectedIndex].velX + " : " + fields[selectedIndex].velY + "\n" +
                ":DIR: " + fields[selectedIndex].direction + "\n" +
                ":COM: " + fields[selectedIndex].compressed + "\n" +
                ":DEN: " + fields[selectedIndex].density;
    }
}
