/*
 * Reports download end, zip start and end, and progress as a message with maximum and current
 * counts.
 */
package net.elbedor.event;

/**
 * 地图服务创建类相关事件接口
 * 
 */
public interface OnMapServiceListener {
	public void onDownLoadEnd(String path);

	public void onZipEnd(String path);

	public void onZipStartStart(String path);

	public void onProgressUpdate(String message, int max, int current);
}
