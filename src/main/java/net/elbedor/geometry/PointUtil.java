/*
 * Static helpers for NaN values and for mixing double values into integer hashes.
 */
package net.elbedor.geometry;

/**
 * 
 * 坐标点工具类
 */
public class PointUtil {

	public final static boolean isNaN(Double x) {
		return x.isNaN();
	}

	/**
	 * 返回 NaN 值
	 * 
	 * @return
	 */
	public final static double nanValue() {
		return Double.NaN;
	}

	public final static long doubleToBits(double value) {
		return Double.doubleToLongBits(value);
	}

	public static int combineHash(int hash, double val) {
		long longval = doubleToBits(val);
		// XOR of the high and low halves folds the 64-bit pattern into 32 bits.
		int intval = (int) (longval ^ (longval >>> 32));
		return hashInt(hash ^ intval);
	}

	public static int hashInt(int x) {
		// Each of the four bytes is mixed in as h*33 + byte, starting from 177573. The final mask
		// clears the sign bit, so the result is never negative.
		int h = 177573 + (x & 0xff);
		h = (h << 5) + h + ((x >> 8) & 0xff);
		h = (h << 5) + h + ((x >> 16) & 0xff);
		h = (h << 5) + h + ((x >> 24) & 0xff);
		return h & 0x7fffffff;
	}
}
