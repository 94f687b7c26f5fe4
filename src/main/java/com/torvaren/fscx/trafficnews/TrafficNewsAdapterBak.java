/*
 * Alternate news adapter in which a null entry in newsList stands for the picture-pager row. For
 * that row, getView inflates traffic_img_news, builds pager pages from imgList into the shared
 * views list and restarts scrollImgUi. Every other entry becomes a text row with a title, HTML
 * content, a date and a background chosen by position parity. Every call inflates a new row, and
 * convertView is never reused. scrollImgUi scrolls the most recently built pager every 5 seconds.
 */
package com.torvaren.fscx.trafficnews;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.news.ImagePagerAdapter;
import com.torvaren.fscx.news.InformationAndroid;
import com.torvaren.fscx.news.ViewHolder;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TrafficNewsAdapterBak extends ArrayAdapter<InformationAndroid> {
	public List<InformationAndroid> imgList;
	public List<InformationAndroid> newsList;
	private final String TAG = "Traffic_News_Adapter";
	/**
	 * Created with no arguments in the constructor, so it runs on the constructing thread's
	 * Looper.
	 */
	private Handler scrollHandler;
	/**
	 * The last pager built by getView; it is the only pager that scrollImgUi moves.
	 */
	private ViewPager viewPager;
	private Context context;
	private int resource;
	/**
	 * Shared with every ImagePagerAdapter created here, and cleared and rebuilt each time the
	 * pager row is bound.
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * Only the length of this array is read, as the modulus that alternates row backgrounds.
	 */
	private int[] colors = {0x30ffffff, 0x30f2f4f3};
	
	public TrafficNewsAdapterBak(Context context, int resource,
			List<InformationAndroid> newsList,List<InformationAndroid> imgList) {
		super(context, resource);
		this.context = context;
		this.resource = resource;
		this.imgList = imgList;
		this.newsList = newsList;
		this.scrollHandler = new Handler();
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
		InformationAndroid info = getItem(position);
		ViewHolder holder = new ViewHolder();
		LinearLayout newsItemRl = null;
		// A null item marks the pager row.
		if (info == null) {
			// Removing before posting keeps a single scroll chain running even when the pager row
			// is bound many times.
			scrollHandler.removeCallbacks(scrollImgUi);
			newsItemRl = new LinearLayout(getContext());
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.traffic_img_news, newsItemRl, true);
			holder.viewPager = (ViewPager) newsItemRl.findViewById(R.id.menuPager);
			// Each bind creates a new ImagePagerAdapter over the same views and imgList.
			holder.viewPager.setAdapter(new ImagePagerAdapter(context, views, imgList));
			holder.viewPager.setCurrentItem(0);
			this.viewPager = holder.viewPager;
			scrollHandler.postDelayed(scrollImgUi, 5000);
		} else {
			newsItemRl = new LinearLayout(getContext());
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(resource, newsItemRl, true);
			holder.newTitle = (TextView) newsItemRl
					.findViewById(R.id.newsItemHead);
			holder.newContent = (TextView) newsItemRl
					.findViewById(R.id.newsContent);
			holder.timeTv = (TextView) newsItemRl
					.findViewById(R.id.newsTime);
			holder.news_list_layout = (LinearLayout) newsItemRl
					.findViewById(R.id.news_list_layout);
		}
		
		// holder.viewPager is set only on the pager-row path, so this takes the same branch as the
		// check above.
		if (holder.viewPager != null) {
			ImageManager im = ImageManager.from(context);
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views.clear();
			for (InformationAndroid imgInfo : imgList) {
				View view = li.inflate(R.layout.news_img_item, null);
				Button btn = (Button) view.findViewById(R.id.news_img_btn);
				// The picture URL comes from NetworkUtil.getHttpUrl applied to the item's picUrl.
				im.displayImage(btn,
						NetworkUtil.getHttpUrl(imgInfo.getPicUrl()),
						R.drawable.actionbarbg);
				TextView tv = (TextView) view.findViewById(R.id.news_img_txt);
				tv.setText(imgInfo.getTitle());
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.pageBar);
				for (int i = 0; i < imgList.size(); i++) {
					ImageView iv = new ImageView(context);
					// The dot whose index equals this page's index is lit; with 3 pictures the
					// third page shows default, default, light.
					if (views.size() == i) {
						iv.setImageDrawable(context.getResources().getDrawable(R.drawable.spot_light));
					} else {
						iv.setImageDrawable(context.getResources().getDrawable(R.drawable.spot_default));
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(2, 2, 2, 2);
					iv.setLayoutParams(lp);
					ll.addView(iv);
				}
				views.add(view);
			}
			// Notifying after the pages are rebuilt makes the pager show the new set.
			holder.viewPager.getAdapter().notifyDataSetChanged();
		} else {
			String title = info.getTitle();
			if (holder.newTitle == null) {
				Log.i(TAG, "出错了!");
			}
			holder.newTitle.setText(title);
			String content = info.getContent();
			CharSequence charSequence = Html.fromHtml("　　" + content);
			holder.newContent.setText(charSequence);
			
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			holder.timeTv.setText(sdf.format(AndroidUtil.convertDate(info
					.getPublishDate())));
			
			// colorPos is always 0 or 1; position 3 gives 1 and the argb(250, 255, 255, 255)
			// background, while position 4 gives 0 and the other one.
			int colorPos = position % colors.length;
			if (colorPos == 1) {
				holder.news_list_layout.setBackgroundColor(Color.argb(250, 255, 255, 255));
			} else {
				holder.news_list_layout.setBackgroundColor(Color.argb(255, 242, 244, 243));
			}
		}
		newsItemRl.setTag(holder);
		return newsItemRl;
	}

	Runnable scrollImgUi = new Runnable() {
		@Override
		public void run() {
			// Stop scrolling once the pager row has left its window.
			if (viewPager.getWindowToken() == null) {
				return;
			}
			// Wraps around: with 4 pages, index 3 goes back to 0; any other index moves forward by
			// one.
			if (viewPager.getCurrentItem() + 1 == viewPager.getAdapter()
					.getCount()) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			// Reschedules every 5 seconds for as long as the pager stays attached to a window.
			scrollHandler.postDelayed(scrollImgUi, 5000);
		}
	};
	
}
