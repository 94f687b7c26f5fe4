/*
 * Provides map helpers tied to one MapView: a plane distance between two lon/lat points, file
 * helpers rooted at external storage, a network check, and a fit-to-view scale and center for a
 * point list. CalLength picks a central meridian from the two longitudes and stores it in
 * m_lCenterLong. It then projects each point with CalXAndY, which reads that field, so the field
 * must be set before CalXAndY runs. The external storage root is read once in the constructor, and
 * every SD helper returns false or null if storage was absent then. getInstance keeps one shared
 * instance.
 */
package net.elbedor;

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
 * 地图工具类
 *
 */
public class MapUtil {
	/**
	 * External storage root captured at construction, or null when storage was not mounted then;
	 * it is never refreshed afterwards.
	 */
	private String m_sSDPath;
	private Context m_cContext;
	private MapView mapView;
	private static MapUtil instance;
	private String m_sFilesPath;
	/**
	 * Central meridian read by CalXAndY; each CalLength call overwrites it before projecting.
	 */
	private long m_lCenterLong = 117;

	public MapUtil(MapView mapView) {
		super();
		this.m_cContext = mapView.getContext();
		this.mapView = mapView;
		m_sSDPath = getSDPath();
	}

	/**
	 * Creates the instance on the first call only; later calls return that instance and ignore
	 * their mapView argument.
	 */
	protected static MapUtil getInstance(MapView mapView) {
		if (instance == null) {
			instance = new MapUtil(mapView);
		}
		return instance;
	}

	/**
	 * @description 计算两地理坐标之间的距离
	 * @param pt1
	 * @param pt2
	 * @return 两点间距离,单位米
	 */
	public double CalLength(GeoPoint pt1, GeoPoint pt2) {
		// Picks the central meridian of the 6-degree band holding the mean longitude. For 116 and
		// 118 the mean is 117 and the integer band index 117/6 is 19. Since 117-114=3 is above the
		// tolerance, the meridian is 117. A mean of exactly 114 takes the else branch and gives
		// 111.
		double dCenterLong = (pt1.getX() + pt2.getX()) / 2;
		long lZone = (long) dCenterLong / 6;
		if ((dCenterLong - (6 * (lZone))) > 0.000001) {
			m_lCenterLong = 6 * lZone + 3;
		} else {
			m_lCenterLong = 6 * lZone - 3;
		}
		// CalXAndY takes latitude first, so Y and X are swapped here; the result is the
		// straight-line distance between the two projected plane points.
		GeoPoint p1 = CalXAndY(pt1.getY(), pt1.getX());
		GeoPoint p2 = CalXAndY(pt2.getY(), pt2.getX());
		double lst = Math.abs(Math.sqrt((p1.getX() - p2.getX()) * (p1.getX() - p2.getX()) + (p1.getY() - p2.getY())
				* (p1.getY() - p2.getY())));

		return lst;
	}

	/**
	 * Copies both points into GeoPoints and delegates, so the same meridian choice applies.
	 */
	public double CalLength(Point pt1, Point pt2) {
		GeoPoint gpt1 = new GeoPoint(pt1.getX(), pt1.getY());
		GeoPoint gpt2 = new GeoPoint(pt2.getX(), pt2.getY());
		return CalLength(gpt1, gpt2);
	}

