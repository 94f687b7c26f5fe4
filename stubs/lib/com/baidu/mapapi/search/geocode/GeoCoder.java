// Stand-in for the Baidu search SDK (not served by any registry): reverse geocoding answers the
// address of the nearest place of the stand-in's place data.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Deliver;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // Answers with the address of the nearest listed place and up to ten places by
            // distance, not with the SDK's address for the exact point.
            List<PlaceData> near = PlaceData.byDistance(PlaceData.all(), option.location);
            PlaceData nearest = near.get(0);
            result.location = option.location;
            result.address = nearest.poi.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = nearest.poi.city;
            result.addressDetail.district = nearest.district;
            result.addressDetail.street = nearest.street;
            result.poiList = PlaceData.pois(near.subList(0, Math.min(10, near.size())));
        }
        final OnGetGeoCoderResultListener l = listener;
        Deliver.post(new Runnable() {
            public void run() {
                if (l != null) l.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
