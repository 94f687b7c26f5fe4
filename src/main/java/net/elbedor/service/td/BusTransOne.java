/*
 * Holds a bus plan made of two lines joined by one transfer. For each line it keeps the name, id,
 * coordinate string, length and stop list. It also keeps the stops where the transfer happens, the
 * walk between them, the boarding and alighting stops, and the distances to them.
 * totalRouteDistance is stored exactly as set, and nothing here derives it from the two line
 * distances. All eighteen fields are flattened into a Parcel in their declaration order and
 * rebuilt in that order by CREATOR.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公交换乘方案
 */
public class BusTransOne implements Parcelable {
    /** 上车站点距离(m) */
    private double distToOnStop;
    /** 下车站点距离(m) */
    private double distToOffStop;
    /** 第一条公交名 */
    private String firstBusName;
    /** 第一条公交id */
    private long firstBusId;
    /** 第一条公交坐标 */
    private String firstBusCoords;
    /** 第二条公交名 */
    private String secondBusName;
    /** 第二条公交id */
    private long secondBusId;
    /** 第二条公交坐标 */
    private String secondBusCoords;
    /** 换乘下车站点 */
    private StopInfo transOffStop;
    /** 换乘上车站点 */
    private StopInfo transOnStop;
    /** 换乘走路距离 */
    private double transWalkDist;
    /** 第一条公交上车站点 */
    private StopInfo onStop;
    /** 第一条公交下车站点 */
    private StopInfo offStop;
    /** 第一条公交线路距离 */
    private double firstRouteDistance;
    /** 第二条公交线路距离 */
    private double secondRouteDistance;
    /** 总线路距离 */
    private double totalRouteDistance;
    /** 第一条公交站点 */
    private List<StopInfo> firstRouteStops;
    /** 第二条公交站点 */
    private List<StopInfo> secondRouteStops;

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

    public String getFirstBusName() {
        return firstBusName;
    }

    public void setFirstBusName(String firstBusName) {
        this.firstBusName = firstBusName;
    }

    public long getFirstBusId() {
        return firstBusId;
    }

    public void setFirstBusId(long firstBusId) {
        this.firstBusId = firstBusId;
    }

    public String getFirstBusCoords() {
        return firstBusCoords;
    }

    public void setFirstBusCoords(String firstBusCoords) {
        this.firstBusCoords = firstBusCoords;
    }

    public String getSecondBusName() {
        return secondBusName;
    }

    public void setSecondBusName(String secondBusName) {
        this.secondBusName = secondBusName;
    }

    public long getSecondBusId() {
        return secondBusId;
    }

    public void setSecondBusId(long secondBusId) {
        this.secondBusId = secondBusId;
    }

    public String getSecondBusCoords() {
        return secondBusCoords;
    }

    public void setSecondBusCoords(String secondBusCoords) {
        this.secondBusCoords = secondBusCoords;
    }

    public StopInfo getTransOffStop() {
        return transOffStop;
    }

    public void setTransOffStop(StopInfo transOffStop) {
        this.transOffStop = transOffStop;
    }

    public StopInfo getTransOnStop() {
        return transOnStop;
    }

    public void setTransOnStop(StopInfo transOnStop) {
        this.transOnStop = transOnStop;
    }

    public double getTransWalkDist() {
        return transWalkDist;
    }

    public void setTransWalkDist(double transWalkDist) {
        this.transWalkDist = transWalkDist;
    }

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

    public double getFirstRouteDistance() {
        return firstRouteDistance;
    }

    public void setFirstRouteDistance(double firstRouteDistance) {
        this.firstRouteDistance = firstRouteDistance;
    }

    public double getSecondRouteDistance() {
        return secondRouteDistance;
    }

    public void setSecondRouteDistance(double secondRouteDistance) {
        this.secondRouteDistance = secondRouteDistance;
    }

    public double getTotalRouteDistance() {
        return totalRouteDistance;
    }

    public void setTotalRouteDistance(double totalRouteDistance) {
        this.totalRouteDistance = totalRouteDistance;
    }

