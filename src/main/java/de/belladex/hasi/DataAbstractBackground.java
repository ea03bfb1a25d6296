/*
 * Abstract base whose public constructor derives a "background-" key from the lowercased id.
 */
package de.belladex.hasi;

import java.util.Locale;

public abstract class DataAbstractBackground {

	public DataAbstractBackground(int level, String id) {
		this(level, id, "background-" + id.toLowerCase(Locale.US));
	}

	private DataAbstractBackground(int level, String id, String key) {
	}

}
