/*
 * Wires the on-map control buttons to a MapView: locate, zoom in and out, a road-condition toggle
 * and a popup that switches between 2D and 3D modes. The constructor finds the views, builds the
 * popup, centres the map once and starts map data loading on a background thread. When the map
 * reports that a traffic refresh has started or ended, runnables posted through the shared Handler
 * spin a refresh icon, then show the update time and notify an ItsStartUpdate listener. All
 * controls depend on init succeeding, since its failures are only printed.
 */
package com.torvaren.fscx.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.elbedor.MapView;
import net.elbedor.event.OnMapRefreshITSListener;
import net.elbedor.geometry.Point;
import net.elbedor.util.Log;
import net.elbedor.util.MapDataService;

public class MapTools implements OnClickListener {
    private Context context;
    private View view;
    private ImageButton locationBtn;
    private ImageButton compassBtn;
    private ImageButton layerChangeBtn;
    private ImageButton roadConditionBtn;
    private ImageButton zoomInBtn;
    private ImageButton zoomOutBtn;
    private MapView mapView;
    private RadioGroup layerSelector;
    private PopupWindow layerWindow;
    private int popWidth = 0;
    private int popWinoffsetHeight = 0;
    // 路况显示区域
    private LinearLayout roadStateLayout;
    private TextView roadStateUpdateTimeTv;
    private ItsStartUpdate listener;
    private Animation animation;
    private ImageView roadStateImg;
    // 刷新时间
    private String updateTime;
    /**
     * Built on the constructing thread, so both runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            roadStateImg.clearAnimation();
            // updateTime must be in yyyyMMddHHmm form, and only hour and minute are shown, so a
            // value ending in 0930 displays 09:30; a parse failure is printed and the listener is
            // not called.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
            try {
                roadStateUpdateTimeTv
                        .setText(String
                                .format(context.getResources()
                                                .getString(
                                                        R.string.road_state_update_time),
                                        (sdfTime.format(sdf.parse(updateTime)))));
                if (listener != null)
                    listener.startUpdate(updateTime);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Starts the spinning refresh icon; runnable stops it again.
     */
    Runnable runnableRefulsh = new Runnable() {
        @Override
        public void run() {
            roadStateImg.startAnimation(animation);
        }
    };

