/*
 * Shows the title and description of a bike rule for the district whose ID arrives in the
 * launching intent's CommonDistrictID extra. onCreate binds the two text views, then initData
 * shows a progress dialog and starts DataManagers.queryBikeRule; its callback hides the dialog and
 * fills the views from the parsed BikeRule.
 */
package com.solvano.travel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvano.travel.R;
import com.solvano.travel.action.parse.DataParse;
import com.solvano.travel.entity.BikeRule;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.ToolUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class MsgDetailActivity extends BaseActivity {
	private TextView tv_msgtitle,tv_msgdetail;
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

	private void initData(){
		try{
			Intent intent =this.getIntent();
			Bundle bundle = intent.getExtras();
			// With no extras the bundle is null, the resulting exception is swallowed by the empty
			// catch, and so no dialog appears and no query is sent.
			String commonDistrictID = bundle.getString("CommonDistrictID");

			showDialog(getString(R.string.app_bike_query_doing));
			DataManagers.queryBikeRule(commonDistrictID,callback_querybikerule);
		}
		catch(Exception ex){

		}
	}
	
	private AjaxCallBack<String> callback_querybikerule = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			showToast("", R.string.app_network_error);
			hideDialog();
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			hideDialog();
			DataParse parse = new DataParse();
			BikeRule bikeRule = parse.parseBikeRuleQueryResult(t);			
			// A null parse result or an empty field leaves that view with its current text, and no
			// message is shown in that case.
			if (bikeRule != null) {
				
				String ruletitle = bikeRule.getRuleTitle();
				String description = bikeRule.getDescription();
				if (!ToolUtils.isEmpty(ruletitle)) {
					tv_msgtitle.setText(ruletitle);		
				}
				
				if (!ToolUtils.isEmpty(description)) {
					tv_msgdetail.setText(description);		
				}
				
			}
		}

	};
}
