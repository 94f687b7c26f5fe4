/*
 * Lets the user pick an indoor station by category and then by name, and then either opens its
 * indoor map or offers to download the map data. A background thread loads the station groups and
 * posts back to the UI thread. There it fills the category list, the flat record list rcdList and
 * a first station list. Choosing a category rebuilds the station list from rcdList by type. The
 * enter button looks the chosen name up in rcdList, and one reused dialog asks about the download.
 */
package com.zk.indoor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvaren.fscx.commonSet.CommonSettingLxMap;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.indoornavi.IModel;
import net.elbedor.indoornavi.IStation;
import net.elbedor.indoornavi.IndoorMapManager;
import net.elbedor.util.MapDataService;

public class IndoorInitActivity extends BaseActivity implements View.OnClickListener{
	private Spinner hubCateSp;
	private Spinner hubStaSp;
	/**
	 * Category labels, one for each station group in load order. A group of an unrecognised type
	 * gets a fallback label, and choosing that label yields no stations.
	 */
	private List<String> cateList;
	private List<String> staList;
	private Handler handler = new Handler();
	private ArrayAdapter<String> cateAdapter;
	private ArrayAdapter<String> staAdapter;
	/**
	 * Flat list of every model across all station groups, each tagged with its group's type name.
	 * The category filter, the enter-button lookup and the download screen all read it.
	 */
	private ArrayList<RecAllData> rcdList;
	private Button hub_enter_btn;
	private Context context;
	private Dialog dialog;
	private TextView message;
	private Button btn_negative;
	private Button btn_positive;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_init);
		context=this;
		cateList = new ArrayList<String>();
		staList = new ArrayList<String>();
		
		hubCateSp = (Spinner) findViewById(R.id.hub_cate_sp);
		cateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,cateList);
		cateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hubCateSp.setAdapter(cateAdapter);
		hubCateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the chosen label back to its type name and keeps only the records of that
				// type, so the station spinner lists one group's models. The fallback label
				// matches no type and leaves the list empty.
				String cateStr = cateList.get(position);
				staList.clear();
				if(cateStr.equals("地铁")){
					if(rcdList!=null){
						for(RecAllData rcd:rcdList){
							if(rcd.getTypeName().equals("SubwayStation")){
								staList.add(rcd.getModelName());
							}
						}
					}
				}else if(cateStr.equals("火车")){
					if(rcdList!=null){
						for(RecAllData rcd:rcdList){
							if(rcd.getTypeName().equals("RailwayStation")){
								staList.add(rcd.getModelName());
							}
						}
					}
				}else if(cateStr.equals("公交枢纽")){
					if(rcdList!=null){
						for(RecAllData rcd:rcdList){
							if(rcd.getTypeName().equals("BusStation")){
								staList.add(rcd.getModelName());
							}
						}
					}
				}
				// The station adapter wraps staList itself, so refilling the list in place and
				// notifying is enough to refresh the spinner.
				staAdapter.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		hubStaSp = (Spinner) findViewById(R.id.hub_sta_sp);
		staAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,staList);
		staAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hubStaSp.setAdapter(staAdapter);
		
		// Created before the loader thread starts so that the posted runnable can append to it.
		// Until that runnable runs, the list is empty and both the filter and the enter lookup
		// find nothing.
		rcdList = new ArrayList<RecAllData>();
		hub_enter_btn = (Button) findViewById(R.id.hub_enter_btn);
		hub_enter_btn.setOnClickListener(
			new View.OnClickListener(){
				public void onClick(View v) {
					String staStr=(String) hubStaSp.getSelectedItem();
					RecAllData rec=null;
					// Linear search by model name; if two records share a name, the first one
					// wins.
					if(rcdList!=null && staStr!=null){
						for(RecAllData recd:rcdList){
							if(staStr.equals(recd.getModelName())){
								rec = recd;
								break;
							}
						}
					}
					// no station selected or data not loaded yet
					if(rec==null){
						return;
					}
					// If the map data already exists, the record's data name becomes the current
					// model and the indoor screen opens. Otherwise the user is asked to download
					// the data first.
					boolean isDownLoad = MapDataService.downLoadMapDataIsExist(rec.getModelName(), 2);
					if(isDownLoad){
						IndoorMapManager.setIModel(rec.getDataName());
						Intent intent = new Intent(context,IndoorActivity.class);
						startActivity(intent);
					}else{
						showDialog(rec);
					}
				}
			});
		new Thread(
			new Runnable(){
				@Override
				public void run() {
					// Fetched off the UI thread; only the list building below runs on the UI
					// thread through the handler.
					final List<IStation> indoorList = MapDataService.getIStationInfo();
					// The Handler was created in onCreate, so the lists are filled and refreshed on the UI thread.
					handler.post(new Runnable(){
						@Override
						public void run() {
					if(indoorList!=null){
						// True only while the first group is processed. Before any category is
						// picked, the station list therefore holds the first group's models, which
						// matches the first entry of the category spinner.
						boolean flag = true;
						for(IStation station:indoorList){
							if(station.stationName.equals("SubwayStation")){
								cateList.add("地铁");
							}else if(station.stationName.equals("RailwayStation")){
								cateList.add("火车");
							}else if(station.stationName.equals("BusStation")){
								cateList.add("公交枢纽");
							}else{
								cateList.add("未知");
							}
							
							List<IModel> iModeList = station.iModels;
							if(iModeList!=null){
								for(IModel imodel:iModeList){
									if(flag){
										staList.add(imodel.iModelName);
									}
									RecAllData rec = new RecAllData();
									rec.setModelName(imodel.iModelName);
									rec.setDataName(imodel.dataName);
									rec.setType(1);
									rec.setTypeName(station.stationName);
									// Every model of every group is recorded with type 1,
									// including models in groups of an unrecognised type.
									rcdList.add(rec);
								}
							}
							flag = false;
						}
					}
							// Only the category adapter is notified here. The station spinner is
							// refreshed through onItemSelected when a category is selected.
							cateAdapter.notifyDataSetChanged();
						}
					});
					
				}
			}
		).start();
		// Runs independently of the loader thread above, with no ordering between the two.
		new Thread(
				new Runnable(){
					@Override
					public void run() {
						MapDataService.initMapData();
					}
				}
			).start();
	}
	
	/**
	 * The dialog and its views are built once and then reused. Later calls only replace the
	 * message with the chosen model's name before showing it.
	 */
	private void showDialog(RecAllData rec) {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.MyDialogStyle);
			dialog.setContentView(R.layout.use_big_nav_dialog);
			// 初始化组件
			message = (TextView) dialog.findViewById(R.id.message);

			btn_negative = (Button) dialog.findViewById(R.id.negativeButton);
			btn_negative.setText(R.string.down_str);
			btn_positive = (Button) dialog.findViewById(R.id.positiveButton);
			btn_positive.setText(R.string.no_down_str);
			
			// Both dialog buttons go to this activity's onClick, which tells them apart by view
			// id.
			btn_negative.setOnClickListener(this);
			btn_positive.setOnClickListener(this);
		}
		message.setText("要查看"+rec.getModelName()+"室内图，需要先下载该数据，现在是否下载?");
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This button carries the no-download label, so it only closes the dialog.
			case R.id.positiveButton: {
				dialog.dismiss();
				break;
			}
			// This button carries the download label. It opens the settings screen with the full
			// record list and tab index 2.
			case R.id.negativeButton: {
				dialog.dismiss();
				Intent intent = new Intent(this,CommonSettingLxMap.class);
				Bundle bl=new Bundle();
	        	bl.putSerializable("hubList",rcdList);
	        	bl.putInt("selectedTab", 2);
	        	intent.putExtras(bl);
	        	startActivity(intent);
	        	break;
			}
		}
	}
}
