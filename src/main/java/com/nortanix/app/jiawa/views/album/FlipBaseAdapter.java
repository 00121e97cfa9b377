package com.nortanix.app.jiawa.views.album;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * FlipGridView适配器基类
 */
abstract public class FlipBaseAdapter extends BaseAdapter {
	
	/**
	 * 初始化
	 * 如果返回的View，即本次初始化时需要重新初始化页面元素，则返回一个视图，若无需重新初始化则返回null
	 * @param position
	 * @param convertView
	 * @param createImage 是否需要实际贴上图片
	 * @return 如果返回的View，即本次初始化时需要重新初始化页面元素，则返回一个视图，若无需重新初始化则返回null
	 */
	public abstract View initView(int position, View convertView,boolean createImage);
}
