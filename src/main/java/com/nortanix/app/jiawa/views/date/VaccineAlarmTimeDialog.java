/*
 * Shows a dialog anchored to the bottom of the screen with three wheels, a day option from the
 * vaccine_alarm_7 array, an hour and a minute, for setting a vaccine reminder. On confirm it shows
 * "day hour:minute" in a caller-supplied TextView, stores "day:hour:minute" in the tag and in
 * mText, and saves the day index and the numeric hour and minute through ShareUtil. init builds
 * the wheels and scroll listeners that record each wheel's index when scrolling finishes. show
 * parses mText into its three parts and positions the wheels. The done button reads the recorded
 * indices, so those fields are the state shared between the listeners, show and the button. An
 * optional validator can reject the time, which keeps the dialog open.
 */
package com.nortanix.app.jiawa.views.date;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.date.adapter.AbstractWheelTextAdapter;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 疫苗提醒时间对话框
 */
public class VaccineAlarmTimeDialog extends AbstractDialog {
	/**
	 * Text in "day:hour:minute" form; show needs all three parts, and it must not be null since
	 * init calls length() on it. Because confirming rewrites it, reopening the dialog preselects
	 * the last confirmed choice.
	 */
	private String mText;
	private TextView mHtvText;
	private String title;
	/**
	 * Optional; when null every choice is accepted and saved.
	 */
	IDateValidateListener listener;

	public VaccineAlarmTimeDialog(Context context, TextView view, String text, String title, IDateValidateListener listener) {
		super(context);
		mText = text;
		mHtvText = view;
		this.title = title;
		this.listener = listener;
		init();
	}

	WheelView startDayView;
	WheelView startHourView;
	WheelView startMinuteView;
	Button startDone;
	private View startView;
	private List<String> startDayList;
	private List<String> startHourList;
	private List<String> startMinuteList;
	private DayAdapter startDayAdapter;
	private HourAdapter startHourAdapter;
	private MinuteAdapter startMinuteAdapter;
	/**
	 * Set by show and by each finished scroll; the done button reads these rather than the wheels,
	 * so a wheel still scrolling when done is pressed contributes its previous index.
	 */
	private int startDayIndex;
	private int startHourIndex;
	private int startMinuteIndex;

