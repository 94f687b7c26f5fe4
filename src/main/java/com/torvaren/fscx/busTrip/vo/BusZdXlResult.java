/*
 * Pairs the two outcomes of a bus stop lookup in one value: a list of exact stop search results
 * and one fuzzy search result. Either field stays null until set, and nothing here fills or checks
 * them.
 */
package com.torvaren.fscx.busTrip.vo;

import java.util.List;

import net.elbedor.service.st.BusStopFuzzySearchResult;
import net.elbedor.service.st.BusStopSearchResult;

public class BusZdXlResult {

	private List<BusStopSearchResult> BusStopSearchResultList;
	private BusStopFuzzySearchResult busStopFuzzySearchResult;
	public List<BusStopSearchResult> getBusStopSearchResultList() {
		return BusStopSearchResultList;
	}
	public void setBusStopSearchResultList(List<BusStopSearchResult> busStopSearchResultList) {
		BusStopSearchResultList = busStopSearchResultList;
	}
	public BusStopFuzzySearchResult getBusStopFuzzySearchResult() {
		return busStopFuzzySearchResult;
	}
	public void setBusStopFuzzySearchResult(
			BusStopFuzzySearchResult busStopFuzzySearchResult) {
		this.busStopFuzzySearchResult = busStopFuzzySearchResult;
	}
}
