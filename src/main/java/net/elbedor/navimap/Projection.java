/*
 * Converts points between longitude/latitude degrees, spherical Mercator metres and screen pixels.
 * The static pair implements the Mercator formulas. The instance methods turn pixels into map
 * coordinates using the MapView's centre, size and the resolution or projection of its provider.
 * The rotation-aware screen conversion takes its angle and pixel scale from the native map.
 * transformGeoPoint dispatches on the source and target projection codes, and the pixel
 * conversions route back through it.
 */
package net.elbedor.navimap;

import net.elbedor.geometry.Point;
import net.elbedor.jni.JNIMapNavi;

/**
 * 地图坐标转换类
 */

public class Projection {
	//经纬度
	public static final int PROJECTION_LONLAT = 1;
	//墨卡托投影
	public static final int PROJECTION_MERCATOR = 2;
	// 屏幕投影,像素点
	public static final int PROJECTION_PIXEL = 3;
	
	/**
	 * Supplies size, centre and map provider to every non-static conversion.
	 */
	private MapView mapView;


	public Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * 根据destProjection参数转换不同坐标系的坐标
	 * 
	 * @param srcPoint
	 *            原点
	 * @param destProjection
	 *            需要转换的坐标系
	 * @return
	 */
	public GeoPoint transformGeoPoint(GeoPoint srcPoint, int destProjection) {
		// Pairs not listed below, such as Mercator to pixel, leave this null and the caller
		// receives null.
		GeoPoint destPoint = null;
		if(srcPoint.getProjection() == destProjection)
		{
			destPoint = srcPoint;
		}
		else if(srcPoint.getProjection() == PROJECTION_MERCATOR && destProjection == PROJECTION_LONLAT)
		{
			destPoint = transformMercatorToLonlat(srcPoint);
		}
		else if(srcPoint.getProjection() == PROJECTION_LONLAT && destProjection == PROJECTION_MERCATOR)
		{
			destPoint = transformLonlatToMercator(srcPoint);
		}
		else if(srcPoint.getProjection() == PROJECTION_LONLAT && destProjection == PROJECTION_PIXEL)
		{
			destPoint = transformLonLatToPoint(srcPoint);
		}
		else if(srcPoint.getProjection() == PROJECTION_PIXEL && destProjection == PROJECTION_LONLAT)
		{
			destPoint = transformPointToLonLat(srcPoint);
		}
		return destPoint;
	}

	/**
	 * 将经纬度转为墨卡托坐标
	 * 
	 * @param srcPoint
	 *            经纬度点（角度）
	 * @return
	 */
	public static GeoPoint transformLonlatToMercator(GeoPoint srcPoint) {
    	// Scales degrees so that longitude 180 maps to 20037508.34. For latitude 0, tan(pi/4) is 1
    	// and its log is 0, so y is 0.
    	double x = srcPoint.getX() * 2.0037508342789244E07
                / 180;
    	double y = Math.log(Math.tan((90 + srcPoint.getY()) * Math.PI 
                / 360))
                / (Math.PI / 180);
        y = y * 2.0037508342789244E07
                / 180;
        return new GeoPoint(x,y,Projection.PROJECTION_MERCATOR);
    }
	/**
	 * 将墨卡托坐标转为经纬度
	 * 
	 * @param srcPoint
	 *            墨卡托坐标点
	 * @return
	 */
	public static GeoPoint transformMercatorToLonlat(GeoPoint srcPoint) {
    	// Inverse of transformLonlatToMercator; y is first scaled back to degrees and then passed
    	// through the inverse Gudermannian formula.
    	double x = srcPoint.getX() / 2.0037508342789244E07*180.0f;
    	double y = srcPoint.getY() / 2.0037508342789244E07*180.0f;
        y = 180.0f / Math.PI * (2 * Math.atan(Math.exp(y * Math.PI / 180)) - Math.PI / 2);
        return new GeoPoint(x,y,Projection.PROJECTION_LONLAT);
    }
	/**
	 * Same formulas as the static GeoPoint version, applied to a geometry Point.
	 */
	public Point transformMercatorToLonlat(Point srcPoint) {
    	double x = srcPoint.getX() / 2.0037508342789244E07*180.0f;
    	double y = srcPoint.getY() / 2.0037508342789244E07*180.0f;
        y = 180.0f / Math.PI * (2 * Math.atan(Math.exp(y * Math.PI / 180)) - Math.PI / 2);
        return new Point(x,y);
    }

