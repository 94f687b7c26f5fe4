/*
 * Builds a configurable title bar by inflating a shared layout into this RelativeLayout and
 * showing or hiding each button according to boolean XML attributes read in the constructor. The
 * constructor must finish reading those attributes before initLayout runs, because initLayout uses
 * the resulting flags to set visibility and attach click handlers. A click either acts directly
 * (sends the system back key, returns to MainActivity, or runs a login check that opens an
 * activity) or is forwarded to whichever TitleListener, RefreshListener, PingJiaListener or
 * RouteListener the host registered. When the weather flag is set, a background DataThread fetches
 * weather data, and the DataHandlerListener callbacks fill in the temperature text and icon.
 */
package com.torvaren.fscx.component;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.MainActivity;
import com.torvaren.fscx.epairEnterpriseManagement.EnterpriseLoginValid;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseLoginActivity;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseRegisterActivity;
import com.torvaren.fscx.login.LoginValid;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.RegisterActivity;
import com.torvaren.fscx.login.TUser;
import com.torvaren.fscx.login.UserLoginActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.WeatherImg;
import com.solvano.travel.R;
import com.zk.weather.TWeatherVO2Android;

import java.util.List;

/**
 * Serves as its own DataHandler listener, so the weather fetch started in initLayout reports back
 * through dataSuccess or dataFail.
 */
