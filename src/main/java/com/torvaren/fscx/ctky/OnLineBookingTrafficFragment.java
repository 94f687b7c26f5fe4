/*
 * Builds a coach-ticket search form inside a fragment and passes the filled-in values to a result
 * screen. onCreateView inflates the layout and sets the stored date to today. It also routes
 * clicks on the date field through a Handler that opens a picker dialog, and launches picker
 * activities with request codes 1 to 4 for the destination, start city, area and station rows.
 * onActivityResult writes each returned name back into its TextView, and for code 4 it also keeps
 * the station code in a field. The search button calls toSelect, which reads every field and
 * spinner, checks the required ones and starts the result activity with a Bundle of strings.
 */
package com.torvaren.fscx.ctky;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torvaren.fscx.ctky.activity.CtkyGetCityActivity;
import com.torvaren.fscx.ctky.activity.OnLineBookingShowResultMainActivity;
import com.torvaren.fscx.ctky.activity.SelectCityActivity;
import com.torvaren.fscx.ctky.activity.SelectConSelectedActivity;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 在线订票
 * 及日期等初始化
 * 点击 查询按钮
 */
public class OnLineBookingTrafficFragment extends Fragment {
	/**
	 * Spinners for the transport category, vehicle type and departure time slot; each gets its
	 * items from a string-array resource in onCreateView.
	 */
	private Spinner spinnerKylb;
	private Spinner spinnerClzx;
	private Spinner spinnerCfsj;
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	
	// 判断是点击哪个选项
	private static final int SHOW_DATAPICK = 0;
	/**
	 * Dialog ids used by onCreateDialog and onPrepareDialog, kept apart from the message codes
	 * SHOW_DATAPICK and SHOW_TIMEPICK that the Handler switches on.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;

	private TextView tv_cfcs_value;
	private TextView tv_mdd_value;
	private TextView tv_cfrq_value;
	/**
	 * szcq shows the chosen area and cfcz the chosen station name; both are cleared when a
	 * different start city comes back in onActivityResult.
	 */
	private TextView szcq;
	private TextView cfcz;
	private Context context;

	/**
	 * Sent as the type extra to SelectConSelectedActivity; each click sets it first, to area for
	 * request 3 and station for request 4.
	 */
	private String queryFlag = "area";
	/**
	 * Set only by the result of request 4 and reset to null when the start city changes; toSelect
	 * sends an empty string when it is null.
	 */
	private String stationCode;

