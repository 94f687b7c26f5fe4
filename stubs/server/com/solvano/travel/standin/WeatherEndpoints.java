// Part of the stand-in server: the weather forecast and the life indices of a city (佛山市 when the
// request names none), from stubs/server/data/weather.json; the forecast's days count from today.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

public class WeatherEndpoints {
    static void register(StandInServer server) {
        server.on(9001, "/front/android/weatherLifeInfo2APP.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                String city = r.get("city") != null ? r.get("city") : "佛山市";
                JSONObject data = JSON.parseObject(StandInServer.data("weather.json")).getJSONObject(city);
                if (data == null) return StandInServer.Reply.text("[]");
                if ("life".equals(r.get("bizeType"))) return StandInServer.Reply.text(data.getJSONArray("life").toJSONString());
                JSONArray days = new JSONArray();
                for (Object o : data.getJSONArray("forecast")) {
                    JSONObject f = (JSONObject) o;
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DATE, f.getIntValue("day"));
                    JSONObject day = new JSONObject();
                    day.put("pubDate", String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
                    day.put("weather", f.getString("weather"));
                    day.put("wind", f.getString("wind"));
                    day.put("winds", f.getString("winds"));
                    day.put("maxTem", f.getString("maxTem"));
                    day.put("minTem", f.getString("minTem"));
                    day.put("imagePath", "/front/images/weather/a" + f.getIntValue("image") + ".png");
                    days.add(day);
                }
                return StandInServer.Reply.text(days.toJSONString());
            }
        });
    }
}
