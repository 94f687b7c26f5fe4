/*
 * Shows search-history keywords, one per row, by writing each string into the row's name text
 * view. Recycled rows are reused and only their text is replaced. Any binding error is printed and
 * the view is returned as it is.
 */
package com.zk.mapSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

public class PoiSearchHisAdapter extends ArrayAdapter<String>{
	private int resource;
	private Context context;
	public PoiSearchHisAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.context = context;
	}
	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		View view = null;
		try {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The row layout is the resource id passed to the constructor.
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}
			String keyWord = getItem(position);
			TextView poiNameTv = (TextView)view.findViewById(R.id.poi_name_tv); 
			poiNameTv.setText(keyWord);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return view;
	}
}
