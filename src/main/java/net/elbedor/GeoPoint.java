/*
 * Holds an x/y coordinate plus an int projection code, which is 1 when no projection is passed.
 * Equality compares all three fields exactly, and hashCode is kept consistent with it, so points
 * can serve as hash keys while unchanged.
 */
package net.elbedor;

/**
 * 空间数据坐标点类对象 用于描述地图上某一点的坐标位置
 * 
 */
public class GeoPoint {
	private double x = 0;
	private double y = 0;
	private int projection;

	/**
	 * 构造函数，创建一个新的GeoPoint，投影坐标系默认为1
	 * 
	 */
	public GeoPoint() {
		this.x = 0;
		this.y = 0;
		this.projection = 1;
	}

	/**
	 * 构造函数
	 * 
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 */
	public GeoPoint(double x, double y) {
		this.x = x;
		this.y = y;
		this.projection = 1;
	}

	/**
	 * 构造函数
	 * 
	 * @param x
	 *            X坐标
	 * @param y
	 *            Y坐标
	 * @param projection
	 *            投影坐标系
	 */
	public GeoPoint(double x, double y, int projection) {
		this.x = x;
		this.y = y;
		this.projection = projection;
	}

	public GeoPoint(int projection) {
		this.x = 0;
		this.y = 0;
		this.projection = projection;
	}

	/**
	 * 获取x坐标
	 */
	public double getX() {
		return x;
	}

	/**
	 * 设置x坐标
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * 获取y坐标
	 */
	public double getY() {
		return y;
	}

	/**
	 * 设置y坐标
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * 获取当前GeoPoint的空间参照系
	 */
	public int getProjection() {
		return projection;
	}

	/**
	 * 设置当前GeoPoint的空间参照系
	 */
	public void setProjection(int projection) {
		this.projection = projection;
	}

	/**
	 * A non-GeoPoint argument fails the cast and gives false. The doubles are compared with ==, so
	 * a NaN coordinate never matches, while 0.0 and −0.0 do.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean bol = false;
		GeoPoint point = null;
		try {
			if (obj != null) {
				point = (GeoPoint) obj;
			} else {
				return bol;
			}
		} catch (ClassCastException e) {
			return bol;
		}
		if (this.x == point.getX() && this.y == point.getY() && projection == point.getProjection()) {
			bol = true;
		}
		return bol;
	}

	@Override
	public int hashCode() {
		// 0.0 and -0.0 compare equal in equals, so both are folded to 0.0 before hashing.
		long bx = Double.doubleToLongBits(x + 0.0);
		long by = Double.doubleToLongBits(y + 0.0);
		// Folds each 64-bit pattern to 32 bits, as Double.hashCode does, then mixes the fields
		// with the factor 31.
		int result = (int) (bx ^ (bx >>> 32));
		result = 31 * result + (int) (by ^ (by >>> 32));
		result = 31 * result + projection;
		return result;
	}

	@Override
	public String toString() {
		
		return "GeoPoint [x=" + x + ", y=" + y + ", projection=" + projection + "]";

	}
	/**
	 * 检查坐标是否均为0
	 */
	public boolean isZero(){
		// Ignores projection; −0.0 also counts as zero.
		return x==0&&y==0;
	}

}
