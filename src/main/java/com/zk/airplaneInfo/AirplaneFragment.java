/*
 * Shows a paged, searchable list of flights for one category ("in" or "out") and opens a detail
 * screen when a row is tapped. onCreateView builds the views, wires the pull-to-refresh and
 * load-more listeners, creates the DataHandler and starts the first request. Every load goes
 * through updateNewsData, which posts the current page, the category and the search text to a
 * DataThread on a new thread. The handler's callbacks parse the paged reply into cxdtList, move
 * the page counter and end the list's loading states. The page field is shared by the search
 * button, refresh and load-more. Refresh and search reset it to 1 before loading. Load-more sends
 * it unchanged, so it relies on the increment done after each successful reply.
 */
package com.zk.airplaneInfo;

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

public class AirplaneFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Bundle key under which the tapped AirplaneInfo is passed to AirplaneInfoDetailsActivity.
	 */
	public static final String SER_KEY ="com.torvaren.fscx.cxdt.ser";
	private String category;
	private Context context;
	/**
	 * 航班信息列表数据
	 */
	private List<AirplaneInfo> cxdtList = new ArrayList<AirplaneInfo>();
	
	private View footView;
	private DataHandler handler;
	private Dialog dialog;
	
	private CustomListView lv;
	private RelativeLayout layout_sousuo;
	/**
	 * 搜索框
	 */
	private TextView mSearchView;
	/**
	 * 搜索框默认图标
	 */
	private Drawable mIconSearchDefault;
	/**
	 * 搜索框清空图标
	 */
	private Drawable mIconSearchClear;
	/**
	 * 航班信息列表适配器
	 */
	private AirplaneAdapter cxdtItemAdapter;
	/**
	 * 当前第几页
	 */
	private int page=1;
	private TextView noText;
	private ImageView imag_view;
	/**
	 * 搜索栏是否显示
	 */
	boolean visibility_Flag=false;
	private ImageView to_sousuo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_info_havascroll_framgment, null);
		// The fragment must be created with a "category" argument; it is used through equals both
		// here and in the adapter.
		category=(String)getArguments().getSerializable("category");
		context = view.getContext();
		lv=(CustomListView) view.findViewById(R.id.AirplaneListFm);
		// Runs after context is set, because setListerner inflates the footer view with it.
		setListerner();
		lv.setDivider(null);
		int jtsjItemLayoutId = R.layout.airplane_state_list_item;
		Resources thisSource=getResources();
		cxdtItemAdapter = new AirplaneAdapter(getActivity(),jtsjItemLayoutId, cxdtList,category,thisSource);
		lv.setAdapter(cxdtItemAdapter);
		lv.setOnItemClickListener(this);
		// 搜索图标
		final Resources res = getResources();
		mIconSearchDefault = res.getDrawable(R.drawable.txt_search_default);
		mIconSearchClear =res.getDrawable(R.drawable.movie_addshortcut_close);
		mSearchView = (EditText) view.findViewById(R.id.txtSearch);
		if(category.equals("out")){
			mSearchView.setHint(R.string.ss_dd);
		}else{
			mSearchView.setHint(R.string.ss_cf);
		}
		mSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
			}
		});
		layout_sousuo=(RelativeLayout)view.findViewById(R.id.layout_sousuo);
		mSearchView.setOnTouchListener(txtSearch_OnTouch);
		mSearchView.addTextChangedListener(tbxSearch_TextChanged);
		// 获得焦点时将提示保存到tag并清空，失去焦点时从tag恢复提示
		mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					// Restores the hint that the preceding focus gain saved into the tag.
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		noText = (TextView) view.findViewById(R.id.no_sousuo_text);
		imag_view = (ImageView) view.findViewById(R.id.cursor);
		imag_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the search bar also hides the empty-result text; showing it leaves that
				// text as it was.
				if (visibility_Flag) {
					layout_sousuo.setVisibility(View.GONE);
					noText.setVisibility(View.GONE);
					visibility_Flag = false;
				} else {
					layout_sousuo.setVisibility(View.VISIBLE);
					visibility_Flag = true;
				}
			}
		});
		to_sousuo=(ImageView)view.findViewById(R.id.to_sousuo);
		to_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An existing dialog is reused only when it is not showing; otherwise a new
					// loading dialog replaces the field.
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					} else {
						LoadingDialog loadDialog = LoadingDialog
								.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					if(!visibility_Flag){
						visibility_Flag=true;
					}
					// A new search starts again from page 1, so dataSuccess replaces the list
					// instead of appending.
					page=1;
					updateNewsData();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
        handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				// An empty or null reply and a reply whose success flag is false both just end the
				// loading states, and cxdtList is left as it was.
				if (restr != null && !restr.equals("")) {
					ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
					if (ri.isSuccess()) {
						FlipPageInfo fpi=ri.getFpi();
						page=fpi.getPage();
						List<AirplaneInfo> triList = AndroidUtil.transList(fpi.getData(), AirplaneInfo.class);
						// Page 1 or 0 replaces the list; a later page is appended. For example, a
						// reply for page 3 adds its rows after the existing ones, and the next
						// load-more then asks for page 4.
						if(page ==1||page==0){
							cxdtList.clear();
							cxdtList.addAll(triList);
							lv.setPage(fpi.getPage());
							lv.setPages(fpi.getPages());
							lv.onRefreshComplete();//通知下拉刷新执行完毕
							lv.onFootLoadingComplete();// 通知加载更多执行完毕
							lv.removeFooterView(footView);//移除底部加载视图
						}else{
							cxdtList.addAll(triList);
							lv.setPage(fpi.getPage());
							lv.setPages(fpi.getPages());
							lv.onFootLoadingComplete();// 通知加载更多执行完毕
							lv.removeFooterView(footView);//移除底部加载视图
						}
						page=page+1;
					} else {
						completeLoading();
					}
				} else {
					completeLoading();
				}
				// Runs on every success callback, even without new data, so the empty-state text
				// always reflects the adapter's current count.
				cxdtItemAdapter.notifyDataSetChanged();
				if (cxdtItemAdapter.getCount() == 0) {
					lv.setVisibility(View.GONE);
					noText.setVisibility(View.VISIBLE);
				} else {
					lv.setVisibility(View.VISIBLE);
					noText.setVisibility(View.GONE);
				}
			}

			@Override
			public void dataFail(String msg) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				// On failure the list and the page counter stay unchanged, so the next load-more
				// asks for the same page again.
				completeLoading();
				Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
			}
		});
        try {
			updateNewsData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * 网络获取数据
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private void updateNewsData() throws ClientProtocolException, IOException {
		// Pull-to-refresh and load-more call this from worker threads, so the view is changed on its own thread.
		noText.post(new Runnable() {
			public void run() {
				noText.setVisibility(View.GONE);
			}
		});
    	Map<String, String> paramMap = new HashMap<String, String>();
    	paramMap.put("page", String.valueOf(page));
    	paramMap.put("category", category);
    	// The search text is trimmed and upper-cased before sending, e.g. " cz3101 " becomes
    	// "CZ3101"; an empty box sends an empty string.
    	paramMap.put("searchContent",mSearchView.getText().toString().trim().toUpperCase());
        DataThread dataThread = new DataThread(getActivity(), NetworkUtil.getHttpUrl(NetworkUtil.getAirplaneInfo),paramMap, handler);
        // The request runs on its own thread and its result comes back only through handler, so
        // this method returns before any data arrives.
        Thread thread=new Thread(dataThread);
        thread.start();
	}
	/**
	 * 结束下拉刷新和加载更多状态
	 */
	private void completeLoading() {
		lv.onRefreshComplete();
		lv.onFootLoadingComplete();
		lv.removeFooterView(footView);
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	// 点击列表的监听事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only the position is used; the other arguments are passed as null and 0.
		onListItemClick(null, null, arg2, 0);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 1 maps to cxdtList index 0; the list view's positions are taken as one ahead of
		// the data.
		AirplaneInfo info = cxdtList.get(position-1);
		Intent in = new Intent(context,AirplaneInfoDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, info);
		in.putExtras(mBundle);
		in.putExtra("intentType","orderInfo");
		getActivity().startActivityForResult(in,99);
	}
	/**
	 * 下拉加载和上拉加载事件的监听方法
	 */
	private void setListerner() {
		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Pull-to-refresh reloads from the first page with the current search
							// text.
							page=1;
							updateNewsData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		final View footer = View.inflate(context, R.layout.footer, null);
		footView = footer;
		// 添加底部加载的监听器
		lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				// Adds the same footer view each time load-more starts; completeLoading and
				// dataSuccess remove it again.
				lv.addFooterView(footer);// 添加底部视图
			}
		});
		// 设置加载更多监听
		lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Load-more keeps page as it is, which after a successful reply
							// already points at the next page.
							updateNewsData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * 判断搜索框是否为不为空变化事件
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		/**
		 * 是否为空
		 */
		private boolean isnull = true;

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				// isnull tracks the last icon shown, so the icon is swapped only when the box goes
				// from empty to non-empty or back, not on every keystroke.
				if (!isnull) {
					mSearchView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, mIconSearchDefault, null);
					isnull = true;
				}
			} else if (isnull) {
				mSearchView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						mIconSearchClear, null);
				isnull = false;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s != null) {
				s.toString().endsWith("");
			}
		}
	};
	/**
	 * 搜索框触摸事件
	 */
	private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();
				// 点击右侧清空图标区域时清空输入内容
				if (curX > v.getWidth() - 38) {
					if (!TextUtils.isEmpty(mSearchView.getText())) {
						mSearchView.setText("");
						int cacheInputType = mSearchView.getInputType();
						// The input type is set to none while the touch is forwarded to the box,
						// then restored from cacheInputType. Returning true consumes the event.
						mSearchView.setInputType(InputType.TYPE_NULL);
						mSearchView.onTouchEvent(event);
						mSearchView.setInputType(cacheInputType);
						return true;
					}
				}
			}
			return false;
		}
	};
}
