/*
 * Drives five WheelViews for year, month, day, hour and minute. initDateTimePicker must run before
 * getFormatTime, because it gives each wheel its adapter and start position and ties the day
 * wheel's range to the chosen year and month. Wheel positions are indexes. getFormatTime turns
 * them back into values: the year comes from startYear, the month and day are the index plus one,
 * and the minute is the index times minuteStep.
 */
package com.zk.timepicker;

import android.content.Context;
import android.view.View;

import com.solvano.travel.R;

import java.util.Calendar;

/**
 * 年、月、日、时、分五个滚轮组成的时间选择器主体，分钟按给定的间隔取值
 */
public class WheelMain {
	public int screenheight;
	public int screenwidth;
	private final boolean hasSelectTime;
	private final int minuteStep;
	private final WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private int startYear;

	public WheelMain(View view, boolean hasSelectTime, int minuteStep, Context context) {
		this.hasSelectTime = hasSelectTime;
		this.minuteStep = minuteStep;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		startYear = year;
		// Only the given year and the next one are offered, so year index 0 means startYear.
		wv_year.setAdapter(new NumberAdapter(year, year + 1, 1));
		wv_month.setAdapter(new NumberAdapter(1, 12, 1));
		wv_month.setCyclic(true);
		// month is a zero-based index here, the same as Calendar, while the wheel shows 01 to 12.
		wv_month.setCurrentItem(month);
		OnWheelChangedListener daysOfMonth = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Calendar calendar = Calendar.getInstance();
				// Calendar months are zero-based like the wheel index, so month index 1 in a leap
				// year gives February and a day range of 1 to 29.
				calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
				wv_day.setAdapter(new NumberAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 1));
			}
		};
		wv_year.addChangingListener(daysOfMonth);
		wv_month.addChangingListener(daysOfMonth);
		// Called by hand once so that the day wheel has an adapter before its current item is set
		// below.
		daysOfMonth.onChanged(wv_month, month, month);
		wv_day.setCyclic(true);
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumberAdapter(0, 23, 1));
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumberAdapter(0, 59, minuteStep));
		wv_mins.setCyclic(true);
		// The position is the minute divided by the step, rounded down. With step 5, minute 17
		// gives index 3, which is shown and returned as 15.
		wv_mins.setCurrentItem(m / minuteStep);
		if (!hasSelectTime) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
	}

	/**
	 * 选中的时间，格式 yyyy-MM-dd HH:mm:ss（秒为00）
	 */
	public String getFormatTime() {
		return String.format("%d-%02d-%02d %02d:%02d:00", startYear + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,
				wv_hours.getCurrentItem(), wv_mins.getCurrentItem() * minuteStep);
	}

	private static class NumberAdapter implements WheelAdapter {
		private final int min, max, step;

		NumberAdapter(int min, int max, int step) {
			this.min = min;
			this.max = max;
			this.step = step;
		}

		@Override
		public int getItemsCount() {
			return (max - min) / step + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format("%02d", min + index * step);
		}

		@Override
		public int getMaximumLength() {
			return String.valueOf(max).length();
		}
	}
}
