// Part of the stand-in server: the repair enterprises' promotions (port 9001), kept in memory per
// enterprise from stubs/server/data/sales.json. The list comes back as ReturnInfo pages; saving
// and deleting answer a bare number, 0 for done, as their callers parse it.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    static void register(StandInServer server) {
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
    }
}
