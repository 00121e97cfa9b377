/*
 * Checks user input locally and then posts account requests (login, register, phone-exists check,
 * check-code request, logout, activation) to server actions named "usInfo#...". A failed check
 * shows a toast and sends nothing, so the callback is not invoked. Passwords are always encrypted
 * with Encoding.encrypt before sending. Push and location values come from the shared application
 * object.
 */
package com.nortanix.app.jiawa.buz.impl;

import android.content.Context;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.MobileTypeConstances;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.buz.AbstractService;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ValidTool;
import com.nortanix.app.jiawa.tools.util.Encoding;

public class UserService extends AbstractService {

	public UserService(Context context) {
		super(context);
	}

	public void login(String phone, String pwd, boolean hasbar,
			HttpAccess.RequestCallBack<String> callback) {
		// Checks run in order and only the first failure is shown. An invalid phone is reported
		// even if the password is also out of range.
		if (!StringUtil.isMobile(phone)) {
			CustomToast.toastShowDefault(context,
					R.string.login_phone_invalid);
		} else if (!ValidTool.isRangeLength(pwd, 6, 20)) {
			CustomToast.toastShowDefault(context,
					R.string.login_password_invalid);
		} else {
			RequestParams params = new RequestParams();
			params.put("j_username", phone);
			// Only the encrypted password is sent. register and active encrypt the same way before
			// posting.
			params.put("j_password", Encoding.encrypt(pwd));
			params.put("_pushchannelid", app.get_pushchannelid());
			params.put("_pushuserid", app.get_pushuserid());
			params.put("_deviceid", MobileTypeConstances.ANDROID.getId());
			// hasbar only picks whether HttpAccess shows a progress bar. The action and parameters
			// are the same either way.
			if (hasbar) {
				HttpAccess.postWidthBar(context, "usInfo#login", params,
						callback);
			} else {
				HttpAccess.postWidthNoBar(context, "usInfo#login", params,
						callback);
			}
		}
	}

	public void register(String name, String phone, String pwd, String checkcode, String j_birthday, String j_sex, String roleId,HttpAccess.RequestCallBack<String> callback) {
		// phone, pwd and name have length() called on them directly, so they must be non-null.
		// j_sex is passed through nvl first, which lets a null sex count as empty.
		if (phone.length() == 0) {
			CustomToast.toastShowDefault(context,
					context.getString(R.string.validate_phone_null));
		} else if (!StringUtil.isMobile(phone)) {
			CustomToast.toastShowDefault(context,
					context.getString(R.string.validate_phone_invalid));

		} else if (StringUtil.nvl(j_sex).length() == 0) {
			CustomToast.toastShowDefault(context,
					context.getString(R.string.validate_sex_invalid));
		} else if (pwd.length() < 6) {
			CustomToast.toastShowDefault(context,
					context.getString(R.string.validate_pwd_invalid));
		} else if (name.length() == 0) {
			CustomToast.toastShowDefault(context,
					context.getString(R.string.validate_name_invalid));
		} else {
			RequestParams params = new RequestParams();

			params.put("j_name", name);
			params.put("j_username", phone);
			params.put("j_password", Encoding.encrypt(pwd));

			params.put("j_checkcode", checkcode);
			params.put("j_roleid", roleId);
			params.put("j_sex", j_sex);
			params.put("citycode", app.getCitycode());
			params.put("city", app.getCity());
			params.put("province", app.getProvince());
			// The same district value is sent under both "distruct" and "district".
			params.put("distruct", app.getDistruct());
			params.put("district", app.getDistruct());
			params.put("address", app.getCurAddress());
			params.put("lat", String.valueOf(app.getCurLat()));
			params.put("lon", String.valueOf(app.getCurLon()));
			params.put("pushchannelid", StringUtil.nvl(BaseApplication
					.getInstance().get_pushchannelid()));
			params.put("pushuserid", StringUtil.nvl(BaseApplication.getInstance()
					.get_pushuserid()));
			params.put("j_birthday", j_birthday);
			// Latitude and longitude are joined with a comma, for example 31.2 and 121.5 give
			// "31.2,121.5".
			params.put("location", String.valueOf(app.getCurLat()) + ","
					+ app.getCurLon());
			// Registration always posts with the progress bar.
			HttpAccess.postWidthBar(context, "usInfo#register", params, callback);
		}
	}

	public void checkPhoneExists(String phone, boolean hasbar,
                                 HttpAccess.RequestCallBack<String> callback) {
		// Numbers shorter than 11 characters are ignored with no toast and no request.
		// getCheckCode uses the same length rule but shows a toast.
		if (phone.length() >= 11) {
			RequestParams params = new RequestParams();
			params.put("j_username", phone);
			if (hasbar) {
				HttpAccess.postWidthBar(context, "usInfo#telnoExists",
                        params, callback);
			} else {
				HttpAccess.postWidthNoBar(context, "usInfo#telnoExists",
                        params, callback);
			}
		}
	}

	public void getCheckCode(String phone,
			HttpAccess.RequestCallBack<String> callback) {
		if (phone.length() < 11) {
			CustomToast.toastShowDefault(context,
					context.getString(R.string.validate_phone_invalid));
		} else {
			RequestParams params = new RequestParams();
			params.put("telno", phone);
			HttpAccess.postWidthBar(context, "usInfo#generateCheckcode", params,
                    callback);
		}
	}

	public void logout(HttpAccess.RequestCallBack<String> callback) {
		// Logout sends no parameters.
		RequestParams params = new RequestParams();
		HttpAccess.postWidthNoBar(context, "usInfo#logout", params, callback);
	}

	public void active(String userid, String password, boolean hasbar,
                       HttpAccess.RequestCallBack<String> callback) {
		// Only the password length is checked here. userid is sent as given.
		if (!ValidTool.isRangeLength(password, 6, 20)) {
			CustomToast.toastShowDefault(context,
					R.string.login_password_invalid);
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("password", Encoding.encrypt(password));
			if (hasbar) {
				HttpAccess.postWidthBar(context, "usInfo#active", params,
                        callback);
			} else {
				HttpAccess.postWidthNoBar(context, "usInfo#active", params,
						callback);
			}
		}
	}
}
