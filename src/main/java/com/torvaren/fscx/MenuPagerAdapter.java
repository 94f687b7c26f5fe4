package com.torvaren.fscx;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over the menu's page views (one GridView a page). The pages are rebuilt on relayout, so
 * every page is recreated on notifyDataSetChanged.
 */
public class MenuPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;

	public MenuPagerAdapter(Context context, List<View> views) {
		super();
		this.context = context;
		this.views = views;
	}

	public int getCount() {
		return views != null ? views.size() : 0;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
	}
}
