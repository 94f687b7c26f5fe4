// Stand-in for the native side of net.elbedor.jni.JNIMap (library showmap), which can't be had: a
// Robolectric shadow whose natives keep each map's state in MapEngine. Natives not written here
// keep Robolectric's default (no-op, 0, false or null), which their callers accept.
package net.elbedor.shadows;

import net.elbedor.LonLatPoint;
import net.elbedor.jni.JNIMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIMap.class)
public class ShadowJNIMap {
    @Implementation
    protected static int new_map() {
        return MapEngine.newMap();
    }

    @Implementation
    protected static void delete_map(int mapId) {
        MapEngine.delete(mapId);
    }

    @Implementation
    protected static void onInit(int mapId, int width, int height, double dpi) {
        MapEngine map = MapEngine.get(mapId);
        map.width = width;
        map.height = height;
    }

    @Implementation
    protected static void onDown(int mapId, int x, int y) {
        MapEngine map = MapEngine.get(mapId);
        map.dragX = x;
        map.dragY = y;
    }

    @Implementation
    protected static void onMove(int mapId, int x, int y) {
        MapEngine map = MapEngine.get(mapId);
        map.centerOnScreen(map.width / 2.0 - (x - map.dragX), map.height / 2.0 - (y - map.dragY));
        map.dragX = x;
        map.dragY = y;
    }

    @Implementation
    protected static void move(int mapId, int dx, int dy) {
        MapEngine map = MapEngine.get(mapId);
        map.centerOnScreen(map.width / 2.0 - dx, map.height / 2.0 - dy);
    }

    @Implementation
    protected static boolean set_map_config(int mapId, int number) {
        return true;
    }

    @Implementation
    protected static int getMinScale(int mapId) {
        return MapEngine.MIN_LEVEL;
    }

    @Implementation
    protected static int getMaxScale(int mapId) {
        return MapEngine.MAX_LEVEL;
    }

    @Implementation
    protected static void setCenter(int mapId, int x, int y) {
        MapEngine map = MapEngine.get(mapId);
        map.centerX = MapEngine.mercX(x / 1e6);
        map.centerY = MapEngine.mercY(y / 1e6);
    }

    @Implementation
    protected static int getX(int mapId) {
        return (int) Math.round(MapEngine.lon(MapEngine.get(mapId).centerX) * 1e6);
    }

    @Implementation
    protected static int getY(int mapId) {
        return (int) Math.round(MapEngine.lat(MapEngine.get(mapId).centerY) * 1e6);
    }

    @Implementation
    protected static void setScale(int mapId, int nScale) {
        MapEngine.get(mapId).setLevel(nScale);
    }

    @Implementation
    protected static int getScale(int mapId) {
        return MapEngine.get(mapId).level();
    }

    @Implementation
    protected static double get_cur_scale(int mapId) {
        return MapEngine.get(mapId).curScale();
    }

    @Implementation
    protected static void set_pix_to_mecartor_param(int mapId, double dScale) {
        // kept within the engine's levels, as a single point's extent asks for a scale of 0
        MapEngine.get(mapId).pix = Math.min(MapEngine.MAX_RESOLUTION / (1 << MapEngine.MIN_LEVEL),
                Math.max(MapEngine.MAX_RESOLUTION / (1 << MapEngine.MAX_LEVEL), dScale));
    }

    @Implementation
    protected static double get_pix_to_mecartor_param(int mapId) {
        return MapEngine.get(mapId).pix;
    }

    @Implementation
    protected static double get_min_pix_to_mecartor(int mapId) {
        return MapEngine.MAX_RESOLUTION / (1 << MapEngine.MAX_LEVEL);
    }

    @Implementation
    protected static double get_max_pix_to_mecarotr(int mapId) {
        return MapEngine.MAX_RESOLUTION / (1 << MapEngine.MIN_LEVEL);
    }

    @Implementation
    protected static double get_pix_by_scale(int mapId, double dScale) {
        return MapEngine.MAX_RESOLUTION / Math.pow(2, dScale);
    }

    @Implementation
    protected static void setAngle(int mapId, int nAngle) {
        MapEngine.get(mapId).angle = nAngle;
    }

    @Implementation
    protected static int getAngle(int mapId) {
        return MapEngine.get(mapId).angle;
    }

    @Implementation
    protected static void setAngleX(int mapId, int nAngle) {
        MapEngine.get(mapId).angleX = nAngle;
    }

    @Implementation
    protected static int getAngleX(int mapId) {
        return MapEngine.get(mapId).angleX;
    }

