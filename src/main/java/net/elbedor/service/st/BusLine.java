/*
 * Holds one bus line's details as a mutable bean and lets Android move it between components as a
 * Parcel. Plain getters and setters fill the fields. writeToParcel flattens the scalar fields and
 * then the two lists, and CREATOR rebuilds a fresh instance by reading them back in the same
 * sequence. The nested lists go through writeList, and their BusStop and PlanLine elements are
 * restored using the class loaders of those classes.
 */
package net.elbedor.service.st;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 
 * <strong>BusLine</strong>
 */
public class BusLine implements Parcelable {
	private String		id;
	private String	linename;
	private String	starttime;
	private String	endtime;
	private float			linedis;
	private String	linecost;
	private String	linetype;
	/**
	 * Only getStopCount and setStopCount expose this field; no accessor carries the field's own
	 * name.
	 */
	private int 			linecount;
	private String	bustype;
	private List<BusStop>	busStops;
	private List<PlanLine>	planlines;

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

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public float getLinedis() {
		return linedis;
	}

	public void setLinedis(float linedis) {
		this.linedis = linedis;
	}

	public String getLinecost() {
		return linecost;
	}

	public void setLinecost(String linecost) {
		this.linecost = linecost;
	}

	public String getLinetype() {
		return linetype;
	}

	public void setLinetype(String linetype) {
		this.linetype = linetype;
	}

	public String getBustype() {
		return bustype;
	}

	public void setBustype(String bustype) {
		this.bustype = bustype;
	}

	public List<BusStop> getBusStops() {
		return busStops;
	}

	public void setBusstops(List<BusStop> busstops) {
		this.busStops = busstops;
	}

	public List<PlanLine> getPlanlines() {
		return planlines;
	}

	public void setPlanlines(List<PlanLine> planlines) {
		this.planlines = planlines;
	}

	public int getStopCount() {
		return linecount;
	}

	public void setStopCount(int linecount) {
		this.linecount = linecount;
	}

	/**
	 * Zero declares that the parcel carries no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is a contract with createFromParcel. Adding, removing or swapping a write
	 * without the matching read shifts every later field, so a float could be read where a string
	 * was written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(linename);
		dest.writeString(starttime);
		dest.writeString(endtime);
		dest.writeFloat(linedis);
		dest.writeString(linecost);
		dest.writeString(linetype);
		dest.writeInt(linecount);
		dest.writeString(bustype);
		dest.writeList(busStops);
		dest.writeList(planlines);
	}

	public static final Parcelable.Creator<BusLine> CREATOR = new Parcelable.Creator<BusLine>() {
		public BusLine createFromParcel(Parcel source) {
			BusLine bl = new BusLine();
			bl.id = source.readString();
			bl.linename = source.readString();
			bl.starttime = source.readString();
			bl.endtime = source.readString();
			bl.linedis = source.readFloat();
			bl.linecost = source.readString();
			bl.linetype = source.readString();
			bl.linecount = source.readInt();
			bl.bustype = source.readString();
			// readArrayList needs the element class loader to rebuild the stops, and it returns an
			// ArrayList whatever List type was originally set.
			bl.busStops = source.readArrayList(BusStop.class.getClassLoader());
			bl.planlines = source.readArrayList(PlanLine.class.getClassLoader());
			return bl;
		}

		public BusLine[] newArray(int size) {
			return new BusLine[size];
		}
	};
}
