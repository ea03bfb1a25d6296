/*
 * Maps style and background numbers to purchase-data sets, giving existence checks and the
 * styleKey used as a filename. Every lookup reads through the singleton that setPurchaseNames
 * fetches, so it must be called before any other method.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

public abstract class StylesAbstract {

	public SingletonAbstract singleton;

    public void setPurchaseNames() {
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    }

    private int checkIfExists(int nr, DataSet.Modus modus) {
        // Returns nr when a set of that mode has this index, otherwise 0, so 0 doubles as the
        // fallback number.
        int resultNr=0;
		for (DataSet dataSet:singleton.purchasesData.setsByModus.get(modus)) {
			if (dataSet.index==nr) {
				resultNr=nr;
				break;
			}
		}
        return resultNr;
    }

	private String getFilename(int index, DataSet.Modus modus) {
		return singleton.purchasesData.getSetByNr(modus,index).styleKey;
	}

	public final int checkIfBackgroundExists(int backgroundStyle) {
		return checkIfExists(backgroundStyle, DataSet.Modus.BACKGROUND);
	}

	public final int checkIfStyleExists(int style) {
		return checkIfExists(style, DataSet.Modus.STYLE);
	}

	public final String getStyleFilename(int index) {
		return getFilename( index, DataSet.Modus.STYLE);
	}

	public final String getBackgroundFilename(int index) {
		return getFilename( index, DataSet.Modus.BACKGROUND);
	}

	public final String getBackgroundPreviewFilename(int index) {
		return singleton.purchasesData.getSetByNr(DataSet.Modus.BACKGROUND,index).styleKey;
	}
}
