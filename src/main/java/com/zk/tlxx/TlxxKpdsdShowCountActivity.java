/*
 * Shows a list of ticket-sale points that the query fragment passed in, under a heading taken from
 * the same intent. onCreate reads the serialized list and the title under the fragment's keys,
 * binds the list to TlxxKpdsdShowCountAdapter, and replaces the list with a no-results text when
 * it is empty. updateNewsData posts a page number to a server endpoint and parses the reply into
 * TrainInfoVo objects. It returns a new list and does not change the adapter.
 */
package com.zk.tlxx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TicketAddress;
import com.zk.tlxx.vo.TrainInfoVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class TlxxKpdsdShowCountActivity extends BaseActivity {
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private static final int UP_LOAD_REFRESH = 0;
	private static final int DOWN_LOAD_REFRESH = 1;
	
	private ListView lv;
	private CustomTitleBar titleBar;
	private int MaxDateNum;
	private TlxxKpdsdShowCountAdapter cxdtItemAdapter;
	private Context context;
	private List<TicketAddress> cxdtList=new ArrayList<TicketAddress>();
	private TextView nosstext;
	private String title;
	private int page = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tlxx_kpdsd_show_count_layout);
		Intent intent = this.getIntent();
		 // The list comes under TlxxKpdsdcxFragment.SER_KEY, not under this class's SER_KEY. It
		 // replaces the empty initial list, so the adapter below wraps whatever the fragment sent.
		 cxdtList = (List<TicketAddress>) intent
				.getSerializableExtra(TlxxKpdsdcxFragment.SER_KEY);
		 title=(String)intent.getSerializableExtra(TlxxKpdsdcxFragment.TITLE_KEY);
		 LinearLayout lnhb=(LinearLayout)this.findViewById(R.id.tlxx_kpdsd_show_count_layout);
		 TextView textt=(TextView)lnhb.findViewById(R.id.tlxx_kpdsd_show_count_textview);
		 textt.setText(title);
		MaxDateNum = 100;
		
		 lv = (ListView) findViewById(R.id.trainListView_kpdsd);
		 
		lv.setDivider(null);
		int jtsjItemLayoutId=R.layout.tlxx_kpdsd_show_count_item;
		cxdtItemAdapter=new TlxxKpdsdShowCountAdapter(this
				,jtsjItemLayoutId, cxdtList);
		lv.setAdapter(cxdtItemAdapter);
		
		nosstext = (TextView) findViewById(R.id.tlxx_no_sousuo_text);
		// An empty result hides the ListView and shows the no-results text instead.
		if (cxdtList.size() == 0) {
			nosstext.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * UP_LOAD_REFRESH resets page to 1, and any other value advances it, so a reset followed by
	 * two DOWN_LOAD_REFRESH calls requests pages 1, 2, then 3. The returned list is empty unless
	 * RESULT_CODE is "0" and REQ_RESULT parses to a non-null array.
	 */
	private List<TrainInfoVo> updateNewsData(int up_down_load)
			throws ClientProtocolException, IOException {
		Map<String, String> map = new HashMap<String, String>();
		List<TrainInfoVo> airList = new ArrayList<TrainInfoVo>();
		if (up_down_load == UP_LOAD_REFRESH) {
			page = 1;
		} else {
			page += 1;
		}
		map.put("page", page + "");
		Map<String, String> apiResultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.getAirplaneInfo), map);
		if (apiResultMap != null
				&& "0".equals(apiResultMap.get("RESULT_CODE"))) {
			String resutlListJson = apiResultMap.get("REQ_RESULT");
			if (resutlListJson != null) {
				List<TrainInfoVo> newsItemList = JSON.parseArray(
						resutlListJson, TrainInfoVo.class);
				if (newsItemList != null) {
					for (TrainInfoVo newsItemVo : newsItemList) {
						airList.add(newsItemVo);
					}
				}
			}
			return airList;
		}

		return airList;
	}

	/**
	 * This only tells the adapter to redraw, so the caller must already have changed cxdtList, the
	 * list the adapter was built on.
	 */
	public void onNewItemAdded() {
		cxdtItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}
}
