/*
 * Toggles a layer of video point markers on a MapView from one map button. A click while the list
 * is empty starts a DataThread request on a new thread, and DataHandler passes the reply back. On
 * success the list is replaced and drawPoiMap plots the markers and fits the view to them. A click
 * while the list holds items clears it and removes the markers, so the next click fetches again.
 */
package com.torvaren.fscx.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.traffic.vo.DataVideoInfo;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.geometry.Point;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.symbol.PictureMarkerSymbol;

public class VideoTools implements View.OnClickListener {
	private Context context;
	private View view;
	private MapView mapView;
	private ImageButton videoBtn;
	private FragmentActivity thisActivity;
	private DataHandler handler;
	private List<DataVideoInfo> brandList;
	private GraphicsLayer glayer;
	private boolean displayVideo;
	
	public VideoTools(Context context, View view, MapView mapView,  boolean displayVideo, FragmentActivity thisActivity) {
		this.context = context;
		this.mapView = mapView;
		this.view = view;
		this.displayVideo = displayVideo;
		this.thisActivity = thisActivity;
		init();

	}

	// 界面初始化
	private void init() {

		try {
			brandList = new ArrayList<DataVideoInfo>();

			// 视频btn
			videoBtn = (ImageButton) view.findViewById(R.id.map_video_btn);
			// When false, the button keeps whatever visibility the layout gives it.
			if(displayVideo==true){
				videoBtn.setVisibility(View.VISIBLE);
			}
			videoBtn.setOnClickListener(this);
			
			handler = new DataHandler(new DataHandler.DataHandlerListener() {
				public void dataSuccess(String restr) {
					// Null or empty replies are ignored, and a reply not marked successful leaves
					// the list and the map unchanged.
					if (restr != null && !restr.equals("")) {
						ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
						if (ri.isSuccess()) {
							brandList.clear();
							brandList.addAll(AndroidUtil.transList(ri.getDataList(), DataVideoInfo.class));
							drawPoiMap(brandList);
						}
					}
				}
				public void dataFail(String msg) {
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refreshData(){
		// List size works as the on/off flag: empty means the markers are hidden, so a request
		// with no parameters is sent; otherwise the markers are hidden.
		if(brandList.size()==0){
			Map<String, String> paramMap = new HashMap<String, String>();
			DataThread dataThread = new DataThread(thisActivity, NetworkUtil.getHttpUrl(NetworkUtil.getDataVideoInfoAction) , paramMap, handler);
			Thread thread = new Thread(dataThread);
			thread.start();
		}else{
			brandList.clear();
			if(glayer!=null){		//取消标绘物
				glayer.removeAll(); }
		}
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.map_video_btn) {
			refreshData();
		}
	}

	public void drawPoiMap(List<DataVideoInfo> brandList){
		if(brandList!=null){
			//添加标绘图层 
			if(glayer==null){
				// Created and added to the map once, then reused by later draws.
				glayer = new GraphicsLayer(mapView);
				mapView.addLayer(glayer);
			}
			// 清除以前的标绘物
			glayer.removeAll();
			List<Point> pointList = new ArrayList<Point>();
			for(int i=0; i<brandList.size(); i++){
				DataVideoInfo poi = brandList.get(i);
				Map<String, Object> attrMap = new HashMap<String, Object>();
				// Each marker carries its item and its list index as attributes.
				attrMap.put("poi", poi);
				attrMap.put("idx", i);
				// Values arrive as whole millionths of a degree, so 12345678 becomes 12.345678.
				Point point = new Point((poi.getLat().longValue()) / 1E6, (poi.getLon().longValue() / 1E6));
				pointList.add(point);
				PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(
						context.getResources().getDrawable(R.drawable.icon_mark_pt));
				Graphic graphic = new Graphic(point, markSymbol, attrMap);
				glayer.addGraphic(graphic);
			}
			if(pointList != null){
				// 计算最佳缩放级别
				String[] info = MapUtil.getScaleAndCenterList(pointList, mapView.getWidth(), mapView.getHeight()).split(",");
				BigDecimal bg = new BigDecimal(Double.parseDouble(info[0]));
				mapView.getMapController().set_pix_to_mecartor_param(bg.setScale(2,BigDecimal.ROUND_DOWN).doubleValue());//setScale 控制精度
				mapView.getMapController().setCenter(new GeoPoint(Double.parseDouble(info[1]), Double.parseDouble(info[2])));
			}
			mapView.refresh();
		}
	}
}
