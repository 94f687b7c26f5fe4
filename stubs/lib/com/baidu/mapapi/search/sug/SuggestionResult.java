// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /**
     * Lacks the SDK's uid; only these four fields are filled.
     */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }
}