	private void init() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		startView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view, null);
		setContentView(startView);
		// Maps the shared layout's wheels in order: the "year" wheel holds the day option, "month"
		// the hour and "day" the minute.
		startDayView = (WheelView) startView.findViewById(R.id.year);
		startHourView = (WheelView) startView.findViewById(R.id.month);
		startMinuteView = (WheelView) startView.findViewById(R.id.day);
		startDone = (Button) startView.findViewById(R.id.done);
		startDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String startDay = (String) startDayAdapter.getItemText(startDayIndex);
				String startHour = (String) startHourAdapter.getItemText(startHourIndex);
				String startMinute = (String) startMinuteAdapter.getItemText(startMinuteIndex);

				// The validator sees only "hour:minute", not the day part.
				String date = new StringBuilder().append(startHour).append(":").append(startMinute).toString();

				if (listener != null) {

					boolean flag = listener.validate(date);
					if (flag) {
						// Stores the colon form so a later show can split it back into three
						// parts.
						mText = new StringBuilder().append(startDay).append(":").append(date).toString();
						// The display joins the day with a space while the tag uses a colon; for
						// hour "08" and minute "30" the text reads "<day> 08:30" and the tag
						// "<day>:08:30".
						mHtvText.setText(new StringBuilder().append(startDay).append(" ").append(date).toString());
						mHtvText.setTag(new StringBuilder().append(startDay).append(":").append(date).toString());

						// Saves the day as its index in the list, not its text; hour and minute
						// are parsed to int, so "08" is saved as 8, and the hour and minute
						// entries must be numeric or parseInt throws.
						ShareUtil.getInstance(VaccineAlarmTimeDialog.this.getContext()).setVaccineAlarmDay(mContext, startDayIndex);
						ShareUtil.getInstance(VaccineAlarmTimeDialog.this.getContext()).setVaccineAlarmHour(mContext, Integer.parseInt(startHour));
						ShareUtil.getInstance(VaccineAlarmTimeDialog.this.getContext()).setVaccineAlarmMinute(mContext,
								Integer.parseInt(startMinute));

						dismiss();
					}

				} else {
					// The same write-and-save sequence as the validated branch, run without a
					// check.
					mText = new StringBuilder().append(startDay).append(":").append(date).toString();
					mHtvText.setText(new StringBuilder().append(startDay).append(" ").append(date).toString());
					mHtvText.setTag(new StringBuilder().append(startDay).append(":").append(date).toString());

					ShareUtil.getInstance(VaccineAlarmTimeDialog.this.getContext()).setVaccineAlarmDay(mContext, startDayIndex);
					ShareUtil.getInstance(VaccineAlarmTimeDialog.this.getContext()).setVaccineAlarmHour(mContext, Integer.parseInt(startHour));
					ShareUtil.getInstance(VaccineAlarmTimeDialog.this.getContext()).setVaccineAlarmMinute(mContext,
							Integer.parseInt(startMinute));

					dismiss();
				}
			}
		});

		String[] day_7 = res.getStringArray(R.array.vaccine_alarm_7);
		String[] hour_24 = res.getStringArray(R.array.hour_24);
		String[] minute_60 = res.getStringArray(R.array.minute_60);

		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());

		// The default uses the first day entry and the current time without padding, for example
		// "<first day>:9:5", which show then pads.
		if (mText.length() == 0) {
			mText = new StringBuilder().append(day_7[0]).append(":").append(ca.get(Calendar.HOUR_OF_DAY)).append(":").append(ca.get(Calendar.MINUTE))
					.toString();
		}

		startDayList = Arrays.asList(day_7);
		startHourList = Arrays.asList(hour_24);
		startMinuteList = Arrays.asList(minute_60);

		startDayAdapter = new DayAdapter(mContext, startDayList);
		startHourAdapter = new HourAdapter(mContext, startHourList);
		startMinuteAdapter = new MinuteAdapter(mContext, startMinuteList);

		startDayView.setViewAdapter(startDayAdapter);
		startHourView.setViewAdapter(startHourAdapter);
		startMinuteView.setViewAdapter(startMinuteAdapter);

		TextView textView = (TextView) startView.findViewById(R.id.whell_view_textview);
		textView.setText(title);

		Window startWindow = this.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);

		// Each listener records its wheel's index only when a scroll ends.
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				startDayIndex = wheel.getCurrentItem();
			}
		};
		startDayView.addScrollingListener(scrolledListener);

		scrolledListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				startHourIndex = wheel.getCurrentItem();
			}
		};
		startHourView.addScrollingListener(scrolledListener);

		scrolledListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				startMinuteIndex = wheel.getCurrentItem();
			}
		};
		startMinuteView.addScrollingListener(scrolledListener);
	}

	@Override
	public void show() {

		// Needs two ":" in mText, otherwise arr[2] throws; a colon inside the day text would shift
		// the parts and break the lookups.
		String[] arr = mText.split(":");
		String day = arr[0];
		String hour = arr[1];
		String minute = arr[2];

		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		try {
			// The day is matched as stored, without padding, so it must equal a list entry
			// exactly.
			startDayIndex = startDayList.indexOf(day);
			startHourIndex = startHourList.indexOf(hour);
			startMinuteIndex = startMinuteList.indexOf(minute);
		} catch (Exception e) {
		}

		// Any part not found falls back to the first entry of its wheel.
		if (startDayIndex == -1)
			startDayIndex = 0;
		if (startHourIndex == -1)
			startHourIndex = 0;
		if (startMinuteIndex == -1)
			startMinuteIndex = 0;

		// The wheels are positioned before super.show so the dialog opens on the parsed values.
		startDayView.setCurrentItem(startDayIndex);
		startHourView.setCurrentItem(startHourIndex);
		startMinuteView.setCurrentItem(startMinuteIndex);

		super.show();
	}

	/**
	 * For a later show to work, the text should be in "day:hour:minute" form; the display gets the
	 * raw text and the tag is left unchanged.
	 */
	public void setText(String text) {
		mText = text;
		mHtvText.setText(mText);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Receives only the "hour:minute" string; returning true accepts the choice, saves it and
	 * closes the dialog.
	 */
	public interface IDateValidateListener {
		boolean validate(String date);
	}

	/**
	 * Renders each day entry into wheel_view_layout; getItemText returns the same text, which goes
	 * into the display and the tag.
	 */
	private class DayAdapter extends AbstractWheelTextAdapter {
		public List<String> list;

		protected DayAdapter(Context context, List<String> list) {
			super(context, R.layout.wheel_view_layout, 0);
			this.list = list;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);

			TextView textCity = (TextView) view.findViewById(R.id.textView);
			textCity.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	/**
	 * Same rendering as DayAdapter, over the hour list; its text is parsed to int when saved.
	 */
	private class HourAdapter extends AbstractWheelTextAdapter {
		public List<String> list;

		protected HourAdapter(Context context, List<String> list) {
			super(context, R.layout.wheel_view_layout, 0);
			this.list = list;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);

			TextView textCity = (TextView) view.findViewById(R.id.textView);
			textCity.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	/**
	 * Same rendering over the minute list; its text is parsed to int when saved.
	 */
	private class MinuteAdapter extends AbstractWheelTextAdapter {
		public List<String> list;

		protected MinuteAdapter(Context context, List<String> list) {
			super(context, R.layout.wheel_view_layout, 0);
			this.list = list;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);

			TextView textCity = (TextView) view.findViewById(R.id.textView);
			textCity.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}
}
