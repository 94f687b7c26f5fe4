/*
 * Lets the user mark one point on a map and return it as a PoiRcd named as a map point. Each tap
 * replaces the single marker, recentres the map and rebuilds poi, and the confirm button returns
 * poi under the "poi" extra. A previous map-point choice passed in as "poiRcd" is replayed as a
 * tap, so it shows up marked when the screen opens.
 */
package com.zk.tripPlanning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torvaren.fscx.component.MapTools;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import net.elbedor.Graphic;
import net.elbedor.MapView;
import net.elbedor.event.OnSingleTapListener;
import net.elbedor.geometry.Point;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.search.PoiRcd;
import net.elbedor.symbol.PictureMarkerSymbol;

public class MapSelectedActivity extends BaseActivity implements OnSingleTapListener, View.OnClickListener{

	private GraphicsLayer glayer;
	private MapView mapView;
	private PoiRcd poi;
	private Button confirmBtn;
	private LinearLayout confirmLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_selected_fragment);

		mapView = (MapView)findViewById(R.id.glmap);
		mapView.setOnSingleTapListener(this);
		new MapTools(this, findViewById(R.id.map_frame), mapView);
		
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		
		Bundle bl = getIntent().getExtras();
		if(bl!=null){
			PoiRcd poiRcd = (PoiRcd) bl.getSerializable("poiRcd");
			if((poiRcd!=null)&&poiRcd.getStrPoiName().equals("地图上的点")){
				// Stored coordinates are scaled by 1,000,000 and divided back here, e.g. a stored
				// 1250000 becomes 1.25 before it is replayed as a tap.
				onSingleTap(poiRcd.getPoiCoorX()/1000000.0,poiRcd.getPoiCoorY()/1000000.0);
			}
		}
	}

	@Override
	public void onSingleTap(double x, double y) {
		// The layer is created and added on the first tap only; later taps reuse it.
		if(null==glayer){
			glayer = new GraphicsLayer(mapView);
			mapView.addLayer(glayer);
		}
		// Clearing first keeps at most one marker on the map.
		glayer.removeAll();
		Point mapPoint = new Point(x, y);
		PictureMarkerSymbol markerSymbol = new PictureMarkerSymbol(
				this.getResources().getDrawable(R.drawable.ic_map_market_red));
		mapView.centerAt(mapPoint, true);
		Graphic graphic = new Graphic(mapPoint, markerSymbol); 
		glayer.addGraphic(graphic);
		mapView.refresh();

		poi = new PoiRcd();
		poi.setStrPoiName("地图上的点");
		// Scaled by 1,000,000 to match the division done when a previous point is replayed in
		// onCreate.
		poi.setPoiCoorX(x*1000000);
		poi.setPoiCoorY(y*1000000);
		
		confirmLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Bundle bl = new Bundle();
		// Every click handled here returns the latest tapped point; poi is null until a tap has
		// happened.
		bl.putSerializable("poi", poi);
		Intent intent = new Intent();
		intent.putExtras(bl);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view's lifecycle methods are forwarded here and in onResume and onPause so it
		// tracks the activity.
		mapView.onDestory();
	}
}