    public List<StopInfo> getFirstRouteStops() {
        return firstRouteStops;
    }

    public void setFirstRouteStops(List<StopInfo> firstRouteStops) {
        this.firstRouteStops = firstRouteStops;
    }

    public List<StopInfo> getSecondRouteStops() {
        return secondRouteStops;
    }

    public void setSecondRouteStops(List<StopInfo> secondRouteStops) {
        this.secondRouteStops = secondRouteStops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eighteen values, in the same order as the field declarations. Keeping that match
        // makes it easy to mirror a new field in createFromParcel.
        dest.writeDouble(distToOnStop);
        dest.writeDouble(distToOffStop);
        // writeString accepts null, and readString then returns null, so a plan without a line
        // name still round-trips.
        dest.writeString(firstBusName);
        dest.writeLong(firstBusId);
        dest.writeString(firstBusCoords);
        // The second line's name, id and coordinates follow the same name-long-string pattern as
        // the first line. Readers depend on this exact sequence.
        dest.writeString(secondBusName);
        dest.writeLong(secondBusId);
        dest.writeString(secondBusCoords);
        // The four stop fields are nested Parcelables tagged with their class names. Each is read
        // back with StopInfo's class loader, and a null stop stays null.
        dest.writeParcelable(transOffStop, 0);
        dest.writeParcelable(transOnStop, 0);
        dest.writeDouble(transWalkDist);
        dest.writeParcelable(onStop, 0);
        dest.writeParcelable(offStop, 0);
        // The three route distances are written as separate doubles. Setting firstRouteDistance
        // 1200 and secondRouteDistance 800 does not make totalRouteDistance 2000 unless the caller
        // sets it.
        dest.writeDouble(firstRouteDistance);
        dest.writeDouble(secondRouteDistance);
        dest.writeDouble(totalRouteDistance);
        // Each stop list is written with writeList, which stores every element's class and
        // delegates to StopInfo.writeToParcel. A null list is marked as null and reads back as
        // null.
        dest.writeList(firstRouteStops);
        dest.writeList(secondRouteStops);
    }

    public static final Parcelable.Creator<BusTransOne> CREATOR = new Parcelable.Creator<BusTransOne>() {

        @Override
        public BusTransOne createFromParcel(Parcel source) {
            // Reading starts from a fresh instance, whose fields are zero or null. All eighteen
            // fields are then overwritten in the exact order they were written.
            BusTransOne bt = new BusTransOne();
            bt.distToOnStop = source.readDouble();
            bt.distToOffStop = source.readDouble();
            bt.firstBusName = source.readString();
            bt.firstBusId = source.readLong();
            bt.firstBusCoords = source.readString();
            bt.secondBusName = source.readString();
            bt.secondBusId = source.readLong();
            bt.secondBusCoords = source.readString();
            // readParcelable needs a class loader that can resolve the class name stored by
            // writeParcelable, so StopInfo's own loader is passed here.
            bt.transOffStop = source.readParcelable(StopInfo.class.getClassLoader());
            bt.transOnStop = source.readParcelable(StopInfo.class.getClassLoader());
            bt.transWalkDist = source.readDouble();
            bt.onStop = source.readParcelable(StopInfo.class.getClassLoader());
            bt.offStop = source.readParcelable(StopInfo.class.getClassLoader());
            bt.firstRouteDistance = source.readDouble();
            bt.secondRouteDistance = source.readDouble();
            bt.totalRouteDistance = source.readDouble();
            // readArrayList returns a raw ArrayList, which is assigned unchecked to
            // List<StopInfo>. Its elements are whatever classes were recorded when the list was
            // written.
            bt.firstRouteStops = source.readArrayList(StopInfo.class.getClassLoader());
            bt.secondRouteStops = source.readArrayList(StopInfo.class.getClassLoader());
            return bt;
        }

        @Override
        public BusTransOne[] newArray(int size) {
            // Only allocates the array; its entries stay null until the caller fills them.
            return new BusTransOne[size];
        }

    };

}
