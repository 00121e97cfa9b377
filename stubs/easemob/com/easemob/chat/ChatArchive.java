// Stand-in part of the Easemob chat SDK: talks to the backend stand-in's chat archive in place of the chat service.
package com.easemob.chat;

import com.nortanix.app.jiawa.a.ServerUrls;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * HTTP contract with the backend (form POSTs to ServerUrls.calc_command(), headers User-Agent, AccessToken, AccessReferer
 * as the app sends them, no AccessUserToken: the user is named by the fields). IM names: a user is the reverse of its
 * user id, a group is its family's imid.
 * imMsg#archive: commandName=imMsg, methodName=archive, msgid, chattype ("chat" | "groupchat"), from (sender IM name),
 *   to (receiver IM name, or group id), adddate (ms), msgjson, ext (JSON object of the message's attributes, e.g.
 *   fromusername, fromuserlogo, toname, tologo); multipart with a part "file" when a file body has a local file and no
 *   URL yet: the server stores it under its file root and puts its address into msgjson.url.
 *   msgjson: {"type":"txt"|"img"|"loc"|"audio"|"video"|"file"|"cmd", "msg", "url", "secret", "thumb", "thumb_secret",
 *   "filename", "addr", "lat", "lng", "length" (voice: seconds, video: bytes), "action" (cmd)}, only the type's fields.
 *   Reply: ReturnInfo; its msg may be the stored msgjson, whose url is then copied into the body. The row is kept so
 *   that imMsg#selectDatasByDate/selectDatasByKeyWord return it as ImMsg (msgid, chattype, fromobj, toobj, msgjson,
 *   adddate, extjson = ext, names and logos from ext); their formid/toid are user ids (reversed IM names) and, for a
 *   group, the id of the family whose imid is `to`.
 * imMsg#inbox: commandName=imMsg, methodName=inbox, username (IM name of the logged-in user), since (ms).
 *   Reply: ReturnInfo whose msg is {"lst":[{"msgid","chattype","from","to","adddate","msgjson","ext"}]}: the archived
 *   rows with adddate > since that the user sent, that were sent to the user, or to a group of a family the user is a
 *   member of, oldest first; msgjson and ext as archived (strings).
 */
final class ChatArchive {
	interface InboxCallback {
		void onResult(List<EMMessage> messages, String error);
	}

	private static final OkHttpClient client = new OkHttpClient();

	private ChatArchive() {
	}

	private static Request.Builder request() {
		return new Request.Builder().url(ServerUrls.calc_command()).addHeader("User-Agent", "android mobile")
				.addHeader("AccessToken", ServerUrls.calc_token()).addHeader("AccessReferer", ServerUrls.calc_referer());
	}

