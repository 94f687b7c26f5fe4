/*
 * Adds on-screen controls to a Baidu MapView: zoom in and out, a traffic-layer toggle, recentring
 * on one fixed coordinate, and a popup that switches between the normal and satellite map types.
 * The constructor prepares the map first with initMap, then binds the layout's buttons to this
 * object's single onClick dispatcher. The layer popup is built on the first tap of its button and
 * reused afterwards. popIsShow, the dismiss listener and the button's icon together track whether
 * the popup is open.
 */
package com.torvaren.fscx.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;

/**
 * 类功能：百度地图功能类。
 * 该类完成百度地图：地图定位、缩放、图层切换、路况信息。
 */
public class BaiduMapTools implements OnClickListener{

	/**
	 * context supplies the inflater and the screen metrics. view is the hosting layout: the
	 * buttons are looked up in it, and its screen position places the popup.
	 */
	private Context context;
	private MapView mapView;
	private View view;
	//图层切换窗口是否显示
	private boolean popIsShow = false;	
	//图层切换窗口宽度
	private int popWidth = 0;	
	//图层切换窗口高度偏移量
	private int popWinoffsetHeight=130;
	//图层切换按钮
	private ImageButton layerChangeBtn;
	//路况切换按钮
	private ImageButton roadConditionBtn;
	//地图定位按钮
	private ImageButton locationBtn;
	//全景按钮
	private ImageButton panoramaBtn;
	//放大按钮
	private ImageButton zoomInBtn;
	//缩小按钮
	private ImageButton zoomOutBtn;
	//图层切换窗口
	private PopupWindow layerWindow; 
	//2D/3D图层切换选择框
	private RadioGroup layerSelector;
	
	/**
	 * 
	 * @param context 活动上下文
	 * @param view 当前工具类所在界面的视图
	 * @param mapView 需要操作的地图视图
	 */
	public BaiduMapTools(Context context,View view, MapView mapView) {
		// The fields must be set before initMap and init run, because both read mapView and view.
		// As a result the map is already recentred once before any button is tapped.
		this.context = context;
		this.mapView = mapView;
		this.view = view;
		initMap(); //地图初始化
		init(); //组件绑定及功能初始化
	}
	
	/**
	 * 地图初始化。初始化地图的一些属性。
	 */
	private void initMap(){
		// Normal is the starting map type; the layer popup's fallback branch returns to it as
		// well.
		BaiduMap baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//禁用地图的俯视手势
		baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		//去掉百度地图上的默认缩放控件
		for (int i=0;i<mapView.getChildCount();i++) {
			View child = mapView.getChildAt(i);
			if(child instanceof ZoomControls){
				child.setVisibility(View.GONE);
				break;
			}
		}
		mapLocation();
	}
	
	/**
	 * 完成按钮的初始化。绑定界面按钮，设置按钮点击的监听事件。
	 */
	private void init(){
        // findViewById returns null when an id is absent from view, and the setOnClickListener
        // call that follows would then throw, so the hosting layout must contain all five ids.
        layerChangeBtn = (ImageButton) view.findViewById(R.id.map_layer_change_btn);
        layerChangeBtn.setOnClickListener(this);
        roadConditionBtn = (ImageButton) view.findViewById(R.id.map_road_condition_btn);
        roadConditionBtn.setOnClickListener(this);
    	locationBtn = (ImageButton) view.findViewById(R.id.map_location_btn);
        locationBtn.setOnClickListener(this);
    	zoomInBtn = (ImageButton) view.findViewById(R.id.zoom_in);
        zoomInBtn.setOnClickListener(this);
    	zoomOutBtn = (ImageButton) view.findViewById(R.id.zoom_out);
        zoomOutBtn.setOnClickListener(this);
	}
	
    @Override
    public void onClick(View v){
		// One listener serves every bound button and dispatches on the view id; ids not listed
		// fall through and are ignored.
		switch(v.getId()){
			case R.id.zoom_in:
				mapZoomIn();
        		break;
			case R.id.zoom_out:
				mapZoomOut();
        		break;
        	case R.id.map_layer_change_btn:
        		layerChange();
        		break;
        	case R.id.map_road_condition_btn:
        		trafficOpenOrClose();
        		break;
        	case R.id.map_location_btn:
        		mapLocation();
        		break;
		}
	}
	
    /**
     * 地图放大。
     */
    private void mapZoomIn(){
    	BaiduMap baiduMap = mapView.getMap();
    	MapStatusUpdate ms = MapStatusUpdateFactory.zoomIn();
		baiduMap.setMapStatus(ms);
    }
    
