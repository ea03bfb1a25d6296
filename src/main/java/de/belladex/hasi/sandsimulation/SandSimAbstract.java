/*
 * Keeps a row-major grid of SandField cells framed by a two-cell border, draws each cell as one
 * pixel of a DrawablePixmap, and shows that pixmap as an Image scaled up to the requested pixel
 * size. Each act call adds a fixed 1/60 s to an accumulator. Once the accumulator reaches
 * frameStep, the subclass's actSand runs and only cells whose state differs from their material
 * are repainted. Save and load store the interior as gzip text in external storage: a header with
 * size and speed, then "!", then "#"-separated cell records made of ";"-separated key:value parts.
 * Loading clears the grid and builds each cell in the shared tempField before copying it in, then
 * restores the borders and redraws everything.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DrawablePixmap;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.VerySimpleCrypt;

public abstract class SandSimAbstract extends Image {

	/**
	 * CHECK is assigned to a cell's state so that the state no longer equals the cell's material,
	 * which makes act repaint that cell.
	 */
	public enum Materials {
		CHECK, AIR, SAND, WATER, ICE, LAVA, STONE, GAS, RAINSOURCE, WALL, STREAMSOURCE, SNOW, BORDER, FLEAS
	}

	/**
	 * Run after a source's staggered delay: mode 1 switches on the auto source with the given index
	 * of a SandSimSimple.
	 */
	public static final class CountdownRunnable implements Runnable {
		public final int index, mode;
		public final SandSimAbstract simulation;

		public CountdownRunnable(int index, int mode, SandSimAbstract simulation) {
			this.index = index;
			this.mode = mode;
			this.simulation = simulation;
		}

		@Override
		public void run() {
			// Other modes do nothing; mode 1 needs simulation to be a SandSimSimple, because of
			// the cast.
			if (mode == 1) {
				((SandAutoSource) ((SandSimSimple) simulation).autoSources.get(index)).active = true;
			}
		}
	}

	/**
	 * Scratch cell that load reuses for every parsed record; its contents are copied into the grid
	 * with set, so it never sits in fields itself.
	 */
	public final SandField tempField;

	public int reserved;

	public final SandMaterialAir airMaterial;
	public final SandMaterialBorder borderMaterial;
	public final SandMaterialSand sandMaterial;
	/**
	 * act, redrawAll and load look up each cell's material here, so every material stored in a
	 * cell needs an entry.
	 */
	public final ObjectMap<Materials, SandSimMaterial> materialMap;

	/**
	 * Rounded up, so the cells cover the whole pixel area: 1000 px at pixelSize 3 gives gridWidth
	 * ceil(333.3) = 334.
	 */
	public final int gridWidth, gridHeight;
	/**
	 * Stretches the grid back to the pixel size, e.g. 1000 / 334 ≈ 2.994 screen pixels per cell.
	 */
	public final float scaleX, scaleY;
	public int speed;
	public final float spacing;

	/**
	 * Row-major: the cell at (x, y) is at index y * gridWidth + x.
	 */
	public final SandField[] fields;

	// Bounds of the area inside the borders
	public final int minX, maxX;
	/**
	 * Inclusive bounds: with gridWidth 334, x runs from 2 to 331, which skips the two border
	 * columns on each side.
	 */
	public final int minY, maxY;

	/**
	 * Covers full rows 2 to gridHeight-3, so the left and right border columns fall inside this
	 * range; that is why save skips BORDER cells.
	 */
	public final int interiorStart;
	public final int interiorEnd;
	public float timeAccumulator = 0f;
	public float frameStep = 0f;

	public final DrawablePixmap pixmap;

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public SandSimAbstract(int pixelWidth, int pixelHeight, float pixelSize, float spacing) {
		tempField = new SandField(0, 0);
		airMaterial = new SandMaterialAir();
		borderMaterial = new SandMaterialBorder();
		sandMaterial = new SandMaterialSand(this);

		materialMap = new ObjectMap<>(13);
		materialMap.put(Materials.SAND, sandMaterial);
		materialMap.put(Materials.AIR, airMaterial);
		materialMap.put(Materials.BORDER, borderMaterial);

		gridWidth = MathUtils.ceil((float) pixelWidth / pixelSize);
		gridHeight = MathUtils.ceil((float) pixelHeight / pixelSize);

		scaleX = pixelWidth / (float) gridWidth;
		scaleY = pixelHeight / (float) gridHeight;

		this.spacing = spacing;

		// Create and initialize fields
		fields = new SandField[gridWidth * gridHeight];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new SandField(i % gridWidth, i / gridWidth);
		}

		// Update bounds here
		minX = 2;
		maxX = gridWidth - 3;
		minY = 2;
		maxY = gridHeight - 3;

		// interiorStart and interiorEnd exclude the top and bottom border rows
		interiorStart = gridWidth * 2; // Start after top border
		interiorEnd = fields.length - gridWidth * 2; // End before bottom border

		applyBorders();

		// One pixmap pixel per cell; setSize and setScale below then stretch it to screen pixels.
		pixmap = new DrawablePixmap(gridWidth, gridHeight);
		pixmap.getPixmap().getPixels();

		TextureRegion textureRegion = new TextureRegion(pixmap.getTexture());
		setDrawable(new TextureRegionDrawable(textureRegion));
		setSize(gridWidth, gridHeight);
		setScale(scaleX, scaleY);
		// The image is never the hit target of input events.
		setTouchable(Touchable.disabled);

		// Sets the normal pacing; setSpeed can double the step later.
		updateFrameStep(1f);

		redrawAll();
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public static void deleteOrientationSave() {
		// Removes the file written by saveOrientation, which loadOrientation and
		// loadInvisibleField read.
		Gdx.files.external("temp_rotation_sandpainting.gzip").delete();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// A fixed 1/60 s is added, not delta, so pacing depends on the number of act calls. At a
		// 120 Hz refresh, frameStep is 2/60, so actSand runs on about every second call.
		timeAccumulator += 0.016666668f;

		if (timeAccumulator < frameStep)
			return;

		// Subtract the frame step, keeping the remainder
		timeAccumulator = timeAccumulator - frameStep;

		actSand(delta);

		// Draw dots in pixmap
		for (int i = interiorStart; i < interiorEnd; i++) {
			SandField field = fields[i];
			// Only cells whose material changed since the last draw are repainted. Setting
			// state to CHECK forces a repaint.
			if (field.state != field.material) {
				int x = i % gridWidth;
				int y = i / gridWidth;
				field.state = field.material;

				int color = field.colorIndex; // get the default field color
				// A palette overrides the cell's own colorIndex, and the cell's shade picks the
				// palette entry.
				if (materialMap.get(field.material).palette != null) {
					color = materialMap.get(fields[i].material).palette[fields[i].shade];
				}
				pixmap.drawDot(x, y, color);
			}
		}
		pixmap.update();
	}

	public abstract void actSand(float delta);

	@Override
	public final void setStage(Stage stage) {
		// Disposes only when the actor leaves a stage (non-null to null); first being added or
		// moving to another stage keeps the pixmap.
		if (getStage() != null && stage == null) {
			dispose();
		}
		super.setStage(stage);
	}

	/**
	 * Borders are overwritten with air too, so callers must run applyBorders again, as load does.
	 */
	public void clearField() {
		for (SandField field : fields) {
			field.fill(airMaterial);
			field.state = Materials.CHECK;
		}
	}

	/**
	 * Builds a frame two cells thick: the outer and next-inner rows and columns on every side
	 * become visible BORDER cells.
	 */
	public final void applyBorders() {

		// Top and bottom borders
		for (int x = 0; x < gridWidth; x++) {
			// Top border
			int i = x;
			fields[i].fill(borderMaterial);
			fields[i + gridWidth].fill(borderMaterial);

			// Bottom border
			int index = (gridHeight - 1) * gridWidth + x;
			fields[index].fill(borderMaterial);
			fields[index - gridWidth].fill(borderMaterial);

			// Mark the border cells
			fields[i].visible = true;
			fields[i + gridWidth].visible = true;
			fields[index].visible = true;
			fields[index - gridWidth].visible = true;
		}

		// Left and right borders
		for (int y = 0; y < gridHeight; y++) {
			// Left border
			int i = y * gridWidth;
			fields[i].fill(borderMaterial);
			fields[i + 1].fill(borderMaterial);

			// Right border
			int right = y * gridWidth + (gridWidth - 1);
			fields[right].fill(borderMaterial);
			fields[right - 1].fill(borderMaterial);

			// Mark the border cells
			fields[i].visible = true;
			fields[i + 1].visible = true;
			fields[right].visible = true;
			fields[right - 1].visible = true;
		}
	}

	public abstract void placeMaterial(int x, int y);

	/**
	 * A cell with a non-zero compressed value never matches, whatever its material.
	 */
	public final boolean isAnyMaterialAt(int i, Materials material1, Materials material2) {
		SandField field = fields[i];
		return (field.compressed == 0 && (field.material == material1 || field.material == material2));
	}

	public final boolean isMaterialAt(Materials material, int i) {
		SandField field = fields[i];
		return (field.compressed == 0 && field.material == material);
	}

	public abstract boolean isMovableAt(int i);

	/**
	 * Repaints every cell, borders included, and syncs each state with its material so act skips
	 * these cells until they change.
	 */
	public final void redrawAll() {
		for (int i = 0; i < fields.length; i++) {
			int x = i % gridWidth;
			int y = i / gridWidth;
			fields[i].state = fields[i].material;
			int color = fields[i].colorIndex; // get the default field color
			if (materialMap.get(fields[i].material).palette != null) {
				color = materialMap.get(fields[i].material).palette[fields[i].shade];
			}
			pixmap.drawDot(x, y, color);
		}
		pixmap.update();
	}

	public final void updateFrameStep(float subtract) {
		// Refresh rate / 60 × 1/60 × subtract: 60 Hz with subtract 1 gives 1/60 (a step on every
		// act call), and subtract 2 gives 2/60 (every second call).
		frameStep = Gdx.graphics.getDisplayMode().refreshRate / 60f * 0.016666668f * subtract;
	}

	/**
	 * s = 0 gives speed 0, and s ≥ 2 gives speed s - 1, both with normal pacing. s = 1 also gives
	 * speed 1 but halves the step rate, so 1 and 2 differ only in pacing.
	 */
	public void setSpeed(int s) {
		if (s == 0)
			speed = 0;
		else if (s == 1) {
			updateFrameStep(2);
			speed = 1;
			return;
		} else
			speed = s - 1;
		updateFrameStep(1f);
	}

	public void dispose() {
		if (pixmap != null)
			pixmap.dispose();
	}

	/**
	 * Returns an empty string when the file is missing or cannot be read or decompressed, which
	 * load treats as nothing to load.
	 */
	public String loadAndUnzipFile(String fileName) {
		FileHandle gzFile = Gdx.files.external(fileName + ".gzip");
		if (!gzFile.exists())
			return "";

		try {
			byte[] compressedData = gzFile.readBytes();
			return VerySimpleCrypt.zipDecompress(compressedData);

		} catch (Exception e) {
			return "";
		}
	}

	public int load() {
		return load("temp_sandpainting");
	}

	public int loadOrientation() {
		return load("temp_rotation_sandpainting");
	}

	/**
	 * Returns -1 if nothing was loaded: an empty string or not exactly two "!" sections. Otherwise
	 * it returns the stored speed, or the current speed when the header has none.
	 */
	public int load(final String fileName) {
		String fileString = loadAndUnzipFile(fileName);
		if (fileString.isEmpty())
			return -1;

		String[] entries = fileString.split("!");
		if (entries.length != 2)
			return -1;

		int importSpeed = speed;
		String[] dataEntries = entries[0].split("#");

		for (String dataEntry : dataEntries) {
			String[] dataParts = dataEntry.split(";");
			for (String part : dataParts) {
				String[] keyValue = part.split(":");
				// Only the speed key is used; the stored size is not compared with this grid.
				if (keyValue.length == 2 && keyValue[0].equals("speed")) {
					importSpeed = Integer.parseInt(keyValue[1]);
				}
			}
		}

		// The grid is wiped only after the header has been accepted.
		clearField();

		String[] sparseData = entries[1].split("#");

		for (String data : sparseData) {
			// Expected record form is "ix:x:y;m:MATERIAL" followed by optional key:value parts.
			// Records that do not start this way leave field null and are skipped.
			String[] parts = data.split(";");
			SandField field = null;

			String[] indicesPart = parts[0].split(":");
			if (indicesPart[0].equals("ix")) {
				String[] materialPart = parts[1].split(":");
				if (materialPart[0].equals("m")) {
					int x = Integer.parseInt(indicesPart[1]);
					int y = Integer.parseInt(indicesPart[2]);

					if (x < 0 || x >= gridWidth || y < 0 || y >= gridHeight)
						continue; // Out of bounds

					field = tempField;
					field.homeX = x;
					field.homeY = y;

					field.fill(materialMap.get(Materials.valueOf(materialPart[1])));
					// fill resets tempField from the material, then direction 1 and CHECK are set
					// as defaults that the optional keys may override.
					field.direction = 1;
					field.state = Materials.CHECK;

					for (int i = 2; i < parts.length; i++) {
						String[] keyValue = parts[i].split(":");
						if (keyValue.length != 2)
							continue;
						// A value that fails to parse leaves that property at its default; unknown
						// keys are ignored.
						try {
							switch (keyValue[0]) {
							case "vis":
								field.visible = Boolean.parseBoolean(keyValue[1]);
								break;
							case "density":
								field.density = Float.parseFloat(keyValue[1]);
								break;
							case "dr":
								field.direction = Integer.parseInt(keyValue[1]);
								break;
							case "ci":
								field.colorIndex = Integer.parseInt(keyValue[1]);
								break;
							case "cnt":
								field.count = Integer.parseInt(keyValue[1]);
								break;
							case "tp":
								field.temperature = Float.parseFloat(keyValue[1]);
								break;
							case "sm":
								field.subMaterial = Materials.valueOf(keyValue[1]);
								break;
							case "sc":
								field.subScale = Integer.parseInt(keyValue[1]);
								break;
							case "iso":
								field.isolated = Boolean.parseBoolean(keyValue[1]);
								break;
							case "vx":
								field.velX = Float.parseFloat(keyValue[1]);
								break;
							case "vy":
								field.velY = Float.parseFloat(keyValue[1]);
								break;
							case "x":
								field.posX = Float.parseFloat(keyValue[1]);
								break;
							case "y":
								field.posY = Float.parseFloat(keyValue[1]);
								break;
							case "compressed":
								field.compressed = Integer.parseInt(keyValue[1]);
								break;
							}
						} catch (Exception e) {
						}
					}
				}
			}

			if (field != null) {
				int index = gridWidth * field.homeY + field.homeX;
				if (index >= 0 && index <= fields.length) {
					int x = field.homeX;
					int y = field.homeY;
					// Only interior cells are written, so stored border cells and anything beyond
					// minX..maxX or minY..maxY are dropped.
					if (x >= minX && x <= maxX && y >= minY && y <= maxY) {

						fields[index].set(field);
						if (materialMap.get(fields[index].material).palette != null) {
							// The shade is recomputed from the loaded temperature through the
							// palette, not read from the file.
							fields[index].shade = materialMap.get(fields[index].material).getPaletteIndex(fields[index].temperature);
						}
					}
				}
			}
		}
		// Restores the frame that clearField replaced with air, then repaints every cell.
		applyBorders();
		redrawAll();
		return importSpeed;
	}

	public void save(int importSpeed) {
		save("temp_sandpainting", importSpeed);
	}

	public void saveOrientation(int importSpeed) {
		save("temp_rotation_sandpainting", importSpeed);
	}

	/**
	 * Writes the header first, then the records carried over from the orientation file, then each
	 * non-border interior cell whose toString is non-empty. The file is overwritten.
	 */
	public void save(final String fileName, int importSpeed) {

		StringBuilder sb = new StringBuilder();
		sb.append("size:").append(gridWidth).append(":").append(gridHeight);
		sb.append("#speed:").append(importSpeed);
		sb.append("!");


		loadInvisibleField(sb);

		for (int i = interiorStart; i < interiorEnd; i++) {
			SandField field = fields[i];
			if (field.material != Materials.BORDER) {

				String toString = fields[i].toString(materialMap.get(fields[i].material));
				if (!toString.isEmpty())
					sb.append(toString).append("#");
			}
		}
		byte[] fullCompressed = VerySimpleCrypt.zipCompress(sb.toString());
		Gdx.files.external(fileName + ".gzip").writeBytes(fullCompressed, false); // appending = false
	}

	/**
	 * Carries over records from the orientation save that lie at or beyond the current right or
	 * bottom interior edge, with index below logicalHeight squared. Example: with gridWidth 334
	 * (maxX 331), "ix:400:10" has index 3740 and is kept if that is below the limit, while
	 * "ix:5:5" is skipped because the grid itself saves that cell.
	 */
	public void loadInvisibleField(StringBuilder sb) {
		// add not visible fields by orientation
		int max = SingletonAbstract.logicalHeight * SingletonAbstract.logicalHeight;

		String invisibleField = loadAndUnzipFile("temp_rotation_sandpainting");
		if (!invisibleField.isEmpty()) {
			String[] effectEntries = invisibleField.split("!");
			if (effectEntries.length == 2) {
				String[] sparseEffectData = effectEntries[1].split("#");
				for (String effectData : sparseEffectData) {
					String[] effectParts = effectData.split(";");
					String[] indicesPart = effectParts[0].split(":");
					if (indicesPart.length != 3)
						continue;

					if (indicesPart[0].equals("ix")) {
						int x, y;
						try {
							x = Integer.parseInt(indicesPart[1]);
							y = Integer.parseInt(indicesPart[2]);
						} catch (Exception e) {
							continue;
						}

						int index = x + y * gridWidth;
						if ((x < maxX && y < maxY) || index >= max)
							continue;

						sb.append(effectData).append("#");
					}
				}
			}
		}
	}
}
