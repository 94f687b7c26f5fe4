// Part of the stand-in server: flight information for the Guangzhou airport, from
// stubs/server/data/flights.json: today's arrivals and departures (times in Beijing time), the
// cities, the flights and fares that a search filters, and the airport's connecting lines.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FlightEndpoints {
    static void register(StandInServer server) {
        // today's flights of one category ("in" arrivals, "out" departures) whose number or city contains searchContent
        server.on(9001, "/front/android/getAirplaneInfo.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                String search = r.get("searchContent") == null ? "" : r.get("searchContent");
                JSONArray rows = new JSONArray();
                for (Object o : flights().getJSONArray("live")) {
                    JSONObject f = flight((JSONObject) o);
                    String city = f.getString("in".equals(f.getString("outOrIn")) ? "arrivalOut" : "arrivalIn");
                    if (f.getString("outOrIn").equals(r.get("category")) && (f.getString("companyNum").contains(search) || city.contains(search))) rows.add(f);
                }
                JSONObject page = JSON.parseObject(StandInServer.paged(rows, r.get("page")));
                page.put("fpi", page.remove("fsFpi"));
                return StandInServer.Reply.text(page.toJSONString());
            }
        });
        server.on(9001, "/front/android/getAirplaneInfoById.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                for (Object o : flights().getJSONArray("live")) {
                    if (((JSONObject) o).getString("infoId").equals(r.get("infoId"))) rows.add(flight((JSONObject) o));
                }
                return StandInServer.Reply.text(rows.toJSONString());
            }
        });
        server.on(9001, "/front/android/getCityInfo.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                for (Object o : flights().getJSONArray("cities")) {
                    if (((JSONObject) o).getString("placeType").equals(r.get("palceType"))) rows.add(o);
                }
                return StandInServer.Reply.text(rows.toJSONString());
            }
        });
        // flights from OC to DC leaving at DT or later (wangfanType 0) and, for a return trip (JT 2), back from DC to OC at BT or later (1); AL is the airline or "all"
        server.on(9001, "/front/queryFlightHigh.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                fares(rows, r.get("OC"), r.get("DC"), r.get("DT"), r.get("AL"), "0");
                if ("2".equals(r.get("JT"))) fares(rows, r.get("DC"), r.get("OC"), r.get("BT"), r.get("AL"), "1");
                return StandInServer.Reply.text(rows.toJSONString());
            }
        });
        server.on(9001, "/front/getJbLineInfo.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(flights().getJSONArray("lines").toJSONString());
            }
        });
        for (final String kind : new String[] {"Sqdb", "Cjdb", "SubWay"}) {
            server.on(9001, "/front/get" + kind + "ByLine.do", new StandInServer.Endpoint() {
                public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                    JSONArray rows = new JSONArray();
                    for (Object o : flights().getJSONArray(kind.toLowerCase())) {
                        if (((JSONObject) o).getString("lineId").equals(r.get("lineId"))) rows.add(o);
                    }
                    return StandInServer.Reply.text(rows.toJSONString());
                }
            });
        }
    }

    static JSONObject flights() throws Exception {
        return JSON.parseObject(StandInServer.data("flights.json"));
    }

    /** A flight of today with its HH:mm times as instants of Beijing time. */
    static JSONObject flight(JSONObject f) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String today = day.format(new Date());
        JSONObject row = f.clone();
        for (String[] t : new String[][] {{"plan", "planTime"}, {"estimate", "estimateTime"}, {"actual", "actualTime"}}) {
            Object hhmm = row.remove(t[0]);
            if (hhmm != null) row.put(t[1], time.parse(today + " " + hhmm).getTime());
        }
        return row;
    }

    static void fares(JSONArray rows, String from, String to, String after, String airline, String wangfan) throws Exception {
        for (Object o : flights().getJSONArray("fares")) {
            JSONObject f = (JSONObject) o;
            if (!f.getString("from").equals(from) || !f.getString("to").equals(to)) continue;
            if (airline != null && !"all".equals(airline) && !f.getString("al").equals(airline)) continue;
            if (after != null && !after.isEmpty() && minutes(f.getString("startTime")) < minutes(after)) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[] {"airplaneNum", "airportName", "airportNameStart", "airportNameArrive", "startTime", "endTime", "airplaneTyle"}) row.put(k, f.getString(k));
            row.put("jjcPrice", f.getString("jjc"));
            row.put("gwcPrice", f.getString("gwc"));
            row.put("tdcPrice", f.getString("tdc"));
            row.put("lowPrice", f.getString("jjc"));
            row.put("wangfanType", wangfan);
            JSONArray cabins = new JSONArray();
            for (String[] c : new String[][] {{"经济舱", "jjc"}, {"公务舱", "gwc"}, {"头等舱", "tdc"}}) {
                JSONObject cabin = new JSONObject();
                cabin.put("keyName", c[0]);
                cabin.put("keyValue", "￥" + f.getString(c[1]));
                cabins.add(cabin);
            }
            row.put("jixinInfoList", cabins);
            rows.add(row);
        }
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
