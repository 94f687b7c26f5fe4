/*
 * Shows a dialog for picking a date and time on wheels, and hands the value formatted by WheelMain
 * to a confirm listener. The constructor picks a portrait or landscape layout and sizes WheelMain
 * to the screen. It reads an optional start time and column switches from its varargs, hides the
 * matching year, month or day columns, and seeds the wheels from a Calendar. Either button closes
 * the dialog, and only the confirm button calls the listener.
 */
package com.zk.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solvano.travel.R;
import com.zk.utils.DateUtil;
import com.zk.utils.StringUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 时间以年月日时分的形式输入的时间选择器！
 */
public class TimePickerDialog extends Dialog implements android.view.View.OnClickListener{
	/** 确认监听器 */
	private OnConfrimListen onConfrimListen;
	/**当前年月日时分*/
	private int year,month,day,hour,min;
	/**时间选择器主体*/
	public WheelMain wheelMain;

	/** 调用接口 */
	public interface OnConfrimListen {
		/**
		 * Receives the string from WheelMain.getFormatTime() when the confirm button is pressed.
		 */
		void handlerTime(String time);
	}
	/**
	 * 构造器
	 * @param context
	 * @param onConfrimListen 确认监听器
	 */
	@SuppressWarnings("ResourceAsColor")
	public TimePickerDialog(Context context, OnConfrimListen onConfrimListen, Object... start) {
		// Every element of start is cast to String. start[0] is the start time, and the last
		// element may be "day" or "month&day"; "year" anywhere hides the year column. With one
		// element, the same string serves as both. The context is cast to Activity for ScreenInfo,
		// so it must be one.
		super(context, R.style.dialog_normal_Dim);
		this.onConfrimListen = onConfrimListen;
		View timepickerview; /**时间选择器视图*/
		LayoutInflater inflater = LayoutInflater.from(context);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			timepickerview = inflater.inflate(R.layout.timepickernew_land, null);
		}else {
			timepickerview = inflater.inflate(R.layout.timepickernew, null);
		}
		timepickerview.findViewById(R.id.btnSetDateCancle).setOnClickListener(this);
		timepickerview.findViewById(R.id.btnSetDateConfirm).setOnClickListener(this);  //设置确认按钮监听
		ScreenInfo screenInfo = new ScreenInfo((Activity) context);//这是一个获取屏幕的工具类
		wheelMain = new WheelMain(timepickerview,true,5,context);
		wheelMain.screenheight = screenInfo.getHeight()  ;
		wheelMain.screenwidth = screenInfo.getWidth();
		Calendar calendar = Calendar.getInstance();  //获得日历对象
		// With no arguments, the wheels start at the current time.
		if(null != start && start.length > 0) {
			String startTime = (String) start[0];
			if(!StringUtils.isEmpty(startTime)) {
				try {
					calendar.setTime(DateUtil.convertStringToDate(startTime));
				} catch (ParseException e) {
					e.printStackTrace();
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}
			}
				// For example, start = {time, "day"} re-parses time with pattern "yyyy-MM" and
				// hides the day column, while {time, "month&day"} uses "yyyy" and hides both month
				// and day.
				String removeDay = (String) start[start.length -1];
				if("day".equals(removeDay)) {
					try {
						if(!StringUtils.isEmpty(startTime)) calendar.setTime(DateUtil.convertStringToDate("yyyy-MM", startTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}
				else if("month&day".equals(removeDay)){
					try {
						if(!StringUtils.isEmpty(startTime)) calendar.setTime(DateUtil.convertStringToDate("yyyy", startTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					timepickerview.findViewById(R.id.month_layout).setVisibility(View.GONE);
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}
				for(int i=0;i<start.length; i++) {
					String s = (String) start[i];
					if("year".equals(s)) {
						timepickerview.findViewById(R.id.year_layout).setVisibility(View.GONE);
						break;
					}
				}
		}
		year = calendar.get(Calendar.YEAR);  //年
		// Calendar.MONTH is zero-based, so January is passed on as 0.
		month = calendar.get(Calendar.MONTH); //月
		day = calendar.get(Calendar.DAY_OF_MONTH); //日
		hour = calendar.get(Calendar.HOUR_OF_DAY); //时
		min = calendar.get(Calendar.MINUTE); //分
		wheelMain.initDateTimePicker(year, month, day, hour, min);
		// This must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(timepickerview);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent); //设置window背景
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed for either button, before the id is checked.
		dismiss();
		if(id==R.id.btnSetDateCancle){

		}else if(id==R.id.btnSetDateConfirm){
			onConfrimListen.handlerTime(wheelMain.getFormatTime());
		}
	}

}
