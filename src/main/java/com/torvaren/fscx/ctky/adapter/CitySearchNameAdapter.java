/*
 * Fills each row of a dropdown or list with one TLongDistanceTransportCity, showing only its city
 * name and hiding the address line of the row layout. Rows are reused when the list passes back a
 * convertView, so every call rewrites both the name text and the address visibility.
 */
package com.torvaren.fscx.ctky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvaren.fscx.ctky.vo.TLongDistanceTransportCity;
import com.solvano.travel.R;

import java.util.List;

public class CitySearchNameAdapter extends ArrayAdapter<TLongDistanceTransportCity> {
    private int resource;
    public CitySearchNameAdapter(Context context, int resource,
                                 List<TLongDistanceTransportCity> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup pancels) {
        View view = null;
        try {
            if (convertView == null) {
                LayoutInflater inflater;
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false, so the parent only supplies layout params and the list
                // view adds the row itself.
                view = inflater.inflate(resource, pancels,false);
            } else {
                view = convertView;
            }
            TLongDistanceTransportCity poi = getItem(position);

            TextView poiNameTv = (TextView)view.findViewById(R.id.poi_name);
            // A null city name clears any text a recycled row already held.
            if(poi.getCityName() != null){
            poiNameTv.setText(poi.getCityName());
            } else {
            poiNameTv.setText("");
            }
            TextView poiAddrTv = (TextView)view.findViewById(R.id.poi_addr);
            poiAddrTv.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any failure, such as a view id missing from the layout, is only printed, and the row
            // is returned as far as it was filled.
            e.printStackTrace();
        }
        return view;
    }
}
