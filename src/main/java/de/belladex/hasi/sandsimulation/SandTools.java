/*
 * Tools that write materials into the painting's grid of SandField cells, either by freehand
 * shapes or by stamping a whole image. The circle, brush, block, line and pattern methods turn
 * world coordinates into cell coordinates by dividing by painting.scaleX and scaleY, then pass
 * each cell to setFadePixel, which decides whether the cell may be overwritten and sets its color,
 * state and compression. loadImage clears the field, maps each image pixel to a material by its
 * exact color, and stamps it through the same path. sourceMaterial and sourceColor are shared
 * state: setSourceColor sets them, and setFadePixel copies them into every rain or stream source
 * cell drawn afterwards, so the source color has to be chosen before the source is drawn.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.HasiRandom;
import de.belladex.hasi.SingletonAbstract;

import java.util.Arrays;

public class SandTools {

	public final SingletonAbstract singleton;
	public final SandSimPainting painting;
	/**
	 * Material that newly drawn source cells will emit; setSourceColor changes it only when the
	 * material is allowed.
	 */
	public SandSimAbstract.Materials sourceMaterial;

	/**
	 * Packed RGBA8888 values compared by exact equality in materialFromColor, so an image pixel
	 * only counts as a material if its color matches one of these bit for bit.
	 */
	public static final int wallColor = Color.rgba8888(DefinedColors.wall);
	public static final int streamSourceColor = Color.rgba8888(DefinedColors.streamSource);
	public static final int rainSourceColor = Color.rgba8888(DefinedColors.rainSource);
	public static final int waterColor = Color.rgba8888(DefinedColors.water);
	public static final int waterColorAlt = Color.rgba8888(DefinedColors.waterAlt);
	public static final int stoneColor = Color.rgba8888(DefinedColors.stone);
	public static final int lavaColor = Color.rgba8888(DefinedColors.lava);
	public static final int fleaColor = Color.rgba8888(DefinedColors.fleas);
	public static final int gasColor = Color.rgba8888(DefinedColors.gas);
	public static final int iceColor = Color.rgba8888(DefinedColors.ice);
	public static final int gasColorAlt = Color.rgba8888(DefinedColors.gasAlt);

	/**
	 * Packed color stored into each source cell's subScale, paired with sourceMaterial.
	 */
	public int sourceColor;

	/**
	 * Square stamp of sourceSize by sourceSize materials in row-major order (index y * side + x),
	 * built once by the constructor and drawn by drawSource.
	 */
	public final SandSimAbstract.Materials[] sourcePattern;

	public SandTools(SandSimPainting painting) {
		singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
		this.painting = painting;
		sourceMaterial = SandSimAbstract.Materials.SAND;
		sourceColor = 0;
		// Builds the pattern from three ellipses applied in order, each overwriting the one
		// before. With size 16 it gives sourceSize 20, center 10, space 8 and middle 12: a wall
		// disc of diameter 16 around (10,12), then a stream-source body 8 wide and 16 tall around
		// (10,8), then an air hole of diameter 8 around (10,4) carved back out of it.
		int size = (int) (2 * SingletonAbstract.unitWidth / painting.scaleX);
		int multiplier = 4;
		int sourceSize = size + size / multiplier;
		int center = sourceSize / 2;
		int space = size / 2;
		int middle = sourceSize - space;
		sourcePattern = new SandSimAbstract.Materials[sourceSize * sourceSize];
		Arrays.fill(sourcePattern, SandSimAbstract.Materials.AIR);

		Ellipse e = new Ellipse(center, middle, size, size);
		for (int y = 0; y < sourceSize; y++) {
			for (int x = 0; x < sourceSize; x++) {
				if (isSolidCell(e, x, y)) {
					sourcePattern[y * sourceSize + x] = SandSimAbstract.Materials.WALL;
				}
			}
		}
		e.set(center, middle - size / multiplier, space, size);
		for (int y = 0; y < sourceSize; y++) {
			for (int x = 0; x < sourceSize; x++) {
				if (isSolidCell(e, x, y)) {
					sourcePattern[y * sourceSize + x] = SandSimAbstract.Materials.STREAMSOURCE;
				}
			}
		}
		e.set(center, middle - space, space, space);
		for (int y = 0; y < sourceSize; y++) {
			for (int x = 0; x < sourceSize; x++) {
				if (isSolidCell(e, x, y)) {
					sourcePattern[y * sourceSize + x] = SandSimAbstract.Materials.AIR;
				}
			}
		}

	}

	/**
	 * Keeps a cell if it lies inside with both horizontal neighbours and one vertical neighbour
	 * inside, or if one horizontal neighbour and both vertical neighbours lie inside. Because &&
	 * binds tighter than ||, the second test does not check the cell itself. Lone rim cells that
	 * touch the ellipse on only one side are dropped.
	 */
	public static boolean isSolidCell(Ellipse e, int x, int y) {
		return e.contains(x, y) && (e.contains(x, y - 1) || e.contains(x, y + 1)) && e.contains(x - 1, y)
				&& e.contains(x + 1, y)
				|| (e.contains(x - 1, y) || e.contains(x + 1, y)) && e.contains(x, y - 1) && e.contains(x, y + 1);
	}

	/**
	 * Fixed material colors are tested first, each alternate water or gas shade maps to its base
	 * material, any color in the sand palette maps to SAND, and everything else becomes AIR.
	 */
	public final SandSimAbstract.Materials materialFromColor(int realmaterialColor) {
		if (realmaterialColor == wallColor) {
			return SandSimAbstract.Materials.WALL;
		}
		if (realmaterialColor == streamSourceColor) {
			return SandSimAbstract.Materials.STREAMSOURCE;
		}
		if (realmaterialColor == rainSourceColor) {
			return SandSimAbstract.Materials.RAINSOURCE;
		}
		if (realmaterialColor == waterColor || realmaterialColor == waterColorAlt) {
			return SandSimAbstract.Materials.WATER;
		}
		if (realmaterialColor == stoneColor) {
			return SandSimAbstract.Materials.STONE;
		}
		if (realmaterialColor == lavaColor) {
			return SandSimAbstract.Materials.LAVA;
		}
		if (realmaterialColor == iceColor) {
			return SandSimAbstract.Materials.ICE;
		}
		if (realmaterialColor == gasColor || realmaterialColor == gasColorAlt) {
			return SandSimAbstract.Materials.GAS;
		}
		if (realmaterialColor == fleaColor) {
			return SandSimAbstract.Materials.FLEAS;
		}
		if (painting.sandMaterial.packedColors.contains(realmaterialColor)) {
			return SandSimAbstract.Materials.SAND;
		}
		return SandSimAbstract.Materials.AIR;
	}

	public void circle(SandSimAbstract.Materials materialState, int drawColor, float x, float y, float w, float h) {
		circle(materialState, drawColor, x, y, w, h, SandSimAbstract.Materials.CHECK);
	}

	public void line(SandSimAbstract.Materials materialState, int drawColor, float x1, float y1, float x2, float y2,
			float thickness) {
		line(materialState, drawColor, x1, y1, x2, y2, thickness, 0);
	}

	public void loadImage(String fileName, boolean center) {
		// Pixmap rows run top-down while grid rows count upward, so each grid row y is read from
		// pixmap row height - 1 - y.
		SandSimAbstract.deleteOrientationSave();

		Pixmap pixmap = singleton.getAssets().getLoadPixmap("gfx/sand/" + fileName);

		// make writable
		Pixmap changeMap = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
		changeMap.drawPixmap(pixmap, 0, 0);
		changeMap.setColor(DefinedColors.eraseColor);

		// The pixmap is scaled to fit the grid with Scaling.fit, and the two ratios map image pixels
		// to grid cells; a 400-pixel-wide image fitted to 200 cells gives scaleWidth 2, so image x
		// 10 lands on cell 5.
		Vector2 target = new Vector2(
				Scaling.fit.apply(pixmap.getWidth(), pixmap.getHeight(), painting.gridWidth, painting.gridHeight));

		float scaleWidth = pixmap.getWidth() / target.x;
		float scaleHeight = pixmap.getHeight() / target.y;

		// Width of the image in cells after fitting; when it is narrower than the grid and
		// centering is requested, the image shifts right by half the spare width. A 100-cell image
		// on a 200-cell grid gets offset 50.
		int calculatedPixmapWidth = (int) (pixmap.getWidth() / scaleWidth);
		int centerOffset = 0;
		if (center && calculatedPixmapWidth < painting.gridWidth) {
			centerOffset = painting.gridWidth / 2 - calculatedPixmapWidth / 2;
		}
		painting.clearField();

		for (int y = 0; y < pixmap.getHeight(); y++) {
			for (int x = 0; x < pixmap.getWidth(); x++) {
				SandField fInfo;
				int repeatProgress = 0;
				int drawIndex = MathUtils.round(x / scaleWidth + centerOffset) + MathUtils.round(y / scaleHeight)
						* painting.gridWidth;
				// The x bound is checked separately because a column past the grid edge would
				// still yield a valid index on a neighbouring row.
				boolean inGrid = isInGrid(MathUtils.round(x / scaleWidth + centerOffset), drawIndex);
				int invertY = pixmap.getHeight() - 1 - y;
				int realmaterialColor = changeMap.getPixel(x, invertY);
				SandSimAbstract.Materials materialState = materialFromColor(realmaterialColor);
				switch (materialState) {
				case STREAMSOURCE:
					// A stream-source marker is treated as a 40 by 40 pixel block; the pixel 20
					// right and 20 up from its first pixel gives the material it should emit.
					// drawSource then centers the pattern on that point, converted back to world
					// units.
					SandSimAbstract.Materials sourceMaterial = materialFromColor(changeMap.getPixel(x + 20, invertY - 20));
					setSourceColor(sourceMaterial, painting.materialMap.get(sourceMaterial).packedColors.get(0));
					drawSource(
							(20 / scaleWidth + MathUtils.round(x / scaleWidth + centerOffset))
									* painting.scaleX,
							(MathUtils.round(y / scaleHeight) + 20 / scaleHeight)
									* painting.scaleY, false);
					// erase the source area so it is not read again
					changeMap.fillRectangle(x, invertY - 39, 40, 40);
					break;
				case RAINSOURCE:
					// Rain sources placed from an image always emit water.
					if (realmaterialColor == rainSourceColor) {
						sourceMaterial = SandSimAbstract.Materials.WATER;
						setSourceColor(sourceMaterial, painting.materialMap.get(sourceMaterial).packedColors.get(0));
					}
					setFadePixel(materialState, painting.rainSource.packedColors.get(0),
							MathUtils.round(x / scaleWidth + centerOffset), MathUtils.round(y / scaleHeight));
					break;
				case WATER:
					// The cell's compressed value is read before setFadePixel runs, so the darker
					// shade 6 is chosen only if the cell was already compressed. The value written
					// afterwards replaces the one setFadePixel stored: 6 for the alternate water
					// shade, otherwise 0.
					int materialColor = painting.materialMap.get(materialState).packedColors.get(0);
					int prefix = realmaterialColor;
					if (prefix == waterColorAlt)
						repeatProgress = 6;
					else if (prefix == gasColorAlt) {
						repeatProgress = 1;
					}
					if (inGrid && painting.fields[drawIndex].compressed > 0) {
						materialColor = painting.water.packedColors.get(6);
					}
					setFadePixel(materialState, materialColor,
							MathUtils.round(x / scaleWidth + centerOffset), MathUtils.round(y / scaleHeight));
					if (inGrid) {
						fInfo = painting.fields[drawIndex];
						fInfo.compressed = repeatProgress;
					}
					break;
				case GAS:
					setFadePixel(materialState, painting.materialMap.get(materialState).packedColors.get(0),
							MathUtils.round(x / scaleWidth + centerOffset), MathUtils.round(y / scaleHeight));
					// As with water, the compression written here replaces setFadePixel's value;
					// it becomes 1 only for the alternate gas shade.
					prefix = realmaterialColor;
					if (prefix == waterColorAlt)
						repeatProgress = 6;
					else if (prefix == gasColorAlt) {
						repeatProgress = 1;
					}
					if (inGrid) {
						fInfo = painting.fields[drawIndex];
						fInfo.compressed = repeatProgress;
					}
					break;
				case AIR:
					 break;
				default:
					setFadePixel(materialState, realmaterialColor, MathUtils.round(x / scaleWidth + centerOffset),
							MathUtils.round(y / scaleHeight));
					break;
				}
			}
		}
		changeMap.dispose();
		// Runs after all pixels are stamped, so the border is laid over whatever the image drew at
		// the edges.
		painting.applyBorders();
	}

	public void setFadePixel(SandSimAbstract.Materials materialState, int drawColor, int x, int y) {
		setFadePixel(materialState, drawColor, x, y, -1);
	}

	/**
	 * Returns false and leaves the current source unchanged for WALL and for any material whose
	 * map entry is air, stone or a source, so a source cannot emit those. Otherwise colorID picks
	 * the palette entry.
	 */
	public boolean setSourceColor(SandSimAbstract.Materials materialState, byte colorID) {
		if (materialState == SandSimAbstract.Materials.WALL
				|| painting.materialMap.get(materialState).material == SandSimAbstract.Materials.AIR
				|| painting.materialMap.get(materialState).material == SandSimAbstract.Materials.STONE
				|| painting.materialMap.get(materialState).material == SandSimAbstract.Materials.RAINSOURCE
				|| painting.materialMap.get(materialState).material == SandSimAbstract.Materials.STREAMSOURCE) {
			return false;
		}
		sourceMaterial = materialState;
		sourceColor = painting.materialMap.get(materialState).packedColors.get(colorID);
		return true;
	}

	public void circle(SandSimAbstract.Materials materialState, int drawColor, float xc, float yc, float w, float h,
			SandSimAbstract.Materials target) {
		int width = (int) (w / painting.scaleX);
		int height = (int) (h / painting.scaleY);
		int x1 = (int) (xc / painting.scaleX);
		int y1 = (int) (yc / painting.scaleY);
		Ellipse ellipse = new Ellipse(x1, y1, width, height);
		// Cells are collected first and painted afterwards, so the target filter sees each cell's
		// material from before this call.
		Array<Integer> drawn = new Array<>();
		for (int y = y1 - height; y < y1 + height; y++) {
			for (int x = x1 - width; x < x1 + width; x++) {
				if (isSolidCell(ellipse, x, y)) {
					// Cells outside the ellipse's grid bounds are filtered by isInGrid; with
					// gridWidth 100, x = -1 at row 5 would give index 499, a real cell on the
					// previous row, and the x test rejects it.
					int fieldID = x + y * painting.gridWidth;
					if (isInGrid(x, fieldID)
							&& (target == SandSimAbstract.Materials.CHECK || painting.fields[fieldID].material == target)) {
						drawn.add(fieldID);
					}
				}
			}
		}
		for (int index : drawn) {
			setFadePixel(materialState, drawColor, index % painting.gridWidth, index / painting.gridWidth);
		}
	}

	public void line(SandSimAbstract.Materials materialState, int drawColor, float xStart, float yStart, float xEnd,
			float yEnd, float thickness, int density) {
		// Bresenham stepping over the given world coordinates, not cells. From (0,0) to (3,1): dx
		// 3, dy 1, err 2; the points recorded are (0,0), (1,0), (2,1), (3,1). Each point is stored
		// as an x,y pair, hence the step of 2 below.
		int x1 = (int) xStart;
		int y1 = (int) yStart;
		int x2 = (int) xEnd;
		int y2 = (int) yEnd;
		IntArray drawn = new IntArray();
		int dx = Math.abs(x1 - x2);
		int dy = Math.abs(y1 - y2);
		int dirX = x1 < x2 ? 1 : -1;
		int dirY = y1 < y2 ? 1 : -1;
		int err = dx - dy;
		int e2;

		while (true) {
			drawn.add(x1, y1);
			if (x1 == x2 && y1 == y2)
				break;
			e2 = err * 2;
			if (e2 > -dy) {
				err -= dy;
				x1 += dirX;
			}
			if (e2 < dx) {
				err += dx;
				y1 += dirY;
			}
		}
		for (int i = 0; i < drawn.size; i += 2) {
			// Each point stamps a square of side thickness centered on it, so consecutive squares
			// overlap into a solid stroke.
			block(materialState, drawColor, drawn.get(i) - thickness / 2, drawn.get(i + 1) - thickness / 2, thickness,
					thickness, density);
		}
	}

	public boolean isInGrid(int x, int index) {
		return x >= 0 && x < painting.gridWidth && index >= 0 && index < painting.fields.length;
	}

	/**
	 * Order of exits: off-grid, border cells, a density roll when density is not -1, then water
	 * onto water and gas onto gas. Sand, ice, lava and wall always repaint a cell of their own
	 * kind, giving it a new color variant; any other material leaves a cell of the same material
	 * alone.
	 */
	public void setFadePixel(SandSimAbstract.Materials materialState, int drawColor, int x, int y, int density) {
		int drawIndex = x + y * painting.gridWidth;
		int compress = 0;
		if (!isInGrid(x, drawIndex))
			return;
		if (painting.fields[drawIndex].material == SandSimAbstract.Materials.BORDER) {
			return;
		}
		if (density != -1 && HasiRandom.getChance(density)) {
			return;
		}
		if (materialState == SandSimAbstract.Materials.WATER
				&& painting.fields[drawIndex].material == SandSimAbstract.Materials.WATER) {
			return;
		}
		if (materialState == SandSimAbstract.Materials.GAS
				&& painting.fields[drawIndex].material == SandSimAbstract.Materials.GAS) {
			return;
		}
		if (materialState == SandSimAbstract.Materials.SAND || materialState == SandSimAbstract.Materials.ICE
				|| materialState == SandSimAbstract.Materials.LAVA || materialState == SandSimAbstract.Materials.WALL
				|| materialState != painting.fields[drawIndex].material) {
			if (materialState == SandSimAbstract.Materials.WATER) {
				drawColor = painting.water.packedColors.get(0);
				SandSimAbstract.Materials actualState = painting.fields[drawIndex].material;
				// Water drawn onto any non-air, non-water cell is marked compressed 6 and takes
				// the water palette's color 6 instead of color 0.
				if (actualState != SandSimAbstract.Materials.AIR && actualState != materialState
						|| actualState == materialState && painting.fields[drawIndex].compressed > 0) {
					drawColor = painting.water.packedColors.get(6);
					compress = 6;
				}
			} else if (materialState == SandSimAbstract.Materials.GAS ) {
				compress = 1;
			}
		} else {
			return;
		}
		painting.fields[drawIndex].fillWithVariant(painting.materialMap.get(materialState), drawColor);
		// Marks the cell with state CHECK.
		painting.fields[drawIndex].state = SandSimAbstract.Materials.CHECK;
		painting.fields[drawIndex].compressed = compress;
		if (materialState == SandSimAbstract.Materials.RAINSOURCE || materialState == SandSimAbstract.Materials.STREAMSOURCE) {
			painting.fields[drawIndex].subMaterial = sourceMaterial;
			painting.fields[drawIndex].subScale = sourceColor;
		}
	}

	/**
	 * Accepts the material only under the same rules as the byte overload, then replaces the
	 * palette color with the exact drawColor given.
	 */
	public boolean setSourceColor(SandSimAbstract.Materials materialState, int drawColor) {
		if (setSourceColor(materialState, (byte) 0)) {
			sourceColor = drawColor;
			return true;
		}
		return false;
	}

	public void block(SandSimAbstract.Materials materialState, int drawColor, float xc, float yc, float w, float h,
			int density) {
		int x1 = (int) (xc / painting.scaleX);
		int y1 = (int) (yc / painting.scaleY);
		// Only the far edges are clamped; negative starting cells are left for setFadePixel's grid
		// check to discard. A zero or negative width draws nothing.
		int x2 = MathUtils.clamp((int) (w / painting.scaleX) + x1, 0, painting.gridWidth);
		int y2 = MathUtils.clamp((int) (h / painting.scaleY) + y1, 0, painting.gridHeight);
		for (int y = y1; y < y2; y++) {
			for (int x = x1; x < x2; x++) {
				setFadePixel(materialState, drawColor, x, y, density);
			}
		}
	}

	public void brush(SandSimAbstract.Materials materialState, int drawColor, float xc, float yc, float w, float h,
			int density) {
		int width = (int) (w / painting.scaleX);
		int height = (int) (h / painting.scaleY);
		int x = (int) (xc / painting.scaleX);
		int y = (int) (yc / painting.scaleY);
		// Unlike circle, this tests plain ellipse containment, keeps rim cells and applies density
		// per cell.
		Ellipse ellipse = new Ellipse(x, y, width, height);
		for (int ny = y - height; ny < y + height; ny++) {
			for (int nx = x - width; nx < x + width; nx++) {
				if (ellipse.contains(nx, ny)) {
					setFadePixel(materialState, drawColor, nx, ny, density);
				}
			}
		}
	}

	public void drawField(SandSimAbstract.Materials[] fill, float xPos, float yPos, boolean invertY) {
		// The pattern is assumed square; its side is the floor of the square root of its length.
		// AIR entries are skipped, so the stamp overlays existing cells instead of clearing them.
		int size = (int) Math.sqrt(fill.length);
		float x = xPos / painting.scaleX;
		float y = yPos / painting.scaleY;
		for (int sy = 0; sy < size; sy++) {
			for (int sx = 0; sx < size; sx++) {
				int fillY = invertY ? size - 1 - sy : sy;
				SandSimAbstract.Materials materialState = fill[fillY * size + sx];
				if (materialState != SandSimAbstract.Materials.AIR) {
					setFadePixel(materialState, painting.materialMap.get(materialState).packedColors.get(0),
							(int) (x + sx), (int) (y + sy));
				}
			}
		}
	}

	public void drawSource(float x, float y, boolean invertY) {
		// Half of the pattern's width in world units is subtracted from both coordinates so the
		// stamp is centered on (x, y); scaleX is used for both axes.
		int size = (int) (Math.sqrt(sourcePattern.length) * painting.scaleX);
		float border = size / 2f;
		drawField(sourcePattern, x - border, y - border, invertY);
	}

	public SandSimAbstract.Materials getSourceMaterial() {
		return sourceMaterial;
	}

	/**
	 * Index 3 loads example3.png, centered horizontally.
	 */
	public void loadExample(int index) {
		String imageName = "example" + index + ".png";
		loadImage(imageName, true);
	}
}
