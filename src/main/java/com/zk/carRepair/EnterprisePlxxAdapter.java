/*
 * Binds each TEvaluate to a row showing the reviewer account, score, comment text and creation
 * time, with backgrounds alternating by position. A row is wrapped in a LinearLayout when first
 * built and reused afterwards.
 */
package com.zk.carRepair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.TEvaluate;
import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class EnterprisePlxxAdapter extends ArrayAdapter<TEvaluate>
{
    /**
     * Holds the convertView given to the latest getView call, which is null when that row was
     * newly built; getView() returns it.
     */
    private View curView;
	
	/**
	 * Row layout id that is inflated into each new row wrapper.
	 */
	int resource;
	
	/**
	 * 带参数的构造方法
	 * @param context
	 * @param resource
	 * @param newsList
	 */
	public EnterprisePlxxAdapter(Context context, int resource, List<TEvaluate> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}
	/**
	 * 获取当前页面
	 * 
	 * @return curView
	 */
	public View getView() {
		return curView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    curView = convertView;
		// 获取当前信息
		TEvaluate re = getItem(position);
		
		LinearLayout newsItemRl;
		// New rows inflate the layout into a fresh LinearLayout with attachToRoot true, so the
		// wrapper is the returned view; a recycled row is cast back to that wrapper.
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			
			li.inflate(resource, newsItemRl, true);
		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		
		//设置背景色
		LinearLayout layout = (LinearLayout) newsItemRl.findViewById(R.id.main_layout);
		// Odd positions use weather_shape_1 and even ones use weather_shape, e.g. position 3 gets
		// weather_shape_1.
		if(position%2 == 1){
			layout.setBackgroundResource(R.drawable.weather_shape_1);
		}else{
			layout.setBackgroundResource(R.drawable.weather_shape);
		}
		
		if(re != null){
			TextView tv = (TextView) newsItemRl.findViewById(R.id.plxx_name);
			tv.setText(re.getUserAccount());
			
			Integer eval = re.getEvalGrade();
			TextView evalTv = (TextView) newsItemRl.findViewById(R.id.plxx_pf);
			// A missing score shows 无 instead of the text null.
			if(eval !=null){
				evalTv.setText("用户评分："+eval);
			}else{
				evalTv.setText("用户评分："+"无");
			}
			TextView tv1 = (TextView) newsItemRl.findViewById(R.id.plxx_count);
			tv1.setText(re.getEvalComment());
			
			// 时间格式化
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// createTime is converted by AndroidUtil and then shown to the minute as yyyy-MM-dd
			// HH:mm.
			String publishDate = sdf.format(AndroidUtil.convertDate(re.getCreateTime()));
			TextView time = (TextView) newsItemRl.findViewById(R.id.plxx_time);
			time.setText(publishDate);
		}
		
		return newsItemRl;
	}
}
