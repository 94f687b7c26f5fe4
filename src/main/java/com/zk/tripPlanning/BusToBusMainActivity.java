/*
 * Hosts a map fragment and a list fragment for the same route in one container, and switches
 * between them by hiding one and showing the other. Both fragments receive the intent extras as
 * their arguments. Their listeners are set on every onCreate, including when a fragment restored
 * by the manager is found by tag, so clicks keep reaching this activity. On first creation the map
 * is shown and the list is added hidden.
 */
package com.zk.tripPlanning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.TitleListener;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.tripPlanning.BusToBusListFragment.MapOnClick;
import com.zk.tripPlanning.BusToBusMapFragment.DetailsOnClick;

/**
 * 类名称：BusToBusMainActivity
 * 功能：起始、目的地均在公交站时建立的页面
 */
public class BusToBusMainActivity extends BaseActivity implements
		TitleListener {

	/**
	 * These tags let onCreate find fragments the manager restored, so the same fragment is not
	 * added twice.
	 */
	private static final String MAP_TAG = "reMapFrag";
	private static final String LIST_TAG = "listFrag";
	private BusToBusMapFragment reMapFrag;
	private BusToBusListFragment listFrag;
	private CustomTitleBar ctb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.route_main);

		//获取线路信息
		Intent intent = getIntent();
		Bundle bl = intent.getExtras();
		
		//创建地图
		reMapFrag = (BusToBusMapFragment) getSupportFragmentManager().findFragmentByTag(MAP_TAG);
		// A restored fragment keeps its old arguments; only a newly made one receives the current
		// extras.
		if (reMapFrag == null) {
			reMapFrag = new BusToBusMapFragment();
			reMapFrag.setArguments(bl);
		}
		reMapFrag.setDetailsListener(new DetailsOnClick() {
			
			@Override
			public void detailsClick() {
				lookList();
			}
		});
		
		//创建列表
		listFrag = (BusToBusListFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
		if (listFrag == null) {
			listFrag = new BusToBusListFragment();
			listFrag.setArguments(bl);
		}
		listFrag.setMapListener(new MapOnClick() {
			
			@Override
			public void mapOnClick() {
				lookMap();
			}
		});
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The isAdded checks skip the add when the fragment came back from the manager.
		if (!reMapFrag.isAdded()) {
			ft = ft.add(R.id.repair_enterprise_main_layout, reMapFrag, MAP_TAG);
		}
		if (!listFrag.isAdded()) {
			ft = ft.add(R.id.repair_enterprise_main_layout, listFrag, LIST_TAG);
			// Hidden on its first add so the map is the starting view, since both fragments sit
			// stacked in the same container.
			ft.hide(listFrag);
		}
		ft.commit();
	}

	@Override
	public void mapBtnClicked(Button btn) {
		
	}

	@Override
	public void lookList() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(reMapFrag);
		ft.show(listFrag);
		ft.commit();
	}

	@Override
	public void lookMap() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(listFrag);
		ft.show(reMapFrag);
		ft.commit();
	}

}
