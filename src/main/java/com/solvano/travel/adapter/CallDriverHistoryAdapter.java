/*
 * Binds taxi call history records to list rows: time, pickup address, success or failure, plate,
 * driver phone, and a destination for records of type "1". Ratings and comments entered through
 * EvaluationDialog are held in two lists parallel to the history list and indexed by row position.
 * initeva rebuilds both lists to empty defaults whenever the data is replaced, so any earlier
 * ratings are lost. Tapping the taxi icon places a call to the driver's number.
 */
package com.solvano.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midalio.plugin.widget.ExLinearLayout;
import com.melreria.it.view.EvaluationDialog;
import com.solvano.travel.R;
import com.solvano.travel.entity.CallDriverHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Function ： 叫车历史界面适配器
 */
public class CallDriverHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CallDriverHistory> mCallDriverHistoryList;
	/**
	 * Comment text per row position; an empty string means no comment yet.
	 */
	private ArrayList<String> strEvalution = new ArrayList<String>();
	/**
	 * Rating per row position; 0.0 means the row has not been rated.
	 */
	private ArrayList<Float> rating = new ArrayList<Float>();
	
	public CallDriverHistoryAdapter(Context context, List<CallDriverHistory> historyData) {
		this.mContext = context;
		this.mCallDriverHistoryList = historyData;
		mLayoutInflater = LayoutInflater.from(mContext);
		initeva();
	}
	
	/**
	 * initeva runs after the notify call, but the parallel lists still have to match the new
	 * list's size before any row is bound, because getView reads them by position.
	 */
	public void update( List<CallDriverHistory> callDriverHistoryList ) {
		this.mCallDriverHistoryList = callDriverHistoryList;
		notifyDataSetChanged();
		initeva();
	}
	/**
	 * Empties both lists, then adds one "" and one 0.0f per record, so three records give ["", "",
	 * ""] and [0, 0, 0]; a null or empty history leaves both lists empty.
	 */
	private void initeva(){
		if(strEvalution != null && strEvalution.size() > 0 ){
			strEvalution.clear();
		}
		if(rating != null && rating.size() > 0 ){
			rating.clear();
		}
	if( mCallDriverHistoryList != null && mCallDriverHistoryList.size() > 0 ){
		for (int i = 0; i < mCallDriverHistoryList.size(); i++) {
		strEvalution.add("");
		rating.add(0.0f);
				}
		}
	}
	@Override
	public int getCount() {
		return mCallDriverHistoryList == null ? 0 : mCallDriverHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mCallDriverHistoryList == null || mCallDriverHistoryList.size() <= 0)
			return null;
		return mCallDriverHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder field is shared by all getView calls and is reassigned at the start of each, so
	 * the listeners below read the captured record and position, never this field.
	 */
	ViewHolder viewHolder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.taxi_history_item, null);
			viewHolder.time  = (TextView)convertView.findViewById(R.id.taxi_order_time);
			viewHolder.address  = (TextView)convertView.findViewById(R.id.taxi_order_address);
			viewHolder.result  = (TextView)convertView.findViewById(R.id.taxi_order_result);
			viewHolder.taxiNum  = (TextView)convertView.findViewById(R.id.taxi_order_taxi_num);
			viewHolder.driverPhone  = (TextView)convertView.findViewById(R.id.taxi_order_taxi_phone);
			viewHolder.taxiIconIV = (ImageView)convertView.findViewById(R.id.taxi_order_taxi_type);
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
			viewHolder.taxi_evaluation = (TextView)convertView.findViewById(R.id.taxi_evaluation);
			viewHolder.taxi_evaluation_btn = (Button)convertView.findViewById(R.id.taxi_evaluation_btn);
			viewHolder.lay_destination = (ExLinearLayout) convertView.findViewById(R.id.lay_destination);
			viewHolder.txt_destination = (TextView) convertView.findViewById(R.id.taxi_order_address_des);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if( mCallDriverHistoryList != null && mCallDriverHistoryList.size() > 0 ) {
			final CallDriverHistory callDriverHistory = mCallDriverHistoryList.get(position);
			viewHolder.time.setText(callDriverHistory.getTaxiTime());
			viewHolder.address.setText(callDriverHistory.getTaxiAddress());
			//0失败 1成功
			int result = R.string.success;
			// Only "0" counts as failure; any other value, null included, shows the success text.
			if("0".equals(callDriverHistory.getTaxiResult())){
				result = R.string.failed;
			}
			viewHolder.result.setText(result);
			viewHolder.taxiNum.setText(callDriverHistory.getTaxiCard());
			viewHolder.driverPhone.setText(callDriverHistory.getTaxiSim());
			
			viewHolder.taxiIconIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once instead of opening the dialer, which needs the
					// CALL_PHONE permission.
					Intent intent=new Intent("android.intent.action.CALL", Uri.parse("tel:" + callDriverHistory.getTaxiSim()));
					mContext.startActivity(intent);
				}
			});
			
			viewHolder.ratingBar.setVisibility(View.GONE);
			// The bar is hidden first so a recycled row does not show another row's stars; it
			// reappears only for a nonzero stored rating.
			if(rating.get(position)!=0.0){
			viewHolder.ratingBar.setVisibility(View.VISIBLE);
			viewHolder.ratingBar.setRating(rating.get(position));
			}
			
			viewHolder.lay_destination.setVisibility(View.GONE);
			// Concatenating with "" turns a null destination into the text "null".
			if ("1".equals(callDriverHistory.getTaxiType())) {
				viewHolder.lay_destination.setVisibility(View.VISIBLE);
				viewHolder.txt_destination.setText(callDriverHistory.getTaxiDestination()+"");
			}
			
			viewHolder.taxi_evaluation.setText("暂无评价");
			if(strEvalution.get(position)!=null&&!"".equals(strEvalution.get(position))){
			viewHolder.taxi_evaluation.setText(strEvalution.get(position));
			}
			
			viewHolder.taxi_evaluation_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Five labels, ordered from worst to best.
					String[] star = new String[]{"差评", "有待提升", "一般", "满意", "非常满意"};
					final EvaluationDialog dialog = new EvaluationDialog(
							mContext, "评价",
							new ArrayList<String>(), star);
					 dialog.setClickItemListen(new EvaluationDialog.OnClickItemListen() {
						
						@Override
						public void subimtClick(float ratings,String edttxt) {
							Log.e("ljq", "ratings="+ratings+",edttxt="+edttxt);
							strEvalution.set(position, edttxt+"");
							rating.set(position, ratings);
							dialog.dismiss();
							notifyDataSetChanged();
						}
						
						@Override
						public void RatingChangedClick() {
						}
					});
				}
			});
		}
	
		return convertView;
	}
	
	class ViewHolder{
		TextView time,address,result,taxiNum,driverPhone,taxi_evaluation,txt_destination;
Button taxi_evaluation_btn;
		ImageView taxiIconIV;
		RatingBar ratingBar;
		ExLinearLayout lay_destination;
	}

}
