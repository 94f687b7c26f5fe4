/*
 * Caches row views so NewsAdapter can rebind a recycled row without looking them up again.
 */
package com.torvaren.fscx.news;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {

	public TextView timeTv;
	public TextView newTitle;
	public TextView newContent;
	public LinearLayout news_list_layout;
	public ViewPager viewPager;

}
