// Part of the stand-in server: long-distance coaches, from stubs/server/data/coach.json: the
// destination (type 1) and departure (type 2) cities, the departure cities' areas and stations,
// and the daily schedules that a query filters and pages.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CoachEndpoints {
    static void register(StandInServer server) {
        server.on(9001, "/getCity.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray cities = new JSONArray();
                for (Object o : coach().getJSONArray("cities")) {
                    JSONObject city = (JSONObject) o;
                    if (city.getString("cityType").equals(r.get("type")) && (empty(r.get("cityName")) || city.getString("cityName").contains(r.get("cityName")))) cities.add(city);
                }
                return StandInServer.Reply.text(list(cities).toJSONString());
            }
        });
        server.on(9001, "/getSelectConByCity.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(list(coach().getJSONArray("station".equals(r.get("type")) ? "stations" : "areas")).toJSONString());
            }
        });
        server.on(9001, "/toSelectCtkyDate.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(page(schedules(r, false), r.get("pageindex")));
            }
        });
        // bookable schedules of a day (none before today) leaving at the startTime asked, with the seats left
        server.on(9001, "/toSelectCtkyDateOnLineBooking.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                boolean past = r.get("startDate").compareTo(day.format(new Date())) < 0;
                return StandInServer.Reply.text(page(past ? new JSONArray() : schedules(r, true), r.get("pageindex")));
            }
        });
    }

    static JSONObject coach() throws Exception {
        return JSON.parseObject(StandInServer.data("coach.json"));
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty() || "全部".equals(value);
    }

    static JSONObject list(JSONArray rows) {
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("dataList", rows);
        return reply;
    }

    /** One page of rows as a ReturnInfo with the rows in dataList and the paging in fsFpi. */
    static String page(JSONArray rows, String page) {
        JSONObject reply = JSON.parseObject(StandInServer.paged(rows, page));
        reply.put("dataList", reply.getJSONObject("fsFpi").remove("data"));
        return reply.toJSONString();
    }

    static JSONArray schedules(StandInServer.Request r, boolean booking) throws Exception {
        JSONObject coach = coach();
        // startTime is a time ("20:00", that time or later) or a range ("12:00 - 19:59")
        String time = booking && !empty(r.get("startTime")) ? r.get("startTime") : "";
        String after = time.isEmpty() ? "" : time.substring(0, 5), before = time.contains(" - ") ? time.substring(time.indexOf(" - ") + 3) : "99:99";
        JSONArray rows = new JSONArray();
        for (Object o : coach.getJSONArray("schedules")) {
            JSONObject s = (JSONObject) o;
            JSONObject station = null;
            for (Object t : coach.getJSONArray("stations")) {
                if (((JSONObject) t).getString("stationCode").equals(s.getString("station"))) station = (JSONObject) t;
            }
            if (!s.getString("to").equals(r.get("endCity")) || !station.getString("cityName").equals(r.get("startCity"))) continue;
            if (!empty(r.get("startArea")) && !station.getString("areaName").equals(r.get("startArea"))) continue;
            if (!empty(r.get("startStation")) && !station.getString("stationCode").equals(r.get("startStation"))) continue;
            if (!empty(r.get("transType")) && !s.getString("kylb").equals(r.get("transType"))) continue;
            if (!empty(r.get("busType")) && !s.getString("cllx").equals(r.get("busType"))) continue;
            if (s.getString("fcsj").compareTo(after) < 0 || s.getString("fcsj").compareTo(before) > 0) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[] {"bch", "fcsj", "kylb", "zx", "cllx", "cldj", "lc", "pj"}) row.put(k, s.getString(k));
            row.put("sfz", station.getString("stationName"));
            row.put("zdz", s.getString("to"));
            row.put("bpj", String.format("%.2f", Double.parseDouble(s.getString("pj")) / 2));
            if (booking) row.put("ksps", s.getString("seats"));
            rows.add(row);
        }
        return rows;
    }
}
