/*
 * Groups the stops that share one name under an index. The stops list is stored and returned as
 * the same reference, so changes made through getStops show in the result.
 */
package net.elbedor.service.st;

import java.io.Serializable;
import java.util.List;

/**
 * 站名模糊查询结果：序号、站名及同名的各站点
 */
public class BusStopFuzzySearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String stopname;
	private List<BusStop> stops;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStopname() {
		return stopname;
	}

	public void setStopname(String stopname) {
		this.stopname = stopname;
	}

	public List<BusStop> getStops() {
		return stops;
	}

	public void setStops(List<BusStop> stops) {
		this.stops = stops;
	}
}
