/*
 * Maps one row of the Member table through ORMLite annotations. Each annotated field is a column.
 * The contacts list has no annotation, so it is neither saved with the row nor filled in when a
 * row is loaded.
 */
package com.melreria.it.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "Member")
public class MemberBean extends BaseBean {

	private static final long serialVersionUID = -1755869892410776224L;

	/**
	 * Generated key. MemberDao's queryMemberByMid and deleteMemberByMid match on the "Mid" column
	 * name.
	 */
	@DatabaseField(columnName = "Mid", generatedId = true)
	public int mid;	// Mid

	@DatabaseField(columnName = "Account")
	public String account;// 账号

	/**
	 * MemberDao.queryMemberByAccountPass compares this column directly against the value passed
	 * in, and toString includes it in its output.
	 */
	@DatabaseField(columnName = "Password")
	public String password;// 登录密码

	@DatabaseField(columnName = "BindPhone")
	public String bindPhone;// 本机号码

	@DatabaseField(columnName = "BindDate")
	public String bindDate;// 注册时间

	@DatabaseField(columnName = "RealName")
	public String realName;// 真实姓名

	@DatabaseField(columnName = "IdCard")
	public String idCard;// 身份证号

	@DatabaseField(columnName = "Address")
	public String address;// 联系地址

	/**
	 * Without a DatabaseField annotation this list lives only in memory, and code that needs it
	 * must fill it separately.
	 */
	public List<ContactsBean> contactses;// 常用联系人

	@Override
	public String toString() {
		return "MemberBean [mid=" + mid + ", account=" + account + ", password=" + password + ", bindPhone="
				+ bindPhone + ", bindDate=" + bindDate + ", realName=" + realName + ", idCard=" + idCard + ", address="
				+ address + ", contactses=" + contactses + "]";
	}
}
