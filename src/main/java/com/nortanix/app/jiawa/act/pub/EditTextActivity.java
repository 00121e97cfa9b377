/*
 * Puts the text from the "content" extra into an editable field and, when the save button is
 * pressed, returns the edited text in the "content" extra with RESULT_OK.
 */
package com.nortanix.app.jiawa.act.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;

public class EditTextActivity extends BaseActivity {
	EditText edit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);
		init();
	}
	
	@Override
	public void onBack(View view){
		hideKeyboard();
		finish();
	}
	
	private void  init(){
		String content=StringUtil.nvl(getIntent().getStringExtra("content"));
		edit=(EditText) findViewById(R.id.edit);
		edit.setText(content);
		findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent data = new Intent();
				String info=StringUtil.nvl(edit.getText());
				data.putExtra("content", info);
		        setResult(Activity.RESULT_OK, data);
		        finish();
			}
		});
	}
}
