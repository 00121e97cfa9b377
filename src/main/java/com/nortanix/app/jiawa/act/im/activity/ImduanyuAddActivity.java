/*
 * Saves the text the user types as a new ImDuanyuPo in the local store through ImDuanyuDao and
 * returns the saved record to the caller under the "po" extra with RESULT_OK.
 */
package com.nortanix.app.jiawa.act.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.dao.ImDuanyuDao;
import com.nortanix.app.jiawa.db.po.ImDuanyuPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class ImduanyuAddActivity extends BaseActivity implements View.OnClickListener
{
	Button add_submit;
	EditText tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_duanyu_add);
		this.add_submit = (Button) findViewById(R.id.add_submit);
		this.tv_content = (EditText) findViewById(R.id.tv_content);
		this.add_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.add_submit)
		{
			realSave();
		}
	}

	private void realSave()
	{
		String content = StringUtil.nvl(tv_content.getText());
		// Blank input shows a required-content toast and leaves the screen open.
		if (content.length() == 0)
		{
			CustomToast.toastShowDefault(this, R.string.im_duanyu_content_required);
		}
		else
		{
			ImDuanyuPo po = new ImDuanyuPo();
			// The new record gets the current time in milliseconds, sort index 0 and a fresh uuid
			// as its id.
			po.setAdddate(System.currentTimeMillis());
			po.setSortindex(0);
			po.setContent(content);
			po.setId(StringUtil.uuid());
			// Inserted before the result is set, so the caller gets a record that is already
			// stored.
			ImDuanyuDao.getInstance().insert(po);
			Intent data = new Intent();
			data.putExtra("po", po);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
