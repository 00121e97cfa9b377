/*
 * Runs the registration screen, where the user picks sex, role and birthday and enters a phone, a
 * check code and a password. Pressing the check-code button first asks the server about the phone
 * in checkPhoneExists, and only a free phone sets the shared regAble flag and triggers
 * realCheckCode. The register button submits only while regAble is true. After a successful
 * registration, realRegisterBack wipes local pictures and the local database, stores the returned
 * user, and opens either BaseMainActivity or GuideActivity. Every server call is asynchronous and
 * reports through toasts in its callback.
 */
package com.nortanix.app.jiawa.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserRoleConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.GuideActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.act.about.TermsActivity;
import com.nortanix.app.jiawa.act.main.BaseMainActivity;
import com.nortanix.app.jiawa.buz.ServiceFacade;
import com.nortanix.app.jiawa.buz.impl.UserService;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.ErrorBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.Date;

public class RegActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_birthday;
	TextView tv_role_normal;
	TextView tv_role_shangjia;
	/**
	 * Holds a SexConstances id once a sex icon is tapped and stays empty until then, so
	 * registering without choosing sends an empty string.
	 */
	String sex = "";
	/**
	 * Holds a UserRoleConstances id; switchRole toggles it and rewrites the tab styles, so it is
	 * never changed directly without calling switchRole afterward.
	 */
	String role = "";
	DateDialog dateDialog;
	DateDialog.IDateValidateListener listener;
	/**
	 * Only the checkPhoneExists callback sets this flag, and both realCheckCode and
	 * realRegisterBack refuse to proceed while it is false.
	 */
	boolean regAble = false;
	ImageView iv_sex_male, iv_sex_female;
	EditText et_phone, et_checkcode, et_pwd;
	Button btn_checkcode, btn_login, btn_register;
	UserService userService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		init();
		app.startAble();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);
		TextView tv_term = (TextView) findViewById(R.id.tv_term);
		tv_term.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(android.view.View view) {
				Intent intent = new Intent();
				intent.setClass(RegActivity.this, TermsActivity.class);
				startActivity(intent);

			}
		});
		iv_sex_male = (ImageView) findViewById(R.id.iv_sex_male);
		iv_sex_female = (ImageView) findViewById(R.id.iv_sex_female);
		iv_sex_male.setOnClickListener(this);
		iv_sex_female.setOnClickListener(this);
		btn_checkcode = (Button) findViewById(R.id.btn_checkcode);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_checkcode.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_role_normal = (TextView) findViewById(R.id.tv_role_normal);
		tv_role_shangjia = (TextView) findViewById(R.id.tv_role_shangjia);
		tv_role_normal.setOnClickListener(this);
		tv_role_shangjia.setOnClickListener(this);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_birthday.setOnClickListener(this);
		// Accepts a date only if it is non-empty, parses through DateUtil, and falls strictly
		// before the current time; each rejection shows its own toast and returns false.
		listener = new DateDialog.IDateValidateListener() {

			@Override
			public boolean validate(String date) {
				boolean pass = false;
				if (date.length() == 0) {
					CustomToast.toastShowDefault(RegActivity.this,
							R.string.date_required_invalid);
				} else
					try {
						Date dd = DateUtil.parseDate(date);
						// A parsed time equal to or later than now is refused, so a future
						// birthday never passes.
						if (dd.getTime() >= System.currentTimeMillis()) {
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.date_morethan_now_invalid);
						} else
							pass = true;
					} catch (Exception e) {
						CustomToast.toastShowDefault(RegActivity.this,
								R.string.date_invalid);
					}
				return pass;
			}
		};
		// role is still empty here, so switchRole selects NORMAL and the form opens with the
		// normal-role tab highlighted.
		switchRole();
	}

	private void setBirthday() {
		// The current birthday text, with null turned into an empty string, seeds the dialog, and
		// the listener above validates the picked date.
		dateDialog = new DateDialog(this, tv_birthday,
				StringUtil.nvl(tv_birthday.getText()),
				getString(R.string.birthday), listener);
		dateDialog.show();
	}

	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		switch (vid) {
		case R.id.btn_checkcode:
			checkPhoneExists();
			break;
		case R.id.btn_login:
			login(v);
			break;
		case R.id.iv_sex_male:
			switchSex(v.getId());
			break;
		case R.id.iv_sex_female:
			switchSex(v.getId());
			break;
		case R.id.tv_birthday:
			setBirthday();
			break;
		case R.id.tv_role_normal:
			role = UserRoleConstances.SHANGJIA.getId();// switchRole() toggles, so start from the other role
			switchRole();
			break;
		case R.id.tv_role_shangjia:
			// Mirror of the case above: preset the opposite role so the toggle lands on SHANGJIA.
			role = UserRoleConstances.NORMAL.getId();
			switchRole();
			break;
		case R.id.btn_register:
			realRegisterBack();
			break;
		default:
			break;
		}
	}

	private void switchSex(int viewId) {
		if (viewId == R.id.iv_sex_male) {
			sex = SexConstances.MALE.getId();
			iv_sex_male.setImageResource(R.drawable.male_select);
			iv_sex_female.setImageResource(R.drawable.female);
		} else {
			sex = SexConstances.FEMALE.getId();
			iv_sex_male.setImageResource(R.drawable.male);
			iv_sex_female.setImageResource(R.drawable.female_select);
		}
	}

	/**
	 * Toggles the role: empty or SHANGJIA becomes NORMAL, and any other value becomes SHANGJIA.
	 * The selected tab gets the highlight background and white text, and the other tab gets no
	 * background and grey text.
	 */
	private void switchRole() {
		role = StringUtil.nvl(role);
		if (role.equals("") || role.equals(UserRoleConstances.SHANGJIA.getId())) {
			role = UserRoleConstances.NORMAL.getId();
			tv_role_normal.setBackgroundResource(R.drawable.btn_select_bg);
			tv_role_shangjia.setBackgroundDrawable(null);
			tv_role_normal.setTextColor(this.getResources().getColor(
					R.color.white));
			tv_role_shangjia.setTextColor(this.getResources().getColor(
					R.color.bw_666666));
		} else {
			role = UserRoleConstances.SHANGJIA.getId();
			tv_role_normal.setBackgroundDrawable(null);
			tv_role_shangjia.setBackgroundResource(R.drawable.btn_select_bg);
			tv_role_normal.setTextColor(this.getResources().getColor(
					R.color.bw_666666));
			tv_role_shangjia.setTextColor(this.getResources().getColor(
					R.color.white));
		}
		// Padding is set again after the background swap so both tabs keep the same 10-pixel
		// inset.
		tv_role_normal.setPadding(10, 10, 10, 10);
		tv_role_shangjia.setPadding(10, 10, 10, 10);
	}

	/**
	 * Reached from the checkPhoneExists success path on the UI thread; the regAble test still
	 * guards a direct call.
	 */
	private void realCheckCode() {
		if (!regAble) {
			CustomToast.toastShowDefault(this,
					R.string.login_phone_exists_or_invalid);
		} else {
			final String phone = et_phone.getText().toString().trim();
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						// A throwaway UserPo carries the trimmed phone only so getJ_usernameJiami
						// can format it for the success message.
						UserPo po = new UserPo();
						po.setJ_username(phone);
						String message = String
								.format(getString(R.string.checkcode_send_success),
										po.getJ_usernameJiami());
						CustomToast.toastShowDefault(RegActivity.this, message);
						// startCount runs on the button only after the server confirms the code
						// was sent.
						startCount(btn_checkcode);
					} else
						CustomToast.toastShowDefault(RegActivity.this,
								R.string.checkcode_send_fail);
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					CustomToast.toastShowDefault(RegActivity.this,
							R.string.checkcode_send_fail);
				}
			};
			userService.getCheckCode(phone, callback);
		}
	}

	/**
	 * The phone is read untrimmed here, while realCheckCode and realRegisterBack trim it. An empty
	 * field shows a toast and sends no request.
	 */
	private void checkPhoneExists() {
		String phone = StringUtil.nvl(et_phone.getText());
		if (phone.length() == 0)
			CustomToast.toastShowDefault(this, R.string.validate_phone_null);
		else {
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess()) {
						UsInfo um = GuiJsonUtil.jsonToJava(msg, UsInfo.class);
						// The phone counts as free when the server returns no user, or a user
						// whose state is INIT; any other state means it is already registered.
						if (um == null
								|| UserStateConstances.INIT.getId().equals(
										um.getUserState())) {
							regAble = true;
							// The callback thread hops to the UI thread before realCheckCode reads
							// the EditText and shows toasts.
							RegActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									realCheckCode();
								}
							});
						} else {
							regAble = false;
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.login_phone_exists);
						}
					} else {
						// A server-side failure clears regAble, so an earlier successful check
						// does not carry over.
						regAble = false;
						// A JSON error body becomes an ErrorBean whose errors are shown. If
						// parsing throws, the raw message is shown, and a non-JSON body gets the
						// generic invalid-phone text.
						if (GuiJsonUtil.isJson(msg)) {
							try {
								ErrorBean errorBean = GuiJsonUtil.jsonToJava(
										msg, ErrorBean.class);
								if (errorBean != null)
									CustomToast.toastShowDefault(
											RegActivity.this,
											errorBean.toErrors());
								else
									CustomToast
											.toastShowDefault(RegActivity.this,
													R.string.login_phone_invalid);
							} catch (Exception e) {
								CustomToast.toastShowDefault(RegActivity.this,
										msg);
							}
						} else
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.login_phone_invalid);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					// Uses the application context for this toast, unlike the other toasts on this
					// screen.
					CustomToast.toastShowDefault(BaseApplication.getInstance()
							.getApplicationContext(), R.string.operate_fail);
				}
			};
			userService.checkPhoneExists(phone, false, callback);
		}
	}

	/**
	 * Submits the registration once checkPhoneExists has passed. Without regAble, it only explains
	 * why, choosing the empty-phone text when the field is blank.
	 */
	private void realRegisterBack() {
		final String phone = et_phone.getText().toString().trim();
		if (!regAble) {
			if (phone.length() == 0)
				CustomToast.toastShowDefault(this, R.string.validate_phone_null);
			else
				CustomToast.toastShowDefault(this,
						R.string.login_phone_exists_or_invalid);
		} else {
			final String pwd = et_pwd.getText().toString().trim();
			final String checkcode = et_checkcode.getText().toString().trim();
			final String j_birthday = StringUtil.nvl(tv_birthday.getText());
			// Masks the phone into a display name, so "13812345678" becomes "138***678". A phone
			// shorter than 3 characters is used unchanged, and one of exactly 3 such as "123"
			// becomes "123***123".
			final String name = phone.length() >= 3 ? phone.substring(0, 3)
					+ "***" + phone.substring(phone.length() - 3) : phone;
			// sex and role are copied at submit time so the request uses the values shown when
			// register was pressed.
			final String j_sex = sex;
			final String roleId = role;
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess()) {
						// A success counts only if msg is JSON describing the new user; a non-JSON
						// msg is treated as a failed registration.
						if (GuiJsonUtil.isJson(msg)) {
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.register_success);
							UsInfo usInfo = GuiJsonUtil.jsonToJava(msg,
									UsInfo.class);
							// The typed password is put on the returned user before it is stored
							// locally.
							usInfo.setPwd(pwd);
							// Local pictures and all database data are cleared before the new user
							// is written, so nothing from a previous account remains.
							PicUtil.delDirAllFiles(RegActivity.this);
							DBhelper.getInstance(RegActivity.this)
									.clearDbData();
							DataSyncHelper.updateUserInfo(usInfo, 1);
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("$_act_pid_", $_json_$);
							// A notrealreg of exactly 1 goes straight to BaseMainActivity; null or
							// any other value goes to GuideActivity.
							if (usInfo.getNotrealreg() != null
									&& usInfo.getNotrealreg() == 1)
								intent.setClass(RegActivity.this,
										BaseMainActivity.class);
							else
								intent.setClass(RegActivity.this,
										GuideActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_right_out);
							// Finishing removes the registration screen, so Back does not return
							// to it.
							finish();
						} else
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.register_fail);
					} else {
						// On failure, a JSON msg is shown as ErrorBean errors, or raw if parsing
						// throws. A non-JSON non-empty msg is shown as is, and an empty one gets
						// the generic failure text.
						if (GuiJsonUtil.isJson(msg)) {
							try {
								ErrorBean errorBean = GuiJsonUtil.jsonToJava(
										msg, ErrorBean.class);
								if (errorBean != null)
									CustomToast.toastShowDefault(
											RegActivity.this,
											errorBean.toErrors());
								else
									CustomToast.toastShowDefault(
											RegActivity.this,
											R.string.register_fail);
							} catch (Exception e) {
								CustomToast.toastShowDefault(RegActivity.this,
										msg);
							}
						} else if (msg.length() > 0)
							CustomToast.toastShowDefault(RegActivity.this, msg);
						else
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.register_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					CustomToast.toastShowDefault(RegActivity.this,
							R.string.register_fail);
				}
			};
			userService.register(name, phone, pwd, checkcode, j_birthday,
					j_sex, roleId, callback);
		}
	}

	/**
	 * Passes $_json_$ under the same "$_act_pid_" extra as the successful-registration path, then
	 * finishes this screen.
	 */
	public void login(View view) {
		Intent intent = new Intent();
		intent.putExtra("$_act_pid_", $_json_$);
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

}
