/*
 * Builds a menu screen of four rows, each an icon and a label taken from Constant arrays, with the
 * first row's label carrying the installed version name. Tapping a row starts an update check or
 * opens the guide, tips or about screen. onCreate fills the rows and the adapter first, then
 * starts a background thread that copies every indoor station's models from MapDataService into
 * rcdList. An update check shows a progress dialog and calls DataManagers.updateApp;
 * callback_updateApp hides the dialog and either hands the parsed AppInfo to AppManagers or shows
 * a message.
 */
package com.solvano.travel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torvaren.fscx.indoor.RecAllData;
import com.melreria.it.view.UserGuideActivity;
import com.melreria.it.view.UserNoteActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.parse.AppUpdateParse;
import com.solvano.travel.adapter.MoreAdapter;
import com.solvano.travel.entity.AppInfo;
import com.solvano.travel.entity.AppPackageInfo;
import com.solvano.travel.entity.Constant;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.AppManagers;
import com.solvano.travel.tools.PackgeTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.elbedor.indoornavi.IModel;
import net.elbedor.indoornavi.IStation;
import net.elbedor.util.MapDataService;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {
	// 列表
	private ListView moreListView;
	/**
	 * Row data shared by both adapters; each map holds an image resource under ItemImage and a
	 * label under ItemText, in the order initList adds them, which is the order the click
	 * positions rely on.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	// 自动更新管理类
	private AppManagers appManagers;
	private AppPackageInfo appPackageInfo;
	
	/**
	 * Filled only by the background thread started in onCreate, with one entry per indoor model,
	 * each of type 1 and carrying its owning station's name.
	 */
	private ArrayList<RecAllData> rcdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initView();

		initData();
		
		// Created before the thread starts, so the thread's add calls always have a list to write
		// to.
		rcdList = new ArrayList<RecAllData>();
		//获取所有室内地图数据
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Runs off the main thread; a null station list, or a station whose iModels is
				// null, adds nothing. Example: two stations with three and two models give five
				// entries, each tagged with its own station name.
				List<IStation> indoorList = MapDataService.getIStationInfo();
				if (indoorList != null) {
					for (IStation station : indoorList) {
						List<IModel> iModeList = station.iModels;
						if (iModeList!=null) {
							for (IModel imodel : iModeList) {
								RecAllData rec = new RecAllData();
								rec.setModelName(imodel.iModelName);
								rec.setDataName(imodel.dataName);
								rec.setType(1);
								rec.setTypeName(station.stationName);
								rcdList.add(rec);
							}
						}
					}
				}
			}			
		}).start();
	}

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		moreListView = (ListView) findViewById(R.id.more_listview);
		setTitle("更多");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		initList();
		initListView();
		// initListView has already installed a SimpleAdapter and the click listener; the
		// MoreAdapter set here replaces that adapter, while the listener stays on the ListView.
		MoreAdapter moreAdapter = new MoreAdapter(this, listItem);
		moreListView.setAdapter(moreAdapter);
	}

	/**
	 * 初始化讯息
	 */
	private void initList() {
		// The loop bound is fixed at 4, so Constant.moreImage and Constant.moreText must each have
		// at least four entries, and the row order must match the switch in the click listener.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", Constant.moreImage[i]);// 图像资源的ID
			map.put("ItemText", Constant.moreText[i]);
			// 版本号设置
			if (i == 0) {
				appPackageInfo = PackgeTool.getAppPackageInfo(this);
				String versionName = null;
				if (appPackageInfo != null) {
					versionName = appPackageInfo.getVersionName();
				}
				// Replaces row 0's label; with no package info versionName stays null, and string
				// concatenation then yields a label ending in " Vnull".
				map.put("ItemText", Constant.moreText[i] + " V" + versionName);
			}
			listItem.add(map);
		}
	}

	/**
	 * 初始化ListView
	 */
	@SuppressWarnings("deprecation")
	public void initListView() {
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,// 数据源
				R.layout.more_item,// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },
				// ImageItem的XML文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.more_icon, R.id.more_text });
		// 添加并且显示
		moreListView.setAdapter(listItemAdapter);
		// 添加点击
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = null;
				// arg2 is the tapped row's position: 0 is the update check, 1 the guide, 2 the
				// tips, 3 the about screen; any other position does nothing.
				switch (arg2) {
				case 0:
					// 检查软件更新
					MoreActivity.this.showDialog(getString(R.string.app_appupdate_check));
					// The dialog shown just above is closed by callback_updateApp in both its
					// success and failure paths.
					DataManagers.updateApp(callback_updateApp);
					break;

				case 1:
					// 使用指南
					intent = new Intent();
					intent.setClass(MoreActivity.this, UserGuideActivity.class);
					startActivity(intent);
					break;
				case 2:
					// 使用小贴士
					intent = new Intent();
					intent.setClass(MoreActivity.this, UserNoteActivity.class);
					startActivity(intent);
					break;
				case 3:
					// 关于我们
					intent = new Intent(MoreActivity.this, AboutUsActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 监测软件更新
	 */
	public AjaxCallBack<String> callback_updateApp = new AjaxCallBack<String>() {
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
			AppUpdateParse parse = new AppUpdateParse();
			// A null AppInfo from the parser leads to the app_appupdate_hasnew message instead of
			// starting AppManagers.
			final AppInfo appInfo = parse.parseAppInfo(t);
			if (appInfo != null) {
				appManagers = new AppManagers(MoreActivity.this, appInfo);
				appManagers.appUpdate();
			} else {
				showToast("", R.string.app_appupdate_hasnew);
				return;
			}
		}
	};


}
