/*
 * Shows a full-screen alarm that keeps the screen on, displays the reminder text, loops its ring
 * and vibrates. It stays up until the close button is tapped. init chooses the source from the
 * intent. With an "id" extra, it loads the stored AlarmInfoPo, stamps the time it last fired, and
 * plays a bundled or remote ring. Without an id, it parses the "json" extra as a UserAlarm (type
 * 0) or a VaccineChildPo (type 1), and finishes when neither works. Remote rings go through the
 * MediaCacheDao cache and are downloaded when missing. The single MediaPlayer field is released in
 * finish, and Back and Home key presses are consumed.
 */
package com.nortanix.app.jiawa.act.alarm;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.AlarmRingPathBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.UserAlarm;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.dao.AlarmInfoDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.dao.VaccineDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.db.po.VaccineChildPo;
import com.nortanix.app.jiawa.db.po.VaccinePo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

/**提醒*/
public class AlarmremindActivity extends Activity {
	int[] ringsId = null;
	private TextView tv_content;
	Button btn_guanbi;
	ImageView  iv_play;
	AlarmInfoPo po;
	DBhelper helper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android rejects it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.alarm_remind);
		// Bundled rings are looked up in this array by the number stored as the ring path.
		ringsId = AlarmRings.getRingsIds(getApplicationContext());
		tv_content = (TextView)findViewById(R.id.tv_content);
		btn_guanbi = (Button)findViewById(R.id.btn_guanbi);
		iv_play = (ImageView)findViewById(R.id.iv_play);
		init();
		Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);  
	    // The pattern waits 500 ms, vibrates 200 ms, waits 500 ms and vibrates 200 ms; -1 means it
	    // does not repeat. This runs even when init has already called finish.
	    vibrator.vibrate(new long[]{500,200,500,200}, -1);  
	}
	
	private String id,json;
	int type;
	private void init(){
		id = StringUtil.nvl(getIntent().getStringExtra("id"));
		json = StringUtil.nvl(getIntent().getStringExtra("json"));
		// A missing type defaults to 0, so the JSON is read as a UserAlarm.
		type = getIntent().getIntExtra("type", 0);
		 iv_play.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v) {
	                // Toggles pause and resume. It does nothing until a sound has been started.
	                if (mMediaPlayer != null) {  
	                    if (mMediaPlayer.isPlaying()) {  
	                    	mMediaPlayer.pause();
	                    	iv_play.setImageResource(R.drawable.alarm_voice_stop);
	                    } else {
	                    	mMediaPlayer.start();
	                    	iv_play.setImageResource(R.drawable.alarm_voice_play);
	                    }
	                }
	            }
	     });
		 btn_guanbi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
		});
		 // No id means an alarm built from JSON. flag stays false when the JSON is invalid, the
		 // type is neither 0 nor 1, or parsing gives null; the screen then closes.
		 if(id.length()==0){
			 boolean flag =false;
			 if(GuiJsonUtil.isJson(json)){
				 if(type==0){
					 UserAlarm  ua = GuiJsonUtil.jsonToJava(json, UserAlarm.class);
					 if(ua!=null){
						 flag = true;
						 initUserAlarm(ua);
					}
				 }else if(type == 1){
					 VaccineChildPo vc = GuiJsonUtil.jsonToJava(json, VaccineChildPo.class);
					 if(vc!=null){
						 flag = true;
						 initVaccineChildPo(vc);
					}
				 }
			 }
			 if(!flag){
				 finish(); 
			 }
		 }else{
			 
			 // An unknown id closes the screen at once.
			 po = AlarmInfoDao.getInstance().selectById(id);
			 if(po ==null){
				 finish();
				 return;
			 }
			 curarp = po.getAlarmRingPathBean();
		 	 String path = "";
		 	 if(curarp!=null){
		 		path = curarp.getPath();
		 	}
		 	// Records when this alarm last fired and saves it.
		 	po.setLastalarmdate(System.currentTimeMillis());
		 	AlarmInfoDao.getInstance().update(po);
		 	tv_content.setText(Html.fromHtml(po.getContent()));
		 	if(StringUtil.nvl(path).length()!=0){
               // For a default ring, the path is an index: "2" plays ringsId[2]. A path that is
               // not a number, or is out of range, is caught and falls back to ringsId[0].
               if(po.isDefaultRingType()){
           		int resId = ringsId[0];
    	    		try{
    	    			resId  = ringsId[Integer.parseInt(path)];
    	    		}catch (Exception e) {
    				}
    			   
    	    		playSound(resId);
               }else{
              	 // The formatted URL is both the cache key and the download address.
              	 String soundurl = StringUtil.formatUrl(path);
               	MediaCachePo  mp =  MediaCacheDao.getInstance().selectById(soundurl);
               	if(mp!=null){
               		playSound(mp.getLocalpath()); 
               	}else{
               		downloadSound(soundurl);
               	}
               }
           }
			Vibrator vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);// 手动震动200毫秒
		 }
	}
	/**
	 * Does nothing for an empty URL. The local name is the URL's last segment, so ".../r/bell.mp3"
	 * becomes "bell.mp3". Without a slash past index 0, the name is a random uuid ending in
	 * ".amr". A non-empty file of that name in the media cache directory is recorded in the cache
	 * and played without downloading.
	 */
	private void downloadSound(final String remoteurl){
		if(remoteurl.length()!=0){
		//先下载，再播放
		   String filename = StringUtil.uuid()+".amr";
		   if(remoteurl.lastIndexOf("/")>0){
			   filename =remoteurl.substring(remoteurl.lastIndexOf("/")+1);
		   }
		   final File localfile = new File(PicUtil.getMediaCacheDir(getApplicationContext()), filename);
		   if(localfile!=null&&localfile.exists()&&localfile.isFile()&&localfile.length()>0){
			   MediaCachePo  mc = new MediaCachePo();
	   		   mc.setId(remoteurl);
	   		   mc.setLocalpath(localfile.getAbsolutePath());
	   		   mc.setAdddate(System.currentTimeMillis());
	   		   MediaCacheDao.getInstance().add(mc);
	   		   playSound(localfile.getAbsolutePath());
		   }else{
			   HttpAccess.downloadFile(remoteurl, localfile.getAbsolutePath(),new HttpAccess.RequestCallBack<File>() {

		           @Override
		           public void onSuccess(File result) {
		           		String localpath  = result.getPath();
		           		MediaCachePo  mc = new MediaCachePo();
		           		mc.setId(remoteurl);
		           		mc.setLocalpath(localpath);
		           		mc.setAdddate(System.currentTimeMillis());
		           		MediaCacheDao.getInstance().add(mc);
		           		// Closed before the download landed: the file is kept, but nothing plays.
		           		if(!isFinishing()){
		           			playSound(localpath);
		           		}
		           }

		           @Override
		           public void onFailure(Throwable error, File msg) {
		           }
		       });
		   }
		}
	}
	
	/**
	 * Looks up the child by user id and splits the vaccine ids on ";". Each vaccine's HTML info is
	 * appended with a trailing ";". The result goes into the vaccines_alarm string, with the
	 * username as {0} and the list as {1}. A vaccine alarm always plays the first bundled ring.
	 */
	private void initVaccineChildPo(VaccineChildPo ua) {
		FyfamilyusersPo po = FyfamilyusersDao.getInstance().getFyfamilyusersPoByuserid(ua.getUserid());
		StringBuffer content = new StringBuffer();
		String ids[] = StringUtil.split(ua.getVaccineids(), ";");
		List<VaccinePo> lst =	VaccineDao.getInstance().selectByIds(ids);
		for(VaccinePo vp:lst){
			content.append(vp.getHtmlInfo()).append(";");
		}
		String msg = MessageFormat.format(getString(R.string.vaccines_alarm), po.getUsername(),content.toString());
		tv_content.setText(Html.fromHtml(msg));
		int resId = ringsId[0];
		playSound(resId);
 		Vibrator vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
 		vibrator.vibrate(200);// 手动震动200毫秒
		
	}
	AlarmRingPathBean curarp;
	/**
	 * The path's length decides its kind. A single character is a bundled ring index, so "3" plays
	 * ringsId[3] and a non-digit falls back to ringsId[0]. A longer path is a URL; ".mp3" is
	 * appended when missing before the cache lookup or download.
	 */
	private void initUserAlarm(UserAlarm ua) {
		 curarp = ua.getAlarmRingPathBean();
		 String path = "";
		 if(curarp!=null){
			 path = curarp.getPath();
		 }
		 tv_content.setText(Html.fromHtml(ua.getContent()));
		 if(StringUtil.nvl(path).length()!=0){
			 if(StringUtil.nvl(path).length()<=1){
				 int resId = ringsId[0];
				try{
	    			resId = ringsId[Integer.parseInt(path)];
	    		}catch (Exception e) {
				}
				playSound(resId);
			 }else{
				  
				   String soundurl = StringUtil.formatUrl(path);
				   if(!soundurl.endsWith(".mp3")){
					   soundurl+=".mp3";
				   }
				   MediaCachePo  mp =  MediaCacheDao.getInstance().selectById(soundurl);
				   if(mp!=null){
					   playSound(mp.getLocalpath());
				   }else{
					   downloadSound(soundurl);
				   }
			 }
		 }
		 Vibrator vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
		 vibrator.vibrate(200);// 手动震动200毫秒 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming these keys leaves the close button as the way to dismiss the alarm.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void finish() {

		// Releasing here stops the looping ring however the screen is closed.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.finish();
	}

	MediaPlayer mMediaPlayer;
	/**
	 * Plays a local file on a loop after preparing it synchronously. An empty path is ignored, and
	 * any exception is swallowed.
	 */
	private void playSound(String soundfile) {
		if (soundfile.length() > 0) {
			iv_play.setImageResource(R.drawable.alarm_voice_play);
			try {
				// 根据本地声音文件路径循环播放
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setLooping(true); 
				mMediaPlayer.setDataSource(soundfile);
				mMediaPlayer.prepare();
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
				mMediaPlayer.start();
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * MediaPlayer.create returns a player that is already prepared, so it only needs looping
	 * turned on and start called.
	 */
	private void playSound(int resId) {
		try {
			iv_play.setImageResource(R.drawable.alarm_voice_play);
			mMediaPlayer =  MediaPlayer.create(getApplicationContext(),  resId);  
			mMediaPlayer.setLooping(true); 
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
			mMediaPlayer.start();
		} catch (Exception e) {
		}
	}

}
