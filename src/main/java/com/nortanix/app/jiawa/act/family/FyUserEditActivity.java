/*
 * Edits one family-circle member's profile (name, sex, birthday, QQ, email, avatar and phone
 * binding) and saves it to the server. onCreate takes the member from the intent and finishes at
 * once if there is none; init wires the views, shows the birthday and sex rows only when the
 * member is the signed-in user, builds the birthday validator and fills the form. A new avatar
 * goes through two results: code 3 copies the picked or captured image into the self temp file and
 * opens CropImageActivity, and code 7 stores the cropped image back into that file. saveUser
 * validates the form, posts it with that file, updates the local user and member records on
 * success, clears temp images and finishes with RESULT_OK.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.act.pub.CropImageActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.beans.FyUserDetailBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.ImageUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FyUserEditActivity extends BaseActivity implements View.OnClickListener
{
	public static final int LOCATION_SETTING_FLAG = 1000;
	/**
	 * Request code for UserUpdatePhoneActivity; onActivityResult shows the phone number that
	 * activity returns.
	 */
	public static final int BIND_PHOTO_FLAG = 2000;

	/**
	 * The member being edited, read from the "bean" extra; it is non-null whenever init has run.
	 */
	FyUserDetailBean bean;
	DateDialog dateDialog;

	// 用户头像
	ImageView fy_user_logo;
	// 保存
	Button iv_save;
	// 标题
	TextView tv_title;
	// 用户名
	EditText fy_user_name;
	// 电话
	TextView tv_phone;
	// 绑定号码
	TextView tv_bind_phone;
	// 男
	ImageView iv_sex_male;
	// 女
	ImageView iv_sex_female;
	// 生日
	TextView tv_birthday;
	// qq
	EditText fy_user_qq;
	// email
	EditText fy_user_email;
	// 性别
	String sexId = "";
	// 生日校验
	DateDialog.IDateValidateListener listener;

	// 生日
	LinearLayout ll_birthday;
	// 性别
	LinearLayout ll_sex;
	// 电话
	LinearLayout ll_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_user_edit);
		// Without a bean there is nothing to show or save, so the activity ends before init
		// touches it.
		bean = (FyUserDetailBean) getIntent().getSerializableExtra("bean");
		if (bean == null)
		{
			this.finish();
			return;
		}
		init();

	}

	private void init()
	{
		// Stale temp images are cleared first, because saveUser uploads the self temp file
		// whenever it exists with more than one byte.
		PicUtil.delTmpFiles(getApplicationContext());
		PicUtil.delSelfTmpFile(getApplicationContext());
		PicUtil.delFyDirFile(getApplicationContext());
		
		String title = (String) getIntent().getStringExtra("title");
		// 用户头像
		fy_user_logo = (ImageView) findViewById(R.id.fy_user_logo);
		// 用户名
		fy_user_name = (EditText) findViewById(R.id.fy_user_name);
		// 手机
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// 男
		iv_sex_male = (ImageView) findViewById(R.id.iv_sex_male);
		// 女
		iv_sex_female = (ImageView) findViewById(R.id.iv_sex_female);
		// 生日
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_birthday.setOnClickListener(this);
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		// qq
		fy_user_qq = (EditText) findViewById(R.id.fy_user_qq);
		// email
		fy_user_email = (EditText) findViewById(R.id.fy_user_email);
		// 保存
		iv_save = (Button) findViewById(R.id.iv_save);
		// 标题
		tv_title.setText(title);

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
		fy_user_logo.setOnClickListener(this);
		iv_sex_male.setOnClickListener(this);
		iv_sex_female.setOnClickListener(this);
		tv_bind_phone.setOnClickListener(this);

		// 只有自己可以编辑生日和性别
		if (app.getCurrentUserPo() != null && app.getCurrentUserPo().getId().equals(bean.getUserid()))
		{
			// 设置生日
			tv_birthday.setOnClickListener(this);
			// Birthday and sex are shown only when the member is the signed-in user; for anyone
			// else both rows are GONE and the birthday text is made non-clickable.
			ll_birthday.setVisibility(View.VISIBLE);
			ll_sex.setVisibility(View.VISIBLE);

		}
		// 如果是别人
		else
		{
			tv_birthday.setClickable(false);
			ll_birthday.setVisibility(View.GONE);
			ll_sex.setVisibility(View.GONE);
		}

		iv_save.setOnClickListener(this);

		// Accepts a date only if it is non-empty, DateUtil.parseDate parses it, and it lies before
		// now; only then does it write the text to tv_birthday and return true, and every other
		// case shows a toast and returns false.
		listener = new DateDialog.IDateValidateListener() {

			@Override
			public boolean validate(String the_date) {
				if (the_date.length() == 0) {
					CustomToast
							.toastShowDefault(
									FyUserEditActivity.this,
									R.string.date_required_invalid);
				} else {
					boolean isDate = false;
					try {
						Date dd = DateUtil.parseDate(the_date);
						// 不能大于现在
						if (dd.getTime() >= System.currentTimeMillis()) {
							CustomToast
									.toastShowDefault(
											FyUserEditActivity.this,
											R.string.date_morethan_now_invalid);

						} else {
							isDate = true;
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(FyUserEditActivity.this,
								R.string.date_invalid);
					}
					if (isDate) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						try {
							// Reparsing and formatting with yyyy-MM-dd pads the fields, so
							// "1990-5-3" is shown as "1990-05-03".
							tv_birthday.setText(df.format(df.parse(the_date)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						return true;
					}
				}
				return false;
			}
		};
		// 填充数据
		fillDataToView();
	
	}

	/**
	 * Checks run in order and only the first failure shows a toast; nothing is sent unless all
	 * pass.
	 */
	private void saveUser()
	{
		// 用户名
		final String name = StringUtil.nvl(fy_user_name.getText());
		// No sex chosen is saved as male.
		if (StringUtil.nvl(sexId).length() == 0)
		{
			sexId = SexConstances.MALE.getId();
		}
		// 性别
		final String sex = StringUtil.nvl(sexId);
		// 生日
		final String birthday = StringUtil.nvl(tv_birthday.getText());
		// qq
		final String qq = StringUtil.nvl(fy_user_qq.getText());
		// email
		final String email = StringUtil.nvl(fy_user_email.getText());
		if (name.length() == 0)
		{
			CustomToast.toastShowDefault(this, R.string.validate_name_invalid);
		}
		else if (sex.length() == 0)
		{
			CustomToast.toastShowDefault(this, getString(R.string.validate_sex_invalid));
		}
		else if ( (qq.length() > 0 && qq.length() < 5) || qq.length() > 20)
		{
			CustomToast.toastShowDefault(this, R.string.validate_qq_length_invalid);
		}
		else if (email.length() > 0 && (email.indexOf("@") <= 0 || email.indexOf(".")==-1))
		{
			CustomToast.toastShowDefault(this, R.string.email_invalid);
		}
		else if (birthday.length() == 0)
		{
			CustomToast.toastShowDefault(this, R.string.validate_birthday_invalid);
		}
		else {
			// 保存用户
			com.nortanix.app.jiawa.a.RequestParams params = new com.nortanix.app.jiawa.a.RequestParams();
			// The id is the edited member's user id, which need not be the signed-in user's.
			params.put("id", bean.getUserid());

			File f = PicUtil.getSelfTmpFile(this);
			// The avatar goes up only when the crop step has written the self temp file; otherwise
			// the server keeps the old logo.
			if (f.exists() && f.isFile() && f.length() > 1)
			{
				try
				{
					// If the file cannot be opened, the error is only printed and the request goes
					// out without a logo.
					params.put("logo", f);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			// 绑定用户对象
			params.put("j_name", name);
			params.put("j_sex", sex);
			params.put("j_birthday", birthday);
			params.put("j_qq", qq);
			params.put("j_email", email);
			RequestCallBack<String> callback = new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(String result)
				{
					String json = result;
					// The reply's msg carries the new logo URL; when it is empty the stored logos
					// are left unchanged.
					ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
					String logourl = StringUtil.nvl(info.getMsg());
					if (info.isSuccess())
					{
						// Only the signed-in user's own cached UserPo is rewritten, so local data
						// matches what was sent.
						if (bean.getUserid().equals(app.getCurrentUserPo().getId()))
						{
							UserPo userpo = app.getCurrentUserPo();
							if (logourl.length() != 0) {
								userpo.setLogo(logourl);
							}
							userpo.setJ_name(name);
							userpo.setJ_sex(sex);
							userpo.setJ_birthday(DateUtil.parseDate(birthday).getTime());
							userpo.setJ_qq(qq);
							userpo.setJ_email(email);
							UserDao.getInstance().save(userpo);
						}
						//删除临时文件
						else {
							// For another member's edit, the self temp file is deleted here
							// instead.
							PicUtil.delSelfTmpFile(getApplicationContext());
						}
						// The stored member row for this circle and user is updated too, if one
						// exists; the birthday string is turned back into millis by
						// DateUtil.parseDate.
						FyfamilyusersPo po = FyfamilyusersDao.getInstance().getFyfamilyuserById(bean.getFyid(),bean.getUserid());
						//如果存在
						if(po != null) {
							po.setUserid(bean.getUserid());
							if (logourl.length() != 0) {
								po.setUserlogo(logourl);
							}
							po.setUsername(name);
							po.setSex(sex);
							po.setBirthday(DateUtil.parseDate(birthday).getTime());
							FyfamilyusersDao.getInstance().updateFyfamilyusersPoAllFy(po);
						}
						CustomToast.toastShowDefault(FyUserEditActivity.this, R.string.operate_success);
					}
					else
					{
						CustomToast.toastShowDefault(FyUserEditActivity.this, R.string.operate_fail);
					}
					// Temp images are cleared and RESULT_OK is set whether the server reported
					// success or failure.
					PicUtil.delTmpFiles(getApplicationContext());
					PicUtil.delSelfTmpFile(getApplicationContext());
					PicUtil.delFyDirFile(getApplicationContext());
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					FyUserEditActivity.this.finish();
				}

				@Override
				public void onFailure(Throwable error, String msg)
				{

				}
			};
			// Posts the form to the "usInfo#updateUserDetail" action; the callback above handles
			// the reply.
			HttpAccess.postWidthBar(this, "usInfo#updateUserDetail", params, callback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A new image is taken from, in order: a content URI, a bitmap in the "data" extra, or
		// tmpSystemPhotoFile. Each one is copied into the self temp file and sent to
		// CropImageActivity with request code 7.
		if (requestCode == 3 && resultCode == RESULT_OK)
		{
			File f = PicUtil.getSelfTmpFile(this);
			boolean isSave = false;
			if (data != null)
			{
				Uri uri = data.getData();
				if (uri != null)
				{
					String path = getPathByUri(uri);
					PicUtil.removeToFile(path, f);
					Intent intent = new Intent(FyUserEditActivity.this, CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, 7);
					isSave = true;
				}
				//保存文件
				else if (data.hasExtra("data"))
				{
					Bitmap bitmap = data.getParcelableExtra("data");
					if (bitmap != null)
					{
						PicUtil.saveBitmap(getApplicationContext(), bitmap, f);
						Intent intent = new Intent(FyUserEditActivity.this, CropImageActivity.class);
						intent.putExtra("path", f.getAbsolutePath());
						startActivityForResult(intent, 7);
						isSave = true;
					}
				}
			}
			// isSave stops the camera-file fallback from opening the crop screen a second time
			// when the result data already held an image.
			if (!isSave && tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists()
										&& tmpSystemPhotoFile.length() > 0)
			{
				// 裁减
				Intent intent = new Intent(FyUserEditActivity.this, CropImageActivity.class);
				PicUtil.removeToFile(tmpSystemPhotoFile.getAbsolutePath(), f);
				intent.putExtra("path", f.getAbsolutePath());
				startActivityForResult(intent, 7);
			}
		}
		else if (requestCode == 7 && resultCode == RESULT_OK)
		{
			// The crop screen returns the path of the cropped image; it is decoded and written to
			// the self temp file that saveUser uploads.
			if (data != null)
			{
				String path = data.getStringExtra("path");
				Bitmap b = BitmapFactory.decodeFile(path);
				PicUtil.saveSelfTmpBitmap(this, b);
				// 网络图片，不存网络图片bean.userlogo
				Bitmap bitTmp = PicUtil.getSelfTmpBitmap(this);
				// 未找到，则填充默认
				if (bitTmp == null)
				{
					// If no temp bitmap can be read back, the member's existing or default logo is
					// shown.
					fillUserLogoToView();
				}
				else
				{
					// 进行压缩
					if (bitTmp.getWidth() > 110 && bitTmp.getHeight() > 110)
					{
						bitTmp = bitTmp = ImageUtil.zoomBitmap(bitTmp, 110, 110);
					}
					fy_user_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(bitTmp));
				}
			}
		}
		else if (requestCode == BIND_PHOTO_FLAG && resultCode == RESULT_OK)
		{
			if (data != null)
			{
				// Only the displayed number changes; bean keeps its old telno.
				String phone = data.getStringExtra("phone");
				tv_phone.setText(StringUtil.nvl(phone));
			}
		}
	}

	private void setBirthday()
	{
		// The dialog is bound to tv_birthday, starts from its current text and relies on listener
		// to accept or reject the chosen date.
		dateDialog = new DateDialog(this, tv_birthday, StringUtil.nvl(tv_birthday.getText()), getString(R.string.birthday), listener);
		dateDialog.show();
	}

	/**
	 * Sets sexId and swaps the two icons. The signed-in user is refused a change when the circle
	 * has more than one member; other members and a one-member circle can be switched.
	 */
	private void switchSex(int viewId)
	{
		// 自己在多人圈子中不能修改性别
		if (app.getCurrentUserPo() != null && app.getCurrentUserPo().getId().equals(bean.getUserid())) {
			List<FyfamilyusersPo> userLst = FyfamilyusersDao.getInstance().getFyfamilyusersPos(bean.getFyid());
			if (userLst != null && userLst.size() > 1) {
				CustomToast.toastShowDefault(FyUserEditActivity.this, R.string.self_sex_cannot_edit);
				return;
			}
		}
		// Any view id other than the male icon selects female.
		if (viewId == R.id.iv_sex_male)
		{
			sexId = SexConstances.MALE.getId();
			iv_sex_male.setImageResource(R.drawable.male_select);
			iv_sex_female.setImageResource(R.drawable.female);
		}
		else
		{
			sexId = SexConstances.FEMALE.getId();
			iv_sex_male.setImageResource(R.drawable.male);
			iv_sex_female.setImageResource(R.drawable.female_select);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_save:
				saveUser();
				break;
			case R.id.iv_sex_male:
				switchSex(v.getId());
				break;
			case R.id.iv_sex_female:
				switchSex(v.getId());
				break;
			// 生日
			case R.id.tv_birthday:
				setBirthday();
				break;
			//头像变化
			case R.id.fy_user_logo:
				// Starts the inherited photo flow, whose results come back through
				// onActivityResult.
				addPhoto(true);
				break;
			// 绑定手机
			case R.id.tv_bind_phone:
				// Passes the member's user id, current phone and circle id; the bound number comes
				// back under BIND_PHOTO_FLAG.
				if(bean != null) {
					//未绑定用户必须绑定，绑定成功后返回电话号码
					Intent intent = new Intent();
					intent.putExtra("userid", bean.getUserid());
					intent.putExtra("phone", bean.getTelno());
					intent.putExtra("fyid", bean.getFyid());
					intent.setClass(this, UserUpdatePhoneActivity.class);
					startActivityForResult(intent, BIND_PHOTO_FLAG);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				break;
			default:
				break;
		}
	}

	private void fillDataToView()
	{
		fillUserLogoToView();
		if (bean != null)
		{
			fy_user_name.setText(StringUtil.nvl(bean.getUsername()));
			//初始状态的用户显示电话绑定
			if (UserStateConstances.INIT.getId().equals(bean.getUserstate()))
			{
				if (StringUtil.isMobile(bean.getTelno())) {
					tv_phone.setText(StringUtil.nvl(bean.getTelno()));
				}
				else {
					tv_phone.setText(getString(R.string.nothing));
				}
				ll_phone.setVisibility(View.VISIBLE);
			}
			else {//已经绑定电话
				tv_phone.setText(StringUtil.nvl(bean.getTelno()));
				ll_phone.setVisibility(View.GONE);
			}
			//性别
			if (SexConstances.FEMALE.getId().equals(bean.getSex()))
			{
				sexId = SexConstances.FEMALE.getId();
				iv_sex_male.setImageResource(R.drawable.male);
				iv_sex_female.setImageResource(R.drawable.female_select);
			}
			else
			{
				sexId = SexConstances.MALE.getId();
				iv_sex_male.setImageResource(R.drawable.male_select);
				iv_sex_female.setImageResource(R.drawable.female);
			}
			//用户生日str
			tv_birthday.setText(StringUtil.nvl(bean.getBirthdaystr()));
			//用户QQ
			fy_user_qq.setText(StringUtil.nvl(bean.getQq()));
			//用户邮箱
			fy_user_email.setText(StringUtil.nvl(bean.getEmail()));
		}
	}

	/**
	 * Loads the member's logo through the app's image loader when formatUrl gives a non-empty URL,
	 * and otherwise shows the default member logo.
	 */
	private void fillUserLogoToView()
	{
		String uri = "";
		if (bean != null)
		{
			uri = com.nortanix.app.jiawa.xutils.StringUtil.formatUrl(bean.getUserlogo());
		}
		if (uri.length() > 0)
		{
			app.displayImageFyuserlogo(fy_user_logo, uri);
		}
		else
		{
			fy_user_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
		}
	}
}
