/*
 * Shows the stations of one bus line in a list that can be flipped between the two directions of
 * travel. onCreate runs init, which parses the line label and id from the intent, loads the
 * station map from BusDao and only then builds the views, since the adapter reads that map. The
 * two direction buttons set the shared zhengfan flag and refresh the adapter. Tapping a station
 * fills the nearest and next bus fields with numbers drawn from Random. The map button opens
 * MapActivity with the line id.
 */
package com.telmelia.view.fragment.circuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.activity.MapActivity;
import com.telmelia.dao.BusDao;
import com.telmelia.domain.BusStationItem;
import com.telmelia.util.ExitAppUtils;
import com.solvano.travel.R;

import java.util.HashMap;
import java.util.Random;

public class Activity_Circuit extends Activity implements View.OnClickListener {

	private int lineId;// 传过来的路线的Id
	private String linesName; // 传过来的路线名称
	public String start;// 起点名称
	public String end;// 终点名称
	private TextView circuit_zheng;// 正向按钮
	private TextView circuit_fan;// 反向按钮
	/**
	 * Stations keyed by a 1-based order number; getView reads keys from 1 up to size(), so the
	 * keys must run without gaps.
	 */
	private HashMap<Integer, BusStationItem> line2site;
	private Button showMap;// 显示地图显示进度
	private ListView lv;
	private TextView zuijin_zhan;// 最近的站点
	private TextView zuijin_fenzhong;// 最近的站点的分钟
	private TextView xiayiban_zhan;// 下一班的站点
	private TextView xiayiban_fenzhong;// 下一班的站点的分钟
	private Random randomZhan = new Random();
	private Random randomFz = new Random();
	/**
	 * Last site_name TextView bound for each list position; rows are inflated anew in every
	 * getView call, so an entry is replaced whenever its row is redrawn.
	 */
	public HashMap<Integer, TextView> tvMap = new HashMap<Integer, TextView>();// 存放文本的的Map
	private boolean zhengfan = true;// 正向还是反向
	public static MyAdapter circuitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circuit);
		ExitAppUtils.getInstance().addActivity(this);

		init();

	}

	/**
	 * 初始化
	 */
	private void init() {
		// 获取到起点站和终点站
		Bundle bundle = getIntent().getExtras();
		// The extra is expected as name(start-end)#id: "7(A-B)#12" gives linesName "7", start "A",
		// end "B" and lineId 12. A value lacking "(", ")", "-" or "#", or with a non-numeric id,
		// makes this parsing throw.
		String Temp = bundle.getString("线路");
		String[] Temp2 = Temp.split("#");
		linesName = Temp2[0].substring(0, Temp2[0].indexOf("("));
		Temp = Temp2[0].substring(Temp2[0].indexOf("(") + 1, Temp2[0].lastIndexOf(")"));
		String[] Temp3 = Temp.split("-");
		start = Temp3[0];
		end = Temp3[1];
		lineId = Integer.parseInt(Temp2[1]);

		// 获取line2site的数据
		getdata();
		// Must follow getdata, because setting the adapter lets the list call getCount, which
		// reads line2site.
		initView();
	}

	private void initView() {
		TextView LineNameView = (TextView) findViewById(R.id.LineName);
		LineNameView.setText(linesName);

		showMap = (Button) findViewById(R.id.showMap);
		showMap.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.circuit_list_lv);
		circuitAdapter = new MyAdapter();
		lv.setAdapter(circuitAdapter);

		circuit_zheng = (TextView) findViewById(R.id.circuit_zheng);
		circuit_fan = (TextView) findViewById(R.id.circuit_fan);
		circuit_zheng.setOnClickListener(this);
		circuit_fan.setOnClickListener(this);

		circuit_zheng.setText("开往" + end);
		circuit_fan.setText("开往" + start);

		// 把正向文本的颜色设置成橙色,加粗
		circuit_zheng.setTextColor(0xffe25000);
		circuit_zheng.getPaint().setFakeBoldText(true);
		circuit_fan.setTextColor(0xff000000);
		circuit_fan.getPaint().setFakeBoldText(false);

		zuijin_zhan = (TextView) findViewById(R.id.zuijin_zhan);
		zuijin_fenzhong = (TextView) findViewById(R.id.zuijin_fenzhong);
		xiayiban_zhan = (TextView) findViewById(R.id.xiayiban_zhan);
		xiayiban_fenzhong = (TextView) findViewById(R.id.xiayiban_fenzhong);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (oldView != null) {
					oldView.setTextColor(0xff000000);
				}
				oldView = tvMap.get(position);
				oldView.setTextColor(0xff0000ff);

				// 设置最近站点
				int zjz = randomZhan.nextInt(position == 0 ? 1 : position);// 最进站
				if (zjz == 0) {
					zjz++;
				}
				int zjfz = randomFz.nextInt(zjz * 2);// 分钟不能太差不能超过站 *2
				zuijin_zhan.setText(zjz + "");
				zuijin_fenzhong.setText((zjz * 2 > zjfz ? zjfz + zjz : zjfz) + "");

				// 设置下班 站
				int xybz = zjz + new Random().nextInt(5);
				xiayiban_zhan.setText(xybz + "");
				int xybfz = xybz + zjz + zjfz;
				xiayiban_fenzhong.setText((xybz * 2 > xybfz ? xybfz + xybz : xybfz) + "");
			}
		});
		findViewById(R.id.circuit_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getdata() {
		line2site = BusDao.line2site(this, lineId);
	}

	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// 返回为线路的站点个数
			return line2site.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view = View.inflate(Activity_Circuit.this, R.layout.item_lv_circuit, null);
			BusStationItem busStationItem = null;
			if (zhengfan) {
				// Forward maps position 0 to key 1; reverse maps it to key size. With 5 stations,
				// reverse position 0 shows key 5 and position 4 shows key 1.
				busStationItem = line2site.get(position + 1);
			} else {
				busStationItem = line2site.get(line2site.size() - position );
			}
			
			// 设置站点名称
			TextView site_name = (TextView) view.findViewById(R.id.site_name);
			site_name.setText(busStationItem.getName());
			tvMap.put(position, site_name);
			ImageView  isCheckPic = (ImageView) view.findViewById(R.id.isCheckPic);
			// The last row is checked first, so with a single station position 0 gets only the end
			// markers.
			if (position == line2site.size() - 1) {
				view.findViewById(R.id.Tag_end).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.Tag_end2).setVisibility(View.INVISIBLE);
				isCheckPic.setVisibility(View.GONE);
				view.findViewById(R.id.isEnd).setVisibility(View.VISIBLE);
			} else if (position == 0) {
				view.findViewById(R.id.Tag_start).setVisibility(View.INVISIBLE);
				isCheckPic.setVisibility(View.GONE);
				view.findViewById(R.id.isStart).setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	
	public TextView oldView;// 保存一份TextView

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circuit_zheng:// 我是正的
			zhengfan = true;
			circuitAdapter.notifyDataSetChanged();
			circuit_zheng.setTextColor(0xffe25000);
			circuit_zheng.getPaint().setFakeBoldText(true);
			circuit_fan.setTextColor(0xff000000);
			circuit_fan.getPaint().setFakeBoldText(false);
			break;
		case R.id.circuit_fan:// 我是反的
			zhengfan = false;
			circuitAdapter.notifyDataSetChanged();
			circuit_fan.setTextColor(0xffe25000);
			circuit_fan.getPaint().setFakeBoldText(true);
			circuit_zheng.setTextColor(0xff000000);
			circuit_zheng.getPaint().setFakeBoldText(false);
			break;
		case R.id.showMap:// 在地图上显示线路
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("type", MapActivity.SHOWLINS);
			intent.putExtra("lineId", lineId + "");
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		// Another instance may have replaced the static adapter since; comparing it with this
		// list's adapter leaves a newer one in place.
		if (circuitAdapter != null && circuitAdapter == lv.getAdapter()) {
			circuitAdapter = null;
		}
		super.onDestroy();
	}
}
