/*
 * Carries no fields, so its Parcel form is empty. writeToParcel writes nothing, and
 * createFromParcel returns a new instance without reading.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 站点上POI信息
 */
public class PoiStopInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<PoiStopInfo> CREATOR = new Parcelable.Creator<PoiStopInfo>() {

        @Override
        public PoiStopInfo createFromParcel(Parcel source) {
            // No bytes are read here, which matches the empty write. Lists of these inside
            // BusStopResult therefore stay aligned with the fields after them.
            return new PoiStopInfo();
        }

        @Override
        public PoiStopInfo[] newArray(int size) {
            return new PoiStopInfo[size];
        }

    };

}