    public MapTools(Context context, View view, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.view = view;
        init();
        mapLocation();
        // Map data loading runs on a separate thread and is not awaited, so the constructor
        // returns before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MapDataService.initMapData();
            }
        }).start();

    }

    /**
     * The listener receives the raw update time string after the time has been displayed.
     */
    public void setItsStartUpdateListener(ItsStartUpdate listener) {
        this.listener = listener;
    }

    // 界面初始化
    private void init() {

        // Any failure here is printed, and the fields not yet assigned stay null.
        try {

            roadStateLayout = (LinearLayout) view
                    .findViewById(R.id.road_state_layout);
            roadStateUpdateTimeTv = (TextView) view
                    .findViewById(R.id.road_state_update_time_tv);
            roadStateImg = (ImageView) view
                    .findViewById(R.id.road_state_update_img);
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.progress_style);
            // 生成图层选择区域
            genLayerSelectComponent();
            // 定位btn
            locationBtn = (ImageButton) view.findViewById(R.id.map_location_btn);
            locationBtn.setOnClickListener(this);
            // 指南针btn
            compassBtn = (ImageButton) view.findViewById(R.id.map_compass_btn);
            compassBtn.setOnClickListener(this);
            // 图层切换功能btn
            layerChangeBtn = (ImageButton) view
                    .findViewById(R.id.map_layer_change_btn);
            layerChangeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each click toggles the popup: a showing popup is dismissed, otherwise it is
                    // placed and shown.
                    if (layerWindow != null) {
                        if (layerWindow.isShowing()) {
                            layerWindow.dismiss();
                        } else {
                            // 获取屏幕大小
                            DisplayMetrics dm = ScreenUtil
                                    .getScreenSize((Activity) context);
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            // The x puts the popup's right edge 10 dp plus the view's left offset
                            // in from the screen's right edge: a 1080 px screen, view at x 0, 10
                            // dp as 30 px and popWidth 300 give 1080 - 330 = 750. The y is the
                            // view's top plus the button height, 10 dp and popWinoffsetHeight.
                            layerWindow.showAtLocation(
                                    layerChangeBtn,
                                    Gravity.NO_GRAVITY,
                                    dm.widthPixels
                                            - (location[0]
                                            + ScreenUtil.dip2px(
                                            context, 10) + popWidth),
                                    location[1]
                                            + layerChangeBtn.getHeight()
                                            + ScreenUtil.dip2px(context,
                                            10)
                                            + popWinoffsetHeight
                            );
                            // While the popup is showing, the button shows a close icon; the
                            // dismiss listener restores it.
                            layerChangeBtn
                                    .setImageResource(R.drawable.main_icon_close);

                            layerChangeBtn
                                    .setBackgroundResource(R.drawable.share_loc_bigbubble_bgup);
                        }
                    }

                }
            });
            // 添加路况按钮
            roadConditionBtn = (ImageButton) view
                    .findViewById(R.id.map_road_condition_btn);
            roadConditionBtn.setOnClickListener(this);
            // 放大按钮
            zoomInBtn = (ImageButton) view.findViewById(R.id.zoom_in);
            zoomInBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mapView.getMapController().zoomIn();
                }
            });
            // 缩小按钮
            zoomOutBtn = (ImageButton) view.findViewById(R.id.zoom_out);
            zoomOutBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mapView.getMapController().zoomOut();
                }
            });

            // Both callbacks wait 500 ms before acting; the end callback stores the time first, so
            // the posted runnable reads the new value.
            mapView.setOnMapRefreshITSListener(new OnMapRefreshITSListener() {

                @Override
                public void onRefreshItsStart(String data) {
                    Log.i("tagStart", data);
                    handler.postDelayed(runnableRefulsh, 500);
                }

                @Override
                public void onRefreshITSEnd(String data) {
                    Log.i("tagEnd", data);
                    updateTime = data;
                    handler.postDelayed(runnable, 500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 图层选择
    private void genLayerSelectComponent() {
        View contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.map_layer_change, null);
        // Measured with unspecified specs, so popWidth is known before the first show, when the
        // layer button uses it for placement.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        popWidth = contentView.getMeasuredWidth();
        layerWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layerWindow.setOutsideTouchable(true);
        layerWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        layerWindow.update();
        layerWindow.setTouchable(true); // 这个属性是设置悬浮框是否可触摸，默认是TRUE
        layerWindow.setBackgroundDrawable(new BitmapDrawable());
        layerWindow.setOutsideTouchable(true); // 设置悬浮框外部是否可触摸，必须先设置setBackgroundDrawable才会起作用
        layerWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the default icon and a transparent background once the popup is gone.
                if (!layerWindow.isShowing()) {
                    layerChangeBtn
                            .setImageResource(R.drawable.map_layer_change_icon);

                    layerChangeBtn
                            .setBackgroundResource(android.R.color.transparent);
                }
            }
        });
        layerSelector = (RadioGroup) contentView
                .findViewById(R.id.layer_selector);
        layerSelector.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // 2D mode also turns off rotation gestures and resets rotation to 0, and 3D mode
                // allows rotation but keeps the current angle; any other id is handled as 2D.
                switch (arg1) {
                    case R.id.layer_2d:
                        mapView.getMapController().setMapMode(2);
                        mapView.getMapController()
                                .setRotationGesturesEnabled(false);
                        mapView.getMapController().setRotation(0);
                        break;
                    case R.id.layer_3d:
                        mapView.getMapController().setMapMode(3);
                        mapView.getMapController()
                                .setRotationGesturesEnabled(true);
                        break;
                    default:
                        mapView.getMapController().setMapMode(2);
                        mapView.getMapController()
                                .setRotationGesturesEnabled(false);
                        mapView.getMapController().setRotation(0);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // The road-condition button flips the map's traffic display and shows or hides the
        // update-time area with it, and the location button recentres the map; any other id,
        // including the compass button's, does nothing here.
        if (arg0.getId() == R.id.map_road_condition_btn) {
            if (!mapView.getMapController().get_its_display()) {
                mapView.getMapController().set_its_display(true);
                roadStateLayout.setVisibility(View.VISIBLE);
            } else {
                mapView.getMapController().set_its_display(false);
                roadStateLayout.setVisibility(View.GONE);
            }
        } else if (arg0.getId() == R.id.map_location_btn) {
            mapLocation();
        }
    }

    public int getPopWinoffsetHeight() {
        return popWinoffsetHeight;
    }

    /**
     * Read each time the popup is shown, so a new value takes effect on the next display.
     */
    public void setPopWinoffsetHeight(int popWinoffsetHeight) {
        this.popWinoffsetHeight = popWinoffsetHeight;
    }

    public void mapLocation() {
        ETApplication itsApp = (ETApplication) context
                .getApplicationContext();
        BDLocation bdLoc = itsApp.getLonLat();
        // Zooms to the user's position at scale 17 only when the application's location has a city
        // equal to the fixed name; a null location or city, or any other city, falls back to a
        // fixed point at scale 12.
        if (bdLoc != null && bdLoc.getCity() != null
                && bdLoc.getCity().equals("佛山")) {
            Point point = new Point(bdLoc.getLongitude(), bdLoc.getLatitude());

            mapView.zoomToScale(point, 17);
        } else {
            Point point = new Point(113.12834, 23.02961);

            mapView.zoomToScale(point, 12);
        }
    }

    /**
     * Called when a traffic refresh ends, with the refresh time string as received from the map.
     */
    public interface ItsStartUpdate {
        public void startUpdate(String startTime);
    }

    public void viewRoadState() {
        // Goes through the button's click handler, so it toggles: a second call hides the road
        // state again.
        roadConditionBtn.performClick();
    }
}
