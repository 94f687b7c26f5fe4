// Part of the stand-in server: the settings screens' rating (kept in memory), frequently asked
// questions and latest app version, from stubs/server/data/problems.json and version.json.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingEndpoints {
    /** The ratings received. */
    public static final List<JSONObject> ratings = new CopyOnWriteArrayList<JSONObject>();

    static void register(StandInServer server) {
        server.on(9001, "/commonSetting/saveEvaluation.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) {
                float stars = Float.parseFloat(r.get("statLevel"));
                if (stars < 0 || stars > 5 || r.get("option") == null || r.get("option").isEmpty()) {
                    return StandInServer.Reply.text("1");
                }
                ratings.add(new JSONObject(new java.util.HashMap<String, Object>(r.params)));
                return StandInServer.Reply.text("0");
            }
        });
        server.on(9001, "/commonSetting/getProblemList.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(StandInServer.data("problems.json"));
            }
        });
        server.on(9001, "/commonSetting/getAndroidAppVersionOnNew.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return StandInServer.Reply.text(StandInServer.data("version.json"));
            }
        });
    }
}
