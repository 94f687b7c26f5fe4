/*
 * Shows the stop-by-stop timetable of one train sent by TlxxZwdSelActivity. onCreate reads the
 * stop list, the train code and the header text from the extras written in toShowDate. It shows
 * the code as the title and the header text above the list, and passes the list to
 * TlxxZwdShowCountAdapter. updateNewsData builds a paged request whose page is reset by
 * UP_LOAD_REFRESH and advanced otherwise, and returns the parsed TrainInfoVo list. Row taps reach
 * onListItemClick, whose body is empty.
 */
package com.zk.tlxx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TrainInfo;
import com.zk.tlxx.vo.TrainInfoVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class TlxxZwdShowCountActivity extends BaseActivity implements
		AdapterView.OnItemClickListener
{
	private Context context;

	private CustomTitleBar titleBar;// 共用的标题

	private ListView lv;

	private TlxxZwdShowCountAdapter cxdtItemAdapter;

	private List<TrainInfo> cxdtList = new ArrayList<TrainInfo>();

	// 指定字符串资源
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	private int MaxDateNum;

	private static final int UP_LOAD_REFRESH = 0;

	private static final int DOWN_LOAD_REFRESH = 1;

	private String checi;

	// 页号

	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tlxx_zwd_show_count_layout);

		// 所有东西应该放到最后，即在setContentView()以后，否则会出现空指针的情况
		Intent intent = getIntent();
		// This is the same SER_KEY string the sender uses, so this is TlxxZwdSelActivity's
		// infoList; it becomes the adapter's backing list.
		cxdtList = (List<TrainInfo>) intent.getSerializableExtra(SER_KEY);
		checi = (String) intent.getSerializableExtra(TlxxZwdSelActivity.CHECI_KEY);
		// Header text such as "全程运行…", or empty when the lookup found no stops.
		String bt = (String) intent.getSerializableExtra(TlxxZwdSelActivity.BT_KEY);

		// 创建标题
		titleBar = (CustomTitleBar) findViewById(R.id.tlxx_zwd_show_count_title);
		titleBar.setTitleName(checi);
		LinearLayout ll=(LinearLayout) findViewById(R.id.tlxx_zwd_show_count_layout);
		TextView text=(TextView) ll.findViewById(R.id.tlxx_zwd_show_count_textview);
		text.setText(bt);
		MaxDateNum = 100;

		// 初始化页面元素
		lv = (ListView) findViewById(R.id.trainListView);
		lv.setDivider(null);// 不显示分割线
		int jtsjItemLayoutId = R.layout.tlxx_zwd_show_count_item;// 定义itemlayout
		cxdtItemAdapter = new TlxxZwdShowCountAdapter(
				TlxxZwdShowCountActivity.this, jtsjItemLayoutId, cxdtList);
		lv.setAdapter(cxdtItemAdapter);

		lv.setOnItemClickListener(this);

	}

	// 获取新闻数据
	private List<TrainInfoVo> updateNewsData(int up_down_load)
			throws ClientProtocolException, IOException
	{
		// 发送http请求

		Map<String, String> paramMap = new HashMap<String, String>();

		List<TrainInfoVo> airList = new ArrayList<TrainInfoVo>();

		// page becomes 1 for UP_LOAD_REFRESH; any other value moves to the next page, so two
		// load-more calls after a refresh request pages 2 and then 3.
		if (up_down_load == UP_LOAD_REFRESH)
		{// 下拉请求
			page = 1;
		}
		else
		{
			// 上拉加载更多
			page += 1;
		}

		// The page number is the only parameter sent.
		paramMap.put("page", "" + page);

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.getAirplaneInfo), paramMap);
		if (resultMap == null
				|| resultMap.get("RESULT_CODE") != "0")
		{
			// Failures return the empty airList rather than null, so a caller can always iterate
			// the result.
			return airList;
		}
		String reqResult = resultMap.get("REQ_RESULT");
		if (reqResult == null)
		{
			return airList;
		}
		List<TrainInfoVo> jsonArr = JSON.parseArray(reqResult,
				TrainInfoVo.class);
		if (jsonArr == null)
		{
			return airList;
		}
		for (TrainInfoVo bi : jsonArr)
		{
			airList.add(bi);
		}
		return airList;
	}

	public void onNewItemAdded()
	{

		cxdtItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/** Called when the activity is destroyed */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		finish();
	}
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Passes the tap position on with null views; onListItemClick does nothing with it.
		onListItemClick(null, null, position, 0);
	}

}
