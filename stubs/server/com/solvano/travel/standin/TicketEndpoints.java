// Part of the stand-in server: the web API methods of the ticket centre and the member centre
// (handed on by the web API of AccountEndpoints): frequent contacts, feedback, ticket orders and
// their detail, the member's surname and sex, and the taxi call history. Data start from
// stubs/server/data/tickets.json and stay in memory per member. A ticket call is signed: the MD5
// of its parameters as the app's RequestParams writes them, with the member's login token after
// its user_id; a call whose signature doesn't match is refused.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.net.URLDecoder;

public class TicketEndpoints {
    private static JSONObject data;

    private static synchronized JSONObject data() throws Exception {
        if (data == null) data = JSON.parseObject(StandInServer.data("tickets.json"));
        return data;
    }

    /** The member of user_id whose signature over the call's parameters matches, or null. */
    static JSONObject signer(StandInServer.Request r) throws Exception {
        AccountEndpoints.load();
        for (Object o : AccountEndpoints.members) {
            JSONObject m = (JSONObject) o;
            if (!m.getString("user_id").equals(r.get("user_id")) || m.getString("token") == null) continue;
            for (String method : new String[] { r.get("methodname"), r.get("methodname").toLowerCase() }) {
                for (String post : new String[] { r.get("postdata"), r.get("postdata") == null ? null : r.get("postdata").toLowerCase() }) {
                    RequestParams p = new RequestParams();
                    p.add("appid", r.get("appid"));
                    p.add("methodname", method);
                    p.add("postdata", post);
                    p.add("user_id", r.get("user_id") + m.getString("token"));
                    if (AccountEndpoints.md5(p.toString()).equals(r.get("sign"))) return m;
                }
            }
        }
        return null;
    }

    private static JSONObject post(StandInServer.Request r) throws Exception {
        return r.get("postdata") == null ? new JSONObject() : JSON.parseObject(URLDecoder.decode(r.get("postdata"), "UTF-8"));
    }

    /** The rows of a list that belong to the member. */
    private static JSONArray mine(String list, JSONObject member) throws Exception {
        JSONArray rows = new JSONArray();
        for (Object o : data().getJSONArray(list)) {
            if (((JSONObject) o).getString("user_id").equals(member.getString("user_id"))) rows.add(o);
        }
        return rows;
    }

    static void register() {
        StandInServer.webMethods.put("TKGetAllContact", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    return m == null ? AccountEndpoints.webapi(false, "签名错误", null) : AccountEndpoints.webapi(true, "", mine("contacts", m));
                }
            }
        });
        StandInServer.webMethods.put("TKAddContact", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    if (m == null) return AccountEndpoints.webapi(false, "签名错误", null);
                    JSONObject c = post(r);
                    c.put("user_id", m.getIntValue("user_id"));
                    c.put("ContactId", String.valueOf(System.nanoTime()));
                    data().getJSONArray("contacts").add(c);
                    return AccountEndpoints.webapi(true, "添加成功", null);
                }
            }
        });
        StandInServer.webMethods.put("TKUpdateContact", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    if (m == null) return AccountEndpoints.webapi(false, "签名错误", null);
                    JSONObject changed = post(r);
                    for (Object o : mine("contacts", m)) {
                        JSONObject c = (JSONObject) o;
                        if (c.getString("ContactId").equals(changed.getString("ContactId"))) {
                            c.putAll(changed);
                            return AccountEndpoints.webapi(true, "修改成功", null);
                        }
                    }
                    return AccountEndpoints.webapi(false, "联系人不存在", null);
                }
            }
        });
        StandInServer.webMethods.put("TKAddFeedback", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    if (m == null) return AccountEndpoints.webapi(false, "签名错误", null);
                    JSONObject f = post(r);
                    f.put("user_id", m.getIntValue("user_id"));
                    if (!data().containsKey("feedbacks")) data().put("feedbacks", new JSONArray());
                    data().getJSONArray("feedbacks").add(f);
                    return AccountEndpoints.webapi(true, "感谢您的反馈", null);
                }
            }
        });
        StandInServer.webMethods.put("TKGetOrderList", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    return m == null ? AccountEndpoints.webapi(false, "签名错误", null) : AccountEndpoints.webapi(true, "", mine("orders", m));
                }
            }
        });
        StandInServer.webMethods.put("TKGetOrderDetail", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    if (m == null) return AccountEndpoints.webapi(false, "签名错误", null);
                    JSONArray found = new JSONArray();
                    for (Object o : mine("orders", m)) {
                        if (((JSONObject) o).getString("TransID").equalsIgnoreCase(post(r).getString("TransID"))) found.add(o);
                    }
                    return AccountEndpoints.webapi(!found.isEmpty(), found.isEmpty() ? "订单不存在" : "", found);
                }
            }
        });
        // the member's surname and sex (the member whose login key posts them)
        StandInServer.webMethods.put("ns-edituserinfo", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    AccountEndpoints.load();
                    JSONObject info = post(r);
                    for (Object o : AccountEndpoints.members) {
                        JSONObject m = (JSONObject) o;
                        if (m.getString("user_id").equals(r.get("user_id"))) {
                            m.put("last_name", info.getString("UserLastName"));
                            m.put("sex", info.getIntValue("Sex"));
                            return AccountEndpoints.webapi(true, "修改成功", null);
                        }
                    }
                    return AccountEndpoints.webapi(false, "用户不存在", null);
                }
            }
        });
        // the taxi calls of user_id, a page at a time
        StandInServer.webMethods.put("ns-querycallorderhistory", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject q = JSON.parseObject(r.get("postdata"));
                    JSONObject m = new JSONObject();
                    m.put("user_id", r.get("user_id"));
                    JSONArray rows = mine("taxiHistory", m);
                    int size = q.getIntValue("pagesize"), from = Math.max(0, q.getIntValue("pageIndex") - 1) * size;
                    return AccountEndpoints.webapi(true, "", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
                }
            }
        });
    }
}
