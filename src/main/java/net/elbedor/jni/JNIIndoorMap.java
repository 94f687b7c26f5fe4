/*
 * Static native bindings for an indoor-map engine, which the static initializer loads from the
 * showindoornavi library. No method takes a map handle, so map, camera, POI and route state live
 * inside the native library and every caller in the process shares them.
 */
package net.elbedor.jni;

import net.elbedor.indoornavi.IndoorPOI;
import net.elbedor.util.Log;

public class JNIIndoorMap {
    /**
     * No method in this class takes the returned int back, so later calls cannot choose between
     * maps.
     */
    public static native int new_indoormap();

    public static native void init_indoormap(int width, int height);

    public static native void update_indoormap();

    public static native int render();

    public static native boolean is_start_valid();

    public static native boolean is_end_valid();

    public static native void destory_indoormap();

    public static native void pause_indoormap();

    public static native void resume_indoormap();

    public static native void open_indoormap(String filename);

    public static native boolean select_poi(int index);

    public static native void set_poi_start(int index);

    public static native void set_poi_end(int index);

    public static native void set_search_highlight();

    public static native void zoomin();

    public static native void zoomout();

    /**
     * Takes a single Java char, which JNI passes to native code as a 16-bit unsigned jchar.
     */
    public static native void move_camera(char direction);

    public static native double[] worldToScreen(double x, double y);

    public static native void remove_end();

    public static native void remove_start();

    public static native void remove_all_navi_line();

    public static native double[] get_world_coor(double x, double y);

    public static native void on_down(double x, double y);

    public static native void on_up(double x, double y);

    public static native void on_move(double x, double y);

    /**
     * Sets the route end from a fid and two coordinates and reports success. set_poi_end instead
     * picks the end by POI index and returns nothing.
     */
    public static native boolean set_navi_end(int fid, double x, double y);

    public static native boolean set_navi_start(int fid, double x, double y);

    public static native void set_config_path(String path);

    public static native void set_data_path(String path);

    public static native void set_device_dpi(double dpi);

    public static native int draw_route_plan();

    public static native void moveToPt(double dx, double dy);

    public static native void set_angle_z(float fAngle);

    public static native float get_angle_z();

    public static native void delete_map();

    public static native void test_route();

    public static native IndoorPOI[] search_poi(String keyword);

    public static native int set_view_type(int nType);

    public static native int get_view_type();

    public static native int get_floor_count();

    public static native String get_floor_name(int fParam);

    public static native double get_min_pix_to_mecartor();

    public static native double get_max_pix_to_mecarotr();

    public static native double get_pix_to_mecartor_param();

    public static native void set_pix_to_mecartor_param(double dScale);

    public static native boolean set_curfloor(int fid);

    public static native int get_curfloor_index();

    public static native int get_start_floor_index();

    public static native int get_end_floor_index();

    static {
        // Runs once, on first use of the class. If loading fails, the error is only logged and
        // initialization still completes, so the first native call then throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("showindoornavi");
        } catch (Throwable ex) {
            Log.e("NavJava", "System.load failed!\n");

        }
    }

}
