package com.zk.carRepair;

import android.os.Bundle;
import android.widget.Button;

import com.torvaren.fscx.database.pojo.TVehBrand;
import com.torvaren.fscx.epairEnterpriseManagement.util.ChildBean;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the car_brand_selected_ck layout. onCreate does nothing beyond setting the content view.
 */
public class CarBrandCkSelectedActivity extends BaseActivity {
	
	private Button submit_btn;
	List<TVehBrand> vbList;
	private ArrayList<ArrayList<ChildBean>> childData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_selected_ck);
	}

}
