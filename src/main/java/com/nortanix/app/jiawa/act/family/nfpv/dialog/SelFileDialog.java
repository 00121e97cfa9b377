/*
 * A pop-up that offers three buttons: pick a local file, pick a server file, or cancel. Every
 * press closes the dialog first and then acts on the button's id. A local pick starts
 * FileSelectActivity from the owning activity with a request code, so the result goes to that
 * activity's onActivityResult.
 */
package com.nortanix.app.jiawa.act.family.nfpv.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.pub.FileSelectActivity;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

public class SelFileDialog extends AbstractDialog implements View.OnClickListener {

	/**
	 * The owning activity checks for this code in onActivityResult to tell a local file pick apart
	 * from other results.
	 */
	public static final int SEL_LOCALFILE_REQUEST_CODE = 2000;

	public static final int SEL_SERVERFILE_REQUEST_CODE = 2001;

    private Button choose_file_local;

    private Button choose_file_server;

    private Button gl_cancel;

    /**
     * Kept as a BaseActivity because startActivityForResult is called on it, and the result is
     * delivered to that activity.
     */
    private BaseActivity act;

	public SelFileDialog(BaseActivity act) {
		super(act);
		this.act = act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pub_file_choose_dialog);

		initComponents();
	}

	private void initComponents() {

        choose_file_local = (Button) findViewById(R.id.choose_file_local);
        choose_file_server = (Button) findViewById(R.id.choose_file_server);
        gl_cancel = (Button) findViewById(R.id.gl_cancel);

        choose_file_local.setOnClickListener(this);
        choose_file_server.setOnClickListener(this);
        gl_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The dialog is dismissed before the switch, so the cancel button needs no case of its
		// own: it matches nothing and only closes the dialog.
		dismiss();

		switch (v.getId()) {

		case R.id.choose_file_local:
			selectLocalFile();
			break;

		case R.id.choose_file_server:
			inputServerFile();
			break;

		}

	}

	public void selectLocalFile() {

		Intent intent = new Intent();
		intent.setClass(act, FileSelectActivity.class);
		intent.putExtra("type", 1);
		// The chosen file comes back to the activity's onActivityResult with
		// SEL_LOCALFILE_REQUEST_CODE, not to this dialog, which is already dismissed.
		act.startActivityForResult(intent, SEL_LOCALFILE_REQUEST_CODE);

	}

	public void inputServerFile() {



	}

}