	/** Posts the message off the main thread; failures are ignored. */
	static void archive(final EMMessage m) {
		try {
			String chattype = m.getChatType() == EMMessage.ChatType.GroupChat ? "groupchat" : "chat";
			String[][] fields = { { "commandName", "imMsg" }, { "methodName", "archive" }, { "msgid", m.getMsgId() },
					{ "chattype", chattype }, { "from", m.getFrom() }, { "to", m.getTo() },
					{ "adddate", String.valueOf(m.getMsgTime()) }, { "msgjson", bodyJson(m).toString() },
					{ "ext", new JSONObject(m.attributes).toString() } };
			File file = null;
			if (m.getBody() instanceof FileMessageBody) {
				FileMessageBody b = (FileMessageBody) m.getBody();
				if (isEmpty(b.remoteUrl) && !isEmpty(b.localUrl) && new File(b.localUrl).isFile()) {
					file = new File(b.localUrl);
				}
			}
			RequestBody body;
			if (file != null) {
				MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
				for (String[] f : fields) {
					mb.addFormDataPart(f[0], f[1] == null ? "" : f[1]);
				}
				mb.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
				body = mb.build();
			} else {
				FormEncodingBuilder fb = new FormEncodingBuilder();
				for (String[] f : fields) {
					fb.add(f[0], f[1] == null ? "" : f[1]);
				}
				body = fb.build();
			}
			client.newCall(request().post(body).build()).enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
				}

				@Override
				public void onResponse(Response response) throws IOException {
					try {
						JSONObject stored = new JSONObject(replyMsg(response.body().string()));
						if (m.getBody() instanceof FileMessageBody && isEmpty(((FileMessageBody) m.getBody()).remoteUrl)) {
							((FileMessageBody) m.getBody()).remoteUrl = stored.optString("url", null);
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/** Fetches the user's archived messages since the given time, off the main thread. */
	static void inbox(final String username, long since, final InboxCallback callback) {
		RequestBody body = new FormEncodingBuilder().add("commandName", "imMsg").add("methodName", "inbox")
				.add("username", username).add("since", String.valueOf(since)).build();
		client.newCall(request().post(body).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				callback.onResult(null, String.valueOf(e));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				List<EMMessage> list = new ArrayList<EMMessage>();
				try {
					JSONArray rows = new JSONObject(replyMsg(response.body().string())).optJSONArray("lst");
					for (int i = 0; rows != null && i < rows.length(); i++) {
						list.add(fromRow(rows.getJSONObject(i), username));
					}
				} catch (Exception e) {
					callback.onResult(null, String.valueOf(e));
					return;
				}
				callback.onResult(list, null);
			}
		});
	}

	/** The msg of a ReturnInfo reply, which the server sends JS-escaped; throws when the reply is a failure. */
	private static String replyMsg(String reply) throws Exception {
		JSONObject ri = new JSONObject(reply);
		if (!ri.optBoolean("success", false)) {
			throw new IOException("failed: " + ri.optString("msg"));
		}
		String s = ri.optString("msg", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean u = c == '%' && i + 1 < s.length() && s.charAt(i + 1) == 'u';
			int start = u ? i + 2 : i + 1, end = start + (u ? 4 : 2);
			if (c == '%' && end <= s.length()) {
				try {
					sb.append((char) Integer.parseInt(s.substring(start, end), 16));
					i = end - 1;
					continue;
				} catch (NumberFormatException e) {
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static JSONObject bodyJson(EMMessage m) throws Exception {
		JSONObject j = new JSONObject();
		MessageBody b = m.getBody();
		if (b instanceof TextMessageBody) {
			j.put("type", "txt").put("msg", ((TextMessageBody) b).getMessage());
		} else if (b instanceof LocationMessageBody) {
			LocationMessageBody l = (LocationMessageBody) b;
			j.put("type", "loc").put("addr", l.getAddress()).put("lat", l.getLatitude()).put("lng", l.getLongitude());
		} else if (b instanceof CmdMessageBody) {
			j.put("type", "cmd").put("action", ((CmdMessageBody) b).action);
		} else if (b instanceof FileMessageBody) {
			FileMessageBody f = (FileMessageBody) b;
			j.put("url", f.remoteUrl).put("secret", f.secret).put("filename", f.fileName);
			if (b instanceof ImageMessageBody) {
				ImageMessageBody im = (ImageMessageBody) b;
				j.put("type", "img").put("thumb", im.getThumbnailUrl()).put("thumb_secret", im.getThumbnailSecret());
			} else if (b instanceof VoiceMessageBody) {
				j.put("type", "audio").put("length", ((VoiceMessageBody) b).getLength());
			} else if (b instanceof VideoMessageBody) {
				j.put("type", "video").put("length", ((VideoMessageBody) b).getVideoFileLength());
			} else {
				j.put("type", "file");
			}
		}
		return j;
	}

	static EMMessage fromRow(JSONObject row, String currentUser) throws Exception {
		JSONObject j = new JSONObject(row.optString("msgjson", "{}"));
		String t = j.optString("type", "txt");
		MessageBody body;
		EMMessage.Type type;
		if ("loc".equals(t)) {
			type = EMMessage.Type.LOCATION;
			body = new LocationMessageBody(j.optString("addr"), j.optDouble("lat", 0), j.optDouble("lng", 0));
		} else if ("cmd".equals(t)) {
			type = EMMessage.Type.CMD;
			body = new CmdMessageBody(j.optString("action"));
		} else if ("img".equals(t) || "audio".equals(t) || "video".equals(t) || "file".equals(t)) {
			FileMessageBody f;
			if ("img".equals(t)) {
				type = EMMessage.Type.IMAGE;
				ImageMessageBody im = new ImageMessageBody();
				im.setThumbnailUrl(j.optString("thumb", null));
				im.setThumbnailSecret(j.optString("thumb_secret", null));
				f = im;
			} else if ("audio".equals(t)) {
				type = EMMessage.Type.VOICE;
				f = new VoiceMessageBody(j.optInt("length"));
			} else if ("video".equals(t)) {
				type = EMMessage.Type.VIDEO;
				VideoMessageBody v = new VideoMessageBody();
				v.setVideoFileLength(j.optLong("length"));
				f = v;
			} else {
				type = EMMessage.Type.FILE;
				f = new FileMessageBody();
			}
			f.remoteUrl = j.optString("url", null);
			f.secret = j.optString("secret", null);
			f.fileName = j.optString("filename", null);
			body = f;
		} else {
			type = EMMessage.Type.TXT;
			body = new TextMessageBody(j.optString("msg"));
		}
		String from = row.optString("from");
		EMMessage m = new EMMessage(type, from.equals(currentUser) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
		m.addBody(body);
		m.setMsgId(row.optString("msgid"));
		m.setMsgTime(row.optLong("adddate"));
		m.setFrom(from);
		m.setTo(row.optString("to"));
		m.setChatType("chat".equals(row.optString("chattype")) ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
		m.status = EMMessage.Status.SUCCESS;
		m.isAcked = true;
		m.isDelivered = true;
		String ext = row.optString("ext", "");
		if (ext.length() > 0) {
			JSONObject e = new JSONObject(ext);
			for (Iterator<String> it = e.keys(); it.hasNext();) {
				String k = it.next();
				m.attributes.put(k, e.get(k));
			}
		}
		return m;
	}
}
