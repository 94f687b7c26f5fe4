/*
 * Builds a ticket search screen with three tabs, a cascading destination picker, a date picker, an
 * image carousel and an embedded web page, then opens a results screen from the chosen values.
 * BaseFragment is expected to call setView, initParam, initView and initAction; initView relies on
 * the view that setView stored. Picking a province or city posts a signed request to a server, and
 * the reply fills the next spinner (city, then district). The spinner listeners and the date
 * dialog write shared fields (provinceName, cityName, zoneName, yearStr, month, day, tabType),
 * which onClick reads when the search button is pressed. Server requests and searches run only
 * when a non-empty "Tokens" preference is stored.
 */
package com.zk.sellTicket;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.BaseFragment;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班次余票查询
 * 页面逻辑与功能实现
 * 
 */

public class FragmentScheduled extends BaseFragment implements
		View.OnClickListener,ViewPager.OnPageChangeListener {
	private Button bt_reservation, bt_time, bt_position,bt_search;
	private EditText et_stationname;//车站查询状态下车站名称
	private RelativeLayout ly_origin,ly_date,ry_position;
	private Spinner sp_startPoint, sp_endPoint, sp_endPoint1, sp_endPoint2;//班次查询条件下拉控件
	private TextView sp_date;
	private LinearLayout ly_sp;
	private View view,v_line2;
	/**
	 * Numeric parts of the chosen date; month and day below hold the same values zero-padded to
	 * two digits for the search bundle.
	 */
	private int yearStr=0,monthStr=0,dayStr=0;
	private String month,day;
	/**
	 * Reassigned by the three tab buttons in initAction; onClick branches on it.
	 */
	private String tabType = "YD";//查询类型，默认余票查询
	/**
	 * These three names are written by the destination spinner listeners and read by onClick,
	 * which replaces empty province or city values with a default.
	 */
	private String provinceName="";//省份
	private String cityName="";//城市
	private String zoneName="";//区县
	private Spinner sp_provinces, sp_city;
	private ArrayAdapter<CharSequence> startPotionAdapter, endPotionAdapter;
	private ArrayAdapter<String>  endPotionAdapter1, endPotionAdapter2,futureDateAdapter;
	private static final String[] startPotion = { "佛山" };
	private static final String[] endPotion = { "南海区", "顺德区", "高明区","三水区 "};
	private static final String[] futureDate = { "2014-10-01", "2014-10-02",
			"2014-10-03", "2014-10-04", "2014-10-05", "2014-10-06",
			"2014-10-07" };
	private int provinceId=0,cityId=0;
	private Calendar c = null;
	private Context context;
	/**
	 * Rebuilt on every server reply or failure, then wrapped in a new adapter for the city or
	 * district spinner.
	 */
	private String[] listCity;
	private List<String> listZone=new ArrayList<String>();
	private WebView webView;
	/**
	 * Holds the type passed to the latest getCity call; the async handlers read it to choose the
	 * spinner to fill when the reply carries no usable data.
	 */
	private  String falg="";
	private int[] pros={R.array.beijing,R.array.tianjing,R.array.shanghai,R.array.chongqing,R.array.anhui,R.array.fujian,
			R.array.guangdong,R.array.guangxi,R.array.guizhou,R.array.gansu,R.array.hainan,R.array.henan,R.array.heilongjiang,
			R.array.hubei,R.array.hunan,R.array.hebei,R.array.jiangsu,R.array.jiangxi,R.array.jilin,R.array.liaoning,
			R.array.ningxia,R.array.neimenggu,R.array.qinghai,R.array.shandong,R.array.shanxi,R.array.shannxi,R.array.sichuan,
			R.array.xizang,R.array.xinjiang,R.array.yunnan,R.array.zhejiang };//省份

	/**
	 * The inflated layout is kept in view, because initView looks up every widget through it, so
	 * this must run before initView.
	 */
	@Override
	public View setView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.reservation_search, null);
		return view;
	}

	/**
	 * context is kept because preference reads and adapter creation inside async callbacks need
	 * it.
	 */
	@Override
	public void initParam() {
		context = getActivity();
	}

	@Override
	public void initView() {
		et_stationname=(EditText) view.findViewById(R.id.et_position_stationname);
		ly_sp=(LinearLayout) view.findViewById(R.id.ly_sp);
		ly_origin=(RelativeLayout)view.findViewById(R.id.ly_origin);
		ry_position=(RelativeLayout)view.findViewById(R.id.ry_position);
		ly_date=(RelativeLayout)view.findViewById(R.id.ly_date);
		// The station-search row starts hidden because the default tab ("YD") uses the spinner
		// rows instead.
		ry_position.setVisibility(View.GONE);
		v_line2=view.findViewById(R.id.v_line2);
		bt_time = (Button) view.findViewById(R.id.bt_time);//班次查询按钮
		bt_position = (Button) view.findViewById(R.id.bt_position);//车站查询按钮
		bt_search=(Button) view.findViewById(R.id.bt_order_searchbt);//search查询按钮
		sp_endPoint = (Spinner) view.findViewById(R.id.sp_endPoint);//省份spinner
		sp_endPoint1 = (Spinner) view.findViewById(R.id.sp_endPoint1);//城市spinner
		sp_endPoint2 = (Spinner) view.findViewById(R.id.sp_endPoint2);//区县spinner
		sp_startPoint = (Spinner) view.findViewById(R.id.sp_startPoint);//始发车站
		sp_date = (TextView) view.findViewById(R.id.sp_date);//日期
		sp_provinces = (Spinner) view.findViewById(R.id.sp_position_provinces);//车站查询的省份spinner
		sp_city = (Spinner) view.findViewById(R.id.sp_position_city);//车站查询的城市spinner
		bt_reservation = (Button) view.findViewById(R.id.bt_reservation);//余票查询按钮
		// Gives the default tab button its selected background, matching the initial tabType.
		bt_reservation.setBackgroundResource(R.drawable.front1_back);
		// The origin spinner's selected item becomes the "From" value in the search bundle.
		startPotionAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.guangdong,
		android.R.layout.simple_spinner_item);
		endPotionAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.province,
		android.R.layout.simple_spinner_item);
		// 创建ArrayAdapter
		futureDateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, futureDate);
		startPotionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_startPoint.setAdapter(startPotionAdapter);// 将上面定义的adapter应用到sp组件
		endPotionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_endPoint.setAdapter(endPotionAdapter);
		sp_endPoint.setPrompt("省份");
		sp_endPoint1.setPrompt("城市");
		sp_endPoint2.setPrompt("区县");
		futureDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		//当前时间
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Splitting the formatted date yields year, month and day strings; parseInt drops leading
		// zeros, so month "03" becomes 3, and the padding below turns it back into "03".
		String[] dataStr=dateFormat.format(date).split("-");
		yearStr=Integer.parseInt(dataStr[0]);
		monthStr=Integer.parseInt(dataStr[1]);
		dayStr=Integer.parseInt(dataStr[2]);
		// Pads to two digits so the concatenated search date has a fixed width: 3 becomes "03",
		// while 11 stays "11".
		if(monthStr<10){
			month="0"+monthStr;
		}else{
			month=""+monthStr;
		}
		if(dayStr<10){
			day="0"+dayStr;
		}else{
			day=""+dayStr;
		}
		sp_date.setText(dateFormat.format(date));
		// A Spinner also reports its initial selection once an adapter is set, so a city request
		// for the first province goes out without any user action.
		sp_endPoint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				provinceName=(String) spinner.getItemAtPosition(position);
				provinceId=position;
				Log.v("tag","msg=="+provinceName);
					// Requests are only sent when a non-empty token is stored, since getCity
					// appends the token to the signed user id.
					if (SharePreferUtil.getString(context, "Tokens") != null
						&& ! "".equals(SharePreferUtil
								.getString(context, "Tokens"))) {
						getCity(provinceName,"市");
				} else {
					showMessage("您还未登录，请先登录！");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Setting a new city adapter in getCity triggers this listener, which then requests the
		// districts, so one province choice cascades through both levels.
		sp_endPoint1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				cityName=(String) spinner.getItemAtPosition(position);//get cityName
				Log.v("tag","msg=="+cityName);
				Log.v("tag","position2=="+position);
				if (SharePreferUtil.getString(context, "Tokens") != null
						&& ! "".equals(SharePreferUtil
								.getString(context, "Tokens"))) {
					// The district request uses the city name with the district type, and the
					// reply goes to sp_endPoint2.
					getCity(cityName,"县");
				} else {
					showMessage("您还未登录，请先登录！");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_endPoint2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				// The district list may start with the placeholder "无", which onClick turns into
				// an empty district.
				zoneName =(String) spinner.getItemAtPosition(position);//get zoneName
				Log.v("tag","msg=="+zoneName);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
		sp_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.v("tag","sp_date==============");
				// Id 1 is the only id for which onCreateDialog returns a dialog.
				onCreateDialog(1).show();
			}
			
		});

		// 创建ArrayAdapter
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.province,
				android.R.layout.simple_spinner_item);
		// This province list feeds the station tab, not the destination spinners above.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_provinces.setAdapter(adapter);
		
		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Two images repeated give four pages, each with its own indicator dot.
		imgIdArray = new int[] { R.drawable.item01, R.drawable.item02,
				R.drawable.item01, R.drawable.item02 };
		// 将点点加入到ViewGroup中
		tips = new ImageView[imgIdArray.length];
		// One 10x10 dot is added per image, with 5 px side margins; only the first starts as
		// focused because the pager opens on a page whose index is a multiple of the image count.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(10, 10));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);
		}
		
		// 将图片装载到数组中
		mImageViews = new ImageView[imgIdArray.length];
		// Each page reuses one of these ImageViews, picked by position modulo the array length.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}
		
		viewPager.setAdapter(new MyAdapter());
		// 设置ViewPager的默认项
		viewPager.setCurrentItem(mImageViews.length * 100);
		webView=(WebView)view.findViewById(R.id.webView);
		// JavaScript is enabled so the loaded notice page can run its scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);//WebView滚动条
		webView.loadUrl("http://webapi.example:8081/AppIntroduce/TicketingCenter/TicketNotice.aspx");
	}
