/*
 * Defines the callbacks a search client receives, one per query kind, each delivering its result
 * together with an integer error code. It also holds shared constants for request options and city
 * codes.
 */
package net.elbedor.service.st;

import java.util.List;

import net.elbedor.service.MapSearchListener;

/**
 * <p>
 * <strong>MapSearchListenerST</strong>
 * </p>
 * 
 */
public interface MapSearchListenerST extends MapSearchListener {
	/**
	 * Interface fields are implicitly public static final. The TYPE1 and TYPE2 groups both use 0
	 * for their default, so a value only has meaning together with its group.
	 */
	int TS_TYPE1_DEFAULT = 0;
	int TS_TYPE1_TIME_FIRST = 1;
	int TS_TYPE1_TRANSFER_FIRST = 2;
	int TS_TYPE1_WALK_FIRST = 3;

	int TS_TYPE2_DEFAULT = 0;
	int TS_TYPE2_SUBWAY_FIRST = 1;
	int TS_TYPE2_BUS_FIRST = 2;
	int TS_TYPE2_BUS_ONLY = 3;
	
	String CITY_CODE_BEIJING = "110000";
	String CITY_CODE_GUANGZHOU = "440600";
	String CITY_CODE_SHENZHEN = "440300";
	
	int ROUT_PLAN_RP_MODE_SHORTEST = 1;
	int ROUT_PLAN_RP_MODE_FASTEST = 2;
	int ROUT_PLAN_RP_MODE_FREE = 3;
	int ROUT_PLAN_RP_MODE_DYNAMIC_FASTEST = 4;
	int ROUT_PLAN_RP_MODE_DYNAMIC_FREE = 5;
	
	int ROUTE_PLAN_GET_MODE_BASIC = 1;
	int ROUTE_PLAN_GET_MODE_BASIC_SHAPE = 2;
	int ROUTE_PLAN_GET_MODE_BASIC_RG = 3;
	int ROUTE_PLAN_GET_MODE_BASIC_SHAPE_RG = 4;
	int ROUTE_PLAN_GET_MODE_BASIC_DESCRIPTION = 5;
	int ROUTE_PLAN_GET_MODE_BASIC_RG_DESCRIPTION = 6;
	int ROUTE_PLAN_GET_MODE_BASIC_SHAPE_DESCRIPTION = 7;
	int ROUTE_PLAN_GET_MODE_BASIC_SHAPE_RG_DESCRIPTION = 8;

	/**
	 * This callback and onRoute take a single object; every other callback takes a list.
	 */
	void onBusLineSearch(BusLine busLine, int errCode);
	
	void onBusLineFuzzySearch(List<BusLineBrief> busLineBriefs, int errCode);

	void onBusStopSearch(List<BusStopSearchResult> busStopSearchResults, int errCode);

	void onBusStopFuzzySearch(List<BusStopFuzzySearchResult> busStopFuzzySearchResults, int errCode);

	void onPoiSearchNearBy(List<POI> pois, int errCode);
	
	void onPoiSearchByKeywords(List<POI> pois, int errCode);
	
	void onMecPoiSearchByKeywords(List<POI> pois, int errCode);
	
	void onMecPoiSearchNearBy(List<POI> pois, int errCode);
	
	void onLonlatTransitSearch(List<TransitSearchResult> transitSearchResults, int errCode);
	
	void onRoute(RouteResult routeResult, int errCode);
}
