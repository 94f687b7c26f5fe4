// Part of the Baidu search stand-ins (not the SDK's): the small data file of places (places.txt
// beside this package) that search, suggestions and geocoding compute their answers from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the SDK, whose searches ask Baidu's online service, these answers come from a local
 * tab-separated file, read once and then cached; a missing or malformed file throws
 * IllegalStateException on first use.
 */
public class PlaceData {
    public final PoiInfo poi;
    public final String district;
    public final String street;

    private PlaceData(PoiInfo poi, String district, String street) {
        this.poi = poi;
        this.district = district;
        this.street = street;
    }

    private static List<PlaceData> places;

    public static synchronized List<PlaceData> all() {
        if (places == null) {
            places = new ArrayList<PlaceData>();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        PlaceData.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt"), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("#") || line.trim().length() == 0) continue;
                    String[] f = line.split("\t", -1);
                    PoiInfo poi = new PoiInfo();
                    poi.name = f[0];
                    poi.address = f[1];
                    poi.city = f[2];
                    poi.phoneNum = f[5];
                    // Uids are made here from the load order, such as place0, rather than issued
                    // by the service.
                    poi.uid = "place" + places.size();
                    poi.location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
                    places.add(new PlaceData(poi, f[3], f[4]));
                }
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException("places.txt", e);
            }
        }
        return places;
    }

    /** Places of the city (any city when null) whose name or address holds the keyword. */
    public static List<PlaceData> find(String city, String keyword) {
        List<PlaceData> found = new ArrayList<PlaceData>();
        for (PlaceData p : all()) {
            boolean inCity = city == null || city.length() == 0 || p.poi.city.startsWith(city) || city.startsWith(p.poi.city);
            boolean matches = keyword == null || keyword.length() == 0 || p.poi.name.contains(keyword)
                    || p.poi.address.contains(keyword);
            if (inCity && matches) found.add(p);
        }
        return found;
    }

    /** The places sorted by their distance from a point. */
    public static List<PlaceData> byDistance(List<PlaceData> list, final LatLng from) {
        List<PlaceData> sorted = new ArrayList<PlaceData>(list);
        Collections.sort(sorted, new Comparator<PlaceData>() {
            public int compare(PlaceData a, PlaceData b) {
                return Double.compare(DistanceUtil.getDistance(from, a.poi.location), DistanceUtil.getDistance(from, b.poi.location));
            }
        });
        return sorted;
    }

    public static List<PoiInfo> pois(List<PlaceData> list) {
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (PlaceData p : list) pois.add(p.poi);
        return pois;
    }
}
