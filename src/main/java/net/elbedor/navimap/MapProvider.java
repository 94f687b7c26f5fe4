/*
 * Holds the tile geometry a subclass sets (tile size, projection, top resolution, bounds, zoom
 * range) and derives per-level tile figures from it. The current zoom and resolution are read live
 * from the bound MapView on each call.
 */
package net.elbedor.navimap;

import android.graphics.RectF;

/**
 * 地图数据提供者基类：投影、瓦片大小、级别范围和地图范围，由子类（STMapProvider）设定
 */
public abstract class MapProvider {
	/** 地图数据在存储根路径下的目录名 */
	public static final String PROVIDER_NAME_SHOWMAP = "ShowMap";

	protected String name;
	protected String copyright;
	protected int tileSize;
	protected int projection;
	protected double maxResolution;
	protected RectF mapBounds;
	protected int minZoomLevel;
	protected int maxZoomLevel;
	protected boolean isSatelliteOpen;
	protected MapView mapView;

	/**
	 * 按名称获取地图数据提供者
	 */
	public static MapProvider getInstance(String name, MapView mapView) {
		// The name does not change the result: each call builds a new STMapProvider and binds it
		// to the given view.
		MapProvider provider = new STMapProvider();
		provider.mapView = mapView;
		return provider;
	}

	public int getProjection() {
		return projection;
	}

	/**
	 * 当前分辨率（每像素的墨卡托长度）
	 */
	public double getReslution() {
		return mapView.GetPixToMercator();
	}

	/**
	 * 当前级别一个瓦片的墨卡托跨度
	 */
	public double getTileSpan() {
		// Splits the full-map span by the tiles per row. At zoom 3 that is 8, so each tile covers
		// an eighth of maxResolution times tileSize.
		return maxResolution * tileSize / getMaxTileNum();
	}

	/**
	 * 整个地图的墨卡托跨度
	 */
	public double getMaxTileSpan() {
		return maxResolution * tileSize;
	}

	/**
	 * 当前级别每行（列）的瓦片数
	 */
	public int getMaxTileNum() {
		return 1 << mapView.getZoomLevel();
	}

	public int getMinZoomLevel() {
		return minZoomLevel;
	}

	public int getMaxZoomLevel() {
		return maxZoomLevel;
	}

	public void setSatellite(boolean isSatelliteOpen) {
		this.isSatelliteOpen = isSatelliteOpen;
	}

	protected abstract Tile getTile(double x, double y);

	protected abstract GeoPoint getTileLeftTop(Tile tile);

	protected abstract void checkGeoPoint(GeoPoint geopoint);
}
