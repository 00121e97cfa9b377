/*
 * Shows a full-screen popup, opened from NewsdetailActivity's font button, for screen brightness
 * and news font size. The constructor builds, shows and wires the popup in one go, so creating it
 * is enough. The seek bar sets the screen brightness directly. Picking a font option restyles the
 * radio buttons and sends the option's index to the activity's changFontSize. It also saves that
 * index as the user's fontsize through UserDao, which is the value NewsdetailActivity appends to
 * its page URL. The OK button dismisses the popup.
 */
package com.nortanix.app.jiawa.act.news;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.xutils.PhoneUtil;

/**
 * 新闻字体大小与屏幕亮度设置弹出框
 */

public class SettingPopupWindow extends PopupWindow {

	private NewsdetailActivity activity;
	private DBhelper helper;

	public SettingPopupWindow(NewsdetailActivity act, View parent) {
		super(act);
		activity = act;
		helper = DBhelper.getInstance(activity);

		View view = View.inflate(activity,
				R.layout.news_setting_item_popupwindows, null);

		// The fade-in runs on the content view itself, not as a PopupWindow animation style.
		view.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.fade_in));

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// PopupWindow needs a non-null background to close on an outside touch or on Back, so an
		// empty BitmapDrawable is set even though nothing is drawn.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		Button btn_ok = (Button) view.findViewById(R.id.item_popupwindows_ok);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing only when showing keeps repeated taps from calling dismiss twice.
				if (activity != null && SettingPopupWindow.this.isShowing()) {
					SettingPopupWindow.this.dismiss();
					SettingPopupWindow.this.setFocusable(false);
				}
			}
		});

		// The listeners are attached after the popup is already on screen.
		init(view);
	}

	private void init(View view) {
		SeekBar sb_bright = (SeekBar) view.findViewById(R.id.sb_bright);
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_font_size);
		
		int bright = PhoneUtil.getScreenBrightness(activity);
		// The seek bar starts at the current screen brightness.
		sb_bright.setProgress(bright);
		sb_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only values from 0 to 255 reach setScreenBrightness, whatever maximum the layout
				// gives the seek bar.
				if(progress >= 0 && progress <= 255)
					PhoneUtil.setScreenBrightness(activity, progress);
			}
		});
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int count = group.getChildCount();
				int selectedValue = 0;
				for (int i = 0; i < count; i++) {
					RadioButton rb = (RadioButton) group.getChildAt(i);
					// Every button is restyled on each change. The checked one gets the "_night"
					// style, and the others get the plain style for their position: index 0 left,
					// 1 and 2 centre, any later index right.
					if(i==0){ //选中“小”
						if(checkedId == rb.getId()){	
							selectedValue = i;
							rb.setTextAppearance(activity, R.style.setting_option_left_night);	
							activity.changFontSize(selectedValue);
						}else{
							rb.setTextAppearance(activity, R.style.setting_option_left);	
						}
					}else if(i==1 || i ==2){ //选中“中”
						if(checkedId == rb.getId()){	
							// The stored value is the child index, so checking the third button
							// gives 2. That same 2 goes to changFontSize and into the user record.
							selectedValue = i;
							rb.setTextAppearance(activity, R.style.setting_option_center_night);	
							activity.changFontSize(selectedValue);
						}else{
							rb.setTextAppearance(activity, R.style.setting_option_center);	
						}
					}else{ //选中“大”					
						if(checkedId == rb.getId()){	
							selectedValue = i;
							rb.setTextAppearance(activity, R.style.setting_option_right_night);	
							activity.changFontSize(selectedValue);
						}else{
							rb.setTextAppearance(activity, R.style.setting_option_right);	
						}
					}
				}
				
				// If no child matches checkedId, as when the group is cleared with id -1, the
				// value 0 is saved.
				BaseApplication.getInstance().getCurrentUserPo().setFontsize(selectedValue);
				UserDao.getInstance().save(BaseApplication.getInstance().getCurrentUserPo());
			}
		});
		
		int selected = BaseApplication.getInstance().getCurrentUserPo().getFontsize();
		// The stored fontsize must be a valid child index. When this check changes the selection,
		// the listener fires, so opening the popup reapplies and saves the stored size.
		rg.check(rg.getChildAt(selected).getId());
	}

}
