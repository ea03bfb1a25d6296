/*
 * Keeps the registry of purchasable items as DataSets, with one list per Modus, and each DataSet
 * links a PurchaseOptions constant to its store id (the name field), an index and an enabled flag.
 * setStd, setStyle and setBackground add entries and refuse a second entry for the same option in
 * a list. Lookups find entries by option, store id or index, and getSaveString writes out the
 * enabled options.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class PurchasesData {
	public final ObjectMap<DataSet.Modus,Array<DataSet>> setsByModus;
	/**
	 * Taken in the constructor. ObjectMap is hashed, so this order is not the insertion order, and
	 * it decides which list wins in getSetByEnum when an option sits in two lists.
	 */
	public final Array<DataSet.Modus> modusKeys;

	/**
	 * Renames the store id of the first STD entry for the option; with no match nothing changes.
	 */
	public void changeStdShopId(PurchasesAbstract.PurchaseOptions pe, String newShopId) {
		for(DataSet ds:setsByModus.get(DataSet.Modus.STD)) {
			if (ds.options==pe) {
				ds.name=newShopId;
				return;
			}
		}
	}
	public void changeStyleShopId(int nr, String newShopId) {
		PurchasesAbstract.PurchaseOptions pe=getPurchaseOptionStyle(nr);
		for(DataSet ds:setsByModus.get(DataSet.Modus.STYLE)) {
			if (ds.options==pe) {
				ds.name=newShopId;
				return;
			}
		}
	}
	/**
	 * A second background for the same option is logged and dropped, and the first one is kept.
	 */
	public void setBackground(String purchaseName, int index, String shop_id) {
		PurchasesAbstract.PurchaseOptions pe=getPurchaseOptionBackground(index);
		for(DataSet ds:setsByModus.get(DataSet.Modus.BACKGROUND)) {
			if (ds.options==pe) {
				Gdx.app.log(":::::", ":::ERROR PurchasesData/setBackground: DataSet Exists: "+purchaseName+"/"+shop_id+"/"+ds.name);
				return;
			}
		}setsByModus.get(DataSet.Modus.BACKGROUND).add(DataSet.Background(pe, index,shop_id,purchaseName));
	}
	public void setStyle(String purchaseName, int index, String shop_id, String listName, DataAbstractStyles das) {
		PurchasesAbstract.PurchaseOptions pe=getPurchaseOptionStyle(index);
		for(DataSet ds:setsByModus.get(DataSet.Modus.STYLE)) {
			if (ds.options==pe) {
				Gdx.app.log(":::::", ":::ERROR PurchasesData/setStyle: DataSet Exists: "+purchaseName+"/"+shop_id+"/"+ds.name);
				return;
			}
		}setsByModus.get(DataSet.Modus.STYLE).add(DataSet.Style(pe, index,shop_id,listName,das));
	}
	public void setStd(PurchasesAbstract.PurchaseOptions pe, String key) {
		for(DataSet ds:setsByModus.get(DataSet.Modus.STD)) {
			if (ds.options==pe) {
				Gdx.app.log(":::::", ":::ERROR PurchasesData/setStd: DataSet Exists: "+pe+" : "+key+" : "+ds.name);
				return;
			}
		}setsByModus.get(DataSet.Modus.STD).add(DataSet.Std(pe, key));
	}
	/**
	 * Searches the lists in modusKeys order and returns the first entry for the option, or null.
	 */
	public DataSet getSetByEnum(PurchasesAbstract.PurchaseOptions pe) {
		for(DataSet.Modus m:modusKeys) {
			for(int i=0;i<setsByModus.get(m).size;i++) {
				if (setsByModus.get(m).get(i).options==pe) {
					return setsByModus.get(m).get(i);
				}
			}
		}
		return null;
	}
	public PurchasesAbstract.PurchaseOptions getPurchaseOptionStyle(int nr) {
		PurchasesAbstract.PurchaseOptions option;
		try{
			option= PurchasesAbstract.PurchaseOptions.valueOf("STYLE"+nr);
			return option;
		}catch(Exception ex){
			Gdx.app.log(":::::", ":::ERROR:getPurchaseOptionStyle: "+nr);
		}

		return null;
	}
	public PurchasesAbstract.PurchaseOptions getPurchaseOptionBackground(int nr) {
		PurchasesAbstract.PurchaseOptions option;
		try{
			option= PurchasesAbstract.PurchaseOptions.valueOf("BACKGROUND"+nr);
			return option;
		}catch(Exception ex){
			Gdx.app.log(":::::", ":::ERROR:getPurchaseOptionBackground: "+nr);

		}
		return null;
	}

	/**
	 * Matches on index, not on option, and returns null when no entry in that list has the index.
	 */
	public DataSet getSetByNr(DataSet.Modus modus, int nr) {
		for(int i=0;i<setsByModus.get(modus).size;i++) {
			if (setsByModus.get(modus).get(i).index==nr) {
				return setsByModus.get(modus).get(i);
			}
		}
		return null;
	}
	public String getShopIdByEnum(PurchasesAbstract.PurchaseOptions pe) {
		DataSet ds=getSetByEnum(pe);
		if (ds!=null)
			return ds.name;
		return "";
	}
	public String getShopIdByEnumString(String str) {
		DataSet ds=getSetByEnumString(str);
		if (ds!=null)
			return ds.name;
		return "";
	}

	/**
	 * Unlike the enum lookups, a miss is also reported through SingletonAbstract.errorMessage
	 * before null is returned.
	 */
	public DataSet getSetByShopId(String id) {
		for(DataSet.Modus m:setsByModus.keys()) {
			for(int i=0;i<setsByModus.get(m).size;i++) {
				if(setsByModus.get(m).get(i).name.equals(id))
					return setsByModus.get(m).get(i);
			}
		}
		SingletonAbstract.errorMessage("getSetByShopIdNULL: "+id);
		return null;
	}

	/**
	 * For example, with ADFREE and STYLE3 enabled the result is ADFREE§STYLE3§, with each name
	 * followed by § in map order. Disabled entries are left out, and with nothing enabled the
	 * result is an empty string.
	 */
	public String getSaveString() {
		StringBuilder sb=new StringBuilder();
		for(DataSet.Modus m:setsByModus.keys()) {
			for(int i=0;i<setsByModus.get(m).size;i++) {
				if(setsByModus.get(m).get(i).enabled)
				sb.append(setsByModus.get(m).get(i).options.toString()).append("\u00a7");
			}
		}
		return sb.toString();
	}

	public DataSet getSetByEnum(DataSet.Modus modus, PurchasesAbstract.PurchaseOptions pe) {
		for(int i=0;i<setsByModus.get(modus).size;i++) {
			if (setsByModus.get(modus).get(i).options==pe) {
				return setsByModus.get(modus).get(i);
			}
		}
		return null;
	}

	/**
	 * A name that is not a PurchaseOptions constant gives null rather than an exception.
	 */
	public DataSet getSetByEnumString(String key) {
		try {
			return getSetByEnum(PurchasesAbstract.PurchaseOptions.valueOf(key));
		}catch (java.lang.IllegalArgumentException ex) {
			return null;
		}
	}

	/**
	 * STYLE_PROMOTION entries are not counted.
	 */
	public final int getSize() {
		return setsByModus.get(DataSet.Modus.STD).size+setsByModus.get(DataSet.Modus.STYLE).size+setsByModus.get(DataSet.Modus.BACKGROUND).size;
	}

	/**
	 * All four lists are created here, so get returns a list for each of these keys and modusKeys
	 * holds all four.
	 */
	public PurchasesData() {
		setsByModus = new ObjectMap<>(4);
		setsByModus.put(DataSet.Modus.STD,new Array<>());
		setsByModus.put(DataSet.Modus.STYLE,new Array<>());
		setsByModus.put(DataSet.Modus.BACKGROUND,new Array<>());
		setsByModus.put(DataSet.Modus.STYLE_PROMOTION,new Array<>());
		modusKeys = setsByModus.keys().toArray();

	}

}
