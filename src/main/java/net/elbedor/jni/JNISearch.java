/*
 * Declares the native search engine's entry points as static methods, and the static block loads
 * the native library when the class is first initialized. The search calls return an int, while
 * get_result_by_page takes a page number and returns PoiRcd records.
 */
package net.elbedor.jni;

import net.elbedor.search.District;
import net.elbedor.search.PoiRcd;

public class JNISearch {
	
	/**
	 * Runs once, at class initialization; if the library cannot be loaded, System.loadLibrary
	 * throws UnsatisfiedLinkError and no method here can be called.
	 */
	static
	{
		System.loadLibrary("STSearchEngine");
	}
	
	public static native int init_search_engine(String szPOIFile, int napiType);
	
	public static native void setSearchType(int n);
	
	public static native District[] get_all_city_in_province(int capID);
	
	public static native District[] get_all_province();
	
	public static native District getDistByGeo(double dlng, double dlat);

	public static native int search_by_key_word(int nCity, String sword);
	
	public static native int search_by_key_word_nci(int nCity, String sword);
	
	public static native PoiRcd[] get_result_by_page(int nPage);

	public static native int get_result_by_distance(double dlng, double dlat, int npx);

	public static native int get_result_by_distance_nci(double dlng, double dlat, int npx);

	public static native int search_by_key_hchar_nci(int city_id, String hwd);
	
}
