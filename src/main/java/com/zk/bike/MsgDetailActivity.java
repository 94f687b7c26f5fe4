/*
 * Shows one rule's title and description. The district id arrives as the "CommonDistrictID" intent
 * extra, and the rule is fetched with DataManagers.queryBikeRule, whose callback fills the two
 * text views.
 */
package com.zk.bike;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvano.travel.R;
import com.solvano.travel.action.parse.DataParse;
import com.solvano.travel.entity.BikeRule;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.ToolUtils;
import com.zk.main.BaseActivity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 规则详情
 */
public class MsgDetailActivity extends BaseActivity {
	
	private TextView tv_msgtitle;
	private TextView tv_msgdetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_detail);
		
		initView();
		initData();
	}

	private void initView() {
		tv_msgtitle = (TextView) findViewById(R.id.tv_msgtitle);
		tv_msgdetail = (TextView) findViewById(R.id.tv_msgdetail);
		setTitle("规则详情");
	}
	
	private void initData() {
		try {
			Intent intent = getIntent();
			// With no extras, getExtras() returns null; the exception is caught before the dialog
			// opens, so no request is sent.
			String commonDistrictID = intent.getExtras().getString("CommonDistrictID");
			showDialog(getString(R.string.app_bike_query_doing));
			DataManagers.queryBikeRule(commonDistrictID, callback_querybikerule);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 查询规则数据回调
	 */
	private AjaxCallBack<String> callback_querybikerule = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// On failure the views keep their layout text.
			showToast("", R.string.app_network_error);
			hideDialog();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			hideDialog();
			DataParse parser = new DataParse();
			BikeRule bikeRule = parser.parseBikeRuleQueryResult(t);
			if(bikeRule!=null){
				String title = bikeRule.getRuleTitle();
				String msg = bikeRule.getDescription();
				// Only non-empty values replace the layout text, so a missing title or description
				// leaves that view unchanged.
				if(!ToolUtils.isEmpty(title)){
					tv_msgtitle.setText(title);
				}
				if(!ToolUtils.isEmpty(msg)){
					tv_msgdetail.setText(msg);
				}
			}
		}
	};

}
