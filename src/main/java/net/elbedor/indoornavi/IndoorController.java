/*
 * A process-wide singleton that forwards zoom, floor, view-type and POI search requests to the
 * native indoor map. Search results reach callers only through a registered listener, never as a
 * return value.
 */
package net.elbedor.indoornavi;

import net.elbedor.jni.JNIIndoorMap;

public class IndoorController
{
    private static IndoorController mInstance = null;

    private OnSearchPOIListener onSearchPOIListener = null;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static IndoorController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new IndoorController();
        }

        return mInstance;
    }

    public void zoomIn()
    {
        JNIIndoorMap.zoomin();
    }

    public void zoomOut()
    {
        JNIIndoorMap.zoomout();
    }

    public int getCurFloorIndex()
    {
        return JNIIndoorMap.get_curfloor_index();
    }

    public void setCurFloor(int index)
    {
        JNIIndoorMap.set_curfloor(index);
    }

    public int getFloorCount()
    {
        return JNIIndoorMap.get_floor_count();
    }

    public void setSearchHighLight()
    {
        JNIIndoorMap.set_search_highlight();
    }

    public int getViewType()
    {
        return JNIIndoorMap.get_view_type();
    }

    public void setViewType(int type)
    {
        JNIIndoorMap.set_view_type(type);
    }

    public String getFloorName(int index)
    {
        return JNIIndoorMap.get_floor_name(index);
    }

    /**
     * The listener hears nothing when the native search returns null or an empty array, or when no
     * listener is set. A caller therefore cannot tell an empty result from a missing listener.
     */
    public void searchPOI(String keyWords)
    {
        IndoorPOI[] result = JNIIndoorMap.search_poi(keyWords);
        if (result != null && result.length > 0 && onSearchPOIListener != null)
        {
            onSearchPOIListener.onSearchResult(result);
        }
    }

    public void setOnSearchPOIListener(OnSearchPOIListener onSearchPOIListener)
    {
        this.onSearchPOIListener = onSearchPOIListener;
    }

    public static interface OnSearchPOIListener
    {
        void onSearchResult(IndoorPOI[] result);
    }
}
