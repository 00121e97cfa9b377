package com.nortanix.app.jiawa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.tools.util.Encoding;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import java.util.function.BooleanSupplier;
import jiawa.server.Server;
import jiawa.server.Store;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the backend stand-in for each test and signs users up and in through its real commands. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTestBase {
	protected static final String PWD = "secret123";
	protected Store server;

	@Before
	public void startServer() throws Exception {
		// the database helper is a static singleton: let this test's application open its own, fresh database
		DBhelper.getInstance(context()).closeDB();
		server = Server.start();
	}

	@After
	public void stopServer() {
		Server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends a command as the app does (blocking) and returns the reply's payload; fails on an error reply. */
	protected static String command(String cmd, String... keyValues) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < keyValues.length; i += 2) {
			p.add(keyValues[i], keyValues[i + 1]);
		}
		ReturnInfo ri = GuiJsonUtil.jsonToJava(HttpAccess.postExecute(context(), cmd, p), ReturnInfo.class);
		assertTrue(cmd + ": " + (ri == null ? null : ri.getMsg()), ri != null && ri.isSuccess());
		return ri.getMsg();
	}

	/** Registers the phone with an SMS check code on the backend, without keeping anything locally. */
	protected UsInfo register(String phone, String name) {
		command("usInfo#generateCheckcode", "telno", phone);
		return GuiJsonUtil.jsonToJava(command("usInfo#register", "j_name", name, "j_username", phone,
				"j_password", Encoding.encrypt(PWD), "j_checkcode", server.checkcodes.get(phone).getCode(), "j_sex", "1"),
				UsInfo.class);
	}

	/** Registers the phone and logs in as LoginActivity does: the reply lands in the local user table. */
	protected UsInfo login(String phone, String name) {
		register(phone, name);
		UsInfo u = GuiJsonUtil.jsonToJava(command("usInfo#login", "j_username", phone, "j_password", Encoding.encrypt(PWD)), UsInfo.class);
		u.setPwd(PWD);
		DataSyncHelper.updateUserInfo(u, 1);
		return u;
	}

	/** Runs the main looper until the condition holds (OkHttp answers on its own threads); fails after 15 s. */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
