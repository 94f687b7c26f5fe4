/*
 * Holds the result of a city bus-stop lookup and carries it through an Android Parcel. The result
 * has a stop list and a POI-stop list, and each list has its own count. The counts are stored
 * apart from the lists, and nothing here keeps them equal to the list sizes.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 获取城市站点结果
 */
public class BusStopResult implements Parcelable {
    /** 站点总数 */
    private int stopCount;
    /** 站点列表 */
    private List<StopInfo> stops;
    /** 站点POI总数 */
    private int poiCount;
    /** 站点POI列表 */
    private List<PoiStopInfo> poiStops;

    public int getStopCount() {
        return stopCount;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public List<StopInfo> getStops() {
        return stops;
    }

    public void setStops(List<StopInfo> stops) {
        this.stops = stops;
    }

    public int getPoiCount() {
        return poiCount;
    }

    public void setPoiCount(int poiCount) {
        this.poiCount = poiCount;
    }

    public List<PoiStopInfo> getPoiStops() {
        return poiStops;
    }

    public void setPoiStops(List<PoiStopInfo> poiStops) {
        this.poiStops = poiStops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go into the Parcel in a fixed order, and createFromParcel reads them back in that
        // same order. Any added or reordered field has to change in both methods.
        dest.writeInt(stopCount);
        dest.writeList(stops);
        dest.writeInt(poiCount);
        dest.writeList(poiStops);
    }

    public static final Parcelable.Creator<BusStopResult> CREATOR = new Parcelable.Creator<BusStopResult>() {

        @Override
        public BusStopResult createFromParcel(Parcel source) {
            BusStopResult bsr = new BusStopResult();
            bsr.stopCount = source.readInt();
            // readArrayList rebuilds each element from the class name that writeList recorded, and
            // StopInfo's class loader is used to find that class. A list written as null comes
            // back as null.
            bsr.stops = source.readArrayList(StopInfo.class.getClassLoader());
            bsr.poiCount = source.readInt();
            bsr.poiStops = source.readArrayList(PoiStopInfo.class.getClassLoader());
            return bsr;
        }

        @Override
        public BusStopResult[] newArray(int size) {
            return new BusStopResult[size];
        }

    };

}
