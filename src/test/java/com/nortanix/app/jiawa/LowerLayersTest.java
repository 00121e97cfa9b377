/*
 * Checks lower layers of the app under Robolectric, with no screens: chat time labels from
 * TimeUtil, how RequestParams becomes a form or multipart body, GuiJsonUtil's JSON rules together
 * with BwBaseDao storing a post as JSON, and the prefilled database behind DBManager. The database
 * tests share the DAO singletons.
 */
package com.nortanix.app.jiawa;

import static org.junit.Assert.*;

import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.DBManager;
import com.nortanix.app.jiawa.db.dao.BwBaseDao;
import com.nortanix.app.jiawa.db.dao.SgtzBzDao;
import com.nortanix.app.jiawa.db.dao.VaccineDao;
import com.nortanix.app.jiawa.xutils.TimeUtil;
import com.squareup.okhttp.RequestBody;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LowerLayersTest {

	/**
	 * Writes the body into an Okio buffer and reads it back as UTF-8, so tests compare the exact
	 * text a request would send.
	 */
	private static String text(RequestBody body) throws Exception {
		Buffer buf = new Buffer();
		body.writeTo(buf);
		return buf.readUtf8();
	}

	@Test
	public void aMessageFromAMonthAgoIsNotNamedByANearDay() {
		// One calendar month back, so no label for today, yesterday or the day before may start
		// the text; the shown label doubles as the failure message.
		java.util.Calendar monthAgo = java.util.Calendar.getInstance();
		monthAgo.add(java.util.Calendar.MONTH, -1);
		String shown = TimeUtil.getChatTime(monthAgo.getTimeInMillis());
		for (String near : new String[] { "今天", "昨天", "前天" }) {
			assertFalse(shown, shown.startsWith(near));
		}
	}

	@Test
	public void requestBodyKeepsRepeatedKeysAndFilesAfterClear() throws Exception {
		RequestParams p = new RequestParams();
		p.put("commandName", "usInfo");
		p.add("telnos", "138");
		p.add("telnos", "139");
		// Built before clear, so the assertion shows clear does not empty a body already made;
		// both values added under one key stay as separate pairs, in order.
		RequestBody form = p.toRequestBody();
		p.clear();
		assertEquals("commandName=usInfo&telnos=138&telnos=139", text(form));

		File f = File.createTempFile("photo", ".jpg");
		Files.write(f.toPath(), "JPEGDATA".getBytes());
		p.put("content", "你好");
		// Adding a file switches the body to multipart/form-data, where the plain field and the
		// file bytes both appear.
		p.putImage("images_0", f);
		RequestBody multi = p.toRequestBody();
		p.clear();
		String body = text(multi);
		assertTrue(multi.contentType().toString().startsWith("multipart/form-data"));
		assertTrue(body.contains("name=\"images_0\"") && body.contains("JPEGDATA") && body.contains("你好"));
		assertTrue(text(p.toRequestBody()).isEmpty());
	}

	@Test
	public void jsonRulesAndStoredPostRoundTrip() {
		// Null, empty, a bare number, plain text, HTML and unclosed JSON must each be rejected,
		// and converting them gives null.
		for (String notJson : new String[] { null, "", "1006", "登录超时", "<html></html>", "{broken" }) {
			assertFalse(notJson, GuiJsonUtil.isJson(notJson));
			assertNull(GuiJsonUtil.jsonToJava(notJson, UsInfo.class));
		}
		assertTrue(GuiJsonUtil.isJson("{\"a\":1}") && GuiJsonUtil.isJson("[1]"));

		BwBase bw = new BwBase();
		bw.setId("bw1");
		bw.setAdddate(1700000000000L);
		bw.setContent("第一条");
		UsInfo u = new UsInfo();
		u.setId("u1");
		bw.setPraiseUserLst(Arrays.asList(u));
		// Syncing the same id twice keeps one row, whose richdata holds the later content, the
		// date and the nested praise list.
		BwBaseDao.getInstance().syncDatas(Arrays.asList(bw));
		bw.setContent("改过的");
		BwBaseDao.getInstance().syncDatas(Arrays.asList(bw));
		assertEquals(1, BwBaseDao.getInstance().selectAll().size());
		BwBase back = GuiJsonUtil.jsonToJava(BwBaseDao.getInstance().selectAll().get(0).getRichdata(), BwBase.class);
		assertEquals("改过的", back.getContent());
		assertEquals(Long.valueOf(1700000000000L), back.getAdddate());
		assertEquals("u1", back.getPraiseUserLst().get(0).getId());
	}

	@Test
	public void databaseIsPreparedOnceWithPrefilledRows() {
		int vaccines = VaccineDao.getInstance().selectAllVaccineByMonthAsc().size();
		int growth = SgtzBzDao.getInstance().selectAll().size();
		assertTrue(vaccines > 0 && growth > 0);
		// A second DBManager opening the same database must neither add nor drop prefilled rows.
		DBManager again = new DBManager(RuntimeEnvironment.getApplication());
		again.openDatabase();
		again.closeDatabase();
		assertEquals(vaccines, VaccineDao.getInstance().selectAllVaccineByMonthAsc().size());
		assertEquals(growth, SgtzBzDao.getInstance().selectAll().size());
	}
}
