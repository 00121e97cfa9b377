// Stand-in for ShareSDK's OnekeyShare: show hands the title, text, URL and image it was given to Android's share chooser (ACTION_SEND).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	public static final String CHOOSER = "AndroidChooser";

	private final Platform.ShareParams params = new Platform.ShareParams();
	/**
	 * Theme, SSO flag, site and site URL are stored, but show ignores them; in ShareSDK the theme
	 * selects the share panel's look.
	 */
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private boolean ssoDisabled;
	private String titleUrl;
	private String siteUrl;
	private String site;
	private ShareContentCustomizeCallback callback;

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/** Opens the chooser; the URL (else the title URL) is added to the text, the image goes as the stream. */
	public void show(Context context) {
		if (callback != null) {
			// This is called once, before the chooser opens, with a platform named CHOOSER,
			// whereas ShareSDK calls it for the platform the user picks.
			callback.onShare(new Platform(CHOOSER), params);
		}
		String title = params.getTitle() == null ? "" : params.getTitle();
		String text = params.getText() == null ? "" : params.getText();
		String url = params.getUrl() != null ? params.getUrl() : titleUrl;
		if (url != null && url.length() > 0 && !text.contains(url)) {
			text = text.trim().length() == 0 ? url : text + "\n" + url;
		}
		Uri image = null;
		if (params.getImagePath() != null && new File(params.getImagePath()).isFile()) {
			image = Uri.fromFile(new File(params.getImagePath()));
		} else if (params.getImageUrl() != null && params.getImageUrl().length() > 0) {
			image = Uri.parse(params.getImageUrl());
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TITLE, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		send.setType("text/plain");
		if (image != null) {
			send.putExtra(Intent.EXTRA_STREAM, image);
			send.setType("image/*");
		}
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
