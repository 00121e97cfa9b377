package com.nortanix.app.jiawa;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Share content fix-up used by BaseActivity.showShare: a blank text (showShare puts "  " when there is no content)
 * is replaced by the title, so the shared text is never empty.
 */
public class BaseShareContentCustomizeCallback implements ShareContentCustomizeCallback {
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		String text = paramsToShare.getText();
		if (text == null || text.trim().length() == 0) {
			paramsToShare.setText(paramsToShare.getTitle());
		}
	}
}
