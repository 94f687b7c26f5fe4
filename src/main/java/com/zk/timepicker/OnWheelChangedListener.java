package com.zk.timepicker;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled 
 */

/**
 * 轮子改变监听接口
 *<br/> onChanged()方法被调用，无论是当前轮子的位置改变
 * <li>列新车轮位置的设置
 * <li>车轮视图被滚动
 */

public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    //当前项被改变时被调用回调方法
    //车轮视图其状态已改变
    //以前的当前项值
    //当前项的新的值
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
