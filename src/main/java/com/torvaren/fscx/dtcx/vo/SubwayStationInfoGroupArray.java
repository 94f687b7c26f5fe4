/*
 * Presents one flat list of subway station entries as groups that sit one after another. groupName
 * gives each group's label, and numberOfEachGroup gives how many consecutive list entries belong
 * to that group, in the same order. getGroup finds a group's slice by adding up the sizes of all
 * earlier groups, and getContact indexes into that slice. For lookups to stay in range, the two
 * arrays must have matching lengths and the sizes must add up to no more than the list size.
 */
package com.torvaren.fscx.dtcx.vo;

import java.util.ArrayList;

public class SubwayStationInfoGroupArray {
	/**组的名称*/
	private String[] groupName;
	/**每组的成员数*/
	private int[] numberOfEachGroup;
	private ArrayList<SubwayStationInfo> subwayStationTimeList;
	public SubwayStationInfoGroupArray(String[] groupName,
			int[] numberOfEachGroup,
			ArrayList<SubwayStationInfo> subwayStationTimeList) {
		super();
		this.groupName = groupName;
		this.numberOfEachGroup = numberOfEachGroup;
		this.subwayStationTimeList = subwayStationTimeList;
	}
	
	/**
	 * 返回群组信息
	 * @param groupID 组id
	 * @return 如果 groupID 在数组范围之内，则返回对应组groupID的信息，否者返回 null
	 */
	public String getGroupName(int groupID)
	{
		return groupID < groupName.length ?  groupName[groupID] : null;
	}

	/**
	 * 返回群组成员
	 * @param groupID 组id
	 * @return 如果groupID在数组范围之内，则返回组id为groupID的所有成员，否者返回null
	 */
	public ArrayList<SubwayStationInfo> getGroup(int groupID)
	{
		if(groupID < groupName.length)
		{
			ArrayList<SubwayStationInfo> contactGroup=new ArrayList<SubwayStationInfo>();
			int start=0;
			// For example, sizes {3, 2, 4} and groupID 2 give start 3+2=5 and end 5+4=9, so list
			// entries 5 to 8 are copied.
			for(int i=0;i<groupID;i++)
			{
				start+=numberOfEachGroup[i];
			}
			int end=start+numberOfEachGroup[groupID];
			
			copy(contactGroup,subwayStationTimeList,start,end);
			
			return contactGroup;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Copies the references at res positions start up to end-1 into des, so the returned group
	 * shares its element objects with the full list.
	 */
	private void copy(ArrayList<SubwayStationInfo> des,ArrayList<SubwayStationInfo> res,int start, int end)
	{
		for(int i=start;i<end;i++)
		{
			des.add(res.get(i));
		}
	}
	
	
	/**
	 * 返回组id为groupID的第groupPosition个的成员
	 * @param groupID 组ID
	 * @param groupPosition 所在组的位置
	 * @return SubwayStationInfo
	 */
	public SubwayStationInfo getContact(int groupID, int groupPosition)
	{
		// A new group list is built on every call, and groupPosition counts from the start of that
		// group, not from the start of the flat list.
		SubwayStationInfo selectedContact=this.getGroup(groupID).get(groupPosition);
		selectedContact= selectedContact == null ?  null : selectedContact;
		return selectedContact;
	}

	/**
	 * 返回群组数目
	 * @return 组数目
	 */
	public int getGroupCount() {
		return groupName.length;
	}

}
