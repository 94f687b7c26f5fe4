/*
 * Static native bindings for a map view backed by the showmap library, which the static
 * initializer loads. Apart from new_map, every method takes an int mapId first, so the native side
 * can hold several maps and each call names the one it acts on. The calls cover touch input,
 * camera scale and angle, tile layers, drawn lines, areas, icons and graphics, hit tests, and
 * conversion between screen points and LonLatPoint. JNI binds each method to a native symbol built
 * from the package, class and method name, with each underscore written as _1. Renaming or moving
 * any method therefore unlinks it.
 */
package net.elbedor.jni;

import net.elbedor.LonLatPoint;
import net.elbedor.util.Log;

public class JNIMap {

    public static native int new_map();

    static {
        try {
            // Maps the name to the platform's file name, for example libshowmap.so on Linux or
            // Android. Any Throwable is caught and only logged, so class initialization succeeds
            // even when the library is missing, and the first native call then throws
            // UnsatisfiedLinkError.
            System.loadLibrary("showmap");

        } catch (Throwable ex) {
            Log.e("NavJava", "System.load failed!\n");

        }
    }

    public static native void delete_map(int mapId);

    public static native void onDown(int mapId, int x, int y);

    public static native void onInit(int mapId, int width, int height, double dpi);

    public static native void onMove(int mapId, int x, int y);

    public static native void onUp(int mapId, int x, int y);

    public static native void resume_map(int mapId);

    public static native void pause_map(int mapId);

    public static native void destory_map(int mapId);

    public static native void set_device_dpi(int mapId, double nScalEunit);

    public static native void set_map_active(int mapId, boolean isActive);

    public static native boolean set_map_config(int mapId, int number);

    public static native int get_map_config(int mapId);

    public static native int getMinScale(int mapId);

    public static native int getMaxScale(int mapId);

    /**
     * Takes int coordinates, matching the int getX and getY. setScale and getScale work on an int
     * scale that is separate from the double values of set_cur_scale and get_cur_scale.
     */
    public static native void setCenter(int mapId, int x, int y);

    public static native void setScale(int mapId, int nScale);

    public static native int getScale(int mapId);

    public static native void setAngle(int mapId, int nAngle);

    public static native int getAngle(int mapId);

    public static native void setAngleX(int mapId, int nAngle);

    public static native int getAngleX(int mapId);

    public static native void setScaleParam(int mapId, float fParam);

    public static native int renderBaseMap(int mapId);

    public static native int getX(int mapId);

    public static native int getY(int mapId);

    public static native void move(int mapId, int dx, int dy);

    public static native void zoom_in(int mapId);

    public static native void zoom_out(int mapId);

    public static native void set_zooming_map(int mapId, boolean isZoom);

    public static native void refresh(int mapId);

    public static native void open_indoor_map(int mapId, String path);

    public static native void set_tile_layer_display(int mapId, int index, boolean isVisible);

    public static native int add_graphics_layer(int mapId);

    public static native void remove_map_line(int mapId, int nLine);

    /**
     * rColor and gColor are separate ints here, while add_line_graphics below takes a single int
     * color plus a layerId.
     */
    public static native int add_line_to_map(int mapId, int startPId, int endPId, int rColor, int gColor, float fLineWidth, int LineCtrlId, int nId);

    public static native void remove_all_line(int mapId);

    public static native void add_point_to_map_line(int mapId, double x, double y, int id);

    public static native void remove_map_area(int mapId, int nLine);

    public static native int add_area_to_map(int mapId, int rColor, int gColor, int alpha, int id);

    public static native void remove_all_area(int mapId);

    public static native void add_point_to_map_area(int mapId, double x, double y, int id);

    public static native void remove_map_icon(int mapId, int mapiconid);

    public static native void remove_all_icon(int mapId);

    public static native void set_ext_poi_icon_info(int mapId, int Index, String poiName);

    public static native void set_ext_bk_data_display(int mapId, int Index, boolean bIsVisible);

    public static native void set_ext_bk_color(int mapId, int Index, String sBackRgb);

    public static native void set_all_ext_bk_hide(int mapId);

    public static native boolean get_ext_bk_data_display(int mapId, int nType);

    public static native void set_ext_tx_data_display(int mapId, int nIndex, boolean bPoiTxtdata);

    public static native void set_all_ext_tx_hide(int mapId);

    public static native boolean get_ext_tx_data_display(int mapId, int nType);

    public static native String select_ext_poi(int mapId, double x, double y);

    public static native String select_ext_bk(int mapId, double x, double y);

    public static native int select_space_area(int mapId, double px, double py);

    public static native boolean get_its_display(int mapId);

    public static native void set_its_display(int mapId, boolean bisDisplay);

    public static native void release_sel_space(int mapId);

    /**
     * Takes integer screen pixels. The reverse call, translate_lonlat_to_screen, takes doubles and
     * hands back its screen result in the same LonLatPoint type.
     */
    public static native LonLatPoint translate_screen_to_lonlat(int mapId, int x, int y);

