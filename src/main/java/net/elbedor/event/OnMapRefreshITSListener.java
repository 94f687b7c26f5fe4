package net.elbedor.event;

/**
 * 地图图片刷新事件监听
 * 
 */
public interface OnMapRefreshITSListener {
	/**
	 * 当图片开始刷新时，调用该接口的事件处理方法,并把刷新的图片名称返回；
	 * @param name 将要显示的图片名称
	 */
	public void onRefreshItsStart(String name);

	/**
	 * 当图片完成刷新时，调用该接口的事件处理方法,并把之前的图片名称返回；
	 * @param name 之前显示的图片名称
	 */
	public void onRefreshITSEnd(String name);
}
