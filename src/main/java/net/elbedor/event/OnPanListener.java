package net.elbedor.event;

/**
 * 平移操作事件接口
 * 
 */
public interface OnPanListener {
	/**
	 * 拖动开始，调度屏幕鼠标监听器方法。
	 * 
	 * @param x
	 *            拖动开始位置的水平坐标
	 * @param y
	 *            拖动开始位置的垂直坐标
	 */
	void prePointerDown(double x, double y);

	/**
	 * 拖动过程中，调度屏幕鼠标监听器方法。
	 * 
	 * @param fromX
	 *            起始X位置
	 * @param fromY
	 *            起始Y位置
	 * @param toX
	 *            终点X位置
	 * @param toY
	 *            终点Y位置
	 */
	void prePointerMove(double fromX, double fromY, double toX, double toY);

	/**
	 * 拖动结束，调度屏幕鼠标监听器方法。
	 * 
	 * @param x
	 *            拖动结束位置的水平坐标
	 * @param y
	 *            拖动结束位置的垂直坐标
	 */
	void postPointerUp(double x, double y);

	/**
	 * 拖动过程中，调度屏幕鼠标监听器方法，判断是否已经移动相当距离大小，及执行拖动操作
	 * @param fromX
	 *            起始X位置
	 * @param fromY
	 *            起始Y位置
	 * @param toX
	 *            终点X位置
	 * @param toY
	 *            终点Y位置
	 */
	void postPointerMove(double fromX, double fromY, double toX, double toY);
}
