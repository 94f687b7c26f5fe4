/*
 * Carries a shortened bus line record and round-trips it through an Android Parcel: id, line name,
 * startname and endname strings, distance, stop count and bus type. Unlike BusLine it holds no
 * stop or plan lists, so only flat values are serialized.
 */
package net.elbedor.service.st;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * <strong>BusLineBrief</strong>
 */
public class BusLineBrief implements Parcelable {
	private String id;
	private String linename;
	private String startname;
	private String endname;
	private float linedis;
	private String bustype;
	/**
	 * Backs getStopCount and setStopCount; no accessor uses the field name.
	 */
	private int linecount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}
	
	public float getLinedis() {
		return linedis;
	}

	public void setLinedis(float linedis) {
		this.linedis = linedis;
	}

	public String getBustype() {
		return bustype;
	}

	public void setBustype(String bustype) {
		this.bustype = bustype;
	}

	public int getStopCount() {
		return linecount;
	}

	public void setStopCount(int linecount) {
		this.linecount = linecount;
	}

	public String getStartName() {
		return startname;
	}

	public void setStartName(String startname) {
		this.startname = startname;
	}
	
	public String getEndName() {
		return endname;
	}

	public void setEndName(String endname) {
		this.endname = endname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * bustype is written after linecount, against the field declaration order. createFromParcel
	 * reads it in that same position, so both sides must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(linename);
		dest.writeString(startname);
		dest.writeString(endname);
		dest.writeFloat(linedis);
		dest.writeInt(linecount);
		dest.writeString(bustype);
	}

	public static final Parcelable.Creator<BusLineBrief> CREATOR = new Parcelable.Creator<BusLineBrief>() {
		// Fields are assigned directly rather than through the setters.
		public BusLineBrief createFromParcel(Parcel source) {
			BusLineBrief bl = new BusLineBrief();
			bl.id = source.readString();
			bl.linename = source.readString();
			bl.startname = source.readString();
			bl.endname = source.readString();
			bl.linedis = source.readFloat();
			bl.linecount = source.readInt();
			bl.bustype = source.readString();
			return bl;
		}

		public BusLineBrief[] newArray(int size) {
			return new BusLineBrief[size];
		}
	};
}
