/*
 * Shows a dialog anchored to the bottom of the screen with two wheels, hour and minute, and on
 * confirm writes the chosen "hour:minute" text into a caller-supplied TextView as both its text
 * and its tag. init builds the wheels from string-array resources and attaches scroll listeners
 * that record each wheel's index when scrolling finishes. show splits the current text on ":",
 * finds both parts in the lists and positions the wheels there. The done button reads those
 * recorded indices rather than the wheels themselves, so the index fields are the state shared by
 * the listeners, show and the button. An optional validator can reject a choice, which keeps the
 * dialog open.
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
import com.nortanix.app.jiawa.views.date.adapter.AbstractWheelTextAdapter;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择对话框
 */
public class TimeDialog extends AbstractDialog {
	/**
	 * Text used to preselect the wheels, in "hour:minute" form; it must not be null, since init
	 * calls length() on it, and an empty value is replaced by the current time.
	 */
	private String mText;
	/**
	 * Receives the confirmed time as both display text and tag.
	 */
	private TextView mHtvText;
	private String title;
	/**
	 * Optional; when null every choice is accepted.
	 */
	IDateValidateListener listener;

	public TimeDialog(Context context, TextView view, String text, String title, IDateValidateListener listener) {
		super(context);
		mText = text;
		mHtvText = view;
		this.title = title;
		this.listener = listener;
		// Runs after all fields are assigned, because init reads mText, title and listener.
		init();
	}

	WheelView startHourView;
	WheelView startMinuteView;
	Button startDone;
	private View startView;
	private List<String> startHourList;
	private List<String> startMinuteList;
	private HourAdapter startHourAdapter;
	private MinuteAdapter startMinuteAdapter;
	/**
	 * Set by show and by each finished scroll; the done button reads these, so a wheel still
	 * moving when done is pressed contributes its previous index.
	 */
	private int startHourIndex;
	private int startMinuteIndex;

	private void init() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		startView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view, null);
		setContentView(startView);
		// Reuses the three-wheel layout: the "year" wheel holds hours, the "day" wheel holds
		// minutes, and the "month" wheel is hidden.
		startHourView = (WheelView) startView.findViewById(R.id.year);
		startMinuteView = (WheelView) startView.findViewById(R.id.day);
		((WheelView) startView.findViewById(R.id.month)).setVisibility(View.GONE);
		startDone = (Button) startView.findViewById(R.id.done);
		startDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String startHour = (String) startHourAdapter.getItemText(startHourIndex);
				String startMinute = (String) startMinuteAdapter.getItemText(startMinuteIndex);

				String date = new StringBuilder().append(startHour).append(":").append(startMinute).toString();

				if (listener != null) {

					// If validation fails, nothing is written and the dialog stays open for
					// another choice.
					boolean flag = listener.validate(date);
					if (flag) {
						mHtvText.setText(date);
						mHtvText.setTag(date);
						dismiss();
					}

				} else {
					mHtvText.setText(date);
					mHtvText.setTag(date);
					dismiss();
				}
			}
		});

		String[] hour_24 = res.getStringArray(R.array.hour_24);
		String[] minute_60 = res.getStringArray(R.array.minute_60);

		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());

		// The current time is not zero-padded here, so 09:05 becomes "9:5"; show pads it before
		// the lookup.
		if (mText.length() == 0) {
			mText = new StringBuilder().append(ca.get(Calendar.HOUR_OF_DAY)).append(":").append(ca.get(Calendar.MINUTE)).toString();
		}

		startHourList = Arrays.asList(hour_24);
		startMinuteList = Arrays.asList(minute_60);

		startHourAdapter = new HourAdapter(mContext, startHourList);
		startMinuteAdapter = new MinuteAdapter(mContext, startMinuteList);

		startHourView.setViewAdapter(startHourAdapter);
		startMinuteView.setViewAdapter(startMinuteAdapter);

		TextView textView = (TextView) startView.findViewById(R.id.whell_view_textview);
		textView.setText(title);

		Window startWindow = this.getWindow();
		startWindow.setGravity(Gravity.BOTTOM);
		startWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startWindow.setWindowAnimations(R.style.view_animation);

		// Updates the index only when a scroll ends, not on every step of it.
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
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

		// Needs at least one ":" in mText, otherwise arr[1] throws before the dialog is shown.
		String[] arr = mText.split(":");
		String hour = arr[0];
		String minute = arr[1];

		// Pads single digits so "9:5" becomes hour "09" and minute "05" before they are matched
		// against the list entries.
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		try {
			startHourIndex = startHourList.indexOf(hour);
			startMinuteIndex = startMinuteList.indexOf(minute);
		} catch (Exception e) {
		}

		// A value not found in the list falls back to the first entry.
		if (startHourIndex == -1)
			startHourIndex = 0;
		if (startMinuteIndex == -1)
			startMinuteIndex = 0;

		startHourView.setCurrentItem(startHourIndex);
		startMinuteView.setCurrentItem(startMinuteIndex);

		super.show();
	}

	/**
	 * Changes only the stored text and the display, not the tag; the wheels move to the new value
	 * the next time show runs.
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
	 * Receives the "hour:minute" string; returning true accepts it and closes the dialog.
	 */
	public interface IDateValidateListener {
		boolean validate(String date);
	}

	/**
	 * Renders each list entry into wheel_view_layout; getItemText returns the same entry, which
	 * the done button reads.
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
