/*
 * Persists the user record in a single table through one shared instance of this DAO and keeps
 * BaseApplication in step with it. save runs deleteAll, then insert, then
 * BaseApplication.refreshCurrentUserPo, so the refresh happens after the new row is written.
 * update likewise refreshes after the base update. toCV and toPo convert between UserPo and the
 * same set of columns in both directions.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class UserDao extends AbstractDao<UserPo> {

	/**
	 * Created eagerly when the class loads. The private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static final UserDao instance = new UserDao();

	private UserDao() {
		super(new UserPo());
	}

	public static UserDao getInstance() {
		return instance;
	}

	public void save(UserPo po) {
		// Because deleteAll runs before insert, a second save replaces the first row instead of
		// adding one beside it. Swapping the two calls would delete the row just inserted.
		deleteAll();
		insert(po);
		BaseApplication.getInstance().refreshCurrentUserPo();
	}

	@Override
	public void update(UserPo t) {
		super.update(t);
		BaseApplication.getInstance().refreshCurrentUserPo();
	}

	@Override
	public ContentValues toCV(UserPo t) {
		// String fields pass through StringUtil.nvl before put. autologin, j_bivalue, switchpush,
		// switchroute, switchgps, gradevalue, bwcount, fyunreadcount, newfymsgcount, newmsgcount
		// and fontsize are put just as their getters return them.
		ContentValues cv = new ContentValues();
		cv.put("id", StringUtil.nvl(t.getId()));
		cv.put("j_username", StringUtil.nvl(t.getJ_username()));
		cv.put("j_password", StringUtil.nvl(t.getJ_password()));
		cv.put("j_checkcode", StringUtil.nvl(t.getJ_checkcode()));
		cv.put("j_name", StringUtil.nvl(t.getJ_name()));
		cv.put("j_sex", StringUtil.nvl(t.getJ_sex()));
		cv.put("j_roleid", StringUtil.nvl(t.getJ_roleid()));
		cv.put("j_reccode", StringUtil.nvl(t.getJ_reccode()));
		cv.put("latlon", StringUtil.nvl(t.getLatlon()));
		cv.put("citycode", StringUtil.nvl(t.getCitycode()));
		cv.put("j_birthday", StringUtil.nvl(t.getJ_birthday()));
		cv.put("j_qq", StringUtil.nvl(t.getJ_qq()));
		cv.put("j_email", StringUtil.nvl(t.getJ_email()));
		cv.put("province", StringUtil.nvl(t.getProvince()));
		cv.put("city", StringUtil.nvl(t.getCity()));
		cv.put("address", StringUtil.nvl(t.getAddress()));
		cv.put("devicetype", StringUtil.nvl(t.getDevicetype()));
		cv.put("j_sex", StringUtil.nvl(t.getJ_sex()));
		cv.put("deviceid", StringUtil.nvl(t.getDeviceid()));
		cv.put("pushchannelid", StringUtil.nvl(t.getPushchannelid()));
		cv.put("pushuserid", StringUtil.nvl(t.getPushuserid()));
		cv.put("autologin", t.getAutologin());
		cv.put("j_bivalue", t.getJ_bivalue());
		cv.put("switchpush", t.getSwitchpush());
		cv.put("switchroute", t.getSwitchroute());
		cv.put("switchgps", t.getSwitchgps());
		cv.put("logo", StringUtil.nvl(t.getLogo()));
		cv.put("openfyid", StringUtil.nvl(t.getOpenfyid()));
		cv.put("distruct", StringUtil.nvl(t.getDistruct()));
		cv.put("gradevalue", t.getGradevalue());
		cv.put("j_majia", StringUtil.nvl(t.getJ_majia()));
		cv.put("usertoken", StringUtil.nvl(t.getUsertoken()));
		cv.put("bwcount", t.getBwcount());
		cv.put("fyunreadcount", t.getFyunreadcount());
		cv.put("ercodeurl", StringUtil.nvl(t.getErcodeurl()));
		cv.put("newfymsgcount", t.getNewfymsgcount());
		cv.put("newmsgcount", t.getNewmsgcount());
		cv.put("fontsize", t.getFontsize());
		return cv;
	}

	@Override
	public UserPo toPo(Cursor cursor) {
		// Every column named here must be in the cursor's result, because getColumnIndex returns
		// -1 for a missing name and the getter then fails.
		UserPo po = new UserPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		// j_birthday, gradevalue, bwcount and fyunreadcount are read as long, switchroute and
		// switchgps as strings, and the other flags and counts as int. A change to a UserPo field
		// type needs the matching getter changed here.
		po.setJ_birthday(cursor.getLong(cursor.getColumnIndex("j_birthday")));
		po.setAutologin(cursor.getInt(cursor.getColumnIndex("autologin")));
		po.setCitycode(cursor.getString(cursor.getColumnIndex("citycode")));
		po.setDeviceid(cursor.getString(cursor.getColumnIndex("deviceid")));
		po.setDevicetype(cursor.getString(cursor.getColumnIndex("devicetype")));
		po.setJ_bivalue(cursor.getInt(cursor.getColumnIndex("j_bivalue")));
		po.setJ_checkcode(cursor.getString(cursor.getColumnIndex("j_checkcode")));
		po.setJ_email(cursor.getString(cursor.getColumnIndex("j_email")));
		po.setJ_name(cursor.getString(cursor.getColumnIndex("j_name")));
		po.setJ_password(cursor.getString(cursor.getColumnIndex("j_password")));
		po.setJ_qq(cursor.getString(cursor.getColumnIndex("j_qq")));
		po.setJ_reccode(cursor.getString(cursor.getColumnIndex("j_reccode")));
		po.setJ_roleid(cursor.getString(cursor.getColumnIndex("j_roleid")));
		po.setJ_sex(cursor.getString(cursor.getColumnIndex("j_sex")));
		po.setJ_username(cursor.getString(cursor.getColumnIndex("j_username")));
		po.setLatlon(cursor.getString(cursor.getColumnIndex("latlon")));
		po.setProvince(cursor.getString(cursor.getColumnIndex("province")));
		po.setCity(cursor.getString(cursor.getColumnIndex("city")));
		po.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		po.setDevicetype(cursor.getString(cursor.getColumnIndex("devicetype")));
		po.setDeviceid(cursor.getString(cursor.getColumnIndex("deviceid")));
		po.setPushchannelid(cursor.getString(cursor.getColumnIndex("pushchannelid")));
		po.setPushuserid(cursor.getString(cursor.getColumnIndex("pushuserid")));
		po.setSwitchpush(cursor.getInt(cursor.getColumnIndex("switchpush")));
		po.setSwitchroute(cursor.getString(cursor.getColumnIndex("switchroute")));
		po.setSwitchgps(cursor.getString(cursor.getColumnIndex("switchgps")));
		po.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
		po.setOpenfyid(cursor.getString(cursor.getColumnIndex("openfyid")));
		po.setDistruct(cursor.getString(cursor.getColumnIndex("distruct")));
		po.setGradevalue(cursor.getLong(cursor.getColumnIndex("gradevalue")));
		po.setJ_majia(cursor.getString(cursor.getColumnIndex("j_majia")));
		po.setUsertoken(cursor.getString(cursor.getColumnIndex("usertoken")));
		po.setErcodeurl(cursor.getString(cursor.getColumnIndex("ercodeurl")));
		po.setBwcount(cursor.getLong(cursor.getColumnIndex("bwcount")));
		po.setFyunreadcount(cursor.getLong(cursor.getColumnIndex("fyunreadcount")));
		po.setNewfymsgcount(cursor.getInt(cursor.getColumnIndex("newfymsgcount")));
		po.setNewmsgcount(cursor.getInt(cursor.getColumnIndex("newmsgcount")));
		po.setFontsize(cursor.getInt(cursor.getColumnIndex("fontsize")));
		return po;
	}
}
