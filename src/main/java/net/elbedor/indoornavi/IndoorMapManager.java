/*
 * Holds the model data name that IndoorMapView opens; null selects its fixed default.
 */
package net.elbedor.indoornavi;

public class IndoorMapManager {
	private static String iModelDataName;
	public static void setIModel(String dataName){
		iModelDataName = dataName;
	}
	
	public static String getIModel(){
		return iModelDataName;
	}	

}
