/*
 * Adapter that shows newsList items as rows with a title, HTML content and a short publish date.
 * It reads the list object that its creator passes in and keeps mutating, so getCount and getItem
 * go to that list instead of ArrayAdapter's own storage. getView reuses convertView by keeping the
 * child views in a ViewHolder tag.
 */
package com.torvaren.fscx.trafficnews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.news.InformationAndroid;
import com.torvaren.fscx.news.ViewHolder;
import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TrafficNewsAdapter extends ArrayAdapter<InformationAndroid> {
	/**
	 * The caller's own list instance; the caller changes it and then calls notifyDataSetChanged.
	 */
	public List<InformationAndroid> newsList;
	private final String TAG = "Traffic_News_Adapter";
	private ViewPager viewPager;
	private Context context;
	private int resource;
	private List<View> views = new ArrayList<View>();
	private int[] colors = {0x30ffffff, 0x30f2f4f3};
	
	public TrafficNewsAdapter(Context context, int resource,
			List<InformationAndroid> newsList) {
		// No objects are given to the superclass, so only the getCount and getItem overrides
		// supply rows.
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public InformationAndroid getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout newsItemRl = null;
		try {
			InformationAndroid info = getItem(position);
			ViewHolder holder;
			// A new row inflates resource into a fresh LinearLayout and caches its child views in
			// the tag; a recycled row reads them back from the tag.
			if (convertView == null) {
				newsItemRl = new LinearLayout(getContext());
				LayoutInflater li = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				li.inflate(resource, newsItemRl, true);
				holder = new ViewHolder();
				holder.newTitle = (TextView) newsItemRl
						.findViewById(R.id.newsItemHead);
				holder.newContent = (TextView) newsItemRl
						.findViewById(R.id.newsContent);
				holder.timeTv = (TextView) newsItemRl
						.findViewById(R.id.newsTime);
				holder.news_list_layout = (LinearLayout) newsItemRl
						.findViewById(R.id.news_list_layout);
				newsItemRl.setTag(holder);
			} else {
				newsItemRl = (LinearLayout)convertView;
				holder = (ViewHolder) newsItemRl.getTag();
			}

				String title = info.getTitle();
				if (holder.newTitle == null) {
					Log.i(TAG, "出错了!");
				}
				holder.newTitle.setText(title);
				String content = info.getContent();
				// Two full-width spaces indent the first line, and the content is parsed as HTML.
				CharSequence charSequence = Html.fromHtml("　　" + content);
				holder.newContent.setText(charSequence);

				// A publish date of 5 March is shown as "03月05日".
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				// Clearing first means that if date conversion or formatting throws, a recycled
				// row shows no date instead of the previous row's date.
				holder.timeTv.setText("");
				holder.timeTv.setText(sdf.format(AndroidUtil.convertDate(info
						.getPublishDate())));
			
		} catch (Exception e) {
			// The error is only printed, and the row is still returned with whatever was already
			// filled in.
			e.printStackTrace();
		}
		return newsItemRl;
	}
}