/**
 * type:"市","县"
 * 请求服务端，获取城市、区县信息
 * 
 */
	private void getCity(String name ,String type) {
		// Stored before the request because the async handlers need the requested type later.
		falg=type;
		// The JSON payload looks like {"Name":"<name>","Type":"<type>"} and is URL-encoded before
		// sending.
		String temp=getStringJson(name,type);
		Log.v("tag", "请求参数===="+temp);
		try {
			String data= URLEncoder.encode(temp, "utf-8").toString();
		// This first parameter set is built only to compute the signature: lowercase postdata, a
		// lowercase method name, and user_id joined with the token; its toString text is hashed
		// with MD5.
		RequestParams params = new RequestParams();
		params.add("appid", "YOUR_APP_ID");
		params.add("methodname", "ns-tkgetcommonzone");
		params.add("postdata", data.toLowerCase());//小写字母
		params.add("user_id", SharePreferUtil.getString(context, "userId").toString()+SharePreferUtil.getString(context, "Tokens").toString());
		String sign = MD5Util.string2MD5(params.toString());
		
		// This second set is what is actually posted: the mixed-case method name, the
		// original-case encoded data, the signature and the bare user id, so the server has to
		// rebuild the first set to check the signature.
		RequestParams params1 = new RequestParams();
		params1.add("appid", "YOUR_APP_ID");
		params1.add("methodname", "ns-TKGetCommonZone");
		params1.add("sign", sign);
		params1.add("user_id", SharePreferUtil.getString(context, "userId"));
		params1.add("postdata", data);
		Log.v("tag", "请求参数===params1="+params1.toString());
		
		showProgress("正在加载，请稍后");
		AsyncHttpRequestUtil.post("http://webapi.example:8081/clientapp/default.ashx",params1,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						Log.v("tag", "----==" + content);
						showMessage("加载失败");
						cancleProgress();
						// On failure the target spinner gets a single "无" entry, and falg decides
						// whether that is the city or the district spinner.
						listCity=new String[1];
						listCity[0]="无";
						
						if(!falg.equals("县")){
						endPotionAdapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, listCity);
						endPotionAdapter1.notifyDataSetChanged();
						endPotionAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_endPoint1.setAdapter(endPotionAdapter1);
						}else{
	        			endPotionAdapter2 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,listCity);
	                    endPotionAdapter2.notifyDataSetChanged();
	        			endPotionAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        			sp_endPoint2.setAdapter(endPotionAdapter2);
	                    }
						
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.v("tag", "result==未解码数据==" + content);
						try {
							if (content != null) {
								
								// The reply body is URL-decoded before JSON parsing; a parse error
								// falls through to the catch below.
								String mess= URLDecoder.decode(content, "utf-8");
								Log.v("tag", "result====签名返回==="+mess);
								JSONObject json = new JSONObject(mess);
								// A "Status" of "1" means the "Data" array holds the names; any
								// other status clears the target spinner to "无".
								if ("1".equals(json.getString("Status"))) {
									cancleProgress();
									//解析数据
									JSONArray jsonArray=json.getJSONArray("Data");
									if(jsonArray.length()!=0){
									JSONObject js=(JSONObject)jsonArray.opt(0);
									// The first element's Type decides the layout: district lists
									// get a leading "无" slot, so 3 districts give an array of 4
									// ("无" followed by the three names), while city lists have no
									// placeholder.
									if(js.getString("Type").equals("县")){
										listCity=new String[jsonArray.length()+1];
										listCity[0]="无";
									}else{
									listCity=new String[jsonArray.length()];
									}
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsons=(JSONObject)jsonArray.opt(i);
										// Each element is checked again, so district names go one
										// slot later to leave index 0 for the placeholder.
										if(jsons.getString("Type").equals("县")){
												listCity[i+1]=jsons.getString("Name");//遍历出城市/县名字
										}else{
										listCity[i]=jsons.getString("Name");//遍历出城市/县名字
										}
									}
									// Putting a new adapter on sp_endPoint1 triggers its listener,
									// which starts the district request.
									if(!js.getString("Type").equals("县")){
									endPotionAdapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, listCity);
									endPotionAdapter1.notifyDataSetChanged();
									endPotionAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									sp_endPoint1.setAdapter(endPotionAdapter1);
									}else{
										endPotionAdapter2 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,listCity);
					                    endPotionAdapter2.notifyDataSetChanged();
										endPotionAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										sp_endPoint2.setAdapter(endPotionAdapter2);
									}
								}else{
									listCity=new String[1];
									listCity[0]="无";
									if(!falg.equals("县")){
									endPotionAdapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, listCity);
									endPotionAdapter1.notifyDataSetChanged();
				                    endPotionAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				                    sp_endPoint1.setAdapter(endPotionAdapter1);
									}else{
				        			endPotionAdapter2 = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,listCity);
				                    endPotionAdapter2.notifyDataSetChanged();
				        			endPotionAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        			sp_endPoint2.setAdapter(endPotionAdapter2);
				                    }
									}
								} else {
									showMessage("加载失败");
									cancleProgress();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							showMessage("加载失败");
							cancleProgress();
						}
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
/**
 * Returns null if either put fails, and getCity would then fail while encoding and send no
 * request.
 */
