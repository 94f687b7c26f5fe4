/*
 * Holds road groups as a name array with a parallel two-dimensional array of sections, where
 * child[i] lists the sections under groupName[i].
 */
package com.zk.traffic.conditions;

public class JtskGroupArray {
	
	private String[] groupName;	
	private ShishiTraffic[][] child;
	
	
	public JtskGroupArray(String[] groupName,ShishiTraffic[][] child) {
		super();
		this.groupName = groupName;
		this.child = child;
	}


	/**
	 * Ids at or above the group count give null instead of throwing; a negative id still throws.
	 */
	public String getGroupName(int groupID) {
		return groupID >= groupName.length ? null : groupName[groupID];
	}
	
	/**
	 * The bound is checked against groupName's length, so child needs at least as many rows.
	 */
	public ShishiTraffic[] getGroup(int groupID) {
		return groupID >= groupName.length ? null : child[groupID];
	}
	
	/**
	 * No bounds check here, so bad indexes throw ArrayIndexOutOfBoundsException.
	 */
	public ShishiTraffic getContact(int groupID, int groupPosition) {
		ShishiTraffic selectedContact = child[groupID][groupPosition];
		if (selectedContact == null)
			selectedContact = null;
		return selectedContact;
	}
	
	public int getGroupCount() {
		return groupName.length;
	}


	public String[] getGroupName() {
		return groupName;
	}


	public void setGroupName(String[] groupName) {
		this.groupName = groupName;
	}


	public ShishiTraffic[][] getChild() {
		return child;
	}


	public void setChild(ShishiTraffic[][] child) {
		this.child = child;
	}

}
