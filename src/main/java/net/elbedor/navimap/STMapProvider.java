package net.elbedor.navimap;

import android.graphics.RectF;

/**
 * Map provider configured for 256-pixel spherical Mercator tiles over square bounds of plus or
 * minus 2.0037508E07, at zoom levels 10 to 18. It maps Mercator coordinates to tile indices, maps
 * tile indices back to corners, and wraps out-of-range points into the bounds.
 */
public class STMapProvider extends MapProvider {
		
	/**
	 * 构建一个地图数据提供者、以下为示例
	 */
	protected STMapProvider() {
		name = PROVIDER_NAME_SHOWMAP;
		copyright = "Copyright @ 2011-2014 ExampleSoft 开发版";
		tileSize = 256;
		projection = Projection.PROJECTION_MERCATOR;
		maxResolution = 156543.0339d;
		mapBounds = new RectF(-2.0037508E07F,-2.0037508E07F,2.0037508E07F,2.0037508E07F);
		minZoomLevel = 10;
		maxZoomLevel = 18;
		isSatelliteOpen = false;
	}
	
	/**
	 * 根据墨卡托投影点编号获取瓦片的唯一标识编号,格式为x,y,z
	 * @param x
	 * @param y
	 * @return 瓦片的唯一标识编号
	 */
	@Override
	protected Tile getTile(double x, double y) {
		Tile tile = new Tile();		
		tile.z = mapView.getZoomLevel();
		double dTileSize = getTileSpan();
		// Moves the origin to the top-left of the tiled area, with y pointing down. For example,
		// with a max span of 8000 and a tile span of 1000, x = -3500 gives px 500 and tile.x 0.
		double px =  x + getMaxTileSpan() / 2.0;
		double py =  getMaxTileSpan() / 2.0 - y;
		
		double dTempX = px / dTileSize;
		double dTempY = py / dTileSize;
		
		// Casting truncates toward zero, so a small negative px also yields 0 before the clamps.
		tile.x = (int)dTempX;
		tile.y = (int)dTempY;
		// Indices are clamped to 0..max-1, so points outside the grid map to edge tiles.
		int max = getMaxTileNum();
		if(tile.x < 0)
		{
			tile.x = 0;
		}
		if(tile.x >= max)
		{
			tile.x =  max- 1;
		}
		if(tile.y < 0)
		{
			tile.y = 0;
		}
		if(tile.y >= max)
		{
			tile.y = max - 1;
		}
		return tile;
	}
	/**
	 * 根据瓦片编号参数获取墨卡托投影点
	 * @param tile
	 * @return
	 */
	@Override
	protected GeoPoint getTileLeftTop(Tile tile)
	{
		GeoPoint geoPoint = new GeoPoint(this.getProjection());
		double tileSize  = getTileSpan();
		// Left and top edges of the tile, the inverse of getTile's origin shift.
		geoPoint.setX( - mapView.getMapProvider().getMaxTileSpan() / 2.0 + tile.x* tileSize);
		geoPoint.setY( this.getMaxTileSpan()/2.0- tile.y * tileSize);
		return geoPoint;
	}
	/**
	 * 检查点坐标是否在地图瓦片数据可容纳的最大边界之内，包括左下角
	 * @param geopoint
	 */
	@Override
	protected void checkGeoPoint(GeoPoint geopoint)
	{
		double x = geopoint.getX();
		double y = geopoint.getY();
		// Wraps each axis by the full width 4.007501668557849E07 until it lies within the
		// half-extent, and writes the result back into the argument. For example, x = 2.5E07
		// becomes -1.5075E07.
		while (x < -2.0037508342789244E07
				|| x > 2.0037508342789244E07) {
			if (x < 0) {
				x += 4.007501668557849E07;
			} else {
				x -= 4.007501668557849E07;
			}
		}
		while (y < -2.0037508342789244E07
				|| y > 2.0037508342789244E07) {
			if (y < 0) {
				y += 4.007501668557849E07;
			} else {
				y -= 4.007501668557849E07;
			}
		}
		geopoint.setX(x);
		geopoint.setY(y);
	}
	
	@Override
	public void setSatellite(boolean bSatelliteOpen)
	{
		// Adds no behaviour beyond the superclass.
		super.setSatellite(bSatelliteOpen);
	}
}
