/*
 * Shows one repair enterprise on a map. The enterprise arrives as the "enterprise" intent extra.
 * Once the map reports it has loaded, the activity adds a graphics layer and a marker at the
 * enterprise's coordinates, then sets the zoom and centre for that single point. The other map
 * callbacks do nothing.
 */
package com.zk.carRepair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.component.MapTools;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.symbol.PictureMarkerSymbol;

public class MapActivity extends BaseActivity  implements OnMapViewListener
{
	private MapView mapView;
	private GraphicsLayer graphicsLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_frame);
		
		mapView = (MapView)this.findViewById(R.id.glmap);
		mapView.setOnMapViewListener(this);
		
		// MapTools gets the activity, its decor view and the map; this class keeps no reference to
		// it.
		new MapTools(this, this.getWindow().getDecorView(), mapView);
	}
	
	@Override
	public void onGetDrawingMapCache(Bitmap arg0) 
	{
		
	}

	@Override
	public void onGetExtent(Polygon arg0) 
	{

	}

	@Override
	public void onMapLoadFinish() 
	{
		// The layer is created only after the map has loaded, so nothing is drawn before the map
		// is ready.
		graphicsLayer = new GraphicsLayer(mapView);
		mapView.addLayer(graphicsLayer);
		
		Intent intent = this.getIntent();
		TRepairEnterprise re = (TRepairEnterprise)intent.getSerializableExtra("enterprise");
		
		PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.drawable.btn_location));
		
		//坐标
		Point pCoordinate = new Point(re.getReLon().doubleValue(), re.getReLat().doubleValue());

		// The point is built as (longitude, latitude) and drawn with the location icon and no
		// attributes.
		Graphic graphic = new Graphic(pCoordinate, markSymbol, null);
		
		graphicsLayer.addGraphic(graphic);
		mapView.refresh();

		ArrayList<Point> pointList = new ArrayList<Point>();
		
		pointList.add(pCoordinate);
		
		// The helper returns a comma-separated string, read as the scale followed by two centre
		// coordinates. The scale is cut to two decimals with ROUND_DOWN, so 1.237 becomes 1.23.
		String[] info = MapUtil.getScaleAndCenterList(pointList, mapView.getWidth(), mapView.getHeight()).split(",");
		
		BigDecimal bg = new BigDecimal(Double.parseDouble(info[0]));
		
		mapView.getMapController().set_pix_to_mecartor_param(bg.setScale(2,BigDecimal.ROUND_DOWN).doubleValue());
		
		mapView.getMapController().setCenter(new GeoPoint(Double.parseDouble(info[1]), Double.parseDouble(info[2])));
	}

	@Override
	public void onMoveGeometry(int index, int deltaCount) {
		
	}
}
