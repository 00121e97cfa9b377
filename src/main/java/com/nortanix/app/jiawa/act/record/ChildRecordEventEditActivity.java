/*
 * Screen for writing or editing a child's dated record: title, rich text, event time, place,
 * photos, a background sound and a voice clip. It sets up only when the family member named by the
 * fyid and userid extras is found, and that member's birthday bounds the chosen date and drives
 * the age text. Results from the photo, map and music pickers come back through onActivityResult
 * into the shared fields poi, bgsoundurl and soundfile and into the image adapter. On save, a new
 * record is handed back to the caller in the activity result. An existing one is sent to the
 * server in up to two posts: new media files first, then the fields with the server's media URLs.
 */
package com.nortanix.app.jiawa.act.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.BgSound;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.alarm.VoiceDialog;
import com.nortanix.app.jiawa.act.map.MapActivity;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.pub.CropImageNewActivity;
import com.nortanix.app.jiawa.act.pub.RichEditTextWrapper;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordImageEditAdapter;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomPhotoMusicActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the record being edited (null for a new one) plus the pending edits, which are read from
 * the views and fields only at save time.
 */
public class ChildRecordEventEditActivity extends BaseActivity implements View.OnClickListener {

	private String userid;
	private String fyid;
	/**
	 * Loaded in onCreate; when it is null the screen finishes without init, so later code reads
	 * its birthday without a check.
	 */
	private FyfamilyusersPo po;

	RichEditTextWrapper rtwrapper;

	TextView tv_time_year, tv_time;
	TextView tv_location;
	TextView tv_title;
	ListView pulldown_tview;
	Button iv_save;

	// 照片
	ChildRecordImageEditAdapter imageAdapter;

	// Poi
	Poi poi;
	RelativeLayout rl_timedate;

	// 添加照片按钮
	RelativeLayout rl_addphoto;

	DateDialog dateDialog;

	/**
	 * Null means a new record that save returns to the caller; non-null means an edit posted to
	 * the server. updateInfo replaces it with the server's copy on success.
	 */
	private ChildRecord record;

	/**
	 * Built in init and handed to each DateDialog that setTimeDialog creates.
	 */
	DateDialog.IDateValidateListener listener;

	/**
	 * Path of the voice clip, or a URL; empty when there is none. Only a non-URL value is uploaded
	 * as a file.
	 */
	String soundfile = "";
	/**
	 * Background sound URL from the record or the music picker; sent as is, and empty when there
	 * is none.
	 */
	String bgsoundurl = "";

	/**
	 * Sent by upInfo; set TRUE there whenever soundfile is non-empty and set back to FALSE only by
	 * deleteLuyin.
	 */
	private String hassoundfile = BooleanConstances.FALSE.getId();

	/**
	 * Non-null only while a clip is prepared or playing; it is released by releasePlayer, on
	 * completion, or in onDestroy.
	 */
	private MediaPlayer mMediaPlayer;

	/**
	 * Cap applied to multi-select results (request 15) and passed to addFastPhoto.
	 */
	private static int maxUpImageCount = 9;

	LayoutInflater inflater;

	/**
	 * Loaded in onCreate with a linear interpolator, so the voice icon spins at a constant rate
	 * during playback.
	 */
	Animation operatingAnim = null;

	/**
	 * Request code for the background music picker, matched again in onActivityResult.
	 */
	public final static int CHOOSE_PHOTOS_MUSIC = 2000;

