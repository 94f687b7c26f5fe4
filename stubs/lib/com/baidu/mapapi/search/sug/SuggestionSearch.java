// Stand-in for the Baidu search SDK (not served by any registry): places of the city whose name
// starts with the typed text.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Deliver;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        for (PlaceData p : PlaceData.find(option.city, null)) {
            if (option.keyword != null && option.keyword.length() > 0 && p.poi.name.startsWith(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.poi.name;
                info.city = p.poi.city;
                info.district = p.district;
                info.pt = p.poi.location;
                result.suggestions.add(info);
            }
        }
        // Only RESULT_NOT_FOUND is set here; the SDK also reports errors such as network failures.
        if (result.suggestions.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        final OnGetSuggestionResultListener l = listener;
        Deliver.post(new Runnable() {
            public void run() {
                if (l != null) l.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
