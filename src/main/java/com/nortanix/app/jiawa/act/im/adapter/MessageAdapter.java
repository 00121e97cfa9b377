/*
 * Renders one SDK conversation as chat rows. It picks a sent or received layout per message type,
 * binds the time, avatar and name or send status, then binds the type-specific body. ChatActivity
 * shares this conversation object, so messages it appends appear after a redraw. One MediaPlayer
 * plays voice clips, and playingId marks which row is playing. The five-argument getView lets
 * other lists render messages with history set.
 */
package com.nortanix.app.jiawa.act.im.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.im.activity.ChatActivity;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.act.map.MapOneActivity;
import com.nortanix.app.jiawa.act.pub.ImageviewActivity;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.File;
import java.util.List;

/**
 * 一个会话（单聊按对方的 IM 名，群聊按群 id）的消息列表：文字（含表情）、图片、语音、视频、位置，
 * 自己发的在右侧并显示发送状态，收到的在左侧。
 */
public class MessageAdapter extends BaseAdapter {
	private BaseActivity context;
	private int chatType;
	private EMConversation conversation;
	/**
	 * Non-null only while a voice clip is preparing or playing; playingId holds that message's id.
	 */
	private MediaPlayer player;
	private String playingId;

	public MessageAdapter(BaseActivity context, String toChatUserName, int chatType) {
		this.context = context;
		this.chatType = chatType;
		this.conversation = EMChatManager.getInstance().getConversation(toChatUserName);
	}

	public EMConversation getConversation() {
		return conversation;
	}

