/*
 * Dialog offering album, camera, an optional video choice and cancel. Subclasses implement
 * doGoToImg and doGoToPhone and may override doGoToVideo, which by default only dismisses. The
 * video row starts hidden; setVideoVisiblity both stores the choice for onCreate and applies it at
 * once when the view exists, so it works before or after the dialog is shown.
 */
package com.nortanix.app.jiawa.act.pub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

/**
 * 选择图片来源：相册、拍照，需要时还有视频；选中后调用对应的 doGoToXxx，由调用方实现。
 */
public abstract class ModifyAvatarDialog extends AbstractDialog implements View.OnClickListener {
	/**
	 * Remembered because findViewById can return null before onCreate has set the content view.
	 */
	private int videoVisiblity = View.GONE;

	public ModifyAvatarDialog(Activity context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar_choose_dialog);
		findViewById(R.id.gl_choose_video).setVisibility(videoVisiblity);
		for (int id : new int[] { R.id.gl_choose_img, R.id.gl_choose_phone, R.id.gl_choose_video, R.id.gl_choose_cancel, R.id.gl_modify_avatar_image }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setVideoVisiblity(int visiblity) {
		videoVisiblity = visiblity;
		View v = findViewById(R.id.gl_choose_video);
		if (v != null) {
			v.setVisibility(visiblity);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The choices do not dismiss the dialog here and leave that to the subclass, while the
		// cancel button and the gl_modify_avatar_image view both fall to the else branch and
		// dismiss.
		if (id == R.id.gl_choose_img) {
			doGoToImg();
		} else if (id == R.id.gl_choose_phone) {
			doGoToPhone();
		} else if (id == R.id.gl_choose_video) {
			doGoToVideo();
		} else {
			dismiss();
		}
	}

	/** 从相册选图 */
	public abstract void doGoToImg();

	/** 拍照 */
	public abstract void doGoToPhone();

	/** 录视频；只有显示了视频一项时才会调用 */
	public void doGoToVideo() {
		dismiss();
	}
}
