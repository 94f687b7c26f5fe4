/*
 * Shows road-section traffic conditions as a searchable, paged list over a map, and draws a
 * clicked section's shape on that map. onCreateView builds the map through MapTools and wires the
 * search box, panel toggles and list listeners. It also loads saved "sslk" entries from the
 * database into a map that it hands to the adapter. Each query runs in an AsyncTask: refreshData
 * moves the shared startPage/endPage/lastName window, posts the request and parses the reply with
 * readXML, and onPostExecute then replaces or appends infoList and calls onItemChange. A road
 * click fetches its shape with getSecArt and draws it as polygons, zooming to fit.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.MapTools;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.symbol.SimpleLineSymbol;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class JtskTrafficFragment extends Fragment implements AdapterView.OnItemClickListener, MapTools.ItsStartUpdate,
        JtskAdapter.RoadClickListener {
    
    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

    /**
     * Mode that restarts paging at pages 1–2.
     */
    private static final int UP_LOAD_REFRESH = 0;

    /**
     * Mode that moves the page window forward by two pages.
     */
    private static final int DOWN_LOAD_REFRESH = 1;

    private JtskAdapter itemAdapter;

    private CustomListView lv;

    /**
     * First page of the current two-page window sent to the server. refreshData writes it on a
     * background thread, and startPage == 1 decides whether results replace or extend the list.
     */
    private int startPage = 1;

    private int endPage = 1;

    /**
     * Road name sent by the last query. A different name restarts paging; it starts null, so the
     * first non-null name always restarts.
     */
    private String lastName;

    /**
     * Results shown by the adapter; changed only in onPostExecute, on the UI thread.
     */
    private List<ShishiTraffic> infoList;

    private TextView noText;

    /**
     * Created on the first road click that returns a shape, then reused for later clicks.
     */
    private GraphicsLayer glayer;
    
    private MapView mapView;
    
    private TextWatcher tbxSearch_TextChanged;
    
    private Drawable mIconSearchClear;

    private Drawable mIconSearchDefault;

    private TextView mSearchView;

    private ImageView to_sousuo;

    private ImageView imag_view;

    /**
     * Whether the results panel is open; onItemChange decides visibility from it.
     */
    boolean visibility_Flag = false;
    
    /**
     * Set by setUpdateListener and passed to the adapter only in onCreateView, so it must be set
     * before the view is created.
     */
    private JtskAdapter.ToChooseJtskListener visibleListener;

    private Context context;

    private Handler handler;

    /**
     * Version timestamp from startUpdate(String), already reformatted; it stays null until that
     * callback runs and only toSelectDateAndUpdate sends it.
     */
    private String itsver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler();
        Resources res = getResources();
        infoList = new ArrayList<ShishiTraffic>();
        View view = this.getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_jtsk_main, null);
        // Any exception during setup is only printed, and the view is returned with whatever was
        // wired before the failure.
        try {
            // 地图加载
            mapView = (MapView) view.findViewById(R.id.glmap);
            context = getActivity();
            MapTools mapTools = new MapTools(context, view, mapView);
            // Registers this fragment for the MapTools start-update callback, which is
            // startUpdate(String) below.
            mapTools.setItsStartUpdateListener(this);
            mapTools.viewRoadState();

            mIconSearchDefault = res.getDrawable(R.drawable.txt_search_default);
            mIconSearchClear = res.getDrawable(R.drawable.movie_addshortcut_close);

            mSearchView = (EditText) view.findViewById(R.id.txtSearch);
            // Makes the box focusable once it is clicked, so it can take keyboard input.
            mSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                }
            });

            tbxSearch_TextChanged = new TextWatcher() {
                // Tracks which icon is shown, so the drawable is swapped only when the text turns
                // empty or non-empty, not on every keystroke. Starting true means the first
                // non-empty text installs the clear icon.
                private boolean isnull = true;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null) {
                        String key = s.toString();
                        if (key.endsWith("")) {

                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty box shows the search icon; non-empty text shows the clear icon,
                    // whose area txtSearch_OnTouch treats as a clear button.
                    if (TextUtils.isEmpty(s)) {
                        if (!isnull) {
                            mSearchView.setCompoundDrawablesWithIntrinsicBounds(null, null, mIconSearchDefault, null);
                            isnull = true;
                        }
                    } else {
                        if (isnull) {
                            mSearchView.setCompoundDrawablesWithIntrinsicBounds(null, null, mIconSearchClear, null);
                            isnull = false;
                        }
                    }
                }

            };
            mSearchView.setOnTouchListener(txtSearch_OnTouch);
            mSearchView.addTextChangedListener(tbxSearch_TextChanged);

            imag_view = (ImageView) view.findViewById(R.id.cursor);
            to_sousuo = (ImageView) view.findViewById(R.id.to_sousuo);
            to_sousuo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A search always marks the panel as open, so onItemChange shows either the
                    // results or the no-results text.
                    if (!visibility_Flag) {
                        visibility_Flag = true;
                    }
                    toSelectDateAndUpdate();
                }
            });
            lv = (CustomListView) view.findViewById(R.id.ListFm);
            noText = (TextView) view.findViewById(R.id.no_sousuo_text);

            imag_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the panel. Closing hides both views; opening shows the list if there
                    // are results, otherwise the no-results text.
                    if (visibility_Flag) {
                        lv.setVisibility(View.GONE);
                        noText.setVisibility(View.GONE);
                        visibility_Flag = false;
                    } else {
                        if (infoList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            noText.setVisibility(View.GONE);
                        } else {
                            lv.setVisibility(View.GONE);
                            noText.setVisibility(View.VISIBLE);
                        }
                        visibility_Flag = true;
                    }
                }
            });
            // Runs after lv and mSearchView are found, because the listeners it installs use both.
            setListerner();

            // 初始化数据库
            FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
            SQLiteDatabase db = fscxHelper.getWritableDatabase();
            OrderTrafficDAO traffidcDAO = new OrderTrafficDAO();
            // Reads saved entries of order type "sslk"; the database is closed before the map is
            // built from the returned list.
            List<ShishiTraffic> orderList = traffidcDAO.selectDate(db, "sslk", null, null);
            db.close();
            Map<String, ShishiTraffic> orderListMap = new HashMap<String, ShishiTraffic>();
            if (orderList != null && orderList.size() > 0) {
                for (ShishiTraffic info : orderList) {
                    // The key is road id joined to section id; for example road "R1" and section
                    // "S2" give "R1S2". A later entry with the same key replaces an earlier one.
                    orderListMap.put(info.getRoadId() + info.getSecid(), info);
                }
            }
            // 注入adapter 数据
            itemAdapter = new JtskAdapter(getActivity(), infoList, "sslk", orderListMap);
            // Passes visibleListener as it stands now, which is null unless setUpdateListener was
            // called earlier.
            itemAdapter.setToChooseJtskListener(visibleListener);
            itemAdapter.setRoadClickListener(this);
            lv.setAdapter(itemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Must run on the UI thread. With the panel open it shows the list or the no-results text
     * depending on infoList size; with it closed it hides both. It then refreshes the adapter.
     */
    public void onItemChange() {
        if (visibility_Flag) {
            if (infoList.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                noText.setVisibility(View.GONE);
            } else {
                lv.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
            }
        } else {
            lv.setVisibility(View.GONE);
            noText.setVisibility(View.GONE);
        }
        itemAdapter.notifyDataSetChanged();

    }

    Runnable updateUi = new Runnable() {
        @Override
        public void run() {
            onItemChange();
        }

    };

    /**
     * Always restarts at pages 1–2, and is the only query that sends itsver.
     */
    public void toSelectDateAndUpdate() {
        new AsyncTask<Void, Void, List<ShishiTraffic>>() {
            private boolean firstPage;

            @Override
            protected List<ShishiTraffic> doInBackground(Void... arg0) {
                List<ShishiTraffic> mData = null;
                try {
                    // The typed text is sent as it is.
                    mData = refreshData(UP_LOAD_REFRESH, "GetITSByRoad", itsver, null, mSearchView.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Read right after refreshData, on the same thread, because refreshData is what
                // changes startPage; onPostExecute uses only this captured flag.
                firstPage = startPage == 1;
                return mData;
            }

            @Override
            protected void onPostExecute(List<ShishiTraffic> mData) {
                // firstPage is true after a fresh query, so the results replace the list. On later
                // pages they are appended.
                if (firstPage) {
                    infoList.clear();
                }
                if (mData != null && mData.size() > 0) {
                    infoList.addAll(mData);
                }
                onItemChange();
                // Ends the list's refresh state whether or not any data arrived.
                lv.onRefreshComplete();
                super.onPostExecute(mData);
            }
        }.execute();

    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Returns parsed sections, or null when there is no response, the result code check fails, the
     * result body is missing, or any exception is thrown. Exceptions inside are caught and
     * printed, not rethrown.
     */
    private List<ShishiTraffic> refreshData(int up_down_load, String action, String itsver, String itstype, String rname) throws ClientProtocolException, IOException,
            JSONException {
        List<ShishiTraffic> mData = null;
        try {
            Map<String, String> paramMap = new HashMap<String, String>();

            // Worked window: an up-load gives 1–2; down-loads after it give 3–4, then 5–6.
            if (up_down_load == UP_LOAD_REFRESH) {
                startPage = 1;
                endPage = startPage + 1;
            } else {
                startPage = startPage + 2;
                endPage = endPage + 2;
            }
            // When the name differs from the one last sent, this overrides the step above and
            // restarts at pages 1–2.
            if (rname != null && !rname.equals(lastName)) {
                startPage = 1;
                endPage = startPage + 1;
            }
            // Page numbers are sent as decimal strings.
            paramMap.put("startpage", startPage + "");
            paramMap.put("endpage", endPage + "");
            paramMap.put("action", action);
            // itsver and itstype are sent only when non-empty. rname is sent even when it is the
            // empty trimmed text, and that empty string then becomes lastName.
            if (itsver != null && !itsver.equals("")) {
                paramMap.put("itsver", itsver);
            }
            if (itstype != null && !itstype.equals("")) {
                paramMap.put("itstype", itstype);
            }
            if (rname != null) {
                paramMap.put("rname", rname);
                // lastName is updated before the request, so a failed request still counts as the
                // last name sent.
                lastName = rname;
            }
            // getSecArt uses the same endpoint with a different action.
            Map<String, String> ret = NetworkUtil.sendHttpPost(NetworkUtil.getITSByRoad, paramMap);
            if (ret == null) {
                return mData;
            }
            if (ret.get("RESULT_CODE") == "0") {
                String request = ret.get("REQ_RESULT");
                if (request != null) {
                    // readXML also updates the list's page counters.
                    mData = readXML(request, action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mData;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(null, null, position, 0);
    }

    /**
     * The root element, named after action, supplies itsver and total. Each road element sets the
     * name and id used by the sections after it, and each section becomes one ShishiTraffic. The
     * local infoList hides the field, so the shown list is untouched here; on a parse failure the
     * sections read so far are returned, or null if input setup failed.
     */
    public List<ShishiTraffic> readXML(String request, String action) {
        XmlPullParser parser = Xml.newPullParser();
        String total = "";
        List<ShishiTraffic> infoList = null;
        try {
            InputStream is = AndroidUtil.getStringStream(request);
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();

            String roadName = "";
            String roadId = "";
            String itsver = "";

            // 解析xml
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 如果解析到xml文档的开头,则new出一个infoList集合对象
                    case XmlPullParser.START_DOCUMENT:
                        // START_DOCUMENT is the parser's first event, so the list exists before
                        // any section is added.
                        infoList = new ArrayList<ShishiTraffic>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase(action)) {
                            itsver = parser.getAttributeValue(null, "itsver");
                            total = parser.getAttributeValue(null, "total");
                        } else if (name.equalsIgnoreCase("road")) {

                            // These values carry over to every following section until the next
                            // road element; a section before any road gets empty strings.
                            roadName = parser.getAttributeValue(null, "name");
                            roadId = parser.getAttributeValue(null, "id");
                        } else if (name.equalsIgnoreCase("section")) {
                            ShishiTraffic info = new ShishiTraffic();
                            info.setCongestion(parser.getAttributeValue(null, "congestion"));
                            // Every section gets the root's itsver as its date.
                            info.setDate(itsver);
                            info.setEndnodename(parser.getAttributeValue(null, "endnodename"));
                            info.setRoadName(roadName);
                            info.setSecid(parser.getAttributeValue(null, "secid"));
                            info.setSpeed(parser.getAttributeValue(null, "speed"));
                            info.setStartnodename(parser.getAttributeValue(null, "startnodename"));
                            info.setRoadId(roadId);
                            // Matches the order type used for the database query and the adapter.
                            info.setOrderType("sslk");
                            infoList.add(info);
                        }
                        break;
                }
                eventType = parser.next();// 进入下一个元素并触发相应的事件
            }
            // Runs only after a full parse. For example, after one down-load endPage is 4. If
            // total is absent or not numeric, parseInt throws, setPages is skipped and the list is
            // still returned.
            lv.setPage(endPage);
            lv.setPages(Integer.parseInt(total));

        } catch (Exception e) {

        }
        return infoList;
    }

    /**
     * Pull-to-refresh restarts at pages 1–2 without a version, and footer loading fetches the next
     * two pages.
     */
    private void setListerner() {

        lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {

            @Override
            public void onRefresh() {
                new AsyncTask<Void, Void, List<ShishiTraffic>>() {
                    private boolean firstPage;

                    @Override
                    protected List<ShishiTraffic> doInBackground(Void... arg0) {
                        List<ShishiTraffic> mData = null;
                        try {
                            // Unlike toSelectDateAndUpdate, itsver is null here, so no version
                            // parameter is sent.
                            mData = refreshData(UP_LOAD_REFRESH, "GetITSByRoad", null, null, mSearchView.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        firstPage = startPage == 1;
                        return mData;
                    }

                    @Override
                    protected void onPostExecute(List<ShishiTraffic> mData) {
                        if (firstPage) {
                            infoList.clear();
                        }
                        if (mData != null && mData.size() > 0) {
                            infoList.addAll(mData);
                        }
                        onItemChange();
                        lv.onRefreshComplete();
                        super.onPostExecute(mData);
                    }
                }.execute();

            }
        });

        // Inflated once; each footer load adds it and removes it again when that load completes.
        final View footer = View.inflate(context, R.layout.footer, null);

        lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {

            @Override
            public void addFoot() {
                lv.addFooterView(footer);
            }
        });

        lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {

            @Override
            public void onFootLoading() {
                new AsyncTask<Void, Void, List<ShishiTraffic>>() {
                    private boolean firstPage;

                    @Override
                    protected List<ShishiTraffic> doInBackground(Void... arg0) {
                        List<ShishiTraffic> mData = null;
                        try {
                            // If the search text changed since the last query, refreshData
                            // restarts at page 1, so firstPage is true and the list is replaced
                            // instead of extended.
                            mData = refreshData(DOWN_LOAD_REFRESH, "GetITSByRoad", null, null, mSearchView.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        firstPage = startPage == 1;
                        return mData;
                    }

                    @Override
                    protected void onPostExecute(List<ShishiTraffic> mData) {
                        if (firstPage) {
                            infoList.clear();
                        }
                        if (mData != null && mData.size() > 0) {
                            infoList.addAll(mData);
                        }
                        onItemChange();
                        // Ends the footer-loading state and takes the footer off the list.
                        lv.onFootLoadingComplete();
                        lv.removeFooterView(footer);
                        super.onPostExecute(mData);
                    }
                }.execute();

            }
        });

    }

    /**
     * Shared by both startUpdate overloads.
     */
    public void updateListDate() {
        toSelectDateAndUpdate();
    }

    private View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int curX = (int) event.getX();
                    // Acts only on ACTION_UP, when the touch is within 2 * 19 pixels of the right
                    // edge and there is text; for a 400-pixel box, x must exceed 362.
                    if (curX > (v.getWidth() - 2 * 19) && !TextUtils.isEmpty(mSearchView.getText())) {
                        mSearchView.setText("");
                        int cacheInputType = mSearchView.getInputType();
                        // The touch is forwarded while the field has no input type, and the saved
                        // type is restored afterwards; returning true consumes the event.
                        mSearchView.setInputType(InputType.TYPE_NULL);
                        mSearchView.onTouchEvent(event);
                        mSearchView.setInputType(cacheInputType);
                        ret = true;
                    }
                    break;
                default:
                    break;
            }
            return ret;
        }
    };
    @Override
    public void startUpdate(String itsver) {
        // Converts the incoming "yyyyMMddHHmm" value to "yyyy-MM-dd HH:mm:ss". If parsing fails,
        // itsver keeps its previous value and the query still runs.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        try {
            this.itsver = sdf.format(dateFormat.parse(itsver));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        updateListDate();

    }

    /**
     * Updates the adapter's saved-order map with this entry and flag, then runs a fresh query.
     */
    public void startUpdate(ShishiTraffic info, String flag) {
        itemAdapter.setOrderMapDate(info, flag);
        updateListDate();
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause and resume lifecycle to the map view.
        mapView.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    
    /**
     * Takes effect only if called before onCreateView.
     */
    public void setUpdateListener(JtskAdapter.ToChooseJtskListener listener) {
        visibleListener = listener;
    }
    @Override
    public void roadClick(ShishiTraffic mContent) {
        Log.i("SECID", mContent.getSecid());
        // The shape is fetched in the background by section id and drawn on the UI thread.
        new AsyncTask<String, Void, List<List<Point>>>() {

            @Override
            protected List<List<Point>> doInBackground(String... params) {

                return getSecArt(params[0]);
            }

            @Override
            protected void onPostExecute(List<List<Point>> result) {
                super.onPostExecute(result);
                // getSecArt never returns null; an empty result leaves the map unchanged.
                if (result.size() > 0) {
                    if (glayer == null) {
                        glayer = new GraphicsLayer(mapView);
                        mapView.addLayer(glayer);
                    }
                    // Clears earlier shapes so only the clicked section is shown.
                    glayer.removeAll();
                    float wdith = 8.0F;

                    // Semi-transparent line style: alpha 150 of 255, width 8.
                    SimpleLineSymbol sls = new SimpleLineSymbol(Color.argb(150, 73, 129, 162), wdith, 0, 1);
                    // 获取路段中心即中心
                    List<Point> pList = new ArrayList<Point>();
                    for (List<Point> pointsList : result) {
                        // Each line becomes one polygon of transformed points; every point is also
                        // collected in pList so the view can fit all of them.
                        Polygon plgn = new Polygon();
                        for (Point lonlat : pointsList) {
                            Point coord = AndroidUtil.transform(lonlat);
                            plgn.addPoint(coord);
                            pList.add(coord);
                        }
                        Graphic mg = new Graphic(plgn, sls);
                        glayer.addGraphic(mg);

                    }
                    // 首先得到 缩放级别和中心点
                    String scaleAndCenterList = MapUtil.getScaleAndCenterList(pList, mapView.getWidth(), mapView.getHeight());
                    // The result is read as three comma-separated numbers: the first sets the
                    // scale parameter, the second and third the center.
                    String[] split = scaleAndCenterList.split(",");
                    mapView.getMapController().set_pix_to_mecartor_param(Double.parseDouble(split[0]));
                    mapView.getMapController().setCenter(new GeoPoint(Double.parseDouble(split[1]), Double.parseDouble(split[2])));

                }
            }
        }.execute(mContent.getSecid());

    }

    /**
     * Asks for GetRoadShapeByID for one section. Each line element starts a new point list and
     * each point element adds to it. Always returns a list, never null: empty on no response or a
     * failed code, otherwise the lines completed before any failure.
     */
    public List<List<Point>> getSecArt(String secid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "GetRoadShapeByID");
        paramMap.put("secid", secid);
        Map<String, String> ret = NetworkUtil.sendHttpPost(NetworkUtil.getITSByRoad, paramMap);
        List<List<Point>> lineList = new ArrayList<List<Point>>();
        List<Point> pList = null;
        if (ret == null)
            return lineList;
        if (ret.get("RESULT_CODE") == "0") {
            String request = ret.get("REQ_RESULT");
            if (request != null) {
                // 获取该路段上的点
                XmlPullParser parser = Xml.newPullParser(); // 获取xmlpull解析器
                try {
                    InputStream is = AndroidUtil.getStringStream(request);
                    parser.setInput(is, "UTF-8");
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:

                                break;
                            case XmlPullParser.START_TAG:
                                try {
                                    String name = parser.getName();
                                    // 如果当前标签是节点
                                    if (name.equalsIgnoreCase("line")) {
                                        pList = new ArrayList<Point>();
                                    } else if (name.equalsIgnoreCase("point")) {
                                        Double x = Double.parseDouble(parser.getAttributeValue(null, "x"));
                                        Double y = Double.parseDouble(parser.getAttributeValue(null, "y"));
                                        Point p = new Point(x, y);
                                        pList.add(p);
                                    }
                                } catch (Exception e) {
                                    // a malformed element ends parsing with the lines read so far
                                    return lineList;
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                try {
                                    String name = parser.getName();
                                    // 如果当前标签是节点
                                    if (name.equalsIgnoreCase("line")) {
                                        // A line is added only at its end tag, so an unterminated
                                        // line is never returned.
                                        lineList.add(pList);
                                    }
                                } catch (Exception e) {
                                    return lineList;
                                }
                                break;
                        }
                        eventType = parser.next();// 进入下一个元素并触发相应的事件
                    }

                } catch (Exception e) {

                }
            }
        }
        return lineList;

    }
}
