// Part of the stand-in server: the web API methods of the ticket centre and the member centre
// (handed on by the web API of AccountEndpoints): the cities and counties of a province or city,
// stations, schedules with their seats, locking seats and committing the order, frequent
// contacts, feedback, ticket orders and their detail, the member's surname and sex, and the taxi
// call history. Data start from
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

    static synchronized JSONObject data() throws Exception {
        if (data == null) data = JSON.parseObject(StandInServer.data("tickets.json"), com.alibaba.fastjson.parser.Feature.OrderedField);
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

    private static JSONObject zone(String name, String type) {
        JSONObject z = new JSONObject();
        z.put("Name", name);
        z.put("Type", type);
        return z;
    }

    /** The city whose counties hold the county, or the name itself. */
    private static String cityOf(String county) throws Exception {
        JSONObject zones = data().getJSONObject("zones");
        for (String province : zones.keySet()) {
            for (String city : zones.getJSONObject(province).keySet()) {
                if (zones.getJSONObject(province).getJSONArray(city).contains(county)) return city;
            }
        }
        return county;
    }

    static JSONObject post(StandInServer.Request r) throws Exception {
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
                        JSONObject order = (JSONObject) o;
                        if (!order.getString("TransID").equalsIgnoreCase(post(r).getString("TransID"))) continue;
                        // one row a ticket, each with one ticket's fare
                        int count = Math.max(1, order.getIntValue("TicketCount"));
                        for (int i = 0; i < count; i++) {
                            JSONObject ticket = order.clone();
                            ticket.put("Fare", String.valueOf(order.getFloatValue("Fare") / count));
                            found.add(ticket);
                        }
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
        // the cities of a province (Type 市) or the counties of a city (Type 县)
        StandInServer.webMethods.put("ns-TKGetCommonZone", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject q = post(r), zones = data().getJSONObject("zones");
                    JSONArray found = new JSONArray();
                    for (String province : zones.keySet()) {
                        JSONObject cities = zones.getJSONObject(province);
                        for (String city : cities.keySet()) {
                            if ("市".equals(q.getString("Type")) && province.equals(q.getString("Name"))) found.add(zone(city, "市"));
                            for (Object county : cities.getJSONArray(city)) {
                                if ("县".equals(q.getString("Type")) && city.equals(q.getString("Name"))) found.add(zone((String) county, "县"));
                            }
                        }
                    }
                    return AccountEndpoints.webapi(!found.isEmpty(), found.isEmpty() ? "没有数据" : "", found);
                }
            }
        });
        StandInServer.webMethods.put("ns-TKgetStationBase", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    String name = post(r).getString("StationName");
                    JSONArray found = new JSONArray();
                    for (Object o : data().getJSONArray("stations")) {
                        if (name == null || ((JSONObject) o).getString("StationName").contains(name)) found.add(o);
                    }
                    return AccountEndpoints.webapi(!found.isEmpty(), found.isEmpty() ? "没有找到车站" : "", found);
                }
            }
        });
        // the schedules from a city to a city (or its county) on a day, each with the seats left
        StandInServer.webMethods.put("TKSchQueryStationFromCenter", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject q = post(r);
                    JSONArray found = new JSONArray();
                    for (Object o : data().getJSONArray("schedules")) {
                        JSONObject sch = (JSONObject) o;
                        if (!q.getString("fromcity").contains(sch.getString("from"))) continue;
                        if (!sch.getString("toCity").equals(q.getString("tocity")) && !cityOf(q.getString("tocity")).equals(sch.getString("toCity"))) continue;
                        JSONObject row = sch.clone();
                        row.put("ToCity", q.getString("tocity"));
                        row.put("SchDate", q.getString("schdate"));
                        found.add(row);
                    }
                    return AccountEndpoints.webapi(true, found.isEmpty() ? "没有班次" : "", found);
                }
            }
        });
        // seats held for an order of the signer, which is its order from then on, unpaid: a
        // transaction and an order number, and one ticket's fare (the order keeps the total)
        StandInServer.webMethods.put("TKLock", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    if (m == null) return AccountEndpoints.webapi(false, "签名错误", null);
                    JSONObject q = post(r), sch = null;
                    for (Object o : data().getJSONArray("schedules")) {
                        if (((JSONObject) o).getString("SystemSchCode").equals(q.getString("SchCode"))) sch = (JSONObject) o;
                    }
                    JSONObject ticket = JSON.parseArray(q.getString("PsgTicketInfoList")).getJSONObject(0);
                    int count = ticket.getIntValue("TicketCount");
                    if (sch == null || count < 1 || count > sch.getIntValue("RemainingTicketCount")) {
                        JSONObject reply = new JSONObject();
                        reply.put("Status", "0");
                        reply.put("Message", "余票不足");
                        reply.put("ErrorCode", "1001");
                        return StandInServer.Reply.text(java.net.URLEncoder.encode(reply.toJSONString(), "UTF-8"));
                    }
                    sch.put("RemainingTicketCount", String.valueOf(sch.getIntValue("RemainingTicketCount") - count));
                    JSONObject order = new JSONObject();
                    long now = System.currentTimeMillis();
                    order.put("user_id", m.getIntValue("user_id"));
                    order.put("TransID", "T" + now);
                    order.put("OrderNo", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now)));
                    order.put("SchDate", q.getString("SchDate"));
                    order.put("SchTime", sch.getString("SchTime"));
                    order.put("FromProvince", q.getString("FromProvince"));
                    order.put("FromCityCounty", q.getString("FromCityCounty"));
                    order.put("ToProvince", q.getString("ToProvince"));
                    order.put("ToCityCounty", q.getString("ToCityCounty"));
                    order.put("StartStationName", sch.getString("StartStationName"));
                    order.put("EndStationName", sch.getString("EndStationName"));
                    order.put("DstNodeName", sch.getString("DstNodeName"));
                    order.put("VehicleLevel", sch.getString("VehicleLevel"));
                    order.put("Mileage", sch.getString("Mileage"));
                    order.put("Fare", String.valueOf(sch.getFloatValue("FullFare") * count));
                    order.put("TicketCount", String.valueOf(count));
                    order.put("Status", "0");
                    order.put("PayPlatformConfirmPay", false);
                    order.put("CreateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now)));
                    order.put("TicketingDateTime", order.getString("OrderNo"));
                    order.put("UserName", q.getString("CustName"));
                    order.put("PassengerTel", q.getString("CustTel"));
                    order.put("CerNo", q.getString("CustCerNo"));
                    data().getJSONArray("locks").add(order);
                    data().getJSONArray("orders").add(order);
                    JSONObject held = order.clone();
                    held.put("Fare", sch.getString("FullFare"));
                    JSONArray reply = new JSONArray();
                    reply.add(held);
                    return AccountEndpoints.webapi(true, "", reply);
                }
            }
        });
        // a held order of the signer is committed: no longer held, still one of its orders, unpaid
        StandInServer.webMethods.put("TKCommit", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TicketEndpoints.class) {
                    JSONObject m = signer(r);
                    if (m == null) return AccountEndpoints.webapi(false, "签名错误", null);
                    for (Object o : mine("locks", m)) {
                        JSONObject order = (JSONObject) o;
                        if (order.getString("TransID").equalsIgnoreCase(post(r).getString("TransID"))) {
                            data().getJSONArray("locks").remove(order);
                            JSONArray reply = new JSONArray();
                            reply.add(order);
                            return AccountEndpoints.webapi(true, "", reply);
                        }
                    }
                    return AccountEndpoints.webapi(false, "订单不存在", null);
                }
            }
        });
    }
}
