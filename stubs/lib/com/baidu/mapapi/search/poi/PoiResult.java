// Stand-in for the Baidu search SDK (not served by any registry): one page of found places. The
// one-letter setters are the package's own, which the project's BaiduPoiResult calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private int currentPageNum, totalPageNum, currentPageCapacity, totalPoiNum;
    private List<PoiInfo> pois = new ArrayList<PoiInfo>();

    public PoiResult(ERRORNO error) {
        this.error = error;
    }

    void a(int currentPageNum) { this.currentPageNum = currentPageNum; }
    void b(int totalPageNum) { this.totalPageNum = totalPageNum; }
    void c(int currentPageCapacity) { this.currentPageCapacity = currentPageCapacity; }
    void d(int totalPoiNum) { this.totalPoiNum = totalPoiNum; }
    void a(List<PoiInfo> pois) { this.pois = pois; }

    public List<PoiInfo> getAllPoi() { return pois; }
    public int getCurrentPageNum() { return currentPageNum; }
    public int getTotalPageNum() { return totalPageNum; }
    public int getTotalPoiNum() { return totalPoiNum; }
}
