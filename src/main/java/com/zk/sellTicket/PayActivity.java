/*
 * Shows an order taken from the intent extras and sends it for payment. onCreate fills four text
 * lines from string extras. The pay button then reads the tag of the checked payment way and
 * passes the order number, the total and that way to the pay call. The screen closes only when the
 * call reports success; otherwise it stays open so the user can try again.
 */
package com.zk.sellTicket;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.travel.R;
import com.solvano.travel.pay.BillingStandIn;
import com.torvaren.util.BaseActivity;

/**
 * 订单支付：显示订单（订单号、车型、日期、起终点和车站、发车时间、里程、单价、数量、总金额）和支付方式，支付交给支付服务
 */
public class PayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		// Final so that the click listener can read the same extras later.
		final Bundle bl = getIntent().getExtras();
		((TextView) findViewById(R.id.pay_order_no)).setText("订单号：" + bl.getString("OrderNo"));
		((TextView) findViewById(R.id.pay_route)).setText(bl.getString("start") + "（" + bl.getString("startStationName") + "）→ "
				+ bl.getString("endP") + bl.getString("end") + "（" + bl.getString("EndStationName") + "）");
		((TextView) findViewById(R.id.pay_time)).setText(bl.getString("riqi") + " " + bl.getString("time") + "  "
				+ bl.getString("type") + "  " + bl.getString("distance") + "公里");
		((TextView) findViewById(R.id.pay_money)).setText("单价" + bl.getString("price") + "元 × " + bl.getString("num")
				+ "张，共" + bl.getString("countMoney") + "元");
		findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RadioGroup ways = (RadioGroup) findViewById(R.id.pay_ways);
				// The checked radio button's tag names the payment way, and String.valueOf turns a
				// missing tag into the text "null".
				String way = String.valueOf(findViewById(ways.getCheckedRadioButtonId()).getTag());
				boolean paid = BillingStandIn.pay(bl.getString("OrderNo"), bl.getString("countMoney"), way);
				Toast.makeText(PayActivity.this, paid ? "支付成功" : "支付未完成，订单尚未支付", Toast.LENGTH_SHORT).show();
				if (paid) {
					finish();
				}
			}
		});
	}
}
