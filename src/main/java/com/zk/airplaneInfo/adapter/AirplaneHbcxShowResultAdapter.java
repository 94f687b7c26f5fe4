/*
 * Binds a list of flight records to rows showing times, lowest price, airports and flight number,
 * each with a detail table that can be folded open or shut. openDateMap, keyed by flight number,
 * is the state shared between the click listener and getView: a tap toggles the table and adds or
 * removes the record, and each later bind reads the map to restore that state on recycled rows.
 * geneTable builds the table from the record's JixinInfo list. The listener finds its record
 * through the row tag, which getView sets on every bind.
 */
package com.zk.airplaneInfo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.AirplaneDetailInfo;
import com.zk.airplaneInfo.vo.JixinInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirplaneHbcxShowResultAdapter extends ArrayAdapter<AirplaneDetailInfo> {

	int resource;
	boolean visibility_Flag = false;
	/**
	 * Holds the flight numbers of expanded rows, so two records with the same flight number expand
	 * and collapse together.
	 */
	private Map openDateMap;
	private Context context;
	private TableLayout table;
	private LinearLayout lLayout;
	/**
	 * Set to the convertView of the latest getView call, so it is null whenever that call inflated
	 * a new row.
	 */
	private View curView;

	public AirplaneHbcxShowResultAdapter(Context _context, int _resource, List<AirplaneDetailInfo> items) {
		super(_context, _resource, items);
		resource = _resource;
		context = _context;
		openDateMap = new HashMap();
	}

	public View getView() {
		return curView;
	}

	/**
	 * Reuses convertView when given, fills the text fields from the record at position, then shows
	 * or hides the detail table by the map.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout newsItemRl;
		curView = convertView;
		AirplaneDetailInfo newsItem = getItem(position);

		// The listener is attached only to newly built rows; recycled rows keep it and pick up the
		// new record through the tag set below.
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			// With attachToRoot true the layout goes inside the wrapper LinearLayout, which is
			// what the cast of a recycled convertView expects.
			li.inflate(resource, newsItemRl, true);
			// Tapping an item toggles its detail table and remembers the expanded state
			newsItemRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView image = (ImageView) v.findViewById(R.id.iv_xiala_btn);
					AirplaneDetailInfo tempAirplaneTurn = (AirplaneDetailInfo) v.getTag();
					// The table's current visibility picks the direction: shown means fold and
					// forget, hidden means rebuild, show and remember.
					boolean isShown = v.findViewById(R.id.layout_four).isShown();
					if (isShown) {
						v.findViewById(R.id.layout_four).setVisibility(View.GONE);
						image.setImageResource(R.drawable.group_fold_arrow);
						if (openDateMap.get(tempAirplaneTurn.getAirplaneNum()) != null) {
							openDateMap.remove(tempAirplaneTurn.getAirplaneNum());
						}
					} else {
						// The table is rebuilt before it is shown, so it holds this record's
						// entries and not those of a record the row showed earlier.
						geneTable(v, tempAirplaneTurn);
						v.findViewById(R.id.layout_four).setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.group_unfold_arrow);
						openDateMap.put(tempAirplaneTurn.getAirplaneNum(), tempAirplaneTurn);
					}
				}
			});

		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		// Any exception while binding is printed and the row is still returned, possibly partly
		// filled.
		try{
			TextView tv_cfsj = (TextView)newsItemRl.findViewById(R.id.tv_cfsj);
			TextView tv_jjcjg = (TextView)newsItemRl.findViewById(R.id.tv_jjcjg);
			TextView tv_jichang = (TextView)newsItemRl.findViewById(R.id.tv_jichang);
			TextView tv_hbh = (TextView)newsItemRl.findViewById(R.id.tv_hbh);
			//设置起飞时间
			tv_cfsj.setText(newsItem.getStartTime() + " - " + newsItem.getEndTime());
			//设置价格
			if(newsItem.getLowPrice() != null && !newsItem.getLowPrice().equals("")){
				// For example a lowPrice of "880" shows as the full-width yen sign followed by
				// 880.
				tv_jjcjg.setText("\uffe5" + newsItem.getLowPrice());
			}else{
				// Clearing is needed because a recycled row would otherwise keep the previous
				// record's price.
				tv_jjcjg.setText("");
			}
			//设置机场
			tv_jichang.setText(newsItem.getAirportNameStart() + " - " + newsItem.getAirportNameArrive());
			//设置航班号
			tv_hbh.setText(newsItem.getAirportName() + "   " + newsItem.getAirplaneNum() + "   "
					+ newsItem.getAirplaneTyle());

			ImageView image = (ImageView) newsItemRl.findViewById(R.id.iv_xiala_btn);
			lLayout = (LinearLayout) newsItemRl.findViewById(R.id.layout_four);
			// Both branches set visibility and arrow, since a recycled row may still show another
			// record's expanded state.
			if (openDateMap.get(newsItem.getAirplaneNum()) != null) {
				geneTable(newsItemRl,newsItem);
				lLayout.setVisibility(View.VISIBLE);
				image.setImageResource(R.drawable.group_unfold_arrow);
			} else {
				lLayout.setVisibility(View.GONE);
				image.setImageResource(R.drawable.group_fold_arrow);
			}
		
			// Refreshed on every bind so a tap on a recycled row acts on the record now shown.
			newsItemRl.setTag(newsItem);
		} catch(Exception e){
			e.printStackTrace();
		}
		return newsItemRl;
	}

	/**
	 * Fills the table inside view with one row per JixinInfo, a key cell then a value cell.
	 */
	public void geneTable(View view,AirplaneDetailInfo models) {
		table = (TableLayout) view.findViewById(R.id.dictTable);
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(1, 1, 1, 1);
		// Cleared before the empty-list return, so a null or empty list leaves an empty table
		// rather than stale rows.
		table.removeAllViews();
		// TextView.setTextSize(float) reads this 16 in scaled pixels.
		Float fontsized = Float.valueOf(Float.valueOf(16));
		List<JixinInfo> tempJixinList = models.getJixinInfoList();

		if(tempJixinList == null || tempJixinList.size() <= 0)
			return;
		
		for (JixinInfo jixinInfo : tempJixinList) {
			TableRow row = new TableRow(context);

			row.setBackgroundColor(context.getResources().getColor(
					R.color.jtzs_table_color));
			row.setLayoutParams(layoutParams);

			TextView tv1 = new TextView(context);
			tv1.setPadding(ScreenUtil.dip2px(context, 10),
					ScreenUtil.dip2px(context, 10),
					ScreenUtil.dip2px(context, 10),
					ScreenUtil.dip2px(context, 10));
			tv1.setTextSize(fontsized);
			tv1.setText(String.valueOf(jixinInfo.getKeyName()));
			tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv1.setGravity(Gravity.LEFT);
			tv1.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			// This call replaces the params set just above, so each cell ends up with the shared
			// 1-pixel margins that let the row colour show around the white cells.
			tv1.setLayoutParams(layoutParams);
			tv1.setTextColor(context.getResources().getColor(R.color.ababab));

			TextView tv2 = new TextView(context);
			tv2.setPadding(ScreenUtil.dip2px(context, 10),
					ScreenUtil.dip2px(context, 10),
					ScreenUtil.dip2px(context, 10),
					ScreenUtil.dip2px(context, 10));
			tv2.setTextSize(fontsized);
			tv2.setText(String.valueOf(jixinInfo.getKeyValue()));
			tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv2.setGravity(Gravity.LEFT);
			tv2.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			tv2.setLayoutParams(layoutParams);
			tv2.setTextColor(context.getResources().getColor(
					R.color.dtcx_xcjg_txcolor));

			row.addView(tv1);
			row.addView(tv2);
			// Each row is added with default TableLayout params; the row's own params set earlier
			// are replaced here.
			table.addView(row, new TableLayout.LayoutParams());

		}
	}
}
