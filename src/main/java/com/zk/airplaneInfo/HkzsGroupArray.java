/*
 * Holds group names alongside a parallel two-dimensional array of TAllZsAndroid items, where row i
 * of child belongs to groupName[i]. Callers read a name, a whole row or one item by index, and the
 * group count comes from the name array.
 */
package com.zk.airplaneInfo;

import com.zk.airplaneInfo.vo.TAllZsAndroid;

public class HkzsGroupArray {


private String[] groupName;
private TAllZsAndroid[][] child;



public HkzsGroupArray(String[] groupName,
        TAllZsAndroid[][] child) {
    super();
    this.groupName = groupName;
    this.child = child;
}

public String getGroupName(int groupID)
{
    // An index at or past the name count returns null, but a negative index still throws
    // ArrayIndexOutOfBoundsException.
    return (groupID < groupName.length) ? groupName[groupID] : null;
}

public TAllZsAndroid[] getGroup(int groupID)
{
    return (groupID < groupName.length) ? child[groupID] : null;
}

public TAllZsAndroid getContact(int groupID, int groupPosition)
{
    // No bounds check here, so an out-of-range group or position throws instead of returning null.
    TAllZsAndroid selectedContact = child[groupID][groupPosition];
    if (selectedContact != null)
    {
        return selectedContact;
    }
    else
    {
        return null;
    }
}

public int getGroupCount()
{
    return groupName.length;
}

}
