/*
 * Renders each driving step as one line of text, "行驶", then the distance to the step, then its
 * instruction, with an arrow icon at the left. A fresh row is inflated on every call, so no state
 * from earlier rows is carried over.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.solvano.travel.R;

import java.util.List;

public class SelfDrivingAdapter extends ArrayAdapter<DrivingRouteLine.DrivingStep> {

	private int resource;

	public SelfDrivingAdapter(Context context, int resource, List<DrivingRouteLine.DrivingStep> routeList) {
		super(context, resource, routeList);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(resource, parent, false);
			
			DrivingRouteLine.DrivingStep route = getItem(position);
			int imgId= R.drawable.up;
			// The first matching phrase in this order picks the icon, and the up arrow is the
			// default, so an instruction that contains both "靠右进入" and "右转" gets the up-right
			// icon.
			if(route.getInstructions().indexOf("起点")!=-1){
				//起点
				imgId = R.drawable.up;
			}else if(route.getInstructions().indexOf("靠右进入")!=-1){
				imgId = R.drawable.up_right;
			}else if(route.getInstructions().indexOf("右转")!=-1){
				imgId = R.drawable.right_2;
			}else if(route.getInstructions().indexOf("左转")!=-1){
				imgId = R.drawable.left_1;
			}else if(route.getInstructions().indexOf("靠左进入")!=-1){
				imgId = R.drawable.up_left;
			}else if(route.getInstructions().indexOf("右后方转")!=-1){
				imgId = R.drawable.down_right;
			}else if(route.getInstructions().indexOf("左后方转")!=-1){
				imgId = R.drawable.down_left;
			}else if(route.getInstructions().indexOf("掉头")!=-1){
				imgId = R.drawable.left_turn;
			}
			
			int num = route.getDistance();
			String mi = "";
			// Only more than 1000 m switches to kilometres rounded to one decimal: 1234 becomes
			// 1.234, then round(12.34) = 12, then 1.2, giving "1.2公里后,"; exactly 1000 stays
			// "1000米后,".
			if(num>1000){
				float km = num/1000f;
				float rounded = (float)Math.round(km*10f)/10f;
				mi =rounded+"公里后,";
			}else{
				mi =num+"米后,";
			}
			String nodeLc = "行驶"+mi;
            TextView contentRouteTv = (TextView) view.findViewById(R.id.content_route);
            contentRouteTv.setText(nodeLc+route.getInstructions());
            
            //设置图片
            Drawable drawable= getContext().getResources().getDrawable(imgId);
    		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
    		// minimum size first.
    		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    		contentRouteTv.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
