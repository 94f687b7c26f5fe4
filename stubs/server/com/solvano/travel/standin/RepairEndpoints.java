// Part of the stand-in server: car repair (port 9001). Enterprises come from the accounts' data
// (enterprises.json), with their distance from the caller and their mean grade; promotions from
// sales.json; orders, evaluations and the Q&A posts from repair.json. What owners and enterprises
// do is kept in memory: an owner's appointment reaches its enterprise, which accepts or cancels
// it; a quick-repair order is open to every enterprise, which quotes; the owner picks one quote.
// Lists come back as ReturnInfo pages; saving and deleting a promotion answer a bare number, 0 for
// done, as their callers parse it.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepairEndpoints {
    private static JSONArray sales;

    private static synchronized JSONArray sales() throws Exception {
        if (sales == null) {
            sales = JSON.parseArray(StandInServer.data("sales.json"));
            for (Object o : sales) {
                JSONObject sale = (JSONObject) o;
                sale.put("createTime", new SimpleDateFormat("yyyy-MM-dd").parse(sale.getString("createTime")).getTime());
            }
        }
        return sales;
    }

    private static JSONObject repair;

    /** orders, evaluations and posts, their times made instants once */
    private static synchronized JSONObject repair() throws Exception {
        if (repair == null) {
            repair = JSON.parseObject(StandInServer.data("repair.json"));
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (String list : new String[] { "orders", "evaluations", "posts" }) {
                for (Object o : repair.getJSONArray(list)) {
                    JSONObject row = (JSONObject) o;
                    for (String key : new String[] { "reservationsDate", "createTime", "publishTime" }) {
                        if (row.get(key) instanceof String) row.put(key, time.parse(row.getString(key)).getTime());
                    }
                    for (Object c : row.containsKey("comments") ? row.getJSONArray("comments") : new JSONArray()) {
                        ((JSONObject) c).put("evalTime", time.parse(((JSONObject) c).getString("evalTime")).getTime());
                    }
                    if (!row.containsKey("quotes") && list.equals("orders")) row.put("quotes", new JSONObject());
                }
            }
        }
        return repair;
    }

    private static JSONObject find(String list, String key, String value) throws Exception {
        for (Object o : repair().getJSONArray(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static StandInServer.Reply result(boolean success, String info, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("success", success);
        reply.put("info", info);
        reply.put("data", data);
        return StandInServer.Reply.text(reply.toJSONString());
    }

    /** An enterprise as the app reads it: its mean grade (-1 without any), latest sale and evaluation. */
    private static JSONObject enterprise(JSONObject e, StandInServer.Request r) throws Exception {
        JSONObject copy = e.clone();
        int sum = 0, count = 0;
        JSONObject latest = null;
        for (Object o : repair().getJSONArray("evaluations")) {
            JSONObject v = (JSONObject) o;
            if (!v.getString("reId").equals(e.getString("reId"))) continue;
            sum += v.getIntValue("evalGrade");
            count++;
            latest = v;
        }
        if (count > 0) copy.put("evaluate", Math.round((float) sum / count));
        copy.put("evaluateCount", count);
        copy.put("newEvaluate", latest);
        for (Object o : sales()) {
            if (((JSONObject) o).getString("reId").equals(e.getString("reId"))) copy.put("sale", o);
        }
        if (r.get("lon") != null && r.get("lat") != null) {
            copy.put("distance", (int) Math.round(MapSearchEndpoints.metres(Double.parseDouble(r.get("lon")), Double.parseDouble(r.get("lat")),
                    e.getDoubleValue("reLon"), e.getDoubleValue("reLat"))));
        }
        return copy;
    }

    /** The enterprises that carry a brand (by id, or a name containing the text), nearest first or best first. */
    private static List<JSONObject> enterprises(StandInServer.Request r, String brandId, String brandName, int sort) throws Exception {
        AccountEndpoints.load();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : AccountEndpoints.enterprises) {
            JSONObject e = (JSONObject) o;
            boolean brand = brandId == null && (brandName == null || brandName.isEmpty());
            for (Object c : e.getJSONArray("enterpriseCarList")) {
                JSONObject car = (JSONObject) c;
                brand |= car.getString("vehBarndId").equals(brandId) || brandName != null && !brandName.isEmpty() && car.getString("vehBarndName").contains(brandName);
            }
            String name = r.get("enterpriseName");
            if (brand && (name == null || e.getString("reName").contains(name))) rows.add(enterprise(e, r));
        }
        final int by = sort;
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return by == 2 ? b.getIntValue("evaluate") - a.getIntValue("evaluate") : a.getIntValue("distance") - b.getIntValue("distance");
            }
        });
        return rows;
    }

    /** A list row of an order: its title (enterprise or brand and plate, and the time) and read marks. */
    private static JSONObject row(JSONObject order) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONObject row = new JSONObject();
        row.put("dataId", order.getString("orId"));
        String brand = order.getString("vehBrandName");
        row.put("dataTitle", (order.getIntValue("orType") == 1 ? order.getString("reName") : "快修")
                + (brand == null || brand.isEmpty() ? "" : " " + brand) + " " + order.getString("numPlate"));
        row.put("firstTime", day.format(new Date(order.getLongValue(order.getIntValue("orType") == 1 ? "reservationsDate" : "createTime"))));
        row.put("isUserReaded", 1);
        row.put("isEpReaded", 0);
        return row;
    }

    /**
     * Whether an order is in the list of a type and state: an owner's own, or for an enterprise
     * (reId) the appointments made with it, the open quick orders it has not quoted for (4), those
     * it quoted for (5), won (6) and lost (7).
     */
    private static boolean listed(JSONObject order, String userId, String reId, int type, int state) {
        int s = order.getIntValue("orState");
        if (order.getIntValue("orType") != type) return false;
        boolean quoted = reId != null && order.getJSONObject("quotes").containsKey(reId);
        return reId == null ? order.getString("userId").equals(userId) && s == state
                : type == 1 ? reId.equals(order.getString("reId")) && s == state
                : state == 4 ? (s == 4 || s == 5) && !quoted
                : state == 5 ? (s == 4 || s == 5) && quoted
                : state == 6 ? s == 6 && reId.equals(order.getString("reId"))
                : quoted && (s == 7 || s == 6 && !reId.equals(order.getString("reId")));
    }

    /** How many orders are in the lists of a type and the states. */
    private static long count(String userId, String reId, int type, int... states) throws Exception {
        long n = 0;
        for (Object o : repair().getJSONArray("orders")) {
            for (int state : states) {
                if (listed((JSONObject) o, userId, reId, type, state)) n++;
            }
        }
        return n;
    }

    static void register(StandInServer server) {
        // the counts behind the badges of an owner (userId) or an enterprise (reId): pending
        // appointments and quick-repair orders, their sum for the main menu, and the lists by state
        server.on(9001, "/carRepair/getBacklogNumAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    String userId = r.get("userId"), reId = userId == null ? r.get("reId") : null;
                    JSONObject counts = new JSONObject();
                    if (reId == null) {
                        counts.put("userRepairAppoint", count(userId, null, 1, 1));
                        counts.put("userQuickRepair", count(userId, null, 2, 4, 5));
                        counts.put("userAutoRepair", counts.getLongValue("userRepairAppoint") + counts.getLongValue("userQuickRepair"));
                        counts.put("userState2", count(userId, null, 1, 2));
                        counts.put("userState3", count(userId, null, 1, 3));
                        counts.put("userState5", count(userId, null, 2, 5));
                        counts.put("userState7", count(userId, null, 2, 7));
                    } else {
                        counts.put("reState1", count(null, reId, 1, 1));
                        counts.put("reState3", count(null, reId, 1, 3));
                        counts.put("reState4", count(null, reId, 2, 4));
                        counts.put("reState6", count(null, reId, 2, 6));
                        counts.put("reState7", count(null, reId, 2, 7));
                        counts.put("reRepairAppoint", counts.getLongValue("reState1"));
                        counts.put("reQuickRepair", counts.getLongValue("reState4"));
                        counts.put("reRepairManage", counts.getLongValue("reState1") + counts.getLongValue("reState4"));
                    }
                    return result(userId != null || reId != null, "", counts);
                }
            }
        });
        // an enterprise's promotions (rId), newest first
        server.on(9001, "/carRepair/getEnterpriseSaleListAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                synchronized (RepairEndpoints.class) {
                    for (Object o : sales()) {
                        if (((JSONObject) o).getString("reId").equals(r.get("rId"))) rows.add(0, (JSONObject) o);
                    }
                }
                return StandInServer.Reply.text(StandInServer.paged(rows, r.get("page")));
            }
        });
        // a new promotion, or the one with saleId changed
        server.on(9001, "/front/saveTSaleAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject sale = null;
                    for (Object o : sales()) {
                        if (((JSONObject) o).getString("saleId").equals(r.get("saleId"))) sale = (JSONObject) o;
                    }
                    if (sale == null) {
                        sale = new JSONObject();
                        sale.put("saleId", "s" + System.nanoTime());
                        sale.put("createTime", new Date().getTime());
                        sales().add(sale);
                    }
                    sale.put("reId", r.get("reId"));
                    sale.put("saleTitle", r.get("saleTitle"));
                    sale.put("saleContent", r.get("saleContent"));
                }
                return StandInServer.Reply.text("0");
            }
        });
        server.on(9001, "/carRepair/deleteTSaleAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    for (Object o : sales()) {
                        if (((JSONObject) o).getString("saleId").equals(r.get("sId"))) {
                            sales().remove(o);
                            return StandInServer.Reply.text("0");
                        }
                    }
                }
                return StandInServer.Reply.text("1");
            }
        });
        server.on(9001, "/carRepair/getRepairEnterpriseOnPageAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    // this list is read as the page info "fpi"
                    return StandInServer.Reply.text(StandInServer.paged(enterprises(r, r.get("vehbarnd"), null, 1), r.get("page")).replace("\"fsFpi\"", "\"fpi\""));
                }
            }
        });
        // the finder's list: a brand's name, an enterprise's name, within rangeFlag km, by distance (1) or grade (2)
        server.on(9001, "/carRepair/getRepairEnterpriseOnListMapAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    List<JSONObject> rows = enterprises(r, null, r.get("vehbarnd"), Integer.parseInt(r.get("orderSort")));
                    for (int i = rows.size() - 1; i >= 0 && r.get("rangeFlag") != null; i--) {
                        if (rows.get(i).getIntValue("distance") > Integer.parseInt(r.get("rangeFlag")) * 1000) rows.remove(i);
                    }
                    return StandInServer.Reply.text(StandInServer.paged(rows, r.get("page")));
                }
            }
        });
        // the enterprises of the map, or those that quoted for orderId (with their quote), by grade (0) or distance (1)
        server.on(9001, "/carRepair/getRepairOrderEnterpriseOnPageAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    List<JSONObject> rows = enterprises(r, null, null, "0".equals(r.get("orderSort")) ? 2 : 1);
                    JSONObject order = find("orders", "orId", r.get("orderId"));
                    if (order != null) {
                        JSONObject quotes = order.getJSONObject("quotes");
                        for (int i = rows.size() - 1; i >= 0; i--) {
                            if (!quotes.containsKey(rows.get(i).getString("reId"))) rows.remove(i);
                            else rows.get(i).put("offer", quotes.getString(rows.get(i).getString("reId")));
                        }
                    }
                    return StandInServer.Reply.text(StandInServer.paged(rows, r.get("page")));
                }
            }
        });
        server.on(9001, "/carRepair/getRepairEnterpriseOnSingleAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    AccountEndpoints.load();
                    JSONObject e = AccountEndpoints.enterprise(r.get("rId"));
                    if (e == null) return result(false, "企业不存在", null);
                    JSONObject copy = enterprise(e, r);
                    JSONObject order = find("orders", "orId", r.get("orderId"));
                    if (order != null) copy.put("offer", order.getJSONObject("quotes").getString(e.getString("reId")));
                    return result(true, "", copy);
                }
            }
        });
        // how many evaluated an enterprise, and the latest evaluation
        server.on(9001, "/carRepair/getRepairEnterpriseEvalAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject e = enterprise(new JSONObject(Collections.<String, Object>singletonMap("reId", r.get("rId"))), new StandInServer.Request());
                    JSONObject reply = new JSONObject();
                    reply.put("success", true);
                    reply.put("evalCount", e.getIntValue("evaluateCount"));
                    reply.put("evaluate", e.get("newEvaluate"));
                    return StandInServer.Reply.text(reply.toJSONString());
                }
            }
        });
        server.on(9001, "/carRepair/getRepairEnterpriseEvaluateListAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    List<JSONObject> rows = new ArrayList<JSONObject>();
                    for (Object o : repair().getJSONArray("evaluations")) {
                        if (((JSONObject) o).getString("reId").equals(r.get("reId"))) rows.add(0, (JSONObject) o);
                    }
                    return StandInServer.Reply.text(StandInServer.paged(rows, r.get("page")));
                }
            }
        });
        // an owner's grade (out of five stars) and comment
        server.on(9001, "/carRepair/saveEvelAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    AccountEndpoints.load();
                    JSONObject u = AccountEndpoints.user("userId", r.get("userId"));
                    JSONObject v = new JSONObject();
                    v.put("evaluateId", "v" + System.nanoTime());
                    v.put("reId", r.get("rId"));
                    v.put("userId", r.get("userId"));
                    v.put("userAccount", u == null ? "" : u.getString("userAccount"));
                    v.put("evalGrade", Math.round(Float.parseFloat(r.get("grade"))));
                    v.put("evalComment", r.get("comment"));
                    v.put("createTime", new Date().getTime());
                    repair().getJSONArray("evaluations").add(v);
                    return result(true, "评价成功", null);
                }
            }
        });
        // an appointment with an enterprise (rId), or a quick-repair order (orType 2) open to all
        server.on(9001, "/carRepair/saveRepairEnterpriseOrderAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject order = new JSONObject();
                    boolean quick = "2".equals(r.get("orType"));
                    long now = new Date().getTime();
                    order.put("orId", "o" + System.nanoTime());
                    order.put("orType", quick ? 2 : 1);
                    order.put("orState", quick ? 4 : 1);
                    order.put("userId", r.get("userId"));
                    order.put("userName", r.get("personName"));
                    order.put("userTelphone", r.get("tel"));
                    order.put("vehBrandId", r.get("brandId"));
                    order.put("vehBrandName", r.get("brandName"));
                    order.put("numPlate", r.get("plateNum"));
                    if (r.get("millages") != null && !r.get("millages").isEmpty()) order.put("roadHaul", Double.parseDouble(r.get("millages")));
                    order.put("reId", r.get("rId"));
                    order.put("reName", r.get("rName"));
                    order.put("reservationsDate", r.get("appointmentDate") == null ? now
                            : new SimpleDateFormat("yyyy-M-d H:m").parse(r.get("appointmentDate")).getTime());
                    order.put("reservationsServer", r.get("carServer"));
                    order.put("supplementDescribe", r.get("appointMentDesc"));
                    order.put("createTime", now);
                    order.put("quotes", new JSONObject());
                    repair().getJSONArray("orders").add(order);
                    return result(true, "提交成功", null);
                }
            }
        });
        // the orders of a type and state (listed), of an owner or of an enterprise (its user)
        server.on(9001, "/carRepair/getRepairAppointAboutListAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    AccountEndpoints.load();
                    JSONObject u = AccountEndpoints.user("userId", r.get("userId"));
                    String reId = u == null ? null : u.getString("reId");
                    int type = Integer.parseInt(r.get("orType")), state = Integer.parseInt(r.get("orState"));
                    List<JSONObject> rows = new ArrayList<JSONObject>();
                    for (Object o : repair().getJSONArray("orders")) {
                        if (listed((JSONObject) o, r.get("userId"), reId, type, state)) rows.add(0, row((JSONObject) o));
                    }
                    return StandInServer.Reply.text(StandInServer.paged(rows, r.get("page")));
                }
            }
        });
        // an order, with the quote of the enterprise rId when it asks
        server.on(9001, "/carRepair/findOrderDetailAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject order = find("orders", "orId", r.get("orderId"));
                    if (order == null) return result(false, "订单不存在", null);
                    JSONObject copy = order.clone();
                    if (r.get("rId") != null) copy.put("offer", order.getJSONObject("quotes").getString(r.get("rId")));
                    return result(true, "", copy);
                }
            }
        });
        // a state change: accepted (2) or cancelled (3, with cancDesc) by the enterprise, a quote (5),
        // the quote an owner picks (6, reId), a quick order cancelled (7)
        server.on(9001, "/carRepair/cancOrderAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject order = find("orders", "orId", r.get("orderId"));
                    if (order == null) return result(false, "订单不存在", null);
                    int state = Integer.parseInt(r.get("orderState"));
                    if (state == 5) {
                        order.getJSONObject("quotes").put(r.get("acceptReId"), r.get("quoteContent"));
                    } else if (state == 6) {
                        order.put("reId", r.get("reId"));
                        order.put("reName", r.get("reName"));
                    }
                    if (state == 2) order.put("reAcceptTime", new Date().getTime());
                    if (state == 3) {
                        order.put("reCancelTime", new Date().getTime());
                        order.put("reCancelContent", r.get("cancDesc"));
                    }
                    order.put("orState", state);
                    return result(true, "操作成功", null);
                }
            }
        });
        // the posts of the Q&A platform, each post's number of comments in dataMap
        server.on(9001, "/carRepair/getInteractivePlatformDataAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    List<JSONObject> rows = new ArrayList<JSONObject>();
                    Map<String, Object> counts = new LinkedHashMap<String, Object>();
                    for (Object o : repair().getJSONArray("posts")) {
                        JSONObject post = (JSONObject) o;
                        rows.add(0, post);
                        counts.put(post.getString("ipId"), post.getJSONArray("comments").size());
                    }
                    JSONObject reply = JSON.parseObject(StandInServer.paged(rows, r.get("page")));
                    reply.put("dataMap", counts);
                    return StandInServer.Reply.text(reply.toJSONString());
                }
            }
        });
        // a post (category 2), or a page of its comments (4)
        server.on(9001, "/carRepair/getInteractivePlatformByIdAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject post = find("posts", "ipId", r.get("ipId"));
                    if (post == null) return result(false, "帖子不存在", null);
                    if ("4".equals(r.get("category"))) {
                        List<JSONObject> rows = new ArrayList<JSONObject>();
                        for (Object c : post.getJSONArray("comments")) rows.add(0, (JSONObject) c);
                        return StandInServer.Reply.text(StandInServer.paged(rows, r.get("page")));
                    }
                    return result(true, "", post);
                }
            }
        });
        server.on(9001, "/carRepair/saveDataToInteractivePlatformAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject post = new JSONObject();
                    post.put("ipId", "p" + System.nanoTime());
                    post.put("ipTitle", r.get("title"));
                    post.put("publishContent", r.get("content"));
                    post.put("publishPersonName", r.get("userName"));
                    post.put("publishTime", new Date().getTime());
                    post.put("comments", new JSONArray());
                    repair().getJSONArray("posts").add(post);
                    return result(true, "发布成功", null);
                }
            }
        });
        server.on(9001, "/carRepair/saveCommentToInteractivePlatformAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (RepairEndpoints.class) {
                    JSONObject post = find("posts", "ipId", r.get("ipId"));
                    if (post == null) return result(false, "帖子不存在", null);
                    JSONObject comment = new JSONObject();
                    comment.put("evalId", "c" + System.nanoTime());
                    comment.put("ipId", r.get("ipId"));
                    comment.put("evalContent", r.get("pubcomment"));
                    comment.put("evalPersonId", r.get("comment_userId"));
                    comment.put("evalPersonName", r.get("comment_userName"));
                    comment.put("evalTime", new Date().getTime());
                    post.getJSONArray("comments").add(comment);
                    return result(true, "评论成功", null);
                }
            }
        });
    }
}
