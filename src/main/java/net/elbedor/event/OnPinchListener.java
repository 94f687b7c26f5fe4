package net.elbedor.event;

/**
 * 双指操作事件接口
 * 
 */
public interface OnPinchListener {
	/**
	 * 两指移动前，调度屏幕鼠标监听器方法；返回两指坐标及距离
	 */
	void prePointersMove(float x1, float y1, float x2, float y2, double distance);

	/**
	 * 两指移动后，调度屏幕鼠标监听器方法；返回两指坐标及距离
	 */
	void postPointersMove(float x1, float y1, float x2, float y2, double distance);

	/**
	 * 两指按下前，调度屏幕鼠标监听器方法；返回两指坐标及距离
	 */
	void prePointersDown(float x1, float y1, float x2, float y2, double distance);

	/**
	 * 两指按下后，调度屏幕鼠标监听器方法；返回两指坐标及距离
	 */
	void postPointersDown(float x1, float y1, float x2, float y2, double distance);

	/**
	 * 两指抬起前，调度屏幕鼠标监听器方法；返回两指坐标及距离
	 */
	void prePointersUp(float x1, float y1, float x2, float y2, double distance);

	/**
	 * 两指抬起后，调度屏幕鼠标监听器方法；返回两指坐标及距离
	 */
	void postPointersUp(float x1, float y1, float x2, float y2, double distance);

}
