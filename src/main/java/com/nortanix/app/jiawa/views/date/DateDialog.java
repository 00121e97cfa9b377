/*
 * Shows a bottom-anchored dialog with year, month and day wheels. init builds the wheels and the
 * done button. show positions them from mText, and updateDays resizes the day wheel whenever the
 * year or month wheel stops. done formats the choice, lets IDateValidateListener reject it, writes
 * it to the text view, dismisses the dialog, then calls modifyPhotoTime by reflection when a
 * record was given, and finally calls IDateListener.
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

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.date.adapter.AbstractWheelTextAdapter;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框（年、月、日三个滚轮），结果为 "yyyy-MM-dd"。
 * 确定时先交给 IDateValidateListener 校验，通过后写入 TextView 的文字和 tag、关闭对话框，再调用 IDateListener；
 * 修改照片时间的构造方式则改为调用所在界面的 modifyPhotoTime(ChildPhotoRecord, long, int)。
 */
public class DateDialog extends AbstractDialog {
	/**
	 * Year wheel index 0 is this year; a year's index is year - MIN_YEAR.
	 */
	private static final int MIN_YEAR = 1900;
	private TextView mHtvText;
	private String mText;
	private final String title;
	private final IDateValidateListener listener;
	private IDateListener dateListener;
	private ChildPhotoRecord record;
	private int position;
	private WheelView yearView, monthView, dayView;
	/**
	 * Set in init to ten years past the current year, and used as the upper clamp in show.
	 */
	private int maxYear;

	public DateDialog(Context context, TextView view, String text, String title, IDateValidateListener listener) {
		this(context, view, text, title, listener, null);
	}

	public DateDialog(Context context, TextView view, String text, String title, IDateValidateListener listener,
			IDateListener dateListener) {
		super(context);
		mHtvText = view;
		mText = text;
		this.title = title;
		this.listener = listener;
		this.dateListener = dateListener;
		init();
	}

	/**
	 * Changes the shot time of a child photo: starts on the record's date and hands the chosen day (midnight,
	 * epoch ms) with position to the activity's modifyPhotoTime.
	 */
	public DateDialog(Context context, String title, IDateValidateListener listener, ChildPhotoRecord record, int position) {
		super(context);
		this.title = title;
		this.listener = listener;
		this.record = record;
		this.position = position;
		// A record with no add date gives an empty text, so show falls back to today.
		mText = record != null && record.getAdddate() != null ? format(new Date(record.getAdddate())) : "";
		init();
	}

	private static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View startView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view, null);
		setContentView(startView);
		yearView = (WheelView) startView.findViewById(R.id.year);
		monthView = (WheelView) startView.findViewById(R.id.month);
		dayView = (WheelView) startView.findViewById(R.id.day);
		((TextView) startView.findViewById(R.id.whell_view_textview)).setText(title);
		Button done = (Button) startView.findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
		// The count includes both ends, so maxYear is the last entry on the wheel.
		yearView.setViewAdapter(new NumberAdapter(mContext, MIN_YEAR, maxYear - MIN_YEAR + 1, "年"));
		// Month indices 0 to 11 line up with the zero-based Calendar.MONTH used in updateDays and
		// show.
		monthView.setViewAdapter(new NumberAdapter(mContext, 1, 12, "月"));
		// The same listener is attached to both wheels because either one can change the month's
		// length, for example February in a leap year.
		OnWheelScrollListener monthChanged = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateDays();
			}
		};
		yearView.addScrollingListener(monthChanged);
		monthView.addScrollingListener(monthChanged);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.view_animation);
	}

	/** The day wheel holds as many days as the chosen month has; the day is kept where it still exists. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear removes the current time fields, so only the year, month and day set next decide
		// the month's length.
		c.clear();
		// The month index goes in as is, because Calendar months are zero-based; index 1 is
		// February, which gives 28 or 29 days.
		c.set(MIN_YEAR + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
		// Read before the adapter is replaced, because setViewAdapter resets the wheel to item 0.
		int day = dayView.getCurrentItem();
		dayView.setViewAdapter(new NumberAdapter(mContext, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
		// setCurrentItem clamps to the new range. Example: index 30 (the 31st) in a 30-day month
		// becomes index 29.
		dayView.setCurrentItem(day);
	}

	/** Opens on the date in the text ("yyyy-MM-dd", anything after it ignored), or on today. */
	@Override
	public void show() {
		Calendar c = Calendar.getInstance();
		String text = mText == null ? "" : mText.trim();
		try {
			// A text that is shorter or does not parse keeps today's date, and the parse error is
			// ignored.
			if (text.length() >= 10)
				c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text.substring(0, 10)));
		} catch (Exception e) {
		}
		int year = Math.max(MIN_YEAR, Math.min(maxYear, c.get(Calendar.YEAR)));
		yearView.setCurrentItem(year - MIN_YEAR);
		monthView.setCurrentItem(c.get(Calendar.MONTH));
		// The day wheel must be built for the chosen month before its position is set; with no
		// adapter, setCurrentItem would do nothing.
		updateDays();
		dayView.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		super.show();
	}

	/** The chosen date as "yyyy-MM-dd". */
	private String getDate() {
		// Wheel indices are zero-based. Example: month index 0 and day index 4 produce "-01-05"
		// after the year.
		return String.format("%04d-%02d-%02d", MIN_YEAR + yearView.getCurrentItem(), monthView.getCurrentItem() + 1,
				dayView.getCurrentItem() + 1);
	}

	private void done() {
		String date = getDate();
		// A rejected date keeps the dialog open and leaves the text view as it was.
		if (listener != null && !listener.validate(date))
			return;
		if (mHtvText != null) {
			mHtvText.setText(date);
			mHtvText.setTag(date);
		}
		mText = date;
		dismiss();
		if (record != null) {
			try {
				// Parsing the date alone gives local midnight of that day.
				long time = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
				// getMethod finds only public methods, so the hosting context class must declare
				// modifyPhotoTime as public with exactly these parameter types. Any failure is
				// only printed, and by then the dialog is already closed.
				mContext.getClass().getMethod("modifyPhotoTime", ChildPhotoRecord.class, long.class, int.class)
						.invoke(mContext, record, time, position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dateListener != null)
			dateListener.execute(date);
	}

	public interface IDateValidateListener {
		boolean validate(String date);
	}

	public interface IDateListener {
		boolean execute(String date);
	}

	/** Numbers from first on, shown with a unit such as "年". */
	private static class NumberAdapter extends AbstractWheelTextAdapter {
		private final int first, count;
		private final String unit;

		NumberAdapter(Context context, int first, int count, String unit) {
			// The row layout must contain a TextView with id textView, which getItem fills in.
			super(context, R.layout.wheel_view_layout, 0);
			this.first = first;
			this.count = count;
			this.unit = unit;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView text = (TextView) view.findViewById(R.id.textView);
			text.setText(getItemText(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Example: first 1, index 0 and unit "月" give "1月".
			return (first + index) + unit;
		}
	}
}
