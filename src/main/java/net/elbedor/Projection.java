/*
 * Converts points between three coordinate systems named by the PROJECTION_* codes: lon/lat,
 * spherical Mercator and screen pixels. Screen conversions go through the view's provider
 * projection using the view's width, height, center and resolution, so results change as the view
 * pans or zooms. transformGeoPoint dispatches on source and target codes to the specific
 * converters.
 */
package net.elbedor;

import net.elbedor.geometry.Point;
import net.elbedor.jni.JNIMap;

public class Projection {

	private MapView mapView;
	/**
	 * 地理坐标系(经纬度)
	 */
	public final static int PROJECTION_LONLAT = 1;
	/**
	 * 墨卡托平面坐标系
	 */
	public final static int PROJECTION_MERCATOR = 2;
	/**
	 * 屏幕坐标系
	 */
	public final static int PROJECTION_PIXEL = 3;

	public Projection(MapView mapView) {
		super();
		this.mapView = mapView;
	}

	/**
	 * 坐标系之间的转换
	 * 
	 * @param ptLonToMe
	 *            当前点
	 * @param nDirection
	 *            欲转换的坐标系,见PROJECTION_*常量
	 * @return 相应坐标系的点,不支持的转换返回null
	 */
	public GeoPoint transformGeoPoint(GeoPoint ptLonToMe, int nDirection) {
		// Returns the same object when it is already in the target system; Mercator to or from
		// pixel, and any unknown code, fall through to null.
		GeoPoint pReturn = null;
		if (ptLonToMe.getProjection() == nDirection) {
			pReturn = ptLonToMe;
		} else if (ptLonToMe.getProjection() == PROJECTION_MERCATOR
				&& nDirection == PROJECTION_LONLAT) {
			pReturn = transformMercatorToLonlat(ptLonToMe);
		} else if (ptLonToMe.getProjection() == PROJECTION_LONLAT
				&& nDirection == PROJECTION_MERCATOR) {
			pReturn = transformLonlatToMercator(ptLonToMe);
		} else if (ptLonToMe.getProjection() == PROJECTION_LONLAT
				&& nDirection == PROJECTION_PIXEL) {
			pReturn = transformLonLatToPoint(ptLonToMe);
		} else if (ptLonToMe.getProjection() == PROJECTION_PIXEL
				&& nDirection == PROJECTION_LONLAT) {
			pReturn = transformPointToLonLat(ptLonToMe);
		}
		return pReturn;
	}

	/**
	 * 从地理坐标系到墨卡托平面坐标系
	 * 
	 * @param ptLonToMe
	 *            当前点
	 * @return 墨卡托平面坐标点
	 */
	public static GeoPoint transformLonlatToMercator(GeoPoint ptLonToMe) {
		// Longitude scales linearly, so 180 maps to 20037508.34; latitude uses ln(tan((90+lat)/2
		// degrees)), giving 0 for latitude 0.
		double x = ptLonToMe.getX() * 20037508.342789244d / 180;
		double y = Math.log(Math.tan((90 + ptLonToMe.getY()) * Math.PI / 360))
				/ (Math.PI / 180);
		y = y * 20037508.342789244d / 180;
		return new GeoPoint(x, y, PROJECTION_MERCATOR);
	}

	/**
	 * 从墨卡托平面坐标系到地理坐标系
	 * 
	 * @param ptMeToLon
	 *            当前点
	 * @return 地理坐标点
	 */
	public static GeoPoint transformMercatorToLonlat(GeoPoint ptMeToLon) {
		double Lat, Lon;
		// Inverse of transformLonlatToMercator: rescales to degrees, then applies
		// 2*atan(exp(y))-pi/2 to recover latitude.
		Lon = (ptMeToLon.getX() / 20037508.342789244d) * 180;
		Lat = (ptMeToLon.getY() / 20037508.342789244d) * 180;
		Lat = 180 / Math.PI * (2 * Math.atan(Math.exp(Math.PI * Lat / 180)) - Math.PI / 2);
		return new GeoPoint(Lon, Lat, PROJECTION_LONLAT);
	}


	/**
	 * Same formula for Point, returning a Point without a projection code.
	 */
	public Point transformMercatorToLonlat(Point ptMeToLon) {
		double Lat, Lon;
		Lon = (ptMeToLon.getX() / 20037508.342789244d) * 180;
		Lat = (ptMeToLon.getY() / 20037508.342789244d) * 180;
		Lat = 180 / Math.PI * (2 * Math.atan(Math.exp(Math.PI * Lat / 180)) - Math.PI / 2);
		return new Point(Lon, Lat);
	}

