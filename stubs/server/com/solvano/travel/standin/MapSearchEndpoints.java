// Part of the stand-in server: the map search services that net.elbedor.service.st.MapSearchST
// calls on the map data server (port 6001, /itsc/*.tfs), answering in the XML it parses. Places
// come from stubs/server/data/pois.json, bus lines and their stops from buslines.json (a line is
// ridden either way; a stop's id is its place in the stop list, from 1). Coordinates go both ways
// as degrees times 1e6; place, stop and line names come GB2312-encoded.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapSearchEndpoints {
    /** How far one walks to or from a stop, in metres. */
    static final double WALK = 1000;

    /** Metres between two points given in degrees. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    static int e6(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** The query's parameters, decoded as GB2312. */
    static Map<String, String> gbParams(String query) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "GB2312"));
        }
        return params;
    }

    static StandInServer.Reply xml(CharSequence body) throws Exception {
        return StandInServer.Reply.of("text/xml;charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes("UTF-8"));
    }

    static void register(StandInServer server) {
        // places by keyword in a city, or by keyword within a distance of a point
        server.on(6001, "/itsc/tsppoi.tfs", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                Map<String, String> p = gbParams(r.query);
                String keywords = p.containsKey("KeyWords") ? p.get("KeyWords").trim() : "";
                String type = p.get("TypeName");
                boolean near = "NearBySearch".equals(p.get("Action"));
                final Map<JSONObject, Double> dis = new HashMap<JSONObject, Double>();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (Object o : JSON.parseArray(StandInServer.data("pois.json"))) {
                    JSONObject poi = (JSONObject) o;
                    String text = poi.getString("name") + " " + poi.getString("class") + " " + poi.getString("addr");
                    if (!keywords.isEmpty() && !text.contains(keywords)) continue;
                    if (type != null && !type.equals("全部") && !type.equals(poi.getString("class"))) continue;
                    if (near) {
                        double d = metres(Integer.parseInt(p.get("Lon")) / 1e6, Integer.parseInt(p.get("Lat")) / 1e6,
                                poi.getDoubleValue("lon"), poi.getDoubleValue("lat"));
                        if (d > Double.parseDouble(p.get("Dis"))) continue;
                        dis.put(poi, d);
                    }
                    found.add(poi);
                }
                if (near) {
                    Collections.sort(found, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return Double.compare(dis.get(a), dis.get(b));
                        }
                    });
                }
                int size = Integer.parseInt(p.get("PageSize")), from = Math.max(0, Integer.parseInt(p.get("PageIndex")) - 1) * size;
                StringBuilder xml = new StringBuilder("<SearchResult ResultCode=\"0\" Count=\"" + found.size() + "\">");
                for (JSONObject poi : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                    xml.append("<poi lon=\"").append(e6(poi.getDoubleValue("lon"))).append("\" lat=\"").append(e6(poi.getDoubleValue("lat")))
                            .append("\" poiname=\"").append(esc(poi.getString("name"))).append("\" class=\"").append(esc(poi.getString("class")))
                            .append("\" distcode=\"").append(poi.getString("distcode")).append("\" distname=\"").append(esc(poi.getString("distname")))
                            .append("\" addr=\"").append(esc(poi.getString("addr"))).append("\" tel=\"").append(esc(poi.getString("tel")))
                            .append("\" dis=\"").append(near ? Math.round(dis.get(poi)) : 0).append("\"/>");
                }
                return xml(xml.append("</SearchResult>"));
            }
        });
        server.on(6001, "/itsc/tspbus.tfs", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                String req = r.get("req");
                if ("newbus".equals(req)) return xml(transit(r));
                JSONObject data = JSON.parseObject(StandInServer.data("buslines.json"));
                JSONArray stops = data.getJSONArray("stops"), lines = data.getJSONArray("lines");
                List<String> names = new ArrayList<String>();
                for (Object o : stops) names.add(((JSONArray) o).getString(0));
                StringBuilder xml = new StringBuilder();
                int count = 0;
                if ("lim".equals(req) || "lij".equals(req)) {
                    String name = gbParams(r.query).get("nam");
                    for (Object o : lines) {
                        JSONObject line = (JSONObject) o;
                        List<String> on = line.getJSONArray("stops").toJavaList(String.class);
                        double dis = 0;
                        for (int i = 1; i < on.size(); i++) {
                            JSONArray a = stops.getJSONArray(names.indexOf(on.get(i - 1))), b = stops.getJSONArray(names.indexOf(on.get(i)));
                            dis += metres(a.getDoubleValue(1), a.getDoubleValue(2), b.getDoubleValue(1), b.getDoubleValue(2));
                        }
                        String km = String.valueOf(Math.round(dis / 100) / 10.0);
                        if ("lim".equals(req) && line.getString("name").contains(name)) {
                            count++;
                            xml.append("<line><lineid>").append(line.getString("id")).append("</lineid><content>").append(esc(line.getString("name")))
                                    .append("</content><start>").append(esc(on.get(0))).append("</start><end>").append(esc(on.get(on.size() - 1)))
                                    .append("</end><linedis>").append(km).append("</linedis><stopcount>").append(on.size())
                                    .append("</stopcount><type>").append(esc(line.getString("bustype"))).append("</type></line>");
                        } else if ("lij".equals(req) && line.getString("id").equals(r.get("lid"))) {
                            StringBuilder list = new StringBuilder(), shape = new StringBuilder();
                            for (int i = 0; i < on.size(); i++) {
                                int id = names.indexOf(on.get(i));
                                JSONArray at = stops.getJSONArray(id);
                                list.append("<busstop><id>").append(id + 1).append("</id><content>").append(esc(on.get(i))).append("</content><x>")
                                        .append(e6(at.getDoubleValue(1))).append("</x><y>").append(e6(at.getDoubleValue(2))).append("</y></busstop>");
                                shape.append("<point seq=\"").append(i + 1).append("\" x=\"").append(e6(at.getDoubleValue(1))).append("\" y=\"")
                                        .append(e6(at.getDoubleValue(2))).append("\"/>");
                            }
                            return xml("<bussline error=\"4096\"><buslinesum><linename>" + esc(line.getString("name")) + "</linename><startime>"
                                    + line.getString("start") + "</startime><endtime>" + line.getString("end") + "</endtime><linedis>" + km
                                    + "</linedis><linecost>" + esc(line.getString("cost")) + "</linecost><linetype>" + line.getString("linetype")
                                    + "</linetype><bustype>" + esc(line.getString("bustype")) + "</bustype></buslinesum><busstoplist count=\""
                                    + on.size() + "\">" + list + "</busstoplist><shapelinks count=\"1\"><linkshap seq=\"1\" count=\"" + on.size()
                                    + "\">" + shape + "</linkshap></shapelinks></bussline>");
                        }
                    }
                    if ("lij".equals(req)) return xml("<bussline error=\"0\"/>");
                    return xml("<bussline error=\"4096\"><buslinelist count=\"" + count + "\">" + xml + "</buslinelist></bussline>");
                }
                if ("stm".equals(req)) {
                    String name = gbParams(r.query).get("nam");
                    for (int i = 0; i < names.size(); i++) {
                        if (!names.get(i).contains(name)) continue;
                        JSONArray at = stops.getJSONArray(i);
                        xml.append("<stop seq=\"").append(i + 1).append("\"><stopname>").append(esc(names.get(i)))
                                .append("</stopname><stopshap count=\"1\"><point id=\"").append(i + 1).append("\" x=\"").append(e6(at.getDoubleValue(1)))
                                .append("\" y=\"").append(e6(at.getDoubleValue(2))).append("\"/></stopshap></stop>");
                        count++;
                    }
                } else if ("stj".equals(req)) {
                    int id = Integer.parseInt(r.get("sid"));
                    JSONArray at = stops.getJSONArray(id - 1);
                    for (Object o : lines) {
                        JSONObject line = (JSONObject) o;
                        if (!line.getJSONArray("stops").contains(names.get(id - 1))) continue;
                        xml.append("<stop><id>").append(id).append("</id><type>1</type><stopname>").append(esc(names.get(id - 1)))
                                .append("</stopname><x>").append(e6(at.getDoubleValue(1))).append("</x><y>").append(e6(at.getDoubleValue(2)))
                                .append("</y><lineid>").append(line.getString("id")).append("</lineid><linetype>").append(line.getString("linetype"))
                                .append("</linetype><linename>").append(esc(line.getString("name"))).append("</linename></stop>");
                        count++;
                    }
                } else {
                    return StandInServer.Reply.status(404);
                }
                return xml("<busstop error=\"4096\" count=\"" + count + "\">" + xml + "</busstop>");
            }
        });
    }

    /** One way to ride: the rides (line, board index, alight index), the walks and their sums. */
    static class Plan {
        final List<int[]> rides = new ArrayList<int[]>();
        double walk, ride;
        float cost;

        double minutes() {
            return walk / 80 + ride / 333 + 3 * rides.size();
        }
    }

    /**
     * Bus plans between two points (x1, y1 to x2, y2): boarding within a walk of the start, at most
     * one change at a stop of both lines, alighting within a walk of the end; typ2 orders them: 1
     * quickest, 2 fewest changes, 3 least walking. The best five, one per series of lines.
     */
    static String transit(StandInServer.Request r) throws Exception {
        JSONObject data = JSON.parseObject(StandInServer.data("buslines.json"));
        final Map<String, double[]> stops = new HashMap<String, double[]>();
        for (Object o : data.getJSONArray("stops")) {
            JSONArray s = (JSONArray) o;
            stops.put(s.getString(0), new double[] { s.getDoubleValue(1), s.getDoubleValue(2) });
        }
        JSONArray lines = data.getJSONArray("lines");
        double x1 = Integer.parseInt(r.get("x1")) / 1e6, y1 = Integer.parseInt(r.get("y1")) / 1e6;
        double x2 = Integer.parseInt(r.get("x2")) / 1e6, y2 = Integer.parseInt(r.get("y2")) / 1e6;
        List<Plan> plans = new ArrayList<Plan>();
        for (int a = 0; a < lines.size(); a++) {
            List<String> sa = lines.getJSONObject(a).getJSONArray("stops").toJavaList(String.class);
            for (int i = 0; i < sa.size(); i++) {
                double[] s = stops.get(sa.get(i));
                double walkIn = metres(x1, y1, s[0], s[1]);
                if (walkIn > WALK) continue;
                for (int j = 0; j < sa.size(); j++) {
                    if (j == i) continue;
                    double[] t = stops.get(sa.get(j));
                    double walkOut = metres(t[0], t[1], x2, y2);
                    if (walkOut <= WALK) plans.add(plan(lines, stops, walkIn + walkOut, new int[] { a, i, j }));
                    for (int b = 0; b < lines.size(); b++) {
                        List<String> sb = lines.getJSONObject(b).getJSONArray("stops").toJavaList(String.class);
                        int k = sb.indexOf(sa.get(j));
                        if (b == a || k < 0) continue;
                        for (int m = 0; m < sb.size(); m++) {
                            double[] e = stops.get(sb.get(m));
                            double out = metres(e[0], e[1], x2, y2);
                            if (m != k && out <= WALK) plans.add(plan(lines, stops, walkIn + out, new int[] { a, i, j }, new int[] { b, k, m }));
                        }
                    }
                }
            }
        }
        final int order = r.get("typ2") == null ? 1 : Integer.parseInt(r.get("typ2"));
        Collections.sort(plans, new Comparator<Plan>() {
            public int compare(Plan p, Plan q) {
                int c = order == 2 ? p.rides.size() - q.rides.size() : order == 3 ? Double.compare(p.walk, q.walk) : 0;
                return c != 0 ? c : Double.compare(p.minutes(), q.minutes());
            }
        });
        StringBuilder trans = new StringBuilder();
        Set<String> seen = new HashSet<String>();
        int count = 0;
        for (Plan plan : plans) {
            String series = "";
            for (int[] ride : plan.rides) series += ride[0] + "/";
            if (count == 5 || !seen.add(series)) continue;
            count++;
            trans.append("<trans seq=\"").append(count).append("\"><bussum><busdis>").append(Math.round((plan.walk + plan.ride) / 100) / 10.0)
                    .append("</busdis><bustim>").append(Math.round(plan.minutes())).append("</bustim><buscis>").append(plan.rides.size() - 1)
                    .append("</buscis><buscost>").append(plan.cost).append("</buscost></bussum>");
            StringBuilder nodes = new StringBuilder(), shapes = new StringBuilder();
            int n = 0, seq = 0;
            for (int[] ride : plan.rides) {
                JSONObject line = lines.getJSONObject(ride[0]);
                List<String> names = line.getJSONArray("stops").toJavaList(String.class);
                nodes.append(node(++n, 2, 1, names.get(ride[1]), stops.get(names.get(ride[1]))));
                nodes.append(node(++n, 1, 2, line.getString("name"), null));
                nodes.append(node(++n, 1, 1, names.get(ride[2]), stops.get(names.get(ride[2]))));
                int step = ride[2] > ride[1] ? 1 : -1, points = Math.abs(ride[2] - ride[1]) + 1;
                shapes.append("<linkshap seq=\"").append(++seq).append("\" count=\"").append(points).append("\">");
                for (int i = 0; i < points; i++) {
                    double[] s = stops.get(names.get(ride[1] + i * step));
                    shapes.append("<point seq=\"").append(i + 1).append("\" x=\"").append(e6(s[0])).append("\" y=\"").append(e6(s[1])).append("\"/>");
                }
                shapes.append("</linkshap>");
            }
            trans.append("<buslist count=\"").append(n).append("\">").append(nodes).append("<shapelinks count=\"").append(seq).append("\">")
                    .append(shapes).append("</shapelinks></buslist></trans>");
        }
        return "<bus error=\"4096\" count=\"" + count + "\">" + trans + "</bus>";
    }

    static Plan plan(JSONArray lines, Map<String, double[]> stops, double walk, int[]... rides) {
        Plan plan = new Plan();
        plan.walk = walk;
        for (int[] ride : rides) {
            JSONObject line = lines.getJSONObject(ride[0]);
            List<String> names = line.getJSONArray("stops").toJavaList(String.class);
            for (int i = Math.min(ride[1], ride[2]); i < Math.max(ride[1], ride[2]); i++) {
                double[] s = stops.get(names.get(i)), t = stops.get(names.get(i + 1));
                plan.ride += metres(s[0], s[1], t[0], t[1]);
            }
            plan.cost += Float.parseFloat(line.getString("cost").replace("元", ""));
            plan.rides.add(ride);
        }
        return plan;
    }

    /** A step of a plan: a stop (type2 1; type 2 to board, 1 to alight) or a ride (type2 2). */
    static String node(int id, int type, int type2, String content, double[] at) {
        String xy = at == null ? "" : "<x>" + e6(at[0]) + "</x><y>" + e6(at[1]) + "</y>";
        return "<busd><id>" + id + "</id><type>" + type + "</type><type2>" + type2 + "</type2><content>" + esc(content) + "</content>" + xy + "</busd>";
    }
}
