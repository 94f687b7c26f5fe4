/*
 * Shows a station and every line passing it, loaded from BusDao by the id in the launching intent.
 * init parses the intent, loads site2line, then builds the views and the list listener, since both
 * the adapter and the click handler read that list. Tapping a line opens Activity_Circuit. The two
 * buttons broadcast the station name as a route start or end and close the screen.
 */
package com.telmelia.view.fragment.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.dao.BusDao;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.GloableParameters;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.solvano.travel.R;

import java.util.ArrayList;

public class Activity_Site extends Activity {

	private String siteName;
	private int siteId;
	/**
	 * Each entry is split on "#". Part 0 is the line label, part 1 the line id and part 2 the
	 * running time, so every entry needs at least three parts.
	 */
	private ArrayList<String> site2line;
	private ListView site_road;

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site);
		ExitAppUtils.getInstance().addActivity(this);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		// Expected as name#id: "A#12" gives siteName "A" and siteId 12. A value without "#" or
		// with a non-numeric id throws.
		String temp = intent.getStringExtra("站点");
		String[] temp2 = temp.split("#");
		siteName = temp2[0];
		siteId = Integer.parseInt(temp2[1]);
		
		initData();
		initView();
		initListener();
	}

	private void initListener() {
		site_road.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(Activity_Site.this, Activity_Circuit.class);
				String[] split = site2line.get(position).split("#");
				// Rebuilds the label#id form that Activity_Circuit parses from its 线路 extra.
				i.putExtra("线路", split[0] + "#" + split[1]);
				startActivity(i);
			}
		});
	}

	private void initData() {
		site2line = BusDao.site2line(this, siteId);
	}

	private void initView() {
		TextView t = (TextView) findViewById(R.id.siteName);
		t.setText(siteName);
		site_road = (ListView) findViewById(R.id.site_road);
		site_road.setAdapter(new MyAdapter());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_Site.this.finish();
			}
		});
		
		findViewById(R.id.btn_site_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the broadcast is sent; the go and come buttons differ
				// only in the action they send.
				GloableParameters.isSite_ToOrCome = true;
				Intent intent = new Intent("com.telmelia.view.views.Transfer.START");
				String str = siteName;
				intent.putExtra("edit",str);
				sendBroadcast(intent);
				Activity_Site.this.finish();
			}
		});
		
		findViewById(R.id.btn_site_come).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GloableParameters.isSite_ToOrCome = true;
				Intent intent = new Intent("com.telmelia.view.views.Transfer.END");
				String str = siteName;
				intent.putExtra("edit", str);
				sendBroadcast(intent);
				Activity_Site.this.finish();
			}
		});
	}
	
	
	
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return site2line.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = site2line.get(position);
			View view = View.inflate(Activity_Site.this, R.layout.item_lv_site2line, null);
			String[] split = item.split("#");
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView time = (TextView) view.findViewById(R.id.time);
			name.setText(split[0]);
			time.setText("运行时间:(" + split[2] + ")");
			
			return view;
		}
		
		
	}

}
