/*
 * Form for creating a new record from a name, an intro, a place picked on MapActivity and an
 * optional logo image. A map result sets poi and location. A picture result with request code 3 is
 * passed to CropImageActivity under request code 7. The cropped image is then saved as the self
 * temporary file, which createNewFy attaches as "logo". When the server reports success, the
 * returned FyBase is stored locally through FyfamilyDao and the temporary pictures are deleted.
 * The record is then handed back to the caller as the "fyBase" extra with RESULT_OK.
 */
package com.nortanix.app.jiawa.act.family;

import android.app.Activity;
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
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.nortanix.app.jiawa.BaseActivity;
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
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class FyAddActivity extends BaseActivity implements View.OnClickListener {
	TextView fy_add_title;
	ImageView fy_logo;
	EditText fy_name;
	EditText fy_intro;
	TextView fy_address;

	Button fy_add_submit;
	RelativeLayout rl_address;

	/**
	 * Holds "y,x" from the chosen place; it is empty when no place is chosen or the choice was
	 * cleared.
	 */
	private String location = "";

	/**
	 * 地点
	 */
	public static final int LOCATION_SETTING_FLAG = 1000;
	/**
	 * Stays null until a place is chosen; createNewFy refuses to submit while it is null.
	 */
	Poi poi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_add);

		init();
	}

	private void init() {

		// Temporary pictures are cleared first, so a logo left by an earlier form is not found by
		// the file check in createNewFy and sent again.
		PicUtil.delTmpFiles(getApplicationContext());
		PicUtil.delSelfTmpFile(getApplicationContext());
		PicUtil.delFyDirFile(getApplicationContext());

		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		fy_add_submit = (Button) findViewById(R.id.fy_add_submit);

		fy_logo = (ImageView) findViewById(R.id.fy_logo);
		fy_name = (EditText) findViewById(R.id.fy_name);
		fy_intro = (EditText) findViewById(R.id.fy_intro);
		fy_address = (TextView) findViewById(R.id.fy_address);
		fy_add_title = (TextView) findViewById(R.id.fy_add_title);

		fy_add_submit.setOnClickListener(this);
		fy_logo.setOnClickListener(this);
		Intent intent = getIntent();
		// StringUtil.nvl guards the title against a missing "fy_add_title" extra.
		fy_add_title.setText(StringUtil.nvl(intent.getStringExtra("fy_add_title")));

		rl_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FyAddActivity.this, MapActivity.class);
				startActivityForResult(intent, LOCATION_SETTING_FLAG);
			}
		});
		
		// The default logo shows until a crop result replaces it.
		fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fy_add_submit:
			createNewFy();
			break;
		case R.id.fy_logo:
			addPhoto(true);
			break;

		default:
			break;
		}
	}

	private void createNewFy() {
		Intent intent = getIntent();
		String name = StringUtil.nvl(fy_name.getText());
		String address = StringUtil.nvl(fy_address.getText());
		String intro = StringUtil.nvl(fy_intro.getText());
		// The type is not entered on the form; it comes from the caller's "fy_type" extra.
		String type = StringUtil.nvl(intent.getStringExtra("fy_type"));

		// Only the name and a chosen place are required; the intro may be empty.
		if (StringUtil.nvl(name).length() == 0) {
			CustomToast.toastShowDefault(FyAddActivity.this,
					R.string.fy_name_required);
			return;
		}
		if (poi == null) {
			CustomToast.toastShowDefault(FyAddActivity.this,
					R.string.fy_address_required);
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", app.getCurrentUserPo().getId());
		requestParams.put("name", name);

		File f = PicUtil.getSelfTmpFile(this);
		// The logo is attached only when the temporary file exists and is longer than 1 byte. If
		// put throws FileNotFoundException, the trace is printed and the request goes out without
		// a logo.
		if (f.exists() && f.isFile() && f.length() > 1) {
			try {
				requestParams.put("logo", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		requestParams.put("address", address);
		requestParams.put("intro", intro);
		requestParams.put("type", type);
		requestParams.put("location", location);

		// The place's parts are sent on their own alongside the combined location string.
		requestParams.put("citycode", poi.getCitycode());
		requestParams.put("city", poi.getCity());
		requestParams.put("province", poi.getProvince());
		requestParams.put("district", poi.getDistrict());

		HttpAccess.RequestCallBack<String> rcb = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				ReturnInfo returnInfo = GuiJsonUtil.jsonToJava(responseInfo,
						ReturnInfo.class);
				if (returnInfo.isSuccess()) {
					FyBase bean = GuiJsonUtil.jsonToJava(returnInfo.getMsg(),
							FyBase.class);
					if (bean != null) {
						
						// The server's record is saved to the local table before the temporary
						// pictures are deleted and the screen finishes.
						FyfamilyPo po = fomatFyBaseToFyfamilyPo(bean);
						FyfamilyDao.getInstance().insertFyfamilyPo(po);
						
						CustomToast.toastShowDefault(FyAddActivity.this,
								R.string.fy_create_success);
						// Deleting the pictures after success means the next form does not start
						// with this logo.
						PicUtil.delTmpFiles(getApplicationContext());
						PicUtil.delSelfTmpFile(getApplicationContext());
						PicUtil.delFyDirFile(getApplicationContext());
						Intent data = new Intent();
						data.putExtra("fyBase", bean);
						setResult(Activity.RESULT_OK, data);
						finish();
					} else {
						CustomToast.toastShowDefault(FyAddActivity.this,
								R.string.fy_create_fail);
					}

				} else {
					CustomToast.toastShowDefault(FyAddActivity.this,
							R.string.fy_create_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, "fyBase#add", requestParams, rcb);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOCATION_SETTING_FLAG
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The map screen returns its choice as "po". A result marked by isClearObj resets
				// the place and empties the address text, so submitting is blocked again.
				poi = (Poi) data.getSerializableExtra("po");
				if (poi != null) {
					if (poi.isClearObj()) {
						poi = null;
						location = "";
						fy_address.setText("");
					} else {
						// The order is y then x; for example, y 39.9 and x 116.4 give
						// "39.9,116.4".
						location = new StringBuilder().append(poi.getY())
								.append(",").append(poi.getX()).toString();
						fy_address.setText(poi.getAddr());
					}
				}
			}
		} else if (requestCode == 3
				&& resultCode == Activity.RESULT_OK) {
			// Three sources are tried in order: a content uri resolved to a file path, a bitmap in
			// the "data" extra saved to a new temporary file, and finally tmpSystemPhotoFile.
			// Whichever source is used is sent to cropping under request code 7.
			boolean isDatadoOk = false;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					Intent in = new Intent(this, CropImageActivity.class);
					in.putExtra("path", path);
					startActivityForResult(in, 7);
					isDatadoOk = true;
				} else if (data.hasExtra("data")) {
					File f = PicUtil.generateTmpFile(getApplicationContext());
					Bitmap cameraBitmap = data.getParcelableExtra("data");
					if (cameraBitmap != null) {
						PicUtil.saveBitmap(getApplicationContext(),
								cameraBitmap, f);
						Intent in = new Intent(this, CropImageActivity.class);
						in.putExtra("path", f.getAbsolutePath());
						startActivityForResult(in, 7);
						isDatadoOk = true;
					}
				}
			}
			// This fallback runs only when the result gave neither a usable uri nor a bitmap, and
			// only if the photo file has content.
			if (!isDatadoOk && tmpSystemPhotoFile != null
					&& tmpSystemPhotoFile.exists()
					&& tmpSystemPhotoFile.length() > 0) {
				Intent in = new Intent(this, CropImageActivity.class);
				in.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
				startActivityForResult(in, 7);
			}
		} else if (requestCode == 7
				&& resultCode == Activity.RESULT_OK) {// --crop
			if (data != null) {
				String path = data.getStringExtra("path");
				// The cropped image is saved again as the self temporary file that createNewFy
				// uploads. Reading it back lets the view fall back to the default logo when
				// decoding or saving produced no bitmap.
				Bitmap b = BitmapFactory.decodeFile(path);
				PicUtil.saveSelfTmpBitmap(this, b);
				Bitmap bitTmp = PicUtil.getSelfTmpBitmap(this);
				if (bitTmp == null) {
					fy_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(getApplicationContext()));
				} else {
					fy_logo.setImageBitmap(BaseBitmapLoadCallBack
							.getFylogo(bitTmp));
				}
			}
		}
	}
	/**
	 * Converts the server record to a local row: fyflag is always 1, and adddate is stored as
	 * milliseconds through getTime, so it needs a non-null date.
	 */
	private FyfamilyPo  fomatFyBaseToFyfamilyPo (FyBase fyBase){
		FyfamilyPo po = new FyfamilyPo();
		po.setFyflag(1);
		po.setFytype(fyBase.getType());
		po.setId(fyBase.getId());
		po.setIntro(fyBase.getIntro());
		po.setLogo(fyBase.getLogo());
		po.setName(fyBase.getName());
		po.setUniquename(fyBase.getUniquename());
		po.setUserid(fyBase.getUserid());
		po.setAdddate(fyBase.getAdddate().getTime());
		po.setAddress(fyBase.getAddress());
		return po;
	}
}
