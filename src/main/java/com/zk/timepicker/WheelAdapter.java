package com.zk.timepicker;

/**
 * Source of wheel items; getItem takes an index below getItemsCount().
 */
public interface WheelAdapter {

	public int getItemsCount();	// Gets items count

	//获取某个项的文字
	public String getItem(int index);	// Gets an item

	//获取最长项

	public int getMaximumLength();	// Gets maximum item length.
	
}