private String getStringJson(String name,String type){
String jsonString=null;
JSONObject jsonobject = new JSONObject();
try {
	jsonobject.put("Name", name);
	jsonobject.put("Type", type);
	jsonString=jsonobject.toString();
} catch (JSONException e1) {
	e1.printStackTrace();
}
return jsonString;
}
	
	/**
	 * Any id other than 1 gives null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			Log.v("tag","sp_date====---------------==========");
			// The picker always opens on today's date, not on the last date picked.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker dp, int year, int mon, int dayOfMonth) {
							             //mon从0开始的
							             if (mon + 1 < 10) {
							            	 month = "0" + (mon + 1);
							             } else {
							            	 month = String.valueOf(mon + 1);
							             }
							             if (dayOfMonth < 10) {
							            	 day = "0" + (dayOfMonth);
							             } else {
							            	 day = String.valueOf(dayOfMonth);
							             }
							            sp_date.setText(year+"-"+month+"-"+day);
										// The numeric fields are also updated so later reads match
										// the text shown in sp_date.
										yearStr=year;
										monthStr=mon+1;
										dayStr=dayOfMonth;
						}
					}, c.get(Calendar.YEAR), // 传入年份
					c.get(Calendar.MONTH), // 传入月份
					c.get(Calendar.DAY_OF_MONTH) // 传入天数
					);
			break;
		}
		return dialog;
	}
	
	/**
	 * Assigned in initView; the pager adapter and page listener read these arrays.
	 */
	private ViewPager viewPager;// android-support-v4中的滑动组件
	private ImageView[] mImageViews;// 滚动的图片资源
	private ImageView[] tips;// 小点点
	private int[] imgIdArray;// 图片资源的ID
	
	@Override
	public void initAction() {
		viewPager.setOnPageChangeListener(this);
		// The default tab shows the spinner rows, the date row and the divider, and hides the
		// station row.
		bt_reservation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_reservation.setBackgroundResource(R.drawable.front1_back);
				bt_time.setBackgroundResource(R.drawable.front2);
				bt_position.setBackgroundResource(R.drawable.front3);
				v_line2.setVisibility(View.VISIBLE);
				ly_sp.setVisibility(View.VISIBLE);
				ly_origin.setVisibility(View.VISIBLE);
				ly_date.setVisibility(View.VISIBLE);
				ry_position.setVisibility(View.GONE);
				tabType = "YD";
			}

		});
		// This tab keeps the destination spinners but hides the date row and divider, so the Date
		// sent is whatever was last set.
		bt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_time.setBackgroundResource(R.drawable.front_2back);
				bt_position.setBackgroundResource(R.drawable.front3);
				bt_reservation.setBackgroundResource(R.drawable.front1);
				v_line2.setVisibility(View.GONE);
				ly_sp.setVisibility(View.VISIBLE);
				ly_origin.setVisibility(View.VISIBLE);
				ly_date.setVisibility(View.GONE);
				ry_position.setVisibility(View.GONE);
				tabType = "SKB";
			}

		});
		// The station tab hides the whole spinner block and shows the station-name row; onClick
		// then opens the station screen instead of the results screen.
		bt_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_position.setBackgroundResource(R.drawable.front3_back);
				bt_reservation.setBackgroundResource(R.drawable.front1);
				bt_time.setBackgroundResource(R.drawable.front2);
				ly_sp.setVisibility(View.GONE);
				ry_position.setVisibility(View.VISIBLE);
				tabType = "ZD";
			}

		});
		// The city spinner gets the same "fs" array in both branches, so its contents do not
		// depend on the province picked.
		sp_provinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				String pro=(String) spinner.getItemAtPosition(position);
				ArrayAdapter<CharSequence> cityAdapter=ArrayAdapter.createFromResource(getActivity(), R.array.fs,android.R.layout.simple_spinner_item);
				if(pro.equals("广州省")){
					cityAdapter=ArrayAdapter.createFromResource(getActivity(), R.array.fs,android.R.layout.simple_spinner_item);
				}
				sp_city.setAdapter(cityAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		bt_search.setOnClickListener(this);
	}
	
	public void getFutureDate(){
	
	}
	
	/**
	 * The search path needs a stored token; without one it only shows a login message.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_order_searchbt:
			if (SharePreferUtil.getString(context, "Tokens") != null
					&& ! "".equals(SharePreferUtil
							.getString(context, "Tokens"))) {
				if(tabType.equals("ZD")){
					//车站查询
					if(String.valueOf(et_stationname.getText()).equals("")){
						Toast.makeText(getActivity(), "请输入要查询的车站名称！", 1000).show();
					}else{
						intent.setClass(getActivity(), StationBaseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("station_name",et_stationname.getText().toString().trim());// 车站名称
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else{
					//余票查询、班次查询
					if("".equals(provinceName)){
						provinceName="北京市";
					}
					if("".equals(cityName)){
						cityName="北京市";
					}
					intent.setClass(getActivity(), ReservationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("From", sp_startPoint.getSelectedItem().toString());
					bundle.putString("ToP", provinceName);//目的地省份
					bundle.putString("ToC", cityName);//目的地城市
					// The "无" placeholder means no district, so an empty string is sent instead.
					if("无".equals(zoneName)){
					bundle.putString("ToZ", "");//目的地区县
					}else{
					bundle.putString("ToZ", zoneName);//目的地区县
					}
					// Year, padded month and padded day are concatenated with no separator, giving
					// eight digits such as the year followed by "03" and "07".
					bundle.putString("Date",String.valueOf(yearStr)+month+day);// 时间
					bundle.putString("TabType", tabType);
					bundle.putString("StationName",String.valueOf(et_stationname.getText()));// 搜索
					intent.putExtras(bundle);
					// A request code of 0 is passed, but the shown code does not handle any
					// returned result.
					startActivityForResult(intent,0);
				}
				
			} else {
				showMessage("您还未登录，请先登录！");
			}

			break;

		default:
			break;
		}
	}
	
	// 滚动图部分--------------------------------------------------------------------------------
	//轮播部分

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The page index is reduced by the image count, so page 401 with 4 images focuses dot 1.
		setImageBackground(arg0 % mImageViews.length);
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot is focused: the one whose index equals the reduced page index.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * 填充ViewPager的数据适配器
	 */
	public class MyAdapter extends PagerAdapter {

		/**
		 * A huge page count combined with modulo indexing makes the carousel appear endless in
		 * both directions.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removes the shared ImageView for this position's remainder, the same one instantiateItem
		 * added.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);
		}

		/**
		 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			// The same ImageView object is returned as the page key, so isViewFromObject can match
			// it by identity.
			return mImageViews[position % mImageViews.length];
		}
	}

	// 滚动图部分--------------------------------------------------------------------------------

}
