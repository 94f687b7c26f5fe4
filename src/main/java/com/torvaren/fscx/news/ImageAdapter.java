/*
 * Feeds a list of news items to an adapter-backed view as one ImageView per item. Each image is
 * loaded through ImageManager from the server host and port held in NetworkUtil, joined with the
 * item's picture path, and a frame drawable is passed along as well.
 */
package com.torvaren.fscx.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.List;

/**
 * 图片浏览器
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * The caller must set this before views are created, because only newly created views read it.
	 */
	public int width = 0;
	public int height = 0;

	private Context context;
	private List<InformationAndroid> topNewsList;
	
	public ImageAdapter(Context context, List<InformationAndroid> topNewsList) {
		this.context = context;
		this.topNewsList = topNewsList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (this.topNewsList != null) {
			size = this.topNewsList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns null, and getCount reports zero items.
		Object obj = null;
		if (this.topNewsList != null) {
			obj = this.topNewsList.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(this.getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The height is 9/16 of the width using integer division, so a width of 320 gives 320
			// by 180.
			iv.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
			iv.setAdjustViewBounds(true);
		} else {
			iv = (ImageView) convertView;
		}
		ImageManager im = ImageManager.from(context);
		InformationAndroid ia = (InformationAndroid) getItem(position);
		im.displayImage(iv, "http://" + NetworkUtil.ip + ":" + NetworkUtil.port + ia.getPicUrl(), R.drawable.frame_bg);
		return iv;
	}

	public Context getContext() {
		return context;
	}
}
