// Part of the stand-in server: public bicycles, methods of the web API (postdata JSON in, {"Status",
// "Data"} out, Status "0" for success) answered from stubs/server/data/bikes.json: stations by
// district and name, or near a point by distance, ten a page, and each district's rental rules.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;

public class BikeEndpoints {
    static void register(StandInServer server) {
        StandInServer.webMethods.put("ns-bike.query", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONObject post = post(r);
                JSONArray found = new JSONArray();
                for (Object o : bikes().getJSONArray("stations")) {
                    JSONObject s = (JSONObject) o;
                    if (s.getString("CommonDistrictID").equals(post.getString("districtid")) && s.getString("StationName").contains(post.getString("stationname"))) found.add(s);
                }
                return page(found, post.getIntValue("pageindex"));
            }
        });
        // one station (stationid), or the stations within 3 km of the point, nearest first
        StandInServer.webMethods.put("ns-bike.queryfine", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                final JSONObject post = post(r);
                JSONArray found = new JSONArray();
                for (Object o : bikes().getJSONArray("stations")) {
                    JSONObject s = (JSONObject) o;
                    double metres = distance(post.getDoubleValue("longitude"), post.getDoubleValue("latitude"), s.getDoubleValue("Longitude"), s.getDoubleValue("Latitude"));
                    s.put("OrderField", String.valueOf(Math.round(metres)));
                    boolean asked = post.getString("stationid").isEmpty() ? metres <= 3000 : s.getString("StationID").equals(post.getString("stationid"));
                    if (asked && (post.getIntValue("districtid") == -1 || s.getString("CommonDistrictID").equals(post.getString("districtid")))) found.add(s);
                }
                Collections.sort(found, new Comparator<Object>() {
                    public int compare(Object a, Object b) {
                        return Long.compare(((JSONObject) a).getLongValue("OrderField"), ((JSONObject) b).getLongValue("OrderField"));
                    }
                });
                return page(found, post.getIntValue("pageindex"));
            }
        });
        StandInServer.webMethods.put("ns-bike.rule", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONObject rule = bikes().getJSONObject("rules").getJSONObject(post(r).getString("districtid"));
                JSONObject reply = new JSONObject();
                reply.put("Status", rule == null ? "1" : "0");
                reply.put("Data", rule);
                return StandInServer.Reply.text(reply.toJSONString());
            }
        });
    }

    static JSONObject bikes() throws Exception {
        return JSON.parseObject(StandInServer.data("bikes.json"));
    }

    static JSONObject post(StandInServer.Request r) throws Exception {
        return JSON.parseObject(java.net.URLDecoder.decode(r.get("postdata"), "UTF-8"));
    }

    /** Metres between two points (lon, lat in degrees) on a sphere. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Page `page` (from 1) of ten rows, each row with the PageCount and RecordCount. */
    static StandInServer.Reply page(JSONArray rows, int page) {
        int pages = (rows.size() + 9) / 10;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            JSONObject row = rows.getJSONObject(i);
            row.put("PageCount", String.valueOf(pages));
            row.put("RecordCount", String.valueOf(rows.size()));
            data.add(row);
        }
        JSONObject reply = new JSONObject();
        reply.put("Status", "0");
        reply.put("Data", data);
        return StandInServer.Reply.text(reply.toJSONString());
    }
}
