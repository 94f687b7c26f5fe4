/*
 * Shows bus transfer information for the exits of the current indoor map as an expandable list. It
 * reads the POIs from the application-wide ETApplication.poisInfo array and keeps those of type 2
 * that carry bus info. It then parses each one's bus info string into station entries for
 * TrafficAdapter.
 */
package com.zk.indoor;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.indoornavi.IndoorPOI;

public class TrafficActivity extends BaseActivity {

	private CustomTitleBar custonTitleBar;
	
	String title;
	
	private ExpandableListView  listView;
	
	private IndoorPOI[] poiInfo;
	
	private List<ExitInfo> listExitInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.indoortraffic);
		init();
	}
	
	public void init()
	{
		custonTitleBar = (CustomTitleBar)findViewById(R.id.poi_details_layout);
		custonTitleBar.setTitleName("公交换乘");
		listView = (ExpandableListView)findViewById(R.id.trafficInfo);
		Bundle bl=this.getIntent().getExtras();
		// Read from the application's static field, not from the intent, so it must be set before
		// this screen starts or reading its length throws.
		poiInfo = ETApplication.poisInfo;
		title = bl.getString("title");
		
		listExitInfo = new ArrayList<ExitInfo>();
		for(int i = 0;i < poiInfo.length;i++)
		{
			IndoorPOI tempInfo = poiInfo[i];
			if(tempInfo.n_type == 2 && tempInfo.n_arrBusInfo!=null)
			{
				ExitInfo exitInfo =new ExitInfo(tempInfo.n_arrName, tempInfo.n_arrBusInfo);
				listExitInfo.add(exitInfo);
			}
		}
		TrafficAdapter adapter = new TrafficAdapter(getApplicationContext(), listExitInfo);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Parses entries separated by ';', each shaped like '{name}[a,b]'. For example, '{Stop}[1,2]'
	 * gives the name 'Stop' and the info '1|2'. Every entry must contain '[', or reading index 1
	 * of the split throws.
	 */
	private List<StationInfo> getInfo(String info)
	{
		List<StationInfo> infos = new ArrayList<TrafficActivity.StationInfo>();
		String[] stations = info.split(";");
		for(int i = 0;i<stations.length;i++)
		{
			String stationName = stations[i].split("\\[")[0].replace("{", "").replace("}", "");
			String stationInfo = stations[i].split("\\[")[1].replace("]", "").replace(",", "|");
			StationInfo station = new StationInfo(stationName, stationInfo);
			infos.add(station);
		}
		return infos;
	}
	
	/**
	 * One exit and its parsed stations; a null info string gives an empty station list.
	 */
	class ExitInfo
	{
		public ExitInfo(String name,String nInfos)
		{
			this.name = name;
			if(nInfos!=null){
				this.infos = getInfo(nInfos);
			}else{
				this.infos = new ArrayList<StationInfo>();
			}
		}
		public List<StationInfo> infos;
		public String name;
	}
	
	class StationInfo
	{
		public StationInfo(String stationName,String stationInfo)
		{
			this.stationName = stationName;
			this.stationInfo = stationInfo;
		}
		public String stationName;
		public String stationInfo;
	}
}
