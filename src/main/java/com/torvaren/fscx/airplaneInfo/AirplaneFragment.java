/*
 * Shows a paged, searchable list of flights for the category given in the fragment arguments.
 * onCreateView wires the list, search box and buttons, builds a DataHandler whose success callback
 * merges each returned page into cxdtList, and then requests the first page. Every request goes
 * through updateNewsData, which posts page, category and the upper-cased search text on a
 * DataThread that reports back to that handler. The shared page field is both the next page to
 * request and the page echoed by the server: refresh and search reset it to 1, and foot loading
 * uses it as it is.
 */
package com.torvaren.fscx.airplaneInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.FlipPageInfo;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 航班信息
 * @Package com.torvaren.fscx.airplaneInfo
 * @layout airplane_info_havascroll_framgment.xml
 */
public class AirplaneFragment extends Fragment implements AdapterView.OnItemClickListener{
	/**
	 * Extra key under which a tapped AirplaneInfo is passed to the details activity.
	 */
	public final static String SER_KEY = "com.torvaren.fscx.cxdt.ser";                                 //可序列化的对象

	private CustomListView lv;

	/**
	 * Footer view created in setListerner; it is added when the list asks for a footer and removed
	 * once a page has loaded.
	 */
	private View footView;

	private ImageView imag_view;
	private RelativeLayout layout_sousuo;                                                         //搜索栏

	private Context context;
	private List<AirplaneInfo> cxdtList = new ArrayList<AirplaneInfo>();                          //航班出入港数据
	private AirplaneAdapter cxdtItemAdapter;

	private TextView mSearchView;                                                                 //输入要查询的关键字
	private Drawable mIconSearchClear;                                                            //点击搜索按钮之后的样式
	private Drawable mIconSearchDefault;                                                          //默认的样式
	/**
	 * Next page to request; it starts at 1, is overwritten by the page in each successful response
	 * and then advanced by one.
	 */
	private int page =1;                                                                          //控件将要显示数据的页面
	private TextView noText;                                                                       //没有数据时的显示
	private String category;
	private ImageView to_sousuo;
	
	private DataHandler handler;                                                                   //处理程序类
	private Dialog dialog;

	/**
	 * Tracks whether the search bar is shown; the cursor icon toggles it, and the search button
	 * only ever sets it to true.
	 */
	boolean visibility_Flag = false;

	@Override
	public void onStart(){
		super.onStart();
	}

