/*
 * Edits one alarm record. An existing alarm is reloaded from the local database, or a new one gets
 * default values. The form views keep the stored values in their tags and the readable labels in
 * their text. The user can pick repeat, date, time, ring and recipients, and can preview either a
 * built-in ring or a recorded file. On OK the alarm is posted to the server, and on success it is
 * inserted into or updated in the local database, with any uploaded recording moved into the media
 * cache. The fields po, curarp, mRecordPath, mRecord_Time, mMediaPlayer and mPlayState are shared
 * by loading, playback and saving.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.core.constance.core.base.Constance;
import com.talvazo.enterprise.console.pub.constants.AlarmDayofmonthConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmDayofweekConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmRepeatConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmRingPathTypeConstances;
import com.talvazo.enterprise.console.pub.constants.AlarmUserTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlarmRingPathBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.alarm.ui.AlarmRepeatPopMenu;
import com.nortanix.app.jiawa.act.ca.CalendarViewActivity;
import com.nortanix.app.jiawa.db.dao.AlarmInfoDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.ClearableEditText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.TimeDialog;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Clicks on the form views all arrive in onClick, which dispatches them by view id.
 */
public class AlarmeditActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request codes for the activities started from this screen; the ring picker uses the literal
	 * 100 instead of a named constant.
	 */
	private static final int CALENDAR_VIEW_REQUEST_CODE = 1000;
	private static final int USERS_TYPE_REQUEST_CODE = 1010;

	private RelativeLayout alarmusers_layout,alarm_rings;
	ImageView iv_state,iv_self;
	TextView tv_time,tv_date,tv_repeat,tv_alarm_rings,tv_alarmusers;
	Button btn_ok;
	ClearableEditText et_content;
	
	AlarmRepeatPopMenu repeatpopmenu;
	AlarmRepeatPopMenu weakpopmenu;
	AlarmRepeatPopMenu monthpopmenu;

	/**
	 * Alarm being edited. onCreate sets it before anything else runs, and save copies the form
	 * values into it before posting.
	 */
	private AlarmInfoPo po;
	private LinearLayout mDisplayVoiceLayout;
	private ImageView mDisplayVoicePlay;
	private ProgressBar mDisplayVoiceProgressBar;
	private TextView mDisplayVoiceTime;
	/**
	 * Seconds already played; used only to drive the progress bar.
	 */
	private int mPlayCurrentPosition;
	private volatile MediaPlayer mMediaPlayer;
	private boolean mPlayState = false;
	/**
	 * Length of the current voice in seconds. prepareStart sets it, playback overwrites it with
	 * the player's duration, and save sends it inside the ring path JSON.
	 */
	private int mRecord_Time;
	/**
	 * Local file path of a custom recording; an empty value means a built-in ring is played
	 * instead.
	 */
	private String mRecordPath;
	private Button voice_luzhi;

	public static final int SET_NEWSLIST = 0;
	/**
	 * Resource id of the built-in ring to preview. 0 means not chosen yet, so playback falls back
	 * to ringsId[0]; -1 makes playback return without playing.
	 */
	int defaultResId;
	/**
	 * Ring path of the alarm. For the default type the path is an index into ringsName as a
	 * string; for the custom type it is a file path or URL.
	 */
	AlarmRingPathBean curarp;
	/**
	 * ringsName and ringsId are read by the same index. The code treats the last index of
	 * ringsName as the custom recording entry.
	 */
	public String[] ringsName = null;
	public int[] ringsId = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before initView, because initView indexes ringsName right away.
		ringsName = AlarmRings.getRingsNames(getApplicationContext());
		ringsId = AlarmRings.getRingsIds(getApplicationContext());
		setContentView(R.layout.alarm_edit);
		
		po = (AlarmInfoPo) getIntent().getSerializableExtra("po");
		// New alarm: enabled (state 1), no recipients, and the first built-in ring (path "0", time
		// 0) stored as JSON.
		if(po==null){
			po = new AlarmInfoPo();
			po.setUserid(app.getCurrentUserPo().getId());
			po.setState(1);
			po.setAlarmuserids("");
			curarp = new AlarmRingPathBean();
			curarp.setPath("0");
			curarp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_DEFAULT_TYPE.getId());
			curarp.setTime(0);
			po.setAlarmringpath(GuiJsonUtil.javaToJSON(curarp));
		}else{
			// With an id, the alarm is reloaded from the database so the form shows the stored
			// copy. Without an id, curarp stays unset.
			if(StringUtil.nvl(po.getId()).length()>0){
				po = AlarmInfoDao.getInstance().selectById(po.getId());
				curarp = po.getAlarmRingPathBean();
			}
		}
		initView();
		// These label arrays line up by position with each constant class's all() list, and the
		// popup handlers rely on that.
		final String[] itemList = StringBundleUtil.getContanceNames(getApplicationContext(), AlarmRepeatConstances.class.getName());
		final String[] weekItems = StringBundleUtil.getContanceNames(getApplicationContext(), AlarmDayofweekConstances.class.getName());
		final String[] monthItems = StringBundleUtil.getContanceNames(getApplicationContext(), AlarmDayofmonthConstances.class.getName());
		final AlarmeditActivity activity = this;
		// The three popup menus are built on the handler after a 200 ms delay, outside the layout
		// pass of onCreate.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				repeatpopmenu = new AlarmRepeatPopMenu(activity,itemList);
				repeatpopmenu.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
						repeatpopmenu.dismiss();
						tv_repeat.setText(itemList[pos]);
						// The tag keeps the repeat constant's id. refreshData then resets the date
						// to today's equivalent for the new repeat kind.
						tv_repeat.setTag(((AlarmRepeatConstances) AlarmRepeatConstances.all().get(pos)).getId());
						refreshData();
						return;
					}
				});
				
				
				weakpopmenu = new AlarmRepeatPopMenu(activity,weekItems);
				weakpopmenu.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						weakpopmenu.dismiss();
						tv_date.setText(weekItems[position]);
						// Picking a weekday changes only the date, not the repeat kind.
						tv_date.setTag(((AlarmDayofweekConstances) AlarmDayofweekConstances.all().get(position)).getId());
						return;
					}
				});
				monthpopmenu = new AlarmRepeatPopMenu(activity,monthItems);
				monthpopmenu.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						monthpopmenu.dismiss();
						tv_date.setText(monthItems[position]);
						// The month item's tag is its constant id, which save later sends as
						// alarmdate.
						tv_date.setTag(((Constance) AlarmDayofmonthConstances.all().get(position)).getId());
						return;
					}
				});
			}
		}, 200);
		
		if(po!=null){
			et_content.setText(Html.fromHtml(StringUtil.nvl(po.getContent())));
			// Recipient names are rebuilt from local data only when ids exist but no names are
			// stored.
			if(StringUtil.nvl(po.getAlarmuserids()).length()>0&&StringUtil.nvl(po.getAlarmusernames()).length()==0){
				initAlarmUserNames();
			}
			tv_alarmusers.setText(Html.fromHtml(StringUtil.nvl(po.getAlarmusernames())));
			// A default ring type keeps the recording path (clearAble false) and only refreshes
			// the ring label and record button.
			if(po.isDefaultRingType()){ // 系统默认闹铃
				selectedVoice(true);
			}else{ // 客户录音文件
				// mRecordPath was filled in initView for a custom ring on an existing alarm, so
				// selectedVoice(false) keeps it.
				if(StringUtil.nvl(mRecordPath).length()>0){
					selectedVoice(false);
				}
				if(curarp!=null){
					// Points playback at the cached local copy of the recording, if one exists.
					initLocalRecordPath(curarp.getPath());
				}
			}
		}
	}
	
	/**
	 * The media cache is keyed by the formatted URL of the ring path. When an entry exists,
	 * prepareStart gets its local path and curarp's time, so preview plays the local file. A blank
	 * path or a cache miss leaves the voice display unchanged.
	 */
	private void initLocalRecordPath(String path){
		String soundurl = StringUtil.formatUrl(path);
		if(soundurl.length()>0){
			MediaCachePo mp = MediaCacheDao.getInstance().selectById(soundurl);
			if(mp!= null){
				int time = 0;
				if(curarp!=null){
					time = curarp.getTime();
				}
				prepareStart(mp.getLocalpath(),time);
			}
		}
	}
	
	/**
	 * Builds the space-separated display names from the comma-separated id list. The family-user
	 * type matches by user id in the family-users table; any other type matches by id in the
	 * family table. Ids with no match are skipped. For example, ids "a,b" where only b matches
	 * give "NameB  ". The result is stored on po only, not in the database.
	 */
	private void initAlarmUserNames(){
		if(po.getAlarmusertype().equals(AlarmUserTypeConstances.ALARM_FAMILY_USER_TYPE.getId())){
			String[] userids = StringUtil.nvl(po.getAlarmuserids()).split(",");
			List<FyfamilyusersPo> userPos = FyfamilyusersDao.getInstance().getFyfamilyusersPos();
			StringBuffer buf = new StringBuffer();
			for(String s:userids){
				FyfamilyusersPo u = filterFyfamilyusersPo(userPos,s);
				if(u!=null){
					buf.append(u.getShipusernameFormat()).append("  ");
				}
			}
			po.setAlarmusernames(buf.toString());
		}else{
			String[] fyids = StringUtil.nvl(po.getAlarmuserids()).split(",");
			List<FyfamilyPo> userPos = FyfamilyDao.getInstance().selectAll();
			StringBuffer buf = new StringBuffer();
			for(String s:fyids){
				FyfamilyPo u = filterFyfamilyPo(userPos,s);
				if(u!=null){
					buf.append(u.getName()).append("  ");
				}
			}
			po.setAlarmusernames(buf.toString());
		}
	}
	/**
	 * Linear search for the first entry with a matching user id; returns null when the list is
	 * null or nothing matches.
	 */
	private FyfamilyusersPo filterFyfamilyusersPo(List<FyfamilyusersPo> userPos,String id){
		if(userPos!=null){
			for(FyfamilyusersPo f:userPos){
				if(f.getUserid().equals(id)){
					return f;
				}
			}
		}
		return null;
	}
	/**
	 * Same search as above, but on the family id.
	 */
	private FyfamilyPo filterFyfamilyPo(List<FyfamilyPo> userPos,String id){
		if(userPos!=null){
			for(FyfamilyPo f:userPos){
				if(f.getId().equals(id)){
					return f;
				}
			}
		}
		return null;
	}
	/**
	 * Binds the form views and wires the voice controls through the no-argument findViewById. An
	 * existing alarm (non-empty repeat) has its stored values copied into the view tags and
	 * rendered by initData. A new alarm gets defaults based on the current time and is rendered by
	 * refreshData.
	 */
	private void initView() {
		alarmusers_layout = (RelativeLayout) findViewById(R.id.alarmusers_layout);
		alarm_rings = (RelativeLayout) findViewById(R.id.alarm_rings);
		iv_state = (ImageView) findViewById(R.id.iv_state);
		tv_alarmusers = (TextView) findViewById(R.id.tv_alarmusers);
		tv_alarm_rings = (TextView) findViewById(R.id.tv_alarm_rings);
		tv_repeat = (TextView) findViewById(R.id.tv_repeat);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_content = (ClearableEditText) findViewById(R.id.et_content);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		iv_self=(ImageView) findViewById(R.id.iv_self);
		// Self defaults to on; the existing-alarm branch below may switch it off.
		changeAlarmself(true);
		iv_self.setOnClickListener(this);
		alarmusers_layout.setOnClickListener(this);
		alarm_rings.setOnClickListener(this);
		findViewById();
		if(po!=null&&StringUtil.nvl(po.getAlarmrepeat()).length()>0){
			tv_repeat.setTag(po.getAlarmrepeat());
			tv_date.setTag(po.getAlarmdate());
			tv_time.setTag(po.getAlarmtime());
			if(po.getAlarmself()==1){
				changeAlarmself(true);
			}else{
				changeAlarmself(false);
			}
			
			et_content.setText(Html.fromHtml(po.getContent()));
			if(po.isDefaultRingType()){
				// The default ring's path is parsed as an index. A non-numeric or out-of-range
				// value falls back to index 0 through the catch.
				try{
					tv_alarm_rings.setText(ringsName[Integer.parseInt(curarp.getPath())]);
					tv_alarm_rings.setTag( Integer.parseInt(curarp.getPath()));
				}catch(Exception e){
					tv_alarm_rings.setText(ringsName[0]);
					tv_alarm_rings.setTag( 0);
				}
			}else{
				// A custom ring selects the last entry and takes its recording path from curarp.
				tv_alarm_rings.setText(ringsName[ringsName.length-1]);
				tv_alarm_rings.setTag(ringsName.length-1);
				mRecordPath = StringUtil.nvl(curarp.getPath());
			}
			// initData renders labels from the tags just copied, while refreshData would replace
			// the date with today's.
			initData();
		}else{
			tv_repeat.setTag(AlarmRepeatConstances.ALARM_REPEAT_NONE.getId());
			tv_alarm_rings.setText(ringsName[0]);
			tv_alarm_rings.setTag(0);
			// Zero-padded current time; for example, 9:05 gives hour "9" and minute "5", which are
			// padded to "09:05".
			tv_date.setTag(DateUtil.getSystemShortDateStr());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateUtil.getSystemDate());
			String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
			String minute = "" + calendar.get(Calendar.MINUTE);
			if(hour.length()==1){
				hour = "0" + hour;
			}
			if(minute.length()==1){
				minute = "0" + minute;
			}
			tv_time.setTag(hour+":"+minute);
			defaultResId = ringsId[0];
			refreshData();
		}

		tv_repeat.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		iv_state.setOnClickListener(this);
		
	}

	/**
	 * The tag "1" or "0" is the state that save and onClick read; the image only mirrors it.
	 */
	private void changeAlarmself(boolean self){
		if(self){
			iv_self.setTag("1");
			iv_self.setImageResource(R.drawable.on);
		}else{
			iv_self.setTag("0");
			iv_self.setImageResource(R.drawable.off);
		}
	}
	/**
	 * Blocks duplicate submits. It is set just before the request and cleared in both callbacks.
	 */
	private boolean realLoading = false;
	private void save() {
		if(realLoading){
			return;
		}
		// The ring index is worked out from po's stored ring type, not from the label tag. A
		// custom type with no recording aborts with a toast.
		int position = 0;
		if(po.isDefaultRingType()){
			try{
				position = Integer.parseInt(curarp.getPath());
			}catch(Exception e){
				position = 0;
			}
		}else{
			position = ringsName.length - 1 ;
		}
		if(position==ringsName.length-1 && StringUtil.nvl(mRecordPath).length()==0){
			CustomToast.toastShowDefault(this, R.string.alarm_recordpath_invalid);
			return;
		}
		String content = StringUtil.nvl(et_content.getText());
		// Content must have between 1 and 100 characters.
		if(content.length()==0||content.length()>100){
			CustomToast.toastShowDefault(this, R.string.alarm_content_invalid);
			return;
		}
		po.setContent(content);

		if(StringUtil.nvl(iv_self.getTag()).equals("1")){
			po.setAlarmself(1);
		}else{
			po.setAlarmself(0);
		}
		
		// The file is uploaded only when the custom entry is selected and the recording exists as
		// a non-empty regular file.
		boolean addUpFile = false;
		// selectedVoice and initView set this tag as an Integer; a missing tag counts as index 0.
		Integer tag = (Integer)tv_alarm_rings.getTag();
		if(tag==null){
			tag =0;
		}
		AlarmRingPathBean arp = new AlarmRingPathBean();
		if(tag.intValue()==ringsName.length-1){
			if(StringUtil.nvl(mRecordPath).length()>0){
				try{
					File f = new File(mRecordPath);
					if(f.exists()&&f.isFile()&&f.length()>0){
						addUpFile = true;
					}
				}catch(Exception e){
					addUpFile = false;
				}
				arp.setPath(mRecordPath);
				arp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_CUSTOM_TYPE.getId());
				arp.setTime(mRecord_Time);
			}
		}else{
			// A built-in ring is sent as its index string; for example, tag 2 gives path "2".
			arp.setPath(String.valueOf(tag));
			arp.setType(AlarmRingPathTypeConstances.ALARM_RING_PATH_DEFAULT_TYPE.getId());
			arp.setTime(mRecord_Time);
		}
		po.setAlarmrepeat(StringUtil.nvl(tv_repeat.getTag()));
		po.setAlarmdate(StringUtil.nvl(tv_date.getTag()));
		po.setAlarmtime(StringUtil.nvl(tv_time.getTag()));
		// A missing recipient type defaults to family users.
		if(StringUtil.nvl(po.getAlarmusertype()).length()==0){
			po.setAlarmusertype(AlarmUserTypeConstances.ALARM_FAMILY_USER_TYPE.getId());
		}
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		params.put("content", po.getContent());
		params.put("alarmrepeat", po.getAlarmrepeat());
		params.put("alarmdate", po.getAlarmdate());
		params.put("alarmtime", po.getAlarmtime());
		params.put("alarmself", String.valueOf(po.getAlarmself()));
		params.put("alarmusertype", po.getAlarmusertype());
		params.put("alarmuserids", po.getAlarmuserids());
		params.put("alarmringpath", GuiJsonUtil.javaToJSON(arp));
		// adddate is sent only when it is positive; the id is sent as an empty string for a new
		// alarm.
		if(po.getAdddate()!=null&&po.getAdddate()>0){
			params.put("adddate", String.valueOf(po.getAdddate()));
		}
		params.put("id",StringUtil.nvl(po.getId()));
		final boolean upringFileAble = addUpFile;
		// The recording is attached as the multipart field "ring".
		if (upringFileAble) {
			try {
				params.put("ring", new File(mRecordPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		realLoading = true;
		// On success the response's msg holds the saved alarm as JSON. curarp takes the server's
		// ring path, so the cache key below uses the path the server assigned.
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				realLoading = false;
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if(info.isSuccess()){
					UserAlarm userAlarm = GuiJsonUtil.jsonToJava(info.getMsg(), UserAlarm.class);
					if(userAlarm!=null){
						curarp = userAlarm.getAlarmRingPathBean();
						po.setAdddate(userAlarm.getAdddate());
						// New alarm: gets a local uuid, is inserted, returns RESULT_OK and
						// finishes. Existing alarm: is updated, shows a toast and stays open.
						if(StringUtil.nvl(po.getId()).length()==0){
							po.setId(StringUtil.uuid());
							po.setAlarmringpath(userAlarm.getAlarmringpath());
							AlarmInfoDao.getInstance().insert(po);
							setResult(RESULT_OK);
							if (upringFileAble) {
								// The cached name is the last segment of the server path,
								// otherwise a timestamp plus ".amr". For example,
								// ".../ring/abc.amr" gives "abc.amr".
								String filename = System.currentTimeMillis() + ".amr";
								String ringpa = StringUtil.formatUrl(curarp.getPath());
								if(ringpa.length()>0){
									filename = ringpa.substring(ringpa.lastIndexOf("/") + 1);
								}
								File localfile = new File(PicUtil.getMediaCacheDir(getApplicationContext()),filename);
								File file = new File(mRecordPath);
								// Moves the recording into the media cache directory. The cache
								// row is keyed by the formatted server URL, so initLocalRecordPath
								// can find it later.
								file.renameTo(localfile);
								if (localfile != null&&localfile.exists()&&localfile.isFile()&&localfile.length()>0) {
									MediaCachePo mc = new MediaCachePo();
									mc.setId(ringpa);
									mc.setLocalpath(localfile.getAbsolutePath());
									mc.setAdddate(System.currentTimeMillis());
									MediaCacheDao.getInstance().add(mc);
		
								}
							}
							finish();
						}else{
							po.setAlarmringpath(userAlarm.getAlarmringpath());
							AlarmInfoDao.getInstance().update(po);
							if (upringFileAble) {
								String filename = System.currentTimeMillis() + ".amr";
								String ringpa = StringUtil.formatUrl(curarp.getPath());
								if(ringpa.length()>0){
									filename = ringpa.substring(ringpa.lastIndexOf("/") + 1);
								}
								File localfile = new File(PicUtil.getMediaCacheDir(getApplicationContext()),filename);
								File file = new File(mRecordPath);
								file.renameTo(localfile);
								if (localfile != null&&localfile.exists()&&localfile.isFile()&&localfile.length()>0) {
									MediaCachePo mc = new MediaCachePo();
									mc.setId(ringpa);
									mc.setLocalpath(localfile.getAbsolutePath());
									mc.setAdddate(System.currentTimeMillis());
									MediaCacheDao.getInstance().add(mc);
		
								}
							}
							CustomToast.toastShowDefault(AlarmeditActivity.this, R.string.alarm_info_save_success);
							// After an update the screen stays open. The play state resets, and a
							// custom ring reloads its path from the cache, where the recording was
							// just moved.
							mPlayState = false;
							if (po.isDefaultRingType()) {
								mRecordPath = "";
							} else {
								if (curarp != null) {
									initLocalRecordPath(curarp.getPath());
								}
							}

						}
					}else{
						CustomToast.toastShowDefault(AlarmeditActivity.this, R.string.alarm_info_save_fail);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				// On failure only the guard is cleared, so the user can submit again.
				realLoading = false;
			}
		};
		HttpAccess.postWidthBar(this, "userAlarm#save", params, callback);
	}

	/**
	 * Renders labels from the tags that are already set. No-repeat shows the stored date. Daily
	 * hides the date and clears its tag. Weekly and monthly map the tag to a constant and store
	 * its id back. Yearly keeps the "month-day" tag. Exceptions are swallowed, which leaves the
	 * earlier text in place.
	 */
	private void initData() {
		try {
			String repeat = StringUtil.nvl(tv_repeat.getTag());
			tv_date.setVisibility(View.VISIBLE);
			if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_NONE.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_NONE.getName()));
				String date = StringUtil.nvl(tv_date.getTag());
				tv_date.setText(date);
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_DAY.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_DAY.getName()));
				tv_date.setText("");
				tv_date.setTag("");
				tv_date.setVisibility(View.GONE);
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_WEEK.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_WEEK.getName()));
				String date = StringUtil.nvl(tv_date.getTag());
				AlarmDayofweekConstances d = AlarmDayofweekConstances.getById(date);
				tv_date.setText(StringBundleUtil.bundle(getApplicationContext(),d.getName()));
				tv_date.setTag(d.getId());
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_MONTH.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_MONTH.getName()));
				String date = StringUtil.nvl(tv_date.getTag());
				Constance d = AlarmDayofmonthConstances.getById(date);
				tv_date.setText(StringBundleUtil.bundle(getApplicationContext(),d.getName()));
				tv_date.setTag(d.getId());
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_YEAR.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_YEAR.getName()));
				String date = StringUtil.nvl(tv_date.getTag());
				tv_date.setText(date);
				tv_date.setTag(date);
			}
			tv_time.setText(StringUtil.nvl(tv_time.getTag()));
		} catch (Exception e) {

		}
	}
	/**
	 * Same dispatch as initData, but the date is reset from today. No-repeat gets today's short
	 * date, weekly today's weekday id, monthly today's day of month, and yearly "month-day". The
	 * time label is copied from its tag in every case.
	 */
	private void refreshData() {
		try {
			String repeat = StringUtil.nvl(tv_repeat.getTag());
			tv_date.setVisibility(View.VISIBLE);
			if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_NONE.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_NONE.getName()));
				tv_date.setTag(DateUtil.getSystemShortDateStr());
				tv_date.setText(DateUtil.getSystemShortDateStr());
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_DAY.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_DAY.getName()));
				tv_date.setText("");
				tv_date.setTag("");
				tv_date.setVisibility(View.GONE);
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_WEEK.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_WEEK.getName()));
				Integer date = DateUtil.getNowWeek();
				AlarmDayofweekConstances d = AlarmDayofweekConstances.getById(String.valueOf(date));
				tv_date.setText(StringBundleUtil.bundle(getApplicationContext(),d.getName()));
				tv_date.setTag(d.getId());
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_MONTH.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_MONTH.getName()));
				Integer date = DateUtil.getDay(DateUtil.getSystemDate());
				Constance d = AlarmDayofmonthConstances.getById(String.valueOf(date));
				tv_date.setText(StringBundleUtil.bundle(getApplicationContext(),d.getName()));
				tv_date.setTag(d.getId());
			}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_YEAR.getId())){
				tv_repeat.setText(StringBundleUtil.bundle(getApplicationContext(),AlarmRepeatConstances.ALARM_REPEAT_YEAR.getName()));
				Integer month = DateUtil.getMonth(DateUtil.getSystemDate());
				Integer day = DateUtil.getDay(DateUtil.getSystemDate());
				// Not zero-padded; for example, March 7 gives "3-7".
				tv_date.setText(month+"-"+day);
				tv_date.setTag(month+"-"+day);
			}
			tv_time.setText(StringUtil.nvl(tv_time.getTag()));
		} catch (Exception e) {

		}
	}
	
	@SuppressLint("ResourceAsColor") 
	private void setDateClick(View parent){
		LinearLayout linearLayoutMain = new LinearLayout(this);
		linearLayoutMain.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		String repeat = StringUtil.nvl(tv_repeat.getTag());
		if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_NONE.getId())){
			Date date = DateUtil.parseDateShort(StringUtil.nvl(tv_date.getTag()));
			Intent intent = new Intent();
			intent.setClass(this, CalendarViewActivity.class);
			intent.putExtra("now", date.getTime());
			intent.putExtra("type", 0);
			startActivityForResult(intent, CALENDAR_VIEW_REQUEST_CODE);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_NONE.getId())){
		}else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_WEEK.getId())){
			weakpopmenu.showAsDropDown(parent);
		} else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_MONTH.getId())){
			monthpopmenu.showAsDropDown(parent);
		} else if(repeat.equals(AlarmRepeatConstances.ALARM_REPEAT_YEAR.getId())){
			Date date = DateUtil.parseDateShort(DateUtil.getYear(DateUtil.getSystemDate())+"-"+StringUtil.nvl(tv_date.getTag()));
			Intent intent = new Intent();
			intent.setClass(this, CalendarViewActivity.class);
			intent.putExtra("now", date.getTime());
			intent.putExtra("type", 1);
			startActivityForResult(intent, CALENDAR_VIEW_REQUEST_CODE);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
	
	/**
	 * 设置时间
	 */
	private void setTimeClick() {
		// The dialog gets tv_time and its current "HH:mm" tag.
		TimeDialog dateDialog = new TimeDialog(this, tv_time,
				StringUtil.nvl(tv_time.getTag()), this.getString(R.string.time),null);
		dateDialog.show();
	}

	/**
	 * Compares the picker's date at 00:00:00 with the present moment. Today counts as before,
	 * because today's midnight is not after the current time.
	 */
	private boolean isDateBefore(DatePicker tempView) {
		Calendar mCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(),
				tempView.getDayOfMonth(), 0, 0, 0);
		return tempCalendar.after(mCalendar) ? false : true;
	}

	@Override
	public void prepareStart(String path,int time) {
		mRecordPath = path;
		mRecord_Time = time<1?60:time;
		mDisplayVoiceLayout.setVisibility(View.VISIBLE);
		mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_play);
		mDisplayVoiceProgressBar.setMax(mRecord_Time);
		mDisplayVoiceProgressBar.setProgress(0);
		mDisplayVoiceTime.setText(mRecord_Time + "\u2033");
	}

	/**
	 * A private no-argument overload, separate from Activity.findViewById(int). It binds the voice
	 * views and then their listeners.
	 */
	private void findViewById() {

		mDisplayVoiceLayout = (LinearLayout) findViewById(R.id.voice_display_voice_layout);
		mDisplayVoicePlay = (ImageView) findViewById(R.id.voice_display_voice_play);
		mDisplayVoiceProgressBar = (ProgressBar) findViewById(R.id.voice_display_voice_progressbar);
		mDisplayVoiceTime = (TextView) findViewById(R.id.voice_display_voice_time);
		voice_luzhi = (Button) findViewById(R.id.voice_luzhi);
		// The record button starts with the disabled look; selectedVoice enables it only for the
		// custom entry.
		voice_luzhi.setBackgroundResource(R.drawable.ugc_icon_type_voice_un);
		setListener();
	}

	private void setListener() {

		voice_luzhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openRecordDialog();
			}
		});
		// Toggles preview playback: start when idle, stop when playing.
		mDisplayVoicePlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mPlayState) {
					// Same ring check as save, so a custom ring with no recording cannot be
					// played.
					int position = 0;
					if(po.isDefaultRingType()){
						try{
							position = Integer.parseInt(curarp.getPath());
						}catch(Exception e){
							position = 0;
						}
					}else{
						position = ringsName.length - 1 ;
					}
					if(position==ringsName.length-1 && StringUtil.nvl(mRecordPath).length()==0){
						CustomToast.toastShowDefault(AlarmeditActivity.this, R.string.alarm_recordpath_invalid);
						return;
					}
					
					
					try {
						// Any earlier player is released before a new one is made.
						if (mMediaPlayer != null) {
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
						// With no recording, the built-in resource is played through
						// MediaPlayer.create; otherwise the file is prepared synchronously.
						if (null == mRecordPath ||mRecordPath.length()==0 ) {
							if (defaultResId == 0) {
								defaultResId = ringsId[0];
							}
							if (defaultResId == -1) {
								return;
							}
							mMediaPlayer = null;
							mMediaPlayer = MediaPlayer.create(getApplicationContext(), defaultResId);
							
						}else{
							mMediaPlayer = new MediaPlayer();
							mMediaPlayer.setDataSource(mRecordPath);
							mMediaPlayer.prepare();
						}
						
						// Duration in ms becomes whole seconds; for example, 4500 ms gives 4.
						mRecord_Time = mMediaPlayer.getDuration() / 1000; // s
						mMediaPlayer.start();
						// Polls the player position in a tight loop while it plays, ending once
						// the player stops or is set to null. Any Throwable resets the bar to 0.
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (mDisplayVoiceProgressBar != null) {
										mDisplayVoiceProgressBar.setMax(mRecord_Time);
										mPlayCurrentPosition = 0;
									}
									while (mMediaPlayer != null&& mMediaPlayer.isPlaying()) {
										mPlayCurrentPosition = mMediaPlayer.getCurrentPosition() / 1000; // s
										mDisplayVoiceProgressBar.setProgress(mPlayCurrentPosition);
									}
								} catch (Throwable t) {
									if (mDisplayVoiceProgressBar != null) {
										mDisplayVoiceProgressBar.setProgress(0);
									}
								}
							}
						});
						thread.start();
						mPlayState = true;
						mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_stop);
						// Natural end of playback puts the button and the progress bar back to
						// idle.
						mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mMediaPlayer.stop();
								mPlayState = false;
								mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_play);
								mPlayCurrentPosition = 0;
								mDisplayVoiceProgressBar.setProgress(mPlayCurrentPosition);
							}
						});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Stopping resets the UI the same way whether or not the player was still
					// playing.
					if (mMediaPlayer != null) {
						if (mMediaPlayer.isPlaying()) {
							mPlayState = false;
							mMediaPlayer.stop();
							mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_play);
							mPlayCurrentPosition = 0;
							mDisplayVoiceProgressBar.setProgress(mPlayCurrentPosition);
						} else {
							mPlayState = false;
							mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_play);
							mPlayCurrentPosition = 0;
							mDisplayVoiceProgressBar.setProgress(mPlayCurrentPosition);
						}
					}
				}
			}
		});
	}

	/**
	 * The width is set after show so that the dialog's window attributes exist; the dialog spans
	 * the full display width.
	 */
	private void openRecordDialog() {
		VoiceDialog localDialog = new VoiceDialog(this);
		localDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = localDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		localDialog.getWindow().setAttributes(lp);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CALENDAR_VIEW_REQUEST_CODE:
				// The calendar's "now" string becomes both the label and the saved date tag.
				String now = StringUtil.nvl(data.getStringExtra("now"));
				tv_date.setText(now);
				tv_date.setTag(now);
				break;
			case 100: /* 声音选择 */
				// The ring picker returns the updated alarm. selectedVoice(true) then refreshes
				// the ring UI and discards any recording path.
				AlarmInfoPo now100 = (AlarmInfoPo) data.getSerializableExtra("po");
				curarp = now100.getAlarmRingPathBean();
				if(now100!=null){
					po.setAlarmringpath(now100.getAlarmringpath());
				}
				selectedVoice(true);
				
				break;
			case USERS_TYPE_REQUEST_CODE: /* 提醒用户选择 */
				// Recipient ids, names and type are copied as a group, so they stay consistent.
				AlarmInfoPo now10 = (AlarmInfoPo) data.getSerializableExtra("po");
				if(now10!=null){
					po.setAlarmuserids(now10.getAlarmuserids());
					po.setAlarmusernames(now10.getAlarmusernames());
					po.setAlarmusertype(now10.getAlarmusertype());
					tv_alarmusers.setText(Html.fromHtml(StringUtil.nvl(po.getAlarmusernames())));
				}
				break;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			destoryMediaPlayer();
			save();
			break;
		case R.id.tv_repeat:
			repeatpopmenu.showAsDropDown(v);
			break;
		case R.id.tv_date:
			setDateClick(v);
			break;
		case R.id.tv_time:
			setTimeClick();
			break;
		case R.id.iv_state:
			// The enabled state toggles between 1 and 0 directly on po; the image follows it.
			if(po.getState()==1){
				po.setState(0);
				iv_state.setImageResource(R.drawable.off);
			}else{
				po.setState(1);
				iv_state.setImageResource(R.drawable.on);
			}
			break;
		case R.id.iv_self:
			if(StringUtil.nvl(iv_self.getTag()).equals("1")){
				changeAlarmself(false);
			}else{
				changeAlarmself(true);
			}
			break;
		case R.id.alarmusers_layout:
			destoryMediaPlayer();
			Intent intent = new Intent();
			intent.setClass(this, AlarmusersActivity.class);
			intent.putExtra("po", po);
			startActivityForResult(intent, USERS_TYPE_REQUEST_CODE);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.alarm_rings:
			destoryMediaPlayer();
			Intent intent2 = new Intent();
			intent2.setClass(this, AlarmRingsActivity.class);
			intent2.putExtra("po", po);
			startActivityForResult(intent2, 100);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			return;
		}
	}
