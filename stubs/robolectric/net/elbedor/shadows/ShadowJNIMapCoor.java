// Stand-in for the native side of net.elbedor.jni.JNIMapCoor (library showcoor), which can't be
// had: the GPS fix is taken as a map coordinate as it is.
package net.elbedor.shadows;

import net.elbedor.LonLatPoint;
import net.elbedor.jni.JNIMapCoor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIMapCoor.class)
public class ShadowJNIMapCoor {
    @Implementation
    protected static boolean rc_initialize_rev(String filename) {
        return true;
    }

    @Implementation
    protected static LonLatPoint rc_transcoord(double lon, double lat) {
        return new LonLatPoint(lon, lat);
    }
}
