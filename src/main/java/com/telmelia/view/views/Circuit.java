/*
 * Builds a query page from layout vp_circuit: tapping the text field, once a city is set, opens
 * EditAndHistoryActivity and registers a one-shot receiver for the result broadcast. That receiver
 * stores the full result in text, shows its leading part, unregisters itself and opens
 * Activity_Circuit at once. The submit button opens Activity_Circuit again with the stored text,
 * provided the field is not empty.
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
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.solvano.travel.R;

/**
 * 线路界面对应代码
 */
public class Circuit extends BaseView {

	/**
	 * Shows only the part of the result before the first '#', while text keeps the whole string.
	 */
	private TextView show_circuit_text;
	/**
	 * The one pending result receiver; null when none is registered or after it has handled a
	 * result.
	 */
	private myReceiver myreceiver;
	/**
	 * Full string from the last result broadcast, null until one arrives; this, not the displayed
	 * text, is what Activity_Circuit is given.
	 */
	private String text;

	public Circuit(Activity context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	protected void init() {
		// 添加布局
		showView = (ViewGroup) View.inflate(context, R.layout.vp_circuit, null);
		// 一键查询按钮
		RelativeLayout rl_but_submit = (RelativeLayout) showView
				.findViewById(R.id.rl_but_submit);
		rl_but_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断是否符合要求
				String str = show_circuit_text.getText().toString().trim();
				// The check reads the displayed label, but the extra sent below is the full text
				// field.
				if (str == null || str.equals("")) {
					Toast.makeText(context, "输入的不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, Activity_Circuit.class);
				//传输数据
				intent.putExtra("线路", text);
				context.startActivity(intent);
			}
		});
		show_circuit_text = (TextView) showView
				.findViewById(R.id.show_circuit_text);
		show_circuit_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否选择了城市
				if (GloableParameters.cityName == null) {
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					// 注册广播接收器，接收点击保存按钮时的广播
					IntentFilter filter = new IntentFilter(
							"com.telmelia.view.views.Circuit.myReceiver");
					// Unregistering first keeps repeated taps from stacking receivers, each of
					// which would launch Activity_Circuit for the same broadcast.
					if (myreceiver != null) {
						context.unregisterReceiver(myreceiver);
					}
					myreceiver = new myReceiver();
					registerAppReceiver(myreceiver, filter);
					// 打开EditAndHistory界面
					Intent intent = new Intent(context,
							EditAndHistoryActivity.class);
					intent.putExtra("title", "线路");
					intent.putExtra("type", "线路");
					// 添加广播区分action
					intent.putExtra("action",
							"com.telmelia.view.views.Circuit.myReceiver");
					context.startActivity(intent);
				}
			}
		});
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
		// deliver to it; older versions use the two-argument overload.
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
			// Clears only the label; text keeps its previous value.
			show_circuit_text.setText("");
		}

	}

	class myReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String edit = intent.getStringExtra("edit");
			// A broadcast without an "edit" extra is ignored and the receiver stays registered for
			// the next one.
			if (edit == null) {
				return;
			}
			text = edit;
			// For example "A#B" shows "A", and "#B" shows an empty label.
			show_circuit_text.setText(text.split("#")[0]);
			// Unregisters from the outer context it was registered on, then clears the field so
			// the next tap does not unregister it a second time, which Android rejects with
			// IllegalArgumentException.
			context.unregisterReceiver(this);
			myreceiver = null;
			//直接进行下一步跳转
			Intent intent1 = new Intent(context, Activity_Circuit.class);
			//传输数据
			intent1.putExtra("线路", text);
			context.startActivity(intent1);

		}
	}
}
