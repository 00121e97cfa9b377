/*
 * Month-grid date picker. Two Calendars drive everything: selected is the highlighted date, and
 * month is the first day of the month on display. DayAdapter derives the blank leading cells and
 * the day numbers from month. The prev/next buttons shift month and refresh the grid; tapping a
 * day cell formats the result, sets it and finishes.
 */
package com.nortanix.app.jiawa.act.ca;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历选日期：extra "now"（毫秒）为初始日期，"type" 0 选某一天，返回 "yyyy-MM-dd"；1 选每年的某月某日，
 * 返回 "M-d"（不分年份，2 月有 29 日）。结果放在 extra "now"。
 */
public class CalendarViewActivity extends BaseActivity implements View.OnClickListener {
	private int type;
	/**
	 * month always sits on day 1, and the grid arithmetic in DayAdapter depends on that.
	 */
	private final Calendar selected = Calendar.getInstance();
	private final Calendar month = Calendar.getInstance();
	private TextView tv_title;
	private DayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		type = getIntent().getIntExtra("type", 0);
		long now = getIntent().getLongExtra("now", 0);
		// A missing or zero extra keeps the current time.
		if (now > 0) {
			selected.setTimeInMillis(now);
		}
		if (type == 1) {
			// 2000 is a leap year, so in yearly mode every month and day exists, including the
			// 29th of February, whatever the real year.
			selected.set(Calendar.YEAR, 2000);
		}
		month.setTimeInMillis(selected.getTimeInMillis());
		// Copy first, then move to day 1, so DAY_OF_WEEK on this calendar gives the weekday the
		// month starts on.
		month.set(Calendar.DAY_OF_MONTH, 1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_last).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new DayAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int day = adapter.dayAt(position);
				if (day > 0) {
					choose(day);
				}
			}
		});
		refresh();
	}

	private void refresh() {
		int m = month.get(Calendar.MONTH) + 1;
		tv_title.setText(type == 1 ? m + "月" : month.get(Calendar.YEAR) + "年" + m + "月");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Any view other than btn_last moves forward. In yearly mode the year is pinned back to
		// 2000, so going back from January reaches December of 1999, which is reset to December of
		// 2000 and the months wrap.
		month.add(Calendar.MONTH, v.getId() == R.id.btn_last ? -1 : 1);
		if (type == 1) {
			month.set(Calendar.YEAR, 2000);
		}
		refresh();
	}

	private void choose(int day) {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		Intent data = new Intent();
		// Yearly mode gives month-dash-day with no zero padding. Otherwise the full date is
		// formatted as yyyy-MM-dd.
		data.putExtra("now", type == 1 ? (c.get(Calendar.MONTH) + 1) + "-" + day : new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		setResult(RESULT_OK, data);
		finish();
	}

	private static boolean sameDay(Calendar a, Calendar b, boolean withYear) {
		// With withYear false only month and day are compared. Yearly mode needs this because
		// selected was forced to 2000 while today keeps its real year.
		return (!withYear || a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
				&& a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
	}

	private class DayAdapter extends BaseAdapter {
		/**
		 * Leading empty cells for a week that starts on Sunday. SUNDAY is 1, so a month starting
		 * on a Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
		 */
		private int blanks() {
			return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		/** 格子对应的日，前面的空格为 0 */
		int dayAt(int position) {
			// With 3 blanks, position 3 is day 1 and positions 0 to 2 give 0. Positions past the
			// month's last day also give 0.
			int d = position - blanks() + 1;
			return d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? d : 0;
		}

		@Override
		public int getCount() {
			// Blanks plus the month's length, for example 3 + 31 = 34 cells. The last week is not
			// padded with trailing cells.
			return blanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Object getItem(int position) {
			return dayAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.calendar_item, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_day);
			int day = dayAt(position);
			tv.setText(day > 0 ? String.valueOf(day) : "");
			Calendar c = (Calendar) month.clone();
			// Blank cells still set day 1 so the clone is a valid date, but the day > 0 checks
			// stop them from ever showing as selected or today.
			c.set(Calendar.DAY_OF_MONTH, Math.max(day, 1));
			boolean sel = day > 0 && sameDay(c, selected, type != 1);
			boolean today = day > 0 && sameDay(c, Calendar.getInstance(), type != 1);
			// The selected style wins over the today style, and all other cells get a transparent
			// background.
			tv.setBackgroundColor(sel ? 0xFFE8453C : today ? 0xFFFBE3E1 : 0x00000000);
			tv.setTextColor(sel ? 0xFFFFFFFF : 0xFF333333);
			return convertView;
		}
	}
}
