/*
 * Runs one conversation screen over the chat SDK. onCreate reads the chat type and peer from the
 * intent, builds a MessageAdapter over that peer's conversation, and resolves the title and avatar
 * with peerInfo. Every outgoing message goes through send: typed text, a stock phrase, a camera or
 * gallery image, a held-down voice recording, a picked video or a map location. send stamps sender
 * and receiver names and logos as attributes, appends the message to the conversation and
 * refreshes the list before the SDK delivers it. Incoming messages reach the list through an event
 * listener that is registered only while the activity is resumed.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.adapter.ImDuanyuAdapter;
import com.nortanix.app.jiawa.act.im.adapter.MessageAdapter;
import com.nortanix.app.jiawa.act.map.MapActivity;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.pub.RichEditTextWrapper;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.ImDuanyuDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.ImDuanyuPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

/**
 * 聊天页面：extra chatType 1 单聊（userId 为对方的 IM 名）、2 群聊（groupId）。
 * 可发文字和表情、拍照或相册图片、按住说话的语音、视频、位置和常用短语；标题栏可换聊天对象。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the newest created instance, and cleared in onDestroy only if it still points here,
	 * so destroying an older chat page does not unset a newer one.
	 */
	public static ChatActivity activityInstance;

	/**
	 * Request codes matched in onActivityResult to decide which kind of message to build from the
	 * returned data.
	 */
	private static final int REQUEST_CAMERA = 31, REQUEST_LOCAL = 32, REQUEST_VIDEO = 33, REQUEST_LOCATION = 34, REQUEST_DUANYU = 35;

	private int chatType;
	/**
	 * Peer id in the SDK: the other user's IM name for chatType 1, the group id for chatType 2. It
	 * is never empty once onCreate passes its check.
	 */
	private String toChatUsername;
	/**
	 * The peer's display name and logo, copied into every sent message as the toname and tologo
	 * attributes.
	 */
	private String toName = "", toLogo = "";
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ImDuanyuAdapter duanyuAdapter;
	private RichEditTextWrapper editWrapper;
	private ListView listView;
	private EditText et_message;
	private View btn_send, btn_more, btn_set_mode_voice, btn_set_mode_keyboard, btn_press_to_speak, rl_et_message;
	private View ll_btn_container, ll_duanyu_container, recording_container;
	private TextView recording_hint;
	/**
	 * Target file handed to the camera app, kept as a field because the photo is only picked up
	 * later in onActivityResult.
	 */
	private File cameraFile;
	/**
	 * Non-null only between a successful ACTION_DOWN and the matching up or cancel. onDestroy uses
	 * this to discard an unfinished recording.
	 */
	private MediaRecorder recorder;
	private File voiceFile;
	/**
	 * Wall-clock start of the recording in milliseconds, used to work out whole seconds on
	 * release.
	 */
	private long voiceStart;

	private final EMEventListener listener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// Only events carrying an EMMessage can belong to this chat; all other notifier events
			// are ignored.
			if (!(event.getData() instanceof EMMessage)) {
				return;
			}
			EMMessage m = (EMMessage) event.getData();
			// A group message's peer is its destination group, and a single-chat message's peer is
			// its sender, so both compare against toChatUsername.
			String peer = m.getChatType() == EMMessage.ChatType.GroupChat ? m.getTo() : m.getFrom();
			if (toChatUsername.equals(peer)) {
				// The refresh touches views, so it is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = StringUtil.nvl(getIntent().getStringExtra(chatType == 2 ? "groupId" : "userId"));
		// Without a peer there is no conversation to open, so the page closes before any layout or
		// adapter exists.
		if (toChatUsername.length() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.im_chat);
		activityInstance = this;
		setResult(RESULT_OK);
		adapter = new MessageAdapter(this, toChatUsername, chatType);
		// Taking the conversation from the adapter means the list and send share the same message
		// store.
		conversation = adapter.getConversation();
		// The last message supplies a fallback name and logo when the peer is not in the local
		// family tables.
		String[] peer = peerInfo(toChatUsername, chatType == 2, conversation.getLastMessage());
		toName = peer[0];
		toLogo = peer[1];
		((TextView) findViewById(R.id.tv_title)).setText(toName);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);

		editWrapper = new RichEditTextWrapper(this, findViewById(android.R.id.content));
		et_message = (EditText) findViewById(R.id.et_message);
		btn_send = findViewById(R.id.btn_send);
		btn_more = findViewById(R.id.btn_more);
		btn_set_mode_voice = findViewById(R.id.btn_set_mode_voice);
		btn_set_mode_keyboard = findViewById(R.id.btn_set_mode_keyboard);
		btn_press_to_speak = findViewById(R.id.btn_press_to_speak);
		rl_et_message = findViewById(R.id.rl_et_message);
		ll_btn_container = findViewById(R.id.ll_btn_container);
		ll_duanyu_container = findViewById(R.id.ll_duanyu_container);
		recording_container = findViewById(R.id.recording_container);
		recording_hint = (TextView) findViewById(R.id.recording_hint);
		for (int id : new int[] { R.id.btn_send, R.id.btn_more, R.id.btn_set_mode_voice, R.id.btn_set_mode_keyboard, R.id.btn_set_mode_duanyu,
				R.id.btn_take_picture, R.id.btn_picture, R.id.btn_video, R.id.btn_location, R.id.ll_duanyu_add, R.id.iv_users }) {
			findViewById(id).setOnClickListener(this);
		}
		et_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send and more swap places: send shows only when there is text, and more shows
				// only when the box is empty.
				boolean empty = s.length() == 0;
				btn_send.setVisibility(empty ? View.GONE : View.VISIBLE);
				btn_more.setVisibility(empty ? View.VISIBLE : View.GONE);
			}
		});
		// pressToSpeak returns true on ACTION_DOWN, so this view keeps receiving the move and up
		// events of the same gesture.
		btn_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return pressToSpeak(event);
			}
		});

		ListView lv_duanyu = (ListView) findViewById(R.id.lv_duanyu);
		duanyuAdapter = new ImDuanyuAdapter(this);
		lv_duanyu.setAdapter(duanyuAdapter);
		lv_duanyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a stock phrase sends it at once as a text message and closes the phrase
				// panel.
				sendText(duanyuAdapter.getItem(position).getContent());
				ll_duanyu_container.setVisibility(View.GONE);
			}
		});
		// A long press asks for confirmation and then deletes the phrase from both the database
		// and the list. Returning true keeps the item click from also firing.
		lv_duanyu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final ImDuanyuPo po = duanyuAdapter.getItem(position);
				ConfirmDlg.confirm(ChatActivity.this, R.string.confirm_delete, new ConfirmDlg.IConfirmDlgOkCallback() {
					@Override
					public void ok() {
						ImDuanyuDao.getInstance().deleteById(po.getId());
						duanyuAdapter.remove(po);
					}

					@Override
					public void cancel() {
					}
				});
				return true;
			}
		});
		refresh();
	}

	/**
	 * 会话对象的名称和头像：群按家庭的 imid，单聊按成员（IM 名为用户 id 的倒序），本地没有时取最后一条消息带的名称。
	 */
	public static String[] peerInfo(String imname, boolean group, EMMessage last) {
		// Local tables win. The message attributes are consulted only when no row matches.
		if (group) {
			FyfamilyPo f = FyfamilyDao.getInstance().getFyfamilyByImid(imname);
			if (f != null) {
				return new String[] { StringUtil.nvl(f.getName()), StringUtil.nvl(f.getLogo()) };
			}
		} else {
			FyfamilyusersPo u = FyfamilyusersDao.getInstance().getFyfamilyusersPoByImuserid(imname);
			if (u != null) {
				return new String[] { StringUtil.nvl(u.getUsername()), StringUtil.nvl(u.getUserlogo()) };
			}
		}
		String name = "", logo = "";
		if (last != null) {
			// For group messages, and for messages this user sent, the peer is the receiver, so
			// the to-attributes are read. For a received single-chat message, the sender's
			// attributes describe the peer.
			boolean to = group || last.direct == EMMessage.Direct.SEND;
			// A failed attribute lookup leaves name and logo empty.
			try {
				name = StringUtil.nvl(last.getStringAttribute(to ? "toname" : "fromusername"));
				logo = StringUtil.nvl(last.getStringAttribute(to ? "tologo" : "fromuserlogo"));
			} catch (Exception e) {
			}
		}
		// Example: with no local row and no name attribute, the result is the raw IM name plus an
		// empty logo.
		return new String[] { name.length() > 0 ? name : imname, logo };
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/**
	 * Clears the unread count, redraws and scrolls to the newest message. It runs on open, on
	 * resume, on matching events and after each local append.
	 */
	private void refresh() {
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter is null when onCreate finished early for a missing peer, so no listener or
		// refresh is set up.
		if (adapter != null) {
			EMChatManager.getInstance().registerEventListener(listener);
			refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on every pause so a background page does not refresh. Voice playback also
		// stops here.
		EMChatManager.getInstance().unregisterEventListener(listener);
		if (adapter != null) {
			adapter.stopPlay();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A recording still running when the page is destroyed is stopped and its file deleted,
		// never sent.
		if (recorder != null) {
			stopRecorder();
			voiceFile.delete();
		}
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			String s = editWrapper.getContent();
			// Empty content sends nothing and leaves the box as it is.
			if (s.length() > 0) {
				sendText(s);
				et_message.setText("");
			}
		} else if (id == R.id.btn_more) {
			// The more and phrase panels exclude each other, and opening either one hides the
			// keyboard.
			toggle(ll_btn_container);
			ll_duanyu_container.setVisibility(View.GONE);
			hideKeyboard();
		} else if (id == R.id.btn_set_mode_duanyu) {
			toggle(ll_duanyu_container);
			ll_btn_container.setVisibility(View.GONE);
			hideKeyboard();
		} else if (id == R.id.btn_set_mode_voice || id == R.id.btn_set_mode_keyboard) {
			// Voice mode hides the text box and shows the hold-to-talk button. Keyboard mode
			// restores the box and re-derives send or more from the current text, the same rule
			// the TextWatcher applies.
			boolean voice = id == R.id.btn_set_mode_voice;
			btn_set_mode_voice.setVisibility(voice ? View.GONE : View.VISIBLE);
			btn_set_mode_keyboard.setVisibility(voice ? View.VISIBLE : View.GONE);
			btn_press_to_speak.setVisibility(voice ? View.VISIBLE : View.GONE);
			rl_et_message.setVisibility(voice ? View.GONE : View.VISIBLE);
			btn_send.setVisibility(!voice && et_message.length() > 0 ? View.VISIBLE : View.GONE);
			btn_more.setVisibility(voice || et_message.length() == 0 ? View.VISIBLE : View.GONE);
			ll_btn_container.setVisibility(View.GONE);
			hideKeyboard();
		} else if (id == R.id.btn_take_picture) {
			cameraFile = PicUtil.generateTmpFile(getApplicationContext());
			// The parent directory is created first so the camera can write to the path.
			cameraFile.getParentFile().mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else if (id == R.id.btn_picture) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LOCAL);
		} else if (id == R.id.btn_video) {
			startActivityForResult(new Intent(this, VideoGridActivity.class), REQUEST_VIDEO);
		} else if (id == R.id.btn_location) {
			startActivityForResult(new Intent(this, MapActivity.class), REQUEST_LOCATION);
		} else if (id == R.id.ll_duanyu_add) {
			startActivityForResult(new Intent(this, ImduanyuAddActivity.class), REQUEST_DUANYU);
		} else if (id == R.id.iv_users) {
			// 换一个聊天对象：在联系人中选中后打开新的聊天页面
			startActivity(new Intent(this, UsersActivity.class));
			finish();
		}
	}

	private static void toggle(View v) {
		// Flips between VISIBLE and GONE; an INVISIBLE view becomes VISIBLE.
		v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * Drives hold-to-talk from the touch stream. Down starts an AMR recording, move updates the
	 * hint depending on whether the finger is above the button, up sends, and cancel discards.
	 */
	private boolean pressToSpeak(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				File dir = new File(PicUtil.getRecordsFileDir(this));
				dir.mkdirs();
				// Each recording gets a fresh random file name, so earlier voice files are never
				// overwritten.
				voiceFile = new File(dir, StringUtil.uuid() + ".amr");
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(voiceFile.getAbsolutePath());
				recorder.prepare();
				recorder.start();
				voiceStart = System.currentTimeMillis();
				recording_container.setVisibility(View.VISIBLE);
				recording_hint.setText("手指上滑，取消发送");
			} catch (Exception e) {
				// On any setup failure the recorder is released and nulled, so the later up event
				// finds it null and does nothing.
				stopRecorder();
				recording_container.setVisibility(View.GONE);
				CustomToast.toastShowDefault(this, R.string.operate_fail);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// A negative y means the finger has moved above the button's top edge, which marks the
			// gesture for cancelling.
			recording_hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording_container.setVisibility(View.GONE);
			if (recorder == null) {
				return true;
			}
			stopRecorder();
			// Truncated to whole seconds. A 1,900 ms hold gives 1 and is sent; a 900 ms hold gives
			// 0 and is discarded.
			int seconds = (int) ((System.currentTimeMillis() - voiceStart) / 1000);
			// Sent only on a real release at or below the button's top after at least one second.
			// Cancel, sliding off or a short press all delete the file.
			if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= 0 && seconds >= 1) {
				EMMessage m = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				m.addBody(new VoiceMessageBody(voiceFile, seconds));
				send(m);
			} else {
				// Sliding off already showed the cancel hint, so only a short press gets this
				// toast.
				if (seconds < 1 && event.getY() >= 0) {
					CustomToast.toastShowDefault(this, "录音时间太短");
				}
				voiceFile.delete();
			}
			return true;
		}
		return false;
	}

	private void stopRecorder() {
		// Does nothing when no recording is running. A failing stop is ignored so that release and
		// the null reset still happen.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
	}

	private void sendText(String text) {
		if (StringUtil.nvl(text).length() == 0) {
			return;
		}
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody(text));
		send(m);
	}

	private void sendImage(String path) {
		// A missing path, or one that is not an existing file, shows a not-found toast instead of
		// sending.
		if (StringUtil.nvl(path).length() == 0 || !new File(path).isFile()) {
			CustomToast.toastShowDefault(this, R.string.not_find_images);
			return;
		}
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		m.addBody(new ImageMessageBody(new File(path)));
		send(m);
	}

	/** 补上收发双方的名称头像后放进会话并发送，发送结果回来后刷新 */
	private void send(EMMessage m) {
		// Only chatType 2 is marked as group chat; otherwise the chat type is left as created.
		if (chatType == 2) {
			m.setChatType(EMMessage.ChatType.GroupChat);
		}
		m.setReceipt(toChatUsername);
		UserPo me = app.getCurrentUserPo();
		// These attributes let the receiving rows and peerInfo show names and logos without a
		// local lookup.
		m.setAttribute("fromusername", StringUtil.nvl(me.getJ_name()));
		m.setAttribute("fromuserlogo", StringUtil.nvl(me.getLogo()));
		m.setAttribute("toname", toName);
		m.setAttribute("tologo", toLogo);
		// Marked in progress before it is shown, so the row draws its sending spinner immediately.
		m.status = EMMessage.Status.INPROGRESS;
		conversation.addMessage(m);
		refresh();
		// Success redraws through the adapter's UI-thread helper. Failure posts a toast and a
		// redraw to the UI thread.
		EMChatManager.getInstance().sendMessage(m, new EMCallBack() {
			@Override
			public void onSuccess() {
				adapter.refreshOnUi();
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CustomToast.toastShowDefault(ChatActivity.this, R.string.msg_send_fail);
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch below needs an OK result; cancelled pickers produce nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			if (cameraFile != null) {
				sendImage(cameraFile.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_LOCAL && data != null) {
			sendImage(getPathByUri(data.getData()));
		} else if (requestCode == REQUEST_VIDEO && data != null) {
			String path = StringUtil.nvl(data.getStringExtra("path"));
			// A video is sent only when the picker returned a path to an existing file.
			if (path.length() > 0 && new File(path).isFile()) {
				EMMessage m = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
				m.addBody(new VideoMessageBody(new File(path)));
				send(m);
			}
		} else if (requestCode == REQUEST_LOCATION && data != null) {
			Poi poi = (Poi) data.getSerializableExtra("po");
			if (poi != null && !poi.isClearObj()) {
				try {
					EMMessage m = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
					// Latitude is taken from the point's y and longitude from its x. A non-numeric
					// coordinate throws, and the location is dropped silently.
					m.addBody(new LocationMessageBody(StringUtil.nvl(poi.getInfo()), Double.parseDouble(poi.getY()), Double.parseDouble(poi.getX())));
					send(m);
				} catch (Exception e) {
				}
			}
		} else if (requestCode == REQUEST_DUANYU && data != null) {
			ImDuanyuPo po = (ImDuanyuPo) data.getSerializableExtra("po");
			if (po != null) {
				// Only the in-memory list is updated here; no database write happens in this page.
				duanyuAdapter.addItem(po);
			}
		}
	}
}
