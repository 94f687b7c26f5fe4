/*
 * Gathers what a bus-transit query returns: direct plans, one-transfer plans, whether walking is
 * possible and how far, and a count for each plan type. Parceling it delegates each nested plan to
 * that plan's own writeToParcel. Reading rebuilds the plans through the CREATORs of BusTransDirect
 * and BusTransOne, which are found via their class loaders.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公交换乘查询结果
 */
public class BusTransitionResult implements Parcelable {
    /** 直达方案集合 */
    private List<BusTransDirect> directBuses;
    /** 一次换乘方案集合 */
    private List<BusTransOne> oneTransBuses;
    /** 是否可步行 */
    private int canWalk;
    /** 步行距离(m) */
    private double walkDistance;
    /** 直达方案数量 */
    private int directCount;
    /** 一次换乘方案数量 */
    private int oneTransCount;

    public List<BusTransDirect> getDirectBuses() {
        return directBuses;
    }

    public void setDirectBuses(List<BusTransDirect> directBuses) {
        this.directBuses = directBuses;
    }

    public List<BusTransOne> getOneTransBuses() {
        return oneTransBuses;
    }

    public void setOneTransBuses(List<BusTransOne> oneTransBuses) {
        this.oneTransBuses = oneTransBuses;
    }

    /**
     * canWalk is a plain int, not a boolean. Its value passes through unchanged, and no meaning of
     * particular values is defined here.
     */
    public int getCanWalk() {
        return canWalk;
    }

    public void setCanWalk(int canWalk) {
        this.canWalk = canWalk;
    }

    public double getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(double walkDistance) {
        this.walkDistance = walkDistance;
    }

    public int getDirectCount() {
        return directCount;
    }

    public void setDirectCount(int directCount) {
        this.directCount = directCount;
    }

    public int getOneTransCount() {
        return oneTransCount;
    }

    public void setOneTransCount(int oneTransCount) {
        this.oneTransCount = oneTransCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each plan's class name and calls its writeToParcel. The matching reads
        // below pass the BusTransDirect and BusTransOne loaders so those classes can be resolved.
        dest.writeList(directBuses);
        dest.writeList(oneTransBuses);
        dest.writeInt(canWalk);
        dest.writeDouble(walkDistance);
        // Counts are written after the lists and are never checked against the list sizes. For
        // example, directCount 3 can travel alongside a two-element directBuses list.
        dest.writeInt(directCount);
        dest.writeInt(oneTransCount);
    }

    public static final Parcelable.Creator<BusTransitionResult> CREATOR = new Parcelable.Creator<BusTransitionResult>() {

        @Override
        public BusTransitionResult createFromParcel(Parcel source) {
            BusTransitionResult btr = new BusTransitionResult();
            btr.directBuses = source.readArrayList(BusTransDirect.class.getClassLoader());
            btr.oneTransBuses = source.readArrayList(BusTransOne.class.getClassLoader());
            // canWalk and walkDistance are read back in their written order, an int followed by a
            // double. Swapping these two reads would misalign every field after them.
            btr.canWalk = source.readInt();
            btr.walkDistance = source.readDouble();
            btr.directCount = source.readInt();
            btr.oneTransCount = source.readInt();
            return btr;
        }

        @Override
        public BusTransitionResult[] newArray(int size) {
            return new BusTransitionResult[size];
        }

    };

}
