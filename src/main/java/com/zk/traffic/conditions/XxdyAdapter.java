/*
 * Shows a list of ShishiTraffic road segments, one row each: the road name on the first row of
 * each road, the segment's start and end node names, a congestion label with its colour, and the
 * speed. Each row has a cancel control that asks for confirmation before acting. On confirmation
 * it deletes that segment through OrderTrafficDAO and shows a success dialog. When that dialog is
 * confirmed, it calls the registered UpdateMainList and ToUpdateTrafficListListener. The list is
 * held by reference, so the owner changes it and then calls notifyDataSetChanged to redraw.
 */
package com.zk.traffic.conditions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.solvano.travel.R;

import java.util.List;

/**
 * 描述：路况订阅页面的ListView的Adapter
 */
public class XxdyAdapter extends BaseAdapter {
    private Context context;
    private List<ShishiTraffic> trafficList;
    /**
     * Reset at the start of every getView call, so it only refers to the row being bound during
     * that call.
     */
    private ViewHolder viewHolder;
    /**
     * Passed unchanged to trafficlistener when a subscription is deleted.
     */
    private String category;
    private UpdateMainList xxdylistener;
    private ToUpdateTrafficListListener trafficlistener;

    /**
     * Called once the user confirms the "成功取消订阅" dialog after a deletion.
     */
    public interface UpdateMainList {
        public void startUpdate();
    }

    public void setUpdateMainListListener(UpdateMainList listener) {
        this.xxdylistener = listener;
    }

    /**
     * Receives the adapter's category, the deleted item and the type "delete".
     */
    public interface ToUpdateTrafficListListener {
        public void startUpdateTrafficList(String cat, ShishiTraffic info, String type);
    }

    public void setUpdateTrafficListListener(ToUpdateTrafficListListener listener) {
        this.trafficlistener = listener;
    }

    public XxdyAdapter(Context context, List<ShishiTraffic> trafficList, String category) {
        this.context = context;
        // The caller's list is kept, not copied; changes to it show after notifyDataSetChanged.
        this.trafficList = trafficList;
        this.category = category;
    }

    public int getCount() {
        return this.trafficList.size();
    }

    public Object getItem(int position) {
        return this.trafficList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift when earlier items are removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        final ShishiTraffic info = trafficList.get(position);
        // A row is built only when there is no recycled view. The click listener is attached once
        // per built row, so it reads its item from the tag instead of capturing position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.traffic_state_item_layout, null);
            viewHolder.t1Tv = (TextView) convertView.findViewById(R.id.t1);
            viewHolder.t2Tv = (TextView) convertView.findViewById(R.id.t2);
            viewHolder.t3Tv = (TextView) convertView.findViewById(R.id.t3);
            viewHolder.t4Tv = (TextView) convertView.findViewById(R.id.t4);
            viewHolder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
            viewHolder.t4Tv.setText(R.string.airplane_cancer);
            viewHolder.t4Tv.setTextColor(context.getResources().getColor(R.color.red_color));
            viewHolder.t4Tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The tag is reset on every bind, so a recycled row acts on the item it
                        // currently shows.
                        final ShishiTraffic info = (ShishiTraffic) v.getTag();
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle("提示")
                                .setMessage("确定取消对此信息的订阅吗？");
                        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FscxAndroidDB fscxHelper = DataHelper.getInstance(XxdyAdapter.this.context);
                                SQLiteDatabase db = fscxHelper.getWritableDatabase();
                                OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
                                // The row is deleted from the database before the success dialog
                                // appears. The listeners below run only when that dialog's button
                                // is pressed.
                                infoBrandDAO.delOneData(db, info);
                                db.close();
                                new AlertDialog.Builder(context)
                                        .setTitle("提示")
                                        .setMessage("成功取消订阅")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {


                                                if (xxdylistener != null) {
                                                    xxdylistener.startUpdate();
                                                } else {
                                                    Log.i("xxdylistener", "发生错误哟，xxdylistener是空的");
                                                }
                                                if (trafficlistener != null) {
                                                    trafficlistener.startUpdateTrafficList(category, info, "delete");
                                                } else {
                                                    Log.i("trafficlistener", "发生错误哟，    XxdyAdapter  trafficlistener是空的");
                                                }
                                            }
                                        }).show();
                            }
                        });
                        // "否" closes the dialog with no deletion.
                        alert.setNegativeButton("否", null);
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 只在每条道路的第一项显示道路名称
        String roadId = getSectionForPosition(position);
        if (position == getPositionForSection(roadId)) {
            viewHolder.categoryTv.setVisibility(View.VISIBLE);
            viewHolder.categoryTv.setText(info.getRoadName());
        } else {
            // A recycled row may still have the name visible from its last item, so it must be
            // hidden here.
            viewHolder.categoryTv.setVisibility(View.GONE);
        }
        viewHolder.t1Tv.setText(info.getStartnodename() + " - " + info.getEndnodename());
        String temp = "";
        // Grey is kept for "3" and for any unmatched value; an unmatched value also leaves the
        // label empty.
        int color = context.getResources().getColor(R.color.ababab);
        if (info.getCongestion().equals("0")) {
            temp = "拥堵";
            color = context.getResources().getColor(R.color.red_color);
        } else if (info.getCongestion().equals("1")) {
            temp = "缓慢";
            color = context.getResources().getColor(R.color.blue_color);
        } else if (info.getCongestion().equals("2")) {
            temp = "畅通";
            color = context.getResources().getColor(R.color.green_color);
        } else if (info.getCongestion().equals("3")) {
            temp = "无数据";
        }
        viewHolder.t2Tv.setText(temp);
        viewHolder.t2Tv.setTextColor(color);
        // A one-character speed is prefixed with a tab so it lines up, for example "5" becomes
        // "\t5km/h", while "60" stays "60km/h".
        String s = info.getSpeed().length() == 1 ? "\t" + info.getSpeed() : info.getSpeed();
        viewHolder.t3Tv.setText(s + "km/h");
        viewHolder.t4Tv.setTag(info);
        return convertView;
    }

    /**
     * A position's section key is its item's roadId.
     */
    public String getSectionForPosition(int position) {

        return this.trafficList.get(position).getRoadId();
    }

    /**
     * Linear scan that returns the first index whose roadId matches, or -1 if none does.
     */
    public int getPositionForSection(String road) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = this.trafficList.get(i).getRoadId();

            // The == test lets a null roadId match a null argument.
            if (sortStr == road || (sortStr != null && sortStr.equals(road))) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Stored as the row view's tag, so a recycled row skips the findViewById calls.
     */
    static final class ViewHolder {
        TextView t1Tv;
        TextView t2Tv;
        TextView t3Tv;
        TextView t4Tv;
        TextView categoryTv;
        LinearLayout right_layout;
        ImageView delete_info_btn;
    }
}
