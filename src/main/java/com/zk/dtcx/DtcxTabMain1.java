/*
 * Shows an alternative subway screen built on a TabHost with four tabs tagged dths, xlt, skb and
 * xcjg, each filled by a DtcxTabContent. Horizontal flings step between tabs. Touches on the host,
 * on the activity and those forwarded by a fragment through touch all go to one GestureDetector,
 * whose onFling turns the drag direction into doResult. On every tab change, each of the four
 * fragments found by tag is detached in one transaction, and picker results go to the transfer
 * fragment as start or destination station.
 */
package com.zk.dtcx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.torvaren.fscx.cxdt.CcqFragment;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

/**
 * 地铁乘车new
 */
public class DtcxTabMain1 extends BaseActivity implements CcqFragment.touchFra,
		GestureDetector.OnGestureListener{
	private FragmentTabHost mTabHost;
	private GestureDetector gestureDetector;
	TabHost.TabSpec tSpecDths; 
	TabHost tHost;
	DthsFragment 	dthsFragment;
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.dtcx_tabhost_main);
		// The activity is its own gesture listener; onDown returns true so the detector keeps
		// tracking the gesture and can report a fling.
		gestureDetector = new GestureDetector(this, this);
		tHost.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		tHost.setup();

		TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				FragmentManager fm = getSupportFragmentManager();
				// 添加tab切换监听保证，每次切换时fragment都是显示的最初界面；
				dthsFragment = (DthsFragment) fm
						.findFragmentByTag("dths");
				XltFragment xltFragment = (XltFragment) fm
						.findFragmentByTag("xlt");
				SkbFragment skbFragment = (SkbFragment) fm
						.findFragmentByTag("skb");
				XcjgFragment xcjgFragment = (XcjgFragment) fm
						.findFragmentByTag("xcjg");
				// All detaches go into one transaction. The null checks skip any tag that has no
				// fragment yet.
				FragmentTransaction ft = fm.beginTransaction();
				if (dthsFragment != null)
					ft.detach(dthsFragment);

				if (xltFragment != null)
					ft.detach(xltFragment);
				if (skbFragment != null)
					ft.detach(skbFragment);
				if (xcjgFragment != null)
					ft.detach(xcjgFragment);

				ft.commit();
			}
		};
		tHost.setOnTabChangedListener(tabChangeListener);

		// These tab tags must match the tags used by findFragmentByTag; the order of addTab fixes
		// tab indexes, with dths at 0.
		tSpecDths = tHost.newTabSpec("dths");
		tSpecDths.setIndicator("地铁换乘");
		tSpecDths.setContent(new DtcxTabContent(getBaseContext()));
		tHost.addTab(tSpecDths);

		TabHost.TabSpec tSpecXlt = tHost.newTabSpec("xlt");
		tSpecXlt.setIndicator("线路图");
		tSpecXlt.setContent(new DtcxTabContent(getBaseContext()));
		tHost.addTab(tSpecXlt);

		TabHost.TabSpec tSpecSkb = tHost.newTabSpec("skb");
		tSpecSkb.setIndicator("时刻表");
		tSpecSkb.setContent(new DtcxTabContent(getBaseContext()));
		tHost.addTab(tSpecSkb);

		TabHost.TabSpec tSpecXcjg = tHost.newTabSpec("xcjg");
		tSpecXcjg.setIndicator("行车间隔");
		tSpecXcjg.setContent(new DtcxTabContent(getBaseContext()));
		tHost.addTab(tSpecXcjg);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void doResult(int action) {
		switch (action) {
		// A drag to the right goes back one tab and stops at index 0.
		case RIGHT:
			Log.i("onPageScrolled", ":往右：当前为" + action);
			if (tHost.getCurrentTab() != 0)
				tHost.setCurrentTab(tHost.getCurrentTab() - 1);
			break;
		// A drag to the left advances one tab.
		case LEFT:
			Log.i("onPageScrolled", ":往左：当前为" + action);
			if (tHost.getCurrentTab() < 5)
				tHost.setCurrentTab(tHost.getCurrentTab() + 1);
			break;
		default:
			break;
		}
	}

	/**
	 * These values only select a branch in doResult.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;

	@Override
	public boolean touch(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Only the sign of dx = e2.x − e1.x matters. For example, a drag from 300 to 120 gives
		// −180, which is LEFT and moves to the next tab; velocity and vertical distance are
		// ignored, and dx of 0 does nothing.
		if (dx > 0) {
			doResult(RIGHT);
		} else if (dx < 0) {
			doResult(LEFT);
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String name = data.getStringExtra("name");
			String id = data.getStringExtra("id");
			
			// When no reference is held yet, the transfer fragment is looked up by its "dths" tag.
			if(dthsFragment==null){
				FragmentManager fm = getSupportFragmentManager();
				dthsFragment = (DthsFragment) fm
						.findFragmentByTag("dths");
				fm.beginTransaction();
			}
			// Request code 1 sets the start station and 2 the destination, both taken from the
			// "id" and "name" extras.
			if (requestCode == 1) {
				dthsFragment.setCfz(id, name);
			} else if (requestCode == 2) {
				dthsFragment.setMdz(id, name);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
