package net.elbedor.event;

/**
 *  图层状态变化监听器接口。
 *  
 */
public interface OnStatusChangedListener {
    /**  当指定图层更新时，调用该接口的事件处理方法。*/
    public abstract void onStatusChanged();
}
