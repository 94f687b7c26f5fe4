/*
 * Binds a list of live road-traffic sections to list rows. Each row shows a road-name header above
 * the first row of each road, a congestion label and colour, the speed and a subscribe/cancel
 * toggle. Subscription state is read from orderListMap, keyed by road id plus section id, and
 * setOrderMapDate keeps that map in step. Tapping the toggle writes or deletes the section in the
 * local database, then reports "add" or "delete" through ToChooseJtskListener. Tapping a whole row
 * hands the row's current item to RoadClickListener.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.solvano.travel.R;

import java.util.List;
import java.util.Map;

public class JtskAdapter extends BaseAdapter{
	private Context mContext;
	private List<ShishiTraffic> trafficList;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it only has
	 * meaning during that call.
	 */
	private ViewHolder viewHolder;
	private String category;
	/**
	 * Subscribed sections keyed by getRoadId()+getSecid(); may be null, in which case every toggle
	 * is shown in its subscribe state.
	 */
	private Map<String,ShishiTraffic> orderListMap;
	private ToChooseJtskListener jtsklistener;
	private RoadClickListener roadClickListener;

	public void setToChooseJtskListener(
			ToChooseJtskListener jtsklistener) {
		this.jtsklistener = jtsklistener;
	}
	
	
	public void setRoadClickListener(RoadClickListener roadClickListener){
		this.roadClickListener = roadClickListener;
	}
	
	public interface RoadClickListener{
		public void roadClick(ShishiTraffic info);
	}

	/**
	 * 注册一个路况订阅选择的回调接口
	 *
	 */
	public interface ToChooseJtskListener {
		/**
		 * 回调方法
		 * @param str 调用来源，此处为"jtsk"
		 * @param com 添加(add)或删除(delete)订阅
		 */
		public void startUpdateXxdyJtsk(String str, String com,
				ShishiTraffic info);
	}
	
	public JtskAdapter(Context context,List<ShishiTraffic> trafficList,String category,Map<String,ShishiTraffic> orderListMap){
		this.mContext = context;
		this.trafficList = trafficList;
		this.category = category;
		this.orderListMap = orderListMap;
	}
	
	/**
	 * Keeps the subscription map in step after a toggle. The key is a plain concatenation: road id
	 * "G4" and section "12" give "G412". Flags other than "add" and "delete" change nothing.
	 */
	public void setOrderMapDate(ShishiTraffic info,String flag){
		if(flag.equals("add")){
			orderListMap.put(info.getRoadId()+info.getSecid(), info);
		}else if(flag.equals("delete")){
			orderListMap.remove(info.getRoadId()+info.getSecid());
		}
	}

	@Override
	public int getCount() {
		return trafficList.size();
	}

	@Override
	public Object getItem(int position) {
		return trafficList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.viewHolder = null;		
		final ShishiTraffic mContent = trafficList.get(position);		
		if(convertView == null){			
			viewHolder = new ViewHolder();
			// Click listeners are attached only when a row is inflated. They therefore read the
			// item from tags at click time rather than from mContent, which would be stale once
			// the row is reused.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.traffic_state_item_layout, null);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {					
					if(roadClickListener != null){
						ViewHolder holder = (ViewHolder)view.getTag();
						roadClickListener.roadClick(holder.info);
					} 
				}
			});
		
			
			viewHolder.t1Tv = (TextView) convertView.findViewById(R.id.t1);
			viewHolder.t2Tv = (TextView) convertView.findViewById(R.id.t2);
			viewHolder.t3Tv = (TextView) convertView.findViewById(R.id.t3);
			viewHolder.t4Tv = (TextView) convertView.findViewById(R.id.t4);
			viewHolder.right_layout = (LinearLayout)convertView.findViewById(R.id.right_layout);
			viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
		    viewHolder.info = mContent;
			viewHolder.t4Tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					TextView chickView = (TextView) v;
					// The tag is refreshed at the end of every getView, so this is the item the
					// row currently shows.
					ShishiTraffic mContent = (ShishiTraffic) chickView.getTag();
					String tv4 = chickView.getText().toString();
			         FscxAndroidDB fscxHelper = DataHelper.getInstance(mContext);
					 SQLiteDatabase db = fscxHelper.getWritableDatabase();
					 OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
				     // The DAO's onCreate runs on the opened database before either branch queries
				     // it.
				     infoBrandDAO.onCreate(db);
					// The current label decides the direction: "取消" means the section is
					// subscribed, so it is removed; any other label subscribes.
					if (tv4.equals("取消")) {
						chickView.setText(R.string.airplane_order);
						chickView.setTextColor(mContext.getResources().getColor(R.color.green_color));
						infoBrandDAO.delOneData(db, mContent);
						db.close();
						if(jtsklistener!=null){
							jtsklistener.startUpdateXxdyJtsk("jtsk", "delete", mContent);
						}
					} else {
						chickView.setText(R.string.airplane_cancer);
						chickView.setTextColor(mContext.getResources().getColor(R.color.red_color));
						// Looks for an existing subscription under the road id + section id +
						// order type key and inserts only when none is found, so repeated taps add
						// no duplicate rows. The success toast shows only on that insert.
						List<ShishiTraffic> list = infoBrandDAO.selectDate(db, mContent.getOrderType(), 
								mContent.getSecid(), mContent.getRoadId()+mContent.getSecid()+mContent.getOrderType());
						if (list == null || list.size() == 0) {
							infoBrandDAO.insertSingleData(db, mContent);
							Toast.makeText(mContext, "路况订阅成功，请在“订阅信息”栏目下查看！", Toast.LENGTH_SHORT)
							.show();
						}
						// Closed before notifying the listener; the listener still receives "add"
						// even when the subscription already existed.
						db.close();
						if(jtsklistener!=null){
							jtsklistener.startUpdateXxdyJtsk("jtsk", "add", mContent);
						}
						// Started only on subscribe, with the section id and the same "start -
						// end" label shown in t1Tv.
						TrafficThread trafficThread =new TrafficThread(mContent.getSecid(), mContent.getStartnodename() + " - " +mContent.getEndnodename());
						trafficThread.start();
					}
									
				}
			});
			
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A header shows only on the first position whose road id matches this row's, so the list
		// must be grouped by road id. With ids [A, A, B, A], rows 0 and 2 get headers and the last
		// A row gets none.
		String roadId = getSectionForPosition(position);  
        if(position == getPositionForSection(roadId)){  
            viewHolder.categoryTv.setVisibility(View.VISIBLE);  
            viewHolder.categoryTv.setText(mContent.getRoadName());              
        }else{  
            viewHolder.categoryTv.setVisibility(View.GONE);  
        }
		
		
		viewHolder.t1Tv.setText(mContent.getStartnodename() + " - " +mContent.getEndnodename());		
		String temp = "";
		int color = mContext.getResources().getColor(R.color.ababab);
		// Congestion codes "0" to "3" map to a label and colour; any other code leaves an empty
		// label in the default grey.
		if(mContent.getCongestion().equals("0")){
			temp = "拥堵";
			color = mContext.getResources().getColor(R.color.red_color);
		}else if(mContent.getCongestion().equals("1")){
			temp = "缓慢";
			color = mContext.getResources().getColor(R.color.blue_color);
		}else if(mContent.getCongestion().equals("2")){
			temp = "畅通";
			color = mContext.getResources().getColor(R.color.green_color);
		}else if(mContent.getCongestion().equals("3")){
			temp = "无数据";
			color = mContext.getResources().getColor(R.color.ababab);
		}
		viewHolder.t2Tv.setText(temp);
		viewHolder.t2Tv.setTextColor(color);
		
		
		String speed = "";
		// One-digit speeds get a leading tab, so "5" becomes "\t5km/h".
		if(mContent.getSpeed().length() == 1){
			speed = "\t" + mContent.getSpeed();
		}else{
			speed = mContent.getSpeed();
		}
		viewHolder.t3Tv.setText(speed + "km/h");
		
		
		//判断之前是否已订阅此路况
		if(orderListMap != null){
			// Toggle state comes only from this in-memory map, not from the database, so changes
			// must reach it through setOrderMapDate.
			ShishiTraffic info = orderListMap.get(mContent.getRoadId()+mContent.getSecid());
	        if(info != null){
	        	viewHolder.t4Tv.setText(R.string.airplane_cancer);
				viewHolder.t4Tv.setTextColor(mContext.getResources().getColor(R.color.red_color));
	        }else{
	        	viewHolder.t4Tv.setText(R.string.airplane_order);
				viewHolder.t4Tv.setTextColor(mContext.getResources().getColor(R.color.green_color));				
	        }
		}else{
			viewHolder.t4Tv.setText(R.string.airplane_order);
			viewHolder.t4Tv.setTextColor(mContext.getResources().getColor(R.color.green_color));
		}		
		// 复用的行也要指向当前条目
		viewHolder.info = mContent;
		// The toggle's click handler reads its item from this tag.
		viewHolder.t4Tv.setTag(mContent);
		return convertView;
	}
	
	
	public String getSectionForPosition(int position) {
		return 	trafficList.get(position).getRoadId();
	}
	
	
	/**
	 * Linear scan returning the first index with an equal road id, or -1 when none matches.
	 * TextUtils.equals treats two nulls as equal. getView calls this once per row, so binding
	 * costs O(n) per row.
	 */
	public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = trafficList.get(i).getRoadId();
            if (TextUtils.equals(sortStr, section)) {
                return i;
            }
        }
        return -1;
    }
	
	
	/**
	 * Cached row views plus the shown item; stored as the row view's tag and read back by the row
	 * click listener.
	 */
	static final class ViewHolder{
		TextView categoryTv;
		TextView t1Tv;
		TextView t2Tv;
		TextView t3Tv;
		TextView t4Tv;
		LinearLayout right_layout;
		ShishiTraffic info;
	}
	

}
