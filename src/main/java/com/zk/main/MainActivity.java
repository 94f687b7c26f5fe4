/*
 * The app's home screen: a grid of five feature entries, login and register buttons, and a notice
 * button that starts hidden. On creation it subscribes to UpdatePushMsg event 1, turning each
 * pushed text into a system notification, and starts an app-update request. The update callback
 * parses the reply and hands any AppInfo to AppManagers. Grid cells carry their position as a tag,
 * and one shared click listener maps positions 0 to 4 to activities. Back presses open the
 * inherited exit dialog.
 */
package com.zk.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.plugin.widget.LayoutHelper;
import com.melreria.it.util.MsgEventListener;
import com.melreria.it.util.SharePreferUpdateMsgUtil;
import com.melreria.it.util.UpdatePushMsg;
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
import com.torvaren.fscx.busTrip.BusTripMainActivity;
import com.zk.more.MoreActivity;
import com.zk.taxi.TaxiMainActivity;
import com.zk.user.UserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends BaseActivity implements View.OnClickListener ,MsgEventListener {
	private View btnLogin;
	private View btnRegister;
	private GridView gridview;
	/**
	 * Each entry holds "ItemImage" as an Integer drawable ID and "ItemText" as a String; initData
	 * fills the list once.
	 */
	private ArrayList<HashMap<String,Object>> meumList = new ArrayList<HashMap<String,Object>>();
	private Button btn_notice;
	private LaunchHelper launchHelper;
	private AppManagers appManagers;
	private UpdatePushMsg updatePushMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.zk_main);
		spInfo = new SharePreferUpdateMsgUtil(this);
		initData();
	}



	private void initData() {
		if (updatePushMsg == null) {
			updatePushMsg =	UpdatePushMsg.getInstance();  
		}
		// Subscribes to event ID 1 only, which onMessageReceive handles; onDestroy removes the
		// subscription.
		updatePushMsg.addListener(this, new int[]{1});
		// Reads the first five entries of the Constant arrays, which must each hold at least five
		// elements or indexing throws.
		for(int i = 0; i < 5; i++)
		{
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
		btn_notice = (Button)findViewById(R.id.btn_notice);

		btn_notice.setVisibility(View.GONE);
		btn_notice.setOnClickListener(this);

		MainAdapter adapter = new MainAdapter();
		gridview.setAdapter(adapter);

		// Posted to run later on the UI thread. Spacing is 15% vertically and 7% horizontally of
		// the content width, so a width of 720 gives 108 and 50 pixels.
		gridview.post(new Runnable() {
			@Override
			public void run() {

				gridview.setVerticalSpacing((int)(LayoutHelper.getContentWidth() * 0.15f));
				gridview.setHorizontalSpacing((int)(LayoutHelper.getContentWidth() * 0.07f));
			}
		});

		launchHelper = new LaunchHelper(this);

		// 应用自动更新
		DataManagers.updateApp(callback_updateApp);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}


	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_notice:
			startActivity(new Intent(this, NoticeActivity.class));
			break;
		case R.id.main_login:

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

			break;
		case R.id.main_register:
			startActivity(new Intent(this, RegisterActivity.class));

			break;
		}
	}
	// item点击事件
	private void setItemOperate(int index) {

		// Launches the package if it is installed, otherwise downloads it from the matching URL at
		// the same array index.
		String packageName = Constant.packageNames[0];
		String packageUrl = Constant.packageUrls[0];
		if (PackgeTool.isInstall(this, packageName)) {
			launchHelper.launchApp(packageName);
		}else {
			AppManagers appManagers = new AppManagers(this);
			appManagers.doDownLoadApp(packageUrl);
		}

	}

	class MainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return meumList.size();
		}

		@Override
		public Map<String,Object> getItem(int position) {
			return meumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				// Children are stored as keyed tags at inflation so that recycled views skip
				// findViewById. The listener is attached once per inflated view.
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_main_grid,null);

				convertView.setTag(R.id.main_item_image, convertView.findViewById(R.id.main_item_image));
				convertView.setTag(R.id.main_item_name, convertView.findViewById(R.id.main_item_name));
				convertView.setOnClickListener(onClickListener);
			}
			// The plain tag is rewritten on every bind so a recycled view reports its current
			// position; the keyed tags are kept separately.
			convertView.setTag(position);

			ImageView imageView = (ImageView) convertView.getTag(R.id.main_item_image);

			imageView.setImageResource((Integer)getItem(position).get("ItemImage"));

			TextView textView = (TextView) convertView.getTag(R.id.main_item_name);
			textView.setText((String)getItem(position).get("ItemText"));
			return convertView;
		}

		private View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Reads the position stored by getView.
				int position = (Integer) v.getTag();

				switch (position) {
				case 0:

					startActivity(new Intent(MainActivity.this, BusTripMainActivity.class));

					break;
				case 1:
					// 打车界面
					startActivity(new Intent(MainActivity.this, TaxiMainActivity.class));
					break;
				case 2:
					// 买票界面
					startActivity(new Intent(MainActivity.this, com.zk.sellTicket.MainActivity.class));
					break;
				case 3:

					startActivity(new Intent(MainActivity.this, UserActivity.class));
					break;
				case 4:

					startActivity(new Intent(MainActivity.this, MoreActivity.class));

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
	//在activity中将回调设置好。并在activity的onDestory方法中移除    
	@Override
	protected void onDestroy() {
		// Super runs first, so BaseActivity releases the map view before the push listener is
		// removed.
		super.onDestroy();
		if (updatePushMsg!=null) {
			updatePushMsg.removeListener(this);
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// Handles only events sent by UpdatePushMsg; args[0] must be a String, or the cast throws.
		if (sender instanceof UpdatePushMsg) {
			switch (eventID) {
			case 1:


				if(args!=null && args.length > 0 ){
					String txt =(String)args[0];
					shownotification("佛山·交通新消息", txt);
				}

				break;
			default:
				break;
			}			
		}
	}

	public void shownotification(String title,String msg){

		// 获取系统通知管理
		NotificationManager barmanager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);   

		// 实例化一个通知，指定图标、概要、时间  
		Notification notice = new Notification(android.R.drawable.stat_notify_chat, "服务器发来信息了", System.currentTimeMillis());  

		// Auto-cancel removes the notification once it is tapped.
		notice.flags = Notification.FLAG_AUTO_CANCEL;

		// 指定跳转的activity 
		Intent appIntent = new Intent(Intent.ACTION_MAIN);  
		// The launcher action, this activity's component and RESET_TASK_IF_NEEDED together bring
		// the app's task forward at this activity.
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The component names this activity by its full class name.
		appIntent.setComponent(new ComponentName(this.getPackageName(), this.getClass().getName()));
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// 指定内容意图 
		PendingIntent contentIntent = PendingIntent.getActivity(this,   
				0, appIntent, 0);  


		// 指定通知的标题、内容,和通知的点击跳转  
		notice.setLatestEventInfo(this, title , "信息:"+ msg, contentIntent);  
		// The fixed ID 1 makes each new message replace the previous notification instead of
		// adding another.
		barmanager.notify(1, notice);  
	}

	/**
	 * 
	 * 应用更新回调结果
	 * 
	 */
	public AjaxCallBack<String> callback_updateApp = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// The empty text makes showToast fall back to the resource message.
			showToast("",R.string.app_network_error);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);

			AppUpdateParse parse = new AppUpdateParse();
			AppInfo appInfo = parse.parseAppInfo(t);
			// A null parse result skips the update step.
			if (appInfo!=null) {
				appManagers = new AppManagers(MainActivity.this, appInfo);
				appManagers.appUpdate();
			}
			
		}
	};
	private SharePreferUpdateMsgUtil spInfo = null;

}
