/*
 * Feeds one page of a paged icon grid. Each adapter holds the whole icon list but shows only the
 * slice chosen by PageInfo's page index and page size. Cells are inflated from labelicon and
 * darken while pressed. On click, a cell passes its IconItem to the hosting context, which must
 * implement ItemClickListener. A map from icon label to bound cell lets callers fetch that cell's
 * tip TextView later through getTipView.
 */
package com.torvaren.fscx;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemAdapter extends BaseAdapter implements View.OnTouchListener ,
		View.OnClickListener{
	private Context context;// activity的，为了获取inflater
	private List<IconItem> iconList;// 数据
	private PageInfo pageInfo;
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Maps each label to the cell currently showing it; entries exist only for icons that have
	 * been bound, so icons not yet shown are absent.
	 */
	private Map<String,View> viewMap = new HashMap<String,View>();

	public int getCount() {
		// Only the last page can be partial. With 10 icons, 4 per page and 3 pages, page 2 returns
		// 10 % 4 = 2. An earlier page, or a last page that divides evenly, returns the full page
		// size.
		if(pageInfo.getPage() == pageInfo.getPages() - 1 && iconList.size() % pageInfo.getPageCount() != 0)
		{
			return iconList.size() % pageInfo.getPageCount();
		}
		else
		{
			return pageInfo.getPageCount();
		}
	}

	public MenuItemAdapter(Context context, List<IconItem> iconList,PageInfo pageInfo) {
		this.context = context;
		if(iconList != null)
		{
			this.iconList = iconList;
		}
		else
		{
			this.iconList = new ArrayList<IconItem>();
		}
		this.pageInfo = pageInfo;
	}

	public Object getItem(int position) {
		// Position is local to the page: on page 1 with 4 per page, position 2 maps to list index
		// 4 * 1 + 2 = 6.
		return iconList.get(pageInfo.getPageCount() * pageInfo.getPage() + position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.labelicon, null);
			viewHolder = new ViewHolder();
			viewHolder.txt = (TextView) convertView.findViewById(R.id.textview);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.icon_img);
			viewHolder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
			convertView.setTag(viewHolder);
			convertView.setOnTouchListener(this);
			convertView.setOnClickListener(this);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IconItem icon = (IconItem) getItem(position);
		viewHolder.txt.setText(icon.getIconText());
		Drawable draw = icon.getIconDraw();
		// Bounds are set to the drawable's minimum width and height before it is shown.
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		viewHolder.imgView.setImageDrawable(draw);
		viewHolder.icon = icon;
		// 隐藏提示
		viewHolder.tipTv.setVisibility(View.GONE);
		
		convertView.setTag(viewHolder);
		// Keyed by icon text; a recycled view drops its old mapping and is mapped to the icon it
		// now shows.
		viewMap.values().remove(convertView);
		viewMap.put(icon.getIconText(), convertView);
		return convertView;
	}

	// 回调接口
	public interface ItemClickListener {
		public void itemClick(IconItem iconItem);
	}

	// 内部类
	private class ViewHolder {
		public ImageView imgView;
		public TextView txt;
		public IconItem icon;
		public TextView tipTv;
	}

	// 实现改变bitmap的颜色
	public boolean onTouch(View v, MotionEvent event) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		ImageView tv = viewHolder.imgView;
		Drawable d = tv.getDrawable();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int b = -50;
			ColorMatrix cMatrix = new ColorMatrix();
			// Adds -50 to red, green and blue while leaving alpha unchanged, which darkens the
			// icon. ACTION_UP or ACTION_CANCEL clears the filter again.
			cMatrix.set(new float[] { 1, 0, 0, 0, b, // 改变亮度(-255 到 255)
					0, 1, 0, 0, b, // 改变亮度(-255 到 255)
					0, 0, 1, 0, b, // 改变亮度(-255 到 255)
					0, 0, 0, 1, 0 });
			d.setColorFilter(new ColorMatrixColorFilter(cMatrix));
			break;
		case MotionEvent.ACTION_UP:
			d.clearColorFilter();
			break;
		case MotionEvent.ACTION_CANCEL:
			d.clearColorFilter();
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires after the
		// press.
		return false;
	}

	@Override
	public void onClick(View v) {
		// 点击图标监听
		MenuItemAdapter.ItemClickListener ic = (MenuItemAdapter.ItemClickListener) context;
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		IconItem icon = viewHolder.icon;
		ic.itemClick(icon);
	}

	/**
	 * 获取提示的view
	 */
	public TextView getTipView(String name)
	{
		// Returns null for a label with no bound cell. The tip is set to GONE again each time the
		// cell is rebound.
		View view = viewMap.get(name);
		if(view == null)
		{
			return null;
		}
		else
		{
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			return viewHolder.tipTv;
		}
	}
}
