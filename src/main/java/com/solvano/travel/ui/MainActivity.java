/*
 * Home screen with a five-tile feature grid and login and register buttons. initData builds the
 * tile maps from parallel arrays in Constant, binds the grid and starts a background update check.
 * Each grid cell stores its position as its tag, and one shared click listener switches on that
 * position to open the matching screen. The update callback parses the reply into an AppInfo and
 * hands it to AppManagers when one is found. Back press shows an exit dialog instead of closing
 * the screen.
 */
package com.solvano.travel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.plugin.activity.UserActivity;
import com.midalio.plugin.widget.LayoutHelper;
import com.melreria.it.view.LoginActivity;
import com.melreria.it.view.RegisterActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.parse.AppUpdateParse;
import com.solvano.travel.entity.AppInfo;
import com.solvano.travel.entity.Constant;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.AppManagers;
import com.solvano.travel.tools.LaunchHelper;
import com.solvano.travel.tools.PackgeTool;
import com.solvano.travel.ui.taxi.TaxiMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 主页
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * One map per tile with the keys "ItemImage" (a drawable id) and "ItemText"; getView reads the
	 * same keys back.
	 */
	private ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String,Object>>();
	private GridView gridview;
	private LaunchHelper launchHelper;
	private AppManagers appManagers;
	
	private View btnLogin;
	private View btnRegister;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initData();
	}
	
	/**
	 * 初始化数据项
	 */
	private void initData(){
		// Reads the first five entries of Constant.itemImageIds and Constant.itemNames, so both
		// arrays must hold at least five.
		for(int i=0;i<5;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", Constant.itemImageIds[i]);
			map.put("ItemText", Constant.itemNames[i]);
			meumList.add(map);
		}
		
		btnLogin = findViewById(R.id.main_login);
		btnLogin.setOnClickListener(this);
		btnRegister = findViewById(R.id.main_register);
		btnRegister.setOnClickListener(this);
		
		gridview = (GridView) findViewById(R.id.GridView);
		gridview.setAdapter(new MainAdapter());
		// Spacing is deferred with post() and scaled to the content width; a width of 1000 gives
		// 150 vertical and 70 horizontal spacing.
		gridview.post(new Runnable() {
			@Override
			public void run() {
				gridview.setVerticalSpacing((int) (LayoutHelper.getContentWidth()*0.15f));
				gridview.setHorizontalSpacing((int) (LayoutHelper.getContentWidth()*0.07f));
			}
		});
		launchHelper = new LaunchHelper(this);
		
		// The reply is handled by callback_updateApp.
		DataManagers.updateApp(callback_updateApp); // 执行的后台检查升级 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_login:{
			Intent intent =new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.main_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * item操作
	 * @param i
	 */
	private void setItemOperate(int i){
		// Uses the first package name and URL: it launches that app if it is installed, otherwise
		// it downloads it from the URL.
		String packageName = Constant.packageNames[0];
		String packageUrl = Constant.packageUrls[0];
		if(PackgeTool.isInstall(this, packageName)){
			launchHelper.launchApp(packageName);
		}else{
			AppManagers appManagers = new AppManagers(this);
			appManagers.doDownLoadApp(packageUrl);
		}
	}

	/**
	 * gridview适配
	 *
	 */
	class MainAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return meumList.size();
		}

		@Override
		public Map<String, Object> getItem(int position) {
			return meumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Child views are cached as keyed tags on first inflation, so reused cells skip
			// findViewById. The plain tag is overwritten with the position on every bind, and the
			// click listener reads it from there.
			if(convertView==null){
				convertView =LayoutInflater.from(MainActivity.this).inflate(R.layout.item_main_grid, null);
				convertView.setTag(R.id.main_item_image, convertView.findViewById(R.id.main_item_image));
				convertView.setTag(R.id.main_item_name, convertView.findViewById(R.id.main_item_name));
				convertView.setOnClickListener(onClickListener);
			}
			
			convertView.setTag(position);
			ImageView imageView = (ImageView) convertView.getTag(R.id.main_item_image);
			imageView.setImageResource((Integer) getItem(position).get("ItemImage"));
			TextView textView = (TextView) convertView.getTag(R.id.main_item_name);
			textView.setText((String)getItem(position).get("ItemText"));
			
			return convertView;
		}
		
		
		/**
		 * Positions 0 to 4 match the five tiles in Constant order; any other position does
		 * nothing.
		 */
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position =(Integer) v.getTag();
				switch (position) {
				case 0:
					startActivity(new Intent(MainActivity.this,BusActivity.class));
					break;
				case 1:
					startActivity(new Intent(MainActivity.this,TaxiMainActivity.class));
					break;
				case 2:
					startActivity(new Intent(MainActivity.this,com.melreria.it.view.MainActivity.class));
					break;	
				case 3:
					startActivity(new Intent(MainActivity.this,UserActivity.class));
					break;
				case 4:
					startActivity(new Intent(MainActivity.this,MoreActivity.class));
					break;
				default:
					break;
				}
			}
		};
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		exitAppdialog();
	}
	
	/**
	 * 执行升级逻辑 -- CallBack
	 */
	public AjaxCallBack<String> callback_updateApp = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Shows a toast only; the update check is not retried.
			showToast("",R.string.app_network_error);
		}
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			AppUpdateParse parse = new AppUpdateParse();
			// A null AppInfo is ignored; otherwise a new AppManagers built from it runs the update
			// flow.
			AppInfo appInfo = parse.parseAppInfo(t);
			if (appInfo != null){
				appManagers = new AppManagers(MainActivity.this, appInfo);
				appManagers.appUpdate();
			}
		};
	};
}
