/*
 * Shows a titled list of bus stop search results handed over by the caller. The list and the title
 * come in the launching intent under "resultList" and "sname", and onCreate binds them straight to
 * a BusTjxlSearchNameAdapter.
 */
package com.torvaren.fscx.busTrip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.service.st.BusLine;
import net.elbedor.service.st.BusStopSearchResult;

public class BusTjxlTextShowActivity extends BaseActivity{
 	private Handler handler;
    private ListView xlresultListView;
    private CustomTitleBar titleBar;
    private List<BusStopSearchResult> resultList = new ArrayList<BusStopSearchResult>();
	private String sname;
	private BusTjxlSearchNameAdapter xlAdapter;
	private BusLine line = new BusLine();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_xl_text_show);
        Intent intent = getIntent();
        // The cast is unchecked, so the caller must store a serializable List of
        // BusStopSearchResult under this key. A missing extra leaves resultList null, replacing
        // the empty list the field started with.
        this.resultList = (List<BusStopSearchResult>) intent.getSerializableExtra("resultList");
        this.sname = intent.getStringExtra("sname");
        titleBar = (CustomTitleBar) findViewById(R.id.xl_details_layout);
        titleBar.setTitleName(sname);
        xlresultListView = (ListView) findViewById(R.id.bus_xl_list);
    	xlAdapter = new BusTjxlSearchNameAdapter(this, R.layout.bus_xl_item_layout_0,resultList);
	    xlresultListView.setAdapter(xlAdapter);
	}
   @Override
	protected void onDestroy() {

		super.onDestroy();
		finish();
	}
   
}
