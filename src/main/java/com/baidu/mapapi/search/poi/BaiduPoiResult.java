/*
 * Wraps one PoiInfo into a PoiResult whose error state is NO_ERROR and whose list holds only that
 * entry.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiResult {
    // Builds a single-entry result through the SDK's package-private setters
    public static PoiResult gPoiResult(PoiInfo poi) {
        PoiResult r = new PoiResult(SearchResult.ERRORNO.NO_ERROR);
        r.a(1);
        r.b(1);
        r.c(20);
        r.d(1);
        // The list holds exactly the given poi, and a null poi is added as it is.
        List<PoiInfo> poiList = new ArrayList<PoiInfo>();
        poiList.add(poi);
        r.a(poiList);
        return r;
    }

}