	public GeoPoint transformLonLatToPoint(GeoPoint srcPoint)
	{
		GeoPoint geoPoint = new GeoPoint(PROJECTION_PIXEL);
		GeoPoint point = transformGeoPoint(srcPoint, mapView.getMapProvider().getProjection());
		GeoPoint centerGeoPoint = transformGeoPoint(this.mapView.getMapCenter(),
				this.mapView.getMapProvider().getProjection());
		double dReslution = this.mapView.getMapProvider().getReslution();
		// Screen y grows downwards, so the northing offset is subtracted. The half-width and
		// half-height use integer division.
		geoPoint.setX(mapView.getWidth() / 2 + (point.getX() - centerGeoPoint.getX()) /  dReslution);
		geoPoint.setY(mapView.getHeight() / 2 - (point.getY() - centerGeoPoint.getY()) / dReslution);
		return geoPoint;
	}
	/**
	 * Same computation as transformLonLatToPoint.
	 */
	public GeoPoint transformLonLat2Point(GeoPoint srcPoint)
	{
		GeoPoint geoPoint = new GeoPoint(PROJECTION_PIXEL);
		GeoPoint point = transformGeoPoint(srcPoint, mapView.getMapProvider().getProjection());
		GeoPoint centerGeoPoint = transformGeoPoint(this.mapView.getMapCenter(),
				this.mapView.getMapProvider().getProjection());
		double dReslution =  this.mapView.getMapProvider().getReslution();
		geoPoint.setX(mapView.getWidth() / 2 + (point.getX() - centerGeoPoint.getX()) /  dReslution);
		geoPoint.setY(mapView.getHeight() / 2 - (point.getY() - centerGeoPoint.getY()) / dReslution);
		return geoPoint;
	}

	/**
	 * Inverse of transformLonLatToPoint: the pixel offset from the view centre is scaled by the
	 * provider resolution, then converted to longitude/latitude.
	 */
	public GeoPoint transformPointToLonLat(GeoPoint srcPoint)
	{
		double dx = srcPoint.getX() - mapView.getWidth() / 2;
		double dy = srcPoint.getY() - mapView.getHeight() / 2;
		GeoPoint centerGeoRect = transformGeoPoint(mapView.getMapCenter(), mapView.getMapProvider().getProjection());
		GeoPoint tempGeoPoint = new GeoPoint(mapView.getMapProvider().getProjection());
		double dReslution = mapView.getMapProvider().getReslution();
		tempGeoPoint.setX(centerGeoRect.getX() + dReslution * dx);
		tempGeoPoint.setY(centerGeoRect.getY() - dReslution * dy);
		return transformGeoPoint(tempGeoPoint, Projection.PROJECTION_LONLAT);
	}
	public GeoPoint transformScreenPointToLonLat(int x, int y)
	{
		// Offsets are taken from the centre towards the touch with reversed sign, then rotated by
		// the native map angle in degrees.
		float dx = mapView.getWidth() / 2 - x;
		float dy = mapView.getHeight() / 2 - y;
		float dRotateZ = JNIMapNavi.getAngle(mapView.getMapId());
        float px =(float) (dx*Math.cos((float)(dRotateZ * Math.PI / 180)) - dy*Math.sin((float)(dRotateZ * Math.PI / 180)));
        float py =(float) (dx*Math.sin(dRotateZ* Math.PI / 180) + dy*Math.cos(dRotateZ * Math.PI / 180));
        // Always works in Mercator with the native pixel-to-Mercator factor, independent of the
        // provider's projection and resolution.
        GeoPoint centerGeoPoint = transformGeoPoint(this.mapView.getMapCenter(),Projection.PROJECTION_MERCATOR);
		GeoPoint tempGeoPoint = new GeoPoint(Projection.PROJECTION_MERCATOR);
		double pixtoMer = JNIMapNavi.get_pix_to_mecartor_param(mapView.getMapId());
		tempGeoPoint.setX(centerGeoPoint.getX() - px * pixtoMer);
		tempGeoPoint.setY(centerGeoPoint.getY() + py * pixtoMer);
		return transformGeoPoint(tempGeoPoint, Projection.PROJECTION_LONLAT);
	}
}
