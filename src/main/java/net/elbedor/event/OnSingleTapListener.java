package net.elbedor.event;

/**
 * 地图监听事件接口
 * 
 */
public interface OnSingleTapListener {
	/**
	 * 当在地图上完成单击事件时，调用该接口的事件处理方法
	 * 
	 * @param x
	 *            单击点水平坐标位置
	 * @param y
	 *            单击点垂直坐标位置
	 */
	void onSingleTap(double x, double y);
}
