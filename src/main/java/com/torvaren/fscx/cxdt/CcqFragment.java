/*
 * Shows a list of travel notices fetched from the server each time the view is created, opens a
 * detail screen for the tapped notice, and passes touch events on the list to the host activity.
 * Loading runs on a background thread, while both the list additions and the adapter refresh are
 * posted to the same Handler, so the list behind the adapter is only changed on the thread that
 * created that handler. The host must implement touchFra, which onAttach checks.
 */
package com.torvaren.fscx.cxdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.alibaba.fastjson.JSON;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class CcqFragment extends ListFragment implements View.OnTouchListener{
	private List<CopyDynamicTravel> cxdtList;
	private CxdtAdapter cxdtItemAdapter;
	private Handler handler;
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	Runnable updateUi = new Runnable() {
		public void run() {
			onNewItemAdded();
		}
	};
	// 监听该fragment接触事件的接口
	private touchFra mListener;

	// 主体必须实现的接口
	public interface touchFra {
		public boolean touch(MotionEvent eve);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails here, at attach time, rather than on the first touch if the host does
			// not implement touchFra.
			mListener = (touchFra) activity;
		} catch (Exception e) {

			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	public void onListItemClick (ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CxdtShowActivity.class);
		if (cxdtList != null) {
			CopyDynamicTravel travel = cxdtList.get(position);
			Bundle  mBundle = new Bundle();
			// The notice travels as a Serializable extra under SER_KEY, which CxdtShowActivity
			// reads back.
			mBundle.putSerializable(SER_KEY, travel);
			intent.putExtras(mBundle);
		}
		startActivity(intent);
	}

	@Override 
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cxdtList = new ArrayList<CopyDynamicTravel>();
		int jtsjItemLayoutId = R.layout.cxdt_list_item;
		cxdtItemAdapter = new CxdtAdapter(getActivity(),jtsjItemLayoutId, cxdtList);
		this.setListAdapter(cxdtItemAdapter);
		handler = new Handler();
		// The request runs off the main thread; if refreshData throws, updateUi is never posted
		// and the list stays empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshData();
					// Posted after refreshData's own post to the same handler, so the items are
					// added before notifyDataSetChanged runs.
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}).start();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// 数据加载完成后刷新列表
	public void onNewItemAdded() {
		cxdtItemAdapter.notifyDataSetChanged();
	}

	private void refreshData() throws ClientProtocolException, IOException, JSONException  {
		//网络获取数据
    	Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.url_ccq), null);
    	// Only a RESULT_CODE of "0" counts as success; any other code, or a null map, leaves the
    	// list unchanged.
    	if(resultMap!=null && "0".equals(resultMap.get("RESULT_CODE"))){
    		String str = resultMap.get("REQ_RESULT");
    		if(str!=null){
    			final List<CopyDynamicTravel> jsonArr = JSON.parseArray(str, CopyDynamicTravel.class);
    			if(jsonArr!=null){
    				handler.post(new Runnable() {
    					public void run() {
    						for (CopyDynamicTravel bi : jsonArr) {	 
    							cxdtList.add(bi);
    						}
    					}
    				});
    			}
    		}
    	}
	}

	public boolean flag = true;
	public void onStart() {
		super.onStart();
		// flag makes the touch listener be set only on the first onStart of this fragment
		// instance.
		if (flag) {
			flag = false;
			getListView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mListener.touch(event);
				}
			});
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mListener.touch(event);
	}

}
