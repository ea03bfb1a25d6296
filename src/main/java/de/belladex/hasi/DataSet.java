/*
 * Describes one purchasable content set, built by three factories that attach purchase options
 * and, for backgrounds and styles, a prefixed style key. Std uses index 0 and leaves styleKey
 * empty. Background and Style lowercase the id under Locale.US, so "Forest" becomes
 * "background-forest" and the result does not depend on the device locale.
 */
package de.belladex.hasi;

import java.util.Locale;

public class DataSet {

	public enum Modus{
		STD, STYLE, BACKGROUND, STYLE_PROMOTION
	}

	public String name;
	public boolean enabled;
	/** A free set needs no purchase, so it is not offered in the store. */
	public boolean free;
	public String styleKey;
	public PurchasesAbstract.PurchaseOptions options;
	/**
	 * Fixed at construction; the factories pass the level here, and Std passes 0.
	 */
	public final int index;
	public DataAbstractStyles styles;

	// ===========================================================
	// Constructors
	// ===========================================================

	public static DataSet Background(PurchasesAbstract.PurchaseOptions options, int level, String name, String mapId) {
		DataSet dataSet = new DataSet(level, name);
		dataSet.options = options;
		dataSet.styleKey =  "background-" + mapId.toLowerCase(Locale.US);
		return dataSet;
	}

	public static DataSet Std(PurchasesAbstract.PurchaseOptions options, String name) {
		DataSet dataSet = new DataSet(0, name);
		dataSet.options = options;
		return dataSet;
	}

	public static DataSet Style(PurchasesAbstract.PurchaseOptions options, int level, String name, String styleId, DataAbstractStyles styles) {
		DataSet dataSet = new DataSet(level, name);
		dataSet.options = options;
		dataSet.styleKey =  "objects-" + styleId.toLowerCase(Locale.US);
		dataSet.styles = styles;
		return dataSet;
	}

	public DataSet(int index, String name) {
		this.name = name;
		this.enabled = false;
		this.index = index;
		// Std sets no key, so its sets keep this empty string.
		styleKey = "";
	}

};
