/*
 * A serializable record of one indoor POI filled by the native search. IndoorMapView reads n_type,
 * n_x, n_y and n_FloorIndex from it to place labels.
 */
package net.elbedor.indoornavi;

import java.io.Serializable;

public class IndoorPOI implements Serializable
{

	private static final long serialVersionUID = 1L;
	/// <summary>
	/// 名称
	/// </summary>
	public String n_arrName;
	/// <summary>
	/// 公交信息
	/// </summary>
	public String n_arrBusInfo;
	/// <summary>
	/// POI的根节点号
	/// </summary>
	public int n_NodeID;
	/// <summary>
	/// POI所属的Model
	/// </summary>
	public String n_strModelName;

	public double n_x;

	public double n_y;

	public int n_FloorIndex;

	/// <summary>
	/// POI所属的Floor
	/// </summary>
	public String n_arrFloorName;
	
	/**
	 * IndoorMapView turns only POIs with value 2 into map labels.
	 */
	public int n_type;

	public IndoorPOI()
	{

	}

	/**
	 * Leaves bus info, floor index and type at their defaults: null, 0 and 0.
	 */
	public IndoorPOI(String n_arrName, int n_NodeID, String n_strModelName,
			double n_x, double n_y, String n_arrFloorName)
	{

		this.n_arrName = n_arrName;
		this.n_NodeID = n_NodeID;
		this.n_strModelName = n_strModelName;
		this.n_x = n_x;
		this.n_y = n_y;
		this.n_arrFloorName = n_arrFloorName;
	}
}
