/*
 * Records a timing and success event for the logged-in user. It fills an EventTjPo on a new thread
 * and inserts it through EventTjDao, so the caller is not blocked by the write.
 */
package com.nortanix.app.jiawa.buz;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.MobileTypeConstances;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.db.dao.EventTjDao;
import com.nortanix.app.jiawa.db.po.EventTjPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.xutils.PhoneUtil;

public class EventTjService {

	/**
	 * 记录事件统计，仅在已登录时后台写入
	 * 
	 * @param eventid
	 *            事件
	 * @param phonestart
	 *            手机开始时间
	 * @param phoneend
	 *            手机结束时间
	 * @param webstart
	 *            服务器开始时间
	 * @param webend
	 *            服务器结束时间
	 * @param success
	 *            是否成功
	 */
	public static void addEventTj(final String eventid, final long phonestart,
			final long phoneend, final long webstart, final long webend,
			final boolean success) {
		// The user is read on the calling thread and captured, so the row keeps that user's id
		// even if the current user changes before the thread runs.
		final UserPo userpo = BaseApplication.getInstance()
				.getCurrentUserPo();
		// With no current user, nothing is built or stored.
		if (userpo != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					EventTjPo tjpo = new EventTjPo();
					tjpo.setEventid(eventid);
					// adddate is taken when the thread runs, independently of the four passed-in
					// times.
					tjpo.setAdddate(System.currentTimeMillis());
					tjpo.setAppversion(BaseApplication.getInstance()
							.getCurname());
					tjpo.setDeviceinfo(PhoneUtil.getDeviceInfo(BaseApplication
							.getInstance().getApplicationContext()));
					tjpo.setCitycode(StringUtil.formatcitycode(BaseApplication
							.getInstance().getCitycode()));
					tjpo.setDevicetype(MobileTypeConstances.ANDROID.getId());
					tjpo.setPhoneend(phoneend);
					tjpo.setPhonestart(phonestart);
					tjpo.setWebstart(webstart);
					tjpo.setWebend(webend);
					tjpo.setUserid(userpo.getId());
					if (success) {
						tjpo.setSucflag(1);
					} else {
						tjpo.setSucflag(0);
					}
					EventTjDao.getInstance().insert(tjpo);
				}
			}).start();
		}
	}
}
