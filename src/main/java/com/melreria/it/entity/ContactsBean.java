/*
 * Maps one row of the Contacts table through ORMLite annotations, and ContactsDao reads and writes
 * it.
 */
package com.melreria.it.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Contacts")
public class ContactsBean extends BaseBean {

	private static final long serialVersionUID = 5136630092461758547L;

	/**
	 * The database assigns Cid when a row is inserted, and ORMLite writes the new key back into
	 * cid after create.
	 */
	@DatabaseField(columnName = "Cid", generatedId = true)
	public int cid;	// 联系ID

	@DatabaseField(columnName = "CRealName")
	public String cRealName;// 真实姓名

	@DatabaseField(columnName = "CPhone")
	public String cPhone;// 手机号

	@DatabaseField(columnName = "CIdCard")
	public String cIdCard;// 身份证号

	@Override
	public String toString() {
		return "ContactsBean [cid=" + cid + ", cRealName=" + cRealName + ", cPhone=" + cPhone + ", cIdCard=" + cIdCard
				+ "]";
	}
}
