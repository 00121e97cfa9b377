/*
 * Receives push-service callbacks. onBind stores the channel id on the application singleton only
 * when binding succeeds. onMessage parses the message JSON into a PushInfo, picks a command from
 * its cmdtype and runs one branch: store a notification and flag the main screen, flag a notice,
 * open the alarm screen, or start a data sync. Commands outside these four are ignored.
 */
package com.nortanix.app.jiawa.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.act.alarm.AlarmremindActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.act.main.fragment.HomeFragment;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.dao.BwNotifyDao;
import com.nortanix.app.jiawa.db.po.BwNotifyPo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.PushActionConstances;
import com.talvazo.enterprise.console.pub.constants.PushCmdConstances;
import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.PushInfo;

/**
 * 百度推送接收：绑定后记下推送通道（登录时交给服务端），收到的推送命令交给首页、圈子页、提醒页和家庭同步
 */
public class PushReciever extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		if (errorCode == 0) {
			BaseApplication.getInstance().set_pushchannelid(channelId);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// A message that is not JSON, or that maps to no PushInfo, is dropped here.
		PushInfo info = GuiJsonUtil.isJson(message) ? GuiJsonUtil.jsonToJava(message, PushInfo.class) : null;
		if (info == null) {
			return;
		}
		PushCmdConstances cmd = PushCmdConstances.getById(info.getCmdtype());
		// May be null; the branches then still store data and start the alarm screen or sync, but
		// skip every screen update.
		BaseMainActivity main = BaseApplication.getInstance().getCurMainActivity();
		PushActionPo action = new PushActionPo();
		if (cmd == PushCmdConstances.PUSHCMD_HOME_SHOW_BW) {
			// 自己的巴乌有了评论或赞：记入新评论表，首页横幅列出
			BwBase bw = GuiJsonUtil.jsonToJava(info.getCmddata(), BwBase.class);
			BwNotifyPo po = new BwNotifyPo();
			po.setBwid(bw.getId());
			po.setRichdata(info.getCmddata());
			po.setAdddate(info.getAdddate());
			// Upsert by bwid: one row per item, and a later push for the same bwid replaces the
			// stored data and date.
			if (BwNotifyDao.getInstance().selectById(po.getBwid()) == null) {
				BwNotifyDao.getInstance().insert(po);
			} else {
				BwNotifyDao.getInstance().update(po);
			}
			BaseApplication.getInstance().set_hasBwNotify(true);
			if (main != null) {
				action.setActionid(PushActionConstances.PUSHACTION_SHOW_BW.getId());
				main.showBottomBarUnRead(action);
				// 首页在前时重新加载（加载后显示横幅），否则下次切到首页时加载
				if (main.getCurFragment() instanceof HomeFragment) {
					main.getCurFragment().pageRefresh();
				} else {
					main.setRefreshSelfProfileAble(true);
				}
			}
		} else if (cmd == PushCmdConstances.PUSHCMD_QUAN_SHOW_NOTICE) {
			if (main != null) {
				action.setActionid(PushActionConstances.PUSHACTION_FY_QUANNOTICE.getId());
				main.showBottomBarUnRead(action);
			}
		} else if (cmd == PushCmdConstances.PUSHCMD_USER_ALARM) {
			Intent intent = new Intent(context, AlarmremindActivity.class);
			intent.putExtra("json", info.getCmddata());
			intent.putExtra("type", 0);
			// Required because the receiver's context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (cmd == PushCmdConstances.PUSHCMD_SYNC_FY_LOCAL) {
			// Application context, so the sync does not keep the receiver's own context.
			DataSyncHelper.syncServerSyncBean(context.getApplicationContext(), null);
		}
	}
}
