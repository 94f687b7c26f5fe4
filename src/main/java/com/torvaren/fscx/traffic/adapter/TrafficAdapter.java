/*
 * Binds ShishiTraffic road-section records to rows showing the section's endpoints, a congestion
 * label and colour, a speed and a date, with a road-name header above the first row of each
 * roadId. A button in each row toggles a subscription. It writes or deletes the record through
 * OrderTrafficDAO and passes the category, an "add" or "delete" flag and the record to the
 * ToChooseLkycListener. When subscribing it also starts a TrafficThread to report the section. The
 * rows that start out subscribed come from orderListMap, which setOrderMapDate updates under the
 * key roadId+secid.
 */
package com.torvaren.fscx.traffic.adapter;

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
import com.torvaren.fscx.traffic.vo.ShishiTraffic;
import com.solvano.travel.R;

import java.util.List;
import java.util.Map;

/**
 * 实时路况的适配器
 */
public class TrafficAdapter extends BaseAdapter {
	private Context mContext;
	private String category;
    /**
     * May be null, and getView then draws every row as not subscribed. The key is a plain string
     * concatenation, so getView and setOrderMapDate have to build it the same way.
     */
    private Map<String,ShishiTraffic>  orderListMap;     // 已订阅的路况信息，键为 roadId+secid
    /** 订阅状态变化的回调*/
    private ToChooseLkycListener xxdylistener;
    private ViewHolder viewHolder = null;
	private List<ShishiTraffic> trafficList;

	public void setToChooseLkycListener(ToChooseLkycListener listener){
		this.xxdylistener = listener;
	}

	/**
	 * The list and the map are stored by reference, not copied. After trafficList changes, the
	 * rows follow only once the view is refreshed.
	 */
	public TrafficAdapter(Context context,List<ShishiTraffic> trafficList,String category,Map<String,ShishiTraffic> orderListMap) {
		this.mContext = context;
		this.trafficList = trafficList;
		this.category = category;
		this.orderListMap = orderListMap;
	}

	/**
	 * flag has to be exactly "add" or "delete"; any other value leaves the map as it is. The key
	 * matches the one getView reads, so the next bind of that row shows the new state.
	 */
	public void setOrderMapDate(ShishiTraffic info,String flag){
		if(flag.equals("add")){
			orderListMap.put(info.getRoadId()+info.getSecid(), info);
		}else if(flag.equals("delete")){
			orderListMap.remove(info.getRoadId()+info.getSecid());
		}
	}

	public int getCount() {

		return trafficList.size();
	}

	public Object getItem(int position) {
		return trafficList.get(position);
	}

	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		final ShishiTraffic mContent = trafficList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// 为Item指定布局文件


				convertView = LayoutInflater.from(mContext).inflate(R.layout.traffic_lkyc_item_layout, null);
				viewHolder.t1Tv = (TextView) convertView.findViewById(R.id.t1);
				viewHolder.t2Tv = (TextView) convertView.findViewById(R.id.t2);
				viewHolder.t3Tv = (TextView) convertView.findViewById(R.id.t3);
				viewHolder.t4Tv = (TextView) convertView.findViewById(R.id.t4);
				viewHolder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
				viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
                viewHolder.road_rl = (RelativeLayout) convertView.findViewById(R.id.road_rl);
                viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

