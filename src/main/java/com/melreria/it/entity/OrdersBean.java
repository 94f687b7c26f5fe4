/*
 * Maps a row of the Orders table. The ticketsBean field has no column annotation, so OrdersDao
 * does not store it and does not load it back with the row.
 */
package com.melreria.it.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Orders")
public class OrdersBean extends BaseBean {

	private static final long serialVersionUID = -5129484485334437293L;

	public TicketsBean ticketsBean;
	/**
	 * The generated key is assigned on insert. OrdersDao filters on the "Oid" column name.
	 */
	@DatabaseField(columnName = "Oid", generatedId = true)
	public int oid;
	@DatabaseField(columnName = "PayNum")
	public String payNum;
	@DatabaseField(columnName = "ByBusTime")
	public String byBusTime;
	@DatabaseField(columnName = "PayTime")
	public String payTime;
	@DatabaseField(columnName = "PayStatus")
	public String payStatus;

}