/**
 * Maps po's ring type to a ringsName index and updates the label and its tag. The record button is
 * enabled only for the custom index, where defaultResId is set to 0; built-in rings store their
 * resource id. clearAble true discards the recording path. Playback stops, and the progress reset
 * is posted to a handler.
 */
public void selectedVoice(boolean clearAble) {
			
	
		int position = 0;
		if(po.isDefaultRingType()){
			try{
				position = Integer.parseInt(curarp.getPath());
			}catch(Exception e){
				position = 0;
			}
			mDisplayVoiceTime.setText("");
		}else{
			position = ringsName.length - 1 ;
		}
		tv_alarm_rings.setText(ringsName[position]);
		tv_alarm_rings.setTag(position);
		if(position==ringsName.length-1){
			voice_luzhi.setEnabled(true);
			voice_luzhi.setBackgroundResource(R.drawable.ugc_icon_type_voice);
			defaultResId = 0;
		}else{
			voice_luzhi.setEnabled(false);
			voice_luzhi.setBackgroundResource(R.drawable.ugc_icon_type_voice_un);
			defaultResId = ringsId[position];
		}
		if (clearAble) {
			mRecordPath = "";
		}
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		}
		mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_play);
		mPlayCurrentPosition = 0;
		// The handler is created on the calling thread's looper, so the reset runs after the
		// current message finishes.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mDisplayVoiceProgressBar.setProgress(mPlayCurrentPosition);
			}
		});
	}

	@Override
	public void finish() {
		destoryMediaPlayer();
		super.finish();
	}
	/**
	 * The progress-polling thread from the last play, if any.
	 */
	Thread thread;
	/**
	 * Stops and releases the player and clears the field, which also ends the polling loop. It
	 * then resets progress, interrupts the thread and marks playback idle. It is safe to call when
	 * nothing is playing.
	 */
	private void destoryMediaPlayer(){
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mDisplayVoiceProgressBar != null) {
			mDisplayVoiceProgressBar.setProgress(0);
		}
		if(thread!=null){
			thread.interrupt();
		}
		mPlayState = false;
		mDisplayVoicePlay.setImageResource(R.drawable.globle_player_btn_play);
	}
}