    @Implementation
    protected static boolean get_its_display(int mapId) {
        return MapEngine.get(mapId).its;
    }

    @Implementation
    protected static void set_its_display(int mapId, boolean bisDisplay) {
        MapEngine.get(mapId).its = bisDisplay;
    }

    @Implementation
    protected static boolean set_web_map_base_url(int mapId, String sUrlBase) {
        return true;
    }

    @Implementation
    protected static LonLatPoint translate_screen_to_lonlat(int mapId, int x, int y) {
        return MapEngine.get(mapId).screenToLonLat(x, y);
    }

    @Implementation
    protected static LonLatPoint translate_lonlat_to_screen(int mapId, double lon, double lat) {
        return MapEngine.get(mapId).lonLatToScreen(lon, lat);
    }

    @Implementation
    protected static int add_graphics_layer(int mapId) {
        return MapEngine.nextId();
    }

    @Implementation
    protected static int add_picture_graphics(int mapId, int layerId, int id, byte[] data, int textureWidth,
            int textureHeight, float centerX, float centerY, double x, double y, int width, int height,
            boolean selected, float offsetX, float offsetY) {
        return MapEngine.get(mapId).add(layerId, id, x, y, width, height, width / 2f, height / 2f).id;
    }

    @Implementation
    protected static int add_marker_graphics(int mapId, int layerId, int id, int color, int size, int style,
            double x, double y, int lineColor, int flag, float offsetX, float offsetY) {
        return MapEngine.get(mapId).add(layerId, id, x, y, size, size, size / 2f, size / 2f).id;
    }

    @Implementation
    protected static int add_line_graphics(int mapId, int layerId, int color, float width, int xLine, int xLen) {
        return MapEngine.get(mapId).add(layerId, 0, 0, 0, 0, 0, 0, 0).id;
    }

    @Implementation
    protected static int add_area_graphics(int mapId, int layerId, int color) {
        return MapEngine.get(mapId).add(layerId, 0, 0, 0, 0, 0, 0, 0).id;
    }

    @Implementation
    protected static void add_point_to_line_graphics(int mapId, int layerId, double x, double y, int id) {
        MapEngine.get(mapId).find(id).points.add(new double[] { x, y });
    }

    @Implementation
    protected static void add_point_to_area_graphics(int mapId, int layerId, double x, double y, int id) {
        MapEngine.get(mapId).find(id).points.add(new double[] { x, y });
    }

    @Implementation
    protected static int update_picture_graphics(int mapId, int layerId, int id, double x, double y) {
        MapEngine.Graphic g = MapEngine.get(mapId).find(id);
        if (g == null) return 0;
        g.lon = x;
        g.lat = y;
        return 1;
    }

    @Implementation
    protected static void remove_geometry_graphics(int mapId, int layerId, int graphicId, boolean bSorting) {
        MapEngine.get(mapId).graphics.remove(MapEngine.get(mapId).find(graphicId));
    }

    @Implementation
    protected static void remove_all_graphics(int mapId, int layerId) {
        java.util.Iterator<MapEngine.Graphic> it = MapEngine.get(mapId).graphics.iterator();
        while (it.hasNext()) {
            if (it.next().layer == layerId) it.remove();
        }
    }

    @Implementation
    protected static int set_geometry_visible(int mapId, int layerId, int fid, boolean bVisible) {
        MapEngine.Graphic g = MapEngine.get(mapId).find(fid);
        if (g == null) return 0;
        g.visible = bVisible;
        return 1;
    }

    @Implementation
    protected static void set_graphic_visible(int mapId, int layerId, boolean bGeoVisible) {
        MapEngine.get(mapId).layerVisible.put(layerId, bGeoVisible);
    }

    @Implementation
    protected static int select_geometry_graphics(int mapId, int layerId, double lon, double lat) {
        MapEngine map = MapEngine.get(mapId);
        LonLatPoint s = map.lonLatToScreen(lon, lat);
        return map.select(layerId, (float) s.lon, (float) s.lat);
    }

    @Implementation
    protected static int select_geometry_graphics(int mapId, int layerId, int x, int y) {
        return MapEngine.get(mapId).select(layerId, x, y);
    }

    @Implementation
    protected static int[] get_ids_graphics(int mapId, int layerId, float px, float py, int buffer) {
        return MapEngine.get(mapId).ids(layerId, px, py, buffer, Integer.MAX_VALUE);
    }

    @Implementation
    protected static int[] get_ids_graphics(int mapId, int layerId, float px, float py, int buffer, int size) {
        return MapEngine.get(mapId).ids(layerId, px, py, buffer, size);
    }
}
