/*
 * Presents one flat list of SubwayRunningInterval records as consecutive groups. numberOfEachGroup
 * gives each group's size, and group i starts after the sizes of all earlier groups. groupName and
 * numberOfEachGroup must have the same length, and the sizes must not add up to more than the list
 * length.
 */
package com.zk.dtcx;

import java.util.ArrayList;

public class SubwayRunningIntervalGroupArray {

	private int[] numberOfEachGroup; // 每个分组下有多少条记录
	private String[] groupName; // 表示分组名称的字符串数组
	private ArrayList<SubwayRunningInterval> subwayStationTimeList; // 资料来源

	public SubwayRunningIntervalGroupArray(String[] groupName,
			int[] numberOfEachGroup,
			ArrayList<SubwayRunningInterval> subwayStationTimeList) {
		this.groupName = groupName;
		this.numberOfEachGroup = numberOfEachGroup;
		this.subwayStationTimeList = subwayStationTimeList;
	}

	// 根据给定的分组位置，返回这个分组的名称
	public String getGroupName(int groupID) {
		return groupID < groupName.length ? groupName[groupID] : null;
	}

	// 根据给定的分组位置，返回这个分组下记录的列表
	public ArrayList<SubwayRunningInterval> getGroup(int groupID) {
		// A negative groupID passes this check and then fails when the array is indexed.
		if (groupID < groupName.length) {
			ArrayList<SubwayRunningInterval> contactGroup = new ArrayList<SubwayRunningInterval>();
			int start = 0;
			// For example, with sizes [2,3,1] and groupID 2, start is 5 and end is 6, so only
			// index 5 is copied.
			for (int i = 0; i < groupID; i++) {
				start += numberOfEachGroup[i];
			}
			int end = start + numberOfEachGroup[groupID];
			copy(contactGroup, subwayStationTimeList, start, end);
			return contactGroup;
		}
		return null;
	}

	private void copy(ArrayList<SubwayRunningInterval> des,
			ArrayList<SubwayRunningInterval> res, int start, int end) {
		for (int i = start; i < end; i++) {
			des.add(res.get(i));
		}
	}

	// 返回某一个分组的某一条记录
	public SubwayRunningInterval getContact(int groupID, int groupPosition) {
		SubwayRunningInterval selectedContact;
		// 首先通过getGroup方法，将这个分组下的所有记录取出
		selectedContact = getGroup(groupID).get(groupPosition);
		if (selectedContact == null)
			selectedContact = null;
		return selectedContact;
	}

	public int getGroupCount() {
		return groupName.length;
	}
}
