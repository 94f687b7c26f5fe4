package com.zk.timepicker;

/**
 * 轮子（车轮）滚动监听接口
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    /**
     *当滚动开始被调用的回调方法
     *车轮视图的状态已经改变
     * */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    //当滚动结束被调用的回调方法
    //车轮视图的状态已经改变
    void onScrollingFinished(WheelView wheel);
}
