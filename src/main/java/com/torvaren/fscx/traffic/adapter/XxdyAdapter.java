/*
 * Lists subscribed road-section records with the live traffic list's row rules: a road-name header
 * on the first row of each roadId, a congestion label and colour, and a speed. Each row's button
 * only unsubscribes, behind a confirmation dialog. On confirm, the record is deleted through
 * OrderTrafficDAO and a second dialog reports success. Only pressing that second dialog's button
 * fires the UpdateMainList and ToUpdateTrafficListListener callbacks. The adapter never removes
 * the item from trafficList itself, so those callbacks are what refresh the lists.
 */
package com.torvaren.fscx.traffic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.torvaren.fscx.traffic.vo.ShishiTraffic;
import com.solvano.travel.R;

import java.util.List;

/**
 * 订阅信息的适配器
 */
public class XxdyAdapter extends BaseAdapter {
	private Context context;
	private String category;
	// 暴露取消订阅后主界面要的接口
	private UpdateMainList xxdylistener;
	// 暴露取消订阅后实时路况要得接口
	private ToUpdateTrafficListListener trafficlistener;
	private ViewHolder viewHolder = null;
	private List<ShishiTraffic> trafficList;

	public void setUpdateMainListListener(UpdateMainList listener) {
		this.xxdylistener = listener;
	}

	public void setUpdateTrafficListListener(
			ToUpdateTrafficListListener listener) {
		this.trafficlistener = listener;
	}

	/**
	 * The list is kept by reference. category is only handed back unchanged to
	 * ToUpdateTrafficListListener.
	 */
	public XxdyAdapter(Context context, List<ShishiTraffic> trafficList,String category) {
		this.context = context;
		this.trafficList = trafficList;
		this.category = category;

	}

	public int getCount() {
		return trafficList.size();
	}

	public Object getItem(int position) {
		return trafficList.get(position);
	}

	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		final ShishiTraffic info = trafficList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.traffic_state_item_layout, null);
			viewHolder.t1Tv = (TextView) convertView.findViewById(R.id.t1);
			viewHolder.t2Tv = (TextView) convertView.findViewById(R.id.t2);
			viewHolder.t3Tv = (TextView) convertView.findViewById(R.id.t3);
			viewHolder.t4Tv = (TextView) convertView.findViewById(R.id.t4);
			viewHolder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
			// Every row here is a subscription, so the button gets the cancel label in red once,
			// at inflation, and later binds never change it.
			viewHolder.t4Tv.setText(R.string.airplane_cancer);
			viewHolder.t4Tv.setTextColor(context.getResources().getColor(R.color.red_color));

			viewHolder.t4Tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						// The record is taken from the button's tag at click time, since each bind
						// resets that tag and a recycled view may now show another record. This
						// final local is what the dialog callbacks delete and report.
						final ShishiTraffic info = (ShishiTraffic) view.getTag();
						AlertDialog.Builder alert = new AlertDialog.Builder(
								context);
						alert.setTitle("提示").setMessage("确定取消对此信息的订阅吗？");
						alert.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										FscxAndroidDB fscxHelper = DataHelper
												.getInstance(context);
										SQLiteDatabase db = fscxHelper
												.getWritableDatabase();
										OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
										// The delete runs inside the dialog callback on the UI
										// thread, and the database is closed right after it.
										infoBrandDAO.delOneData(db, info);
										db.close();
										new AlertDialog.Builder(context).setTitle("提示").setMessage("成功取消订阅")
												.setPositiveButton("确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialogInterface,
																	int i) {
																// 每次取消订阅 刷新首界面
																if(xxdylistener!=null){
																	xxdylistener.startUpdate();
																}else{
																	Log.i("xxdylistener", "发生错误咯，xxdylistener是空的");
																}

																// The argument order here is category, record, flag.
																// This differs from TrafficAdapter's listener, which
																// takes the flag second.
																if (trafficlistener != null) {
																	trafficlistener.startUpdateTrafficList(category, info, "delete");
																} else {
																	
																	Log.i("trafficlistener", "发生错误咯，    XxdyAdapter  trafficlistener是空的");
																}

															}
														}).show();

									}
								});
						// A null listener makes "否" just dismiss the dialog, with nothing deleted.
						alert.setNegativeButton("否", null);
						alert.show();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 根据位置得到所属道路的roadId
		String roadId = this.getSectionForPosition(position);
		// 获取该roadId第一次出现的位置
		int positionForSection = this.getPositionForSection(roadId);

		// Same header rule as the live list: for roadIds [A, A, B], rows 0 and 2 show the road
		// name. No separate road bar is toggled here.
		if (position == positionForSection) {

			viewHolder.categoryTv.setVisibility(View.VISIBLE);
			viewHolder.categoryTv.setText(info.getRoadName());

		} else {
			viewHolder.categoryTv.setVisibility(View.GONE);
		}


		viewHolder.t1Tv.setText(info.getStartnodename() + " - "
				+ info.getEndnodename());
		String temp = "";
		// Grey and an empty label remain for code "3" and for any unlisted code.
		int color = context.getResources().getColor(R.color.ababab);
		;
		if (info.getCongestion().equals("0")) {
			temp = "拥堵";
			color = context.getResources().getColor(R.color.red_color);

		} else if (info.getCongestion().equals("1")) {
			temp = "缓慢";
			color = context.getResources().getColor(R.color.blue_color);

		} else if (info.getCongestion().equals("2")) {
			temp = "畅通";
			color = context.getResources().getColor(R.color.green_color);

		} else if (info.getCongestion().equals("3")) {
			temp = "无数据";

		}
		viewHolder.t2Tv.setText(temp);
		viewHolder.t2Tv.setTextColor(color);

		String speed = "";
		// A one-character speed such as "5" gets a leading tab before "km/h" is appended.
		if (info.getSpeed().length() == 1) {
			speed = "\t" + info.getSpeed();
		} else {
			speed = info.getSpeed();
		}
		viewHolder.t3Tv.setText(speed + "km/h");
		viewHolder.t4Tv.setTag(info);

		return convertView;
	}

	static final class ViewHolder {
		TextView t1Tv;
		TextView t2Tv;
		TextView t3Tv;
		TextView t4Tv;
		ImageView delete_info_btn;
		TextView categoryTv;
		LinearLayout right_layout;
	}

	/**
	 * 根据ListView的当前位置获取所属道路的roadId
	 */
	public String getSectionForPosition(int position) {
		return trafficList.get(position).getRoadId();
	}

	/**
	 * 根据roadId，获取对应的第一次出现的位置
	 */
	public int getPositionForSection(String sectionStr) {
		// Returns the first index whose roadId equals sectionStr, with == letting null match null,
		// or -1 if none does.
		for (int i = 0; i < this.getCount(); i++) {
			String roadId = trafficList.get(i).getRoadId();
			if (roadId == sectionStr || (roadId != null && roadId.equals(sectionStr))) {
				return i;
			}
		}
		return -1;
	}

	// 回调接口
	public interface UpdateMainList {
		public void startUpdate();
	}

	public interface ToUpdateTrafficListListener {
		public void startUpdateTrafficList(String category,
				ShishiTraffic info, String flag);
	}

}
