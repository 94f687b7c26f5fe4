/*
 * Binds a list of ShishiTraffic road-section rows into list items that show the section's
 * endpoints, a congestion label, a speed, a time and a subscribe/cancel button, with a road-name
 * header on the first row of each road. Subscription state lives in orderListMap, keyed by roadId
 * followed by secid. getView reads that map to pick each button's label, and setOrderMapDate keeps
 * it in step. A button tap writes or deletes the subscription in SQLite through OrderTrafficDAO
 * and reports the change with category through the optional ToChooseLkycListener. On subscribe,
 * the tap also starts a TrafficThread.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.solvano.travel.R;

import java.util.List;
import java.util.Map;

public class TrafficAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShishiTraffic> trafficList;
	/**
	 * Passed unchanged as the first argument of every startUpdateXxdy call, so the receiver can
	 * tell which list the change came from.
	 */
	private String category;
	//记录订阅数据
	private Map<String, ShishiTraffic> orderListMap;
	
	/**
	 * Shared scratch for every getView call; the click listener does not use it and reads its row
	 * from the button's tag instead.
	 */
	private ViewHolder viewHolder;
	private ToChooseLkycListener xxdylistener;
	
	public interface ToChooseLkycListener{
		//第一个String为类别，第二个为add或delete，第三个为添加或删除的订阅信息
		void startUpdateXxdy(String category, String operation, ShishiTraffic updateInfo);
	}
	
	/**
	 * Without a listener, taps still update the database and the button, but no other list is told
	 * about the change.
	 */
	public void setToChooseLkycListener(ToChooseLkycListener listener){
		xxdylistener = listener;
	}
	
    /**
     * Cached child views of one inflated row, stored as that row view's tag so recycled views skip
     * findViewById.
     */
    static final class ViewHolder{		
		TextView t1Tv;
		TextView t2Tv;
		TextView t3Tv;
		TextView t4Tv;
		
		LinearLayout right_layout;
		
		ShishiTraffic info;
		TextView categoryTv;
		
		RelativeLayout road_rl;
		TextView time_tv;
	}
	/**
	 * Keeps the list and map by reference; when orderListMap is null, every row shows the
	 * subscribe label.
	 */
	public TrafficAdapter(Context mContext,List<ShishiTraffic> trafficList,String category,Map<String, ShishiTraffic> orderListMap){
		this.mContext = mContext;
		this.trafficList = trafficList;
		this.category = category;
		this.orderListMap = orderListMap;
	}
	
	/**
	 * Adds or removes info under roadId+secid, e.g. roadId R1 and secid 7 give key R17; flags
	 * other than add and delete change nothing, and rows already drawn keep their label until
	 * getView runs again.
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

	/**
	 * Item ids are just positions, so they follow the list order, not the rows.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		final ShishiTraffic mContent = trafficList.get(position);
		// New rows are inflated and their views cached in a ViewHolder; recycled rows take it back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();			
			convertView=LayoutInflater.from(mContext)
					.inflate(R.layout.traffic_lkyc_item_layout, null);
			viewHolder.t1Tv=(TextView)convertView.findViewById(R.id.t1);
			viewHolder.t2Tv=(TextView)convertView.findViewById(R.id.t2);
			viewHolder.t3Tv=(TextView)convertView.findViewById(R.id.t3);
			viewHolder.t4Tv=(TextView)convertView.findViewById(R.id.t4);
			
			viewHolder.right_layout=(LinearLayout)convertView.findViewById(R.id.right_layout);
			
			viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
			viewHolder.road_rl = (RelativeLayout) convertView.findViewById(R.id.road_rl);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			
			// Attached only once per inflated view; the row comes from the tag set at the end of
			// every bind, so a recycled view acts on whichever row it shows now.
			viewHolder.t4Tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TextView chickView = (TextView)v;
					String tv4 = chickView.getText().toString();
					ShishiTraffic mContent = (ShishiTraffic)chickView.getTag();
					FscxAndroidDB fscxHelper = DataHelper.getInstance(mContext);
					// A writable database is opened for each tap and closed after either branch.
					SQLiteDatabase db = fscxHelper.getWritableDatabase();
					OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
					infoBrandDAO.onCreate(db);
					// The button's current text picks the action: the literal 取消 means the row
					// counts as subscribed and the tap unsubscribes; any other text subscribes.
					if(tv4.equals("取消")){
						chickView.setText(R.string.airplane_order);
						chickView.setTextColor(mContext.getResources().getColor(R.color.green_color));
						//删除数据库订阅数据
						infoBrandDAO.delOneData(db, mContent);
						if(xxdylistener!=null){
							xxdylistener.startUpdateXxdy(category, "delete", mContent);
						}
					}else{
						chickView.setText(R.string.airplane_cancer);
						chickView.setTextColor(mContext.getResources().getColor(R.color.red_color));
						// The lookup takes roadId+secid+orderType as its last argument, and the
						// row is inserted only when nothing matches, so repeated taps add no
						// duplicate; the listener and thread still run when a row already exists.
						List<ShishiTraffic> list = infoBrandDAO.selectDate(db, mContent.getOrderType(), mContent.getSecid(), mContent.getRoadId()+mContent.getSecid()+mContent.getOrderType());
						if(list==null || list.size()==0){
							infoBrandDAO.insertSingleData(db, mContent);
							Toast.makeText(mContext, "路况订阅成功，请在“订阅信息”栏目下查看！", Toast.LENGTH_SHORT).show();
						}
						
						if(xxdylistener!=null){
							xxdylistener.startUpdateXxdy(category, "add", mContent);
						}
						
						// Sends the section id and its start - end name to the server off the main
						// thread.
						TrafficThread thread = new TrafficThread(mContent.getSecid(),mContent.getStartnodename()+" - "+mContent.getEndnodename());
						thread.start();
					}
					
					db.close();
				}
			});
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		// Header and road block show only on the first list row with this roadId, e.g. with
		// roadIds A, A, B, position 1 finds index 0 and hides them while position 2 shows them;
		// one road's rows must be adjacent to get a single header.
		String roadId = getSectionForPosition(position);
		int sectionPosition = getPositionForSection(roadId);
		if(position == sectionPosition){
			viewHolder.categoryTv.setVisibility(View.VISIBLE);
			viewHolder.categoryTv.setText(mContent.getRoadName());
			viewHolder.road_rl.setVisibility(View.VISIBLE);
		}else{
			viewHolder.categoryTv.setVisibility(View.GONE);
			viewHolder.road_rl.setVisibility(View.GONE);
		}
		
		viewHolder.t1Tv.setText(mContent.getStartnodename()+" - "+mContent.getEndnodename());
		String temp = "";
		int color = mContext.getResources().getColor(R.color.ababab);
		// Codes 0 to 3 map to a label and color, e.g. 1 gives the slow label in blue; 3 keeps the
		// ababab color, and an unknown code also shows an empty label.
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
		}
		viewHolder.t2Tv.setText(temp);
		viewHolder.t2Tv.setTextColor(color);
		
		String speed = "";
		// One-digit speeds get a leading tab to line up with wider ones: 5 becomes tab+5km/h, 60
		// stays 60km/h.
		if(mContent.getSpeed().length()==1){
			speed = "\t"+mContent.getSpeed();
		}else{
			speed = mContent.getSpeed();
		}
		viewHolder.t3Tv.setText(speed+"km/h");
		viewHolder.time_tv.setText(mContent.getDate());
		// The label is set on every bind; without this, a recycled view would keep the previous
		// row's label.
		if(orderListMap!=null){
			ShishiTraffic info = orderListMap.get(mContent.getRoadId()+mContent.getSecid());
			if(info!=null){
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
		
		// Refreshed on every bind so the once-attached click listener sees this row.
		viewHolder.t4Tv.setTag(mContent);
		
		return convertView;
	}
	
	public String getSectionForPosition(int position) {
		return trafficList.get(position).getRoadId();
	}
	
	/**
	 * Linear scan for the first row whose roadId equals section, with null matching null; -1 when
	 * none does, which no real position equals.
	 */
	public int getPositionForSection(String section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = trafficList.get(i).getRoadId();
			if (section == null ? sortStr == null : section.equals(sortStr)) {
				return i;
			}
		}
		return -1;
	}
}
