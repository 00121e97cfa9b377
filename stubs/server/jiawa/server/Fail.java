// Stand-in backend (stubs/server): a failed command. The reply carries success=false with an ErrorBean (actionErrors)
// for a message, or a bare code (1006 other device, 1007 login timed out) as msg and errorstate, or 5000 with the
// version as msg.
package jiawa.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

final class Fail extends RuntimeException {
	private static final long serialVersionUID = 1L;
	final String errorstate;
	final String msg;

	/** A failure the app shows: msg is an ErrorBean whose actionErrors hold the text. */
	Fail(String text) {
		super(text);
		errorstate = null;
		JSONObject eb = new JSONObject();
		eb.put("actionErrors", Collections.singletonList(text));
		msg = eb.toJSONString();
	}

	private Fail(String errorstate, String msg) {
		super(errorstate);
		this.errorstate = errorstate;
		this.msg = msg;
	}

	static Fail code(String code) {
		return new Fail(code, code);
	}

	static Fail code(String code, String msg) {
		return new Fail(code, msg);
	}
}
