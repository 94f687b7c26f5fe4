/*
 * Parses URL-encoded JSON replies from two station queries into entity objects. Each method
 * decodes and logs the reply, then reads Data only when Status matches the success constant. An
 * array of station records becomes a list of BikeQueryResult, and a single object becomes one
 * BikeRule. Every field is read with optString, so missing keys become empty strings rather than
 * errors, and any exception makes the method return null.
 */
package com.solvano.travel.action.parse;

import com.solvano.travel.entity.BikeQueryResult;
import com.solvano.travel.entity.BikeRule;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToolUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParse {
	/**
	 * Returns null, not an empty list, when Status is absent or unsuccessful, when Data is missing
	 * or empty, or on any exception; for example, a Data value of [] leaves the list null.
	 */
	public ArrayList<BikeQueryResult> parseBikeQueryResult(String response) {
		ArrayList<BikeQueryResult> bikeQueryResultList = null;
		try {
			String json = URLDecoder.decode(response);
			MyLog.i("queryBike 返回: " + json);
			JSONObject root = new JSONObject(json);
			if (!ToolUtils.isEmpty(root.optString("Status"))) {
				if (root.optString("Status").equals(DataManagers.DEF_STATUS_SUCCESS)) {
					JSONArray array = root.optJSONArray("Data");
					if (array != null && array.length() > 0) {
						bikeQueryResultList = new ArrayList<BikeQueryResult>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							// Array entries that are not objects are skipped, so the list can be
							// shorter than the array.
							if (obj != null) {
								String StationID = obj.optString("StationID");
								String StationName = obj.optString("StationName");
								String StationAddress = obj.optString("StationAddress");
								String Longitude = obj.optString("Longitude");
								String Latitude = obj.optString("Latitude");
								String CommonCityID = obj.optString("CommonCityID");
								String CommonDistrictID = obj.optString("CommonDistrictID");
								String CommonDistrictName = obj.optString("CommonDistrictName");
								String Description = obj.optString("Description");
								String TotalPlaceCount = obj.optString("TotalPlaceCount");
								String BikeCountForLend = obj.optString("BikeCountForLend");
								String EmptyPlaceCount = obj.optString("EmptyPlaceCount");
								String OrderField = obj.optString("OrderField");
								String PageCount = obj.optString("PageCount");
								String RecordCount = obj.optString("RecordCount");
								String StationCode = obj.optString("StationCode");
								// The sixteen strings go to the constructor in this exact order,
								// which must match its parameter order because every parameter has
								// the String type.
								BikeQueryResult result = new BikeQueryResult(
										StationID,
										StationName,
										StationAddress,
										Longitude,
										Latitude,
										CommonCityID,
										CommonDistrictID,
										CommonDistrictName,
										Description,
										TotalPlaceCount,
										BikeCountForLend,
										EmptyPlaceCount,
										OrderField,
										PageCount,
										RecordCount,
										StationCode);
								if (result!=null) {
									bikeQueryResultList.add(result);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure partway through discards the records already collected, so callers get all
			// or nothing.
			bikeQueryResultList = null;
		}
		return bikeQueryResultList;
	}
	
	public BikeRule parseBikeRuleQueryResult(String response) {
		BikeRule bikeRule = null;
		try {
			String json = URLDecoder.decode(response);
			MyLog.i("queryBikeRule 返回: " + json);
			JSONObject root = new JSONObject(json);
			if (!ToolUtils.isEmpty(root.optString("Status"))) {
				if (root.optString("Status").equals(DataManagers.DEF_STATUS_SUCCESS)) {
					JSONObject obj = root.optJSONObject("Data");
					// If Data is missing or is not an object, the rule stays null.
					if (obj != null) {
						String RuleOfBikeRentingID = obj.optString("RuleOfBikeRentingID");
						String RuleTitle = obj.optString("RuleTitle");
						String Description = obj.optString("Description");
						bikeRule = new BikeRule(RuleOfBikeRentingID, RuleTitle, Description);
					}
				}
			}
		} catch (Exception e) {
			bikeRule = null;
		}
		return bikeRule;
	}
}
