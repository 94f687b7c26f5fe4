/*
 * Receives each MKSearch outcome: the shared result, the search method and 0 or -1.
 */
package net.elbedor.search;

public interface MKSearchListener {

	/**
	 * POI搜索回调，搜索相关POI服务，返回的查询结果由MKPoiResult表示
	 */
	void onGetPoiResult(MKPoiResult result, int type, int iError);
}
