/*
 * Drives the signed-in user's settings screen, which holds three kinds of switch. Message sound,
 * notification and compressed upload are read from and written to ShareUtil preferences only. The
 * route and GPS switches are set on the current UserPo, saved through UserDao and then posted to
 * the server. The three power switches (show route, hide location, block group chat) are fetched
 * through loadUserPower and saved through saveUserPower. Each server-backed toggle keeps its
 * on/off state in its ImageView tag, and that tag is the value read back and sent.
 */
package com.nortanix.app.jiawa.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.bean.FyUserPowerBean;
import com.easemob.chat.EMGroupManager;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.map.MapLineActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class MySetActivity extends BaseActivity implements View.OnClickListener {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set);
		// The user object is fetched once and must be set before init, which reads it; route and
		// GPS taps change and save this same instance.
		po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}

	RelativeLayout rl_password;
	RelativeLayout rl_msgsound;
	RelativeLayout rl_notifysound;
	RelativeLayout rl_openroute;
	RelativeLayout rl_lookroute;
	RelativeLayout rl_compressupload;
	RelativeLayout rl_pb_qunliao;
	/**隐藏位置*/
	RelativeLayout rl_hide_location;
	RelativeLayout rl_show_route;
	
	
	ImageView iv_pb_qunliao;
	ImageView iv_hide_location;
	ImageView iv_show_route;
	
	
	
	RelativeLayout rl_opengps;
	RelativeLayout rl_clear_cache;
	ImageView iv_msgsound;
	ImageView iv_notifysound;
	ImageView iv_openroute;
	ImageView iv_opengps;
	ImageView iv_compressupload;

	TextView tv_cache_size;
	UserPo po = null;
	/**
	 * Becomes true only when fillUserPowerView gets a non-null bean; until then the three power
	 * toggles reload instead of saving.
	 */
	boolean powerLoaded = false;

	private void init() {
		tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
		// Shows the cache size when the screen opens; the clear-cache confirm callback sets it
		// again after deleting.
		tv_cache_size.setText(PicUtil.getDirAllFilesSize(this));
		rl_msgsound = (RelativeLayout) findViewById(R.id.rl_msgsound);
		rl_notifysound = (RelativeLayout) findViewById(R.id.rl_notifysound);
		rl_openroute = (RelativeLayout) findViewById(R.id.rl_openroute);
		rl_lookroute = (RelativeLayout) findViewById(R.id.rl_lookroute);
		rl_lookroute.setOnClickListener(this);
		rl_openroute.setOnClickListener(this);
		rl_password = (RelativeLayout) findViewById(R.id.rl_password);
		rl_password.setOnClickListener(this);
		iv_opengps = (ImageView) findViewById(R.id.iv_opengps);
		iv_openroute = (ImageView) findViewById(R.id.iv_openroute);
		iv_msgsound = (ImageView) findViewById(R.id.iv_msgsound);
		iv_notifysound = (ImageView) findViewById(R.id.iv_notifysound);
		iv_msgsound.setOnClickListener(this);
		iv_notifysound.setOnClickListener(this);
		
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rl_clear_cache.setOnClickListener(this);
		
		iv_compressupload = (ImageView) findViewById(R.id.iv_compressupload);
		iv_compressupload.setOnClickListener(this);
		// The sound, notification and compressed-upload switches show stored preferences and never
		// call the server.
		if (ShareUtil.getInstance(getApplicationContext())
				.getSettingMsgNotification()) {
			iv_notifysound.setImageResource(R.drawable.on);
		} else {
			iv_notifysound.setImageResource(R.drawable.off);
		}
		if (ShareUtil.getInstance(getApplicationContext())
				.getSettingMsgSound()) {
			iv_msgsound.setImageResource(R.drawable.on);
		} else {
			iv_msgsound.setImageResource(R.drawable.off);
		}
		if (ShareUtil.getInstance(getApplicationContext())
				.getSettingCompressupload()) {
			iv_compressupload.setImageResource(R.drawable.on);
		} else {
			iv_compressupload.setImageResource(R.drawable.off);
		}

		// Any value other than the TRUE id, null included, shows the route switch as off with tag
		// "0".
		if (!BooleanConstances.TRUE.getId().equals(po.getSwitchroute())) {
			iv_openroute.setImageResource(R.drawable.off);
			iv_openroute.setTag("0");
		} else {
			iv_openroute.setImageResource(R.drawable.on);
			iv_openroute.setTag("1");
		}

		if (!BooleanConstances.TRUE.getId().equals(po.getSwitchgps())) {
			iv_opengps.setImageResource(R.drawable.off);
			iv_opengps.setTag("0");
		} else {
			iv_opengps.setImageResource(R.drawable.on);
			iv_opengps.setTag("1");
		}
		iv_openroute.setOnClickListener(this);
		iv_opengps.setOnClickListener(this);

		
		
		
		
		iv_show_route = (ImageView) findViewById(R.id.iv_show_route);
        iv_hide_location = (ImageView) findViewById(R.id.iv_hide_location);
        iv_pb_qunliao = (ImageView) findViewById(R.id.iv_pb_qunliao);
        
        iv_show_route.setOnClickListener(this);
        iv_hide_location.setOnClickListener(this);
        iv_pb_qunliao.setOnClickListener(this);
        // The power toggles start off ("0") until the loadUserPower response fills them. If that
        // request fails they stay off, and a tap then loads them again instead of saving.
        iv_show_route.setTag("0");
        iv_hide_location.setTag("0");
        iv_pb_qunliao.setTag("0");
        
        // Runs asynchronously, so the power toggles may show their default off state until the
        // response arrives.
        loadUserPower();

	}

	@Override
	public void onClick(View v) {
		String tag = "0";
		switch (v.getId()) {
		case R.id.rl_password:
			// Disables the row for 2000 ms so that quick repeated taps cannot open several
			// password screens.
			rl_password.setEnabled(false);
			handler.postDelayed(new Runnable() {
				public void run() {
					rl_password.setEnabled(true);
				}
			}, 2000L);
			Intent intent2 = new Intent();
			intent2.setClass(this, UserPwdActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		
		case R.id.iv_compressupload:
			// Flips the stored preference and the icon together; no request is made.
			if (ShareUtil.getInstance(getApplicationContext())
					.getSettingCompressupload()) {
				iv_compressupload.setImageResource(R.drawable.off);
				ShareUtil.getInstance(getApplicationContext())
						.setSettingCompressupload(false);
			} else {
				iv_compressupload.setImageResource(R.drawable.on);
				ShareUtil.getInstance(getApplicationContext())
						.setSettingCompressupload(true);
			}
			break;
		case R.id.iv_opengps:
			// Any tag other than the TRUE id counts as off, so such a tap turns the switch on.
			tag = StringUtil.nvl(iv_opengps.getTag());
			if (tag.equals(BooleanConstances.TRUE.getId())) {
				tag = BooleanConstances.FALSE.getId();
				iv_opengps.setImageResource(R.drawable.off);
				iv_opengps.setTag(tag);
			} else {
				tag = BooleanConstances.TRUE.getId();
				iv_opengps.setImageResource(R.drawable.on);
				iv_opengps.setTag(tag);
			}
			// The value is set on po and saved locally first, because saveRouteAndGpsData reads
			// both switches from po.
			po.setSwitchgps(tag);
			UserDao.getInstance().save(po);
			// 1保存为打开，0为关闭
			saveRouteAndGpsData();
			break;
		case R.id.iv_msgsound:
			if (ShareUtil.getInstance(getApplicationContext())
					.getSettingMsgSound()) {
				iv_msgsound.setImageResource(R.drawable.off);
				ShareUtil.getInstance(getApplicationContext())
						.setSettingMsgSound(false);
			} else {
				iv_msgsound.setImageResource(R.drawable.on);
				ShareUtil.getInstance(getApplicationContext())
						.setSettingMsgSound(true);
			}
			// Called after either sound preference changes.
			BaseApplication.getInstance().resetImSound();
			break;
		case R.id.iv_notifysound:
			if (ShareUtil.getInstance(getApplicationContext())
					.getSettingMsgNotification()) {
				iv_notifysound.setImageResource(R.drawable.off);
				ShareUtil.getInstance(getApplicationContext())
						.setSettingMsgNotification(false);
			} else {
				iv_notifysound.setImageResource(R.drawable.on);
				ShareUtil.getInstance(getApplicationContext())
						.setSettingMsgNotification(true);
			}
			BaseApplication.getInstance().resetImSound();
			break;
			
		case R.id.iv_openroute:
			tag = StringUtil.nvl(iv_openroute.getTag());
			if (tag.equals(BooleanConstances.TRUE.getId())) {
				tag = BooleanConstances.FALSE.getId();
				iv_openroute.setImageResource(R.drawable.off);
				iv_openroute.setTag(tag);
			} else {
				tag = BooleanConstances.TRUE.getId();
				iv_openroute.setImageResource(R.drawable.on);
				iv_openroute.setTag(tag);
			}
			po.setSwitchroute(tag);
			UserDao.getInstance().save(po);
			saveRouteAndGpsData();
			// 1保存为打开，0为关闭
			break;
		case R.id.rl_lookroute:
			Intent intent = new Intent();
			// Passes the current user's id so the map screen shows that user's route.
			intent.putExtra("userid", app.getCurrentUserPo().getId());
			intent.setClass(this, MapLineActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.iv_show_route:
        	// If the powers never loaded, the tap only retries the load and leaves the switch
        	// unchanged.
        	if(!powerLoaded){ loadUserPower(); break; }
        	// The icon and tag are flipped before the request; saveUserPower sends this new value,
        	// and its onFailure flips it back.
        	if(StringUtil.nvl(iv_show_route.getTag()).equals("1")){
        		changeShowRoute(false);
        	}else{
        		changeShowRoute(true);
        	}
        	saveUserPower(v);
			break;
        case R.id.iv_hide_location:
        	if(!powerLoaded){ loadUserPower(); break; }
        	if(StringUtil.nvl(iv_hide_location.getTag()).equals("1")){
        		changeHideLocation(false);
        	}else{
        		changeHideLocation(true);
        	}
        	saveUserPower(v);
			break;
        case R.id.iv_pb_qunliao:
        	if(!powerLoaded){ loadUserPower(); break; }
        	if(StringUtil.nvl(iv_pb_qunliao.getTag()).equals("1")){
    			changePbQuanliao(false);
    		}else{
    			changePbQuanliao(true);
    		}
        	saveUserPower(v);
			break;
		case R.id.rl_clear_cache:
			// Files are deleted only from the dialog's ok callback; cancel leaves the cache as it
			// is.
			ConfirmDlg.IConfirmDlgOkCallback back =  new ConfirmDlg.IConfirmDlgOkCallback() {
				@Override
				public void ok() {
					PicUtil.delDirAllFiles(MySetActivity.this);
					tv_cache_size.setText(PicUtil.getDirAllFilesSize(MySetActivity.this));
					CustomToast.toastShowDefault(MySetActivity.this, R.string.set_clear_cache_success);
				}
				@Override
				public void cancel() {
					
				}
			};
			ConfirmDlg.confirm(this, R.string.confirm_clear_cache, back);
			break;

		default:
			break;
		}

	}

	/**
	 * 保存
	 */
	private void saveRouteAndGpsData() {
		// Sends both switches from po together, so a tap on either one also resends the other
		// one's stored value.
		RequestParams params = new RequestParams();
		params.put("userid", po.getId());
		params.put("switchroute", String.valueOf(po.getSwitchroute()));
		params.put("switchgps", String.valueOf(po.getSwitchgps()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (returnInfo.isSuccess()) {
					// On success the location client's GPS use follows po's GPS switch at the time
					// of the response; a failed response changes nothing, and the local UserDao
					// save stays.
					app.setLocationClientOpenGps("1".equals(po.getSwitchgps()));
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthNoBar(this, "usInfo#updateRouteAndGps", params, callback);
		
	}
	/**
	 * A null bean leaves everything unchanged, including powerLoaded. For each field, 1 means on
	 * and any other value means off: pb_qunliao=1, pb_loaction=0, show_route=2 gives group block
	 * on, hide location off and show route off.
	 */
	private void fillUserPowerView(FyUserPowerBean bean){
		if(bean!=null){
			powerLoaded = true;
			if(bean.getPb_qunliao()==1){
				changePbQuanliao(true);
			}else{
				changePbQuanliao(false);
			}
			if(bean.getPb_loaction()==1){
				changeHideLocation(true);
			}else{
				changeHideLocation(false);
			}
			if(bean.getShow_route()==1){
				changeShowRoute(true);
			}else{
				changeShowRoute(false);
			}
		}
	}
	/**
	 * Asks for the powers of this user in the currently open family. On success the ReturnInfo msg
	 * holds the bean's JSON. Failures are ignored, so powerLoaded stays false and the next tap
	 * retries.
	 */
	private void loadUserPower() {
		RequestParams params = new RequestParams();
		params.put("userid", po.getId());
		params.put("fyid", po.getOpenfyid());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				String msg = returnInfo.getMsg();
				if (returnInfo.isSuccess()) {
					FyUserPowerBean bean = GuiJsonUtil.jsonToJava(msg,
							FyUserPowerBean.class);
					if(bean!=null){
						fillUserPowerView(bean);
					}

				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}

		};
		HttpAccess.postWidthNoBar(this, "fyUser#getPower", params, callback);

	}

	/**
	 * Sends all three current tags, not only the tapped one, so a single request carries the full
	 * power state.
	 */
	private void saveUserPower(final View view) {
		RequestParams params = new RequestParams();
		params.put("userid", po.getId());
		params.put("fyid", po.getOpenfyid());
		params.put("show_route", StringUtil.nvl(iv_show_route.getTag()));
		params.put("pb_loaction", StringUtil.nvl(iv_hide_location.getTag()));
		params.put("pb_qunliao", StringUtil.nvl(iv_pb_qunliao.getTag()));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				String msg = returnInfo.getMsg();
				if (returnInfo.isSuccess()) {
					FyUserPowerBean bean = GuiJsonUtil.jsonToJava(msg,
							FyUserPowerBean.class);
					if(bean!=null){
						FyfamilyPo fypo = FyfamilyDao.getInstance().getOpenFyfamily();
						// Only a group-chat tap with an open family changes the chat SDK. The
						// block or unblock follows the server's returned pb_qunliao, not the local
						// tag, and exceptions from the SDK are ignored.
						if(view.getId()==R.id.iv_pb_qunliao&&fypo!=null){
							 try {
							if(bean.getPb_qunliao()==1){
								 EMGroupManager.getInstance().blockGroupMessage(fypo.getImid());
							 }else{
								 EMGroupManager.getInstance().unblockGroupMessage(fypo.getImid());
							 }
							 } catch (Exception e) {
							 }
						}
					}

				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {

				// The tag already holds the new value, so setting the opposite restores the old
				// one. For example, a show-route tap turns "0" into "1", the request fails, on is
				// true, and changeShowRoute(false) sets it back to "0".
				boolean on = "1".equals(StringUtil.nvl(view.getTag()));
				if (view.getId() == R.id.iv_show_route) {
					changeShowRoute(!on);
				} else if (view.getId() == R.id.iv_hide_location) {
					changeHideLocation(!on);
				} else if (view.getId() == R.id.iv_pb_qunliao) {
					changePbQuanliao(!on);
				}
			}

		};
		HttpAccess.postWidthNoBar(this, "fyUser#updatePower", params, callback);

	}

	
	/**
	 * Each change helper keeps the tag and the icon in step; the tag ("1" or "0") is what
	 * saveUserPower sends.
	 */
	private void changeHideLocation(boolean pb){
		 if (pb) {
		        iv_hide_location.setTag("1");
		        iv_hide_location.setImageResource(R.drawable.on);
		    } else {
		        iv_hide_location.setTag("0");
		        iv_hide_location.setImageResource(R.drawable.off);
		    }
	}
	private void changePbQuanliao(boolean pb){
		 if (pb) {
		        iv_pb_qunliao.setTag("1");
		        iv_pb_qunliao.setImageResource(R.drawable.on);
		    } else {
		        iv_pb_qunliao.setTag("0");
		        iv_pb_qunliao.setImageResource(R.drawable.off);
		    }
	}
	private void changeShowRoute(boolean pb){
		 if (pb) {
		        iv_show_route.setTag("1");
		        iv_show_route.setImageResource(R.drawable.on);
		    } else {
		        iv_show_route.setTag("0");
		        iv_show_route.setImageResource(R.drawable.off);
		    }
	}
}
