package net.elbedor.event;

/**
 * 地图长按事件监听器
 * 
 */
public interface OnLongPressListener {
	/**
	 * 当在地图上完成长按事件时，调用该接口的事件处理方法，返回长按点坐标值
	 * 
	 * @param x
	 *            长按点水平坐标位置
	 * @param y
	 *            长按点垂直坐标位置
	 */
	void onLongPress(double x, double y);
}