	ImageView record_audio;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		// The player is released before the base teardown, so no clip keeps playing after the
		// screen is gone.
		releasePlayer();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_record_event);

		Intent intent = getIntent();
		record = (ChildRecord) intent.getSerializableExtra("record");
		userid = StringUtil.nvl(intent.getStringExtra("userid"));
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		// A null result means no matching family member; the screen then closes at once, because
		// the date checks and the age text need the birthday.
		po = FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userid);

		inflater = LayoutInflater.from(this);

		rtwrapper = new RichEditTextWrapper(this, BaseApplication.getRootView(this));

		if (po == null) {
			finish();
		} else {
			operatingAnim = AnimationUtils.loadAnimation(this, R.anim.voice_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			init();
		}
	}

	private void initImages() {
		rl_addphoto = (RelativeLayout) this.findViewById(R.id.rl_addphoto);
		pulldown_tview = (ListView) this.findViewById(R.id.pulldown_view);
		rl_addphoto.setOnClickListener(this);

		imageAdapter = new ChildRecordImageEditAdapter(this);
		if (record != null) {
			imageAdapter.setItems(record.getPhotourlsProductImages());
		}
		pulldown_tview.setAdapter(this.imageAdapter);
	}

	private void init() {
		// Temporary picture and sound files are cleared on entry; they are cleared again after
		// each successful server reply.
		PicUtil.delTmpFiles(getApplicationContext());
		PicUtil.deleteSoundFiles(getApplicationContext());

		iv_save = (Button) this.findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);

		rl_timedate = (RelativeLayout) findViewById(R.id.rl_timedate);
		tv_time_year = (TextView) findViewById(R.id.tv_time_year);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);

		rl_timedate.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// The shown time starts at the current moment. fillGrow sets an existing record's own time.
		setEventTime(System.currentTimeMillis());

		record_audio = (ImageView) findViewById(R.id.record_audio);

		listener = new DateDialog.IDateValidateListener() {
			@Override
			public boolean validate(String date) {
				boolean flag = true;
				// An empty date string is accepted without changing the shown time.
				if (date.length() != 0) {

					Date dd = DateUtil.parseDate(date);

					// A null parse result makes dd.getTime() throw inside this block, and the
					// catch turns that into the invalid-date toast.
					try {
						// At the boundaries, a date equal to the current moment is rejected, while
						// one equal to the birthday passes the next check.
						if (dd.getTime() >= System.currentTimeMillis()) {
							CustomToast.toastShowDefault(ChildRecordEventEditActivity.this,
									R.string.date_morethan_now_invalid);
							return false;
						}
						if (dd.getTime() < po.getBirthday()) {
							CustomToast.toastShowDefault(ChildRecordEventEditActivity.this,
									R.string.date_lessthan_birthday_invalid);
							return false;
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(ChildRecordEventEditActivity.this, R.string.date_invalid);
						return false;
					}

					// Only a date that passed both checks updates the time and age text.
					setEventTime(dd.getTime());
				}
				return flag;
			}
		};
		initImages();

		if (record != null) {
			fillGrow();
			if (record.hasSoundAble()) {
				record_audio.setImageResource(R.drawable.ugc_icon_type_voice);
			} else {
				record_audio.setImageResource(R.drawable.ugc_icon_type_voice_un);
			}
		}
	}

	private void fillGrow() {

		tv_title.setText(StringUtil.nvl(record.getTitle()));

		rtwrapper.setContent(StringUtil.nvl(record.getContent()));

		// Keeps the record's background sound, so a save without a new pick sends the same URL
		// back.
		bgsoundurl = StringUtil.nvl(record.getBgsoundurl());

		setEventTime(record.getActtime());

		// The record's place stays unless another is picked: "y,x" as save writes it.
		if (StringUtil.nvl(record.getLocationstr()).length() > 0) {
			poi = new Poi();
			poi.setAddr(record.getLocationstr());
			// Example: a location of "12.5,34.5" gives Y=12.5 and X=34.5; a value without a comma
			// leaves the coordinates unset.
			String[] arr = StringUtil.nvl(record.getLocation()).split(",");
			if (arr.length > 1) {
				poi.setY(arr[0]);
				poi.setX(arr[1]);
			}
			refreshLocation();
		}
	}

	private void setEventTime(long time) {
		// Both labels come from the same time: tv_time holds the short day that save later parses
		// back, and tv_time_year holds the age measured from the birthday.
		tv_time.setText(TimeUtil.getShortDay(time));
		tv_time_year.setText(TimeUtil.getAgeDay(time, po.getBirthday()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 6: a picked or captured image goes to the cropper under request 7. A content URI
		// is resolved to a path; otherwise an inline bitmap in the "data" extra is written to a
		// new temp file.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			boolean flag = false;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					Intent intent = new Intent(ChildRecordEventEditActivity.this, CropImageNewActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, 7);
					flag = true;
				} else if (data.hasExtra("data")) {
					File f = PicUtil.generateTmpFile(getApplicationContext());
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					if (bitmap != null) {
						PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
						Intent intent = new Intent(ChildRecordEventEditActivity.this, CropImageNewActivity.class);
						intent.putExtra("path", f.getAbsolutePath());
						startActivityForResult(intent, 7);
						flag = true;
					}
				}
			}
			// Fallback when neither a URI nor a bitmap came back: a non-empty tmpSystemPhotoFile
			// is sent to the cropper instead.
			if (!flag && tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.length() > 0) {
				Intent intent = new Intent(ChildRecordEventEditActivity.this, CropImageNewActivity.class);
				intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
				startActivityForResult(intent, 7);
			}
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			if (data != null) {
				// The map screen may return a clear-marker object, which removes the place; a null
				// data intent leaves the place as it was.
				poi = (Poi) data.getSerializableExtra("po");
				if (poi != null) {
					if (poi.isClearObj()) {
						poi = null;
					}
				}
				refreshLocation();
			}

		} else if (requestCode == 15 && resultCode == RESULT_OK) {
			// Example: with 7 photos shown and 4 picked, 11 > 9, so the hint shows and only the
			// first 2 paths are added.
			ArrayList<String> pathLst = data.getStringArrayListExtra("dataList");
			if (pathLst != null && pathLst.size() > 0) {
				int count = imageAdapter.getCount();
				if (pathLst.size() + count > maxUpImageCount) {
					String msg = getString(R.string.images_max_hint);
					msg = MessageFormat.format(msg, String.valueOf(maxUpImageCount));
					CustomToast.toastShowDefault(this, msg);
				}

				// Remaining free slots; when this is zero or less, nothing is added.
				count = maxUpImageCount - count;

				List<ProductImage> addLst = new ArrayList<ProductImage>();

				for (String f : pathLst) {
					if (count <= 0) {
						break;
					}

					// A picked local path serves as both thumbnail and source, and no id is set;
					// upInfo treats images without an id as new uploads.
					ProductImage pi = new ProductImage();
					pi.setThumbnailImagePath(f);
					pi.setSourceImagePath(f);
					addLst.add(pi);
					count--;
				}

				imageAdapter.addItems(addLst, false);
			}
		} else if (requestCode == CHOOSE_PHOTOS_MUSIC && resultCode == RESULT_OK) {

			BgSound musicpo = (BgSound) data.getSerializableExtra("musicpo");
			if (musicpo != null) {
				String newurl = StringUtil.nvl(musicpo.getUrl());
				if (!this.bgsoundurl.equals(newurl)) {
					this.bgsoundurl = newurl;
				}
			}
		} else if (requestCode == 20 && resultCode == RESULT_OK) {
			// Request 20 returns edited text, which the image adapter applies through changeText.
			String content = StringUtil.nvl(data.getStringExtra("content"));
			imageAdapter.changeText(content);
		}
	}

	private void save() {
		// Title is the only required field; an empty title stops the save with a toast.
		String content = StringUtil.nvl(rtwrapper.getContent());
		String title = StringUtil.nvl(tv_title.getText());
		if (title.length() == 0) {
			CustomToast.toastShowDefault(this, R.string.title_required);
		} else {

			String time = StringUtil.nvl(tv_time.getText());
			String location = "";
			String locationstr = "";
			if (poi != null) {
				// Joined as Y then X, the same order fillGrow splits back.
				location = new StringBuilder().append(poi.getY()).append(",").append(poi.getX()).toString();
				locationstr = poi.getInfo();
			}

			List<ProductImage> pis = imageAdapter.getItems();

			// New record: nothing is posted here; the caller receives the record in the result
			// extra "record".
			if (record == null) {
				record = new ChildRecord();

				record.setUserid(userid);
				record.setFyid(fyid);

				// The time is read back from the shown text, and empty text falls back to now.
				if (time.length() > 0) {
					record.setActtime(TimeUtil.parseShortDay(time));
				} else {
					record.setActtime(System.currentTimeMillis());
				}
				record.setTitle(title);
				record.setContent(content);
				record.setBgsoundurl(bgsoundurl);
				record.setLocation(location);
				record.setLocationstr(locationstr);
				// Photos are stored as the JSON of the adapter's items, local paths included.
				record.setPhotourls(GuiJsonUtil.javaToJSON(pis));

				// Only a local recording path goes into soundurl; a URL value is left off.
				if (!StringUtil.isUrl(soundfile)) {
					record.setSoundurl(soundfile);
				}

				Intent data = new Intent();
				data.putExtra("record", record);
				setResult(RESULT_OK, data);
				finish();
			} else {
				// 更新记录
				upInfo();
			}

		}
	}

	/**
	 * First step of updating an existing record: it posts acttime, adddate, the photo JSON and any
	 * new media files to the upload command, then hands the server's reply to updateInfo.
	 */
	private void upInfo() {
		String time = StringUtil.nvl(tv_time.getText());

		List<ProductImage> pis = imageAdapter.getItems();

		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("fyid", fyid);

		if (time.length() > 0) {
			params.put("acttime", String.valueOf(TimeUtil.parseShortDay(time)));
		} else {
			params.put("acttime", String.valueOf(System.currentTimeMillis()));
		}

		if (record != null) {
			params.put("adddate", String.valueOf(record.getAdddate()));
		}

		params.put("piJson", GuiJsonUtil.javaToJSON(pis));
		// 上传图片
		int pindex = 0;
		boolean hasMeidaFileAble = false;
		if (pis != null && pis.size() > 0) {
			for (ProductImage pi : pis) {
				// An image with no id has not been uploaded yet. Those whose thumbnail file exists
				// are attached as images_0, images_1 and so on, numbered only over attached files.
				// For example, the items [uploaded, new, new with missing file, new] attach
				// images_0 and images_1.
				if (StringUtil.nvl(pi.getId()).length() == 0) {// 新上传的图片
					File ff = new File(pi.getThumbnailImagePath());
					if (ff.exists()) {
						params.putImage("images_" + pindex, ff);
						pindex = pindex + 1;
						hasMeidaFileAble = true;
					}
				}
			}
		}
		// 音频文件相关
		if (soundfile.length() > 0) {
			try {
				// A URL means an already uploaded clip: it still sets hassoundfile to TRUE, but no
				// file is attached.
				if (!StringUtil.isUrl(soundfile)) {
					params.put("soundfile", new File(soundfile));
					hasMeidaFileAble = true;
				}
				hassoundfile = BooleanConstances.TRUE.getId();
			} catch (FileNotFoundException e) {
				// A thrown FileNotFoundException skips both assignments, so neither the media flag
				// nor hassoundfile changes.
				e.printStackTrace();
			}
		}
		params.put("hassoundfile", hassoundfile);

		// With no new images or sound file, the upload step is skipped and the save goes straight
		// to updateInfo with no server copy, which then sends the shown images and the kept sound.
		if (!hasMeidaFileAble) {
			updateInfo(null);
		} else {
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// Only a success reply whose message is JSON goes on; any other reply, or a
					// failure, leaves the screen open with nothing further done here.
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
						ChildRecord cr = GuiJsonUtil.jsonToJava(msg, ChildRecord.class);

						PicUtil.delTmpFiles(getApplicationContext());
						PicUtil.deleteSoundFiles(getApplicationContext());

						// A reply that parses to null closes the screen without the second post.
						if (cr == null) {
							finish();
						} else {
							updateInfo(cr);
						}

					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {

				}
			};
			HttpAccess.postWidthBar(getApplicationContext(), ServerUrls.calc_upcommand(),
					"childRecord#upChildRecord", params, callback,null);
		}
	}

	/**
	 * cr carries the server's photo and sound URLs from the upload step and is null when nothing
	 * was uploaded (then the shown images and the record's sound are sent).
	 */
	private void updateInfo(ChildRecord cr) {
		String content = StringUtil.nvl(rtwrapper.getContent());
		String title = StringUtil.nvl(this.tv_title.getText());
		String time = StringUtil.nvl(tv_time.getText());
		String location = "";
		String locationstr = "";

		if (poi != null) {
			location = new StringBuilder().append(poi.getY()).append(",").append(poi.getX()).toString();
			locationstr = poi.getInfo();
		}

		RequestParams params = new RequestParams();

		params.put("userid", userid);
		params.put("fyid", fyid);

		if (time.length() > 0) {
			params.put("acttime", String.valueOf(TimeUtil.parseShortDay(time)));
		} else {
			params.put("acttime", String.valueOf(System.currentTimeMillis()));
		}

		if (record != null) {
			params.put("adddate", String.valueOf(record.getAdddate()));
		}

		params.put("location", location);
		params.put("locationstr", locationstr);
		params.put("title", title);
		params.put("content", content);
		params.put("bgsoundurl", bgsoundurl);

		if (cr != null) {
			params.put("piJson", cr.getPhotourls());
			params.put("soundurl", cr.getSoundurl());
		} else {
			params.put("piJson", GuiJsonUtil.javaToJSON(imageAdapter.getItems()));
			// record is non-null on this path, since updateInfo is reached only from upInfo, which
			// save calls only for an existing record.
			params.put("soundurl", StringUtil.nvl(record.getSoundurl()));
		}

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {

					// The server's copy replaces record, so it is what the detail screen receives.
					record = GuiJsonUtil.jsonToJava(msg, ChildRecord.class);

					PicUtil.delTmpFiles(getApplicationContext());
					PicUtil.deleteSoundFiles(getApplicationContext());

					if (record == null) {
						finish();
					} else {
						CustomToast.toastShowDefault(ChildRecordEventEditActivity.this, R.string.operate_success);

						Intent intent = new Intent(ChildRecordEventEditActivity.this, ChildRecordEventDetailActivity.class);
						intent.putExtra("fyid", fyid);
						intent.putExtra("userid", userid);
						intent.putExtra("record", record);
						startActivity(intent);
						finish();
					}

				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(getApplicationContext(), "childRecord#saveChildRecord", params, callback);
	}

	private void setTimeDialog() {
		// The dialog gets tv_time and its current text as the start value; each chosen date passes
		// through listener.
		dateDialog = new DateDialog(this, this.tv_time, StringUtil.nvl(tv_time.getText()),
				getString(R.string.child_time), listener);
		dateDialog.show();

	}

	/**
	 * 判断点击事件,分别处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			save();
			break;
		// The time, the age text and their row all open the same date dialog.
		case R.id.tv_time:
		case R.id.rl_timedate:
		case R.id.tv_time_year:
			setTimeDialog();
			break;
		case R.id.tv_location:
			onLocationText(v);
			break;
		case R.id.rl_addphoto:
			// The hint is shown when the list already holds the cap; addFastPhoto is called with
			// the cap in either case.
			int count = imageAdapter.getCount();
			if (count >= maxUpImageCount) {
				String msg = getString(R.string.images_max_hint);
				msg = MessageFormat.format(msg, String.valueOf(maxUpImageCount));
				CustomToast.toastShowDefault(this, msg);
			}
			addFastPhoto(maxUpImageCount);
			break;
		}
	}

	public void onLocationText(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MapActivity.class);
		startActivityForResult(intent, 1002);
	}

	public void onSelectBgSound(View view) {
		Intent intent = new Intent();
		// The current background URL goes to the picker as "soundurl"; the choice comes back under
		// CHOOSE_PHOTOS_MUSIC.
		intent.putExtra("soundurl", bgsoundurl);
		intent.setClass(this, ChildCustomPhotoMusicActivity.class);
		startActivityForResult(intent, CHOOSE_PHOTOS_MUSIC);
	}

	public class ViewHolder {
		public ImageView image, del_icon;
	}

	/**
	 * String-backed photo grid whose last cell is always the add button, so it has one more cell
	 * than images.
	 */
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private boolean showDelete = false;
		private volatile List<String> imageLst;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLst = new ArrayList<String>();
		}

		public boolean isShowDelete() {
			return showDelete;
		}

		public void changeShowDelete() {
			showDelete = !showDelete;
		}

		public List<String> getImageLst() {
			return imageLst;
		}

		@Override
		public int getCount() {
			// Example: 3 images give 4 cells, with positions 0 to 2 showing images and position 3
			// the add cell.
			return this.imageLst.size() + 1;
		}

		public void clear() {
			imageLst.clear();
		}

		public void remove(int index) {
			imageLst.remove(index);
		}

		@Override
		public String getItem(int position) {
			// Returns null for the add cell's position.
			return imageLst != null && position < imageLst.size() ? imageLst.get(position) : null;
		}

		public void addItem(String src) {
			imageLst.add(src);
		}

		public void addItemOnly(String src) {
			imageLst.add(src);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.photo_grid_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
			holder.del_icon = (ImageView) view.findViewById(R.id.del_icon);
			view.setTag(holder);

			if (position == this.getCount() - 1) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_info));
				holder.del_icon.setVisibility(View.GONE);
			} else {
				String url = imageLst.get(position);
				app.displayImage(holder.image, url);
				if (showDelete) {
					holder.del_icon.setVisibility(View.VISIBLE);

				} else {
					holder.del_icon.setVisibility(View.GONE);
				}
				holder.del_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GridAdapter.this.remove(position);
					}
				});
			}
			return view;
		}

	}

	/**
	 * With a clip already present, a choice dialog opens; otherwise recording starts directly.
	 */
	public void onRecordAudio(View view) {
		if (StringUtil.nvl(soundfile).length() > 0) {
			ChildRecordLuyinChooseDialog dialog = new ChildRecordLuyinChooseDialog(this);
			dialog.show();
		} else {
			luyin();
		}
	}

	public void luyin() {
		// Width is set after show() from the default display's width.
		VoiceDialog localDialog = new VoiceDialog(this);
		localDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = localDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		localDialog.getWindow().setAttributes(lp);
	}

	public void deleteLuyin() {
		// Deletes the file and clears the path; hassoundfile goes back to FALSE, so the next
		// upInfo reports no sound unless a new clip arrives.
		PicUtil.delFile(new File(soundfile));
		soundfile = "";
		hassoundfile = BooleanConstances.FALSE.getId();
		this.record_audio.setImageResource(R.drawable.ugc_icon_type_voice_un);
	}

	public void playLuyin() {
		if (soundfile.length() > 0) {
			try {
				// Any earlier player is released first, so only one clip plays.
				releasePlayer();
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(soundfile);
				mMediaPlayer.prepare();
				record_audio.clearAnimation();
				record_audio.setImageResource(R.drawable.ugc_icon_type_voice);
				record_audio.startAnimation(operatingAnim);
				// On completion the player releases itself and the spin stops, leaving the voice
				// icon set.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						mMediaPlayer = null;
						record_audio.clearAnimation();
						record_audio.setImageResource(R.drawable.ugc_icon_type_voice);
					}
				});
				mMediaPlayer.start();
			} catch (Exception e) {
				// Any failure in setup or start releases the player, stops the spin and shows the
				// failure toast.
				releasePlayer();
				record_audio.clearAnimation();
				CustomToast.toastShowDefault(this, R.string.operate_fail);
			}
		}
	}

	private void releasePlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void prepareStart(String path, int time) {
		soundfile = StringUtil.nvl(path);
		if (soundfile.length() > 0) {

			if (time > 0) {
				String msg = getString(R.string.record_audio_msg);
				msg = String.format(msg, new StringBuilder().append(time).append("″").toString());
				CustomToast.toastShowDefault(this, msg);
			}

			record_audio.setImageResource(R.drawable.ugc_icon_type_voice);
		} else {
			record_audio.setImageResource(R.drawable.ugc_icon_type_voice_un);
		}
	}

	// 刷新位置显示
	private void refreshLocation() {
		// Empty text is shown when there is no place or when its info is empty.
		if (poi != null && StringUtil.nvl(poi.getInfo()).length() > 0) {
			tv_location.setText(poi.getInfo());
		} else {
			tv_location.setText("");
		}
	}

	private void share() {
		// Sharing needs a record with an adddate of at least 1; the share link is built from the
		// record's userid and adddate.
		if (record != null && record.getAdddate() != null && record.getAdddate() >= 1) {
			String shareurl = ServerUrls.calc_share_child_record(record.getUserid(), record.getAdddate());
			String title = getString(R.string.app_name);
			String imageurl = "";

			List<ProductImage> pLst=record.getPhotourlsProductImages();
			if(pLst!=null && pLst.size()>0){
				// The first photo's thumbnail, formatted as a URL, becomes the share image; with
				// no photos the image URL stays empty.
				imageurl=StringUtil.formatUrl(pLst.get(0).getThumbnailImagePath());
			}
			String content = getString(R.string.record_share);

			showShare(this, title, content, imageurl, shareurl);
		}
	}
}
