/*
 * Lets the user turn the vaccine reminder on or off and open a dialog to pick its time. The on/off
 * image keeps its state as a "1" or "0" view tag, mirrored into the
 * SHARED_KEY_SETTING_VACCINE_ISALARM preference, which also sets its starting tag and image. The
 * time row shows the stored day, hour and minute as "day HH:MM". The same values, joined with
 * colons, are handed to VaccineAlarmTimeDialog as its starting value.
 */
package com.nortanix.app.jiawa.act.family;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.date.VaccineAlarmTimeDialog;
import com.nortanix.app.jiawa.xutils.StringUtil;

/**
 * 疫苗提醒编辑
 */
public class VaccineAlarmeditActivity extends BaseActivity {

	RelativeLayout rl_alarm_time;
	TextView tv_alarm_interval;
	ImageView iv_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vaccine_alarm_edit);
		init();
	}

	private void init() {
		iv_state = (ImageView) findViewById(R.id.iv_state);
		iv_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((String) v.getTag() == "1") {
					// Tag "1" turns the reminder off and any other tag turns it on. Each click
					// writes 0 or 1 to the preference at once, with no separate save step.
					v.setTag("0");
					iv_state.setImageResource(R.drawable.off);
					ShareUtil.setIntData(
							VaccineAlarmeditActivity.this,
							ShareUtil.SHARED_KEY_SETTING_VACCINE_ISALARM, 0);
				} else {
					v.setTag("1");
					iv_state.setImageResource(R.drawable.on);
					ShareUtil.setIntData(
							VaccineAlarmeditActivity.this,
							ShareUtil.SHARED_KEY_SETTING_VACCINE_ISALARM, 1);
				}
			}
		});
		// Any stored value other than 1 starts the switch in the off state.
		if (ShareUtil.getIntData(this,
				ShareUtil.SHARED_KEY_SETTING_VACCINE_ISALARM) == 1) {
			iv_state.setTag("1");
			iv_state.setImageResource(R.drawable.on);
		} else {
			iv_state.setTag("0");
			iv_state.setImageResource(R.drawable.off);
		}
		tv_alarm_interval = (TextView) findViewById(R.id.tv_alarm_interval);
		int day = ShareUtil.getInstance(getApplicationContext())
				.getVaccineAlarmDay(this);
		String[] day_7 = getResources().getStringArray(R.array.vaccine_alarm_7);
		// The stored day is used directly as an index into the vaccine_alarm_7 array, so it must
		// lie within that array's bounds.
		String daystr = day_7[day];
		int hour = ShareUtil.getInstance(getApplicationContext())
				.getVaccineAlarmHour(this);
		String hourstr = "";
		// Hour and minute are padded to two digits. For example, hour 7 and minute 5 give "07:05",
		// while 12 and 30 stay "12:30".
		if (hour < 10) {
			hourstr = "0" + hour;
		} else {
			hourstr = String.valueOf(hour);
		}
		int minute = ShareUtil.getInstance(getApplicationContext())
				.getVaccineAlarmMinute(this);
		String minutestr = "";
		if (minute < 10) {
			minutestr = "0" + minute;
		} else {
			minutestr = String.valueOf(minute);
		}
		tv_alarm_interval
				.setText(daystr + " " + hourstr + ":" + minutestr);
		// The tag holds the same values in the form "day:HH:MM", which setTimeClick reads back as
		// the dialog's starting value.
		tv_alarm_interval.setTag(daystr + ":" + hourstr + ":"
				+ minutestr);

		rl_alarm_time = (RelativeLayout) findViewById(R.id.rl_alarm_time);
		rl_alarm_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTimeClick();
			}
		});
	}

	/**
	 * 选择提醒时间
	 */
	private void setTimeClick() {
		// The dialog receives the text view itself, the nvl of its tag string, a hint text, and
		// null as the last argument.
		VaccineAlarmTimeDialog dateDialog = new VaccineAlarmTimeDialog(this, tv_alarm_interval,
				StringUtil.nvl(tv_alarm_interval.getTag()),
				getString(R.string.child_record_vaccine_alarm_hint), null);
		dateDialog.show();
	}

}
