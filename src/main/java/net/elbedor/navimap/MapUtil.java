/*
 * Wraps file helpers for external storage, a network check, a planar distance between two
 * longitude/latitude points and a fit-to-view scale calculation for a MapView. The storage root is
 * resolved once, in the constructor, so each SD method works from the state the card had at that
 * moment. CalLength writes the shared central-meridian field before it calls CalXAndY, which reads
 * that field, so the two calls must run in that order.
 */
package net.elbedor.navimap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import net.elbedor.geometry.Point;

/**
 * 一些私有方法，主要进行SD卡操作
 */

public class MapUtil {

	/**
	 * Null when no card was mounted at construction; each SD helper then returns false or null
	 * without touching the file system.
	 */
	private String m_sSDPath;
	/**
	 * Filled lazily by getFilePath and cached afterwards.
	 */
	private String m_sFilesPath;
	private Context m_cContext;

	/**
	 * Central meridian in degrees for CalXAndY; CalLength overwrites it on each call, so the
	 * initial value only matters if CalXAndY runs first.
	 */
	private long m_lCenterLong = 117;

	private MapView mapView;
	private static MapUtil instance;

	public MapUtil(MapView mapView) {
		this.m_cContext = mapView.getContext();
		this.mapView = mapView;
		m_sSDPath = getSDPath();
	}

	/**
	 * The first caller's MapView fixes the cached instance; later calls return it and ignore their
	 * argument.
	 */
	protected static MapUtil getInstance(MapView mapView) {
		if (instance == null) {
			instance = new MapUtil(mapView);
		}
		return instance;
	}

	/**
	 * Projects both points with CalXAndY and returns their straight-line distance in the projected
	 * plane. Each point's X is treated as longitude and its Y as latitude.
	 */
	public double CalLength(GeoPoint pt1, GeoPoint pt2) {
		double dCenterLong = (pt1.getX() + pt2.getX()) / 2.0;
		// The long cast truncates before the integer division. For longitudes 116.4 and 117.2 the
		// centre is 116.8, (long)116.8 is 116 and 116/6 is 19; 116.8 minus 114 is greater than the
		// tolerance, so the meridian becomes 6*19+3 = 117. A centre of exactly 114 takes the other
		// branch and gives 111.
		long lZone = (long) dCenterLong / 6;
		if (dCenterLong - (6 * lZone) > 0.000001) {
			this.m_lCenterLong = 6 * lZone + 3;
		} else {
			this.m_lCenterLong = 6 * lZone - 3;
		}
		GeoPoint point1 = CalXAndY(pt1.getY(), pt1.getX());
		GeoPoint point2 = CalXAndY(pt2.getY(), pt2.getX());

		return Math
				.abs(Math
						.sqrt((point1.getX() - point2.getX())
								* (point1.getX() - point2.getX())
								+ (point1.getY() - point2.getY())
								* (point1.getY() - point2.getY())));
	}

	/**
	 * The first argument receives latitude and the second longitude, both in degrees, as CalLength
	 * passes them. Y is built from the meridian arc s_s plus series terms in the longitude offset.
	 * X is the offset term plus a 500000 false easting.
	 */
	private GeoPoint CalXAndY(double dLonWei, double dLatJin) {
		double m_a = 6378137;
		double m_e1 = 0.081819218048345;
		double m_e2 = 0.082094465430911;
		GeoPoint point = new GeoPoint();
		double PP11 = 206264.81;
		// 0.017453293 converts degrees to radians.
		double weiPi = dLonWei * 0.017453293;
		double sWeiPi = Math.sin(weiPi);
		double cWeiPi = Math.cos(weiPi);
		double Y, d, n_n, s_s, ll, l, tt, nn, a1, a2, d1, d2;
		double ee1 = m_e1 * m_e1;
		d = (1 - ee1) * m_a / Math.pow((1 - ee1 * sWeiPi * sWeiPi), 1.5);
		n_n = m_a / Math.pow((1 - ee1 * sWeiPi * sWeiPi), 0.5);
		s_s = (1 - ee1)
				* m_a
				* (1.0050517739 * weiPi - 0.00506237764 * Math.sin(2 * weiPi)
						/ 2 + 0.0000106245 * Math.sin(4 * weiPi) / 4 - 0.00000002081 * Math
						.sin(6 * weiPi) / 6);
		// Longitude offset from the central meridian, in arcseconds; l is its square scaled by
		// 1e-8, and the 1e8 and 1e16 factors in a1 and a2 cancel that scaling.
		ll = (dLatJin - m_lCenterLong) * 3600;
		l = ll * ll * 0.00000001;
		tt = Math.tan(weiPi);
		nn = m_e2 * Math.cos(weiPi);
		double ctt = tt * tt;
		double cnn = nn * nn;
		double PP2 = PP11 * PP11;
		double pCWeiPi3 = Math.pow(cWeiPi, 3);
		double pCWeiPi5 = Math.pow(cWeiPi, 5);
		a1 = n_n * sWeiPi * cWeiPi * 100000000 / (2 * PP2);

		a2 = n_n * sWeiPi * pCWeiPi3 * (5 - ctt + 9 * cnn + 4 * cnn * cnn)
				* 10000000000000000.0 / (24 * PP2 * PP2);

		d1 = n_n * sWeiPi * pCWeiPi5 * (61 - 58 * ctt + ctt * ctt)
				* Math.pow(ll, 6) / (720 * Math.pow(PP2, 3));
		Y = (a2 * l + a1) * l + s_s;

		a1 = n_n * cWeiPi / PP11;
		a2 = n_n * pCWeiPi3 * (1 - ctt + cnn) * 100000000 / (6 * PP2 * PP11);
		d2 = n_n * pCWeiPi5 * (5 - 18 * ctt + ctt * ctt) * Math.pow(ll, 5)
				/ (120 * Math.pow(PP2, 2) * PP11);

		point.setY(Y);
		point.setX((a1 + a2 * l) * ll);
		point.setX(point.getX() + 500000.0);

		return point;
	}

