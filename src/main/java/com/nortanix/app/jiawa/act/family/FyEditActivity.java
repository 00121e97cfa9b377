/*
 * Lets a user edit a family record's name, unique name, intro, address and logo, but only if the
 * record is the user's own or of the open type. The record comes from the intent, or from
 * FyfamilyDao by id, and its saved address is turned into a Poi that a map pick can replace. A
 * picked or captured image is passed to CropImageActivity, and the cropped result is saved through
 * PicUtil and previewed. Submitting validates the fields and posts everything to "fyBase#mod". On
 * success the returned values are written into the same record, saved locally, and the screen
 * finishes with RESULT_OK. The fields po, poi, location and citycode are shared by onCreate,
 * onActivityResult, editFy and fomatFyBaseToFyfamilyPo.
 */
package com.nortanix.app.jiawa.act.family;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.map.MapActivity;
import com.nortanix.app.jiawa.act.map.bean.Poi;
import com.nortanix.app.jiawa.act.pub.CropImageActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.ImageUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @描述 编辑家园
 */
public class FyEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code used to start MapActivity; onActivityResult matches it to replace poi, location
	 * and citycode.
	 */
	public final static int LOCATION_SETTING_FLAG = 0x3e8;

	RelativeLayout rl_address;
	Button fy_edit_submit;
	ImageView fy_logo;
	EditText fy_uniquename, fy_name, fy_intro;
	TextView fy_address;
	FyfamilyPo po;
	Poi poi;
	/**
	 * Holds the Y value first, then a comma, then the X value, the order that onCreate splits and
	 * onActivityResult rebuilds; for example "30.5,114.2" gives Y 30.5 and X 114.2.
	 */
	private String location = "";
	private String citycode = "";
	/**
	 * True only when the record's user id equals the current user's id; together with the open
	 * type check it decides whether the screen stays open and may submit.
	 */
	private boolean myselfFyAble = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_edit);
		// A record object passed in the intent wins; the id is used only when no object came and
		// the id is not empty.
		po = (FyfamilyPo) getIntent().getSerializableExtra("po");
		String fyid = StringUtil.nvl(getIntent().getStringExtra("fyid"));
		if (po == null && fyid.length() > 0) {
			po = FyfamilyDao.getInstance().selectById(fyid);
		}
		if (po == null)
			finish();
		else {
			myselfFyAble = po == null ? false : po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId());// 判断是否是自己的家园
			// A record that is neither the user's own nor of the open type closes the screen
			// before init runs, so no view is bound.
			if (!myselfFyAble && !po.getFytype().equals(FyTypeConstances.FY_OPEN.getId())) {
				finish();
				return;
			}

			// Rebuilding a Poi from the saved address lets editFy pass its address check without a
			// new map pick; with no saved address poi stays null, so a location must be chosen
			// first.
			if (StringUtil.nvl(po.getAddress()).length() > 0) {
				poi = new Poi();
				poi.setAddr(po.getAddress());
				poi.setCity(po.getCity());
				poi.setProvince(po.getProvince());
				poi.setDistrict(po.getDistrict());
				poi.setCitycode(po.getCitycode());
				poi.setName("");
				String[] arr = StringUtil.nvl(po.getLocation()).split(",");
				// A location without a comma leaves X and Y unset, but location itself is still
				// sent as stored.
				if (arr.length > 1) {
					poi.setX(arr[1]);
					poi.setY(arr[0]);
				}
			}

			init();
		}

	}

	private void init() {
		// Clears PicUtil's temporary picture files before anything is picked; the same three calls
		// run again after a successful save.
		PicUtil.delTmpFiles(getApplicationContext());
		PicUtil.delSelfTmpFile(getApplicationContext());
		PicUtil.delFyDirFile(getApplicationContext());

		// Starts from the saved values; only a map result replaces them before submit.
		location = po.getLocation();
		citycode = po.getCitycode();

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		fy_edit_submit = (Button) findViewById(R.id.fy_edit_submit);
		fy_logo = (ImageView) findViewById(R.id.fy_logo);
		fy_uniquename = (EditText) findViewById(R.id.fy_uniquename);
		fy_name = (EditText) findViewById(R.id.fy_name);
		fy_intro = (EditText) findViewById(R.id.fy_intro);
		fy_address = (TextView) findViewById(R.id.fy_address);
		fy_edit_submit.setOnClickListener(this);
		fy_logo.setOnClickListener(this);

		rl_address.setOnClickListener(new View.OnClickListener() {// 家园位置

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("latlon", location);
						intent.setClass(FyEditActivity.this, MapActivity.class);
						startActivityForResult(intent, LOCATION_SETTING_FLAG);
					}
				});
		fillDataToView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fy_logo:
			addPhoto(true);
			break;
		case R.id.fy_edit_submit:
			// Repeats the owner-or-open rule from onCreate before any request is sent.
			if (!myselfFyAble && !po.getFytype().equals(FyTypeConstances.FY_OPEN.getId()))
				return;// 权限判断
			editFy();
			break;
		}
	}

	// 修改家园
	private void editFy() {
		String name = StringUtil.nvl(fy_name.getText());
		String uniquename = StringUtil.nvl(fy_uniquename.getText());
		String address = StringUtil.nvl(fy_address.getText());
		String intro = StringUtil.nvl(fy_intro.getText());
		String type = po.getFytype();

		// Checks run in order and only the first failing one shows a toast; nothing is posted
		// until all pass.
		if (name.equals("")) {
			CustomToast.toastShowDefault(FyEditActivity.this, R.string.fy_name_required);
		} else if (uniquename.equals("")) {
			CustomToast.toastShowDefault(FyEditActivity.this, R.string.fy_name_required);
		} else if (poi == null || address.length() == 0) {
			CustomToast.toastShowDefault(FyEditActivity.this, R.string.fy_address_required);
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", app.getCurrentUserPo().getId());
			File f = PicUtil.getSelfTmpFile(this);
			// The logo is attached only when the temp file exists and is longer than one byte; if
			// opening it throws, the request still goes without a logo.
			if (f.exists() && f.isFile() && f.length() > 1) {
				try {
					params.put("logo", f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			params.put("name", name);
			params.put("id", po.getId());
			params.put("uniquename", uniquename);
			params.put("address", address);
			params.put("intro", intro);
			params.put("type", type);
			params.put("location", location);
			params.put("citycode", citycode);
			params.put("province", poi.getProvince());
			params.put("city", poi.getCity());
			params.put("district", poi.getDistrict());
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					// On success msg carries the saved record as JSON; a null parse result counts
					// as failure.
					if (info.isSuccess()) {
						FyBase bean = GuiJsonUtil.jsonToJava(info.getMsg(), FyBase.class);
						if (bean != null) {
							// This local po is the same object as the field, because
							// fomatFyBaseToFyfamilyPo changes and returns the field.
							FyfamilyPo po = fomatFyBaseToFyfamilyPo(bean);
							FyfamilyDao.getInstance().update(po);
							CustomToast.toastShowDefault(FyEditActivity.this, R.string.fy_edit_success);
							PicUtil.delTmpFiles(getApplicationContext());
							PicUtil.delSelfTmpFile(getApplicationContext());
							PicUtil.delFyDirFile(getApplicationContext());
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						} else {
							CustomToast.toastShowDefault(FyEditActivity.this, R.string.fy_edit_fail);
						}
					} else {
						CustomToast.toastShowDefault(FyEditActivity.this, R.string.fy_edit_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWidthBar(this, "fyBase#mod", params, callback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds location Y first and X second, matching the split in onCreate.
		if (requestCode == LOCATION_SETTING_FLAG && resultCode == RESULT_OK) {
			if (data != null) {
				poi = (Poi) data.getSerializableExtra("po");
				if (poi != null) {
					citycode = poi.getCitycode();
					location = poi.getY() + "," + poi.getX();
					fy_address.setText(poi.getAddr());
				}
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			boolean flag = false;
			if (data != null) {
				// 如果有返回值，则取出已选择的圖片 并复制
				Uri uri = data.getData();
				if (uri != null) {
					// as url
					String path = getPathByUri(uri);
					Intent intent1 = new Intent(FyEditActivity.this, CropImageActivity.class);
					intent1.putExtra("path", path);
					startActivityForResult(intent1, 7);
					flag = true;
				} else {
					if (data.hasExtra("data")) {
						File f = PicUtil.generateTmpFile(getApplicationContext());
						Bitmap bitmap = data.getParcelableExtra("data");
						if (bitmap != null) {
							PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
							Intent intent1 = new Intent(FyEditActivity.this, CropImageActivity.class);
							intent1.putExtra("path", f.getAbsolutePath());
							startActivityForResult(intent1, 7);
							flag = true;
						}
					}
				}
			}

			// Falls back to tmpSystemPhotoFile only when neither a Uri nor a usable bitmap came
			// back, and only if that file is non-empty.
			if (!flag) {
				// 如果圖片已直接存在，不用copy
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.length() > 0) {
					Intent intent = new Intent(FyEditActivity.this, CropImageActivity.class);
					intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 7 && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("path");
			// The cropped file is saved as the self temp bitmap and read back for the preview; if
			// reading it back gives null, the stored logo is shown again.
			Bitmap b = BitmapFactory.decodeFile(path);
			PicUtil.saveSelfTmpBitmap(FyEditActivity.this, b);
			Bitmap bitTmp = PicUtil.getSelfTmpBitmap(FyEditActivity.this);
			if (bitTmp == null) {
				fillLogoToView();
			} else {
				// Shrinks only when both sides exceed 110, so 300x200 becomes 110x110 while
				// 300x100 is kept as is.
				int maxsize = 110;
				if (bitTmp.getWidth() > maxsize && bitTmp.getHeight() > maxsize)
					bitTmp = ImageUtil.zoomBitmap(bitTmp, maxsize, maxsize);
				fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(bitTmp));
			}
		}
	}

	// 填充Data到View
	private void fillDataToView() {
		if (po != null) {
			fy_name.setText(StringUtil.nvl(po.getName()));
			fy_uniquename.setText(StringUtil.nvl(po.getUniquename()));
			fy_address.setText(StringUtil.nvl(po.getAddress()));
			fy_intro.setText(StringUtil.nvl(po.getIntro()));
			fillLogoToView();
		}
	}

	/**
	 * Changes and returns the field po itself; five fields are copied from the saved bean, and
	 * location, city code, province, city and district are taken from the values that were sent.
	 */
	private FyfamilyPo fomatFyBaseToFyfamilyPo(FyBase fb) {
		po.setIntro(fb.getIntro());
		po.setLogo(fb.getLogo());
		po.setName(fb.getName());
		po.setUniquename(fb.getUniquename());
		po.setAddress(fb.getAddress());
		po.setLocation(location);
		po.setCitycode(citycode);
		if (poi != null) {
			po.setProvince(poi.getProvince());
			po.setCity(poi.getCity());
			po.setDistrict(poi.getDistrict());
		}
		return po;
	}

	private void fillLogoToView() {
		String uri = "";
		if (po != null)
			uri = StringUtil.formatUrl(po.getLogo());
		// An empty logo url falls back to the default family logo bitmap.
		if (uri.length() > 0) {
			app.displayImageFylogo(fy_logo, uri);
		} else {
			fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getApplicationContext()));
		}
	}

}
