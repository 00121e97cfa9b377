/*
 * Turns ImMsg history records into EMMessage objects for a chat list and leaves drawing each row
 * to a MessageAdapter built for the chat partner and chat type. setItems replaces the list: a
 * message already in that MessageAdapter's conversation is reused by id, otherwise getByType
 * builds one, setItems fills its ids, time, parties and name and logo attributes, marks it acked
 * and successful, and adds it to the conversation. Voice and video files are downloaded in the
 * background, and the list refreshes when each download completes. lastitemindex remembers where
 * the message with lastmsgid ended up.
 */
package com.nortanix.app.jiawa.act.im.adapter;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvazo.enterprise.jy.service.familyinfo.bean.ImMsgjsonBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.ImMsg;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImMsgAdapter extends BaseAdapter {
	BaseActivity context;

	/**
	 * chatType 1 gives single-chat messages in setItems; any other value gives group chat.
	 */
	public ImMsgAdapter(BaseActivity context, String toChatUserName, int chatType) {
		this.context = context;
		itemLst = new ArrayList<EMMessage>();
		this.chatType = chatType;
		adapter = new MessageAdapter(context, toChatUserName, chatType);
	}

	MessageAdapter adapter;
	private int chatType;
	private int lastitemindex = -1;
	private List<EMMessage> itemLst;

	/**
	 * The list is cleared first, so each call replaces the previous contents; a null or empty
	 * input still refreshes so the view empties.
	 */
	public void setItems(List<ImMsg> imms, String lastmsgid) {
		lastitemindex = -1; // 记录lastmsgid对应消息的位置，没有则为-1
		itemLst.clear();
		if (imms == null || imms.size() <= 0) {
			notifyDataSetChanged();
			return;
		}
		int index = 0;
		for (ImMsg im : imms) {
			// Checked before the reuse branch and while index still equals the slot this message
			// will take, since every record adds exactly one message; for ids [a,b,c] and
			// lastmsgid b, lastitemindex becomes 1.
			if (im.getMsgid().equals(lastmsgid)) {
				lastitemindex = index;
			}
			// A message found here is used unchanged, skipping the rebuild, the download and a
			// second addMessage.
			EMMessage em = adapter.getConversation().getMessage(im.getMsgid());
			if (em != null) {
				itemLst.add(em);
				index++;
				continue;
			}
			ImMsgjsonBean bean = im.getImMsgjsonBean();
			em = getByType(bean, im.getFromobj());
			em.setMsgId(im.getMsgid());
			em.setMsgTime(im.getAdddate());
			em.setFrom(im.getFromobj());
			em.setTo(im.getToobj());
			em.setReceipt(im.getToobj());
			em.setAttribute("fromusername", im.getFromobjname());
			em.setAttribute("fromuserlogo", im.getFromobjlogo());
			em.setAttribute("toname", im.getToobjname());
			em.setAttribute("tologo", im.getToobjlogo());
			if (1 == chatType) {
				em.setChatType(ChatType.Chat);
			} else {
				em.setChatType(ChatType.GroupChat);
			}
			// 下载语音和视频文件
			if (em.getType() == Type.VOICE || em.getType() == Type.VIDEO) {
				if (em.getBody() instanceof FileMessageBody) {
					final FileMessageBody body = (FileMessageBody) em.getBody();
					String file = StringUtil.nvl(body.getRemoteUrl());
					// Only the last path segment of the body's file name is used, and "." and ".."
					// are refused, so the saved file is a direct child of the download directory.
					String localname = new File(StringUtil.nvl(body.getFileName())).getName();
					if (file.length() > 0 && localname.length() > 0 && !".".equals(localname) && !"..".equals(localname)) {
						// Runs asynchronously; on success the body points at the saved file and
						// the list is redrawn, on failure the local url stays empty as getByType
						// set it.
						HttpAccess.downloadFile(file, new File(PicUtil.getDownloadFileDir(context), localname).getAbsolutePath(), new RequestCallBack<File>() {
							public void onSuccess(File result) {
								final String localpath = result.getPath();
								body.setLocalUrl(localpath);
								notifyDataSetChanged();
							};

							public void onFailure(Throwable error, File msg) {
							};
						});
					}
				}
			}
			// Every rebuilt history message is given an acked, successful state before it joins
			// the conversation.
			em.isAcked = true;
			em.status = EMMessage.Status.SUCCESS;
			adapter.getConversation().addMessage(em);
			itemLst.add(em);
			index++;
		}
		notifyDataSetChanged();
	}

	public List<EMMessage> getItems() {
		// Hands back the adapter's own list, so a caller's changes show in the adapter.
		return itemLst == null ? new ArrayList<EMMessage>() : itemLst;
	}

	public int getLastitemindex() {
		return lastitemindex;
	}

	/**
	 * The sender counts as the current user when fromuser equals the user id as is or after
	 * StringUtil.reverse, which picks a send or receive message; the bean flags are tested in the
	 * order text, image, location, audio, video, and anything else becomes text.
	 */
	private EMMessage getByType(ImMsgjsonBean bean, String fromuser) {
		EMMessage msg = null;
		boolean isSelf = false;
		if (fromuser.equals(BaseApplication.getInstance().getCurrentUserPo().getId()) || StringUtil.reverse(fromuser).equals(BaseApplication.getInstance().getCurrentUserPo().getId())) {
			isSelf = true;
		}

		if (bean.isTxt()) {
			if (isSelf) {
				msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
			} else {
				msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			}
			TextMessageBody body = new TextMessageBody(bean.getMsg());
			msg.addBody(body);
			msg.status = EMMessage.Status.SUCCESS;
		} else if (bean.isImg()) {
			if (isSelf) {
				msg = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			} else {
				msg = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
			}
			ImageMessageBody body = new ImageMessageBody();
			body.setLocalUrl("");
			body.setRemoteUrl(bean.getUrl());
			body.setSecret(bean.getSecret());
			body.setThumbnailUrl(bean.getThumb());
			body.setThumbnailSecret(bean.getThumb_secret());
			body.setFileName(bean.getFilename());
			msg.addBody(body);
		} else if (bean.isLoc()) {
			if (isSelf) {
				msg = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			} else {
				msg = EMMessage.createReceiveMessage(EMMessage.Type.LOCATION);
			}
			LocationMessageBody body = new LocationMessageBody(bean.getAddr(), bean.getLat(), bean.getLng());
			msg.addBody(body);
			msg.status = EMMessage.Status.SUCCESS;
		} else if (bean.isAudio()) {
			if (isSelf) {
				msg = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			} else {
				msg = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
			}
			// The voice body is created from a parcel holding only the length as an int;
			// setDataPosition(0) rewinds it so createFromParcel reads that value back. The same
			// length is also stored as the "length" attribute.
			Parcel dest = Parcel.obtain();
			dest.writeInt(Long.valueOf(bean.getLength()).intValue());
			dest.setDataPosition(0);
			VoiceMessageBody body = VoiceMessageBody.CREATOR.createFromParcel(dest);
			body.setLocalUrl("");
			body.setFileName(bean.getFilename());
			body.setRemoteUrl(bean.getUrl());
			body.setSecret(bean.getSecret());
			msg.setAttribute("length", (Long.valueOf(bean.getLength()).intValue()));
			msg.addBody(body);
		} else if (bean.isVideo()) {
			if (isSelf) {
				msg = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
			} else {
				msg = EMMessage.createReceiveMessage(EMMessage.Type.VIDEO);
			}
			VideoMessageBody body = new VideoMessageBody();
			body.setVideoFileLength(bean.getLength());
			body.setLocalUrl("");
			body.setFileName(bean.getFilename());
			body.setRemoteUrl(bean.getUrl());
			body.setSecret(bean.getSecret());
			msg.addBody(body);
		} else {
			// 不知道如何是好了，按照文字来
			if (isSelf) {
				msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
			} else {
				msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			}
			TextMessageBody body = new TextMessageBody(bean.getMsg());
			msg.addBody(body);
			msg.status = EMMessage.Status.SUCCESS;
		}
		return msg;
	}

	public void clear() {
		itemLst.clear();
	}

	public int getCount() {
		return (itemLst == null || itemLst.size() == 0) ? 0 : itemLst.size();
	}

	@Override
	public EMMessage getItem(int position) {
		// An index past the end gives null instead of an exception.
		return position < itemLst.size() ? itemLst.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
		// Reads itemLst directly and passes the message itself, so MessageAdapter needs no copy of
		// the list.
		return adapter.getView(position, convertView, parent, itemLst.get(position), true);
	}
}