	@Override
	public int getCount() {
		return conversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position) {
		List<EMMessage> lst = conversation.getAllMessages();
		// Out-of-range positions return null, which getView relies on when it asks for position -
		// 1 at the first row.
		return position >= 0 && position < lst.size() ? lst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, getItem(position), false);
	}

	/**
	 * Text, and any type not listed, falls back to the plain message layouts.
	 */
	private static int layoutOf(EMMessage m) {
		boolean send = m.direct == EMMessage.Direct.SEND;
		switch (m.getType()) {
		case IMAGE:
			return send ? R.layout.row_sent_picture : R.layout.row_received_picture;
		case VOICE:
			return send ? R.layout.row_sent_voice : R.layout.row_received_voice;
		case VIDEO:
			return send ? R.layout.row_sent_video : R.layout.row_received_video;
		case LOCATION:
			return send ? R.layout.row_sent_location : R.layout.row_received_location;
		default:
			return send ? R.layout.row_sent_message : R.layout.row_received_message;
		}
	}

	/**
	 * A missing or unreadable attribute yields an empty string instead of an exception.
	 */
	private static String attr(EMMessage m, String key) {
		try {
			return StringUtil.nvl(m.getStringAttribute(key));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * history 为 true 时（聊天记录）每条都显示时间且不能重发；否则与上一条相隔一分钟以上才显示时间。
	 */
	public View getView(int position, View convertView, ViewGroup parent, final EMMessage message, boolean history) {
		int layout = layoutOf(message);
		// Rows are tagged with their layout id, so a recycled view is reused only if it came from
		// the same layout. For example, a voice row offered for a text message is replaced.
		if (convertView == null || !Integer.valueOf(layout).equals(convertView.getTag())) {
			convertView = context.getLayoutInflater().inflate(layout, null);
			convertView.setTag(layout);
		}
		boolean send = message.direct == EMMessage.Direct.SEND;
		EMMessage prev = history ? null : getItem(position - 1);
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		timestamp.setText(TimeUtil.getChatTime(message.getMsgTime()));
		// Example: messages at 10:00:00 and 10:00:45 are 45,000 ms apart, so the second hides its
		// time; the first row always shows its time.
		timestamp.setVisibility(history || prev == null || message.getMsgTime() - prev.getMsgTime() > 60000 ? View.VISIBLE : View.GONE);

		ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
		// For received messages the sender's IM name is reversed back into a user id for the
		// detail page.
		final String userid = send ? context.app.getCurrentUserId() : StringUtil.reverse(StringUtil.nvl(message.getFrom()));
		String logo;
		if (send) {
			logo = context.app.getCurrentUserPo().getLogo();
		} else {
			// The logo carried on the message is tried first; passing no message makes peerInfo
			// use only local tables and the raw IM name.
			logo = attr(message, "fromuserlogo");
			if (logo.length() == 0) {
				logo = ChatActivity.peerInfo(message.getFrom(), false, null)[1];
			}
		}
		context.app.displayImageFyuserlogo(head, StringUtil.formatUrl(logo));
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMUtil.startUserDetailAct(context, userid);
			}
		});
		if (!send) {
			TextView name = (TextView) convertView.findViewById(R.id.tv_userid);
			String n = attr(message, "fromusername");
			name.setText(n);
			// Sender names show only outside single chat, and only when the message carried a
			// name.
			name.setVisibility(chatType != 1 && n.length() > 0 ? View.VISIBLE : View.GONE);
		} else {
			boolean running = message.status == EMMessage.Status.INPROGRESS || message.status == EMMessage.Status.CREATE;
			convertView.findViewById(R.id.pb_sending).setVisibility(running && !history ? View.VISIBLE : View.GONE);
			View status = convertView.findViewById(R.id.msg_status);
			// The listener is set on every bind because the row may have been recycled from
			// another message.
			status.setVisibility(message.status == EMMessage.Status.FAIL && !history ? View.VISIBLE : View.GONE);
			status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resend(message);
				}
			});
		}

		switch (message.getType()) {
		case IMAGE:
			bindImage(convertView, (ImageMessageBody) message.getBody());
			break;
		case VOICE:
			bindVoice(convertView, message, send);
			break;
		case VIDEO:
			bindVideo(convertView, (VideoMessageBody) message.getBody());
			break;
		case LOCATION:
			final LocationMessageBody lb = (LocationMessageBody) message.getBody();
			TextView tvl = (TextView) convertView.findViewById(R.id.tv_location);
			tvl.setText(lb.getAddress());
			tvl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MapOneActivity.class);
					intent.putExtra("latlon", lb.getLatitude() + "," + lb.getLongitude());
					intent.putExtra("address", StringUtil.nvl(lb.getAddress()));
					context.startActivity(intent);
				}
			});
			break;
		default:
			// A non-text body in this default case renders as empty text.
			final String text = message.getBody() instanceof TextMessageBody ? StringUtil.nvl(((TextMessageBody) message.getBody()).getMessage()) : "";
			TextView tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			tv.setText(SmileUtils.getSmiledText(context, text, null, false), TextView.BufferType.SPANNABLE);
			tv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the raw message string, not the rendered spans.
					cmb.setPrimaryClip(ClipData.newPlainText(null, text));
					CustomToast.toastShowDefault(context, R.string.text_copy_paste);
					return true;
				}
			});
			break;
		}
		return convertView;
	}

	private static boolean isLocal(FileMessageBody b) {
		// Local only when the path is non-empty and names an existing file; otherwise rows use the
		// remote URL.
		return StringUtil.nvl(b.getLocalUrl()).length() > 0 && new File(b.getLocalUrl()).isFile();
	}

	private void bindImage(View row, final ImageMessageBody body) {
		ImageView iv = (ImageView) row.findViewById(R.id.iv_sendPicture);
		final boolean local = isLocal(body);
		if (local) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(body.getLocalUrl(), o);
			// Example: a 3000x2000 photo gives 3000/240 = 12, which the decoder rounds down to 8,
			// for about 375x250. Anything up to 479 px on the long side decodes at full size.
			o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 240);
			o.inJustDecodeBounds = false;
			iv.setImageBitmap(BitmapFactory.decodeFile(body.getLocalUrl(), o));
		} else {
			String thumb = StringUtil.nvl(body.getThumbnailUrl());
			// Remote images prefer the thumbnail URL and fall back to the full remote URL.
			context.app.displayImage(iv, StringUtil.formatUrl(thumb.length() > 0 ? thumb : StringUtil.nvl(body.getRemoteUrl())));
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageviewActivity.class);
				intent.putExtra("url", local ? body.getLocalUrl() : StringUtil.formatUrl(body.getRemoteUrl()));
				intent.putExtra("islocal", local);
				context.startActivity(intent);
			}
		});
	}

	private void bindVoice(View row, final EMMessage message, boolean send) {
		final VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		((TextView) row.findViewById(R.id.tv_length)).setText(body.getLength() + "\u2033");
		final ImageView iv = (ImageView) row.findViewById(R.id.iv_voice);
		iv.setAlpha(message.getMsgId().equals(playingId) ? 0.4f : 1f);
		if (!send) {
			// For received voice, isAcked serves as the listened flag: the unread dot hides once
			// it is set, and a click sets it.
			row.findViewById(R.id.iv_unread_voice).setVisibility(message.isAcked ? View.INVISIBLE : View.VISIBLE);
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the playing clip stops it; tapping another clip stops the current one
				// and starts the new one, so at most one plays.
				boolean same = message.getMsgId().equals(playingId);
				stopPlay();
				if (!same) {
					message.isAcked = true;
					play(message.getMsgId(), isLocal(body) ? body.getLocalUrl() : StringUtil.formatUrl(body.getRemoteUrl()));
				}
			}
		});
	}

	private void bindVideo(View row, final VideoMessageBody body) {
		ImageView iv = (ImageView) row.findViewById(R.id.chatting_content_iv);
		final boolean local = isLocal(body);
		// Only local videos get a frame thumbnail; remote videos and failed extractions show the
		// play icon.
		Bitmap thumb = local ? ThumbnailUtils.createVideoThumbnail(body.getLocalUrl(), MediaStore.Video.Thumbnails.MINI_KIND) : null;
		if (thumb != null) {
			iv.setImageBitmap(thumb);
		} else {
			iv.setImageResource(android.R.drawable.ic_media_play);
		}
		((TextView) row.findViewById(R.id.chatting_size_iv)).setText(Formatter.formatFileSize(context, body.getVideoFileLength()));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.openVideo(context, local ? body.getLocalUrl() : StringUtil.formatUrl(body.getRemoteUrl()));
			}
		});
	}

	private void play(String id, String path) {
		if (StringUtil.nvl(path).length() == 0) {
			return;
		}
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlay();
				}
			});
			// playingId is set before async preparation so the row dims at once. Playback starts
			// in onPrepared, and both completion and a setup exception go through stopPlay.
			playingId = id;
			player.prepareAsync();
		} catch (Exception e) {
			stopPlay();
		}
		notifyDataSetChanged();
	}

	/** 停止正在播放的语音 */
	public void stopPlay() {
		// A stop during pending preparation can throw, so it is ignored and the player is still
		// released.
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.release();
			player = null;
		}
		// Always clears the playing mark and redraws, even when nothing was playing.
		playingId = null;
		notifyDataSetChanged();
	}

	private void resend(EMMessage message) {
		// The same message object is sent again; both outcomes just redraw, because the row
		// re-reads message.status.
		message.status = EMMessage.Status.INPROGRESS;
		notifyDataSetChanged();
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refreshOnUi();
			}

			@Override
			public void onError(int code, String msg) {
				refreshOnUi();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 在界面线程刷新列表 */
	public void refreshOnUi() {
		// Send callbacks redraw through this posted runnable rather than touching the list
		// directly.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