	/**
	 * 在SD卡上创建文件夹
	 */
	protected boolean createSDDir(String dirName) {
		if (m_sSDPath == null) {
			return false;
		}
		// Paths are formed by joining the storage root and the name with "//".
		File dir = new File(m_sSDPath + "//" + dirName);
		if (!dir.exists()) {// 如果不存在，那就建立这个文件夹
			return dir.mkdirs();// 创建文件夹
		}
		return true;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	protected boolean fileExists(String fileName) {
		if (m_sSDPath == null) {
			return false;
		}
		File file = new File(m_sSDPath + "//" + fileName);
		return file.exists();
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	protected File createSDFile(String fileName) throws IOException {
		// Returns the File whether it already existed or was just created; an IOException from
		// createNewFile propagates to the caller.
		if (m_sSDPath == null) {
			return null;
		}
		File file = new File(m_sSDPath + "//" + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 从SD卡上删除文件
	 * 
	 * @param fileName
	 */
	protected boolean deleteSDFile(String fileName) {
		if (m_sSDPath == null) {
			return false;
		}
		File file = new File(m_sSDPath + "//" + fileName);
		boolean bDel = false;
		// Returns false for a missing path or a directory; only a regular file that exists is
		// deleted.
		if (file != null && file.exists() && !file.isDirectory()) {
			bDel = file.delete();
		}
		return bDel;
	}

	/**
	 * 读取SD卡上的文件
	 * 
	 * @param path
	 */
	protected String readSDFile(String path) {
		if (m_sSDPath == null) {
			return null;
		}
		int c;
		StringBuffer sb = new StringBuffer();
		File file = new File(m_sSDPath + "//" + path);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Reads one byte at a time and appends each byte as a single char. A missing or
			// unreadable file only prints a stack trace, so the caller then gets whatever was
			// read, which is an empty string if nothing was read.
			while ((c = fis.read()) != -1) {
				sb.append((char) c);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path, including after a read error.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Internal storage directory of the app's Context, looked up on first use.
	 */
	protected String getFilePath() {
		if (m_sFilesPath == null) {
			 m_sFilesPath = m_cContext.getFilesDir().getPath();
		}
		return m_sFilesPath;
	}
	
	protected String getSDPath() {
		// Storage counts as present only when its state is exactly MEDIA_MOUNTED.
		if (this.hasSD()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
	
	// 判断是否有SD卡
	protected boolean hasSD() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/** 判断网络是否已连接 */
	protected boolean checkInternet() {
		ConnectivityManager conn = (ConnectivityManager) m_cContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				// Returns true as soon as any network reports CONNECTED, regardless of type.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
/**
 * 返回地图点集的比例尺分割，以及所在位置的中心点
 * @param arrPoints 点集
 * @param width 窗口的宽度
 * @param height 窗口的高度
 * @return
 */
public static String getScaleAndCenterList(List<Point> arrPoints,int width,int height)
{
		// Requires at least one point, because the first point seeds the bounding box.
		double maxLon = arrPoints.get(0).getX();
		double minLon = arrPoints.get(0).getX();
		double maxLat = arrPoints.get(0).getY();
		double minLat = arrPoints.get(0).getY();
		for (int i = 1; i < arrPoints.size(); i ++)
		{
			double tempX = arrPoints.get(i).getX();
			double tempY = arrPoints.get(i).getY();
			if(tempX >= maxLon)
				maxLon = tempX;
			if(tempY >= maxLat)
				maxLat = tempY;
			if(tempY <= minLat)
				minLat = tempY;
			if(tempX <= minLon)
				minLon = tempX;
		}
		// The box corners are projected to Mercator so the scale is measured in Mercator units.
		GeoPoint dMleftBot = Projection.transformLonlatToMercator(new GeoPoint(minLon,minLat));
		GeoPoint dMrighTop = Projection.transformLonlatToMercator(new GeoPoint(maxLon,maxLat));
		double dX = dMrighTop.getX() - dMleftBot.getX();
		double dY = dMrighTop.getY() - dMleftBot.getY();
		double pix_to_mercatorX = dX / width;
		double pix_to_mercatorY = dY / height;
		// Keeps the larger per-pixel ratio so the whole box fits both dimensions. For example, dX
		// 1000 over width 500 gives 2 and dY 900 over height 300 gives 3, so d is 3.
		double d = pix_to_mercatorX >= pix_to_mercatorY ? pix_to_mercatorX : pix_to_mercatorY;
		// The centre is the Mercator midpoint converted back, which differs from the plain
		// latitude average.
		GeoPoint centerPoint = Projection.transformMercatorToLonlat(new GeoPoint((dMleftBot.getX()+dMrighTop.getX()) / 2.0,(dMleftBot.getY() + dMrighTop.getY()) / 2.0));
		// Result format is "scale,centerLon,centerLat".
		return d + "," + centerPoint.getX() + "," + centerPoint.getY();
	}
}
