/*
 * Builds the "more" menu with four entries: an update check labeled with the current version, the
 * user guide, the ticketing notes and the about page. Taps are routed by row position. The update
 * entry shows a waiting dialog and passes callback_updateApp to DataManagers.updateApp. The
 * callback hides the dialog, then either starts AppManagers with the parsed AppInfo or shows a
 * toast. onCreate also starts a background thread that collects indoor station models into
 * rcdList.
 */
package com.zk.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melreria.it.view.AboutOurActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.parse.AppUpdateParse;
import com.solvano.travel.adapter.MoreAdapter;
import com.solvano.travel.entity.AppInfo;
import com.solvano.travel.entity.AppPackageInfo;
import com.solvano.travel.entity.Constant;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.AppManagers;
import com.solvano.travel.tools.PackgeTool;
import com.zk.indoor.RecAllData;
import com.zk.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.elbedor.indoornavi.IModel;
import net.elbedor.indoornavi.IStation;
import net.elbedor.util.MapDataService;
import net.tsz.afinal.http.AjaxCallBack;

public class MoreActivity extends BaseActivity {
	private ListView moreListView;
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private AppPackageInfo appPackageInfo;
	private AppManagers appManagers;
	private ArrayList<RecAllData> rcdList;
	
	/**
	 * Both outcomes hide the progress dialog that row 0 opens. A network failure only shows the
	 * error toast.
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
			AppInfo appInfo = parse.parseAppInfo(t);
			// When parseAppInfo returns null, the app_appupdate_hasnew toast is shown instead of
			// starting an update.
			if (appInfo != null) {
				appManagers = new AppManagers(MoreActivity.this, appInfo);
				appManagers.appUpdate();
			} else {
				showToast("", R.string.app_appupdate_hasnew);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initView();
		initData();

		// The list is created before the thread starts, so the thread never sees null. It is then
		// filled off the main thread.
		rcdList = new ArrayList<RecAllData>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				List<IStation> indoorList = MapDataService.getIStationInfo();

				if (indoorList != null) {
					// Each model of each station becomes one RecAllData with type 1 and the
					// station's name as its type name. A null station list or model list is
					// skipped.
					for (IStation station : indoorList) {
						List<IModel> iModeList = station.iModels;
						if (iModeList != null) {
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

	private void initView() {
		moreListView = (ListView) findViewById(R.id.more_listview);
		setTitle("更多");
		
	}

	/**
	 * initList has to run first because both adapters read listItem. The MoreAdapter set last
	 * replaces the SimpleAdapter from initListView on the ListView, while the item click listener
	 * set there stays in place.
	 */
	private void initData() {
		initList();
		initListView();
		moreListView.setAdapter(new MoreAdapter(this, listItem));

	}

	private void initList() {
		// Reads indexes 0 to 3 of Constant.moreImage and Constant.moreText, so both arrays need at
		// least four entries. This row order has to match the switch in initListView.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", Constant.moreImage[i]);//图像资源的ID
			map.put("ItemText", Constant.moreText[i]);
			if(i==0){
				appPackageInfo = PackgeTool.getAppPackageInfo(MoreActivity.this);
				String versionName = null;
				if(appPackageInfo!=null){
					versionName = appPackageInfo.getVersionName();
				}
				// Row 0 appends the version, for example "... V1.2". When versionName is null,
				// string concatenation shows " Vnull".
				map.put("ItemText", Constant.moreText[i]+" V"+versionName);
			}
			listItem.add(map);
		}
	}

	public void initListView() {
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.more_item, new String[] { "ItemImage","ItemText" }, new int[] { R.id.more_icon, R.id.more_text });
		
		moreListView.setAdapter(listItemAdapter);
		moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		        // arg2 is the tapped position, in the order that initList built.
		        switch (arg2) {
				case 0:
					//软件更新		
					showDialog(getString( R.string.app_appupdate_check));
					DataManagers.updateApp(callback_updateApp);
					break;
				case 1:
					//用户指南
					Intent guideIntent = new Intent();
					guideIntent.setClass(MoreActivity.this, UserGuideActivity.class);
					MoreActivity.this.startActivity(guideIntent);
					break;
				case 2:
					//联网售票须知
					Intent noteIntent = new Intent();
					noteIntent.setClass(MoreActivity.this, UserNoteActivity.class);
					MoreActivity.this.startActivity(noteIntent);
					break;
				case 3:
					//关于APP
					startActivity(new Intent(MoreActivity.this, AboutOurActivity.class));
					break;
				default:
					break;
				}   
			}
		});
	}
}