	// 定义年月日时分
	private int mYear;
	/**
	 * Month is zero-based, as Calendar and DatePicker give it; updateDateDisplay adds one when
	 * printing.
	 */
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.ctky_onlinebooking_main, null,
				false);
		// Kept so that listeners, adapters, toasts and dialogs created later all use the inflated
		// view's context.
		context = rootView.getContext();

		// 获取当前的年月日
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		// Today's date seeds the picker, so the first date dialog opens on the current day.
		mYear = mycalendar.get(Calendar.YEAR);
		mMonth = mycalendar.get(Calendar.MONTH);
		mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		// 点击出发日期弹出日期选择框
		tv_cfrq_value = (TextView) rootView.findViewById(R.id.tv_cfrq_value);
		tv_cfrq_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click posts a message to dateandtimeHandler instead of opening the dialog
				// here; a new Message has what 0, which equals SHOW_DATAPICK.
				Message msg = new Message();
				if (tv_cfrq_value.equals((TextView) v)) {
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// 选择目的点
		LinearLayout mdd = (LinearLayout) rootView.findViewById(R.id.layout_mdd);
		mdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 1: the destination comes back as returnName and goes into
				// tv_mdd_value.
				Intent intent = new Intent(context, SelectCityActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "1");
				intent.putExtras(mBundle);
				startActivityForResult(intent, 1);
			}
		});
		// 选择出发城市
		LinearLayout cfcs = (LinearLayout) rootView
				.findViewById(R.id.layout_cfcs);
		cfcs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 2: the start city; a city different from the current one clears the
				// area, the station and stationCode.
				Intent intent = new Intent(context, CtkyGetCityActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "2");
				intent.putExtras(mBundle);
				startActivityForResult(intent, 2);
			}
		});
		tv_cfcs_value = (TextView) rootView.findViewById(R.id.tv_cfcs_value);
		tv_mdd_value = (TextView) rootView.findViewById(R.id.tv_mdd_value);

		// 车票查询按钮
		Button dths_sel_btn = (Button) rootView.findViewById(R.id.dths_sel_btn);
		dths_sel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Any exception from toSelect is printed and swallowed, so the user stays on
					// the form.
					toSelect();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 车站设置初始化
		cfcz = (TextView) rootView.findViewById(R.id.tv_cfcz_value);
		szcq = (TextView) rootView.findViewById(R.id.tv_szcq_value);
		szcq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Area and station lists depend on the start city, so both rows show a toast
				// instead of opening while the city text is empty.
				if (tv_cfcs_value.getText().equals("")) {
					Toast.makeText(getActivity(), "请选择出发城市!",
							Toast.LENGTH_LONG).show();
				} else {
					queryFlag = "area";
					Intent intent = new Intent(context,
							SelectConSelectedActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("cfcs", tv_cfcs_value.getText()
							.toString());
					mBundle.putString("type", queryFlag);
					intent.putExtras(mBundle);
					// Request 3 returns the area name, which is shown in szcq.
					startActivityForResult(intent, 3);
				}
			}
		});
		cfcz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tv_cfcs_value.getText().equals("")) {
					Toast.makeText(getActivity(), "请选择出发城市!",
							Toast.LENGTH_LONG).show();
				} else {
					queryFlag = "station";
					Intent intent = new Intent(context,
							SelectConSelectedActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("cfcs", tv_cfcs_value.getText()
							.toString());
					mBundle.putString("type", queryFlag);
					intent.putExtras(mBundle);
					// Request 4 returns both the station name and its stationCode.
					startActivityForResult(intent, 4);
				}
			}
		});
		
		// 客运类别设置初始化
		spinnerKylb = (Spinner) rootView.findViewById(R.id.tv_kylb_value);
		// 建立数据源
		ArrayAdapter<CharSequence> adapterKylb = ArrayAdapter
				.createFromResource(context, R.array.kylb_name,
						android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		adapterKylb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinnerKylb.setAdapter(adapterKylb);

		// 客运方式设置初始化
		spinnerClzx = (Spinner) rootView.findViewById(R.id.tv_clzx_value);
		// 建立数据源
		ArrayAdapter<CharSequence> adapterClzx = ArrayAdapter
				.createFromResource(context, R.array.clzx_name,
						android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		adapterClzx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinnerClzx.setAdapter(adapterClzx);

		
		// 出发时间设置初始化
		spinnerCfsj = (Spinner) rootView.findViewById(R.id.tv_cfsj_value);
		// 建立数据源
		ArrayAdapter<CharSequence> adapterCfsj = ArrayAdapter
				.createFromResource(context, R.array.cfsj_name,
						android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		adapterCfsj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinnerCfsj.setAdapter(adapterCfsj);
		return rootView;
	}

	/**
	 * Reads the form into strings. If the four required values are present, it starts
	 * OnLineBookingShowResultMainActivity with them. Otherwise it shows a toast for the first
	 * missing one and returns without starting anything.
	 */
	private void toSelect() throws ClientProtocolException, IOException,
			JSONException {
		String endCity = tv_mdd_value.getText().toString();
		String startCity = tv_cfcs_value.getText().toString();
		String startStation = "";
		if (stationCode == null) {
			startStation = "";
		} else {
			startStation = stationCode;
		}
		String startArea = szcq.getText().toString();
		// The area label 全部 means no area filter, so it is sent as an empty string.
		if (startArea.equals("全部")) {
			startArea = "";
		}
		String startStationName = cfcz.getText().toString();
		String transType = spinnerKylb.getSelectedItem().toString();
		String busType = spinnerClzx.getSelectedItem().toString();
		// Results are requested ten per page.
		String pagesize = "10";
		String startDate = tv_cfrq_value.getText().toString();
		String startTime = spinnerCfsj.getSelectedItem().toString();

		// The checks run in order: destination, start city, date, time. Only the first failing one
		// is reported.
		if (endCity == null || endCity.trim().equals("")) {
			Toast.makeText(context, "请输入目的地!", Toast.LENGTH_LONG).show();
			return;
		}
		if (startCity == null || startCity.trim().equals("")) {
			Toast.makeText(context, "请输入出发城市!", Toast.LENGTH_LONG).show();
			return;
		}
		if (startDate == null || startDate.trim().equals("")) {
			Toast.makeText(context, "请输入出发日期!", Toast.LENGTH_LONG).show();
			return;
		}
		if (startTime == null || startTime.trim().equals("")) {
			Toast.makeText(context, "请输入出发时间!", Toast.LENGTH_LONG).show();
			return;
		}
		// Two slot labels become a single start time, 20:00 - 23:59 as 20:00 and 00:00 - 06:59 as
		// 06:00. Every other slot label is sent as the spinner shows it.
		if (startTime.equals("20:00 - 23:59")) {
			startTime = "20:00";

		}else if(startTime.equals("00:00 - 06:59")){
			startTime = "06:00";
		}

		Intent intent = new Intent(context,
				OnLineBookingShowResultMainActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("endCity", endCity);
		mBundle.putString("startCity", startCity);
		mBundle.putString("startArea", startArea);
		mBundle.putString("startStationName", startStationName);
		mBundle.putString("startStation", startStation);
		mBundle.putString("transType", transType);
		mBundle.putString("busType", busType);
		mBundle.putString("pagesize", pagesize);
		mBundle.putString("startDate", startDate);
		mBundle.putString("startTime", startTime);
		// Sent with the same fixed value on every query.
		mBundle.putString("pdate", "201431896.2");
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	/**
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only on RESULT_OK, so a cancelled picker leaves its field unchanged and
		// data is read only in that case.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				String returnName = data.getStringExtra("returnName");
				tv_mdd_value.setText(returnName);
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {

				String returnName = data.getStringExtra("returnName");
				// Picking the same city again keeps the area and station. A new city clears them,
				// so a station from the old city is not sent with it.
				if (!tv_cfcs_value.getText().toString().equals(returnName)) {
					szcq.setText("");
					cfcz.setText("");
					stationCode = null;
				}
				tv_cfcs_value.setText(returnName);
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {

				String returnName = data.getStringExtra("returnName");
				szcq.setText(returnName);

			}
		} else if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {

				String returnName = data.getStringExtra("returnName");
				cfcz.setText(returnName);
				// The code read here is what toSelect sends as startStation.
				stationCode = data.getStringExtra("stationCode");
			}

		}
	}

	// 日期的设置与显示
	private void updateDateDisplay(TextView view) {
		// Prints year-month-day with month and day padded to two digits; for example mMonth 2 and
		// mDay 5 give year-03-05.
		view.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Created with the looper of the thread that constructs the fragment and maps message codes to
	 * dialog ids; SHOW_DATAPICK opens the date dialog and SHOW_TIMEPICK the time dialog.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDownloadDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDownloadDialog(TIME_DIALOG_ID);

			default:
				break;
			}
		}

	};
	/**
	 * Stores the picked date, then copies its year, month and day onto a fresh Date that keeps the
	 * current time of day, and compares it with now; setYear takes the year minus 1900. Picking
	 * today gives a difference near zero rather than a negative one, so no warning appears. A past
	 * date only shows a warning toast; it is still stored and displayed.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Date time = new Date();
			Date nextTime = new Date();
			nextTime.setYear(year - 1900);
			nextTime.setMonth(mMonth);
			nextTime.setDate(mDay);
			if (view != null) {
				long s = nextTime.getTime() - time.getTime();
				if (s < 0) {
					Toast.makeText(context, "注意：请选择今天以及将来的日期!", Toast.LENGTH_LONG)
							.show();
				}
			}
			updateDateDisplay(tv_cfrq_value);
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// The stored hour and minute also seed the next time dialog through onPrepareDialog.
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay(tv_cfrq_value);
		}
	};

	/**
	 * Builds a new dialog on each call from the current fields; an id other than the two dialog
	 * ids returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(context, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			// The last argument asks for the 24-hour view.
			dialog = new TimePickerDialog(context, mTimeSetListener, mHour,
					mMinute, true);
		}
		return dialog;
	}

	private void updateTimeDisplay(TextView view) {
		// Only the minutes are padded, so hour 9 and minute 5 print as 9:05.
		view.setText(new StringBuilder().append(mHour).append(":")
				.append(mMinute < 10 ? "0" + mMinute : mMinute));
	}

	/**
	 * Creates the dialog, loads the stored values into it, then shows it; the id must be one of
	 * the two dialog ids, because onCreateDialog gives null for any other.
	 */
	private void showDownloadDialog(int id) {
		// 准备要显示的dialog
		Dialog dialog = onCreateDialog(id);
		// 将要显示的dialog准备数据
		onPrepareDialog(id, dialog);
		dialog.show();
	}
	/**
	 * Casts by id, so the dialog passed in must be the type that onCreateDialog builds for that
	 * id.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}
}