	/**
	 * 方法作用：新建视图
	 * @param inflater 通过该实例填充布局文件成一个视图
	 * @param container 也是一个视图，只不过是已经加载的视图
	 * @param savedInstanceState 用途是为了保存fragment的一些状态信息
     * @return 新建好的视图
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view1 = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_info_havascroll_framgment, null);

		// The fragment arguments must carry a category; out selects the destination hint, and the
		// value is sent with every request and passed to the adapter for the icon.
		category = (String) getArguments().getSerializable("category");       //得到AirplaneFragment实例化对象中的信息
		context = view1.getContext();
		lv = (CustomListView) view1.findViewById(R.id.AirplaneListFm);        //找到CustomListView
		//添加刷新加载监听
		setListerner();
		//去掉默认的背景底
		lv.setDivider(null);
		//加载listview适配器
		int jtsjItemLayoutId = R.layout.airplane_state_list_item;
		Resources thisSource = getResources();
		cxdtItemAdapter = new AirplaneAdapter(getActivity(), jtsjItemLayoutId, cxdtList, category, thisSource);
		lv.setAdapter(cxdtItemAdapter);
		//查看item
		lv.setOnItemClickListener(this);

		//搜索文本框点击字符样式
		Resources res = getResources();
		mIconSearchDefault = res.getDrawable(R.drawable.txt_search_default);   //搜索的默认样式
		mIconSearchClear = res.getDrawable(R.drawable.movie_addshortcut_close);//点击搜索之后的样式
		mSearchView = (EditText)view1.findViewById(R.id.txtSearch);            //找到搜索文本框
		
		if(category.equals("out")){
			mSearchView.setHint(R.string.ss_dd);                                   //提示操作
		}else{
			mSearchView.setHint(R.string.ss_cf);                                   //提示操作
		}
		
		//获取焦点监听
		mSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
			}
		});
	
		layout_sousuo = (RelativeLayout) view1.findViewById(R.id.layout_sousuo);
	
		mSearchView.setOnTouchListener(txtSearch_OnTouch);
		mSearchView.addTextChangedListener(tbxSearch_TextChanged);
		mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if(!hasFocus)
				{//失去焦点
					// Restores the hint that was stored in the tag when focus was gained, so the
					// hint disappears only while the box has focus.
					_v.setHint(_v.getTag().toString());//恢复保存的提示文字
				}
				else
				{//获得焦点
					String hint = _v.getHint().toString();//取提示文字
					_v.setTag(hint);//保存提示文字
					_v.setHint("");
				}
			}
		});
	
		noText = (TextView) view1.findViewById(R.id.no_sousuo_text);
		imag_view = (ImageView) view1.findViewById(R.id.cursor);
		imag_view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hiding the search bar also hides the no-results text; showing it leaves that
					// text as it was.
					if(visibility_Flag) {
						layout_sousuo.setVisibility(View.GONE);
						noText.setVisibility(View.GONE);
						visibility_Flag = false;
					} else {
						layout_sousuo.setVisibility(View.VISIBLE);
						visibility_Flag = true;
					}
				}
			}
		);
	
		to_sousuo = (ImageView) view1.findViewById(R.id.to_sousuo);
		to_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An existing dialog that is not showing is reused; otherwise, including when
					// one is already showing, a new loading dialog is created and shown. The
					// success and failure callbacks dismiss it and clear the field.
					if(dialog!=null && !dialog.isShowing()){
						dialog.show();
					}else{
						LoadingDialog loadDialog = LoadingDialog.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					
					if(!visibility_Flag){
						visibility_Flag = true;
					}
					// A search always starts from page 1, so the response replaces the list
					// instead of appending to it.
					page = 1;
					updateNewsData();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		/* 使用Handler对象
		 * 参数是个类为DataHandlerListener的匿名内部类，是一个接口，
		 * 得到一个继承接口的匿名内部类的对象，该对象有分别有
		 * 接受数据成功或失败时候的事件
		 */
		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {//成功时候的事件
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}
				// An empty or null response skips the merge but still refreshes the adapter and
				// the empty-state views below.
				if(restr != null && !restr.equals("")){
					ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);//解析JSON，得到ReturnInfo实例
					if(ri.isSuccess()){//成功时候
						FlipPageInfo fpi = ri.getFpi();
						page = fpi.getPage();//得到实际页码
						/*对于列表来说就是刷新到fpi.getPage 页面的意思*/
						//解析数据
						List<AirplaneInfo> triList = AndroidUtil.transList(//得到JSON数据集合
											fpi.getData(), AirplaneInfo.class);
						// Page 1 or 0 replaces the list and also ends a pull refresh; later pages
						// are appended. E.g. a response for page 2 appends its rows and leaves
						// page at 3, so the next foot load asks for page 3.
						if(page==1||page==0){//显示的为第一页或者控件为0的时候
							cxdtList.clear();//先清空
							cxdtList.addAll(triList);//添加AirplaneInfo类的集合
							
							lv.setPage(fpi.getPage());//设置页面设置为实际得到页
							lv.setPages(fpi.getPages());//设置页面总数
							lv.onRefreshComplete();
							lv.onFootLoadingComplete();
							lv.removeFooterView(footView);//去掉页面脚视图
						}else{//不是第一页也不是零页
							cxdtList.addAll(triList);
							lv.setPage(fpi.getPage());
							lv.setPages(fpi.getPages());
							lv.onFootLoadingComplete();
							lv.removeFooterView(footView);
						}
						
						page++;//一切都搞定了之后，页面向后加
					}
				}

				cxdtItemAdapter.notifyDataSetChanged();//刷新
				// With no rows the list is hidden and the no-results text is shown; this also runs
				// when the response reports no success, since it sits outside that check.
				if(cxdtItemAdapter.getCount()==0){
					lv.setVisibility(View.GONE);
					noText.setVisibility(View.VISIBLE);
				}else{
					lv.setVisibility(View.VISIBLE);
					noText.setVisibility(View.GONE);
				}
			}
			@Override

			//不成功时候的事件
			public void dataFail(String msg) {
				//加载进度对话框存在，并且正显示，就将其停止显示，并且置空。
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}
				// Failure leaves cxdtList, page and the list views untouched, so the user keeps
				// seeing the previous data.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
		
		try {
			updateNewsData();//获取网络数据
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view1;
	}
	
	/**
	 * 方法作用：更新数据
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private void updateNewsData() throws ClientProtocolException, IOException {
	
		// Hides the no-results text before each request; the success callback decides whether to
		// show it again.
		noText.setVisibility(View.GONE); //没有文字显示

		//启动线程，得带回来的string数据
		Map<String, String> paramMap = new HashMap<String, String>();   //键值对
		// Reads the shared page field at call time, so callers set it first: refresh and search
		// set 1, and foot loading sends the value left by the last success.
		paramMap.put("page", ""+page);
		paramMap.put("category", category);     //类别
		// Search text is trimmed and upper-cased, e.g. " cz3101 " is sent as CZ3101; an empty box
		// sends an empty string.
		paramMap.put("searchContent", mSearchView.getText().toString().trim().toUpperCase());//搜索文本框内容
		DataThread dataThread = new DataThread(getActivity(), NetworkUtil.getHttpUrl(NetworkUtil.getAirplaneInfo),paramMap, handler);
		Thread thread = new Thread(dataThread);
		thread.start();//线程开始

	}
	
	@Override
	//item点击事件
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		onListItemClick(null, null, arg2, 0);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {//单击listView事件

		// Adapter positions are offset by one against cxdtList here, so position 1 opens the first
		// flight.
		AirplaneInfo info = cxdtList.get(position-1);
		Intent in = new Intent(context, AirplaneInfoDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, info);   //只能序列化自己创建的类
		in.putExtras(mBundle);
		in.putExtra("intentType", "orderInfo");
		// Started from the host activity with request code 99, so any result goes to the activity
		// rather than to this fragment.
		getActivity().startActivityForResult(in, 99);
	}
	
	private void setListerner() {

		/**设置刷新监听
		 */
		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {//点击刷新updateNewsData
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// A pull refresh always restarts from page 1, which makes the success
							// callback replace the list.
							page = 1;
							updateNewsData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		/**
		 * 添加脚页监听
		 */
		final View footer = View.inflate(context, R.layout.footer, null);//增加View脚页
		// Kept in a field so the success callback can remove the same footer that the add-foot
		// listener attached.
		footView = footer;
		lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				lv.addFooterView(footer);
			}
		});
		
		lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {	//有需要加载的更多就点击脚页进行刷新
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Foot loading does not change page, so it requests the page number
							// advanced after the previous success.
							updateNewsData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}	
	

	/*
		* 监视搜索框中的变化
		*/
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// Remembers which icon is showing, so the drawable is swapped only when the box changes
		// between empty and non-empty.
		boolean isnull = true;//表示文本框中为空
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {//改变前事件
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {//动态改变事件
			if (s != null && !s.toString().endsWith("")) {
				
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s))//文本框变化结束之后为空
			{
				if (!isnull) {
					mSearchView.setCompoundDrawablesWithIntrinsicBounds(null,//分别为左上右下添加Drawable资源。
							null, mIconSearchDefault, null);
					isnull = true;
				}
			} else {
				if (isnull) {
					mSearchView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, mIconSearchClear, null);
					isnull = false;
				}
			}

		}

	};

	/**
	 *单击文本框x事件
	 */
	private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean fina = false;//middle result

			switch (event.getAction()) {//得到动作
				case MotionEvent.ACTION_UP://点击动作
					// A release within 38 pixels of the right edge while text is present counts as
					// a tap on the clear icon, and returning true then consumes the event; any
					// other touch returns false and goes to default handling.
					if ((int) event.getX() > v.getWidth() - 38 && !TextUtils.isEmpty(mSearchView.getText()))//点击事件
					{/*当点击的位置的已经长过文本框再几个像素之后，
							而且文本框中还有文字*/
						mSearchView.setText("");//文本框设置为空
						int cacheInputType = mSearchView.getInputType();//得到文本输入类型
						// The touch is passed on with input type TYPE_NULL, so the box can handle it
						// without the soft keyboard opening. The original type is restored right
						// after.
						mSearchView.setInputType(InputType.TYPE_NULL);//暂时关闭输入类型，避免弹出软键盘
						mSearchView.onTouchEvent(event);
						mSearchView.setInputType(cacheInputType);
						fina = true;
					}
					break;
			}
			return fina;
		}

	};

}
