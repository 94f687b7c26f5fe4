/*
 * Array adapter that shows each collection point as one line in the startTv view of the given row
 * layout: the start POI name and the end POI name, joined by a separator with a tab on each side.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvaren.fscx.database.pojo.TCollectionPoint;
import com.solvano.travel.R;

import java.util.List;

public class HistoryPointAdapter extends ArrayAdapter<TCollectionPoint>{
	
	private int resource;
	public HistoryPointAdapter(Context context, int resource,
			List<TCollectionPoint> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			// A recycled row from the ListView is reused, and the stored layout is inflated only
			// for new rows, without attaching it to parent.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}
			TCollectionPoint point = getItem(position);			
			TextView planContent = (TextView)view.findViewById(R.id.startTv);
			planContent.setText(point.getStartPoiName() + "\t到\t" + point.getEndPoiName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
