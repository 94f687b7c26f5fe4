/*
 * Lists the stored POIs and returns the tapped one to the calling activity. onCreate gets the
 * shared writable database from DataHelper, runs the DAO's onCreate on it, then loads the list
 * that backs the adapter. The clear button runs the same DAO steps, deletes the rows and empties
 * that same list object, so the adapter redraws without reloading.
 */
package com.zk.tripPlanning;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiPointDAO;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;

public class FavSelectedActivity  extends BaseActivity implements View.OnClickListener{
	
	private ListView favListView;
	private FavPoiAdapter favPoiAdapter;
	private TextView clearFavBtn;
	private List<PoiRcd> favPoiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.map_route_fav_layout);        
        favListView = (ListView)findViewById(R.id.fav_listview);
        FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		PoiPointDAO poiDao = new PoiPointDAO();
		// Runs before the select so the DAO's onCreate has been applied to db before it is
		// queried; onClick repeats the same sequence.
		poiDao.onCreate(db);
		favPoiList = poiDao.selectCollectionPoint(db);
        favPoiAdapter = new FavPoiAdapter(this, R.layout.poi_dearch_details_item_layout, favPoiList);
        favListView.setAdapter(favPoiAdapter);
        favListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				PoiRcd poi = (PoiRcd)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				Bundle bl = new Bundle();
				bl.putSerializable("poi", poi);
				intent.putExtras(bl);
				// The caller must check result code 98 and read the extra under key "poi" to get
				// the chosen PoiRcd.
				setResult(98, intent);
				finish();
			}        	
        });
        clearFavBtn = (TextView)findViewById(R.id.clear_fav_btn);
        clearFavBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.clear_fav_btn) {
			FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiPointDAO poiDao = new PoiPointDAO();
			poiDao.onCreate(db);
			poiDao.delAllPoiResearchResult(db);
			// Cleared in place, not reassigned, because the adapter holds this same list
			// reference; notifyDataSetChanged then shows an empty list.
			favPoiList.clear();
			if (favPoiAdapter != null) {
				favPoiAdapter.notifyDataSetChanged();
			}
		}
	}	
}
