/*
 * Resolves the style data for the game's objects. The current style comes from the IMAGO entry in
 * the style preferences, and any numbered style is looked up in the purchasable STYLE data sets
 * and cast to DataAbstractLocalStyles. Subclasses supply the game background.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.DataSet;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.StylesAbstract;

public abstract class StylesAbstractLocal extends StylesAbstract {

    public DataAbstractLocalStyles getCurrentObjectStyle() {
        return getObjectStyle(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO));
    }

    public abstract GameBackgroundAbstract getGameBackground(int style, ScreenAbstract screen);

    public DataAbstractLocalStyles getObjectStyle(int styleNr) {
        return (DataAbstractLocalStyles) singleton.purchasesData.getSetByNr(DataSet.Modus.STYLE, styleNr).styles;
    }
}
