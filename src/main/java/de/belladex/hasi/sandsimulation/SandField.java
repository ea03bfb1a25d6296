/*
 * Holds the full state of one grid cell: material, temperature, color, motion, flags and the home
 * coordinates it was created at. Resetting returns the cell to air defaults, and loading a
 * material lays its start values over those defaults. Copying from another cell takes over nearly
 * all of that cell's state. The string form lists only the values that differ from the defaults
 * for a given material.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;

public class SandField {
	
	public short shade;
	public SandSimAbstract.Materials material, state;
	public boolean visible, isolated;
	public int direction, compressed, count, colorIndex, homeX, homeY;
	public float posX, posY, velX, velY, temperature, baseTemperature, density;
	public SandSimAbstract.Materials subMaterial;
	public int subScale;
	// Only SandSimSimple carries this value along when it swaps two cells.
	public int age;
	
	/**
	 * Home coordinates must be set before reset, which copies them into posX and posY.
	 */
	public SandField(final int x, final int y) {
		state = material = SandSimAbstract.Materials.AIR;
		isolated = false;
		density = 0;
		homeX = x;
		homeY = y;
		reset();
	}
	
	public final void reset() {
		state = material = SandSimAbstract.Materials.AIR;
		// 289 is the default temperature; fillWithVariant replaces it with the material's start value.
		temperature = baseTemperature = 289f;
		density = 1;
		count = 0;
		colorIndex = 0;
		shade = 0;
		compressed = 0;
		// Direction starts as a random -1 or 1.
		direction = MathUtils.randomSign();
		isolated = false;
		visible = false;
		subMaterial = null;
		subScale = -1;
		
		velY = 1;
		velX = 0;
		posX = homeX;
		posY = homeY;
	}
	
	public final void fill(final SandSimMaterial sand) {
		// Uses the material's first packed color.
		fillWithVariant(sand, sand.packedColors.get(0));
	}
	
	public final void fillWithVariant(final SandSimMaterial sand, final int formerColorIndex) {
		// Starts from the air defaults so that no earlier cell state carries into the new
		// material.
		reset();
		material = sand.material;
		temperature = sand.startTemperature;
		density = sand.brightness;
		colorIndex = formerColorIndex;
		shade = sand.getPaletteIndex(temperature);
		// Gas gets velY -1 and border gets 0 instead of the default 1.
		if (sand.material == SandSimAbstract.Materials.GAS) velY = -1;
		if (sand.material == SandSimAbstract.Materials.BORDER) velY = 0;
	}

	public final void markCheck(final SandSimMaterial sand) {
		// Temperature survives the refill, and shade is recomputed from it rather than from the
		// material's start temperature.
		float t = temperature;
		fill(sand);
		temperature = t;
		shade = sand.getPaletteIndex(temperature);
		visible = true;
		state = SandSimAbstract.Materials.CHECK;
	}

	/**
	 * Home coordinates are copied too, so this cell takes on the source's home. Age and
	 * baseTemperature are not copied and keep this cell's values.
	 */
	public void set(final SandField source) {
		material = source.material;
		state = source.state;
		temperature = source.temperature;
		count = source.count;
		colorIndex = source.colorIndex;
		shade = source.shade;
		subMaterial = source.subMaterial;
		subScale = source.subScale;
		direction = source.direction;
		velX = source.velX;
		velY = source.velY;
		posX = source.posX;
		posY = source.posY;
		homeX = source.homeX;
		homeY = source.homeY;
		visible = source.visible;
		density = source.density;
		compressed = source.compressed;
		isolated = source.isolated;
	}

	public String toString(final SandSimMaterial sand) {
		StringBuilder sb = new StringBuilder("ix:");
		// Air and border cells produce an empty string.
		if (material == SandSimAbstract.Materials.AIR || material == SandSimAbstract.Materials.BORDER) return "";
		sb.append(homeX).append(":").append(homeY).append(";");
		sb.append("m:").append(material).append(";");
		// Each key is written only when its value differs from its default. A sand cell at home
		// 3,4 with direction 1, density 1 and no other changes gives ix:3:4;m:SAND.
		if (direction != 1) sb.append("dr:").append(direction).append(";");
		if (colorIndex != sand.packedColors.get(0)) sb.append("ci:").append(colorIndex).append(";");
		if (temperature != sand.startTemperature) {
			float t = temperature;
			// Rounds to two decimals; for example, 300.456 becomes 300.46.
			t = MathUtils.round(t * 100f) / 100f;
			sb.append("tp:").append(t).append(";");
		}
		if (count > 0) sb.append("cnt:").append(count).append(";");
		if (subMaterial != null) {
			sb.append("sm:").append(subMaterial).append(";").append("sc:").append(subScale).append(";");
		}
		if (isolated) sb.append("iso:true;");
		if (velX != 0) {
			float vx = velX;
			// Rounds up to three decimals; for example, 0.12341 becomes 0.124.
			vx = MathUtils.ceil(vx * 1000) / 1000f;
			sb.append("vx:").append(vx).append(";");
		}
		if (velY != 1) {
			float vy = velY;
			vy = MathUtils.ceil(vy * 1000) / 1000f;
			sb.append("vy:").append(vy).append(";");
		}
		if (posX != homeX) {
			float x = posX;
			x = MathUtils.ceil(x * 1000) / 1000f;
			sb.append("x:").append(x).append(";");
		}
		if (posY != homeY) {
			float y = posY;
			y = MathUtils.ceil(y * 1000) / 1000f;
			sb.append("y:").append(y).append(";");
		}
		if (visible) sb.append("vis:true;");
		if (density != 1f) sb.append("density:").append(density).append(";");
		if (compressed > 0) sb.append("compressed:").append(compressed).append(";");
		
		String res = sb.toString();
		// Drops the trailing semicolon.
		return res.substring(0, res.length() - 1);
	}
}
