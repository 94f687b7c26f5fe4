/*
 * Shows the user's orders as rows of the item_my_order layout and starts payment for unpaid ones.
 * getView fills each row from an order map: order number, ticket count, cities, stations, a
 * per-ticket price derived from Fare and TicketCount, the total fare and SchDate reformatted as
 * yyyy-MM-dd. It then styles the button by Status. Clicking the button of an order whose Status is
 * "0" or empty builds a Bundle of the order's details, including a weekday from getWeekStr, and
 * opens PayActivity with it.
 */
package com.melreria.it.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.sellTicket.PayActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类型：BaseAdapter
 * 功能：我的订单界面适配器
 */

public class MyOrderAdapter extends BaseAdapter {
	private Context context; 									//运行上下文
	private List<? extends Map<String, ?>> orderList;  			//信息列表
	private LayoutInflater layoutInflater;
	/**
	 * These are written only by the click handler, which sets them just before copying them into
	 * the Bundle. They are shared by all rows.
	 */
	private String dateS, riQi;									//日期，星期;
	public MyOrderAdapter(Context context, List<? extends Map<String, ?>> orderList) {
		this.context = context;
		layoutInflater=LayoutInflater.from(context);
		this.orderList = orderList;
	}
	
	@Override
	public int getCount() {
		return orderList.size();			//返回数据项数量
	}
	
	@Override
	public Object getItem(int position) {
		return orderList.get(position);		//返回数据项的内容
	}
	
