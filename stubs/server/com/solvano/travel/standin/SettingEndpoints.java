// Part of the stand-in server: the settings screens' rating (kept in memory), frequently asked
// questions and latest app version, from stubs/server/data/problems.json and version.json; the
// same version for the ticket centre's More tab and DataManagers.updateApp (web API methods), the
// client information that DataManagers reports, and the pages that the member screens load from
// the web API host (/AppIntroduce/TicketingCenter/X.aspx), from stubs/server/data/pages/X.html.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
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
        // the member library's method answers Status "1" for success, the DataManagers ones "0"
        for (final String method : new String[] { "ns-getnewversionforcurrentversion", "ns-appupdate" }) {
            StandInServer.webMethods.put(method, new StandInServer.Endpoint() {
                public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                    JSONObject latest = JSON.parseObject(StandInServer.data("version.json")), version = new JSONObject();
                    String url = latest.getString("downloadUrl");
                    version.put("ClientSoftWareVerNo", latest.getString("versionName"));
                    version.put("ClientSoftWareName", url.substring(url.lastIndexOf('/') + 1));
                    version.put("UpdateInfo", latest.getString("updateInfo"));
                    version.put("FileName", url);
                    JSONObject reply = new JSONObject();
                    reply.put("Status", method.equals("ns-appupdate") ? "0" : "1");
                    reply.put("Message", "");
                    reply.put("Data", version);
                    return StandInServer.Reply.text(java.net.URLEncoder.encode(reply.toJSONString(), "UTF-8"));
                }
            });
        }
        // the client information that DataManagers.postClientInfo reports
        StandInServer.webMethods.put("ns-postclientinfo", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                StartEndpoints.reports.add("client=" + r.get("postdata"));
                return StandInServer.Reply.text(java.net.URLEncoder.encode("{\"Status\":\"0\",\"Message\":\"\"}", "UTF-8"));
            }
        });
        server.on(8081, "/AppIntroduce/TicketingCenter/*", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".aspx", ".html");
                File page = new File(StandInServer.DATA, "pages/" + name);
                if (!page.isFile()) return StandInServer.Reply.status(404);
                return StandInServer.Reply.of("text/html;charset=UTF-8", Files.readAllBytes(page.toPath()));
            }
        });
    }
}
