/*
 * Holds a route-planning result, made of a link count, length and time totals and a list of Route
 * objects, and serializes it to an Android Parcel and back.
 */
package net.elbedor.service.st;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 
 * <strong>RouteResult</strong>
 */
public class RouteResult implements Parcelable {
	private int linkCount;
	private long length;
	private long time;
	private List<Route> routes;

	public int getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<Route> getRoute() {
		return routes;
	}

	public void setRoute(List<Route> route) {
		this.routes = route;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Values go out as int, long, long, then the list, and CREATOR reads the same types in the
	 * same order, so a change to either side needs the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(linkCount);
		dest.writeLong(length);
		dest.writeLong(time);
		dest.writeList(routes);
	}

	public static final Parcelable.Creator<RouteResult> CREATOR = new Parcelable.Creator<RouteResult>() {
		public RouteResult createFromParcel(Parcel source) {
			RouteResult rr = new RouteResult();
			rr.linkCount = source.readInt();
			rr.length = source.readLong();
			rr.time = source.readLong();
			// The Route class loader lets readArrayList recreate each element; the list comes back
			// as an ArrayList.
			rr.routes = source.readArrayList(Route.class.getClassLoader());
			return rr;
		}

		public RouteResult[] newArray(int size) {
			return new RouteResult[size];
		}
	};
}
