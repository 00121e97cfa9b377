package com.nortanix.app.jiawa;

import static com.nortanix.app.jiawa.FamilyJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.nortanix.app.jiawa.act.family.FyAllUsersActivity;
import com.nortanix.app.jiawa.act.family.FyUserCreateActivity;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.family.UserUpdatePhoneActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.db.dao.TongxunluDao;
import com.nortanix.app.jiawa.db.po.TongxunluPo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** FAM10–FAM19: members and contacts, through their screens against the backend stand-in. */
public class MemberJobsTest extends JobTestBase {

	private UsInfo child(String name) {
		UsInfo c = GuiJsonUtil.jsonToJava(command("fyUser#addUserToFy", "fyid", openfyid(), "toaliasname", name, "tobirthday", "2015-03-04",
				"tosex", "1", "tophonenumber", "", "shipid", RelationshipBean.erzi.getId()), UsInfo.class);
		sync();
		return c;
	}

	@Test
	public void fam10fam11NewChildMemberJoinsAndAllMembersShowIt() {
		login("13800000111", "张三");
		sync();
		BaseApplication.getInstance().getCurrentUserPo().setJ_birthday(470000000000L); // a parent born in 1984, as RegActivity sends
		Activity a = start(FyUserCreateActivity.class, "fyid", openfyid());
		click(a, R.id.user_create_submit);
		assertEquals(context().getString(R.string.fy_user_aliasname_required), ShadowToast.getTextOfLatestToast());
		text(a, R.id.user_aliasname, "小明");
		text(a, R.id.tv_birthday, "2015-03-04");
		click(a, R.id.user_ship);
		result(a, new Intent().putExtra("shipbean", RelationshipBean.erzi));
		click(a, R.id.user_create_submit);
		waitFor("member added", a::isFinishing);
		assertEquals(2, JSON.parseArray(command("fyUser#getFyAllUsersDetailInfo", "fyid", openfyid())).size());
		assertEquals(1, FyfamilyDao_childids().split(",").length);

		FyBase fb = GuiJsonUtil.jsonToJava(fy(openfyid()).toJSONString(), FyBase.class);
		sync();
		Activity all = start(FyAllUsersActivity.class, "curfyid", openfyid(), "myselfFyAble", true, "fyBase", fb);
		waitFor("two members", () -> "2".equals(((TextView) all.findViewById(R.id.fy_user_count)).getText().toString()));
	}

	private static String FyfamilyDao_childids() {
		return com.nortanix.app.jiawa.db.dao.FyfamilyDao.getInstance().selectById(openfyid()).getChildids();
	}

	@Test
	public void fam12fam15MemberPageAndAChildsNewPhone() {
		login("13800000112", "张三");
		sync();
		UsInfo c = child("小红");
		Activity page = start(FyUserDetailActivity.class, "userid", c.getId(), "fyid", openfyid());
		waitFor("member page", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().startsWith("小红"));
		click(page, R.id.rl_update_phone);
		Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
		Activity up = Robolectric.buildActivity(UserUpdatePhoneActivity.class, next).setup().get();
		text(up, R.id.et_phone, "13900000112");
		click(up, R.id.btn_checkcode);
		waitFor("check code", () -> server.checkcodes.get("13900000112") != null);
		text(up, R.id.et_checkcode, "1234");
		click(up, R.id.iv_save);
		assertEquals(context().getString(R.string.checkcode_invalid), ShadowToast.getTextOfLatestToast());
		text(up, R.id.et_checkcode, server.checkcodes.get("13900000112").getCode());
		click(up, R.id.iv_save);
		waitFor("phone saved", up::isFinishing);
		assertEquals("13900000112", server.users.get(c.getId()).getPhoneNumber());
		shadowOf(page).receiveResult(next, Activity.RESULT_OK, shadowOf(up).getResultIntent());
		waitFor("new phone shown", () -> ((TextView) page.findViewById(R.id.tv_phone)).getText().toString().contains("13900000112"));
	}

	@Test
	public void fam19NewFriendAmongPhoneContactsOnTheContactsTab() {
		register("13800000219", "李四");
		login("13800000119", "张三");
		sync();
		TongxunluPo b = new TongxunluPo();
		b.setName("李四");
		b.setPhone("13800000219");
		TongxunluDao.getInstance().syncTongxunluPos(Collections.singletonList(b));
		Activity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		click(main, R.id.ll_hh);
		click(main, R.id.tab_quan_lianxi);
		View row = main.findViewById(R.id.new_friend_item_layout);
		waitFor("new friend", () -> row.getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) main.findViewById(R.id.unread_msg_number_new_friend)).getText().toString());
		row.performClick();
		assertEquals("com.nortanix.app.jiawa.act.pub.TongxunlunewActivity",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
