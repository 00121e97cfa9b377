/*
 * Callback invoked after each GIF frame is decoded, reporting success and frame index.
 */
package com.nortanix.app.jiawa.views.gif;

public interface GifAction {
	/**
	 * 解码过程中，Gif动画每一帧被解析完之后的动作
	 * @param parseStatus:是否解析成功
	 */
	public void parseOk(boolean parseStatus,int frameIndex);
}
