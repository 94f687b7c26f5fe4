// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();

    public List<TransitRouteLine> getRouteLines() { return lines; }
}
