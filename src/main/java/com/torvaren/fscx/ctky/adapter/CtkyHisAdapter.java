/*
 * Renders a city history list: each CtqcHisCity row shows its city name in the layout given to the
 * constructor, reusing convertView when the list supplies one.
 */
package com.torvaren.fscx.ctky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvaren.fscx.database.pojo.CtqcHisCity;
import com.solvano.travel.R;

import java.util.List;

public class CtkyHisAdapter extends ArrayAdapter<CtqcHisCity> {
    private Context context;
    private int resource;
    public CtkyHisAdapter(Context context, int resource,
                                 List<CtqcHisCity> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup pancels) {
        View view = null;
        try {
            if (convertView == null) {
                LayoutInflater inflater;
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false, so the parent only supplies layout params and the list
                // view attaches the row.
                view = inflater.inflate(resource, pancels,false);
            } else {
                view = convertView;
            }
            CtqcHisCity info = getItem(position);
            String keyWord = info.getCityName();

            // Only the name view is written, so a recycled row keeps whatever else its other views
            // showed before.
            TextView poiNameTv = (TextView)view.findViewById(R.id.poi_name_tv);
            poiNameTv.setText(keyWord);
        } catch (Exception e) {
            // Errors are only printed, so a bad row is returned unfilled instead of stopping the
            // list.
            e.printStackTrace();
        }
        return view;
    }
}
