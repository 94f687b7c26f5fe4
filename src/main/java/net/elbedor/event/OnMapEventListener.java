/*
 * Callbacks for map moves, zoom changes, layout requests, and long presses and drags reported with
 * their coordinates.
 */
package net.elbedor.event;

/**
 * 地图事件监听接口；
 * 
 */
public interface OnMapEventListener {
	/**
	 * 当地图范围改变时，调用该接口的事件处理方法
	 */
	public void onMapMove();
	
	/**
	 * 当地图缩放率改变时，调用该接口的事件处理方法
	 */
	public void onZooming();
	
	/**
	 * 当地图需要更新样式发生改变时，调用该接口的事件处理方法
	 */
	public void onRequestLayout();
	
	public void onMapLongPress(double x, double y);
	
	public void onDragDown(double x, double y);
	
	public void onDragUp(double x, double y);

}
