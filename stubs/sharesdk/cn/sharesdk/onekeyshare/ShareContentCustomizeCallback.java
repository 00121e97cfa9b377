// Stand-in for ShareSDK's ShareContentCustomizeCallback: may change the share parameters for the target before sharing.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
