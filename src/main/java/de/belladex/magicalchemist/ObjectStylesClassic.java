/*
 * Registers the Classic edition's purchasable items and maps background indices to background
 * classes. setPurchaseNames first runs the superclass registration. It then records the ad-free
 * and undo options, nine object styles and five backgrounds in singleton.purchasesData, each under
 * its enum index with the enum name as a label. On iOS it finally replaces the shop ids with
 * iOS-specific ones. getGameBackground turns a stored background index back into a background
 * object for a game screen.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundClassicGoldenSea;
import de.belladex.magicalchemist.styles.GameBackgroundClassicLaboratory;
import de.belladex.magicalchemist.styles.GameBackgroundClassicMagicForest;
import de.belladex.magicalchemist.styles.GameBackgroundClassicMysticShader;
import de.belladex.magicalchemist.styles.GameBackgroundClassicStandard;
import de.belladex.magicalchemist.styles.StyleClassicBottles;
import de.belladex.magicalchemist.styles.StyleClassicClassic;
import de.belladex.magicalchemist.styles.StyleClassicCrystal;
import de.belladex.magicalchemist.styles.StyleClassicMagicDragons;
import de.belladex.magicalchemist.styles.StyleClassicMemories;
import de.belladex.magicalchemist.styles.StyleClassicMysticStones;
import de.belladex.magicalchemist.styles.StyleClassicStandard;
import de.belladex.magicalchemist.styles.StyleClassicStrangeAnimals;
import de.belladex.magicalchemist.styles.StyleClassicZodiac;

class ObjectStylesClassic extends StylesAbstractLocal{
    /**
     * These index values must match the numbers that getGameBackground tests, because stored
     * indices are mapped back by value.
     */
    public static enum BackgroundNames {
        STANDARD(0),LABORATORY(1),MYSTICSHADER(2),MAGICFOREST(3),GOLDENSEA(4);
        public final int index;

        BackgroundNames(int index) {
            this.index = index;
        }
    }
    public static enum StyleNames {
        /**
         * The index is the style slot given both to purchasesData and to each style object's
         * constructor; here it equals the declaration order.
         */
        STANDARD(0),  CLASSIC(1),  BOTTLES(2),MEMORIES(3),STRANGEANIMALS(4),MYSTICSTONES(5),MAGICDRAGONS(6),ZODIAC(7),CRYSTAL(8);
        public final int index;

        StyleNames(int index) {
            this.index = index;
        }
    }

    public ObjectStylesClassic() {}

    public final void setBackground(ObjectStylesClassic.BackgroundNames backgroundName, String nextUnlockStyle) {
        // The enum name goes in as the first string and nextUnlockStyle as a separate id. For
        // example, LABORATORY registers with index 1 and id classicbackgroundlaboratory.
        singleton.purchasesData.setBackground(backgroundName.toString(),backgroundName.index,nextUnlockStyle);
    }


    public final void setStyle(ObjectStylesClassic.StyleNames styleName,String nextUnlockStyle, DataAbstractLocalStyles data) {
        // The enum name is passed twice, as the first and the fourth argument, together with the
        // index and the style data object.
        singleton.purchasesData.setStyle(styleName.toString(), styleName.index,  nextUnlockStyle, styleName.toString(),data);
    }
    @Override
    public void setPurchaseNames() {
        super.setPurchaseNames();
        singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.ADFREE, "adfree");
        singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.UNDO, "undoclassic");


        // Each style object gets the same index it is registered under, so the data and its slot
        // agree. CRYSTAL's id is classiccrystal, not the lowercased enum name.
        setStyle(ObjectStylesClassic.StyleNames.STANDARD,"standard", new StyleClassicStandard(ObjectStylesClassic.StyleNames.STANDARD.index));
        setStyle(ObjectStylesClassic.StyleNames.CLASSIC,"classic", new StyleClassicClassic(ObjectStylesClassic.StyleNames.CLASSIC.index));
        setStyle(ObjectStylesClassic.StyleNames.BOTTLES,"bottles", new StyleClassicBottles(ObjectStylesClassic.StyleNames.BOTTLES.index));
        setStyle(ObjectStylesClassic.StyleNames.MEMORIES,"memories", new  StyleClassicMemories(ObjectStylesClassic.StyleNames.MEMORIES.index));
        setStyle(ObjectStylesClassic.StyleNames.STRANGEANIMALS,"strangeanimals", new StyleClassicStrangeAnimals(ObjectStylesClassic.StyleNames.STRANGEANIMALS.index));
        setStyle(ObjectStylesClassic.StyleNames.MYSTICSTONES,"mysticstones", new StyleClassicMysticStones(ObjectStylesClassic.StyleNames.MYSTICSTONES.index));
        setStyle(ObjectStylesClassic.StyleNames.MAGICDRAGONS,"magicdragons", new StyleClassicMagicDragons(ObjectStylesClassic.StyleNames.MAGICDRAGONS.index));
        setStyle(ObjectStylesClassic.StyleNames.ZODIAC,"zodiac", new StyleClassicZodiac(ObjectStylesClassic.StyleNames.ZODIAC.index));
        setStyle(ObjectStylesClassic.StyleNames.CRYSTAL,"classiccrystal", new StyleClassicCrystal(ObjectStylesClassic.StyleNames.CRYSTAL.index));


        setBackground(ObjectStylesClassic.BackgroundNames.STANDARD,"standard");
        setBackground(ObjectStylesClassic.BackgroundNames.LABORATORY,"classicbackgroundlaboratory");
        setBackground(ObjectStylesClassic.BackgroundNames.MYSTICSHADER,"classicmysticshader");
        setBackground(BackgroundNames.MAGICFOREST,"classicmagicforest");
        setBackground(BackgroundNames.GOLDENSEA,"classicgoldensea");

        int newScreenWidth=SingletonAbstract.screenWidth;
        // On iOS the ids registered above are replaced by platform ids, looked up by option or
        // style index. For example, STRANGEANIMALS becomes enigmaticanimalsfv, while CLASSIC is
        // set to the same id, classic.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            singleton.purchasesData.changeStdShopId(PurchasesAbstract.PurchaseOptions.ADFREE, "adfreeclassic");
            singleton.purchasesData.changeStdShopId(PurchasesAbstract.PurchaseOptions.UNDO, "undoclassicfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.STANDARD.index, "standardfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.CLASSIC.index, "classic");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.BOTTLES.index, "bottlesfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.MEMORIES.index, "memoriesfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.STRANGEANIMALS.index, "enigmaticanimalsfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.MYSTICSTONES.index, "mysticstonesfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.MAGICDRAGONS.index, "magicdragonsfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.ZODIAC.index, "zodiacfv");
            singleton.purchasesData.changeStyleShopId(ObjectStylesClassic.StyleNames.CRYSTAL.index, "classiccrystalfv");
        }
    }

    @Override
    public GameBackgroundAbstract getGameBackground(int backgroundIndex, ScreenAbstract screen) {
        // Indices 0 to 4 match BackgroundNames, and any other value returns null. The screen must
        // implement ScreenGameInterface, or the cast throws ClassCastException.
        if (backgroundIndex==0)return new GameBackgroundClassicStandard((ScreenGameInterface) screen);
        if (backgroundIndex==1)return new GameBackgroundClassicLaboratory((ScreenGameInterface) screen);
        if (backgroundIndex==2)return  new GameBackgroundClassicMysticShader((ScreenGameInterface) screen);
        if (backgroundIndex==3)return  new GameBackgroundClassicMagicForest((ScreenGameInterface) screen);
        if (backgroundIndex==4)return  new GameBackgroundClassicGoldenSea((ScreenGameInterface) screen);
        return null;
    }
}
