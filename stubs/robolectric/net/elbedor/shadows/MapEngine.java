// Stand-in for the native map engine (libshowmap, libshownavi), which can't be had: the state of
// each map (viewport, centre, scale, rotation, tilt, graphics) kept in Java, with exact Web
// Mercator transforms and hit tests over the kept graphics. It draws nothing.
package net.elbedor.shadows;

import net.elbedor.LonLatPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapEngine {
    static final double MAX_RESOLUTION = 156543.0339;
    static final double HALF = 20037508.342789244;
    static final int MIN_LEVEL = 10, MAX_LEVEL = 18;

    private static final Map<Integer, MapEngine> MAPS = new HashMap<Integer, MapEngine>();
    private static int nextMapId = 1;
    private static int nextId = 1;

    int width = 480, height = 800;
    double centerX = mercX(113.1160), centerY = mercY(23.0400);
    double pix = MAX_RESOLUTION / (1 << 10);
    int angle, angleX;
    boolean its;
    int dragX, dragY;
    final Map<Integer, Boolean> layerVisible = new HashMap<Integer, Boolean>();
    final List<Graphic> graphics = new ArrayList<Graphic>();

    /** A graphic of a layer: a point marker (w, h > 0) or a line/area (points). */
    public static class Graphic {
        public int id, layer;
        public double lon, lat;
        public float w, h, anchorX, anchorY;
        public boolean visible = true;
        public final List<double[]> points = new ArrayList<double[]>();
    }

    static synchronized int newMap() {
        int id = nextMapId++;
        MAPS.put(id, new MapEngine());
        return id;
    }

    static synchronized MapEngine get(int mapId) {
        MapEngine map = MAPS.get(mapId);
        if (map == null) {
            map = new MapEngine();
            MAPS.put(mapId, map);
        }
        return map;
    }

    static synchronized void delete(int mapId) {
        MAPS.remove(mapId);
    }

    static synchronized int nextId() {
        return nextId++;
    }

    static double mercX(double lon) {
        return lon * HALF / 180;
    }

    static double mercY(double lat) {
        return Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180) * HALF / 180;
    }

    static double lon(double x) {
        return x / HALF * 180;
    }

    static double lat(double y) {
        return 180 / Math.PI * (2 * Math.atan(Math.exp(y / HALF * Math.PI)) - Math.PI / 2);
    }

    int level() {
        return (int) Math.round(curScale());
    }

    double curScale() {
        return Math.log(MAX_RESOLUTION / pix) / Math.log(2);
    }

    void setLevel(int level) {
        pix = MAX_RESOLUTION / Math.pow(2, level);
    }

    /** Screen point to Mercator, rotated by the map angle as MapView.transformScreenPointToLonLat does. */
    double[] screenToMerc(double x, double y) {
        double dx = width / 2.0 - x, dy = height / 2.0 - y, a = Math.toRadians(angle);
        double px = Math.cos(a) * dx - Math.sin(a) * dy, py = Math.sin(a) * dx + Math.cos(a) * dy;
        return new double[] { centerX - pix * px, centerY + pix * py };
    }

    double[] mercToScreen(double mx, double my) {
        double px = (centerX - mx) / pix, py = (my - centerY) / pix, a = Math.toRadians(angle);
        double dx = Math.cos(a) * px + Math.sin(a) * py, dy = -Math.sin(a) * px + Math.cos(a) * py;
        return new double[] { width / 2.0 - dx, height / 2.0 - dy };
    }

    LonLatPoint screenToLonLat(int x, int y) {
        double[] m = screenToMerc(x, y);
        return new LonLatPoint(lon(m[0]), lat(m[1]));
    }

    LonLatPoint lonLatToScreen(double lon, double lat) {
        double[] s = mercToScreen(mercX(lon), mercY(lat));
        return new LonLatPoint(s[0], s[1]);
    }

    /** Moves the centre to the screen point (x, y). */
    void centerOnScreen(double x, double y) {
        double[] m = screenToMerc(x, y);
        centerX = m[0];
        centerY = m[1];
    }

    Graphic add(int layer, int uid, double lon, double lat, float w, float h, float anchorX, float anchorY) {
        Graphic g = new Graphic();
        g.id = uid > 0 ? uid : nextId();
        g.layer = layer;
        g.lon = lon;
        g.lat = lat;
        g.w = w;
        g.h = h;
        g.anchorX = anchorX;
        g.anchorY = anchorY;
        graphics.add(g);
        return g;
    }

    Graphic find(int id) {
        for (Graphic g : graphics) {
            if (g.id == id) return g;
        }
        return null;
    }

    /** The graphics of the layer whose marker covers the screen point, topmost first. */
    int[] ids(int layer, float x, float y, int buffer, int max) {
        List<Integer> found = new ArrayList<Integer>();
        for (int i = graphics.size() - 1; i >= 0 && found.size() < max; i--) {
            Graphic g = graphics.get(i);
            if (g.layer != layer || !g.visible || Boolean.FALSE.equals(layerVisible.get(layer)) || g.w <= 0) continue;
            double[] s = mercToScreen(mercX(g.lon), mercY(g.lat));
            double left = s[0] - g.anchorX - buffer, top = s[1] - g.anchorY - buffer;
            if (x >= left && x <= left + g.w + 2 * buffer && y >= top && y <= top + g.h + 2 * buffer) found.add(g.id);
        }
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = found.get(i);
        return ids;
    }

    int select(int layer, float x, float y) {
        int[] ids = ids(layer, x, y, 0, 1);
        return ids.length > 0 ? ids[0] : 0;
    }

}