    public static native int select_icon(int mapId, double Lon, double Lat);

    public static native void add_point_to_area_graphics(int mapId, int layerId, double x, double y, int id);

    public static native void remove_all_graphics(int mapId, int areaid);

    public static native void re_init(int mapId);

    public static native void set_pix_to_mecartor_param(int mapId, double dScale);

    public static native double get_min_pix_to_mecartor(int mapId);

    public static native double get_max_pix_to_mecarotr(int mapId);

    public static native double get_pix_to_mecartor_param(int mapId);

    public static native double get_cur_scale(int mapId);

    public static native void set_cur_scale(int mapId, double dCurScale);

    public static native double get_device_dpi_scale_param(int mapId);

    public static native double get_pix_by_scale(int mapId, double dScale);

    public static native boolean set_web_map_base_url(int mapId, String sUrlBase);

    public static native int set_geometry_visible(int mapId, int layerId, int fid, boolean bVisible);

    public static native void add_point_to_line_graphics(int mapId, int layerId, double x, double y, int id);

    public static native int add_line_graphics(int mapId, int startPId, int endPId, float fWidth, int color, int layerId);

    public static native int add_area_graphics(int mapId, int color, int layerId);

    /**
     * Overloaded with the six-argument form below. Because both are native, the library must
     * export them under JNI long names that encode the argument types: this one ends in __IIFFI
     * and the other in __IIFFII.
     */
    public static native int[] get_ids_graphics(int mapId, int layerId, float px, float py, int buffer);

    public static native int[] get_ids_graphics(int mapId, int layerId, float px, float py, int buffer, int size);

    public static native int add_marker_graphics(int mapId, int layerId, int image_id, int color, int width, int height, double x, double y, int offset_x, int offset_y, float fMakerHeightRate, float fMakerWidthRate);

    public static native int update_picture_graphics(int mapId, int layerId, int id, double x, double y);

    /**
     * Takes fifteen positional arguments with several runs of same-typed values: width and height
     * as floats, x and y as doubles, two int offsets and two trailing floats. Swapped arguments
     * therefore compile and only show up in native behaviour.
     */
    public static native int add_picture_graphics(int mapId, int layerId, int id, byte[] data, int map_device_ppi, int mSize, float width, float height, double x, double y, int offset_x, int offset_y, boolean bIsVisible, float fMakerHeightRate, float fMakerWidthRate);

    public static native void remove_geometry_graphics(int mapId, int layerId, int graphicId, boolean bSorting);

    public static native void set_graphic_visible(int mapId, int layerId, boolean bGeoVisible);

    public static native int select_poi_icon(int mapId, double Lon, double Lat);

    /**
     * Java picks this overload when either coordinate is a double, float or long. With two int
     * coordinates, as in select_geometry_graphics(id, layer, 120, 45), the more specific int x, y
     * version below is chosen instead.
     */
    public static native int select_geometry_graphics(int mapId, int layerId, double fLon, double fLat);

    public static native float getTextureWidth(int mapId, String strText, float fTextHeight);

    public static native int add_map_icon(int mapId, byte[] data, int map_device_ppi, int mSize, float width, float height, double Lon, double Lat, int rx, int ry, boolean bIsVisible);

    public static native LonLatPoint translate_lonlat_to_screen(int mapId, double Lon, double Lat);

    public static native int select_geometry_graphics(int mapId, int layerId, int x, int y);

    public static native int add_arrow_to_map(int mapId, int color, int lineWidth, double iStartPx, double iStartPy, double iEndPx, double iEndPy);

    public static native void open_map_config(int mapId, String url, String layer);

    /**
     * Gives minLevel and maxLevel as ints alongside the layer string. remove_tile_layer takes an
     * int id, while remove_all_tile_layer needs only the mapId.
     */
    public static native int add_tile_layer(int mapId, String layer, int minLevel, int maxLevel);

    public static native void remove_tile_layer(int mapId, int id);

    public static native void remove_all_tile_layer(int mapId);

    public static native void changMapLayer(int mapId, int layerId);

    /**
     * The add and del calls come in pairs by suffix (vec, cva, img, cia, ter, cta), each taking
     * only mapId and returning an int. del_tdt_all_layer has no add counterpart.
     */
    public static native int add_tdt_vec_layer(int mapId);

    public static native int add_tdt_cva_layer(int mapId);

    public static native int add_arcgis_rest_layer(int mapId, String s, int p);

    public static native int del_tdt_vec_layer(int mapId);

    public static native int del_tdt_cva_layer(int mapId);

    public static native int add_tdt_img_layer(int mapId);

    public static native int add_tdt_cia_layer(int mapId);

    public static native int del_tdt_img_layer(int mapId);

    public static native int del_tdt_cia_layer(int mapId);

    public static native int add_tdt_ter_layer(int mapId);

    public static native int del_tdt_ter_layer(int mapId);

    public static native int add_tdt_cta_layer(int mapId);

    public static native int del_tdt_cta_layer(int mapId);

    public static native int del_tdt_all_layer(int mapId);
}
