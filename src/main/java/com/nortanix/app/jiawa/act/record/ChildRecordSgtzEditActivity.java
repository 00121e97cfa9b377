/*
 * Edits one height and weight entry for a family member identified by the fyid and userid extras:
 * with a "record" extra it edits that entry, without one it creates a new one. The member's
 * birthday from the local lookup bounds the dates the date dialog accepts. Saving posts the fields
 * to "childRecord#saveChildSgtzRecord". A new entry closes the screen on success, while an edited
 * one is replaced by the server's copy and the screen stays open.
 */
package com.nortanix.app.jiawa.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildShenGaoTiZhong;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.map.MapActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.DateUtil;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.date.DateDialog;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.Date;

public class ChildRecordSgtzEditActivity extends BaseActivity implements View.OnClickListener {

	Button iv_save;// 保存
	EditText et_shengao;// 身高
	EditText et_tizhong;// 体重
	TextView tv_time;// 时间
	DateDialog dateDialog;
	DateDialog.IDateValidateListener listener;
	private String fyid, userid;
	private ChildShenGaoTiZhong record;
	private FyfamilyusersPo po;// 用户信息

	@Override
	public void finish() {
		// Every exit reports RESULT_OK with an empty Intent, including the early exit when the
		// member is missing, so the list screen reloads whenever this screen closes.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_record_sgtz);
		Intent intent = getIntent();
		this.record = (ChildShenGaoTiZhong) intent.getSerializableExtra("record");
		userid = StringUtil.nvl(intent.getStringExtra("userid"));
		fyid = StringUtil.nvl(intent.getStringExtra("fyid"));
		// The member must exist locally, because the date validator reads its birthday; if the
		// lookup returns null the screen closes before any view is wired.
		po = FyfamilyusersDao.getInstance().getFyfamilyuserById(fyid, userid);
		if (po == null)
			finish();// 无用户
		else
			init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 顶部
		iv_save = (Button) findViewById(R.id.iv_save);// 保存
		iv_save.setOnClickListener(this);
		et_shengao = (EditText) findViewById(R.id.et_shengao);
		et_tizhong = (EditText) findViewById(R.id.et_tizhong);
		// 时间
		tv_time = (TextView) findViewById(R.id.tv_time);// 时间
		// Defaults the date to today; in edit mode this is overwritten below with the record's own
		// date.
		tv_time.setText(TimeUtil.getShortDay(System.currentTimeMillis()));
		tv_time.setOnClickListener(this);
		listener = new DateDialog.IDateValidateListener() {
			@Override
			public boolean validate(String str) {
				// An empty string skips every check and is accepted; any other text must parse, be
				// earlier than the current instant and not be before the member's birthday, and
				// each rejection shows its own toast.
				if (str.length() != 0)
					try {
						Date dd = DateUtil.parseDate(str);
						if (dd.getTime() >= System.currentTimeMillis()) {
							CustomToast.toastShowDefault(ChildRecordSgtzEditActivity.this, R.string.date_morethan_now_invalid);
							return false;// 比当前时间大
						}
						// For example, a member born in March cannot get a measurement dated in
						// February of that year.
						if (dd.getTime() < po.getBirthday()) {
							CustomToast.toastShowDefault(ChildRecordSgtzEditActivity.this, R.string.date_lessthan_birthday_invalid);
							return false;// 生日大于选择时间
						}
					} catch (Exception e) {
						CustomToast.toastShowDefault(ChildRecordSgtzEditActivity.this, R.string.date_invalid);
						return false;
					}
				return true;
			}
		};
		if (record != null) {
			et_shengao.setText(StringUtil.nvl(record.getShengao()));
			et_tizhong.setText(StringUtil.nvl(record.getTizhong()));
			tv_time.setText(TimeUtil.getShortDay(record.getActdate()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 保存
	private void save() {
		// Height is checked before weight, so when both are empty only the height message appears
		// and nothing is sent.
		String shengao = StringUtil.nvl(et_shengao.getText());
		String tizhong = StringUtil.nvl(et_tizhong.getText());
		if (shengao.length() == 0)
			CustomToast.toastShowDefault(this, R.string.child_shengao_required);
		else if (tizhong.length() == 0)
			CustomToast.toastShowDefault(this, R.string.child_tizhong_required);
		else { // 执行保存
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("shengao", shengao);
			params.put("tizhong", tizhong);
			params.put("fyid", fyid);
			// The date is sent as epoch milliseconds parsed from the label text; empty text falls
			// back to the current time.
			String time = StringUtil.nvl(tv_time.getText());
			if (time.length() > 0)
				params.put("actdate", String.valueOf(TimeUtil.parseShortDay(time)));
			else
				params.put("actdate", String.valueOf(System.currentTimeMillis()));
			// Only an edit sends adddate and birmonth, the same two values the list screen's
			// delete sends with userid; a new entry omits them.
			if (record != null) {
				params.put("adddate", String.valueOf(record.getAdddate()));
				params.put("birmonth", String.valueOf(record.getBirmonth()));
			}

			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String msg = info.getMsg();
					// Nothing happens unless the server reports success and its message is JSON;
					// the failure callback is empty, so errors give no feedback here.
					if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
						if (record == null)
							finish();
						else {
							// Keeping the server's copy means a second save on this screen sends
							// that copy's adddate and birmonth.
							record = GuiJsonUtil.jsonToJava(msg, ChildShenGaoTiZhong.class);
							CustomToast.toastShowDefault(ChildRecordSgtzEditActivity.this, R.string.operate_success);
						}
						PicUtil.delTmpFiles(getApplicationContext());
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
				}
			};
			HttpAccess.postWidthBar(this, "childRecord#saveChildSgtzRecord", params, callback);
		}
	}

	/**
	 * 操作：设置时间
	 */
	private void setTimeDialog() {
		// The dialog starts from the label's current text and writes the chosen date back into
		// tv_time once the listener accepts it.
		dateDialog = new DateDialog(this, tv_time, StringUtil.nvl(tv_time.getText()), getString(R.string.child_time), listener);
		dateDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			save();
			break;
		case R.id.tv_time:
			setTimeDialog();
			break;
		case R.id.tv_location: {
			Intent intent = new Intent();
			intent.setClass(this, MapActivity.class);
			startActivityForResult(intent, 1002);
		}
			break;
		default:
			break;
		}
	}
}
