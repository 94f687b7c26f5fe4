/*
 * Builds a query page from layout vp_site that works like its sibling views: tapping the label,
 * once a city is set, registers a result receiver and opens EditAndHistoryActivity with a matching
 * action. On a result the receiver keeps the full string in text, shows its part before the first
 * '#', unregisters itself and opens Activity_Site. The submit button repeats that launch with the
 * stored text if the label is not empty. The receiver field, text and the label are shared between
 * the click handlers and the receiver.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.activity.EditAndHistoryActivity;
import com.telmelia.util.GloableParameters;
import com.telmelia.view.BaseView;
import com.telmelia.view.fragment.site.Activity_Site;
import com.solvano.travel.R;

/**
 * 首页栏目地点界面对应的view
 */
public class Site extends BaseView {

	private static final String TAG = "Site";
	/**
	 * Displays the leading part of the result; its emptiness decides whether submit proceeds.
	 */
	private TextView show_site_text;
	/**
	 * Null when no result receiver is pending.
	 */
	private myReceiver myreceiver;
	/**
	 * Whole result string, null until the first broadcast; passed to Activity_Site as the extra.
	 */
	private String text;

	public Site(Activity context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	protected void init() {
		// 添加布局
		showView = (ViewGroup) View.inflate(context, R.layout.vp_site, null);
		// 一键查询按钮
		RelativeLayout rl_but_submit = (RelativeLayout) showView
				.findViewById(R.id.rl_but_submit);
		rl_but_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否符合要求
				String str = show_site_text.getText().toString().trim();
				// The check reads the label, but the extra below carries the full text.
				if (str == null || str.equals("")) {
					Toast.makeText(context, "输入的不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, Activity_Site.class);
				//传输数据
				intent.putExtra("站点", text);
				context.startActivity(intent);
			}
		});
		// Looked up through the BaseView helper rather than showView directly.
		show_site_text = (TextView) findViewById(R.id.show_site_text);
		show_site_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否选择了城市
				if (GloableParameters.cityName == null) {
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
				} else {
					// 注册广播接收器，接收点击保存按钮时的广播
					IntentFilter filter = new IntentFilter(
							"com.telmelia.view.views.Site.myReceiver");
					// Each click replaces the previous receiver with a new one. Its action has to
					// match the action extra handed to EditAndHistoryActivity.
					if (myreceiver != null) {
						context.unregisterReceiver(myreceiver);
					}
					myreceiver = new myReceiver();
					registerAppReceiver(myreceiver, filter);
					// 打开EditAndHistory界面
					Intent intent = new Intent(context,
							EditAndHistoryActivity.class);
					intent.putExtra("title", "站点");
					intent.putExtra("type", "站点");
					// 添加广播区分action
					intent.putExtra("action",
							"com.telmelia.view.views.Site.myReceiver");
					context.startActivity(intent);
				}
			}
		});
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// API 33 and later pass RECEIVER_NOT_EXPORTED so only this app can reach the receiver;
		// older versions fall back to the two-argument call.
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
			// Only the label is cleared; text still holds the last result.
			show_site_text.setText("");
		}
	}

	class myReceiver extends BroadcastReceiver {
		// 返回更改结果
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String edit = intent.getStringExtra("edit");
			// Without an "edit" extra nothing changes and the receiver stays registered.
			if (edit == null) {
				return;
			}
			text = edit;
			// For example "A#B" displays "A", and an empty result displays nothing.
			show_site_text.setText(text.split("#")[0]);
			// Unregistered through the outer context it was registered on, so each click yields at
			// most one result.
			context.unregisterReceiver(this);
			// The identity check leaves the field alone if a newer receiver has already replaced
			// this one.
			if (myreceiver == this) {
				myreceiver = null;
			}

			// 直接进行下一步跳转
			Intent intent1 = new Intent(context, Activity_Site.class);
			// 传输数据
			intent1.putExtra("站点", text);
			context.startActivity(intent1);
		}
	}
}
