/*
 * Sets up a tile map provider with 256-pixel tiles, zoom levels 10 to 18 and a square coordinate
 * range centred on zero, and converts between map coordinates and tile indices. getTile shifts a
 * coordinate so the origin sits at the top-left corner and divides it by one tile's span at the
 * map view's current zoom. getTileLeftTop reverses that step. checkGeoPoint wraps out-of-range
 * coordinates back inside the range.
 */
package net.elbedor;

import android.graphics.RectF;

/**
 * STMapProvider -
 * 提供showmap的瓦片图层支持
 * 
 */
public class STMapProvider extends MapProvider {

	protected STMapProvider() {
		super();
		this.name = PROVIDER_NAME_SHOWMAP;
		// 版权信息
		this.copyright = "Copyright @ 2011-2014 ExampleCorp 开发版";
		
		// 瓦片大小；
		this.tileSize = 256; 
		// 投影类型；
		this.projection = 2;
		// 地图坐标轴范围；
		this.maxResolution = 156543.0339;
		this.mapBounds = new RectF(-20037508.3f, -20037508.3f, 20037508.3f, 20037508.3f);
		
		// 地图支持的等级
		this.minZoomLevel = 10;
		this.maxZoomLevel = 18;
		
		// 卫星图是否显示；默认为不显示
		isSatelliteOpen = false;
	}

	/**
	 * 根据地理坐标获得一个Tile对象，并对横向与纵向索引做边界处理
	 * @param x 横向的指定地理坐标
	 * @param y 纵向的指定地理坐标
	 * @return Tile
	 */
	@Override
	protected Tile getTile(double x, double y) {
		
		// 1、根据地理坐标获得，所在的瓦片索引
			Tile tile = new Tile();
			// 当前图层比例尺
			tile.z = this.mapView.getZoomLevel();
			double dTileSize = this.getTileSpan();
			// 将坐标移到左上角，并平移到能计算的位置
			double px = x + this.getMaxTileSpan() / 2;
			// The y axis is flipped because tile rows count downward while y grows upward: with
			// maximum span S, y = S/2 gives py = 0, which is row 0.
			double py = this.getMaxTileSpan() / 2 - y;
			double dTempX = px  / dTileSize;
			double dTempY = py  / dTileSize;
			// The cast truncates toward zero, so a value such as -0.5 becomes 0 and not -1; the
			// clamping below handles indices that are further out.
			tile.x = (int) dTempX;
			tile.y = (int) dTempY;
		// 2、边界值处理
			int MaxTileNum = this.getMaxTileNum();
			// Clamping keeps both indices within 0 to MaxTileNum - 1, so a point outside the grid
			// maps to the nearest edge tile.
			if (tile.x < 0) {
				tile.x = 0;
			}
			if (tile.x >= MaxTileNum) {
				tile.x = MaxTileNum - 1;
			}
			if (tile.y < 0) {
				tile.y = 0;
			}
			if (tile.y >= MaxTileNum) {
				tile.y = MaxTileNum - 1;
			}
			
			return tile;
	}

	/**
	 * 根据Tile获取其左上角的地理坐标
	 * @param tile 所要获取的Tile
	 * @return GeoPoint 指定Tile对应的地理坐标
	 */
	@Override
	protected GeoPoint getTileLeftTop(Tile tile) {
		GeoPoint geoPoint = new GeoPoint(getProjection());
		
		double tileSize = this.getTileSpan();
		
		// 地理坐标范围：横向左边为负、右边为正、竖向方向：↑为正、↓为负
		// 需要将瓦片的原点设置在左上角
		geoPoint.setX(-this.mapView.getMapProvider().getMaxTileSpan() / 2
				+ tile.x * tileSize);
		geoPoint.setY(this.getMaxTileSpan() / 2 - tile.y * tileSize);

		return geoPoint;
	}

	/**
	 * 将超出地图范围的坐标折回到范围之内
	 * @param geopoint
	 */
	@Override
	protected void checkGeoPoint(GeoPoint geopoint) {
		// 取出原始值
		double lon = geopoint.getX();
		double lat = geopoint.getY();
		// 横向坐标生成： 沿横向方向超出后，回到另一头
		while (true) {
			// A value beyond the bound is shifted by twice the bound until it fits: 25,000,000
			// minus 40,075,016.69 gives -15,075,016.69.
			if (lon < -20037508.342789244 || lon > 20037508.342789244) {
				if (lon < 0)
					lon += 40075016.68557849;
				else
					lon -= 40075016.68557849;
			} else
				break;
		}
		// 纵向坐标生成
		while (true) {
			if (lat < -20037508.342789244 || lat > 20037508.342789244) {
				if (lat < 0)
					lat += 40075016.68557849;
				else
					lat -= 40075016.68557849;
			} else
				break;
		}

		// The passed point is changed in place; nothing is returned.
		geopoint.setX(lon);
		geopoint.setY(lat);
	}
	
	@Override
	public void setSatellite(boolean isSatelliteOpen) {		
		super.setSatellite(isSatelliteOpen);
	}
}
