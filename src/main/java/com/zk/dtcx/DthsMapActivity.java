/*
 * Shows a planned metro route on a map. onCreate reads the route's station ids, names, text steps
 * and ordered map points from the launching Intent, and czList splits the points into per-line
 * segments. Once the map reports it has loaded, location clears the shared graphics layer, places
 * start, transfer and end markers and fits the scale and centre to them. addPolyLine then draws
 * each segment as a coloured line on the same layer. The title bar's map button passes the text
 * data on to a detail screen.
 */
package com.zk.dtcx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.MapTools;
import com.torvaren.fscx.component.TitleListener;
import com.torvaren.fscx.dtcx.vo.SubWayLinePoint;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.symbol.PictureMarkerSymbol;
import net.elbedor.symbol.SimpleFillSymbol;
import net.elbedor.symbol.SimpleLineSymbol;

public class DthsMapActivity extends BaseActivity implements
		OnMapViewListener, TitleListener {
	private MapView mapView;
	private GraphicsLayer gLayer;
	private CustomTitleBar titleBar;
	/**
	 * Extra keys shared with the text screen: mapBtnClicked writes the same keys that onCreate
	 * reads, so both screens must agree on them.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	public static final String SID_KEY = "com.torvaren.fscx.cxdt.sid";
	public static final String EID_KEY = "com.torvaren.fscx.cxdt.eid";
	public static final String ENAME_KEY = "com.torvaren.fscx.cxdt.ename";
	public static final String SNAME_KEY = "com.torvaren.fscx.cxdt.sname";
	public static final String T_FLAG = "com.torvaren.fscx.cxdt.tflag";
	private String sid;
	private String eid;
	private String sname;
	private String ename;
	/**
	 * Replaced in onCreate by the T_FLAG extra, so it becomes null if the launching Intent omits
	 * that extra; it is only passed on in mapBtnClicked.
	 */
	private String hsStr = "0";
	private List<String> dtcxList;
	private LinearLayout contentView;
	/**
	 * Ordered route points from the Intent. listSubWays holds the same points split into per-line
	 * segments, with a transfer station at the end of one segment and at the start of the next.
	 */
	private List<SubWayLinePoint> dtcxMapList; 
	private List<List<SubWayLinePoint>> listSubWays;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dtcx_dths_map);
		mapView = (MapView) this.findViewById(R.id.dths_map);
		MapTools util = new MapTools(this, findViewById(R.id.map_id), mapView);
		mapView.setOnMapViewListener(this);

		Intent intent = getIntent();
		sid = (String) intent.getSerializableExtra(SID_KEY);
		eid = (String) intent.getSerializableExtra(EID_KEY);
		hsStr = (String) intent.getSerializableExtra(T_FLAG);
		dtcxList = (List<String>) intent.getSerializableExtra(SER_KEY);
		sname = (String) intent.getSerializableExtra(SNAME_KEY);
		ename = (String) intent.getSerializableExtra(ENAME_KEY);
		
		// The map points travel under their own key, which mapBtnClicked does not forward. czList
		// runs here so the segments are ready before onMapLoadFinish uses them.
		dtcxMapList = (List<SubWayLinePoint>) intent.getSerializableExtra("com.torvaren.fscx.cxdt.map");
		listSubWays = czList(dtcxMapList);
		titleBar = (CustomTitleBar)findViewById(R.id.xlzd_map_show_title);
		titleBar.setOnListener(this);
		titleBar.setTitleName(sname + "-" + ename);
		titleBar.setMapBtnName("详细");
	}
	
	// Splits the route points into segments; a repeated station name marks a transfer
	public List<List<SubWayLinePoint>> czList(List<SubWayLinePoint> lineList) {
		List<List<SubWayLinePoint>> listPoints = new ArrayList<List<SubWayLinePoint>>(); 
		List<SubWayLinePoint> lineList0 = new ArrayList<SubWayLinePoint>();
		// An empty name means no point has been seen yet, and the first point sets it. Example
		// with names A,B,B,C,D: the second B closes [A,B] and starts [B], and the last point D
		// closes [B,C,D], giving [[A,B],[B,C,D]].
		String stationName = "";
		for(int i=0; i<lineList.size();i++) {
			SubWayLinePoint point = lineList.get(i);
			if(stationName.length()==0) {
				stationName = point.getStationName();
				lineList0.add(point);
			} else if(stationName.equals(point.getStationName())) {
				listPoints.add(lineList0);
				lineList0 = new ArrayList<SubWayLinePoint>();
				lineList0.add(point);
			} else if(i==lineList.size()-1) {
				lineList0.add(point);
				listPoints.add(lineList0);
			} else {
				// A null name keeps the previous name, so unnamed points between stations do not
				// break the repeat check.
				if(point.getStationName()!=null) {
					stationName = point.getStationName();
				}
				lineList0.add(point);
			}
		}
		return listPoints;
	}
	
	/**
	 * Draws each segment as a line through its non-null coordinates, coloured by the numeric id of
	 * the segment's first point. It adds no markers and must run after location, whose removeAll
	 * would otherwise erase these lines.
	 */
	public void addPolyLine() {
		if (gLayer != null) {
			mapView.addLayer(gLayer);
		} else {
			gLayer = new GraphicsLayer(mapView);
			mapView.addLayer(gLayer);
		}
        
        if(listSubWays!=null&&listSubWays.size()>0) {
        	for(int i=0; i<listSubWays.size(); i++) {
        		List<SubWayLinePoint> segmentList = listSubWays.get(i);
        		int lineNum = 0;
        		Polygon polygon = new Polygon();
        		for(int j=0; j<segmentList.size(); j++) {
        			SubWayLinePoint point = segmentList.get(j);
        			if(j==0) {
        				new GeoPoint(point.getX(), point.getY());
        				// Integer.parseInt throws NumberFormatException for a non-numeric id,
        				// which ends the drawing loop.
        				lineNum = Integer.parseInt(point.getId());
        			}
            		// Points missing either coordinate are skipped rather than drawn at a default
            		// position.
            		if(point.getX()!=null && point.getY()!=null) {
            			polygon.addPoint(new Point(point.getX(), point.getY()));
            		}
            	}
        		// Line colour is chosen by the line number range
        		SimpleLineSymbol spointSymbol = null;
        			// Ranges are checked upward in steps of 100. For example, id 215 fails
        			// lineNum<200 and matches lineNum<300, giving the blue (34, 82, 221). Ids of
        			// 1000 and above all share the last colour, and the ranges below 400 and below
        			// 700 use the same orange.
        			if(lineNum<200) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 255, 220, 1),
        	        			10, 0, 16);
        			} else if(lineNum<300) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 34, 82, 221),
        	        			10, 0, 16);
        			} else if(lineNum<400) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 255, 96, 0),
        	        			10, 0, 16);
        			} else if(lineNum<500) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 56, 181, 73),
        	        			10, 0, 16);
        			} else if(lineNum<600) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 216, 1, 92),
        	        			10, 0, 16);
        			} else if(lineNum<700) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 255, 96, 0),
        	        			10, 0, 16);
        			} else if(lineNum<800) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 0, 228, 255),
        	        			10, 0, 16);
        			} else if(lineNum<900) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 1, 177, 159),
        	        			10, 0, 16);
        			} else if(lineNum<1000) {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 181, 240, 0),
        	        			10, 0, 16);
        			} else {
        				spointSymbol = new SimpleLineSymbol(Color.argb(255, 173, 79, 132),
        	        			10, 0, 16);
        			}
                // The polygon is paired with a line symbol, so its points are drawn as a stroked
                // path in the segment's colour.
                Graphic graphic = new Graphic(polygon, spointSymbol);
                gLayer.addGraphic(graphic);
        	}
        }
        mapView.refresh();
    }
	
	/**
	 * Adds a fixed five-vertex polygon, filled red at alpha 100 of 255, to the graphics layer;
	 * unlike the other drawing methods, it does not call mapView.refresh.
	 */
	public void addPolygon() {
		if (gLayer != null) {
			mapView.addLayer(gLayer);
		} else {
			gLayer = new GraphicsLayer(mapView);
			mapView.addLayer(gLayer);
		}
		SimpleFillSymbol fillSymbol = new SimpleFillSymbol(Color.argb(
				100, 255, 0, 0));

		Polygon polygon = new Polygon();
		Point point = new Point(113.14, 23.08);
		polygon.addPoint(point);
		polygon.addPoint(new Point(113.45, 23.02));
		polygon.addPoint(new Point(114.07, 22.33));
		polygon.addPoint(new Point(113.22, 22.31));
		polygon.addPoint(new Point(112.27, 23.03));
		Graphic graphic = new Graphic(polygon, fillSymbol);
		gLayer.addGraphic(graphic);
	}
	
	// Marks start, transfer and end stations, then fits the map to them
	protected void location(List<List<SubWayLinePoint>> listSubWays) {
		// Creates and attaches the layer only once, and addPolyLine later draws into the same
		// instance.
		if (gLayer == null) {
			gLayer = new GraphicsLayer(mapView);
			mapView.addLayer(gLayer);
		}
		// Clears earlier markers and lines so that repeated map loads do not stack graphics.
		gLayer.removeAll();
		
		if(listSubWays!=null&&listSubWays.size()>0) {
			List<Point> pointList = new ArrayList<Point>();
			for(int i=0; i<listSubWays.size(); i++) {
				List<SubWayLinePoint> segmentList = listSubWays.get(i);
				for(int j=0; j<segmentList.size(); j++) {
					SubWayLinePoint point = segmentList.get(j);
					// Only the first point of the first segment gets the start icon. Because this
					// branch is tested first, a first segment holding a single point gets no
					// transfer marker.
					if(i==0&&j==0) {
						Point pCoordinate = new Point(point.getX().doubleValue(), point.getY().doubleValue());
						pointList.add(pCoordinate);
						PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.drawable.qidian));
						Map attributes = new HashMap();
                        // Each marker carries the station name and its coordinates as attributes,
                        // with address and distance left empty.
                        attributes.put("PoiName", point.getStationName());
                        attributes.put("PoiAddress", "");
                        attributes.put("PoiDistance", "");
                        attributes.put("pCoordiates", new Point(point.getX().doubleValue(), point.getY().doubleValue()));
						Graphic graphic = new Graphic(pCoordinate, markSymbol,
                                attributes);
                        gLayer.addGraphic(graphic);
					} else if(i!=listSubWays.size()-1 && j==segmentList.size()-1) {
						Point pCoordinate = new Point(point.getX().doubleValue(), point.getY().doubleValue());
						pointList.add(pCoordinate);
						PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.drawable.zhongzhuan));
						Map attributes = new HashMap();
                        attributes.put("PoiName", point.getStationName());
                        attributes.put("PoiAddress", "");
                        attributes.put("PoiDistance", "");
                        attributes.put("pCoordiates", new Point(point.getX().doubleValue(), point.getY().doubleValue()));
						Graphic graphic = new Graphic(pCoordinate, markSymbol,
                                attributes);
                        gLayer.addGraphic(graphic);
					} else if (i==listSubWays.size()-1 && j==segmentList.size()-1) {
						Point pCoordinate = new Point(point.getX().doubleValue(), point.getY().doubleValue());
						pointList.add(pCoordinate);
						PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.drawable.zhongdian));
						Map attributes = new HashMap();
                        attributes.put("PoiName", point.getStationName());
                        attributes.put("PoiAddress", "");
                        attributes.put("PoiDistance", "");
                        attributes.put("pCoordiates", new Point(point.getX().doubleValue(), point.getY().doubleValue()));
						Graphic graphic = new Graphic(pCoordinate, markSymbol,
                                attributes);
                        gLayer.addGraphic(graphic);
					} 
				}
			}
			if (pointList != null) {
				// MapUtil returns a comma-separated string fitted to the view's pixel size. Field
				// 0 is the scale parameter and fields 1 and 2 are the centre coordinates, which
				// the next two calls apply.
				String[] infos = MapUtil.getScaleAndCenterList(
	                    pointList, mapView.getWidth(), mapView.getHeight())
	                    .split(",");
				mapView.getMapController()
	                    .set_pix_to_mecartor_param(
	                            java.lang.Double.parseDouble(infos[0]));
				mapView.getMapController().setCenter(
	                    new GeoPoint(java.lang.Double.parseDouble(infos[1]),
	                            java.lang.Double.parseDouble(infos[2])));
			}
		}	
		mapView.refresh();
	}

	@Override
	public void onMoveGeometry(int paramInt1, int paramInt2) {

	}

	@Override
	public void onGetDrawingMapCache(Bitmap paramBitmap) {

	}

	@Override
	public void onGetExtent(Polygon paramPolygon) {
	}

	@Override
	public void onMapLoadFinish() {
		// This runs once the map has loaded, so the view has a size for fitting. location clears
		// the layer before addPolyLine draws, so this order matters.
		location(listSubWays);
		addPolyLine();
	}

	@Override
	public void lookList() {

	}

	@Override
	public void lookMap() {

	}

	@Override
	public void mapBtnClicked(Button mapBtn) {
		// Sends the text steps, names, ids and flag to the text screen under the same keys. With
		// FLAG_ACTIVITY_CLEAR_TOP, if that screen is already in the task, the activities above it,
		// this one included, are closed.
		Intent in = new Intent(this, DtshXzTextShowActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, (Serializable) dtcxList);
		mBundle.putSerializable(SNAME_KEY, sname);
		mBundle.putSerializable(ENAME_KEY, ename);
		mBundle.putSerializable(SID_KEY, sid);
		mBundle.putSerializable(EID_KEY, eid);
		mBundle.putSerializable(T_FLAG, hsStr);
		in.putExtras(mBundle);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
}
