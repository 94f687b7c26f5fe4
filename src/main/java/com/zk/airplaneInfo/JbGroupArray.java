/*
 * Holds group names alongside a parallel two-dimensional array of TAirportJbTrafficLine items,
 * where row i of child belongs to groupName[i]. Callers read a name, a whole row or one item by
 * index, and the group count comes from the name array.
 */
package com.zk.airplaneInfo;

import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;

public class JbGroupArray {

	private String[] groupName;
	private TAirportJbTrafficLine[][] child;



	public JbGroupArray(String[] groupName, TAirportJbTrafficLine[][] child) {
		super();
		this.groupName = groupName;
		this.child = child;
	}

	public String getGroupName(int groupID) {
		// An index at or past the name count returns null, but a negative index still throws
		// ArrayIndexOutOfBoundsException.
		return (groupID < groupName.length) ? groupName[groupID] : null;
	}

	public TAirportJbTrafficLine[] getGroup(int groupID) {
		return (groupID < groupName.length) ? child[groupID] : null;
	}

	public TAirportJbTrafficLine getContact(int groupID, int groupPosition) {
		// No bounds check here, so an out-of-range group or position throws instead of returning
		// null.
		TAirportJbTrafficLine selectedContact = child[groupID][groupPosition];
		if (selectedContact != null) {
			return selectedContact;
		} else {
			return null;
		}
	}

	public int getGroupCount() {
		return groupName.length;
	}

}
