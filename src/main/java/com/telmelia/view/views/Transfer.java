/*
 * Builds a two-point query page from layout vp_transfer with a start label, an end label, swap and
 * submit buttons. Two receivers registered in init listen on the START and END actions, and both
 * the map screen and EditAndHistoryActivity are handed one of those actions. A result broadcast
 * therefore stores the full string in start_edit or end_edit and shows its part before the first
 * '-'. Swap exchanges labels and stored strings together, and submit sends both stored strings to
 * Activity_Transfer when both labels are non-empty. The labels and stored strings are the state
 * shared between these handlers and receivers.
 */
package com.telmelia.view.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.activity.EditAndHistoryActivity;
import com.telmelia.activity.MapActivity;
import com.telmelia.util.GloableParameters;
import com.telmelia.view.BaseView;
import com.telmelia.view.fragment.transfer.Activity_Transfer;
import com.solvano.travel.R;

/**
 * 交通界面对应的view
 * 
 */
public class Transfer extends BaseView {

	/**
	 * Labels show only the leading part of each result; the full strings live in start_edit and
	 * end_edit.
	 */
	private TextView end_place;
	private TextView start_place;
	private endReceiver endreceiver;
	private StartReceiver startreceiver;
	/**
	 * Full start result, null until a START broadcast with an "edit" extra arrives.
	 */
	private String start_edit;
	/**
	 * Full end result, null until an END broadcast arrives.
	 */
	private String end_edit;
	String arg0 = "Yi";

	public Transfer(Activity context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	protected void init() {
		// 添加布局
		showView = (ViewGroup) View
				.inflate(context, R.layout.vp_transfer, null);

		// 定位图标
		ImageView transfer_btn_showmap_end = (ImageView) showView
				.findViewById(R.id.transfer_btn_showmap_end);
		ImageView transfer_btn_showmap_start = (ImageView) showView
				.findViewById(R.id.transfer_btn_showmap_start);
		// 切换按钮
		ImageView transfer_btn_qiehuan = (ImageView) showView
				.findViewById(R.id.transfer_btn_qiehuan);
		// 注册广播接收器，接收点击保存按钮时的广播
		IntentFilter filter = new IntentFilter(
				"com.telmelia.view.views.Transfer.START");
		// Registered once here rather than per click, so these receivers stay registered across
		// taps and each later result overwrites the previous one.
		startreceiver = new StartReceiver();
		registerAppReceiver(startreceiver, filter);
		// 注册广播接收器，接收点击保存按钮时的广播
		IntentFilter filter1 = new IntentFilter(
				"com.telmelia.view.views.Transfer.END");
		endreceiver = new endReceiver();
		registerAppReceiver(endreceiver, filter1);

		transfer_btn_showmap_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入定位界面
				Intent intent = new Intent(context, MapActivity.class);
				// Handing the map screen the START action means a location chosen there lands in
				// StartReceiver just like a typed one.
				intent.putExtra("type", 4);
				// 携带的广播信息
				intent.putExtra("action",
						"com.telmelia.view.views.Transfer.START");
				context.startActivity(intent);
			}
		});
		transfer_btn_showmap_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入定位界面
				Intent intent = new Intent(context, MapActivity.class);
				// Same map launch, but results come back through the END action.
				intent.putExtra("type", 4);
				// 携带的广播信息
				intent.putExtra("action",
						"com.telmelia.view.views.Transfer.END");
				context.startActivity(intent);
			}
		});
		transfer_btn_qiehuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只有始末地符合要求，才能进行切换
				String start = start_place.getText().toString().trim();
				String end = end_place.getText().toString().trim();
				// Only the case of both labels empty is skipped; with start "A" and end "" the
				// swap gives start "" and end "A".
				if (end.equals("") && start.equals("")) {
					return;
				}
				// 交通切换更改数据
				start_place.setText(end);
				end_place.setText(start);
				// Stored strings are swapped along with the labels so each label stays paired with
				// its full result.
				String str = start_edit;
				start_edit = end_edit;
				end_edit = str;

			}
		});

		// 用户点击提交按钮
		RelativeLayout rl_but_submit = (RelativeLayout) showView
				.findViewById(R.id.rl_but_submit);
		rl_but_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String start = start_place.getText().toString().trim();
				String end = end_place.getText().toString().trim();
				// 判断是否符合要求
				if (start == null || start.equals("") || end == null
						|| end.equals("")) {
					Toast.makeText(context, "起始地或目的地不正确",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 提交输入框中的内容，跳转到公交界面
				Intent intent = new Intent(context, Activity_Transfer.class);
				// 传递起始地和目的地
				intent.putExtra("起始地", start_edit);
				intent.putExtra("目的地", end_edit);
				context.startActivity(intent);
			}
		});

		endreceiver = new endReceiver();
		// 获取各个控件的id
		start_place = (TextView) findViewById(R.id.start_place);
		end_place = (TextView) findViewById(R.id.end_place);
		// 设置地点的相关内容
		start_place.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否选择了城市
				if (GloableParameters.cityName == null) {
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				//进入输入界面
				Intent intent = new Intent(context, EditAndHistoryActivity.class);
				intent.putExtra("title", "您的出发地");
				intent.putExtra("type", "出发地");
				// 添加广播区分action
				intent.putExtra("action",
						"com.telmelia.view.views.Transfer.START");
				context.startActivity(intent);
			}
		});
		end_place.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// 判断是否选择了城市
				if (GloableParameters.cityName == null) {
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				//进入输入界面
				Intent intent = new Intent(context, EditAndHistoryActivity.class);
				// Same flow as the start label, but results arrive on the END action.
				intent.putExtra("title", "您的目的地");
				intent.putExtra("type", "目的地");
				// 添加广播区分action
				intent.putExtra("action",
						"com.telmelia.view.views.Transfer.END");
				context.startActivity(intent);
			}
		});
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// API 33 and later register with RECEIVER_NOT_EXPORTED so only broadcasts from this app
		// reach it; older versions use the two-argument overload.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	// 选择城市时清空数据要发生改变
	class OnCityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears both labels but leaves start_edit and end_edit holding their last results.
			end_place.setText("");
			start_place.setText("");
		}
	}

	class StartReceiver extends BroadcastReceiver {
		// 返回始末地的返回值
		@Override
		public void onReceive(Context context, Intent intent) {
			String edit = intent.getStringExtra("edit");
			// A broadcast without "edit" leaves both the label and start_edit unchanged.
			if (edit == null) {
				return;
			}
			start_edit = edit;
			// For example "X-Y-Z" shows "X"; a string without '-' is shown whole.
			start_place.setText(start_edit.split("-")[0]);
		}
	}

	class endReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String edit = intent.getStringExtra("edit");
			if (edit == null) {
				return;
			}
			end_edit = edit;
			// Same split as the start side: "P-Q" shows "P" while end_edit keeps "P-Q".
			end_place.setText(end_edit.split("-")[0]);
		}
	}
}
