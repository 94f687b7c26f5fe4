package net.elbedor.event;

import android.graphics.Bitmap;

import net.elbedor.geometry.Polygon;

/**
 * 地图事件监听接口；
 * 
 */
public interface OnMapViewListener {
	/**
	 * 当需要获取绘制后的地图图片信息时，调用该接口的事件处理方法； 一般当需要进行跨图层图片处理时可以用到
	 * 
	 */
	public void onGetDrawingMapCache(Bitmap bitmap);

	/**
	 * 地图dx, dy位置发生变化
	 * 
	 * @param dx
	 * @param dy
	 */
	public void onMoveGeometry(int dx, int dy);

	/**
	 * 地图视图范围发生改变时,返回新视图范围extent
	 * 
	 * @param extent
	 */
	public void onGetExtent(Polygon extent);

	/**
	 * 每个图层加载完成后调用
	 */
	public void onMapLoadFinish();

}
