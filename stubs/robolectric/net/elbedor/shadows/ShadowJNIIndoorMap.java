// Stand-in for the native side of net.elbedor.jni.JNIIndoorMap (library showindoornavi), which
// can't be had: the indoor map opened from its .stm data file (stand-in format, one line each:
// "floor<TAB>name", "poi<TAB>name<TAB>type<TAB>floor index<TAB>x<TAB>y<TAB>bus info"), with its
// current floor, view type, scale and navigation ends kept in Java. It draws nothing.
package net.elbedor.shadows;

import net.elbedor.indoornavi.IndoorPOI;
import net.elbedor.jni.JNIIndoorMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@Implements(JNIIndoorMap.class)
public class ShadowJNIIndoorMap {
    private static String dataPath = "";
    private static final List<String> floors = new ArrayList<String>();
    private static final List<IndoorPOI> pois = new ArrayList<IndoorPOI>();
    private static int floor, viewType = 1, width = 480, height = 800;
    private static double pix = 0.1, centerX, centerY;
    private static boolean start, end;

    @Implementation
    protected static void set_data_path(String path) {
        dataPath = path;
    }

    @Implementation
    protected static void init_indoormap(int w, int h) {
        width = w;
        height = h;
    }

    @Implementation
    protected static void open_indoormap(String filename) {
        floors.clear();
        pois.clear();
        floor = 0;
        start = end = false;
        String model = filename.replace(".stm", "");
        try {
            for (String line : Files.readAllLines(new File(dataPath, filename).toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                if (f[0].equals("floor")) {
                    floors.add(f[1]);
                } else if (f[0].equals("poi")) {
                    int index = Integer.parseInt(f[3]);
                    IndoorPOI poi = new IndoorPOI(f[1], pois.size() + 1, model, Double.parseDouble(f[4]),
                            Double.parseDouble(f[5]), floors.get(index));
                    poi.n_type = Integer.parseInt(f[2]);
                    poi.n_FloorIndex = index;
                    poi.n_arrBusInfo = f[6].isEmpty() ? null : f[6];
                    pois.add(poi);
                }
            }
        } catch (Exception e) {
            // no data file: an empty map with one floor
        }
        if (floors.isEmpty()) floors.add("1F");
    }

    @Implementation
    protected static IndoorPOI[] search_poi(String keyword) {
        List<IndoorPOI> found = new ArrayList<IndoorPOI>();
        for (IndoorPOI poi : pois) {
            if (keyword == null || poi.n_arrName.contains(keyword)) found.add(poi);
        }
        return found.toArray(new IndoorPOI[0]);
    }

    @Implementation
    protected static int get_floor_count() {
        return floors.size();
    }

    @Implementation
    protected static String get_floor_name(int index) {
        return index >= 0 && index < floors.size() ? floors.get(index) : "";
    }

    @Implementation
    protected static boolean set_curfloor(int index) {
        if (index < 0 || index >= floors.size()) return false;
        floor = index;
        return true;
    }

    @Implementation
    protected static int get_curfloor_index() {
        return floor;
    }

    @Implementation
    protected static int set_view_type(int type) {
        viewType = type;
        return type;
    }

    @Implementation
    protected static int get_view_type() {
        return viewType;
    }

    @Implementation
    protected static double[] worldToScreen(double x, double y) {
        return new double[] { width / 2.0 + (x - centerX) / pix, height / 2.0 - (y - centerY) / pix };
    }

    @Implementation
    protected static double[] get_world_coor(double x, double y) {
        return new double[] { centerX + (x - width / 2.0) * pix, centerY - (y - height / 2.0) * pix };
    }

    @Implementation
    protected static double get_pix_to_mecartor_param() {
        return pix;
    }

    @Implementation
    protected static void set_pix_to_mecartor_param(double value) {
        pix = value;
    }

    @Implementation
    protected static void zoomin() {
        pix /= 2;
    }

    @Implementation
    protected static void zoomout() {
        pix *= 2;
    }

    @Implementation
    protected static boolean set_navi_start(int floorIndex, double x, double y) {
        start = true;
        return true;
    }

    @Implementation
    protected static boolean set_navi_end(int floorIndex, double x, double y) {
        end = true;
        return true;
    }

    @Implementation
    protected static boolean is_start_valid() {
        return start;
    }

    @Implementation
    protected static boolean is_end_valid() {
        return end;
    }

    @Implementation
    protected static void remove_start() {
        start = false;
    }

    @Implementation
    protected static void remove_end() {
        end = false;
    }

    @Implementation
    protected static int draw_route_plan() {
        return start && end ? 0 : -1;
    }
}
