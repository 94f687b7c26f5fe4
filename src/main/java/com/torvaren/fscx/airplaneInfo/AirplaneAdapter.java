/*
 * Binds AirplaneInfo items to list rows that show flight number, route relative to Guangzhou,
 * planned, estimated and actual times, and status. The direction label of a row comes from whether
 * the item has an arrivalIn value, while the plane icon comes from the category passed to the
 * constructor.
 */
package com.torvaren.fscx.airplaneInfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AirplaneAdapter extends ArrayAdapter<AirplaneInfo>{
	/**
	 * Created again in every getView call and used only to render times as hours and minutes.
	 */
	SimpleDateFormat sdf;
	private int resource;
	private String category;
	private Resources thisSource;

	/**
	 * 方法作用
	 * @param context 上下文
	 * @param textViewResourceId 布局文件
	 * @param newsList 类型列表
	 * @param category 类别
	 * @param thisSource 资源
     */
	public AirplaneAdapter(Context context, int textViewResourceId, List<AirplaneInfo> newsList, String category, Resources thisSource) {
		super(context, textViewResourceId, newsList);
		this.resource = textViewResourceId;
		this.category = category;
		this.thisSource = thisSource;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		LayoutInflater li;
		LinearLayout newsItemRl;
		AirplaneInfo info = getItem(position);

		// A recycled row is reused as it is; a new row is a LinearLayout wrapping the inflated
		// layout, so a recycled view from this adapter is cast back to that wrapper.
		if(convertView==null){
			newsItemRl = new LinearLayout(getContext());
			li = (LayoutInflater) getContext().getSystemService("layout_inflater");
			li.inflate(this.resource, newsItemRl, true);
		}else{
			newsItemRl = (LinearLayout) convertView;
		}
		sdf = new SimpleDateFormat("HH:mm");
		String temp; //区分出港与进港

		TextView airplane_num = (TextView) newsItemRl.findViewById(R.id.airplane_num);
		airplane_num.setText(info.getCompanyNum());

		TextView airplane_in_to_out = (TextView) newsItemRl.findViewById(R.id.airplane_in_to_out);
		// A non-null arrivalIn marks a departing flight, shown as Guangzhou to that place with the
		// 出港 label; otherwise the flight is treated as arriving from arrivalOut with 进港. temp
		// feeds the three time labels below.
		if(info.getArrivalIn()!=null){

			airplane_in_to_out.setText("广州  - "+info.getArrivalIn());
			temp = "出港";
		}else{
			airplane_in_to_out.setText(info.getArrivalOut() + " - 广州");
			temp = "进港";
		}

		TextView airplane_plan_time = (TextView) newsItemRl.findViewById(R.id.airplane_plan_time);
		String title;
		// Each time field falls back to --- when null; otherwise convertDate turns it into a date
		// formatted as HH:mm, e.g. a 14:05 departure reads 计划出港：14:05.
		if(info.getPlanTime()!=null){
			title = sdf.format(AndroidUtil.convertDate(info.getPlanTime()));
			airplane_plan_time.setText("计划"+temp+"："+title);
		}else{
			airplane_plan_time.setText("计划"+temp+"：" + "---");
		}

		TextView airplane_estimate_time = (TextView) newsItemRl.findViewById(R.id.airplane_estimate_time);
		String count;
		if(info.getEstimateTime() != null){
			count = sdf.format(AndroidUtil.convertDate(info.getEstimateTime()));
			airplane_estimate_time.setText("预计"+temp+"："+count);
		}else{
			airplane_estimate_time.setText("预计"+temp+"："+ "---");
		}

		TextView airplane_actual_time = (TextView) newsItemRl.findViewById(R.id.airplane_actual_time);
		if(info.getActualTime()!=null){
			airplane_actual_time.setText("实际"+temp+"："+sdf.format(AndroidUtil.convertDate(info.getActualTime())));
		}else{
			airplane_actual_time.setText("实际"+temp+"："+"---");
		}
		TextView airplane_state_info = (TextView) newsItemRl.findViewById(R.id.airplane_state_info);
		airplane_state_info.setText(info.getAirplaneState());
		
		//航班进出港图标
		ImageView plane_pic = (ImageView) newsItemRl.findViewById(R.id.plane_pic);
		// Compares against "in" only; any other category, including "out", gets the plain plane
		// icon.
		if(category.equals("in"))
			plane_pic.setImageDrawable(thisSource.getDrawable(R.drawable.plane_in));
		else
			plane_pic.setImageDrawable(thisSource.getDrawable(R.drawable.plane));

		return newsItemRl;
	}
}
