/*
 * Turns a JSON array string into a list of maps with title, content, smallAreaName and createTime,
 * each value converted to text.
 */
package com.torvaren.fscx.cxdt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxdtData {
	public static ArrayList<HashMap<String, String>> getHashMap(String str){
		ArrayList<HashMap<String, String>> myArrayList1 = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray jsonArr = new JSONArray(str);
			for(int i = 0;i < jsonArr.length();i++){

				JSONObject  obj = (JSONObject)jsonArr.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", obj.get("title")+"");
				map.put("content", obj.get("content")+"");
				map.put("smallAreaName", obj.get("smallAreaName")+"");
				// The time is cut to its first 10 characters; shorter values are kept as they are.
				String time = obj.get("createTime") + "";
				if (time.length() > 10) {
					time = time.substring(0, 10);
				}
				map.put("createTime", time);
				myArrayList1.add(map);
			}
		} catch (JSONException e) {
			// A parse error or a missing key ends parsing, and the maps built so far are returned.
			e.printStackTrace();
		}
		return myArrayList1;
	}
}
