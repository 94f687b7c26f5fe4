package net.elbedor.event;

/**
 * 地图定位监听接口；
 * 
 */
public interface OnMapLocationListener {
	/**
	 * 当地图上的位置发生改变时，调用该接口的事件处理方法，将地图上的当前X,Y坐标值返回；
	 * @param x 地图X坐标
	 * @param y 地图Y坐标
	 */
	public void onMapLocationChange(double x, double y);

}
