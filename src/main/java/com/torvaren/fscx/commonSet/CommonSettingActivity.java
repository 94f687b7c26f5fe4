/*
 * Builds the settings menu. The screen has a keep-screen-on toggle and rows that open the
 * evaluation, common-problems, about and offline-map screens. onCreate wires the views and starts
 * a background thread that fills rcdList with one RecAllData per indoor model of each station. The
 * same activity's onClick reads that list on the main thread, so both sides lock on rcdList. If
 * the offline-map row is clicked before loading finishes, the next screen receives whatever part
 * of the list is ready, possibly nothing.
 */
package com.torvaren.fscx.commonSet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.indoor.RecAllData;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.indoornavi.IModel;
import net.elbedor.indoornavi.IStation;
import net.elbedor.util.MapDataService;

/**
 * <dl>
 *   <blockquote><font face="微软雅黑,宋体" size="2">
 *  常用设它的界面
 *       </dl>
 */
public class CommonSettingActivity extends BaseActivity implements View.OnClickListener {
	private CommonSettingActivity activity;
	private ArrayList<RecAllData> rcdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.common_setting_activity);
		ToggleButton pmclTB=(ToggleButton) findViewById(R.id.xtsz_pmcl);
		// The toggle starts from the current state held by BaseActivity, and each change is saved
		// back through keepScreenOn.
		pmclTB.setChecked(isKeepScreenOn());//屏幕常亮的当前状态
		pmclTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				activity.keepScreenOn(isChecked);//本次保存信息
			}
		});
		//=============2获取RelativeLayout 然后监听事件==================================
		RelativeLayout gwpj = (RelativeLayout) findViewById(R.id.common_setting_gwpj);
		gwpj.setOnClickListener(this);
		//根据应用类型判断
		if (!getResources().getString(R.string.app_type).equals("1")) {
			gwpj.setVisibility(View.VISIBLE);
		} else {
			CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleLayout2);
			titleBar.setToLogin();
		}
		RelativeLayout cjwt = (RelativeLayout) findViewById(R.id.common_setting_cjwt);
		cjwt.setOnClickListener(this);
		RelativeLayout gywm = (RelativeLayout) findViewById(R.id.common_setting_gywm);
		gywm.setOnClickListener(this);
		//===========3下载离线地图的click===============================================
		RelativeLayout lxdt = (RelativeLayout) findViewById(R.id.common_setting_lixianmap);
		lxdt.setOnClickListener(this);
		//=====4数据准备=========================
		rcdList = new ArrayList<RecAllData>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// the offline data screen lists the map packages that this reads
				MapDataService.initMapData();
				List<IStation> indoorList =MapDataService.getIStationInfo();
				// With no station data, the method returns and the list stays empty.
				if (indoorList == null) return;
				for (IStation station : indoorList) {
					List<IModel> iModeList = station.iModels;
					// Stations without models add nothing.
					if (iModeList == null) continue;
					for (IModel imodel : iModeList) {
						RecAllData rec = new RecAllData();
						rec.setModelName(imodel.iModelName);
						rec.setDataName(imodel.dataName);
						// Every entry gets type 1, and its typeName is the owning station's name.
						rec.setType(1);
						rec.setTypeName(station.stationName);
						// The lock matches the one in onClick, so adding to the list never
						// overlaps with copying it.
						synchronized (rcdList) {
							rcdList.add(rec);
						}
					}
				}
			}
		}).start();

	}
	//接口接受
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.common_setting_gwpj:{//点击跳转界面 填写评价
				intent = new Intent(this,CommonSettingEvaluate.class);
				break;
			}
			case R.id.common_setting_cjwt:{//常见问题
				intent = new Intent(this, CommonSettingOneActivity.class);
				break;
			}
			case R.id.common_setting_gywm:{//关于我们
				intent = new Intent(this,CommonSettingAboutUsActivity.class);
				break;
			}
			case R.id.common_setting_lixianmap:{//离线地图
				intent = new Intent(this, CommonSettingLxMap.class);
				Bundle bl = new Bundle();
				synchronized (rcdList) {
					// A copy is taken under the lock, so the bundle holds a fixed snapshot while
					// the loader may still be appending to rcdList.
					bl.putSerializable("hubList", new ArrayList<RecAllData>(rcdList));
				}
				intent.putExtras(bl);
				break;
			}
		}
		// Ids that match no case leave intent null, so nothing starts.
		if (intent != null) {
			this.startActivity(intent);
		}
	}

}
