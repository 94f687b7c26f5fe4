/*
 * Represents one transit search result, with scalar totals and two lists of TransitNode and
 * PlanLine entries, and moves it through an Android Parcel. writeToParcel emits the scalars first
 * and the lists last. CREATOR reads them back into a new instance in the identical order.
 */
package net.elbedor.service.st;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 
 * <strong>TransitSearchResult</strong>
 */
public class TransitSearchResult implements Parcelable {
	/**
	 * Unlike the bus line types, the id here is an int, so it is parcelled with writeInt.
	 */
	private int id;
	private float dis;
	private int duration;
	private int transittimes;
	private float cost;
	private List<TransitNode> transitnodes;
	private List<PlanLine> planlines;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getDis() {
		return dis;
	}

	public void setDis(float dis) {
		this.dis = dis;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getTransittimes() {
		return transittimes;
	}

	public void setTransittimes(int transittimes) {
		this.transittimes = transittimes;
	}

	public float getCost() {
		return cost;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public List<TransitNode> getTransitnodes() {
		return transitnodes;
	}

	public void setTransitnodes(List<TransitNode> transitnodes) {
		this.transitnodes = transitnodes;
	}

	public List<PlanLine> getPlanlines() {
		return planlines;
	}

	public void setPlanlines(List<PlanLine> planlines) {
		this.planlines = planlines;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two floats sit between ints in this sequence. Reading one of them with readInt instead of
	 * readFloat would reinterpret its bits rather than raise an error.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeFloat(dis);
		dest.writeInt(duration);
		dest.writeInt(transittimes);
		dest.writeFloat(cost);
		dest.writeList(transitnodes);
		dest.writeList(planlines);
	}

	public static final Parcelable.Creator<TransitSearchResult> CREATOR = new Parcelable.Creator<TransitSearchResult>() {
		public TransitSearchResult createFromParcel(Parcel source) {
			TransitSearchResult tsr = new TransitSearchResult();
			tsr.id = source.readInt();
			tsr.dis = source.readFloat();
			tsr.duration = source.readInt();
			tsr.transittimes = source.readInt();
			tsr.cost = source.readFloat();
			// Each list is read with its element's class loader, so TransitNode and PlanLine
			// elements must remain types that Parcel can write and read back.
			tsr.transitnodes = source.readArrayList(TransitNode.class.getClassLoader());
			tsr.planlines = source.readArrayList(PlanLine.class.getClassLoader());
			return tsr;
		}

		public TransitSearchResult[] newArray(int size) {
			return new TransitSearchResult[size];
		}
	};
}
