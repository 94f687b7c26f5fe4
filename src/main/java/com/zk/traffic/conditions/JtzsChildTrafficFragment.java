package com.zk.traffic.conditions;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvaren.fscx.traffic.vo.Jtzs;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

/**
 * Shows the index table for one area code, taken from the "orgId" argument. Data is fetched on a
 * background thread and the table is built on the main thread.
 */
public class JtzsChildTrafficFragment extends Fragment{
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private String orgId;
	private TableLayout table;
	private List<Jtzs> infoList;  
    private Handler handler;
    /**
     * Posted through handler, so it runs on the thread that created handler (the main thread).
     * Touching views from the worker thread is not allowed.
     */
    Runnable updateUi = new Runnable(){
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            onItemChange();
        }    
     };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		// The fragment needs arguments carrying "orgId". JtzsTrafficFragment sets them before
		// adding it.
		orgId = getArguments().getString("orgId");
		// Starts empty so the loop in initDictItemTable has a list. If the request does not return
		// code "0", only the header row is drawn.
		infoList = new ArrayList<Jtzs>();
		View v = getLayoutInflater(savedInstanceState).inflate(
				R.layout.traffic_jtzs_list_fragment, null);
		// 获得控件
		table = (TableLayout) v.findViewById(R.id.dictTable);
		
		// 初始化
		handler = new Handler();

		// The network call must stay off the main thread. If refreshData throws, updateUi is never
		// posted and the table stays as inflated.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// orgId is sent as the "indextype" parameter.
					refreshData("GetIndex",orgId);
				    handler.post(updateUi);// 回到主线程更新表格

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		t.start();
		return v;
	}

	public void onItemChange() {
		initDictItemTable();
	}

	/**
	 * Replaces infoList only when the server answers with RESULT_CODE "0" and a non-null
	 * REQ_RESULT. In every other case the previous list is kept.
	 */
	private void refreshData(String action,String indextype)
			throws ClientProtocolException, IOException, JSONException {

		// 加载Xml数据
		Map<String, String> paramMap = new HashMap<String, String>();		 
		paramMap.put("action", action);		
		// A null or empty type leaves the parameter out of the request.
		if(indextype!=null && !indextype.equals("")){
			paramMap.put("indextype", indextype);
		}

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getITSByRoad, paramMap);	
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {		
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				infoList=readXML(str,action);				 
			}
		}
	}

	/**
	 * Builds one Jtzs per "feature" element from its index, name and speed attributes. Any
	 * exception ends parsing, and the entries read so far are returned.
	 */
	public List<Jtzs> readXML(String xmlStr, String action) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		List<Jtzs> trafficInfoList = null;
		Jtzs jtzs = null;
		try {
			parser.setInput(AndroidUtil.getStringStream(xmlStr), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 判断当前事件是否为文档开始事件
					// 初始化List
					trafficInfoList = new ArrayList<Jtzs>();
					break;
				case XmlPullParser.START_TAG:// 判断当前事件是否为标签元素开始事件
					String name = parser.getName();
					if (name.equalsIgnoreCase(action)) {
						String indexver = parser.getAttributeValue(null, "indexver");
						
					} else if (name.equalsIgnoreCase("feature")) {						
						jtzs = new Jtzs();
						jtzs.setJtzs(parser.getAttributeValue(null, "index"));
						jtzs.setQymc(parser.getAttributeValue(null, "name"));
						jtzs.setSd(parser.getAttributeValue(null, "speed"));
						String yddj="";
						// A missing or non-numeric index throws here. The catch below then drops
						// this feature and everything after it.
						Float ff=Float.parseFloat(parser.getAttributeValue(null, "index"));
						// Bands are closed on the upper end: 2.0 falls in the first band and 2.01
						// in the second. Values below 0, above 10, or NaN get an empty label. The
						// newline makes the cell show two lines.
						if(ff>=0 &&ff<=2){
							yddj="畅通";
						}else if(ff>2 &&ff<=4){
							yddj="基本\n畅通";
						}else if(ff>4 &&ff<=6){
							yddj="缓行";
						}else if(ff>6 &&ff<=8){
							yddj="轻度\n拥堵";
						}else if(ff>8 &&ff<=10){
							yddj="拥堵";
						}		
						
						jtzs.setYddj(yddj);
						
						trafficInfoList.add(jtzs);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		}
		return trafficInfoList;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Must run on the main thread. The header row is rebuilt on every call, then one row is added
	 * per entry in infoList.
	 */
	public void initDictItemTable() {

		DisplayMetrics dm = ScreenUtil.getScreenSize(getActivity());
		int w_screen = dm.widthPixels;

		TableRow.LayoutParams lpTableRow4 = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The 1-pixel margins leave gaps where the row background shows through between cells,
		// drawing grid lines.
		lpTableRow4.setMargins(1, 1, 1, 1);
		Float fontSize = 16.0f;

		// Without this, a second call would append a duplicate header and duplicate rows.
		table.removeAllViews();// 先将所有的行清除掉

		TableRow row = new TableRow(getActivity());
		row.setBackgroundColor(getActivity().getResources().getColor(
				R.color.jtzs_table_color));
		row.setLayoutParams(lpTableRow4);
		{
			TextView textView2 = new TextView(getActivity());
			textView2.setText(getActivity().getResources().getString(
					R.string.tab_qymc));
			textView2.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView2.setTextSize(fontSize);
			textView2.setGravity(Gravity.CENTER);
			textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView2.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			textView2.setBackgroundColor(getActivity().getResources().getColor(
					R.color.jtzs_table_head_bg_color));
			// This call replaces the ViewGroup.LayoutParams set a few lines above, so every cell
			// ends up with the shared lpTableRow4.
			textView2.setLayoutParams(lpTableRow4);

			TextView textView3 = new TextView(getActivity());
			textView3.setText(getActivity().getResources().getString(
					R.string.tab_jtzs_zh));
			textView3.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView3.setTextSize(fontSize);
			textView3.setGravity(Gravity.CENTER);
			textView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView3.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			textView3.setBackgroundColor(getActivity().getResources().getColor(
					R.color.jtzs_table_head_bg_color));
			textView3.setLayoutParams(lpTableRow4);

			TextView textView4 = new TextView(getActivity());
			textView4.setText(getActivity().getResources().getString(
					R.string.tab_yddj));
			textView4.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView4.setTextSize(fontSize);
			textView4.setGravity(Gravity.CENTER);
			textView4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView4.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			textView4.setBackgroundColor(getActivity().getResources().getColor(
					R.color.jtzs_table_head_bg_color));
			textView4.setLayoutParams(lpTableRow4);
			TextView textView5 = new TextView(getActivity());
			textView5.setText(getActivity().getResources().getString(
					R.string.tab_sd));
			textView5.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView5.setTextSize(fontSize);
			textView5
					.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			textView5.setGravity(Gravity.CENTER);
			textView5.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			textView5.setBackgroundColor(getActivity().getResources().getColor(
					R.color.jtzs_table_head_bg_color));
			textView5.setLayoutParams(lpTableRow4);

			row.addView(textView2);
			row.addView(textView3);
			row.addView(textView4);
			row.addView(textView5);
			table.addView(row);
		}

		for (Jtzs jtzs : infoList) {

			row = new TableRow(getActivity());
			row.setBackgroundColor(getActivity().getResources().getColor(
					R.color.jtzs_table_color));
			row.setLayoutParams(lpTableRow4);

			TextView textView2 = new TextView(getActivity());
			textView2.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView2.setTextSize(fontSize);
			// String.valueOf turns a null value into the text "null".
			textView2.setText(String.valueOf(jtzs.getQymc()));
			textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView2.setGravity(Gravity.CENTER);
			textView2.setBackgroundColor(getActivity().getResources().getColor(
					R.color.white));
			textView2.setLayoutParams(lpTableRow4);
			textView2.setTextColor(getActivity().getResources().getColor(
					R.color.ababab));
			String zs=jtzs.getJtzs();
			int color=getActivity().getResources().getColor(R.color.ababab);
			// Bands for colour: 0–4 green, over 4 to 6 blue, over 6 to 10 red. A null, empty or
			// out-of-range index keeps the grey ababab. Entries only reach this list after readXML
			// parsed the same attribute as a float.
			if(zs!=null&&!zs.equals("")){
				Float ff=Float.parseFloat(zs);
				if(ff>=0 &&ff<=2){
					color=getActivity().getResources().getColor(R.color.green_color);
				}else if(ff>2 &&ff<=4){
					color=getActivity().getResources().getColor(R.color.green_color);
				}else if(ff>4 &&ff<=6){
					color=getActivity().getResources().getColor(R.color.blue_color);
				}else if(ff>6 &&ff<=8){
					color=getActivity().getResources().getColor(R.color.red_color);
				}else if(ff>8 &&ff<=10){
					color=getActivity().getResources().getColor(R.color.red_color);
				}
			}
			TextView textView3 = new TextView(getActivity());
			textView3.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView3.setTextSize(fontSize);
			textView3.setText(String.valueOf(jtzs.getJtzs()));
			textView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView3.setGravity(Gravity.CENTER);
			textView3.setBackgroundColor(getActivity().getResources().getColor(
					R.color.white));
			textView3.setLayoutParams(lpTableRow4);
			textView3.setTextColor(getActivity().getResources().getColor(
					R.color.ababab));
			TextView textView4 = new TextView(getActivity());
			textView4.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));
			textView4.setTextSize(fontSize);
			textView4.setText(String.valueOf(jtzs.getYddj()));
			textView4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView4.setGravity(Gravity.CENTER);
			textView4.setBackgroundColor(getActivity().getResources().getColor(
					R.color.white));
			textView4.setLayoutParams(lpTableRow4);
			// Only the level and speed cells take the band colour. The name and index cells stay
			// grey.
			textView4.setTextColor(color);
			
			
			TextView textView5 = new TextView(getActivity());
			textView5.setPadding(ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10),
					ScreenUtil.dip2px(getActivity(), 10));

			textView5.setTextSize(fontSize);
			textView5
					.setText(String.valueOf(jtzs.getSd()));
			textView5.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView5.setGravity(Gravity.CENTER);
			textView5.setBackgroundColor(getActivity().getResources().getColor(
					R.color.white));
			textView5.setLayoutParams(lpTableRow4);
			textView5.setTextColor(color);

			row.addView(textView2);
			row.addView(textView3);
			row.addView(textView4);
			row.addView(textView5);

			// These params replace the lpTableRow4 given to the row earlier.
			table.addView(row, new TableLayout.LayoutParams());
		}
	}

}
