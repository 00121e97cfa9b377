/*
 * Adapts a list of product images to a Gallery, with one fixed-size ImageView per entry loaded
 * through the application's displayImage. The source image path is preferred, and the thumbnail
 * path is used when the source comes out empty. A null list shows nothing.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

/**
 * 推荐商品详情的截图画廊：每项一张图（原图地址，缺时用缩略图）
 */
public class GalleyAdapter extends BaseAdapter {
	private Activity context;
	private List<ProductImage> lst;

	public GalleyAdapter(Activity context, List<ProductImage> lst) {
		this.context = context;
		this.lst = lst;
	}

	@Override
	public int getCount() {
		return lst == null ? 0 : lst.size();
	}

	@Override
	public ProductImage getItem(int position) {
		// Throws on a null list or an out-of-range position; getCount keeps the Gallery within
		// range.
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		// Recycled views keep their settings, so only new views get the scale type and the 160 x
		// 280 dp frame.
		if (iv == null) {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setAdjustViewBounds(true);
			iv.setLayoutParams(new Gallery.LayoutParams(AppUtil.dip2px(context, 160), AppUtil.dip2px(context, 280)));
		}
		ProductImage pi = getItem(position);
		String url = StringUtil.nvl(pi.getSourceImagePath());
		// The thumbnail is used only when the nvl result for the source is empty; if both paths
		// are empty, the formatted empty value is still handed to displayImage.
		if (url.length() == 0) {
			url = StringUtil.nvl(pi.getThumbnailImagePath());
		}
		BaseApplication.getInstance().displayImage(iv, StringUtil.formatUrl(url));
		return iv;
	}
}
