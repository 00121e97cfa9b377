/*
 * Shows the message from the mMessage intent extra as HTML in a window without a title bar and
 * closes when the button is pressed.
 */
package com.nortanix.app.jiawa.act.ercode;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;

public class ErweimaTipActivity extends BaseActivity {

	Button btn_queding;
	TextView text_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call comes before setContentView because Android refuses window feature requests
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_erweima_tip);
		btn_queding = (Button) findViewById(R.id.btn_queding);
		text_message = (TextView) findViewById(R.id.text_message);

		String mMessageStr = getIntent().getStringExtra("mMessage");
		// Html.fromHtml renders tags inside the extra. The added newlines are plain whitespace in
		// HTML, not line breaks.
		text_message.setText(Html.fromHtml("\n" + mMessageStr + "\n"));

		btn_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