	@Override
	public long getItemId(int position){
		return position;					//返回数据项的ID
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	//返回数据项显示界面
		View view=null;						//不复用convertView，每次重新创建条目视图
		ViewHolder hodler=null;
		if(view==null){
			hodler=new ViewHolder();
			view=layoutInflater.inflate(R.layout.item_my_order, null);
			hodler.tv_item_my_order_number=(TextView) view.findViewById(R.id.tv_item_my_order_number);				//订单编号
			hodler.tv_item_my_order_votes=(TextView) view.findViewById(R.id.tv_item_my_order_votes);					//订单乘客数量
			hodler.tv_item_my_order_origin=(TextView) view.findViewById(R.id.tv_item_my_order_origin);				//出发城市
			hodler.tv_item_my_order_termini=(TextView) view.findViewById(R.id.tv_item_my_order_termini);				//目的地城市
			hodler.tv_item_my_order_origin1=(TextView) view.findViewById(R.id.tv_item_my_order_origin1);				//出发地
			hodler.tv_item_my_order_termini1=(TextView) view.findViewById(R.id.tv_item_my_order_termini1);			//目的地
			hodler.tv_item_my_order_price=(TextView) view.findViewById(R.id.tv_item_my_order_price);					//单价金额
			hodler.tv_item_my_order_fare=(TextView) view.findViewById(R.id.tv_item_my_order_fare);					//总金额
			hodler.tv_item_my_order_departure_time=(TextView) view.findViewById(R.id.tv_item_my_order_departure_time);//出发时间
			hodler.btn_item_my_order_payment=(Button) view.findViewById(R.id.btn_item_my_order_payment);				//支付
		}else{
			hodler=(ViewHolder) view.getTag();
		}
		hodler.tv_item_my_order_number.setText(orderList.get(position).get("OrderNo").toString().trim());							//订单编号
		// trim never returns null, so only an empty TicketCount reaches the else branch, which
		// shows one ticket.
		if(orderList.get(position).get("TicketCount").toString().trim()!=null&&!"".equals(orderList.get(position).get("TicketCount").toString().trim())){
			hodler.tv_item_my_order_votes.setText(orderList.get(position).get("TicketCount").toString().trim()+"张");				//订单乘客数量
		}else{
			hodler.tv_item_my_order_votes.setText("1张");
		}
		hodler.tv_item_my_order_origin.setText(orderList.get(position).get("FromCityCounty").toString().trim());					//出发城市
		hodler.tv_item_my_order_termini.setText(orderList.get(position).get("ToCityCounty").toString().trim());						//目的地城市
		hodler.tv_item_my_order_origin1.setText(orderList.get(position).get("StartStationName").toString().trim());					//出发地
		hodler.tv_item_my_order_termini1.setText(orderList.get(position).get("EndStationName").toString().trim());					//目的地
		if(orderList.get(position).get("TicketCount").toString().trim()!=null&&!"".equals(orderList.get(position).get("TicketCount").toString().trim())){
			// The unit price is Fare divided by TicketCount, to one decimal. Example: Fare "90"
			// and TicketCount "3" give "￥30.0". A non-numeric Fare or count throws
			// NumberFormatException.
			hodler.tv_item_my_order_price.setText(String.format("￥%.1f", Float.valueOf(orderList.get(position).get("Fare").toString().trim())/Integer.parseInt(orderList.get(position).get("TicketCount").toString().trim())));			//单价金额
		}else{
			// With no count, the whole fare is shown as the unit price.
			hodler.tv_item_my_order_price.setText(String.format("￥%.1f", Float.valueOf(orderList.get(position).get("Fare").toString().trim())*1.0F));			//单价金额
		}
		hodler.tv_item_my_order_fare.setText(String.format("￥%.1f", Float.valueOf(orderList.get(position).get("Fare").toString().trim())));			//总金额
		// SchDate must be a yyyyMMdd string of at least eight characters. It is split into
		// yyyy-MM-dd, and a shorter value throws StringIndexOutOfBoundsException.
		String temp=orderList.get(position).get("SchDate").toString().trim(); 
		hodler.tv_item_my_order_departure_time.setText(temp.substring(0, 4)+"-"+temp.substring(4, 6)+"-"+temp.substring(6, 8));				//出发时间
		// "0" or empty gives the active background and "pay now". The values "1" to "4" give the
		// grey background with "order cancelled", "payment succeeded", "booking succeeded" or
		// "booking failed". Any other value leaves the button as inflated.
		String state=orderList.get(position).get("Status").toString().trim();
		if("0".equals(state)||"".equals(state)){
			hodler.btn_item_my_order_payment.setBackgroundResource(R.drawable.btn_backgroud);
			hodler.btn_item_my_order_payment.setText("立即支付");
		}else if("1".equals(state)){
			hodler.btn_item_my_order_payment.setBackgroundResource(R.drawable.btn_grey_backgroud);
			hodler.btn_item_my_order_payment.setText("订单取消");
		}else if("2".equals(state)){
			hodler.btn_item_my_order_payment.setBackgroundResource(R.drawable.btn_grey_backgroud);
			hodler.btn_item_my_order_payment.setText("支付成功");
		}else if("3".equals(state)){
			hodler.btn_item_my_order_payment.setBackgroundResource(R.drawable.btn_grey_backgroud);
			hodler.btn_item_my_order_payment.setText("订票成功");
		}else if("4".equals(state)){
			hodler.btn_item_my_order_payment.setBackgroundResource(R.drawable.btn_grey_backgroud);
			hodler.btn_item_my_order_payment.setText("订票失败");
		}
		// The status is read again from the list at click time, and clicks on orders with any
		// other status do nothing.
		hodler.btn_item_my_order_payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp=orderList.get(position).get("Status").toString().trim();
				if("0".equals(temp)||"".equals(temp)){
					// The weekday needs a parsed Date. If parsing fails, the stack trace is
					// printed and riQi keeps whatever it held before.
					try{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						dateS=orderList.get(position).get("SchDate").toString().trim();// 日期
						Date date;
						date = sdf.parse(dateS.substring(0, 4)+"-"+dateS.substring(4, 6)+"-"+dateS.substring(6, 8));
						riQi = getWeekStr(date);// 星期
					}
					catch(Exception e){
						e.printStackTrace();
					}
					Intent intent=new Intent();
					intent.setClass(context, PayActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("OrderNo", orderList.get(position).get("OrderNo").toString().trim());								// 订单号
					bundle.putString("type", orderList.get(position).get("VehicleLevel").toString().trim());							// 车型
					// Joins the formatted date and the weekday name with a space, for example
					// "yyyy-MM-dd 星期三".
					bundle.putString("riqi",dateS.substring(0, 4)+"-"+dateS.substring(4, 6)+"-"+dateS.substring(6, 8)+" "+riQi);		// 日期
					bundle.putString("start", orderList.get(position).get("FromCityCounty").toString().trim());							// 起点
					bundle.putString("end", orderList.get(position).get("ToCityCounty").toString().trim());									// 终点
					bundle.putString("endP", orderList.get(position).get("ToProvince").toString().trim());									// 终点省份
					bundle.putString("time", orderList.get(position).get("SchTime").toString().trim());										// 发车时间
					bundle.putString("distance", orderList.get(position).get("Mileage").toString().trim());									// 里程
					// This needs a numeric or empty TicketCount. An empty value counts as one
					// ticket, and "0" divides to Infinity.
					String countS=orderList.get(position).get("TicketCount").toString().trim();
					bundle.putString("price", String.format("%.1f", Float.valueOf(orderList.get(position).get("Fare").toString().trim())/("".equals(countS)?1:Integer.parseInt(countS))));// 单价
					// The count and the total are passed as the raw trimmed strings, while "price"
					// above is the derived unit price.
					bundle.putString("num", orderList.get(position).get("TicketCount").toString().trim());													// 数量
					bundle.putString("countMoney", orderList.get(position).get("Fare").toString().trim());													// 总金额
					bundle.putString("startStationName", orderList.get(position).get("StartStationName").toString().trim());									// 起始站
					bundle.putString("EndStationName", orderList.get(position).get("EndStationName").toString().trim());												// 终点站
					intent.putExtras(bundle);
					context.startActivity(intent);
					System.out.println("点击了第"+position+"条数据");
				}
			}
		});
		return view;
	}
	
	/**
	 * 根据日期获得是星期几
	 */ //转换日期为中文星期
	private String getWeekStr(Date date) {
		String str = "";
		String[] dayNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		str = dayNames[dayOfWeek - 1];
		return str;
	}

	class ViewHolder{
		Button btn_item_my_order_payment;						//支付
		TextView tv_item_my_order_number;  						//订单编号
		TextView tv_item_my_order_votes;  						//订单乘客数量
		TextView tv_item_my_order_origin; 						//出发城市
		TextView tv_item_my_order_termini;  					//目的地城市
		TextView tv_item_my_order_origin1;  					//出发地
		TextView tv_item_my_order_termini1;  					//目的地
		TextView tv_item_my_order_price;   						//单价金额
		TextView tv_item_my_order_fare;    						//总金额
		TextView tv_item_my_order_departure_time;  				//出发时间
	}
}
