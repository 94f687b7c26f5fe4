/*
 * Pages a prepared list of views in a ViewPager. Each page's news image button is wired to this
 * adapter when the page is instantiated. A click looks through imgList for the item whose picture
 * URL appears in the button's tag, then opens NewsDetailActivety with that item as a serializable
 * extra. Items are matched by tag text, not by page position.
 */
package com.torvaren.fscx.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvano.travel.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private List<View> views;
	private List<InformationAndroid> imgList;
	public ImagePagerAdapter(Context context, List<View> views, List<InformationAndroid> imgList) {
		this.context = context;
		this.views = views;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (views != null) {
			size = views.size();
		}
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getItemPosition(Object object) {
		// Views no longer in the list report POSITION_NONE so the pager drops them; all others
		// keep their list index.
		int index = (views != null) ? views.indexOf(object) : -1;
		return index == -1 ? POSITION_NONE : index;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View gv = null;
		try {
			// Any exception, such as an out-of-range position or a missing button, is printed, and
			// the view (or null) is returned without being added.
			gv = views.get(position);
			Button btn=(Button) gv.findViewById(R.id.news_img_btn);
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
		// The view is only detached from the pager and stays in the list, so it can be
		// instantiated again later.
		viewPager.removeView(view);
	}
	@Override
	public void onClick(View v) {
		// The clicked button's tag holds the picture URL of its news item
		InformationAndroid info=null;
		// The first item whose URL is a substring of the tag wins. If nothing matches, info stays
		// null and the activity still starts.
		for(InformationAndroid checkInfomation: imgList){
			if(v.getTag().toString().indexOf(checkInfomation.getPicUrl())!=-1){
				info=checkInfomation;
				break;
			}
		}
		Intent intent = new Intent(context, NewsDetailActivety.class);
		Bundle mBundle = new Bundle();
		// The detail activity must read the item back under this same key.
		mBundle.putSerializable("com.tutor.objecttran.ser", info);
		intent.putExtras(mBundle);
		context.startActivity(intent);
	}
}
