package net.elbedor.event;

/**
 *  缩放操作事件接口
 * 
 */
public interface OnZoomListener {
    /**
	 * 放大或缩小操作之前，调度屏幕鼠标监听器方法。
	 * 
	 * @param x
	 *            X位置
	 * @param y
	 *            Y位置
	 * @param scale
	 *            缩放值
	 */
	void preAction(double x, double y, double scale);
	/**
	 * 放大或缩小操作之后，调度屏幕鼠标监听器方法。
	 * 
	 * @param x
	 *            X位置
	 * @param y
	 *            Y位置
	 * @param scale
	 *            缩放值
	 */
	void postAction(double x, double y, double scale);
}
