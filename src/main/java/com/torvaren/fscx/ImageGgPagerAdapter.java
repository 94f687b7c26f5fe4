/*
 * Pages through a fixed list of prebuilt views in a ViewPager. When a page's button is tapped, it
 * opens the web address of the matching picture entry. Each page's R.id.news_img_btn button is
 * wired to this adapter when the page is instantiated.
 */
package com.torvaren.fscx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvano.travel.R;

import java.util.List;

public class ImageGgPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<View> views;
	private Context context;
	private List<PicInfo> imgList;
	public ImageGgPagerAdapter(Context context, List<View> views,List<PicInfo> imgList) {
		super();
		this.context = context;
		this.views = views;
		this.imgList = imgList;
	}

	public int getCount() {
		return views != null ? views.size() : 0;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View gv = null;
		try {
			// Pages are taken from the list, not inflated. A failure here is only printed, so the
			// returned value may be null or a view that was never added.
			gv = views.get(position);
			Button btn = (Button) gv.findViewById(R.id.news_img_btn);
			btn.setOnClickListener(this);
			container.addView(gv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		ViewPager viewPager = (ViewPager) container;
		View view = (View) obj;
		viewPager.removeView(view);
	}

	@Override
	public void onClick(View v) {
		PicInfo info = null;
		for(PicInfo checkInfomation : imgList)
		{
			// Substring match: the tag text only needs to contain the image path, and the first
			// matching entry in list order wins.
			if(v.getTag().toString().indexOf(checkInfomation.getImagePath()) != -1 )
			{
				info = checkInfomation;
				break;
			}
		}
		// Only a non-empty web address launches an ACTION_VIEW intent; otherwise the tap does
		// nothing.
		if(info != null && info.getWebUrl() != null && info.getWebUrl().length() > 0)
		{
			Intent intent = new Intent();
			intent.setData(Uri.parse(info.getWebUrl()));
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent);
		}
	}
}
