/*
 * Runs the app's home screen inside a sliding-menu activity. onCreate registers the activity with
 * ExitAppUtils, sets the behind view and the main layout, and publishes the activity as
 * GloableParameters.context. It then builds the left menu fragment, the home fragment and a
 * broadcast receiver, in that order. The left menu is a LeftCategoryFragment kept in
 * GloableParameters, and the home area shows the static busFragment through MyFragmentManager,
 * which also handles back presses and later resumes. Of the four views given this class as their
 * click listener, only open_leftmenu does anything, toggling the menu.
 */
package com.telmelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.GloableParameters;
import com.telmelia.util.MyFragmentManager;
import com.telmelia.view.fragment.BusFragment;
import com.telmelia.view.fragment.LeftCategoryFragment;
import com.solvano.travel.R;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

/**
 * 主Activity
 * 
 */
public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	/** 是否初始化界面 **/
	private boolean created = false;

	private TextView open_leftmenu;
	private TextView open_rightmenu;
	private TextView select_city;
	private ImageView find_publish;
	/**
	 * Static, so one BusFragment instance can outlive this activity; init reuses it when it is not
	 * null, and onDestroy clears it.
	 */
	public static BusFragment busFragment;
	private ArrayList<ImageView> bottonViewList;
	private Intent intent;

	/**
	 * Holds whichever transaction was begun last; initSlidingMenu and employLiftMenu each begin
	 * and commit their own.
	 */
	private FragmentTransaction btt;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so ExitAppUtils holds this activity only while it
		// lives.
		ExitAppUtils.getInstance().addActivity(this);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setBehindContentView(R.layout.content);
		setContentView(R.layout.activity_main_gj);
		GloableParameters.context = this;
		// initSlidingMenu runs before init, so the menu fragment is placed before the home
		// fragment; both need the layouts set above for their container ids and views.
		initSlidingMenu();
		init();
		initReceiver();
	}

	private void youmi() {
	}

	private void initReceiver() {
		// The receiver gets only broadcasts carrying exactly this action string.
		IntentFilter filter = new IntentFilter(
				"com.telmelia.MainActivity.OnCollectClickReceiver");
		OnCollectClickReceiver mOnCollectClickReceiver = new OnCollectClickReceiver();
		registerReceiver(mOnCollectClickReceiver, filter);

	}

	private void update() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);// 检测是否更新
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				switch (status) {
				case 5:

					break;
				default:
					finish(); // 结束

					break;
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		ExitAppUtils.getInstance().exit();
		// The next start of the bus app builds its home fragment anew.
		busFragment = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so a city chosen while this screen was hidden shows up; a null
		// GloableParameters.cityName shows the 请选择城市 prompt instead.
		if (GloableParameters.cityName != null && select_city != null) {
			select_city.setText(GloableParameters.cityName);
		} else {
			select_city.setText("请选择城市");
		}
		super.onResume();
		// The first onResume follows onCreate, whose init already placed the home fragment, so it
		// only sets created; each later resume asks MyFragmentManager to resume its fragment.
		if (created) {
			MyFragmentManager.getInstence().Resume();
		} else {
			created = true;
		}
	}

	private void initSlidingMenu() {
		// The fragment gets this activity and is kept in GloableParameters, so employLiftMenu
		// shows the same instance that is added here under tag bus_l.
		GloableParameters.bus_leftCategoryFragment = new LeftCategoryFragment(
				this);
		btt = getSupportFragmentManager().beginTransaction();
		btt.add(R.id.content_id,
				GloableParameters.bus_leftCategoryFragment,
				"bus_l");
		btt.commit();

		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 0.35f sets how much the content fades while the menu slides.
		getSlidingMenu().setFadeDegree(0.35f);

		this.setBehindContentView(R.layout.content);

		employLiftMenu();
	}

	/**
	 * 初始化变量
	 */
	private void init() {

		open_leftmenu = (TextView) findViewById(R.id.open_leftmenu);
		open_rightmenu = (TextView) findViewById(R.id.open_rightmenu);
		select_city = (TextView) findViewById(R.id.select_city);

		find_publish = (ImageView) findViewById(R.id.find_publish);

		find_publish.setOnClickListener(this);
		open_leftmenu.setOnClickListener(this);
		open_rightmenu.setOnClickListener(this);
		select_city.setOnClickListener(this);
		// 默认第一个Fragment
		if (busFragment == null) {
			busFragment = new BusFragment();
		}
		MyFragmentManager.getInstence().refreshFragment(
				getSupportFragmentManager(), busFragment,
				R.id.home_fragment_content);
	}

	/**
	 * 启用左拉菜单
	 */
	private void employLiftMenu() {
		// LEFT mode lets only the left side open, which matches the single fragment placed behind
		// the content.
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		btt = getSupportFragmentManager().beginTransaction();
		btt.show(GloableParameters.bus_leftCategoryFragment);
		btt.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.open_leftmenu:
			// The shared isMenuCloseing flag is set before toggle, which opens the menu when it is
			// closed and closes it when it is open.
			GloableParameters.isMenuCloseing = true;
			this.toggle();// 开关一下,
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handed to MyFragmentManager together with this activity and its fragment
		// manager.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyFragmentManager.getInstence().onBack(this,
					getSupportFragmentManager());
		}

		// Returning true for every key consumes all key-up events, not only back.
		return true;
	}

	// 收藏点击广播
	 class OnCollectClickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

}