	/**
	 * Takes (latitude, longitude) in degrees. Y is a series in the squared longitude offset plus
	 * the meridian arc term s_s, and X is the offset series shifted by 500000.
	 */
	private GeoPoint CalXAndY(double dLonWei, double dLatJin) {
		double m_a = 6378137.0; // 椭球体长半径
		double m_e1 = 0.081819218048345; // 第一偏心率
		double m_e2 = 0.082094465430911;
		GeoPoint pReturn = new GeoPoint();
		double PP11 = 206264.81;
		double weiPi = dLonWei * 0.017453293;
		double sWeiPi = Math.sin(weiPi);
		double cWeiPi = Math.cos(weiPi);
		double ee1;
		double d;
		ee1 = m_e1 * m_e1;
		d = (1 - ee1) * m_a / Math.pow((1 - ee1 * sWeiPi * sWeiPi), 1.5);
		double n_n;
		n_n = m_a / Math.pow((1 - ee1 * sWeiPi * sWeiPi), 0.5);
		double s_s;
		s_s = (1 - ee1)
				* m_a
				* ((1.0050517739 * weiPi) - (0.00506237764 * Math.sin(2 * weiPi)) / 2 + (0.0000106245 * Math
						.sin(4 * weiPi)) / 4 - (0.00000002081 * Math
							.sin(6 * weiPi)) / 6);

		// Longitude offset from m_lCenterLong in arcseconds; l is its square scaled by 1e-8, which
		// the 1e8 and 1e16 factors in a1 and a2 undo.
		double ll = (dLatJin - m_lCenterLong) * 3600;
		double l = ll * ll * 0.00000001;
		double tt = Math.tan(weiPi);
		double nn = m_e2 * Math.cos(weiPi);
		double tt2 = tt * tt;
		double nn2 = nn * nn;
		double PP2 = PP11 * PP11;
		double a1, a2;

		double d1;
		double d2;

		double cWeiPi3 = Math.pow(cWeiPi, 3);
		double cWeiPi5 = Math.pow(cWeiPi, 5);
		double m;
		a1 = n_n * sWeiPi * cWeiPi * (100000000) / (2 * PP2);
		a2 = n_n * sWeiPi * cWeiPi3 * (5 - tt2 + 9 * nn2 + 4 * nn2 * nn2)
				* (10000000000000000.0) / (24 * PP2 * PP2);
		d1 = n_n * sWeiPi * cWeiPi5 * (61 - 58 * tt2 + tt2 * tt2)
				* Math.pow(ll, 6) / (720 * Math.pow(PP2, 3));
		m = (a2 * l + a1) * l + s_s;
		pReturn.setY(m);

		a1 = n_n * cWeiPi / PP11;
		a2 = n_n * cWeiPi3 * (1 - tt2 + nn2) * (100000000) / (6 * PP2 * PP11);
		d2 = n_n * cWeiPi5 * (5 - 18 * tt2 + tt2 * tt2) * Math.pow(ll, 5)
				/ (120 * Math.pow(PP2, 2) * PP11);

		m = ((a2 * l + a1) * ll);
		pReturn.setX(m);

		pReturn.setX(pReturn.getX() + 500000);

		return pReturn;
	}

	/**
	 * @param floder
	 *            sdcard文件夹
	 * @return boolean 判断sdcard上的文件夹是否存在，如果不存在，则创建，创建后再次判断，再返回。
	 */
	protected boolean createSDDir(String floder) {
		// Each file helper joins the root and the name with a double slash and returns false or
		// null when no root was captured.
		if (m_sSDPath == null)
			return false;
		File dir = new File(m_sSDPath + "//" + floder);
		if (!dir.exists())
			return dir.mkdirs();
		else
			return true;
	}

	/**
	 * @param filename
	 *            文件名
	 * @return boolean 判断sdcard上的文件是否存在。
	 */
	protected boolean fileExists(String filename) {
		if (m_sSDPath == null)
			return false;
		File file = new File(m_sSDPath + "//" + filename);
		return file.exists();
	}

	/**
	 * @param filename
	 *            文件名
	 * @return File 判断sdcard上的文件是否存在，如果不存在，则创建。返回文件对象
	 */
	protected File createSDFile(String filename) throws IOException {
		if (m_sSDPath == null)
			return null;
		File file = new File(m_sSDPath + "//" + filename);
		// An existing file is returned untouched; otherwise an empty one is created first.
		if (!file.exists())
			file.createNewFile();
		return file;
	}

	/**
	 * @param filename
	 *            文件名
	 * @return boolean 删除sdcard上的文件,删除成功返回true
	 */
	protected boolean deleteSDFile(String filename) {
		if (m_sSDPath == null)
			return false;

		File file = new File(m_sSDPath + "//" + filename);
		// Missing paths and directories return false without deleting anything.
		if (file == null || !file.exists() || file.isDirectory())
			return false;
		return file.delete();
	}

