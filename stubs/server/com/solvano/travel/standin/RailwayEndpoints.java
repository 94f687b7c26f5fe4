// Part of the stand-in server: railway information. Stations, trains with their stops
// (trains.json), ticket sale points (ticket_points.json) and the travel knowledge articles
// (knowledge.json, also the aviation ones), filtered and paged by the request.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RailwayEndpoints {
    static void register(StandInServer server) {
        server.on(9001, "/front/trainPlaceQueryAppAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray stations = JSON.parseArray(StandInServer.data("train_stations.json"));
                for (int i = 0; i < stations.size(); i++) stations.getJSONObject(i).put("trainId", String.valueOf(i + 1));
                return StandInServer.Reply.text(stations.toJSONString());
            }
        });
        // 正晚点: the stop in Foshan (the arrival for flag 1, the departure for flag 2) with the train's status
        server.on(9001, "/front/trainZwdAppAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(StandInServer.paged(trains(r, "1".equals(r.get("flag")) ? 1 : 0, true), r.get("page")));
            }
        });
        // 车次查询: the departure stop with the train's type
        server.on(9001, "/front/trainCcAppAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(StandInServer.paged(trains(r, 0, false), r.get("page")));
            }
        });
        // every stop of the trains named in checi (comma separated)
        server.on(9001, "/front/trainZwdCcAppAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray stops = new JSONArray();
                for (Object o : JSON.parseArray(StandInServer.data("trains.json"))) {
                    JSONObject train = (JSONObject) o;
                    if (!("," + r.get("checi") + ",").contains("," + train.getString("code") + ",")) continue;
                    for (int i = 0; i < train.getJSONArray("stops").size(); i++) stops.add(row(train, i, false));
                }
                return StandInServer.Reply.text(stops.toJSONString());
            }
        });
        server.on(9001, "/front/kpdsdQySAppAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray places = JSON.parseObject(StandInServer.data("ticket_points.json")).getJSONObject("places").getJSONArray(r.get("palceType"));
                return StandInServer.Reply.text(places == null ? "[]" : places.toJSONString());
            }
        });
        server.on(9001, "/front/kpdsdAppAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray points = new JSONArray();
                for (Object o : JSON.parseObject(StandInServer.data("ticket_points.json")).getJSONArray("points")) {
                    JSONObject point = (JSONObject) o;
                    if (point.getString("cityType").equals(r.get("shiqu")) && (empty(r.get("quyu")) || point.getString("county").equals(r.get("quyu")))) {
                        point.put("id", String.valueOf(points.size() + 1));
                        points.add(point);
                    }
                }
                return StandInServer.Reply.text(points.toJSONString());
            }
        });
        server.on(9001, "/front/getHkzsList.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray articles = new JSONArray();
                for (Object o : JSON.parseArray(StandInServer.data("knowledge.json"))) {
                    if (((JSONObject) o).getString("zsCategory").equals(r.get("type"))) articles.add(o);
                }
                return StandInServer.Reply.text(articles.toJSONString());
            }
        });
    }

    /**
     * The trains that stop at start_city (a name contains it; empty: anywhere) before end_city and
     * whose code contains checi, as the stop that is shown: the one matched to end_city (shown 1)
     * or to start_city (shown 0).
     */
    static JSONArray trains(StandInServer.Request r, int shown, boolean status) throws Exception {
        JSONArray rows = new JSONArray();
        String checi = r.get("checi") == null ? "" : r.get("checi").trim().toUpperCase();
        for (Object o : JSON.parseArray(StandInServer.data("trains.json"))) {
            JSONObject train = (JSONObject) o;
            if (!train.getString("code").contains(checi)) continue;
            JSONArray stops = train.getJSONArray("stops");
            int from = -1;
            for (int i = 0; i < stops.size(); i++) {
                String name = stops.getJSONObject(i).getString("name");
                boolean atEnd = empty(r.get("end_city")) ? i == stops.size() - 1 : name.contains(r.get("end_city"));
                if (from >= 0 && atEnd) {
                    rows.add(row(train, shown == 1 ? i : from, status));
                    break;
                }
                if (from < 0 && (empty(r.get("start_city")) ? i == 0 : name.contains(r.get("start_city")))) from = i;
            }
        }
        return rows;
    }

    /** One stop of a train as the app's TrainInfo. */
    static JSONObject row(JSONObject train, int i, boolean status) {
        JSONArray stops = train.getJSONArray("stops");
        JSONObject stop = stops.getJSONObject(i), last = stops.getJSONObject(stops.size() - 1);
        JSONObject row = new JSONObject();
        row.put("trainId", train.getString("code") + "-" + (i + 1));
        row.put("trainCode", train.getString("code"));
        row.put("stationNum", i + 1);
        row.put("stationName", stop.getString("name"));
        row.put("inTime", stop.getString("in"));
        row.put("outTime", stop.getString("out"));
        row.put("runTime", stop.getString("run"));
        row.put("mileage", stop.getDouble("km"));
        row.put("startStation", stops.getJSONObject(0).getString("name"));
        row.put("endStation", last.getString("name"));
        row.put("totalMileage", last.getDouble("km"));
        row.put("totalDuration", last.getString("run"));
        row.put("trainType", train.getString("type"));
        row.put("trainTypeStr", status ? train.getString("status") : train.getString("type"));
        return row;
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
