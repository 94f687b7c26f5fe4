/*
 * Lists the subscribed traffic segments of one category and reloads them from the server. A
 * background task calls refreshData, which reads the category's segments from the local database
 * and groups their ids by road. It posts them with an action and itsver through NetworkUtil, then
 * turns the XML reply into ShishiTraffic items with readXML. onPostExecute replaces the contents
 * of the list shared with XxdyAdapter, and onItemChange redraws it. After a deletion the adapter
 * calls startUpdate, which marks a reload that runs once the fragment is visible to the user.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class XxdyChildTrafficFragment extends Fragment implements AdapterView.OnItemClickListener,
        XxdyAdapter.UpdateMainList {
    /**
     * Read from the arguments; it selects which rows the database returns and becomes each parsed
     * item's order type.
     */
    private String category;
    private ListView lv;
    private Context context;
    private List<ShishiTraffic> infoList;
    private TextView no_data_tip_tv;
    private XxdyAdapter itemAdapter;
    /**
     * Set by startUpdate and cleared once a reload has been started.
     */
    private boolean isRefresh = false;
    /**
     * Last value given to setUserVisibleHint; decides whether startUpdate reloads at once.
     */
    private boolean isVisibleToUser = false;

    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
    /**
     * Handed to the adapter in onCreateView, so setUpdateListener must be called before then to
     * reach it.
     */
    private XxdyAdapter.ToUpdateTrafficListListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = this.getArguments();
        // The fragment must be created with an arguments Bundle holding "category".
        category = bundle.getString("category");
        // The adapter shares this list; onPostExecute fills it with what refreshData() read.
        infoList = new ArrayList<ShishiTraffic>();
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_lkdy_list_fragment, null);
        try {

            no_data_tip_tv = (TextView) view.findViewById(R.id.no_data_tip_tv);
            // Used by refreshData to open the database.
            context = view.getContext();
            lv = (ListView) view.findViewById(R.id.ListFm);
            // A zero hint makes the list's scroll cache transparent.
            lv.setCacheColorHint(0);
            itemAdapter = new XxdyAdapter(this.getActivity(), infoList, category);
            itemAdapter.setUpdateMainListListener(this);
            itemAdapter.setUpdateTrafficListListener(listener);
            lv.setAdapter(itemAdapter);
            // Database and network work run off the main thread; the list is filled in
            // onPostExecute on the main thread.
            new AsyncTask<Void, Void, List<ShishiTraffic>>() {
                @Override
                protected List<ShishiTraffic> doInBackground(Void... params) {
                    try {
                        return refreshData("GetPreITSByIDs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any failure gives an empty list, so the no-data tip appears.
                    return new ArrayList<ShishiTraffic>();
                }

                @Override
                protected void onPostExecute(List<ShishiTraffic> result) {
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // holds this same object.
                    infoList.clear();
                    infoList.addAll(result);
                    onItemChange();
                    super.onPostExecute(result);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 描述：更新页面
     */
    public void onItemChange() {
        // The count is read after notifying, from the list just refilled.
        itemAdapter.notifyDataSetChanged();
        if (itemAdapter.getCount() == 0) {
            no_data_tip_tv.setVisibility(View.VISIBLE);
        } else {
            no_data_tip_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 描述：刷新路的数据
     *
     * @throws JSONException
     * @throws IOException
     * @throws ClientProtocolException
     */
    private List<ShishiTraffic> refreshData(String action) throws ClientProtocolException, IOException, JSONException {
        // Starts empty, so any failure below gives an empty list and the no-data tip shows.
        List<ShishiTraffic> rows = new ArrayList<ShishiTraffic>();
        // Every exception inside is caught here, so the method returns rows, which may be empty.
        try {
     /*
		 * 获得数据库中的所有路ID
     */
            Map<String, ArrayList<String>> roadToSegListMap = new HashMap<String, ArrayList<String>>();//路ID到路段数组的隐射
            List<String> roadList = new ArrayList<String>();

            FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
            SQLiteDatabase db = fscxHelper.getWritableDatabase();
            OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
            List<ShishiTraffic> orderList = infoBrandDAO.selectDate(db, category, null, null);
            // The database is closed before the network request starts.
            db.close();
            String itsver = "";
            if (orderList != null) {

                for (ShishiTraffic info : orderList) {
                    List<String> segList = roadToSegListMap.get(info.getRoadId());
                    // After the loop this holds the last row's order type, or "" when there are no
                    // rows.
                    itsver = info.getOrderType();
                    // First time this road is seen, so it is added to roadList.
                    if (segList == null) {
                        segList = new ArrayList<String>();
                        roadList.add(info.getRoadId());
                    }
                    segList.add(info.getSecid());
                    roadToSegListMap.put(info.getRoadId(), (ArrayList<String>) segList);
                }
            }
            // For the example above this builds
            // [{roadId:R1,segmentList:[{segmentId:s1},{segmentId:s3}]},{roadId:R2,segmentList:[{segmentId:s2}]}];
            // with no rows it is "[]".
            String jeson = "[";
            if (roadToSegListMap != null) {
                for (int i = 0; i < roadList.size(); i++) {
                    if (i == 0) {
                        jeson += "{";
                    } else {
                        jeson += ",{";
                    }
                    String roadId = roadList.get(i);
                    jeson += "roadId:" + roadId + ",segmentList:" + "[";
                    List<String> segList = roadToSegListMap.get(roadId);
                    for (int j = 0; j < segList.size(); j++) {
                        String segId = segList.get(j);
                        if (j == 0) {
                            jeson += "{";
                        } else {
                            jeson += ",{";
                        }
                        jeson += "segmentId:" + segId + "}";
                    }
                    jeson += "]}";
                }
                jeson += "]";
            }
            // The request carries three form fields: action, data (the string above) and itsver.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("action", action);
            paramMap.put("data", jeson);
            paramMap.put("itsver", itsver);
            Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getITSByRoad, paramMap);
            if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
                // REQ_RESULT holds the XML reply, whose root tag is named after action.
                String str = resultMap.get("REQ_RESULT");
                if (str != null) {
                    List<ShishiTraffic> list = readXML(str, action);
                    if (list != null) {
                        rows.addAll(list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 描述：解析XML
     *
     * @param xmlStr 要解析的XML字符串
     * @param action 根标签名
     * @return 解析得到的路段列表
     */
    public List<ShishiTraffic> readXML(String xmlStr, String action) {

        // If an exception stops parsing, the items read so far are returned. If it stops before
        // START_DOCUMENT, null is returned and refreshData adds nothing.
        XmlPullParser parser = Xml.newPullParser();
        List<ShishiTraffic> trafficInfoList = null;
        try {
            //设置要解析的XML
            parser.setInput(AndroidUtil.getStringStream(xmlStr), "UTF-8");
            //获取当前的事件类型
            int eventType = parser.getEventType();
            // Each <road> element replaces these values, and they are applied to every following
            // <section> until the next <road>.
            String roadName = "";
            String roadId = "";
            String itsver = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    //解析标签开始，这个时候应该判断解析的标签是什么元素，是<road>？，<section>？
                    //然后把相关内容，“拼”出来，最后得到一个完整的ShishiTraffic对象
                    case XmlPullParser.START_DOCUMENT:
                        trafficInfoList = new ArrayList<ShishiTraffic>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();//获取当前标签名，主要看它是<road>？，<section>？
                        // The root element is named after the action, for example GetPreITSByIDs,
                        // and its itsver attribute becomes each item's date.
                        if (name.equalsIgnoreCase(action)) {
                            itsver = parser.getAttributeValue(null, "itsver");
                        } else if (name.equalsIgnoreCase("road")) {

                            roadName = parser.getAttributeValue(null, "name");
                            roadId = parser.getAttributeValue(null, "id");
                        } else if (name.equalsIgnoreCase("section")) {
                            // Each <section> becomes one ShishiTraffic under the current road.
                            ShishiTraffic info = new ShishiTraffic();
                            info.setCongestion(parser.getAttributeValue(null, "congestion"));
                            info.setDate(itsver);
                            info.setEndnodename(parser.getAttributeValue(null, "endnodename"));
                            info.setRoadName(roadName);
                            info.setSecid(parser.getAttributeValue(null, "secid"));
                            info.setSpeed(parser.getAttributeValue(null, "speed"));
                            info.setStartnodename(parser.getAttributeValue(null, "startnodename"));
                            // The order type comes from this fragment's category, not from the
                            // reply.
                            info.setOrderType(category);
                            info.setRoadId(roadId);
                            trafficInfoList.add(info);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                eventType = parser.next(); //获取下一个事件类型
            }
        } catch (Exception e) {
        }
        return trafficInfoList;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && this.isRefresh) {
            // The tip is hidden while loading; onItemChange shows it again if the result is empty.
            this.no_data_tip_tv.setVisibility(View.GONE);
            new AsyncTask<Void, Void, List<ShishiTraffic>>() {
                @Override
                protected List<ShishiTraffic> doInBackground(Void... params) {
                    try {
                        return refreshData("GetPreITSByIDs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<ShishiTraffic>();
                }

                @Override
                protected void onPostExecute(List<ShishiTraffic> result) {
                    infoList.clear();
                    infoList.addAll(result);
                    onItemChange();
                    super.onPostExecute(result);
                }
            }.execute();
            // Cleared right after the task starts, so later visibility changes do not reload until
            // startUpdate is called again.
            this.isRefresh = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards to onListItemClick, which does nothing.
        onListItemClick(null, null, position, 0);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void startUpdate() {
        // Reloads at once if the fragment is visible; otherwise the reload waits for the next
        // setUserVisibleHint(true).
        this.isRefresh = true;
        if (isVisibleToUser) {
            this.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Must be called before onCreateView, since the value is copied into the adapter there.
     */
    public void setUpdateListener(XxdyAdapter.ToUpdateTrafficListListener listener) {
        this.listener = listener;
    }
}