	/**
	 * @param filename
	 *            文件名
	 * @return String 读取sdcard上的文件
	 */
	protected String readSDFile(String filename) {
		if (m_sSDPath == null)
			return null;

		int ch;
		StringBuffer strBuffer = new StringBuffer();

		File file = new File(m_sSDPath + "//" + filename);

		try {
			FileInputStream fileInputStream = new FileInputStream(file);

			// Reads one byte at a time and appends each as a single char, so bytes above 127
			// become the matching code points rather than being decoded as multi-byte text.
			while ((ch = fileInputStream.read()) != -1)
				strBuffer.append((char) ch);

			fileInputStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On an open or read failure the text read so far is returned, which is empty when the
		// file could not be opened.
		return strBuffer.toString();
	}

	/**
	 * @return String 获取文件的目录(本地路径)
	 */
	protected String getFilePath() {
		// Caches the app-private files directory on first use.
		if (m_sFilesPath == null)
			m_sFilesPath = m_cContext.getFilesDir().getPath();
		return m_sFilesPath;
	}

	/**
	 * @return String 获取SD卡的路径
	 */
	protected String getSDPath() {
		boolean hasSD = hasSD();
		if (hasSD)
			return Environment.getExternalStorageDirectory().getPath();
		else
			return null;
	}

	/**
	 * @return boolean 是否存在SD卡
	 */
	protected boolean hasSD() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * @return boolean 当前是否有联网的网络连接
	 */
	protected boolean checkInternet() {

		// Returns true as soon as any network reports CONNECTED; a missing service or info array
		// yields false.
		ConnectivityManager connectivity = (ConnectivityManager) m_cContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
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
	 * 获取点集中所有点的中心和缩放比例
	 *
	 * @param arrPoints
	 *            点集
	 * @param w
	 *            视图的宽度
	 * @param h
	 *            视图的高度
	 * @return "比例,中心经度,中心纬度"
	 */
	public static String getScaleAndCenterList(List<Point> arrPoints, int w, int h) {
		// Seeds the bounds from the first point, so an empty list throws.
		double x_max = arrPoints.get(0).getX();
		double x_min = arrPoints.get(0).getX();
		double y_max = arrPoints.get(0).getY();
		double y_min = arrPoints.get(0).getY();

		for (int i = 1; i < arrPoints.size(); i++) {
			double tempx = arrPoints.get(i).getX();
			double tempy = arrPoints.get(i).getY();

			if (tempx >= x_max)
				x_max = tempx;
			if (tempy >= y_max)
				y_max = tempy;
			if (tempy <= y_min)
				y_min = tempy;
			if (tempx <= x_min)
				x_min = tempx;
		}

		GeoPoint dMleftBot = Projection.transformLonlatToMercator(new GeoPoint(
				x_min, y_min));
		GeoPoint dMrighTop = Projection.transformLonlatToMercator(new GeoPoint(
				x_max, y_max));

		double dX = dMrighTop.getX() - dMleftBot.getX();
		double dY = dMrighTop.getY() - dMleftBot.getY();

		// Mercator units per pixel on each axis. The larger one lets the box fit both width and
		// height, and 1.5 adds margin. With w=100, h=200 and dX=dY=1000 the ratios are 10 and 5,
		// giving 15. A single point gives 0, and a zero w or h gives an infinite or NaN ratio.
		double pix_to_mercatorX = dX / w;
		double pix_to_mercatorY = dY / h;
		double pix_to_mercator = pix_to_mercatorX >= pix_to_mercatorY ? pix_to_mercatorX
				: pix_to_mercatorY;
		// 缩放比例尺
		pix_to_mercator = pix_to_mercator * 1.5;
		// 中心点
		GeoPoint centerPoint = Projection.transformMercatorToLonlat(new GeoPoint(
				(dMleftBot.getX() + dMrighTop.getX()) / 2,
				(dMleftBot.getY() + dMrighTop.getY()) / 2));
		// The center is the box midpoint in Mercator, converted back to lon/lat. The result is the
		// scale, longitude and latitude joined by commas.
		return pix_to_mercator + "," + centerPoint.getX() + ","
				+ centerPoint.getY();
	}
}
