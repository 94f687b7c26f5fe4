/*
 * Process-wide singleton that asks the server for the pending-item count and hands the parsed
 * Backlog to every registered OnTipListener. refreshTipCount passes the request to a DataThread
 * started on a new thread, together with this instance's DataHandler, and the reply comes back
 * through the dataSuccess and dataFail callbacks. A listener receives a result only if it is
 * registered when that result arrives.
 */
package com.torvaren.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.Backlog;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是一个待办的Util
 */
public class TipUtil implements DataHandler.DataHandlerListener {

	private static TipUtil tipUtil;

	private List<OnTipListener> listenerList;

	/**
	 * Created lazily on the first call; every later call returns the same instance.
	 */
	public static TipUtil getInstance() {

		if (tipUtil == null) {
			tipUtil = new TipUtil();
		}

		return tipUtil;
	}

	/**
	 * 添加一个监听器
	 * 
	 * @param listener
	 */
	public void addOnTipListener(OnTipListener listener) {
		if (listenerList == null) {
			listenerList = new ArrayList<OnTipListener>();
		}
		// Duplicates are allowed, so a listener added twice is notified twice and must be removed
		// twice.
		listenerList.add(listener);
		Log.i("数量", listenerList.size() + "");
	}

	/**
	 * 移除一个监听器
	 * 
	 * @param listener
	 */
	public void removeOnTipListener(OnTipListener listener) {

		if (listenerList != null) {
			listenerList.remove(listener);
			Log.i("数量", listenerList.size() + "");
		}

	}

	/**
	 * 刷新待办数量
	 */
	public void refreshTipCount(Context context, int userType, String id) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// A userType of 0 selects the userId field; any other value, e.g. 2, sends the same id as
		// reId instead.
		if (userType == 0) {
			paramsMap.put("userId", id);
		} else {
			paramsMap.put("reId", id);
		}

		DataThread dataThread = new DataThread(context, NetworkUtil.getHttpUrl(NetworkUtil.getBacklogNumAction), paramsMap,
				dataHandler);
		Thread thread = new Thread(dataThread);
		thread.start();

	}

	private DataHandler dataHandler = new DataHandler(this);

	@Override
	public void dataSuccess(String reStr) {

		ReturnInfo ri = JSON.parseObject(reStr, ReturnInfo.class);
		if (ri.isSuccess()) {
			// The generic data payload is written back to JSON and parsed again to get a typed
			// Backlog; if isSuccess is false, no listener is called.
			Backlog backLog = JSON.parseObject(JSON.toJSONString(ri.getData()), Backlog.class);
			if (listenerList != null) {
				for (OnTipListener listener : listenerList) {
					listener.onTipCountChange(backLog);
				}
			}
		}
	}

	/**
	 * Failures are ignored, so listeners keep whatever count they last received.
	 */
	@Override
	public void dataFail(String msg) {

	}

	/**
	 * 此接口定义一个改变待办事件的监听器
	 */
	public interface OnTipListener {

		public void onTipCountChange(Backlog backLog);
	}
}