	/**
	 * 地理坐标系转屏幕坐标系
	 * 
	 * @param ptLonToMe
	 *            与视图当前投影方式相同地理坐标系
	 * @return 屏幕坐标
	 */
	public GeoPoint transformLonLatToPoint(GeoPoint ptLonToMe) {
		GeoPoint pReturn = new GeoPoint(PROJECTION_PIXEL);
		// Both the point and the view center go into the provider's projection so their difference
		// is in map units; dividing by resolution gives pixels.
		GeoPoint ptLon = transformGeoPoint(ptLonToMe, mapView.getMapProvider().getProjection());
		GeoPoint ptCtrLon = transformGeoPoint(mapView.getMapCenter(), mapView
				.getMapProvider().getProjection());
		double dReslution = mapView.getMapProvider().getReslution();
		pReturn.setX(mapView.getWidth() / 2
				+ (ptLon.getX() - ptCtrLon.getX()) / dReslution);
		// Y is subtracted because screen Y grows downward while map Y grows upward.
		pReturn.setY(mapView.getHeight() / 2
				- (ptLon.getY() - ptCtrLon.getY()) / dReslution);
		return pReturn;
	}

	/**
	 * 地理坐标系转屏幕坐标系
	 * 
	 * @param ptLonToMe
	 *            与视图当前投影方式相同地理坐标系
	 * @return 屏幕坐标
	 */
	public GeoPoint transformLonLat2Point(GeoPoint ptLonToMe) {
		// Same computation as transformLonLatToPoint.
		GeoPoint pReturn = new GeoPoint(PROJECTION_PIXEL);
		GeoPoint ptLon = transformGeoPoint(ptLonToMe, mapView.getMapProvider().getProjection());
		GeoPoint ptCtrLon = transformGeoPoint(mapView.getMapCenter(), mapView
				.getMapProvider().getProjection());
		double dReslution = mapView.getMapProvider().getReslution();
		pReturn.setX(mapView.getWidth() / 2
				+ (ptLon.getX() - ptCtrLon.getX()) / dReslution);
		pReturn.setY(mapView.getHeight() / 2
				- (ptLon.getY() - ptCtrLon.getY()) / dReslution);
		return pReturn;
	}

	/**
	 * 屏幕坐标系转地理坐标系
	 * 
	 * @param ptToLon
	 *            需要转换为地理坐标的屏幕坐标点
	 * @return ptToLon的地理坐标
	 */
	public GeoPoint transformPointToLonLat(GeoPoint ptToLon) {
		// Reverses transformLonLatToPoint: the pixel offset from the view center times resolution
		// is added to the center, with Y flipped, and the result is converted to lon/lat.
		double x = ptToLon.getX() - mapView.getWidth() / 2;
		double y = ptToLon.getY() - mapView.getHeight() / 2;

		GeoPoint ptLonOfCenter = transformGeoPoint(mapView.getMapCenter(), mapView.getMapProvider().getProjection());
		GeoPoint ptToMe = new GeoPoint(mapView.getMapProvider().getProjection());
		double dReslution = mapView.getMapProvider().getReslution();
		ptToMe.setX(ptLonOfCenter.getX() + dReslution * x);
		ptToMe.setY(ptLonOfCenter.getY() - dReslution * y);
		return transformGeoPoint(ptToMe, PROJECTION_LONLAT);
	}

	/**
	 * 屏幕坐标转地理坐标(考虑地图旋转角度)
	 * @param x
	 * @param y
	 * @return 地理坐标
	 */
	public GeoPoint transformScreenPointToLonLat(int x, int y) {
		// The offset runs from the click to the center, so its sign is reversed; it is subtracted
		// on X and added on Y below.
		float dx = mapView.getWidth() / 2 - x;
		float dy = mapView.getHeight() / 2 - y;

		float dRotateZ = JNIMap.getAngle(mapView.getMapId());

		// Rotates the offset by the native map angle in degrees so a rotated view maps back to map
		// axes. At angle 0, a click 10 pixels right of center gives dx=-10 and X = center X + 10 *
		// pix_to_mecartor.
		float new_x = (float) (dx * Math.cos((float) (dRotateZ * Math.PI / 180)) - dy
				* Math.sin((float) (dRotateZ * Math.PI / 180)));
		float new_y = (float) (dx * Math.sin(dRotateZ * Math.PI / 180) + dy
				* Math.cos(dRotateZ * Math.PI / 180));

		GeoPoint ptCenterOfMapforLonlat = transformGeoPoint(
				mapView.getMapCenter(), PROJECTION_MERCATOR);
		GeoPoint ptCenterOfMapforM2 = new GeoPoint(PROJECTION_MERCATOR);
		// The scale comes from the native map rather than the provider's resolution.
		double pix_to_mecartor = JNIMap.get_pix_to_mecartor_param(mapView.getMapId());
		ptCenterOfMapforM2.setX(ptCenterOfMapforLonlat.getX() - new_x
				* pix_to_mecartor);
		ptCenterOfMapforM2.setY(ptCenterOfMapforLonlat.getY() + new_y
				* pix_to_mecartor);
		return transformGeoPoint(ptCenterOfMapforM2, PROJECTION_LONLAT);
	}
}
