/*
 * Builds a tabbed screen of map-data lists, with one CommonSettingLxMapFra per tab that receives
 * its entries under the bundle key "list" and a flag value. The first tab always lists the records
 * held by MapDataService. Unless the app_type resource is "1", a navigation tab with one fixed
 * entry and a hub tab built from the intent's "hubList" follow. onDestroy removes all
 * MapDataService listeners once the screen closes.
 */
package com.torvaren.fscx.commonSet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvaren.fscx.component.CommonTab;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.indoor.RecAllData;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.util.MapDataService;
import net.elbedor.util.MapDataService.RcdMapDataInfo;

public class CommonSettingLxMap extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_lx_main_layout);
		// The context is set before getRcds is called below.
		MapDataService.setContext(this);
		
		// The launching intent must carry extras, since bl is used here and again for selectedTab.
		Bundle bl = this.getIntent().getExtras();
		@SuppressWarnings("unchecked")
		List<RecAllData> list = (List<RecAllData>)bl.getSerializable("hubList");
		
		String type = getResources().getString(R.string.app_type);
		List<String> tabItemList = new ArrayList<String>();
		List<Fragment> tabContentList = new ArrayList<Fragment>();

		tabItemList.add("地图数据");
		CommonSettingLxMapFra lxMapFra = new CommonSettingLxMapFra();
		lxMapFra.flag = 1;
		// The cast requires getRcds to return an ArrayList, since the bundle stores it as
		// Serializable.
		ArrayList<RcdMapDataInfo> lxlist = (ArrayList<RcdMapDataInfo>)MapDataService.getRcds();
		Bundle lxBl = new Bundle();
		lxBl.putSerializable("list", lxlist);
		lxMapFra.setArguments(lxBl);
		tabContentList.add(lxMapFra);
		
		
		if (!type.equals("1")) {
			tabItemList.add("导航数据");
			tabItemList.add("枢纽站点");
			
			CommonSettingLxMapFra navMapFra = new CommonSettingLxMapFra();
			navMapFra.flag = 0;
			ArrayList<RcdMapDataInfo> navlist = new ArrayList<RcdMapDataInfo>();
			RcdMapDataInfo rd = new RcdMapDataInfo("", "导航数据");
			navlist.add(rd);
			Bundle navBl = new Bundle();
			navBl.putSerializable("list", navlist);
			navMapFra.setArguments(navBl);
			tabContentList.add(navMapFra);
			
			CommonSettingLxMapFra hubMapFra = new CommonSettingLxMapFra();
			hubMapFra.flag = 2;
			ArrayList<RcdMapDataInfo> hublist = new ArrayList<RcdMapDataInfo>();
			if (list != null) {
				// Each hub record becomes one entry built from its model name, with its type name
				// as the data name. A missing hubList leaves this tab empty.
				for (RecAllData rec: list) {
					RcdMapDataInfo hub = new RcdMapDataInfo("", rec.getModelName());
					hub.setDataName(rec.getTypeName());
					hublist.add(hub);
				}
			}
			Bundle hubBl = new Bundle();
			hubBl.putSerializable("list", hublist);
			hubMapFra.setArguments(hubBl);
			tabContentList.add(hubMapFra);
		}
		
		CommonTab commonTab = (CommonTab) findViewById(R.id.lx_map_tab);
		commonTab
				.addTab(getSupportFragmentManager(), tabItemList, tabContentList);
		// getInt returns 0 when the key is absent, which selects the first tab. With app_type "1"
		// only index 0 exists.
		int index = bl.getInt("selectedTab");
		commonTab.setSelectedPage(index);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		MapDataService.removeAllListener();
	}
}
