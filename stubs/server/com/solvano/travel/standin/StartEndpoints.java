// Part of the stand-in server: the endpoints that the start and the main menu call.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartEndpoints {
    /** The statistics reports received: visittype, module id or subscribed section, one entry per report. */
    public static final List<String> reports = new CopyOnWriteArrayList<String>();

    static void register(StandInServer server) {
        server.on(9001, "/carRepair/getVehBrandAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONObject reply = new JSONObject();
                reply.put("success", "0".equals(r.get("androidOrIos")) || "1".equals(r.get("androidOrIos")));
                reply.put("vbList", JSON.parseArray(StandInServer.data("veh_brands.json")));
                return StandInServer.Reply.text(reply.toJSONString());
            }
        });
        server.on(9001, "/front/android/getServiceDate.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.text(String.valueOf(System.currentTimeMillis()));
            }
        });
        server.on(9001, "/carRepair/saveAppDownloadAnalysisAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) {
                reports.add("visittype=" + r.get("visittype"));
                return StandInServer.Reply.text("0");
            }
        });
        server.on(9001, "/carRepair/saveColumnFocusingAnalysisAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) {
                reports.add("module=" + r.get("visitmodenameId"));
                return StandInServer.Reply.text("0");
            }
        });
        server.on(9001, "/carRepair/saveTrafficFocusingAnalysisAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) {
                reports.add("section=" + r.get("visittypeId") + " " + r.get("visittypeName"));
                return StandInServer.Reply.text("0");
            }
        });
        server.on(9002, "/frontAdvertisementAction/getPicAddrAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                JSONArray ads = JSON.parseArray(StandInServer.data("ads.json"));
                int page = Integer.parseInt(r.get("page")), size = Integer.parseInt(r.get("size"));
                int from = Math.min(ads.size(), (page - 1) * size);
                return StandInServer.Reply.text(JSON.toJSONString(ads.subList(from, Math.min(ads.size(), from + size))));
            }
        });
        for (final String image : new String[] { "ad1.png", "ad2.png" }) {
            server.on(9002, "/ads/" + image, new StandInServer.Endpoint() {
                public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                    return StandInServer.Reply.of("image/png", Files.readAllBytes(new File(StandInServer.DATA, "ads/" + image).toPath()));
                }
            });
        }
    }
}