public class CustomTitleBar extends RelativeLayout implements
        DataHandler.DataHandlerListener {

    // 定义当前所属上下文
    private Context mContext;
    // 定义主布局
    private View titleLayout;
    private LayoutInflater mInflater;
    /**
     * These initial values are placeholders; the constructor overwrites every flag from the XML
     * attributes before initLayout reads them.
     */
    private Boolean toHome = true;
    private Boolean toBack = true;
    private Boolean toAppName = true;
    private Boolean toPingJia = false;
    private Boolean toRefresh = true;
    private Boolean toLogin = true;
    private Boolean enterpriseToLogin = true;
    private Boolean toMap = false;
    /**
     * Control the map and list text buttons, whose clicks are forwarded to titleListener.lookMap
     * and lookList on the calling thread.
     */
    private boolean lookMap = false;
    private boolean lookList = false;
    /**
     * Besides visibility, this flag decides whether the weather views are looked up and the fetch
     * is started, so weatherReportTv, tmpTv and imageView stay null when it is false.
     */
    private boolean isWeatherReport = false;
    private boolean isRoute = false;
    private LinearLayout weatherReportTv;
    private TextView tmpTv;
    private ImageView imageView;
    private TextView routeLineBtn;
    /**
     * Shown in the AppName view when toAppName is set; it becomes null if the XML leaves the
     * attribute out, because TypedArray.getString returns null for a missing attribute.
     */
    private String appNameStr = "";

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each value is read by its position in the CustomTitleBar styleable, and the second
        // argument is the default used when the XML omits the attribute. enterpriseToLogin
        // therefore defaults to false here even though its field initializer is true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomTitleBar);
        toHome = typedArray.getBoolean(0, true);
        toBack = typedArray.getBoolean(1, true);
        toPingJia = typedArray.getBoolean(9,
                false);
        toAppName = typedArray.getBoolean(2,
                true);
        appNameStr = typedArray
                .getString(10);
        toRefresh = typedArray.getBoolean(3,
                true);
        toLogin = typedArray.getBoolean(4,
                true);
        enterpriseToLogin = typedArray.getBoolean(
                5, false);
        toMap = typedArray.getBoolean(6, false);
        lookMap = typedArray.getBoolean(7,
                false);
        lookList = typedArray.getBoolean(8,
                false);
        isWeatherReport = typedArray.getBoolean(
                11, false);
        isRoute = typedArray.getBoolean(12,
                false);
        // Recycling is safe at this point because every value has already been copied into a
        // field.
        typedArray.recycle();
        // Must come after the attribute reads, because every visibility decision in initLayout
        // depends on those fields.
        initLayout();
    }

    /**
     * Click handlers read the listener fields at click time, so a listener registered after
     * construction still takes effect, and passing null turns the forwarding off.
     */
    public void setOnListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setOnRefreshListener(RefreshListener rlistener) {
        this.rListener = rlistener;
    }

    public void setOnPingjiaListener(PingJiaListener plistener) {
        this.pingjiaListener = plistener;
    }

    private TitleListener titleListener;
    private RefreshListener rListener;
    private PingJiaListener pingjiaListener;
    /**
     * These views belong to this bar, so the setters below act on this bar's own views.
     */
    private TextView toAppNameBtn;
    private Button toAppMapBtn;
    private Button pingJiaBtn;
    private Button toLoginBtn;
    private Button enterpriseToLoginBtn;

    /**
     * titleName must not be null, because length() is called on it.
     */
    public void setTitleName(String titleName) {
        toAppNameBtn.setText(titleName);
        // A name longer than ten characters, for example one with eleven, switches the text to
        // size 18; a shorter name keeps its current size, including any size set earlier.
        if (titleName.length() > 10) {
            toAppNameBtn.setTextSize(18);
        }
    }

    public void setTitleSize(int size) {
        toAppNameBtn.setTextSize(size);
    }

    public void setMapBtnName(String titleName) {
        toAppMapBtn.setText(titleName);
    }

    public void setPingjiaBtnName(String pingjiaStr) {
        pingJiaBtn.setText(pingjiaStr);
    }

    /**
     * Replaces the personal login button with the enterprise one regardless of the XML flags.
     */
    public void setToLogin() {
        toLoginBtn.setVisibility(View.GONE);
        enterpriseToLoginBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化布局文件
     */
    private void initLayout() {
        // Passing this bar as the parent lets the layout's root parameters be resolved for a
        // RelativeLayout, while attachToRoot false makes addView the single point of attachment;
        // after that, findViewById finds the inflated children.
        titleLayout = mInflater.inflate(R.layout.custom_title_bar, this, false);
        addView(titleLayout);

        Button backBtn = (Button) findViewById(R.id.toBack);
        ImageView top_line = (ImageView) findViewById(R.id.top_line);
        if (toBack) {
            backBtn.setVisibility(View.VISIBLE);
            top_line.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
            top_line.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Instrumentation.sendKeyDownUpSync cannot run on the main thread, so the back key
                // is injected from a new thread; any exception is swallowed, so a failed injection
                // does nothing.
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
        });
        // Darkens the back button's background while pressed and removes the effect on release or
        // cancel.
        backBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Button btn = (Button) v;
                Drawable drawable = btn.getBackground();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int brightness = -50; // 调节亮度的值
                    ColorMatrix cMatrix = new ColorMatrix();
                    // The matrix leaves the colour scale unchanged and subtracts 50 from red,
                    // green and blue, so a channel value of 200 becomes 150 while alpha stays the
                    // same.
                    cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0,
                            0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
                    drawable.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    break;
                case MotionEvent.ACTION_UP:
                    drawable.clearColorFilter();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    drawable.clearColorFilter();
                    break;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // receives the tap.
                return false;
            }
        });
        Button toHomeBtn = (Button) findViewById(R.id.toHome);
        if (toHome)
            toHomeBtn.setVisibility(View.VISIBLE);
        else
            toHomeBtn.setVisibility(View.GONE);

        toHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP removes the activities above
                // it instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        toAppNameBtn = (TextView) findViewById(R.id.AppName);
        if (toAppName) {
            toAppNameBtn.setVisibility(View.VISIBLE);
            toAppNameBtn.setText(appNameStr);
        } else {
            toAppNameBtn.setVisibility(View.GONE);
        }

        // Declared final so the anonymous click handler can pass this button to the refresh
        // listener.
        final Button toRefreshBtn = (Button) findViewById(R.id.toRefresh);
        if (toRefresh)
            toRefreshBtn.setVisibility(View.VISIBLE);
        else
            toRefreshBtn.setVisibility(View.GONE);

        toRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh callback runs on a new worker thread rather than the UI thread;
                // exceptions are caught and printed so a failing listener does not end the process
                // through an uncaught exception.
                new Thread() {
                    public void run() {
                        try {
                            if (rListener != null) {
                                Log.i("onClick-toRefreshBtn-1", "1");
                                rListener.refreshClicked(toRefreshBtn);
                                Log.i("onClick-toRefreshBtn-2", "2");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                }.start();
            }
        });

        toAppMapBtn = (Button) findViewById(R.id.toMapButton);
        if (toMap)
            toAppMapBtn.setVisibility(View.VISIBLE);
        else
            toAppMapBtn.setVisibility(View.GONE);

        // Same pattern as refresh: mapBtnClicked is called on a new thread, and exceptions are
        // caught there.
        toAppMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        try {
                            if (titleListener != null) {
                                titleListener.mapBtnClicked(toAppMapBtn);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                }.start();
            }
        });

        pingJiaBtn = (Button) findViewById(R.id.toPingJia);
        if (toPingJia)
            pingJiaBtn.setVisibility(View.VISIBLE);
        else
            pingJiaBtn.setVisibility(View.GONE);

        pingJiaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation callback also runs on its own worker thread, and its exceptions
                // are printed rather than thrown.
                new Thread() {
                    public void run() {
                        try {
                            if (pingjiaListener != null) {
                                pingjiaListener.pingjiaClicked(pingJiaBtn);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                }.start();
            }
        });

        toLoginBtn = (Button) findViewById(R.id.toLogin);
        if (toLogin)
            toLoginBtn.setVisibility(View.VISIBLE);
        else
            toLoginBtn.setVisibility(View.GONE);

        toLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the login check and chooses a screen from its result: failure opens
                // UserLoginActivity, while success opens RegisterActivity with the user passed as
                // the "tuser" extra.
                LoginValid lv = new LoginValid(mContext);
                lv.setLoginValidLister(new LoginValidLister() {

                    @Override
                    public void loginValidFailure() {
                        Intent intent = new Intent(mContext,
                                UserLoginActivity.class);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void loginValidSuccess(TUser user) {
                        Intent intent = new Intent(mContext,
                                RegisterActivity.class);
                        intent.putExtra("tuser", user);
                        mContext.startActivity(intent);
                    }

                });
                lv.execute();
            }
        });

        enterpriseToLoginBtn = (Button) findViewById(R.id.enterpriseToLogin);
        if (enterpriseToLogin)
            enterpriseToLoginBtn.setVisibility(View.VISIBLE);
        else
            enterpriseToLoginBtn.setVisibility(View.GONE);

        enterpriseToLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the personal login flow with the enterprise check and screens, using the
                // same "tuser" extra key on success.
                EnterpriseLoginValid lv = new EnterpriseLoginValid(mContext);
                lv.setLoginValidLister(new LoginValidLister() {

                    @Override
                    public void loginValidFailure() {
                        Intent intent = new Intent(mContext,
                                EnterpriseLoginActivity.class);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void loginValidSuccess(TUser user) {
                        Intent intent = new Intent(mContext,
                                EnterpriseRegisterActivity.class);
                        intent.putExtra("tuser", user);
                        mContext.startActivity(intent);
                    }

                });
                lv.execute();
            }
        });

        TextView mapBtn = (TextView) findViewById(R.id.map_btn_tools);
        if (lookMap)
            mapBtn.setVisibility(View.VISIBLE);
        else
            mapBtn.setVisibility(View.GONE);

        // Unlike the map and refresh buttons, this handler calls the listener directly on the UI
        // thread.
        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.lookMap();
                }
            }
        });
        TextView listBtn = (TextView) findViewById(R.id.list_btn_tools);
        if (lookList)
            listBtn.setVisibility(View.VISIBLE);
        else
            listBtn.setVisibility(View.GONE);

        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.lookList();
                }
            }
        });

        // The weather views are looked up only in this branch, which keeps dataSuccess from
        // running against null views, since the only DataHandler given to the fetch is created
        // here.
        if (isWeatherReport) {
            weatherReportTv = (LinearLayout) findViewById(R.id.weather_report);
            tmpTv = (TextView) findViewById(R.id.tmp_tv);
            imageView = (ImageView) findViewById(R.id.weather_img);
            dataHandler = new DataHandler(this);
            DataThread dataThread = new DataThread(mContext,
                    NetworkUtil.getHttpUrl(NetworkUtil.getWeather), null,
                    dataHandler);
            // The request runs on its own thread so that the network call stays off the UI thread
            // during layout setup.
            Thread thread = new Thread(dataThread);
            thread.start();
        }
        routeLineBtn = (TextView) findViewById(R.id.route_line_btn);
        if (isRoute)
            routeLineBtn.setVisibility(View.VISIBLE);
        else
            routeLineBtn.setVisibility(View.GONE);

        // routeListener is read at click time, so the handler works once setRouteListener is
        // called, even after construction.
        routeLineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeListener != null) {
                    routeListener.routePop(v);
                }
            }
        });

    }

    /**
     * Each of these setters looks up its view by id on every call and only changes visibility,
     * leaving the stored flags untouched.
     */
    public void setReturnBtnVisible(boolean flag) {
        Button backBtn = (Button) findViewById(R.id.toBack);
        if (flag)
            backBtn.setVisibility(View.VISIBLE);
        else
            backBtn.setVisibility(View.GONE);
    }

    public void setListBtnVisible(boolean flag) {
        TextView btn = (TextView) findViewById(R.id.list_btn_tools);
        if (flag)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);
    }

    public void setMapBtnVisible(boolean flag) {
        TextView btn = (TextView) findViewById(R.id.map_btn_tools);
        if (flag)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);
    }

    private DataHandler dataHandler;

    @Override
    public void dataFail(String msg) {
        // Shows the failure message from the weather fetch in a long toast and leaves the weather
        // area hidden.
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void dataSuccess(String reStr) {
        // An empty or null response is ignored, and only the first element of the parsed array is
        // used.
        if (reStr != null && !reStr.equals("")) {

            List<TWeatherVO2Android> weatherList = JSON
                    .parseArray(reStr, TWeatherVO2Android.class);
            if (weatherList != null && weatherList.size() > 0) {
                TWeatherVO2Android weather = weatherList.get(0);
                // The weather area is made visible only after a non-empty list arrives.
                weatherReportTv.setVisibility(View.VISIBLE);
                // The minimum drops its degree sign and the maximum keeps it, so "12℃" and "20℃"
                // produce "12/20℃".
                tmpTv.setText(weather.getMinTem().replace("℃", "") + "/"
                        + weather.getMaxTem());
                String imagePath = weather.getImagePath();
                if (imagePath != null) {
                    // The icon index is the text between the last "a" and the last "." of the
                    // path; for example, "img/a3.png" yields 3 and shows weatherMainImgs[3]. That
                    // text must be a decimal number within the array's bounds, otherwise parseInt
                    // or the array access throws.
                    int aIndex = imagePath.lastIndexOf("a");
                    int pointIndex = imagePath.lastIndexOf(".");
                    int imgIndex = Integer.parseInt(imagePath.substring(
                            aIndex + 1, pointIndex));
                    imageView.setImageResource(WeatherImg.weatherMainImgs[imgIndex]);
                }

            }
        }

    }

    /**
     * Registered separately through setRouteListener, not through setOnListener, and used only by
     * the route button.
     */
    private RouteListener routeListener;

    public interface RouteListener {
        public void routePop(View view);
    }

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

}
