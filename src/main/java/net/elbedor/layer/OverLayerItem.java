/*
 * Holds one overlay item's ID, two Point positions, two images, an attribute map and an ImageView.
 * setParentBmp builds that view from the static context, so context must be set before the call.
 * Until then getImageView returns null.
 */
package net.elbedor.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.elbedor.geometry.Point;

public class OverLayerItem {
	private int ID;
	
	private Point pCoodinate;
	private Point pLonLat;
	private Bitmap childBmp;
	private Drawable parentBmp;
	private View imageView;
	public static Context  context = null;
	
	/**
	 * The synchronized LinkedHashMap keeps insertion order. setAttributes replaces it with
	 * whatever map is passed, synchronized or not.
	 */
	private  Map<String, Object> attributes= Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	
	public Drawable getParentBmp() {
			return parentBmp;
	}

	public void setParentBmp(Drawable parentBmp) {
		this.parentBmp = parentBmp;
		// Each call creates a new ImageView with the drawable as its background, replacing any
		// earlier one.
		this.imageView = new ImageView(context);
		this.imageView.setBackgroundDrawable(getParentBmp()) ;
	}

	public Bitmap getChildBmp() {
		return childBmp;
	}

	public void setChildBmp(Bitmap childBmp) {
		this.childBmp = childBmp;
	}

	public Point getpLonLat() {
		return pLonLat;
	}

	public void setpLonLat(Point pLonLat) {
		this.pLonLat = pLonLat;
	}


	
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public View  getImageView() {
		return imageView;
	}

	public Point getpCoodinate() {
		return pCoodinate;
	}

	public void setpCoodinate(Point pCoodinate) {
		this.pCoodinate = pCoodinate;
	}
	

}