    /**
     * 地图缩小。
     */
    private void mapZoomOut(){
    	BaiduMap baiduMap = mapView.getMap();
    	MapStatusUpdate ms = MapStatusUpdateFactory.zoomOut();
		baiduMap.setMapStatus(ms);
    }
    
    /**
     * 实时路况可视化显示功能，切换百度提供的路况显示状态。
     */
    private void trafficOpenOrClose(){
		// Reads the current traffic flag and writes its opposite, so successive taps alternate
		// between on and off.
		BaiduMap baiduMap = mapView.getMap();
    	boolean isOpen = baiduMap.isTrafficEnabled();
		baiduMap.setTrafficEnabled(!isOpen);
    }
    
    /**
     * 地图图层切换功能，目前可实现2D与3D图层的切换。
     */
    private void layerChange() {
		// The popup and its radio listener are built only on the first tap; later taps reuse the
		// same window and the radio group's checked state.
		if(layerWindow == null){
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = mLayoutInflater.inflate(R.layout.map_layer_change, null);
			// Passing 0 for both specs means UNSPECIFIED, so popWidth is the content's natural
			// width. It is measured before the window is shown because the x position needs it.
			contentView.measure(0, 0);
			popWidth = contentView.getMeasuredWidth();
			layerWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layerWindow.setOutsideTouchable(true);
			layerWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			layerWindow.update();
			layerWindow.setTouchable(true);
			// Giving the window a background drawable is what lets outside touches dismiss it on
			// older platform versions.
			layerWindow.setBackgroundDrawable(new BitmapDrawable());
			layerWindow.setOutsideTouchable(true);
			layerWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Any dismissal, whether from an outside touch or from the button, clears the
					// flag and restores the button's normal icon and transparent background.
					popIsShow = false;
					if(!layerWindow.isShowing()){
						layerChangeBtn.setImageResource(R.drawable.map_layer_change_icon);
        	    		layerChangeBtn.setBackgroundResource(android.R.color.transparent);
					}
				}
			});
			layerSelector = (RadioGroup)contentView.findViewById(R.id.layer_selector);
			layerSelector.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// layer_3d selects the satellite type; layer_2d and any other id select the
					// normal type.
					switch(checkedId){
					case R.id.layer_2d:
						mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
						break;
					case R.id.layer_3d:
						mapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
						break;
					default:
						mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
						break;
					}
				}
			});
		}
		// Acts as a toggle. When the popup is shown, the dismiss listener undoes the icon change
		// made in the else branch.
		if(layerWindow!=null){
				// popIsShow is set here and cleared when the popup is dismissed, so it records
				// whether the popup is shown.
				if(popIsShow){
					layerWindow.dismiss();
				}else{
					// 获取视图在屏幕上的位置
					int[] location = new int[2]; 
					view.getLocationOnScreen(location);
					// Gravity.NO_GRAVITY makes x and y absolute screen coordinates. With a 1080 px
					// screen, view at x 0, dip2px(10) returning 30 and popWidth 300, x = 1080 - (0
					// + 30 + 300) = 750. y stacks the view's top, the button height, 10 dp and
					// popWinoffsetHeight.
					layerWindow.showAtLocation(layerChangeBtn, Gravity.NO_GRAVITY,ScreenUtil.getScreenWidth(context)-(location[0]+ScreenUtil.dip2px(context, 10)+popWidth), 
							location[1]+layerChangeBtn.getHeight()+ScreenUtil.dip2px(context, 10)+popWinoffsetHeight);
					layerChangeBtn.setImageResource(R.drawable.main_icon_close);
        			layerChangeBtn.setBackgroundResource(R.drawable.share_loc_bigbubble_bgup);
				}
			// Re-reads the real visibility so that popIsShow matches the window even when show or
			// dismiss had no effect.
			popIsShow = layerWindow.isShowing();
		}
    }
    
    /**
     * 地图定位功能，将地图中心移动到固定坐标。
     */
    private void mapLocation(){
		// LatLng takes latitude first, then longitude; every call centres on this same point.
		LatLng latLng = new LatLng(23.02961, 113.12834);
		MapStatusUpdate ms = MapStatusUpdateFactory.newLatLng(latLng);
		mapView.getMap().setMapStatus(ms);
    };
    
    public int getPopWinoffsetHeight() {
		return popWinoffsetHeight;
	}

	/**
	 * Read only when the popup is shown, so a new value takes effect on the next opening and not
	 * while the popup is open.
	 */
	public void setPopWinoffsetHeight(int popWinoffsetHeight) {
		this.popWinoffsetHeight = popWinoffsetHeight;
	}
}
