/*
 * A base activity that gives its subclasses shared screen helpers: Baidu map setup and recentring,
 * lazy access to title-bar views, toasts, a progress dialog, an exit prompt, checks on form fields
 * and soft keyboard control. The map helpers expect initMap to be called after setContentView with
 * a layout that holds the map view. The lifecycle overrides pass pause, resume and destroy on to
 * that view only when one was set. Each title-bar helper looks up its view by a fixed id on first
 * use and caches it in a field, so the layout must contain that id.
 */
package com.zk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.solvano.travel.R;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.ToolUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

public class BaseActivity extends Activity {
	/**
	 * Set only by initMap; it stays null otherwise, so setCenter and the lifecycle hooks then skip
	 * all map work.
	 */
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	protected UiSettings mUiSettings;
	private TextView tv_title;
	private TextView tv_view;
	private TextView iv_back;
	/**
	 * Holds only the latest progress dialog; hideDialog acts on this reference alone.
	 */
	private ProgressDialog dialog;

	/** 默认显示比例 */
	private final int MAP_ZOOM = 15;

	/**
	 * 初始化地图组建
	 */
	public void initMap() {
		// Must run after setContentView; if the layout lacks this id, findViewById returns null
		// and the next call throws.
		mMapView = (MapView) findViewById(R.id.bmapsView);
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();

		// The same zoom update is applied directly and then again as an animation.
		MapStatus mapStatus = new MapStatus.Builder().zoom(MAP_ZOOM).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.animateMapStatus(msu);
	}

	/**
	 * 初始化地图组建 <br> <b>注意：</b> resId必须是布局中的百度地图控件.
	 */
	public void initMap(int  resId) {
		// resId must name a MapView in the current layout, or the cast or the following call
		// fails.
		mMapView = (MapView) findViewById(resId);
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();


		MapStatus ms = new MapStatus.Builder().zoom(MAP_ZOOM).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.animateMapStatus(msu);
	}

	/**
	 * 跳转到指定中心点
	 * @param latLng
	 */
	public void setCenter(LatLng latLng) {
		// Does nothing before initMap or after onDestroy clears the view; newLatLng moves only the
		// centre and keeps the current zoom.
		if (mMapView!=null) {
			if (mBaiduMap == null) {
				mBaiduMap = mMapView.getMap();
			}

			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.setMapStatus(msu);
			mBaiduMap.animateMapStatus(msu);
		}
	}

	/**
	 * 查询区域内站点
	 * @param curPage
	 * @param longitude
	 * @param latitude
	 * @param callback_querybike
	 */
	public void queryPoiInfo(int curPage, double longitude, double latitude,
			AjaxCallBack<String> callback_querybike) {
		// Station ID and district are passed as fixed null and -1, so only the page and
		// coordinates change between calls.
		String stationID = null;
		int districtID = -1;
		DataManagers.queryBikeFine(stationID, curPage, longitude, latitude,
				districtID, callback_querybike);
	}
	/**
	 * 后退功能
	 * @param view
	 */
	public void backClick(View view) {
		finish();
	}

	/**
	 * 设置标题头
	 * @param title
	 */
	public void setTitle(String title) {
		// Looked up once and cached; a layout without R.id.tv_title makes setText throw a
		// NullPointerException.
		if (tv_title==null) {
			tv_title = (TextView) findViewById(R.id.tv_title);
		}
		tv_title.setText(title);
	}

	/**
	 * 设置标题头
	 * @param title
	 */
	public void setTitle(int title) {
		if (tv_title==null) {
			tv_title = (TextView) findViewById(R.id.tv_title);
		}
		// In this overload the int is a string resource ID, not a number to display.
		tv_title.setText(title);
	}

	/**
	 * 设置右侧按钮点击事件
	 * @param msg
	 */
	public void setActionBarRightBtn(String msg, View.OnClickListener listener) {
		if (tv_view==null) {
			tv_view = (TextView) findViewById(R.id.tv_view);
		}
		tv_view.setVisibility(View.VISIBLE);
		// A null listener leaves any listener set earlier in place.
		if (listener!=null) {
			tv_view.setOnClickListener(listener);
		}
		tv_view.setText(msg);	
	}

