/*
 * Collects a flight search (cities, departure and return date and time, airline), checks it, sends
 * it to the server on a worker thread and opens AirplaneHbcxShowResultMain with the returned
 * flights. When the view is created, it also downloads the airport list on a second thread and
 * posts updateDateToIphone to the UI thread, which rewrites the local airport table. Tapping a
 * date or time field sends a message to dateandtimeHandler, which builds and shows the matching
 * picker dialog. Both date pickers share mYear/mMonth/mDay and both time pickers share
 * mHour/mMinute, so each dialog opens at the value set most recently. City fields start a picker
 * activity, and the chosen name and code come back through onActivityResult.
 */
package com.zk.airplaneInfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.TAirportPlaceDAO;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.AirplaneDetailInfo;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneHbcxFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bundle key for the serialized flight list passed to AirplaneHbcxShowResultMain; the
	 * receiving screen must read the list under the same key.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	private Spinner spinner;

	private Context context;
	private Dialog dialog;
	/**
	 * Replaced with a new empty list by each toSelect call and filled by dataSuccess, so it only
	 * holds the flights of the latest search.
	 */
	private List<AirplaneDetailInfo> selectAirplaneInfoList;
	/**
	 * Filled by refreshData on the download thread; updateDateToIphone reads it only after being
	 * posted, which happens after refreshData has returned.
	 */
	private List<TAirportPlace> names;
	private DataHandler dataHandler;

	private Handler handler;

	private TextView tv_cfcs_value;
	private TextView tv_ddcs_value;
	private TextView tv_qfsj_value;
	private TextView tv_qfsj_time_value;
	private TextView tv_fhsj_value;
	private TextView tv_fhsj_time_value;

	/**
	 * City codes taken from the "cate" extra of the city picker and sent as OC/DC; the TextViews
	 * show the separate display name.
	 */
	private String cfcs_value;
	private String ddcs_value;
	/**
	 * Maps the spinner label to the airline code sent as AL; a label with no key here makes the
	 * lookup return null.
	 */
	private Map<String, String> hkgsMap = new HashMap<String, String>();

	/**
	 * mMonth is zero-based like Calendar.MONTH, so updateDateDisplay adds one before showing it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * The SHOW_* values are message codes for dateandtimeHandler, and the *_DIALOG_ID values tell
	 * onCreateDialog and onPrepareDialog which picker to build.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	private static final int TIME_DIALOG_ID = 3;
	private static final int SHOW_TIMEPICK = 2;
	private int mHour;
	private int mMinute;

	private static final int FHSJ_DATE_DIALOG_ID = 5;
	private static final int FHSJ_SHOW_DATAPICK = 4;

	private static final int FHSJ_TIME_DIALOG_ID = 7;
	private static final int FHSJ_SHOW_TIMEPICK = 6;

	/**
	 * Posted to the UI handler once refreshData has finished. It recreates the airport table and,
	 * when names is not empty, empties it then writes names. If the server answered with a non-"0"
	 * code, names stays empty and the stored airports are kept.
	 */
	Runnable updateDateToIphone = new Runnable() {
		public void run() {
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			TAirportPlaceDAO tAirportPlaceDAO = new TAirportPlaceDAO();
			// 创建表格
			tAirportPlaceDAO.onCreate(db);

			if (!names.isEmpty()) {
				// 删除全部数据
				tAirportPlaceDAO.delAllData(db);

				// 插入信息表
				tAirportPlaceDAO.insertBatchData(db, names);
			}

			db.close();
		}
	};

	Runnable toShowDate = new Runnable() {
		public void run() {
			Intent in = new Intent(context, AirplaneHbcxShowResultMain.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY, (Serializable) selectAirplaneInfoList);
			mBundle.putString("fhsj", tv_fhsj_value.getText().toString());
			in.putExtras(mBundle);
			startActivity(in);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	/**
	 * Turns a message code from the field click listeners into a dialog id; any other code is
	 * ignored.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// 用来显示出发时间
				showDownloadDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDownloadDialog(TIME_DIALOG_ID);
				break;
			case FHSJ_SHOW_DATAPICK:
				// 用来显示返回时间
				showDownloadDialog(FHSJ_DATE_DIALOG_ID);
				break;
			case FHSJ_SHOW_TIMEPICK:
				showDownloadDialog(FHSJ_TIME_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Departure date listener: stores the chosen date and shows it only if it is not in the past.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The fields are updated before the check, so a rejected date is still where the next
			// date dialog opens.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			boolean flag = true;

			// 出发时间 不能早于 当前日期
			Date time = new Date();
			// nextTime starts as the current instant and only its year, month and day are
			// replaced, so it keeps the time of day. Choosing today gives a value a few
			// milliseconds after `time` and is accepted. Choosing yesterday gives about
			// -86,400,000 ms and is rejected.
			Date nextTime = new Date();
			// Date.setYear counts years from 1900, so the picker year has 1900 subtracted.
			nextTime.setYear(year - 1900);
			nextTime.setMonth(mMonth);
			nextTime.setDate(mDay);

			// The past-date check only runs when a picker view is supplied; a call with a null
			// view always updates the display.
			if (view != null) {
				if (nextTime.getTime() - time.getTime() < 0) {
					flag = false;
					Toast.makeText(context, "请选择今天以及将来的日期!", Toast.LENGTH_LONG).show();
				}
			}

			if (flag) {
				updateDateDisplay(tv_qfsj_value);
			}
		}
	};

	/**
	 * Return date listener: it has no past-date check, and its order against the departure date is
	 * checked only in toSelect.
	 */
	private DatePickerDialog.OnDateSetListener fhsjMDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateDateDisplay(tv_fhsj_value);
		}
	};

	// 出发的timepicker
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			updateTimeDisplay(tv_qfsj_time_value);

		}
	};

	// 返回的timepicker
	private TimePickerDialog.OnTimeSetListener fhsjMTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			updateTimeDisplay(tv_fhsj_time_value);
		}
	};

	/**
	 * Inflates the search form and fills the airline map. It wires the city, date, time and search
	 * listeners, sets up the callbacks for search results, starts the airport download and binds
	 * the airline spinner to its resource array.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.airplane_info_hbcx_main, null, false);
		context = view.getContext();

		// 获取当前日期
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		mYear = mycalendar.get(Calendar.YEAR);
		mMonth = mycalendar.get(Calendar.MONTH);
		mDay = mycalendar.get(Calendar.DAY_OF_MONTH);

		// 航空公司和二字码 对应关系
		hkgsMap.put("所有", "all");
		hkgsMap.put("中国南方航空公司", "CZ");
		hkgsMap.put("中国东方航空公司", "MU");
		hkgsMap.put("中国国际航空公司", "CA");
		hkgsMap.put("海南航空公司", "HU");
		hkgsMap.put("厦门航空公司", "MF");
		hkgsMap.put("上海航空公司", "FM");
		hkgsMap.put("深圳航空公司", "ZH");
		hkgsMap.put("山东航空公司", "SC");
		hkgsMap.put("四川航空公司", "3U");
		hkgsMap.put("鹰联航空有限公司", "EU");
		hkgsMap.put("奥凯航空公司", "BK");
		hkgsMap.put("中国联合航空公司", "KN");
		hkgsMap.put("东星航空公司", "8C");
		hkgsMap.put("吉祥航空公司", "HO");
		hkgsMap.put("华夏航空公司", "G5");
		hkgsMap.put("祥鹏航空公司", "8L");

		LinearLayout cfcs = (LinearLayout) view.findViewById(R.id.layout_cfcs);
		cfcs.setOnClickListener(this);
		LinearLayout ddcs = (LinearLayout) view.findViewById(R.id.layout_ddcs);
		ddcs.setOnClickListener(this);

		tv_cfcs_value = (TextView) view.findViewById(R.id.tv_cfcs_value);
		tv_ddcs_value = (TextView) view.findViewById(R.id.tv_ddcs_value);
		tv_qfsj_value = (TextView) view.findViewById(R.id.tv_qfsj_value);
		tv_qfsj_time_value = (TextView) view.findViewById(R.id.tv_qfsj_time_value);
		tv_fhsj_value = (TextView) view.findViewById(R.id.tv_fhsj_value);
		tv_fhsj_time_value = (TextView) view.findViewById(R.id.tv_fhsj_time_value);

		Button dths_sel_btn = (Button) view.findViewById(R.id.dths_sel_btn);
		// Exceptions thrown by toSelect are only printed, so the button stays usable.
		dths_sel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					toSelect();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Results arrive as a JSON array of AirplaneDetailInfo and are appended to the list that
		// toSelect has just created. A null or empty array leads to the "no data" toast instead of
		// the result screen.
		dataHandler = new DataHandler(new DataHandler.DataHandlerListener() {
			public void dataSuccess(String restr) {
				if (restr != null) {
					List<AirplaneDetailInfo> jsonArr = JSON.parseArray(restr, AirplaneDetailInfo.class);
					if (jsonArr != null) {
						for (AirplaneDetailInfo info : jsonArr) {
							selectAirplaneInfoList.add(info);
						}
					}
					if (selectAirplaneInfoList != null && selectAirplaneInfoList.size() != 0) {
						Intent in = new Intent(context, AirplaneHbcxShowResultMain.class);
						Bundle mBundle = new Bundle();
						// The list is made by toSelect as an ArrayList, which is Serializable, so
						// the cast holds. The return date text goes along under "fhsj".
						mBundle.putSerializable(SER_KEY, (Serializable) selectAirplaneInfoList);
						mBundle.putString("fhsj", tv_fhsj_value.getText().toString());
						in.putExtras(mBundle);
						startActivity(in);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
					} else {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						Toast.makeText(context, "抱歉，没有相关数据，请重新查询！", Toast.LENGTH_LONG).show();
					}
				}
			}

			// A failed request shows the given message and closes the loading dialog, so the
			// search can be tried again.
			public void dataFail(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});

		// Created on the UI thread, so the runnable posted from the download thread runs there.
		handler = new Handler();
		// names must exist before the thread starts, because refreshData adds to it.
		names = new ArrayList<TAirportPlace>();
		Thread getCathThread = new Thread(new Runnable() {
			public void run() {
				try {
					refreshData();
					// Only reached when refreshData throws nothing; a network or parse exception
					// skips the table update and leaves the stored airports as they were.
					handler.post(updateDateToIphone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		getCathThread.start();

		// 设置默认启动显示的日期
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// 出发日期点击事件监听 主要用来 显示datePickerDialog
		tv_qfsj_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new Message has what 0, which equals SHOW_DATAPICK, so this listener asks for
				// the departure date picker in every case.
				Message msg = new Message();
				if (tv_qfsj_value.equals((TextView) v)) {
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// 出发时间点击事件监听 主要用来 显示TimePickerDialog
		tv_qfsj_time_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				if (tv_qfsj_time_value.equals((TextView) v)) {
					msg.what = SHOW_TIMEPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// 返回日期点击事件监听 主要用来 显示datePickerDialog
		tv_fhsj_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				if (tv_fhsj_value.equals((TextView) v)) {
					msg.what = FHSJ_SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// 返回时间点击事件监听 主要用来 显示TimePickerDialog
		tv_fhsj_time_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				if (tv_fhsj_time_value.equals((TextView) v)) {
					msg.what = FHSJ_SHOW_TIMEPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// The spinner entries come from airplane_info_company_name, and toSelect turns the
		// selected entry into a code through hkgsMap.
		spinner = (Spinner) view.findViewById(R.id.tv_hkgs_value);
		ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(context, R.array.airplane_info_company_name,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		return view;
	}

	/**
	 * Dispatches on the clicked view's tag: "1" asks for the departure city and "2" for the
	 * arrival city. The tag is also used as the request code that onActivityResult matches. A view
	 * without a tag, or with an empty tag, does nothing, and other numbers fall through.
	 */
	public void onClick(View v) {
		if (v.getTag() != null && !(v.getTag() + "").equals("")) {
			Integer tag = Integer.parseInt(v.getTag() + "");
			Intent intent;
			switch (tag) {
			case 1:
				intent = new Intent(getActivity(), AirplaneHbcxGetCityActivity.class);
				intent.putExtra("intentType", "getCfcs");
				startActivityForResult(intent, 1);
				break;
			case 2:
				intent = new Intent(getActivity(), AirplaneHbcxGetCityActivity.class);
				intent.putExtra("intentType", "getDdcs");
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only a RESULT_OK answer replaces the city; cancelling the picker keeps the previous name and
	 * code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String returnName = data.getStringExtra("returnName");
				String cate = data.getStringExtra("cate");
				tv_cfcs_value.setText(returnName);
				cfcs_value = cate;
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				String returnName = data.getStringExtra("returnName");
				String cate = data.getStringExtra("cate");
				tv_ddcs_value.setText(returnName);
				ddcs_value = cate;
			}
		}
	}

	/**
	 * Posts palceType=1 to the city action. Only a RESULT_CODE of "0" leads to REQ_RESULT being
	 * parsed as a JSON array of airports and added to names. Any other code leaves names empty,
	 * and exceptions go to the caller's catch.
	 */
	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("palceType", "1");
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getCityAction), map);
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			// 正常返回
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				List<TAirportPlace> jsonArr = JSON.parseArray(str, TAirportPlace.class);
				if (jsonArr != null) {
					for (TAirportPlace bi : jsonArr) {
						names.add(bi);
					}
				}
			}
		}
	}

	private void setDateTime(TextView view) {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDateDisplay(view);
	}

	/**
	 * Writes the date as year-MM-dd with zero padding. For example, mMonth 2 and mDay 5 give
	 * "-03-05", which matches the "yyyy-MM-dd" pattern that toSelect parses.
	 */
	private void updateDateDisplay(TextView view) {
		view.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	private void setTimeOfDay(TextView view) {
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		updateTimeDisplay(view);
	}

	/**
	 * The hour is not padded but the minute is: hour 9 and minute 5 give "9:05".
	 */
	private void updateTimeDisplay(TextView view) {
		view.setText(new StringBuilder().append(mHour).append(":").append((mMinute < 10) ? "0" + mMinute : mMinute));
	}

	

	/**
	 * Builds the dialog for the id, pushes the current shared fields into it through
	 * onPrepareDialog, then shows it. dateandtimeHandler only passes the four ids that
	 * onCreateDialog knows.
	 */
	private void showDownloadDialog(int dialogId) {
		final Calendar c = Calendar.getInstance();
		Dialog dialog = onCreateDialog(dialogId);
		if (dialog instanceof DatePickerDialog) {
			DatePickerDialog datePicker = (DatePickerDialog) dialog;
		}
		onPrepareDialog(dialogId, dialog);
		dialog.show();

	}

	/**
	 * Pairs each id with its listener, so the departure and return pickers write to different
	 * TextViews. Both time pickers use the 24-hour mode.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(context, mTimeSetListener, mHour, mMinute, true);
			break;
		case FHSJ_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(context, fhsjMDateSetListener, mYear, mMonth, mDay);
			break;
		case FHSJ_TIME_DIALOG_ID:
			dialog = new TimePickerDialog(context, fhsjMTimeSetListener, mHour, mMinute, true);
			break;
		}
		return dialog;
	}

	/**
	 * The cast for each id matches the dialog type onCreateDialog builds for that id.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case FHSJ_DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case FHSJ_TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}

	/**
	 * selectAirplaneInfoList is replaced before validation, so dataSuccess always appends to the
	 * list of the latest search.
	 */
	private void toSelect() throws ClientProtocolException, IOException, JSONException {
		selectAirplaneInfoList = new ArrayList<AirplaneDetailInfo>();
		// DR is always sent as "false".
		String DR = "false";
		String OC = cfcs_value; // 出发城市
		String DC = ddcs_value; // 到达城市
		String DD = tv_qfsj_value.getText().toString();// 出发日期
		String BD = tv_fhsj_value.getText().toString();// 返回日期
		String AL = spinner.getSelectedItem().toString();// 航空公司
		String DT = tv_qfsj_time_value.getText().toString();// 出发时间
		String BT = tv_fhsj_time_value.getText().toString();// 返回时间
		String JT;// 航班类型

		// 航班类型 1为单程 2为来回
		if (BD == null || BD.equals("")) {
			JT = "1";
		} else {
			JT = "2";
		}

		// 航空公司名称转换为二字码
		if (AL != null && !AL.equals("")) {
			AL = hkgsMap.get(AL);
		}
		// 出发城市 Empty
		if (cfcs_value == null || cfcs_value.trim().equals("")) {
			Toast.makeText(context, "请输入出发城市!", Toast.LENGTH_LONG).show();
			return;
		}
		// 到达城市 Empty
		if (ddcs_value == null || ddcs_value.trim().equals("")) {
			Toast.makeText(context, "请输入到达城市!", Toast.LENGTH_LONG).show();
			return;
		}
		// 出发时间 OR 返回时间 不可同时为空
		if ((DD == null || DD.trim().equals("")) && (BD == null || BD.trim().equals(""))) {
			Toast.makeText(context, "请输入出发时间 或 返回时间!", Toast.LENGTH_LONG).show();
			return;
		}
		// 出发时间 和 返回时间 都不为空时 返回时间必须大于等于出发时间
		if (DD != null && !DD.trim().equals("") && BD != null && !BD.trim().equals("")) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date dateDD = sdf.parse(DD.trim());
				Date dateBD = sdf.parse(BD.trim());

				if (dateDD.getTime() > dateBD.getTime()) {
					Toast.makeText(context, "返回时间必须大于等于出发时间!", Toast.LENGTH_LONG).show();
					return;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Reuses a dialog that is present but hidden; otherwise a new loading dialog is created.
		// The result callbacks dismiss it and set the field to null.
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
				dialog = loadDialog.createLoadingDialog("正在加载数据");
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Values are sent as they are, so AL or an empty date or time may be null or empty in the
		// request.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("JT", JT);
		paramMap.put("DR", DR);
		paramMap.put("OC", OC);
		paramMap.put("DC", DC);
		paramMap.put("DD", DD);
		paramMap.put("DT", DT);
		paramMap.put("BD", BD);
		paramMap.put("BT", BT);
		paramMap.put("AL", AL);

		// The request runs on its own thread, and its outcome comes back through the dataSuccess
		// or dataFail callbacks of dataHandler.
		DataThread dataThread = new DataThread(getActivity(), NetworkUtil.getHttpUrl(NetworkUtil.selectAirplaneDetail), paramMap, dataHandler);
		new Thread(dataThread).start();
	}
}
