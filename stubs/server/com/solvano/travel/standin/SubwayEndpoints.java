// Part of the stand-in server: the subway, from stubs/server/data/subway.json (lines with their
// stations and coordinates, first and last trains, headways). Station ids are the line number
// times 100 plus the station's place on the line; a station on two lines has one id on each, and
// changing between them is a transfer. The transfer query is a search over these lines.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubwayEndpoints {
    static void register(StandInServer server) {
        // first and last trains of every station, towards each end of its line
        server.on(9001, "/front/html/dtcx_skb.json", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONObject subway = subway();
                int step = subway.getIntValue("minutesBetweenStations");
                JSONArray rows = new JSONArray();
                for (Object o : subway.getJSONArray("lines")) {
                    JSONObject line = (JSONObject) o;
                    JSONArray stations = line.getJSONArray("stations");
                    int n = stations.size();
                    for (int i = 0; i < n; i++) {
                        JSONObject row = new JSONObject();
                        row.put("ssId", id(line, i));
                        row.put("stationName", stations.getJSONArray(i).getString(0));
                        row.put("lineName", line.getString("name"));
                        row.put("ssSort", i + 1);
                        row.put("upDirection", "往" + stations.getJSONArray(n - 1).getString(0));
                        row.put("upFirstTime", time(line.getString("first"), i * step));
                        row.put("upLastTime", time(line.getString("last"), i * step));
                        row.put("dowmDirection", "往" + stations.getJSONArray(0).getString(0));
                        row.put("dowmFirstTime", time(line.getString("first"), (n - 1 - i) * step));
                        row.put("dowmLastTime", time(line.getString("last"), (n - 1 - i) * step));
                        rows.add(row);
                    }
                }
                return StandInServer.Reply.text(rows.toJSONString());
            }
        });
        server.on(9001, "/front/html/dtcx_xcjg.json", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray rows = subway().getJSONArray("intervals");
                for (int i = 0; i < rows.size(); i++) rows.getJSONObject(i).put("sriId", String.valueOf(i + 1));
                return StandInServer.Reply.text(rows.toJSONString());
            }
        });
        server.on(9001, "/front/html/dtcx_dths_xlzd.json", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                for (Object o : subway().getJSONArray("lines")) {
                    JSONObject line = (JSONObject) o;
                    JSONArray stations = new JSONArray();
                    for (int i = 0; i < line.getJSONArray("stations").size(); i++) {
                        JSONObject station = new JSONObject();
                        station.put("stationId", id(line, i));
                        station.put("stationName", line.getJSONArray("stations").getJSONArray(i).getString(0));
                        stations.add(station);
                    }
                    JSONObject row = new JSONObject();
                    row.put("lineName", line.getString("name"));
                    row.put("stationList", stations);
                    rows.add(row);
                }
                return StandInServer.Reply.text(rows.toJSONString());
            }
        });
        // the route as steps: where to board, where to change, where it ends
        server.on(9001, "/front/subwayLine.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                List<List<int[]>> legs = route(r);
                if (legs == null) return StandInServer.Reply.status(400);
                JSONArray steps = new JSONArray();
                int total = 0;
                for (int k = 0; k < legs.size(); k++) {
                    List<int[]> leg = legs.get(k);
                    JSONObject line = line(leg.get(0)[0]);
                    int from = leg.get(0)[1], to = leg.get(leg.size() - 1)[1];
                    String towards = name(line, to > from ? line.getJSONArray("stations").size() - 1 : 0);
                    steps.add((k == 0 ? "从" + name(line, from) + "站上车，乘坐" : "在" + name(line, from) + "站换乘")
                            + line.getString("name") + "（往" + towards + "方向），坐" + (leg.size() - 1) + "站");
                    total += leg.size() - 1;
                }
                int[] end = legs.isEmpty() ? station(r.get("endId")) : last(legs);
                steps.add("到达" + name(line(end[0]), end[1]) + "站，全程" + total + "站");
                return StandInServer.Reply.text(steps.toJSONString());
            }
        });
        // the route's stations with their coordinates, leg by leg (a transfer station ends one leg and starts the next)
        server.on(9001, "/front/subwayLineMap.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                List<List<int[]>> legs = route(r);
                if (legs == null) return StandInServer.Reply.status(400);
                JSONArray points = new JSONArray();
                for (List<int[]> leg : legs) {
                    for (int[] s : leg) {
                        JSONArray station = line(s[0]).getJSONArray("stations").getJSONArray(s[1]);
                        JSONObject point = new JSONObject();
                        point.put("id", id(line(s[0]), s[1]));
                        point.put("stationName", station.getString(0));
                        point.put("x", station.getDouble(1));
                        point.put("y", station.getDouble(2));
                        points.add(point);
                    }
                }
                return StandInServer.Reply.text(points.toJSONString());
            }
        });
    }

    static JSONObject subway() throws Exception {
        return JSON.parseObject(StandInServer.data("subway.json"));
    }

    static JSONObject line(int index) throws Exception {
        return subway().getJSONArray("lines").getJSONObject(index);
    }

    static String name(JSONObject line, int i) {
        return line.getJSONArray("stations").getJSONArray(i).getString(0);
    }

    static String id(JSONObject line, int i) {
        return String.valueOf(line.getIntValue("no") * 100 + i + 1);
    }

    static String time(String hhmm, int plus) {
        int m = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3)) + plus;
        return String.format("%02d:%02d", m / 60 % 24, m % 60);
    }

    /** {line index, station index} of a station id, or null. */
    static int[] station(String id) throws Exception {
        JSONArray lines = subway().getJSONArray("lines");
        for (int l = 0; l < lines.size(); l++) {
            for (int i = 0; i < lines.getJSONObject(l).getJSONArray("stations").size(); i++) {
                if (id(lines.getJSONObject(l), i).equals(id)) return new int[] {l, i};
            }
        }
        return null;
    }

    static int[] last(List<List<int[]>> legs) {
        List<int[]> leg = legs.get(legs.size() - 1);
        return leg.get(leg.size() - 1);
    }

    /**
     * The legs from startId to endId, each the stations ridden on one line: with tranfflag 0 the
     * fewest transfers (then the fewest stations), with 1 the fewest stations (then the fewest
     * transfers). Empty when both name the same station, null when an id is unknown.
     */
    static List<List<int[]>> route(StandInServer.Request r) throws Exception {
        int[] start = station(r.get("startId")), end = station(r.get("endId"));
        if (start == null || end == null) return null;
        JSONArray lines = subway().getJSONArray("lines");
        boolean shortest = "1".equals(r.get("tranfflag"));
        // Dijkstra over (line, station); cost = {transfers, stations} in the order asked
        Map<String, long[]> cost = new HashMap<String, long[]>();
        Map<String, int[]> previous = new HashMap<String, int[]>();
        List<int[]> open = new ArrayList<int[]>();
        open.add(start);
        cost.put(key(start), new long[] {0, 0});
        int[] found = null;
        while (!open.isEmpty()) {
            int[] best = open.get(0);
            for (int[] s : open) if (weight(cost.get(key(s)), shortest) < weight(cost.get(key(best)), shortest)) best = s;
            open.remove(best);
            if (name(lines.getJSONObject(best[0]), best[1]).equals(name(lines.getJSONObject(end[0]), end[1]))) {
                found = best;
                break;
            }
            long[] c = cost.get(key(best));
            List<int[]> next = new ArrayList<int[]>();
            List<long[]> nextCost = new ArrayList<long[]>();
            for (int d = -1; d <= 1; d += 2) {
                int i = best[1] + d;
                if (i >= 0 && i < lines.getJSONObject(best[0]).getJSONArray("stations").size()) {
                    next.add(new int[] {best[0], i});
                    nextCost.add(new long[] {c[0], c[1] + 1});
                }
            }
            String here = name(lines.getJSONObject(best[0]), best[1]);
            for (int l = 0; l < lines.size(); l++) {
                for (int i = 0; l != best[0] && i < lines.getJSONObject(l).getJSONArray("stations").size(); i++) {
                    if (name(lines.getJSONObject(l), i).equals(here)) {
                        next.add(new int[] {l, i});
                        nextCost.add(new long[] {c[0] + 1, c[1]});
                    }
                }
            }
            for (int k = 0; k < next.size(); k++) {
                long[] old = cost.get(key(next.get(k)));
                if (old == null || weight(nextCost.get(k), shortest) < weight(old, shortest)) {
                    cost.put(key(next.get(k)), nextCost.get(k));
                    previous.put(key(next.get(k)), best);
                    open.add(next.get(k));
                }
            }
        }
        List<int[]> path = new ArrayList<int[]>();
        for (int[] s = found; s != null; s = previous.get(key(s))) path.add(s);
        Collections.reverse(path);
        List<List<int[]>> legs = new ArrayList<List<int[]>>();
        for (int[] s : path) {
            if (legs.isEmpty() || legs.get(legs.size() - 1).get(0)[0] != s[0]) legs.add(new ArrayList<int[]>());
            legs.get(legs.size() - 1).add(s);
        }
        // a leg of one station is only the place of a change, not a ride
        List<List<int[]>> rides = new ArrayList<List<int[]>>();
        for (List<int[]> leg : legs) if (leg.size() > 1) rides.add(leg);
        return rides;
    }

    static String key(int[] s) {
        return s[0] + ":" + s[1];
    }

    static long weight(long[] c, boolean shortest) {
        return shortest ? c[1] * 1000 + c[0] : c[0] * 1000 + c[1];
    }
}
