/*
 * Maps one row of the Tickets table: a trip between two points with distance, type, price, car
 * type, start date and time, and a remaining count. TicketsDao queries rows by these columns.
 */
package com.melreria.it.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Tickets")
public class TicketsBean extends BaseBean {
	
	private static final long serialVersionUID = 3803561481900726754L;

	@DatabaseField(columnName = "Tid", generatedId = true)
	public int tid;
	/**
	 * TicketsDao filters on StartPoint, EndPoint and StartDate by their column-name literals, so
	 * renaming a column here means changing those strings too.
	 */
	@DatabaseField(columnName = "StartPoint")
	public String startPoint;
	@DatabaseField(columnName = "EndPoint")
	public String endPoint;
	@DatabaseField(columnName = "Distance")
	public float distance;
	@DatabaseField(columnName = "TType")
	public String tType;
	@DatabaseField(columnName = "TPrice")
	public float tPrice;
	@DatabaseField(columnName = "CarType")
	public int carType;
	@DatabaseField(columnName = "StartDate")
	public String startDate;
	@DatabaseField(columnName = "StartTime")
	public String startTime;
	@DatabaseField(columnName = "TSurplus")
	public int tSurplus;

	@Override
	public String toString() {
		return "TicketsBean [tid=" + tid + ", startPoint=" + startPoint + ", endPoint=" + endPoint + ", distance="
				+ distance + ", tType=" + tType + ", tPrice=" + tPrice + ", carType=" + carType + ", startDate="
				+ startDate + ", startTime=" + startTime + ", tSurplus=" + tSurplus + "]";
	}

}
