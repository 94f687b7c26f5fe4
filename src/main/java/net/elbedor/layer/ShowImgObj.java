/*
 * Plain holder grouping an ID, a list of overlay items, a count label and a screen point.
 */
package net.elbedor.layer;

import android.widget.TextView;

import java.util.List;

import net.elbedor.geometry.Point;

public class ShowImgObj {
	public int ID;
	public List<OverLayerItem> imgObjArr;
	public TextView countView;
	public Point screenPoint;

}
