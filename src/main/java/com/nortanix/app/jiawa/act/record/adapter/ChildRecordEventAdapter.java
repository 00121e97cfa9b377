/*
 * Shows a child's recorded events as list rows for one family user, hosted by an activity or a
 * fragment chosen by the constructor. The adapter is itself the click listener for the row views.
 * getView stores the row's ChildRecord in each clickable view's tag, and onClick reads it back to
 * play the voice note or open the detail screen. Long presses on the same views go through
 * deleteConfirm, which posts the delete and drops the row once the server reports success. One
 * MediaPlayer field is shared by all rows and replaced on each playback.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.record.ChildRecordEventDetailActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.PasteText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildRecordEventAdapter extends BaseAdapter implements View.OnClickListener{


	/**
	 * Starts empty in both constructors. setItems may swap in the caller's list, which addItems,
	 * removeItem, update and clear then change in place.
	 */
	private volatile List<ChildRecord> itemLst;

	private LayoutInflater inflater;
	private Activity ba;
	private BaseFragment bf;
	String[] weathers = null;


	/**
	 * Spin shown on the voice icon while a recording plays; the linear interpolator set in the
	 * constructors keeps the rotation at a constant speed.
	 */
	Animation operatingAnim = null;

	
	/**
	 * The only player the adapter holds; playLuyin releases it before building the next one.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * Supplies the birthday for the age labels, and the fyid and id passed to the detail screen.
	 */
	FyfamilyusersPo uu;
	public ChildRecordEventAdapter(FyfamilyusersPo user, Activity childRecordInfoActivity) {
		this.uu = user;
		this.itemLst = new ArrayList<ChildRecord>();
		this.ba = childRecordInfoActivity;
		this.inflater = LayoutInflater.from(ba);
		this.operatingAnim = AnimationUtils.loadAnimation(ba,
				R.anim.voice_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		weathers = ba.getResources().getStringArray(R.array.weather_flag);
	}
	public ChildRecordEventAdapter(FyfamilyusersPo user, BaseFragment childRecordInfoActivity) {
		this.uu = user;
		this.itemLst = new ArrayList<ChildRecord>();
		this.bf = childRecordInfoActivity;
		this.inflater = LayoutInflater.from(bf.getFragment());
		this.operatingAnim = AnimationUtils.loadAnimation(bf.getFragment(),
				R.anim.voice_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		weathers = bf.getResources().getStringArray(R.array.weather_flag);
	}
	
	
	/**
	 * Null or empty input leaves the current rows in place, so clear is the way to empty the list.
	 */
	public void setItems(List<ChildRecord> newItems) {
		if (newItems != null && newItems.size() > 0) {
			this.itemLst = newItems;
			notifyDataSetChanged();
		}
	}

	public void addItem(ChildRecord item) {
		addItems(Arrays.asList(item), true);
	}

	/**
	 * With direction true the batch goes to the head in its own order; with false it is appended.
	 * When the list already holds more than 200 records, as many as are being added are first
	 * removed from the opposite end. For example, 205 records plus 2 appended lose the first 2 and
	 * end at 205. At exactly 200 nothing is removed.
	 */
	public void addItems(List<ChildRecord> newItems, boolean direction) {
		if (newItems != null && newItems.size() > 0) {
			// 记录超过200条时，删除与新增数量相同的记录（新记录加在头部时从尾部删除，否则从头部删除）
			if (this.itemLst.size() > 200) {
				for (int i = 0; i < newItems.size(); i++) {
					if (this.itemLst.size() == 0) {
						break;
					}

					this.itemLst.remove(direction ? this.itemLst.size() - 1 : 0);
				}
			}
			for (int i = 0; i < newItems.size(); i++) {
				if (direction) {
					itemLst.add(i, newItems.get(i));
				} else {
					itemLst.add(newItems.get(i));
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Matches with equals and removes only the first hit; the list is refreshed either way.
	 */
	public void removeItem(ChildRecord po) {
		if (itemLst == null) {
			itemLst = new ArrayList<ChildRecord>();
		}
		for (int i = 0; i < itemLst.size(); i++) {
			if (itemLst.get(i).equals(po)) {
				itemLst.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/** 更新操作 */
	public void update(ChildRecord old, ChildRecord newpo) {
		// Looks up old by identity (==), not equals, so it must be the very object held in the
		// list. Only add date, voice, photos and background sound are copied onto it; title,
		// content and other fields keep their old values. When old is not found, newpo is inserted
		// at the head through addItem.
		if (old == null || newpo == null) {
			return;
		}
		boolean flag = false;
		if (itemLst != null) {
			for (ChildRecord cr : itemLst) {
				if (cr == old) {
					flag = true;
					cr.setAdddate(newpo.getAdddate());
					cr.setSoundurl(newpo.getSoundurl());
					cr.setPhotourls(newpo.getPhotourls());
					cr.setBgsoundurl(newpo.getBgsoundurl());
					break;
				}
			}
		}
		if (!flag) {
			addItem(newpo);
		} else {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		itemLst.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return itemLst != null && itemLst.size() > 0 ? itemLst.size() : 0;
	}
	@Override
	public ChildRecord getItem(int position) {
		return itemLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChildRecord po = itemLst.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_record_event_item, parent, false);
		}
		// The holder is built whenever the tag is empty, which covers freshly inflated rows.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.iv_sound = (ImageView) convertView.findViewById(R.id.iv_sound);
			holder.iv_image_logo = (ImageView) convertView.findViewById(R.id.iv_image_logo);
			holder.tv_yearmonth = (TextView) convertView.findViewById(R.id.tv_yearmonth);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (PasteText) convertView.findViewById(R.id.tv_desc);
			holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
			holder.rl_location = (RelativeLayout) convertView.findViewById(R.id.rl_location);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			convertView.setTag(holder);
		}

		// Shows the child's age at the record's activity time, computed from the user's birthday.
		holder.tv_yearmonth.setText(TimeUtil.getAgeDay(po.getActtime(), uu.getBirthday()));// 记录时孩子的年龄
		holder.tv_date.setText(TimeUtil.getShortDay(po.getActtime()));

		String title = StringUtil.nvl(po.getTitle());
		holder.tv_title.setText(title);
		if (title.length() > 0) {
			holder.tv_title.setVisibility(View.VISIBLE);
		} else {
			holder.tv_title.setVisibility(View.GONE);
		}
		String content = StringUtil.nvl(po.getContent());
		// Content over 40 characters is cut to its first 39 plus an ellipsis, so a 50-character
		// text shows as 42 characters.
		if (content.length() > 40) {
			content = content.substring(0, 39) + "...";
		}
		// Emoticon codes in the text become images, drawn with the drawables held by the PasteText
		// view.
		Spannable span = SmileUtils.getSmiledText(getContext(), content, holder.tv_desc.getDrawables(), false);
		holder.tv_desc.setText(span);
		// Each clickable view carries this row's record, so the one shared onClick can tell which
		// record was tapped.
		holder.tv_desc.setTag(po);
		holder.tv_title.setTag(po);
		holder.iv_image_logo.setTag(po);
		holder.rl_all.setTag(po);

		holder.tv_title.setOnClickListener(this);
		holder.tv_desc.setOnClickListener(this);
		holder.iv_image_logo.setOnClickListener(this);
		holder.rl_all.setOnClickListener(this);
		
		//语音
		if (po.hasSoundAble()) {//有声音
			holder.iv_sound.setImageResource(R.drawable.img_voice);
			holder.iv_sound.setTag(po);
			holder.iv_sound.setOnClickListener(this);
		} else {
			// A null tag makes onClick ignore taps on a recycled icon whose row has no sound,
			// since the listener set on an earlier bind may still be attached.
			holder.iv_sound.setTag(null);
			holder.iv_sound.setImageBitmap(null);
		}
		//地点
		if (StringUtil.nvl(po.getLocationstr()).length() > 0) {
			holder.rl_location.setVisibility(View.VISIBLE);
			holder.tv_location.setText(StringUtil.nvl(po.getLocationstr()));
		} else {
			holder.rl_location.setVisibility(View.GONE);
		}
		
		List<ProductImage> piLst = po.getPhotourlsProductImages();
		if (piLst != null && piLst.size() > 0) {
			holder.iv_image_logo.setVisibility(View.VISIBLE);
			ProductImage pi = piLst.get(0);
			String imageUrl = StringUtil.nvl(pi.getThumbnailImagePath());
			// Records with adddate above 1 count as saved to the server, the same test onClick
			// uses. Only their thumbnail path goes through formatUrl; the others keep the path as
			// stored.
			if (po.getAdddate() > 1L) {
				imageUrl = StringUtil.formatUrl(imageUrl);
			}
			BaseApplication.getInstance().displayImage(holder.iv_image_logo, imageUrl);
		} else {
			holder.iv_image_logo.setVisibility(View.GONE);
		}
		
		/** 长按删除 */
		holder.tv_title.setOnLongClickListener(new View.OnLongClickListener() {
			// Rebuilt on every bind so it captures this row's record; returning true consumes the
			// press, so no click follows it.
			public boolean onLongClick(View v) {
				deleteConfirm(po);
				return true;
			}
		});
		
		holder.tv_desc.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				deleteConfirm(po);
				return true;
			}
		});
		
		holder.iv_image_logo.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				deleteConfirm(po);
				return true;
			}
		});
		
		holder.rl_all.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				deleteConfirm(po);
				return true;
			}
		});
		
		return convertView;
	}
	class ViewHolder {
		ImageView iv_image_logo; //照片
		ImageView iv_sound; //语音
		TextView tv_date, tv_yearmonth; 
		PasteText tv_desc;//内容
		RelativeLayout rl_all;
		TextView tv_title;//标题
		RelativeLayout rl_location;//定位
		TextView tv_location;
	}
	@Override
	public void onClick(View v) {
		// The view id decides the action, which lets one listener serve every row view.
		if (v.getId() == R.id.iv_sound) {// 播放语音
			if (!(v instanceof ImageView)) {
				return;
			}
			ImageView iv = (ImageView) v;
			// A null tag marks a row without a voice note.
			if (iv.getTag() != null) {
				ChildRecord po = (ChildRecord) iv.getTag();
				if (po != null) {
					playLuyin(iv, po);  
				}
			}
		} else if (v.getId() == R.id.iv_image_logo || v.getId() == R.id.tv_title || v.getId() == R.id.tv_desc || v.getId() == R.id.rl_all) {
			// All the other tapped views carry their row's record in the tag.
			ChildRecord po = (ChildRecord) v.getTag();
			//只有保存到服务器的数据才能进入详细页面查看
			if (po.getAdddate() > 1L) {
				// Launches from the activity when one is set, otherwise through the fragment; both
				// use request code 100 and the same three extras.
				if (ba != null) {
					Intent intent = new Intent(ba, ChildRecordEventDetailActivity.class);
					intent.putExtra("fyid", uu.getFyid());
					intent.putExtra("userid", uu.getId());
					intent.putExtra("record", po);
					ba.startActivityForResult(intent, 100);
				} else if (bf != null) {
					Intent intent = new Intent(bf.getFragment(), ChildRecordEventDetailActivity.class);
					intent.putExtra("fyid", uu.getFyid());
					intent.putExtra("userid", uu.getId());
					intent.putExtra("record", po);
					bf.startActivityForResult(intent, 100);
				}
			} else {
				CustomToast.toastShowDefault(getContext(), R.string.save_inbackground_ing_hint);
			}
		}
	}
	
	/**
	 * Each call builds a new MediaPlayer and prepares it synchronously before swapping the icon
	 * and starting the spin. If setDataSource or prepare throws, the icon is left unchanged. On
	 * completion the player is stopped and released, and the icon is restored.
	 */
	private void playLuyin(final ImageView view, ChildRecord po) {
		String soundfile = StringUtil.formatUrl(po.getSoundurl());
		// An empty formatted URL skips playback entirely.
		if (soundfile.length() > 0) {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(soundfile);
				mMediaPlayer.prepare();
				view.clearAnimation();
				view.setImageResource(R.drawable.img_voice_stop);
				view.startAnimation(operatingAnim);
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 监听音频播毕事件
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
						// A newer playback may already have replaced the field; the identity check
						// keeps this callback from clearing that newer player.
						if (mMediaPlayer == mp) {
							mMediaPlayer = null;
						}
						view.clearAnimation();
						view.setImageResource(R.drawable.img_voice);
					}
				});
				mMediaPlayer.start(); // 音频开始播放
			} catch (Exception e) {
				// Releases the half-built player when setDataSource, prepare or start fails, and
				// leaves the field null for the next call.
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}

			}
		}
	}
	/**
	 * Returns an application context rather than the host itself, falling back to the application
	 * singleton when no host is set; deleteConfirm uses getActivity for its dialog instead.
	 */
	public Context getContext() {
		if (ba != null) {
			return ba.getApplicationContext();
		} else if (bf != null) {
			return bf.getFragment().getApplicationContext();
		}
		return BaseApplication.getInstance().getApplicationContext();
	}

	public Activity getActivity() {
		if (ba != null) {
			return ba;
		} else if (bf != null) {
			return bf.getFragment();
		} else {
			return null;
		}
	}
	
	
	// 删除确定
		public void deleteConfirm(final ChildRecord sel) {
			// Only ok leads to the server call; cancel leaves the list alone.
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
				@Override
				public void ok() {
					delete(sel);
				}

				@Override
				public void cancel() {

				}
			};
			ConfirmDlg.confirm(getActivity(), R.string.confirm_delete, back);
		}

		/**
		 * The server identifies the record by user id and add date. The row is removed only on a
		 * success reply. A reply that is not a success shows a toast, and onFailure leaves the
		 * list as it was.
		 */
		private void delete(final ChildRecord sel) {
			RequestParams params = new RequestParams();
			params.put("userid", sel.getUserid());
			params.put("adddate", String.valueOf(sel.getAdddate()));
			
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					if (info.isSuccess()) {
						removeItem(sel);
					} else {
						CustomToast.toastShowDefault(getActivity(), R.string.delete_failed);
					}
				}
				@Override
				public void onFailure(Throwable error, String msg) {}
			};

			HttpAccess.postWidthBar(getActivity(), "childRecord#delChildRecord", params, callback);

		}
}
