/*
 * Shows an about screen whose rows all send taps to this activity's onClick, which dispatches on
 * the view id. Three rows open other screens with a left slide. The phone and email rows pass
 * values from string resources to ShareUtil. The friend row opens a share chooser, and the version
 * row asks DataSyncHelper to check the app version.
 */
package com.nortanix.app.jiawa.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.about.AboutActivity;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	UserPo po = null;
	RelativeLayout rl_checkversion;
	RelativeLayout rl_friend;
	RelativeLayout rl_email;
	RelativeLayout rl_tel;
	RelativeLayout rl_feedback;
	RelativeLayout rl_ourmsg;
	RelativeLayout rl_help;
	TextView tv_checkversion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_aboutus);
		po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}

	private void init() {
		rl_checkversion = (RelativeLayout) findViewById(R.id.rl_checkversion);
		rl_friend = (RelativeLayout) findViewById(R.id.rl_friend);
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_ourmsg = (RelativeLayout) findViewById(R.id.rl_ourmsg);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		tv_checkversion = (TextView) findViewById(R.id.tv_checkversion);

		rl_tel.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);

		rl_friend.setOnClickListener(this);
		rl_checkversion.setOnClickListener(this);
		rl_ourmsg.setOnClickListener(this);
		rl_help.setOnClickListener(this);
		
		// The version row shows the rl_checkversion text, then "   V", then the version name from
		// BaseApplication.
		String versionName = BaseApplication.getInstance().getCurname();
		tv_checkversion.setText(getString(R.string.rl_checkversion) + "   V"
				+ versionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each navigation row starts its screen and then overrides the transition with the same
		// slide_left_in and slide_left_out animations.
		case R.id.rl_ourmsg:
			Intent intent4 = new Intent();
			intent4.setClass(this, AboutActivity.class);
			startActivity(intent4);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_feedback:
			Intent intent5 = new Intent();
			intent5.setClass(this, UserfankuiActivity.class);
			startActivity(intent5);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_help:
			Intent intent6 = new Intent();
			intent6.setClass(this, HelpActivity.class);
			startActivity(intent6);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.rl_tel:
			ShareUtil.tel(this, getString(R.string.our_tel_value));
			break;
		case R.id.rl_email:
			ShareUtil.email(this, new String[] { getString(R.string.our_email_value) }, getString(R.string.app_name) + " : ",
					"");
			break;
		case R.id.rl_friend:
			// Nothing happens while TimeUtil.isFastClick() returns true.
			if (!TimeUtil.isFastClick()) {
				String downloadurl = ServerUrls.calc_url_download();
				// The shared text is the share_info_prefix string followed directly by the
				// download URL from ServerUrls; the chooser lets the user pick the app that
				// receives it as text/html.
				String message = getString(R.string.share_info_prefix)+ downloadurl;
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, message);
				shareIntent.setType("text/html");
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_friend)));
			}
			break;
		case R.id.rl_checkversion:
			updateCheckVersion();
			break;
		}
	}

	/**
	 * The check runs in DataSyncHelper.checkAppVersion, which gets this activity and true as its
	 * second argument.
	 */
	private void updateCheckVersion() {
		DataSyncHelper.checkAppVersion(this, true);
	}

}
