// Stand-in for the Easemob chat SDK's FileMessageBody: a file message's body (local path, remote URL, secret, name) and the base of the image, voice and video bodies.
package com.easemob.chat;

import java.io.File;

public class FileMessageBody extends MessageBody {
	String localUrl;
	String remoteUrl;
	String secret;
	String fileName;

	public FileMessageBody() {
	}

	public FileMessageBody(File file) {
		localUrl = file.getAbsolutePath();
		fileName = file.getName();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
