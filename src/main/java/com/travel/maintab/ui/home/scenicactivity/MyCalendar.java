package com.travel.maintab.ui.home.scenicactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travel.maintab.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One month of the price calendar: a grid of the month's days, Monday first. A day between the
 * start and end day that a policy covers shows "￥price" and keeps the policy id in its hidden
 * R.id.policyId text; a tap on a day of the month hands the cell and its date to the listener.
 */
public class MyCalendar extends LinearLayout {

	public interface OnDaySelectListener {
		void onDaySelectListener(View dayView, String date);
	}

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private String startDay = "", endDay = "";
	private List<Policy> policies;
	private OnDaySelectListener listener;

	public MyCalendar(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public void setPolicy(List<Policy> policies) {
		this.policies = policies;
	}

	public void setOnDaySelectListener(OnDaySelectListener listener) {
		this.listener = listener;
	}

	/** Builds the month that holds the date. */
	public void setTheDay(Date monthDate) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View head = inflater.inflate(R.layout.comm_calendar, this, false);
		addView(head);
		Calendar day = Calendar.getInstance();
		day.setTime(monthDate);
		((TextView) head.findViewById(R.id.tv_year)).setText(day.get(Calendar.YEAR) + "年");
		((TextView) head.findViewById(R.id.tv_month)).setText((day.get(Calendar.MONTH) + 1) + "月");
		day.set(Calendar.DAY_OF_MONTH, 1);
		int month = day.get(Calendar.MONTH);
		// blank cells before the 1st, Monday first
		int blanks = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		LinearLayout week = null;
		for (int cell = 0; cell < blanks || day.get(Calendar.MONTH) == month || cell % 7 != 0; cell++) {
			if (cell % 7 == 0) {
				week = new LinearLayout(getContext());
				addView(week);
			}
			View dayView = inflater.inflate(R.layout.common_calendar_gridview_item, week, false);
			week.addView(dayView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			if (cell < blanks || day.get(Calendar.MONTH) != month) {
				continue;
			}
			final String date = format.format(day.getTime());
			((TextView) dayView.findViewById(R.id.tv_calendar_day)).setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			Policy policy = policyOf(date, day.get(Calendar.DAY_OF_WEEK));
			if (policy != null) {
				((TextView) dayView.findViewById(R.id.tv_calendar)).setText("￥" + policy.getPrice());
				((TextView) dayView.findViewById(R.id.policyId)).setText(policy.getPolicyId());
			}
			dayView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDaySelectListener(v, date);
					}
				}
			});
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** The first policy whose dates and weekdays hold the day, if the day is within start and end. */
	private Policy policyOf(String date, int dayOfWeek) {
		if (policies == null || date.compareTo(startDay) < 0 || date.compareTo(endDay) > 0) {
			return null;
		}
		String weekday = String.valueOf((dayOfWeek + 5) % 7 + 1);
		for (Policy policy : policies) {
			for (Map<String, String> data : policy.getPolicyData()) {
				String days = data.get("day");
				if (date.compareTo(data.get("startDate")) >= 0 && date.compareTo(data.get("endDate")) <= 0
						&& (days == null || days.isEmpty() || days.contains(weekday))) {
					return policy;
				}
			}
		}
		return null;
	}
}
