/*
 * Describes one direct bus plan: the boarding and alighting stops, the walk to each, the line's
 * name, id, coordinate string and length, and every stop along the line. Setters fill it in. The
 * Parcelable methods flatten and rebuild it field by field in one shared order, so a plan can pass
 * through a Parcel and be read back intact.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公交直达方案
 */
public class BusTransDirect implements Parcelable {
    /** 上车站点 */
    private StopInfo onStop;
    /** 下车站点 */
    private StopInfo offStop;
    /** 到上车站点的距离(m) */
    private double distToOnStop;
    /** 到下车站点的距离(m) */
    private double distToOffStop;
    /** 线路名 */
    private String busName;
    /** 线路id */
    private long busId;
    /** 线路坐标 */
    private String busCoords;
    /** 线路距离(m) */
    private double routeDistance;
    /** 线路经过所有站点 */
    private List<StopInfo> routeStops;

    public StopInfo getOnStop() {
        return onStop;
    }

    public void setOnStop(StopInfo onStop) {
        this.onStop = onStop;
    }

    public StopInfo getOffStop() {
        return offStop;
    }

    public void setOffStop(StopInfo offStop) {
        this.offStop = offStop;
    }

    public double getDistToOnStop() {
        return distToOnStop;
    }

    public void setDistToOnStop(double distToOnStop) {
        this.distToOnStop = distToOnStop;
    }

    public double getDistToOffStop() {
        return distToOffStop;
    }

    public void setDistToOffStop(double distToOffStop) {
        this.distToOffStop = distToOffStop;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public long getBusId() {
        return busId;
    }

    public void setBusId(long busId) {
        this.busId = busId;
    }

    public String getBusCoords() {
        return busCoords;
    }

    public void setBusCoords(String busCoords) {
        this.busCoords = busCoords;
    }

    public double getRouteDistance() {
        return routeDistance;
    }

    public void setRouteDistance(double routeDistance) {
        this.routeDistance = routeDistance;
    }

    public List<StopInfo> getRouteStops() {
        return routeStops;
    }

    public void setRouteStops(List<StopInfo> routeStops) {
        this.routeStops = routeStops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stops are written as nested Parcelables with flag 0. writeParcelable also records the
        // class name, so a null stop becomes a null marker and reads back as null.
        dest.writeParcelable(onStop, 0);
        dest.writeParcelable(offStop, 0);
        // Distances are written as raw doubles in metres, with no rounding, so a value such as
        // 350.5 returns exactly.
        dest.writeDouble(distToOnStop);
        dest.writeDouble(distToOffStop);
        dest.writeString(busName);
        dest.writeLong(busId);
        dest.writeString(busCoords);
        dest.writeDouble(routeDistance);
        // routeStops is written last, so the final readArrayList in createFromParcel picks it up.
        // A field inserted anywhere above must be read at the matching position.
        dest.writeList(routeStops);
    }

    public static final Parcelable.Creator<BusTransDirect> CREATOR = new Parcelable.Creator<BusTransDirect>() {

        @Override
        public BusTransDirect createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through the setters, in exactly the order
            // writeToParcel wrote them. If one read is out of place, every later read lands on the
            // wrong bytes and usually throws or yields garbage.
            BusTransDirect btd = new BusTransDirect();
            btd.onStop = source.readParcelable(StopInfo.class.getClassLoader());
            btd.offStop = source.readParcelable(StopInfo.class.getClassLoader());
            btd.distToOnStop = source.readDouble();
            btd.distToOffStop = source.readDouble();
            btd.busName = source.readString();
            btd.busId = source.readLong();
            btd.busCoords = source.readString();
            btd.routeDistance = source.readDouble();
            btd.routeStops = source.readArrayList(StopInfo.class.getClassLoader());
            return btd;
        }

        @Override
        public BusTransDirect[] newArray(int size) {
            return new BusTransDirect[size];
        }

    };

}
