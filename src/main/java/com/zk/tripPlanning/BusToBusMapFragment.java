/*
 * Shows one transit route on a map, with a summary header and a details button that calls the
 * DetailsOnClick listener. onCreateView reads the route and endpoints from the arguments and fills
 * the header. Drawing waits until the map reports onMapLoadFinish, which calls drawBus. drawBus
 * draws the route lines and fits the scale and centre to their points. It then marks the start and
 * end POIs with connecting lines, marks walking nodes and joins adjacent ones. onResume and
 * onPause are forwarded to the map view.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaren.fscx.component.MapTools;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.PlanLine;
import net.elbedor.service.st.PlanNode;
import net.elbedor.service.st.TransitNode;
import net.elbedor.service.st.TransitSearchResult;
import net.elbedor.symbol.PictureMarkerSymbol;
import net.elbedor.symbol.SimpleLineSymbol;

/**
 * 功能：起始、目的地均在公交站时显示的提示地图布局
 */
public class BusToBusMapFragment extends Fragment implements OnMapViewListener {

	private TextView poiTitleTv;
	private TextView poiContentTv;
	private TextView detailsBtnTv;
	/**
	 * Set by the hosting activity; while it is null, the details button does nothing.
	 */
	private DetailsOnClick listener;
	
	private MapView mapView;
	private Context context;
	private TransitSearchResult tsr;
	private PoiRcd startPoi;
	private PoiRcd endPoi;
	/**
	 * Created on the first drawBus call and kept, so a later call adds its graphics to this same
	 * layer.
	 */
	private GraphicsLayer glayer;
	private GraphicsLayer gSelected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.bus_map_fragment, container, false);
		
		// Any setup failure, such as missing arguments, is printed and the partly filled view is
		// still returned.
		try {
			//创建地图
			mapView = (MapView) view.findViewById(R.id.glmap);
			context = getActivity();

			//地图各种功能按钮的布局与响应
			new MapTools(context, view, mapView);

			// Registering here is what makes onMapLoadFinish, and so drawBus, run once the map has
			// loaded.
			mapView.setOnMapViewListener(this);

			//获取线路信息
			Bundle bl = getArguments();
			tsr = (TransitSearchResult)bl.getParcelable("lonlattransitsearch");
			startPoi = (PoiRcd)bl.getSerializable("startPoi");
			endPoi = (PoiRcd)bl.getSerializable("endPoi");
			
			//设置线路信息,换乘线路、公交换乘次数和里程
			poiTitleTv = (TextView)view.findViewById(R.id.poi_title_tv);
			poiContentTv = (TextView)view.findViewById(R.id.poi_content_tv);
			
			List<TransitNode> transList = tsr.getTransitnodes();
			String busTxt = "";
			if (transList != null){
				for (int i = 0; i < transList.size(); i++) {
					if (i>0 && i<transList.size()-1)
					{
						TransitNode tn = transList.get(i);
						if (tn.getType2() == 2)
						{
							if (busTxt.length()>0)
							{
								busTxt += " --> ";
							}
							
							if (tn.getType() == 2)
							{
								busTxt += tn.getContent();
							}
							else
							{
								busTxt += tn.getContent() + "公交";
							}
						}
					}
				}
			}
			
			poiTitleTv.setText(busTxt);
			poiContentTv.setText("换乘 " + tsr.getTransittimes() + "次，共"+ tsr.getDis() + "公里");
			
			//点击显示明细界面
			detailsBtnTv = (TextView)view.findViewById(R.id.details_btn);
			detailsBtnTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
					{
						listener.detailsClick();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}


	//绘制公交路线
	private void drawBus() {
		
		// Without a route nothing is drawn and the map is not refreshed.
		if (tsr != null)
		{
			//在地图上建立注释图层
			if (glayer == null)
			{
				glayer = new GraphicsLayer(mapView);
				mapView.addLayer(glayer);
			}
			
			//绘制多条线段多边形
			if (tsr.getPlanlines() != null)
			{
				List<Point> pointList = new ArrayList<Point>();
				SimpleLineSymbol symbol = new SimpleLineSymbol(Color.argb(255, 73, 129, 162), 8.0F, 0, 16);
				Graphic graphic;
				for (PlanLine line : tsr.getPlanlines())
				{
					Polygon polygon = new Polygon();
					for (PlanNode node : line.getNodes())
					{
						// Node coordinates are divided by 1,000,000; for example, 113264500
						// becomes 113.2645.
						Point point = new Point(node.getX() / 1000000.0, node.getY() / 1000000.0); 
						polygon.addPoint(point);
						
						// pointList gathers the points of every line, so the view is fitted to the
						// whole route, not just the last line.
						pointList.add(point);
					}

					//添加图形到图层
					graphic = new Graphic(polygon, symbol);
					glayer.addGraphic(graphic);
				}
				
				if (pointList != null)
				{
					//设置比例尺和中心点
					String s = MapUtil.getScaleAndCenterList(pointList, mapView.getWidth(), mapView.getHeight());
					String[] tem = s.split(",");        			
					mapView.getMapController().set_pix_to_mecartor_param(Double.parseDouble(tem[0]));
					mapView.getMapController().setCenter(new GeoPoint(Double.parseDouble(tem[1]), Double.parseDouble(tem[2])));
				}
			}
		
			//绘制起终点及步行点
			List<Point> walkList = new ArrayList<Point>();
			List<Integer> seqList = new ArrayList<Integer>();
			if (tsr.getTransitnodes() != null)
			{
				for (int i = 0; i < tsr.getTransitnodes().size(); i++) {
					TransitNode node = tsr.getTransitnodes().get(i);
					
					boolean drawflag = false;
					Point point = new Point(node.getX() / 1000000.0, node.getY() / 1000000.0);
					
					// The start and end icons go on the POIs themselves, and a line joins each POI
					// to the first or last node.
					if (i == 0)
					{
						drawflag = true;
						PictureMarkerSymbol  picSym = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.ic_start));
						Graphic graphic = new Graphic(new Point(startPoi.getPoiCoorX()/1000000.0, startPoi.getPoiCoorY()/1000000.0), picSym);
						glayer.addGraphic(graphic);
						
				        SimpleLineSymbol symbol = new SimpleLineSymbol(Color.argb(255, 138, 190, 90), 8.0F, 0, 16);
						Polygon polygon = new Polygon();
						polygon.addPoint(new Point(startPoi.getPoiCoorX()/1000000.0, startPoi.getPoiCoorY()/1000000.0));
						polygon.addPoint(point);

						Graphic g = new Graphic(polygon, symbol);
						glayer.addGraphic(g);
					}
					else if (i == tsr.getTransitnodes().size()-1)
					{
						drawflag = true;
						PictureMarkerSymbol  picSym = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.ic_end));
						Graphic graphic = new Graphic(new Point(endPoi.getPoiCoorX()/1000000.0, endPoi.getPoiCoorY()/1000000.0), picSym);
						glayer.addGraphic(graphic);

				        SimpleLineSymbol symbol = new SimpleLineSymbol(Color.argb(255, 138, 190, 90), 8.0F, 0, 16);
						Polygon polygon = new Polygon();
						polygon.addPoint(point);
						polygon.addPoint(new Point(endPoi.getPoiCoorX()/1000000.0, endPoi.getPoiCoorY()/1000000.0));

						Graphic g = new Graphic(polygon, symbol);
						glayer.addGraphic(g);						
					}
					else if(node.getType2() == 1)
					{
						drawflag = true;
						walkList.add(point);
						seqList.add(i);
					}
					
					// The first, last and collected inner nodes also each get a marker at the
					// node's own position.
					if (drawflag)
					{
						PictureMarkerSymbol  picSym = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.line_bus));
						Graphic graphic = new Graphic(point, picSym);
						glayer.addGraphic(graphic);
					}
				}
			}

			//绘制相邻步行点间的线段
			for (int i = 1; i < seqList.size(); i++) {
				int seq = seqList.get(i-1);
				
				if (seqList.get(i) - seq == 1)
				{
			        SimpleLineSymbol symbol = new SimpleLineSymbol(Color.argb(100, 125, 0, 0), 2.0F, 0, 16);
					Polygon polygon = new Polygon();
					polygon.addPoint(walkList.get(i-1));
					polygon.addPoint(walkList.get(i));

					Graphic g = new Graphic(polygon, symbol);
					glayer.addGraphic(g);	
				}
			}
			
			//刷新地图
			mapView.refresh();
		}
		
	}
	
	//设置明细按钮监听
	public void setDetailsListener(DetailsOnClick listener)
	{
		this.listener = listener;
	}
	
	//明细按钮响应接口
	public interface DetailsOnClick
	{
		public void detailsClick();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Refreshing after resume redraws the layer graphics already added.
		mapView.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onGetDrawingMapCache(Bitmap arg0) {
		
	}

	@Override
	public void onGetExtent(Polygon arg0) {
		
	}

	@Override
	public void onMapLoadFinish() {
		// This is the only place drawBus runs.
		drawBus();
	}

	@Override
	public void onMoveGeometry(int arg0, int arg1) {

	}

}
