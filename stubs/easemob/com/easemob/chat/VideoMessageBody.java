// Stand-in for the Easemob chat SDK's VideoMessageBody: a video file and its length in bytes.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	private long videoFileLength;

	public VideoMessageBody() {
	}

	public VideoMessageBody(File file) {
		super(file);
		videoFileLength = file.length();
	}

	public long getVideoFileLength() {
		return videoFileLength;
	}

	public void setVideoFileLength(long videoFileLength) {
		this.videoFileLength = videoFileLength;
	}
}
