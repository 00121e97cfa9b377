/*
 * Lets the user pick one background sound from a list loaded over HTTP, preview it, and send the
 * choice back to the calling screen. onCreate reads the currently used sound URL, then doLoadMore
 * fetches the list, marks the matching entry as selected in musicpo and hands the list to the
 * inner adapter, which puts a "none" row first. Row taps change the shared musicpo selection or
 * start a preview through playMusic, which either plays a copy cached in MediaCacheDao or starts a
 * background download into that cache. The single MediaPlayer, the animated row icon in lastiv and
 * palying_po are shared by the adapter and the activity, and destoryMediaPlayer resets all three
 * together. The OK button returns musicpo as the activity result.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.BgSound;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChildCustomPhotoMusicActivity extends BaseActivity implements OnClickListener{
	ListView listview;
	Button btn_ok;
	/**
	 * musicpo is the selected sound (null means the "none" row); palying_po is the sound whose
	 * preview is playing, and getView uses it to show which row has the spinning stop icon.
	 */
	BgSound musicpo,palying_po;
	Animation operatingAnim = null;
	/**
	 * URL of the sound already chosen by the caller; initData matches it against the loaded list
	 * to preselect a row.
	 */
	String soundurl = "";
	NormalSelectListAdapter adapter;
	private MediaPlayer mMediaPlayer;
	/**
	 * Icon of the row whose preview was last started; it is animated once playback is prepared and
	 * reset when the player is destroyed.
	 */
	ImageView lastiv;
	/**
	 * Remote URLs with a download in progress, or one that has already succeeded, on this screen.
	 */
	List<String> downloading = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_custom_photo_music);
		soundurl = StringUtil.nvl(getIntent().getStringExtra("soundurl"));
		initView();
		// The list starts empty and is filled only when this request succeeds.
		doLoadMore();
		
	}
	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new NormalSelectListAdapter(this);
		listview.setAdapter(adapter);


		// 动画
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.voice_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	private void initData(List<BgSound> lst) {
		musicpo = null;
		// With an empty soundurl nothing is matched, so musicpo stays null and the adapter checks
		// the "none" row.
		if(lst != null && soundurl.length()>0){
			for (BgSound bs : lst) {
				if (StringUtil.nvl(bs.getUrl()).equals(soundurl)) {
					musicpo = bs;
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 加载背景音乐列表 */
	public void doLoadMore() {
		RequestParams params = new RequestParams();
		// The server reply is a ReturnInfo whose msg field holds the JSON array of sounds; a
		// failed request leaves the list empty.
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					@SuppressWarnings("unchecked")
					List<BgSound> bsLst = GuiJsonUtil.jsonToJavaLst(msg, BgSound.class);
					// initData runs before setItems so the preselection is searched among the
					// server entries only, before the placeholder row is inserted into the same
					// list.
					initData(bsLst);
					adapter.setItems(bsLst);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWidthBar(this, "bgSound#selectUsed", params, callback);
	}


	private void play(String soundfile){
		try {
			if(mMediaPlayer==null){
				mMediaPlayer = new MediaPlayer();

				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			// reset returns a reused player to its idle state so setDataSource can be called
			// again.
			mMediaPlayer.reset();
			
			mMediaPlayer.setDataSource(soundfile);
			// Preparation is asynchronous; playback only starts in the prepared listener set
			// below, so the caller returns before any sound is heard.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					destoryMediaPlayer();
				}
			});
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error as handled, so the completion listener is not
					// called as well.
					destoryMediaPlayer();
					return true;
				}
			});
			mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					// lastiv is the icon of the row tapped for this preview; it switches to the
					// stop image and spins while the sound plays.
					if(lastiv != null){
						lastiv.clearAnimation();
						lastiv.setImageResource(R.drawable.img_voice_stop);
						lastiv.startAnimation(operatingAnim);
					}
					mMediaPlayer.start();
				}
			});
		} catch (Exception e) {
			// A bad path or player state ends here; the player is released and nulled, and
			// playMusic then sees mMediaPlayer as null and does not set palying_po.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent data = new Intent();
			// musicpo may be null, which tells the caller that "none" was chosen.
			data.putExtra("musicpo",musicpo);
			setResult(RESULT_OK,data);
			finish();
			break;
		}
	}

	@Override
	public void back(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		// Releasing the player here and again in onDestroy is harmless because destoryMediaPlayer
		// skips a player that is already null.
		destoryMediaPlayer();
		super.finish();
	}

	@Override
	public void onDestroy() {
		destoryMediaPlayer();
		super.onDestroy();
	}
	private void destoryMediaPlayer(){
		// Clearing palying_po makes the next getView pass stop showing any row as playing.
		palying_po = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (lastiv != null) {
			lastiv.clearAnimation();
			lastiv.setImageResource(R.drawable.img_voice);
		}
	}

	public class NormalSelectListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<BgSound> bsLst;
		private ChildCustomPhotoMusicActivity context;
		public NormalSelectListAdapter(ChildCustomPhotoMusicActivity context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public void setItems(List<BgSound> bsLst) {
			// The "none" row, with empty id and url, is added only for a non-empty list; a null or
			// empty result shows no rows at all.
			if(bsLst != null && bsLst.size() > 0){
				BgSound bs = new BgSound();
				bs.setId("");
				bs.setUrl("");
				bs.setName(context.getResources().getString(R.string.wu));
				bsLst.add(0, bs);
			}
			// The adapter keeps the caller's list, which now includes the inserted row.
			this.bsLst = bsLst;
			this.notifyDataSetChanged();
		}

		public List<BgSound> getItems() {
			return this.bsLst;
		}

		public int getCount() {
			return bsLst == null ? 0 : bsLst.size();
		}

		public BgSound getItem(int arg0) {
			return bsLst.get(arg0);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.music_checkboxlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
				viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
				viewHolder.iv_sound = (ImageView) convertView.findViewById(R.id.iv_sound);
				
				viewHolder.child_box = (ImageView) convertView.findViewById(R.id.child_box);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// child_iv is never shown in this list.
			viewHolder.child_iv.setVisibility(View.GONE);
			BgSound t = getItem(position);
			if (t != null) {
				// The "none" row has no URL, so its play icon is hidden while still taking its
				// space.
				if(StringUtil.nvl(t.getUrl()).length() == 0){
					viewHolder.iv_sound.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.iv_sound.setVisibility(View.VISIBLE);
				}
				// Rows are recycled, so every row either restarts the spinning animation or clears
				// it; otherwise a reused view could keep spinning.
				if (palying_po != null&& palying_po.getId().equals(t.getId())) {
					viewHolder.iv_sound.setImageResource(R.drawable.img_voice_stop);
					viewHolder.iv_sound.startAnimation(operatingAnim);
				} else {
					viewHolder.iv_sound.clearAnimation();
					String soundfile = StringUtil.formatUrl(t.getUrl());
					// Each row looks up the cache by its formatted URL to choose between the
					// download icon and the play icon.
					MediaCachePo mcp = MediaCacheDao.getInstance().selectById(soundfile);
					if (mcp == null) {
						viewHolder.iv_sound.setImageResource(R.drawable.img_voice_download);
					}else{
						viewHolder.iv_sound.setImageResource(R.drawable.img_voice);
					}
				}

				viewHolder.child_name_tv.setText(StringBundleUtil.bundle(getApplicationContext(), t.getName()));
				if (musicpo != null) {
					// The ids are compared by reference; musicpo is only ever set to an element of
					// this same list, so the selected row's own object matches.
					if (musicpo.getId() == t.getId()) {
						viewHolder.child_box.setTag(1);
						viewHolder.child_name_tv.setTag(1);
						viewHolder.child_box.setImageResource(R.drawable.dx_checkbox_on);
					} else {
						viewHolder.child_box.setTag(0);
						viewHolder.child_name_tv.setTag(0);
						viewHolder.child_box.setImageResource(R.drawable.dx_checkbox_off);
					}
				} else {
					// With nothing selected, the row with an empty id, the "none" row, is shown as
					// checked.
					if(StringUtil.nvl(t.getId()).length() == 0){
						viewHolder.child_box.setTag(1);
						viewHolder.child_name_tv.setTag(1);
						viewHolder.child_box.setImageResource(R.drawable.dx_checkbox_on);
					}else{
						viewHolder.child_box.setTag(0);
						viewHolder.child_name_tv.setTag(0);
						viewHolder.child_box.setImageResource(R.drawable.dx_checkbox_off);
					}
				}
				
				// The tag set above is 1 for the checked row and 0 otherwise; a tap on an
				// unchecked row selects it, and notifyDataSetChanged then unchecks the previously
				// selected row.
				final ImageView checkView = viewHolder.child_box; 
				viewHolder.child_name_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer index = (Integer) v.getTag();
						if (index != null && index == 0) {
							musicpo = t;
							checkView.setImageResource(R.drawable.dx_checkbox_on);
						}
						notifyDataSetChanged();
					}
				});
				viewHolder.child_box.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer index = (Integer) v.getTag();
						if (index != null && index == 0) {
							musicpo = t;
							checkView.setImageResource(R.drawable.dx_checkbox_on);
						}
						notifyDataSetChanged();
					}
				});
				viewHolder.iv_sound.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playMusic((ImageView)v, t);
						// Redraws all rows so the previously playing row loses its animation and
						// the new one is drawn by palying_po.
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		
		
		private void playMusic(final ImageView view,final BgSound po){
			String soundfile = StringUtil.formatUrl(po.getUrl());
			// The "none" row formats to an empty path and is ignored.
			if(soundfile.length() > 0){
				if (lastiv != null) {
					lastiv.clearAnimation();
					lastiv.setImageResource(R.drawable.img_voice);
					lastiv.invalidate();
				}
				lastiv = view;
				// The old preview stops first; because lastiv already points to the new view, this
				// also resets the new icon to the play image until playback is prepared.
				destoryMediaPlayer();

				MediaCachePo mcp = MediaCacheDao.getInstance().selectById(soundfile);
				// An uncached sound is downloaded but not played; the user taps again once the
				// download finishes.
				if (mcp == null) {
					downloadSound(soundfile, view);
				}else if(mcp != null){
					soundfile = mcp.getLocalpath();
					play(soundfile);
					// palying_po is set only if play did not fail synchronously and drop the
					// player.
					if (mMediaPlayer != null) {
						palying_po = po;
					}
				}
			}
		}
		
		class ViewHolder {
			public TextView child_name_tv;
			public ImageView child_iv, iv_sound, child_box;
		}

		
	}
	
	private void downloadSound(final String remoteurl,final ImageView view){
		// A URL stays in this list until its download fails, so while this screen is open a second
		// tap on the same uncached sound starts no new download.
		if(!downloading.contains(remoteurl)){
			CustomToast.toastShowDefault(this, R.string.music_downloading_background);
			downloading.add(remoteurl);
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					String filename = StringUtil.uuid()+".ogg";
					// The file name is the last path segment, e.g. "a/b/rain.ogg" has its last
					// slash at index 3 and gives "rain.ogg"; with no slash, or only a leading one,
					// a random name ending in ".ogg" is used.
					if(remoteurl.lastIndexOf("/")>0){
						filename = remoteurl.substring(remoteurl.lastIndexOf("/")+1);
					}
					File localfile = new File(PicUtil.getMediaCacheDir(getApplicationContext()),filename);
					// A non-empty file already on disk is registered in the cache without
					// downloading again, and no toast is shown.
					if(localfile!=null && localfile.exists() && localfile.isFile() && localfile.length() > 0){
						MediaCachePo mc = new MediaCachePo();
						mc.setId(remoteurl);
						mc.setLocalpath(localfile.getAbsolutePath());
						mc.setAdddate(System.currentTimeMillis());
						MediaCacheDao.getInstance().add(mc);
					}else{
						// On success the cache entry is added and the row icon changes from the
						// download image to the play image.
						HttpAccess.downloadFile(remoteurl, localfile.getAbsolutePath(), new HttpAccess.RequestCallBack<File>() {
							@Override
							public void onSuccess(File file) {
								String localpath = file.getPath();
								MediaCachePo mc = new MediaCachePo();
								mc.setId(remoteurl);
								mc.setLocalpath(localpath);
								mc.setAdddate(System.currentTimeMillis());
								MediaCacheDao.getInstance().add(mc);
								
								view.setImageResource(R.drawable.img_voice);
								CustomToast.toastShowDefault(ChildCustomPhotoMusicActivity.this, R.string.music_download_success);
							}
							@Override
							public void onFailure(Throwable error, File file) {
								// The partial file is deleted and the URL is dropped from
								// downloading, so a later tap can retry.
								localfile.delete();
								downloading.remove(remoteurl);
							}
						});
					}
				}
			});
		}
	}
}
