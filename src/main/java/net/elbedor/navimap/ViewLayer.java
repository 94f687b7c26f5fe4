/*
 * Pairs a popup View with a point named pLonLat, an optional second point and an integer ID. The
 * constructors fill different subsets of these, and the setters change any field later.
 */
package net.elbedor.navimap;

import android.view.View;

import net.elbedor.geometry.Point;

public class ViewLayer {
	
	/**
	 * Leaves every field at its default: null view and points, ID 0.
	 */
	public ViewLayer(){
		
	}
	public ViewLayer(View popuView, Point pLonLat,
			Point pCoodinate,int ID) {
		super();
		this.popuView = popuView;
		this.pLonLat = pLonLat;
		this.pCoodinate = pCoodinate;
		this.ID = ID;
	}
	
	/**
	 * Leaves ID at 0.
	 */
	public ViewLayer(View popuView, Point pLonLat,
			Point pCoodinate) {
		super();
		this.popuView = popuView;
		this.pLonLat = pLonLat;
		this.pCoodinate = pCoodinate;
	}
	
	/**
	 * Leaves pCoodinate null, so getpCoodinate returns null until setpCoodinate is called.
	 */
	public ViewLayer(View popuView,Point pLonLat,
			int ID) {
		super();
		this.popuView = popuView;
		this.pLonLat = pLonLat;
		this.ID = ID;
	}
	private int ID;
	public View getPopuView() {
		return popuView;
	}

	public void setPopuView(View popuView) {
		this.popuView = popuView;
	}

	public Point getpLonLat() {
		return pLonLat;
	}

	public void setpLonLat(Point pLonLat) {
		this.pLonLat = pLonLat;
	}

	public Point getpCoodinate() {
		return pCoodinate;
	}

	public void setpCoodinate(Point pCoodinate) {
		this.pCoodinate = pCoodinate;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	private View popuView;
	private Point pLonLat;
	private Point pCoodinate;

}
