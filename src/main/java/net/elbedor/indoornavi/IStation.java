/*
 * Pairs a station name with the list of indoor models it holds.
 */
package net.elbedor.indoornavi;

import java.util.List;

public class IStation
{
	public String stationName;
	public List<IModel> iModels;
	
	public IStation(String stationName, List<IModel> iModels)
	{
		this.stationName=stationName;
		this.iModels=iModels;
	}
}