	/**
	 * 显示右侧按钮
	 * @param resId
	 */
	public void setActionBarRightBtnTitle(int resId) {
		if (tv_view==null) {
			tv_view = (TextView) findViewById(R.id.tv_view);
		}
		tv_view.setVisibility(View.VISIBLE);
		tv_view.setText(resId);	
	}

	/**
	 * 获取右侧视图，用于事件处理
	 * @return
	 */
	public TextView getActionBarRightBtn() {
		if (tv_view==null) {
			tv_view = (TextView) findViewById(R.id.tv_view);
		}
		return tv_view;
	}

	/**
	 * 设置右侧按钮可见性
	 * @param visibility
	 */
	public void setActionBarRightBtnVisibility(int visibility) {
		if (tv_view==null) {
			tv_view = (TextView) findViewById(R.id.tv_view);
		}
		tv_view.setVisibility(visibility);
	}

	/**
	 * &nbsp;
	 * <b>左侧按钮显示控制</b><br>
	 * <ul>
	 * <li>View.VISIBLE		显示
	 * <li>View.INVISIBLE	隐藏
	 * <li>View.GONE		消失
	 * </ul>
	 */
	public void setBackVisibility(int visibility) {
		if (iv_back==null) {
			iv_back = (TextView) findViewById(R.id.iv_back);
		}
		iv_back.setVisibility(visibility);
	}

	/**
	 * 获取左侧按钮，用于事件处理
	 * @return
	 */
	public TextView getBackView(){
		if (iv_back==null) {
			iv_back = (TextView) findViewById(R.id.iv_back);
		}
		return iv_back;
	}

	/**
	 * 显示toast
	 * @param msg
	 * @param resId
	 */
	public void showToast(String msg, int resId) {
		// Text wins over the resource: resId is used only when msg is empty by ToolUtils.isEmpty
		// and resId is not negative. For example, ("", R.string.x) shows the resource, while ("",
		// -1) shows nothing.
		if (!ToolUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} else if (resId > -1){
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public void showDialog(String title, String msg) {
		// Each call builds a new dialog, and the field then points only to the new one.
		dialog = new ProgressDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
	}

	public void showDialog(String msg) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		// Unlike the titled version, this dialog can be closed by touching outside it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void hideDialog() {
		// Safe to call before any dialog has been shown.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void exitAppdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.determine_exit));
		builder.setTitle(getString(R.string.determine_prompt));

		builder.setPositiveButton(getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming ends the whole process at once, not just this activity.
				android.os.Process.killProcess(android.os.Process.myPid()); 
			}
		});

		builder.setNegativeButton(getString(R.string.cancel_img),
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 直接跳转界面
	 * 
	 * @param clazz
	 */
	public void gotoAct(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	/**
	 * 
	 * <b>描述：</b>检测输入
	 * <br>EditText组建hint作为显示信息
	 * 
	 *
	 * @param resids
	 * @return
	 */
	public boolean checkEditTextInput(int[] resids) {
		// Any exception, such as an id that is not an EditText or a field with no hint, makes the
		// check fail.
		try {
			// Stops at the first empty field and toasts its hint. For ids {a, b} with a empty, the
			// method toasts a's hint, returns false and never checks b. An empty array returns
			// true.
			for (int resid : resids) {
				EditText editText = (EditText) findViewById(resid);
				String hint = editText.getHint().toString();
				String inputText = editText.getText().toString();

				if (ToolUtils.isEmpty(inputText)) {
					showToast(hint, -1);
					return false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}


	/**
	 * 
	 * <p>隐藏软键盘</p>
	 * @param v
	 */
	public void hideInputMethod(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}


	public void hideInputMethod(){
		try {
			
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when nothing has focus; the empty catch absorbs the resulting
		// exception.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),	InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * <p>显示输入法显示</p>
	 */
	public void showInputMethod(final View v ){

		// Each call creates a new Timer that shows the keyboard 300 ms later on the Timer's own
		// thread.
		Timer timer = new Timer();  
		timer.schedule(new TimerTask() {  
			public void run() {  
				InputMethodManager inputManager = (InputMethodManager)getApplication().getSystemService(INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(v, 0); 	
			}  
		}, 300);
	}
	// 对地图的操作必须要生命周期进行
	@Override
	protected void onDestroy() {
		// Destroyed and set to null before super, so later setCenter calls do nothing.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			// Forwarded before super here, while onResume forwards after super.
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
}
