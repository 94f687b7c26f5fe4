/*
 * Shows repair enterprises either on a map or in a list, using two fragments that share one
 * container, and switches between them when the title bar reports a tap. onCreate registers the
 * activity as the title bar's listener. It then looks both fragments up by tag, so a recreated
 * activity reuses the ones the fragment manager restored. When the map is shown again, the list
 * fragment's current enterprises are passed to the map fragment so its markers are redrawn.
 */
package com.torvaren.fscx.carRepair.enterprise;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.TitleListener;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class RepairEnterpriseMainActivity extends BaseActivity implements TitleListener {
	private CustomTitleBar ctb;
	private RepairEnterpriseMapFragment reMapFrag;// 维修企业地图Fragment
	private RepairEnterpriseListFragment reListFrag;// 维修企业列表Fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_enterprise_main);
		// 把此listener注册给子控件
		ctb = (CustomTitleBar) findViewById(R.id.titleLayout2);
		ctb.setOnListener(this);
		reMapFrag = (RepairEnterpriseMapFragment) getSupportFragmentManager().findFragmentByTag("reMapFrag");
		reListFrag = (RepairEnterpriseListFragment) getSupportFragmentManager().findFragmentByTag("reListFrag");
		// Both fragments are built and added together under the fixed tags that the lookup above
		// searches for.
		if (reMapFrag == null || reListFrag == null) {
		reMapFrag = new RepairEnterpriseMapFragment();
		reListFrag = new RepairEnterpriseListFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft = ft.add(R.id.repair_enterprise_main_layout, reMapFrag, "reMapFrag");// 添加地图Fragment
		ft = ft.add(R.id.repair_enterprise_main_layout, reListFrag, "reListFrag");// 添加列表Fragment
		ft.hide(reListFrag);// 默认显示地图Fragment
		ft.commit();
		}
	}

	@Override
	public void lookList() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hiding both before showing one leaves only the chosen fragment visible, whichever was on
		// screen before.
		ft.hide(reListFrag);
		ft.hide(reMapFrag);
		ft.show(reListFrag);// 显示列表Fragment
		ft.commit();
		// The title bar offers only the button for the view that is not on screen.
		ctb.setMapBtnVisible(true);
		ctb.setListBtnVisible(false);
	}

	@Override
	public void lookMap() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(reListFrag);
		ft.hide(reMapFrag);
		ft.show(reMapFrag);// 显示地图Fragment
		ft.commit();
		ctb.setMapBtnVisible(false);
		ctb.setListBtnVisible(true);
		// The map fragment clears its old markers before drawing this list, so repeated switches
		// do not stack markers.
		reMapFrag.setReList(reListFrag.getReList());// 切换为地图模式 重新加载维修企业在地图上显示
	}

	@Override
	public void mapBtnClicked(Button btn) {
		
	}
}
