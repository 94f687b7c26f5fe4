/*
 * Describes one bus stop: its x and y coordinates, name, id, and the bus lines passing it. It is
 * parceled as two doubles, a string, a long and a list, in that order. BusStopResult,
 * BusTransDirect and BusTransOne nest it and rebuild it through this CREATOR using StopInfo's
 * class loader.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 站点信息类
 */
public class StopInfo implements Parcelable {
    /** x坐标 */
    private double coordX;
    /** y坐标 */
    private double coordY;
    /** 站点名字 */
    private String stopName;
    /** 站点id */
    private long stopId;
    /** 经过站点的公交 */
    private List<BusInfo> passedBus;

    public double getCoordX() {
        return coordX;
    }

    public void setCoordX(double coordX) {
        this.coordX = coordX;
    }

    public double getCoordY() {
        return coordY;
    }

    public void setCoordY(double coordY) {
        this.coordY = coordY;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public long getStopId() {
        return stopId;
    }

    public void setStopId(long stopId) {
        this.stopId = stopId;
    }

    public List<BusInfo> getPassedBus() {
        return passedBus;
    }

    public void setPassedBus(List<BusInfo> passedBus) {
        this.passedBus = passedBus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // coordX is written before coordY. Swapping either the writes or the reads would transpose
        // the coordinates after a round trip.
        dest.writeDouble(coordX);
        dest.writeDouble(coordY);
        dest.writeString(stopName);
        dest.writeLong(stopId);
        // passedBus is written last, with writeList recording each element's class. A null list is
        // preserved as null.
        dest.writeList(passedBus);
    }

    public static final Parcelable.Creator<StopInfo> CREATOR = new Parcelable.Creator<StopInfo>() {

        @Override
        public StopInfo createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel wrote them. The list elements are
            // resolved with BusInfo's class loader.
            StopInfo si = new StopInfo();
            si.coordX = source.readDouble();
            si.coordY = source.readDouble();
            si.stopName = source.readString();
            si.stopId = source.readLong();
            si.passedBus = source.readArrayList(BusInfo.class.getClassLoader());
            return si;
        }

        @Override
        public StopInfo[] newArray(int size) {
            return new StopInfo[size];
        }

    };

}