				// The listener is attached only when a row view is first inflated. It reads the
				// record from the button's tag rather than the captured mContent, because recycled
				// views are rebound to other positions and each bind resets the tag.
				viewHolder.t4Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/**
					 * 切换订阅状态
					 */
					TextView chickView = (TextView) v;
					String tv4 = chickView.getText().toString();
					ShishiTraffic mContent = (ShishiTraffic) chickView.getTag();
					FscxAndroidDB fscxHelper = DataHelper
							.getInstance(mContext);
					SQLiteDatabase db = fscxHelper.getWritableDatabase();
					OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
					// onCreate is called on the freshly opened database before any query or write
					// through this DAO.
					infoBrandDAO.onCreate(db);
					// The state is read back from the button text. Text equal to "取消" counts as
					// subscribed, so the click unsubscribes and turns the button green; any other
					// text subscribes and turns it red.
					if (tv4.equals("取消")) {
						chickView.setText(R.string.airplane_order);
						chickView.setTextColor(mContext.getResources().getColor(R.color.green_color));
					    infoBrandDAO.delOneData(db, mContent);
					    //通知去更新栏目列表
					    if(xxdylistener!=null)
					    xxdylistener.startUpdateXxdy(category, "delete",mContent);
					} else {
						chickView.setText(R.string.airplane_cancer);
						chickView.setTextColor(mContext.getResources().getColor(R.color.red_color));
						// 添加订阅操作
						List<ShishiTraffic> list = infoBrandDAO.selectDate(db, mContent.getOrderType(), mContent.getSecid(), mContent.getRoadId()+mContent.getSecid()+mContent.getOrderType());
						// Insert and toast happen only when the lookup by order type, secid and
						// the roadId+secid+orderType key finds nothing, so a record already stored
						// is not added twice. The listener call and the report thread below run
						// either way.
						if(list==null||list.size()==0){
						infoBrandDAO.insertSingleData(db, mContent);
						Toast.makeText(mContext,
								"路况订阅成功，请在“订阅信息”栏目下查看！",
								Toast.LENGTH_SHORT).show();
						}
					    if(xxdylistener!=null)
					    xxdylistener.startUpdateXxdy(category, "add",mContent);
                        
                        /** 提交路况关注统计 */
                        TrafficThread thread = new TrafficThread(mContent.getSecid(),
                                mContent.getStartnodename()+" - "+ mContent.getEndnodename());
                        thread.start();

					}
					db.close();
				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置数据

		// 当前位置所属道路的roadId
		String roadId = this.getSectionForPosition(position);

		// 该道路首次出现的位置
		int positionForSection = this.getPositionForSection(roadId);
		// The header shows only on the first row with this roadId: for roadIds [A, A, B], rows 0
		// and 2 get one. Rows of one road must therefore be adjacent. Both branches set visibility
		// because a recycled view may carry the other state.
		if (position == positionForSection) {
			viewHolder.categoryTv.setVisibility(View.VISIBLE);
			viewHolder.categoryTv.setText(mContent.getRoadName());
            viewHolder.road_rl.setVisibility(View.VISIBLE);
		} else {
			viewHolder.categoryTv.setVisibility(View.GONE);
            viewHolder.road_rl.setVisibility(View.GONE);
		}


		viewHolder.t1Tv.setText(mContent.getStartnodename()+" - "+ mContent.getEndnodename());
		String temp = "";
		int color = mContext.getResources().getColor(R.color.ababab);;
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
		// A one-character speed gets a leading tab, so "5" shows as a tab then "5km/h", while "60"
		// shows as "60km/h".
		if(mContent.getSpeed().length()==1){
			speed = "\t"+mContent.getSpeed();
		}else{
			speed =  mContent.getSpeed();
		}

		viewHolder.t3Tv.setText(speed+"km/h");
        viewHolder.time_tv.setText(mContent.getDate());

		// 初始化时若订阅表中有 则表示之前订阅过
		if(orderListMap!=null){
			// Every branch below sets both text and colour, so a recycled row never keeps the
			// previous row's subscription look.
			ShishiTraffic info = 	orderListMap.get(mContent.getRoadId()+mContent.getSecid());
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

		viewHolder.t4Tv.setTag(mContent);
		return convertView;
	}

	static final class ViewHolder {
		TextView t1Tv;
		TextView t2Tv;
		TextView t3Tv;
		TextView t4Tv;
		TextView categoryTv;
        TextView time_tv;
		LinearLayout right_layout;
        RelativeLayout road_rl;
		ShishiTraffic info;
	}

	/**
	 * 根据ListView的当前位置获取所属道路的roadId
	 */
	public String getSectionForPosition(int position) {
		return trafficList.get(position).getRoadId();
	}

	/**
	 * 根据roadId，获取对应的第一次出现的位置
	 */
	public int getPositionForSection(String sectionStr) {
		// Linear scan returning the first matching index, or -1 if no row has that roadId. The ==
		// test lets a null sectionStr match a null roadId.
		for (int i = 0; i < this.getCount(); i++) {
			String roadId = trafficList.get(i).getRoadId();
			if (roadId == sectionStr || (roadId != null && roadId.equals(sectionStr))) {
				return i;
			}
		}
		return -1;
	}

	// 回调接口
	public interface ToChooseLkycListener{
		/**
		 * flag is "add" after a subscribe click and "delete" after an unsubscribe click, and info
		 * is that row's record.
		 */
		public void startUpdateXxdy(String category,String flag,ShishiTraffic info);
	}


}
