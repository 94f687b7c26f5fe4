/*
 * A ViewGroup holding two image-view fields and the Point it refers to. The constructor creates
 * the image views but does not add them as children.
 */
package net.elbedor.layer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.elbedor.geometry.Point;

public class PopuView extends ViewGroup {
	public ImageView btn_around;
	public ImageView btn_route;
	public Point pLonLat; //所指点的坐标
	public PopuView(Context context) {
		super(context);
		btn_around = new ImageView(context);
		btn_route = new ImageView(context);

	}
	/**
	 * Empty, so the group positions no children.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
	
	

}
