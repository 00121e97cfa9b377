// Stand-in for the Easemob chat SDK's ImageMessageBody: an image file plus its thumbnail URL and secret.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	private String thumbnailUrl;
	private String thumbnailSecret;

	public ImageMessageBody() {
	}

	public ImageMessageBody(File file) {
		super(file);
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailSecret() {
		return thumbnailSecret;
	}

	public void setThumbnailSecret(String thumbnailSecret) {
		this.thumbnailSecret = thumbnailSecret;
	}
}
