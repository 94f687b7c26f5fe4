/*
 * Coordinate conversion through the showcoor library: rc_initialize_rev loads a named file, and
 * the two rc_transcoord calls map a lon/lat pair to a LonLatPoint.
 */
package net.elbedor.jni;

import net.elbedor.LonLatPoint;
import net.elbedor.util.Log;

public class JNIMapCoor {
    public static native boolean rc_initialize_rev(String filename);

    public static native LonLatPoint rc_transcoord(double Lon, double Lat);

    public static native LonLatPoint rc_transcoord_rev(double Lon, double Lat);

    static {
        try {
            System.loadLibrary("showcoor");
        } catch (Throwable ex) {
            Log.e("NavJava", "System.load failed!\n");
        }
    }
}
