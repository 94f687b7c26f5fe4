// Stand-in for the Baidu search SDK (not served by any registry): keyword search in a city and
// nearby search by distance over the stand-in's place data, one page at a time.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Deliver;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        answer(PlaceData.pois(PlaceData.find(option.city, option.keyword)), option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PlaceData> near = new ArrayList<PlaceData>();
        for (PlaceData p : PlaceData.byDistance(PlaceData.find(null, option.keyword), option.location)) {
            if (DistanceUtil.getDistance(option.location, p.poi.location) <= option.radius) near.add(p);
        }
        answer(PlaceData.pois(near), option.pageNum, option.pageCapacity);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void answer(List<PoiInfo> all, int pageNum, int capacity) {
        // Only NO_ERROR or RESULT_NOT_FOUND are ever set here, while the SDK also reports errors
        // such as network failures.
        final PoiResult result = new PoiResult(all.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR);
        int from = Math.min(all.size(), pageNum * capacity);
        result.a(new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + capacity))));
        result.a(pageNum);
        result.b((all.size() + capacity - 1) / capacity);
        result.c(capacity);
        result.d(all.size());
        final OnGetPoiSearchResultListener l = listener;
        Deliver.post(new Runnable() {
            public void run() {
                if (l != null) l.onGetPoiResult(result);
            }
        });
    }
}
