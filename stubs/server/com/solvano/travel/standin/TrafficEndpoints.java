// Part of the stand-in server: road traffic and traffic news. The ITS server (port 6008, an
// action per request, XML replies) answers from stubs/server/data/traffic.json (roads with their
// sections' congestion and speed now and at the morning and evening peaks, and each section's
// shape) and its_index.txt (traffic indexes); the main server gives the highway events, the
// travel news by district and the traffic news from traffic.json, paged.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TrafficEndpoints {
    static void register(StandInServer server) {
        server.on(6008, "/TrafficServer/TServer", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                String action = r.get("action");
                String xml;
                if ("GetIndex".equals(action)) xml = index(r.get("indextype"));
                else if ("GetRoadShapeByID".equals(action)) xml = shape(r.get("secid"));
                else if ("GetITSByRoad".equals(action) || "GetPreITS".equals(action)) xml = roads(r);
                else if ("GetITSByIDs".equals(action) || "GetPreITSByIDs".equals(action)) xml = byIds(r);
                else return StandInServer.Reply.status(400);
                return StandInServer.Reply.of("text/xml;charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
            }
        });
        server.on(9001, "/front/freewayEvent.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(JSON.parseObject(StandInServer.paged(traffic().getJSONArray("events"), r.get("page"))).getString("fsFpi"));
            }
        });
        server.on(9001, "/front/getTrafficDynamicDistrictName.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONObject reply = new JSONObject();
                reply.put("success", true);
                reply.put("data", traffic().getString("district"));
                return StandInServer.Reply.text(reply.toJSONString());
            }
        });
        server.on(9001, "/front/dynamicTravel.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                for (Object o : traffic().getJSONArray("travel")) {
                    if (((JSONObject) o).getString("orgId").equals(r.get("orgId"))) rows.add(o);
                }
                return StandInServer.Reply.text(JSON.parseObject(StandInServer.paged(rows, r.get("page"))).getString("fsFpi"));
            }
        });
        // pages of `size` news, the rows in dataList
        server.on(9001, "/front/android/jtxwOfIndex.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray news = traffic().getJSONArray("news");
                int page = Integer.parseInt(r.get("page")), size = Integer.parseInt(r.get("size"));
                JSONObject fsFpi = new JSONObject();
                fsFpi.put("page", page);
                fsFpi.put("pages", Math.max(1, (news.size() + size - 1) / size));
                JSONObject reply = new JSONObject();
                reply.put("success", true);
                reply.put("fsFpi", fsFpi);
                reply.put("dataList", news.subList(Math.min(news.size(), (page - 1) * size), Math.min(news.size(), page * size)));
                return StandInServer.Reply.text(reply.toJSONString());
            }
        });
    }

    static JSONObject traffic() throws Exception {
        return JSON.parseObject(StandInServer.data("traffic.json"));
    }

    /** The time of the data: now, or for a peak ("zgf" 08:00, "wgf" 18:00) the next one. */
    static String itsver(String peak) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        if (peak != null) {
            int hour = "zgf".equals(peak) ? 8 : 18;
            if (time.get(Calendar.HOUR_OF_DAY) >= hour) time.add(Calendar.DATE, 1);
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(time.getTime());
    }

    static String section(JSONObject s, String peak) {
        String congestion = peak == null ? s.getString("congestion") : s.getJSONArray(peak).getString(0);
        String speed = peak == null ? s.getString("speed") : s.getJSONArray(peak).getString(1);
        return "<section secid=\"" + s.getString("secid") + "\" startnodename=\"" + s.getString("start") + "\" endnodename=\""
                + s.getString("end") + "\" congestion=\"" + congestion + "\" speed=\"" + speed + "\"/>";
    }

    /** Roads whose name contains rname, one a page, pages startpage to endpage; total is the page count. */
    static String roads(StandInServer.Request r) throws Exception {
        String action = r.get("action"), peak = "GetPreITS".equals(action) ? r.get("itsver") : null;
        String name = r.get("rname") == null ? "" : r.get("rname");
        JSONArray found = new JSONArray();
        for (Object o : traffic().getJSONArray("roads")) {
            if (((JSONObject) o).getString("name").contains(name)) found.add(o);
        }
        int from = Integer.parseInt(r.get("startpage")), to = Integer.parseInt(r.get("endpage"));
        StringBuilder xml = new StringBuilder("<" + action + " itsver=\"" + itsver(peak) + "\" total=\"" + found.size() + "\">");
        for (int i = from - 1; i < Math.min(to, found.size()); i++) {
            JSONObject road = found.getJSONObject(i);
            xml.append("<road id=\"").append(road.getString("id")).append("\" name=\"").append(road.getString("name")).append("\">");
            for (Object s : road.getJSONArray("sections")) xml.append(section((JSONObject) s, peak));
            xml.append("</road>");
        }
        return xml.append("</").append(action).append(">").toString();
    }

    /** The sections that data lists ([{roadId, segmentList: [{segmentId}]}]), now or at the peak itsver. */
    static String byIds(StandInServer.Request r) throws Exception {
        String action = r.get("action"), peak = "GetPreITSByIDs".equals(action) ? r.get("itsver") : null;
        StringBuilder xml = new StringBuilder("<" + action + " itsver=\"" + itsver(peak) + "\">");
        for (Object w : JSON.parseArray(r.get("data"))) {
            JSONObject wanted = (JSONObject) w;
            for (Object o : traffic().getJSONArray("roads")) {
                JSONObject road = (JSONObject) o;
                if (!road.getString("id").equals(wanted.getString("roadId"))) continue;
                xml.append("<road id=\"").append(road.getString("id")).append("\" name=\"").append(road.getString("name")).append("\">");
                for (Object s : road.getJSONArray("sections")) {
                    for (Object seg : wanted.getJSONArray("segmentList")) {
                        if (((JSONObject) s).getString("secid").equals(((JSONObject) seg).getString("segmentId"))) xml.append(section((JSONObject) s, peak));
                    }
                }
                xml.append("</road>");
            }
        }
        return xml.append("</").append(action).append(">").toString();
    }

    static String shape(String secid) throws Exception {
        StringBuilder xml = new StringBuilder("<shape>");
        for (Object o : traffic().getJSONArray("roads")) {
            for (Object s : ((JSONObject) o).getJSONArray("sections")) {
                if (!((JSONObject) s).getString("secid").equals(secid)) continue;
                xml.append("<line>");
                for (Object p : ((JSONObject) s).getJSONArray("shape")) {
                    xml.append("<point x=\"").append(((JSONArray) p).get(0)).append("\" y=\"").append(((JSONArray) p).get(1)).append("\"/>");
                }
                xml.append("</line>");
            }
        }
        return xml.append("</shape>").toString();
    }

    /** The indexes of one kind: featureid, name, index and speed. */
    static String index(String type) throws Exception {
        StringBuilder xml = new StringBuilder("<features indextype=\"" + type + "\">");
        for (String line : StandInServer.data("its_index.txt").split("\n")) {
            String[] f = line.split("\t");
            if (f.length == 5 && f[0].equals(type)) {
                xml.append("<feature featureid=\"").append(f[1]).append("\" name=\"").append(f[2])
                        .append("\" index=\"").append(f[3]).append("\" speed=\"").append(f[4]).append("\"/>");
            }
        }
        return xml.append("</features>").toString();
    }
}
