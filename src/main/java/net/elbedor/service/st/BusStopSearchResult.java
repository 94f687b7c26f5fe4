/*
 * Serializable pair of one stop and one line. Serializing it also writes the BusLine, so that type
 * must be serializable too when it is set.
 */
package net.elbedor.service.st;

import java.io.Serializable;

/**
 * 站点查询结果：站点及经过的线路
 */
public class BusStopSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private BusStop busStop;
	private BusLine busLine;

	public BusStop getBusStop() {
		return busStop;
	}

	public void setBusStop(BusStop busStop) {
		this.busStop = busStop;
	}

	public BusLine getBusLine() {
		return busLine;
	}

	public void setBusLine(BusLine busLine) {
		this.busLine = busLine;
	}
}
