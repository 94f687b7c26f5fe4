/*
 * Holds one flat list of station-time entries split into consecutive named groups, where group i
 * owns the next numberOfEachGroup[i] entries after all earlier groups. A group is read by summing
 * the sizes of the groups before it to find its start offset, then copying that slice into a new
 * list, so callers never get the backing list itself.
 */
package com.zk.dtcx;

import java.util.ArrayList;

public class SubwayStationTimeGroupArray {
	
	private String[] groupName;
	private int[] numberOfEachGroup;
	private ArrayList<SubwayStationTime> subwayStationTimeList;
	
	public SubwayStationTimeGroupArray(String[] groupName, int[] numberOfEachGroup, ArrayList<SubwayStationTime> subwayStationTimeList) {
		this.groupName = groupName;
		this.numberOfEachGroup = numberOfEachGroup;
		this.subwayStationTimeList = subwayStationTimeList;
	}  
		
	public String getGroupName(int groupID) {
		// Any groupID at or past the number of names gives null instead of throwing.
		return (groupID<groupName.length) ? groupName[groupID] : null;
	}
	
    /**
     * Example: sizes {3, 2, 4} and groupID 2 give start 3+2=5 and end 5+4=9, so entries 5 to 8 are
     * copied. The name and size arrays must have the same length, and the sizes must not add up to
     * more than the list holds.
     */
    public ArrayList<SubwayStationTime> getGroup(int groupID) {
    	if (groupID < groupName.length) {
    		ArrayList<SubwayStationTime> contactGroup = new ArrayList<SubwayStationTime>();
    	 
	    	int start=0;
	    	for(int i=0; i< groupID;i++) {
	    		start += numberOfEachGroup[i];
	    	}
	    	
	    	int end = start+numberOfEachGroup[groupID];
	    	
	    	copy(contactGroup, subwayStationTimeList, start, end);
	    	return contactGroup;
    	} else
    		return null;
    }  
    
    private void copy(ArrayList<SubwayStationTime> des, ArrayList<SubwayStationTime> res, int start, int end) {
    	// The end index is exclusive, so an empty group (size 0) yields an empty list.
    	for(int i=start; i<end; i++) {
    		des.add(res.get(i));
    	}
    }
    
    /**
     * Builds a fresh copy of the whole group on each call, then indexes into that copy by
     * groupPosition.
     */
    public SubwayStationTime getContact(int groupID, int groupPosition) {  
    	SubwayStationTime selectedContact = getGroup(groupID).get(groupPosition);
        return selectedContact != null ? selectedContact : null;  
    } 
	
    public int getGroupCount() {  
        return groupName.length;  
    }  
    
}
