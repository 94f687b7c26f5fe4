// Part of the stand-in server: the taxi and special-car methods of the web API (handed on by the
// web API of AccountEndpoints). Taxis and special cars start from stubs/server/data/taxis.json;
// the free ones within 5 km are "nearby". An order waits until it has been polled twice, then
// the nearest free car within 5 km answers it and stays busy (a taxi until the passenger
// confirms); a member has one call waiting at a time, bookings for later aside. Orders
// stay in memory and go into the member's taxi history of TicketEndpoints.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaxiEndpoints {
    private static final double NEARBY = 5000;
    private static JSONObject data;
    private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();

    private static JSONObject data() throws Exception {
        if (data == null) data = JSON.parseObject(StandInServer.data("taxis.json"));
        return data;
    }

    private static boolean busy(JSONObject car) {
        for (JSONObject o : orders.values()) {
            if (o.get("car") == car && o.getString("state").equals("accepted")) return true;
        }
        return false;
    }

    /** The free cars of a list within 5 km of the point, nearest first. */
    private static List<JSONObject> near(String list, double lat, double lon) throws Exception {
        final LatLng at = new LatLng(lat, lon);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : data().getJSONArray(list)) {
            JSONObject car = (JSONObject) o;
            if (!busy(car) && distance(car, at) <= NEARBY) found.add(car);
        }
        found.sort((a, b) -> Double.compare(distance(a, at), distance(b, at)));
        return found;
    }

    private static double distance(JSONObject car, LatLng at) {
        return DistanceUtil.getDistance(new LatLng(car.getDoubleValue("lat"), car.getDoubleValue("lon")), at);
    }

    /** A new order of the member, or the refusal when one is still open. */
    private static StandInServer.Reply create(String userId, String list, JSONObject order, String address, String destination) throws Exception {
        for (JSONObject o : orders.values()) {
            if (o.getString("user_id").equals(userId) && o.getString("state").equals("waiting") && !"1".equals(o.getString("delayed"))) {
                return AccountEndpoints.webapi(false, "您还有正在等待应答的叫车订单", null);
            }
        }
        String guid = UUID.randomUUID().toString();
        JSONObject history = new JSONObject();
        history.put("user_id", Integer.valueOf(userId));
        history.put("taxiTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        history.put("taxiAddress", address);
        history.put("taxiDestination", destination);
        history.put("taxiResult", "0");
        history.put("taxiType", list.equals("taxis") ? "0" : "1");
        TicketEndpoints.data().getJSONArray("taxiHistory").add(0, history);
        order.put("user_id", userId);
        order.put("list", list);
        order.put("state", "waiting");
        order.put("polls", 0);
        order.put("history", history);
        orders.put(guid, order);
        return AccountEndpoints.webapi(true, "叫车成功", guid);
    }

    /** The order after one more poll: the nearest free car answers it from the second poll on. */
    private static JSONObject poll(String guid) throws Exception {
        JSONObject o = orders.get(guid);
        if (o == null || !o.getString("state").equals("waiting")) return o;
        o.put("polls", o.getIntValue("polls") + 1);
        List<JSONObject> cars = near(o.getString("list"), o.getDoubleValue("lat"), o.getDoubleValue("lon"));
        if (o.getIntValue("polls") >= 2 && !cars.isEmpty()) {
            JSONObject car = cars.get(0), history = o.getJSONObject("history");
            o.put("car", car);
            o.put("state", "accepted");
            history.put("taxiResult", "1");
            history.put("taxiCard", car.getString("taxiCard"));
            history.put("taxiSim", car.containsKey("taxiSIM") ? car.getString("taxiSIM") : car.getString("taxiSim"));
        }
        return o;
    }

    private static StandInServer.Reply cancel(String guid, Object cancelled) throws Exception {
        JSONObject o = orders.get(guid);
        if (o == null) return AccountEndpoints.webapi(false, "订单不存在", null);
        if (!o.getString("state").equals("waiting")) return AccountEndpoints.webapi(false, "司机已应答，订单不能取消", null);
        o.put("state", "cancelled");
        return AccountEndpoints.webapi(true, "订单已取消", cancelled);
    }

    static void register() {
        // the free taxis near the point
        StandInServer.webMethods.put("ns-querydetailtaxistatus", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject q = TicketEndpoints.post(r);
                    return AccountEndpoints.webapi(true, "", near("taxis", q.getDoubleValue("lat"), q.getDoubleValue("lon")));
                }
            }
        });
        // the free special cars near the point: their guid and GPS position
        StandInServer.webMethods.put("ns-taxi.nearbyspecialcar", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject q = TicketEndpoints.post(r);
                    JSONArray cars = new JSONArray();
                    for (JSONObject car : near("specialCars", q.getDoubleValue("lat"), q.getDoubleValue("lon"))) {
                        JSONObject c = new JSONObject();
                        c.put("taxiGuid", car.getString("taxiGuid"));
                        c.put("lat", car.getDoubleValue("lat"));
                        c.put("lon", car.getDoubleValue("lon"));
                        cars.add(c);
                    }
                    return AccountEndpoints.webapi(true, "", cars);
                }
            }
        });
        StandInServer.webMethods.put("ns-taxi.detail", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    String guid = TicketEndpoints.post(r).getString("taxiguid");
                    for (Object o : data().getJSONArray("specialCars")) {
                        if (((JSONObject) o).getString("taxiGuid").equals(guid)) return AccountEndpoints.webapi(true, "", o);
                    }
                    return AccountEndpoints.webapi(false, "车辆不存在", null);
                }
            }
        });
        StandInServer.webMethods.put("ns-externaltaxirecord", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject q = TicketEndpoints.post(r);
                    return create(r.get("user_id"), "taxis", q, q.getString("taxiAddress"), "");
                }
            }
        });
        StandInServer.webMethods.put("ns-taxi.createorder", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject q = TicketEndpoints.post(r);
                    q.put("lat", q.getDoubleValue("slat"));
                    q.put("lon", q.getDoubleValue("slon"));
                    return create(r.get("user_id"), "specialCars", q, q.getString("taxiaddress"), q.getString("destination"));
                }
            }
        });
        // the taxi order's state: taxiResult "1" once a driver has answered
        StandInServer.webMethods.put("ns-querycallorderstatus", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject o = poll(TicketEndpoints.post(r).getString("Guid"));
                    if (o == null) return AccountEndpoints.webapi(false, "订单不存在", null);
                    JSONObject info = new JSONObject(), car = o.getJSONObject("car");
                    info.put("customerName", o.getString("customerName"));
                    info.put("taxiResult", car == null ? "0" : "1");
                    if (car != null) {
                        info.put("taxiCard", car.getString("taxiCard"));
                        info.put("taxiSim", car.getString("taxiSIM"));
                    }
                    return AccountEndpoints.webapi(true, "", info);
                }
            }
        });
        StandInServer.webMethods.put("ns-order.detail", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject o = poll(TicketEndpoints.post(r).getString("orderid"));
                    if (o == null) return AccountEndpoints.webapi(false, "订单不存在", null);
                    JSONObject info = new JSONObject(), car = o.getJSONObject("car");
                    info.put("taxiResult", car == null ? "0" : "1");
                    info.put("sLat", o.getDoubleValue("slat"));
                    info.put("sLon", o.getDoubleValue("slon"));
                    info.put("eLat", o.getDoubleValue("elat"));
                    info.put("eLon", o.getDoubleValue("elon"));
                    if (car != null) {
                        info.put("driverName", car.getString("driverName"));
                        info.put("taxiCard", car.getString("taxiCard"));
                        info.put("taxiSim", car.getString("taxiSim"));
                    }
                    return AccountEndpoints.webapi(true, "", info);
                }
            }
        });
        // the passenger confirms the answered taxi: Data "0"
        StandInServer.webMethods.put("ns-confirmtaxiorder", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    JSONObject o = orders.get(TicketEndpoints.post(r).getString("guid"));
                    if (o == null || !o.getString("state").equals("accepted")) return AccountEndpoints.webapi(false, "订单未被应答，不能确认", null);
                    o.put("state", "confirmed");
                    return AccountEndpoints.webapi(true, "", "0");
                }
            }
        });
        // a waiting order is cancelled: Data "0" for a taxi
        StandInServer.webMethods.put("ns-canceltaxiorder", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    return cancel(TicketEndpoints.post(r).getString("guid"), "0");
                }
            }
        });
        StandInServer.webMethods.put("ns-order.cancel", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                synchronized (TaxiEndpoints.class) {
                    return cancel(TicketEndpoints.post(r).getString("orderid"), null);
                }
            }
        });
    }
}
