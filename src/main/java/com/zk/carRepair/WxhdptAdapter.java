/*
 * Shows interactive-platform posts as list rows with a title, a publish date, the publisher and a
 * comment count, on backgrounds that alternate between rows. Each new row keeps its views in a
 * ViewHolder stored as its tag, so a recycled row skips the findViewById lookups. Comment counts
 * come from a map passed in with setEvalMap and are looked up by post id. The posts are read from
 * the list given to the constructor, which getItem reads directly.
 */
package com.zk.carRepair;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.TInteractivePlatform;
import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * ListView适配器
 * 
 */
public class WxhdptAdapter extends ArrayAdapter<TInteractivePlatform> {

	private int resource =0;
	//底色值
	private int[] colors =  { 0x30FFFFFF, 0x30F2F4F3 };
	private ArrayList<TInteractivePlatform> dataList;
	/**
	 * Maps a post id to its comment count; while it is null, every row shows 0.
	 */
	private Map commentCountToPlatformMap;

	public WxhdptAdapter(Context context, int resource,
			ArrayList<TInteractivePlatform> dataList) {
		super(context, resource, dataList);
		this.resource = resource;
		this.dataList = dataList;
	}

	@Override
	public TInteractivePlatform getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		LinearLayout menuItemRl;
		
		// ViewHolder(内部类的成员变量)，一次初始化，免去每次findviewbyid的开销
		if (convertView == null) {
			menuItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, menuItemRl, true);

			viewHolder = new ViewHolder();
			viewHolder.title_tv	= (TextView) menuItemRl.findViewById(R.id.title_tv);
			viewHolder.pub_date_tv = (TextView) menuItemRl.findViewById(R.id.pub_date_tv);
			viewHolder.pub_person_tv = (TextView) menuItemRl.findViewById(R.id.pub_person_tv);
			viewHolder.pl_count_tv = (TextView) menuItemRl.findViewById(R.id.pl_count_tv);
			viewHolder.newslist_item_layout	= (RelativeLayout) menuItemRl.findViewById(R.id.total_layout);
			
			menuItemRl.setTag(viewHolder);
		} else {
			menuItemRl = (LinearLayout) convertView;
			viewHolder = (ViewHolder) menuItemRl.getTag();
		}

		TInteractivePlatform data = getItem(position);

		try {
			// With two entries, odd positions get the grey background and even positions get
			// white.
			if (position % colors.length == 1) {
				viewHolder.newslist_item_layout.setBackgroundColor(Color.argb(255, 241, 243, 243));
			} else {
				viewHolder.newslist_item_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
			}

			// A publish date is formatted like "2020年03月05日" after AndroidUtil.convertDate
			// converts it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			if (data != null) {
				if (viewHolder.title_tv != null) {
					// A recycled row still holds text from its last post, so every field is
					// cleared before it is filled.
					viewHolder.title_tv.setText("");
				}
				viewHolder.pub_date_tv.setText("");
				viewHolder.pub_person_tv.setText("");
				viewHolder.pl_count_tv.setText("");

				if (data.getIpTitle() != null
						&& viewHolder.title_tv != null) {
					viewHolder.title_tv.setText(data.getIpTitle());
				}

				if (data.getPublishTime() != null) {
					viewHolder.pub_date_tv
							.setText(sdf.format(AndroidUtil.convertDate(data
									.getPublishTime())));
				}

				if (data.getPublishPersonName() != null) {
					viewHolder.pub_person_tv
							.setText(data.getPublishPersonName());
				}
				
				// A missing map or a missing key both give 0, which shows as "0条评论".
				Integer commentCount = 0;
				
				if(commentCountToPlatformMap!=null){
					commentCount = (Integer) commentCountToPlatformMap.get(data.getIpId());
					if(commentCount==null){
						commentCount=0;
					}
						
				}
				
				viewHolder.pl_count_tv.setText((commentCount
						+"条评论"));

				// The post is attached to the row layout so that code reading the tag can find it.
				viewHolder.newslist_item_layout.setTag(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuItemRl;
	}
	
	/**
	 * The map is read only when getView runs, so rows drawn before this call keep their old counts
	 * until they are drawn again.
	 */
	public void setEvalMap(Map commentCountToPlatformMap){
		this.commentCountToPlatformMap = commentCountToPlatformMap;
	}

	/**
	 * Holds the views of one row, found once when the row is inflated.
	 */
	public class ViewHolder {
		public TextView title_tv;
		public TextView pub_date_tv;
		public TextView pub_person_tv;
		public TextView pl_count_tv;
		public RelativeLayout newslist_item_layout;
	}
}
