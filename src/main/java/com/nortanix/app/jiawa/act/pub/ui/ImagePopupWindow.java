/*
 * A popup menu for one image, offering save, share and copy-link actions from a list whose labels
 * come from a string array. The constructor normalizes the action into url with
 * StringUtil.formatUrl, inflates the layout and wires the list; callers then show it as a dropdown
 * or centered. Item clicks branch on list position and read the shared url field. An empty url or
 * "-1" selects a locally generated bitmap for saving, while share and copy-link return early for
 * those values without dismissing the popup.
 */
package com.nortanix.app.jiawa.act.pub.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.act.main.ui.HomePopMenuAdapter;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

public class ImagePopupWindow extends PopupWindow{

	Activity activity;
	boolean local = false;
	String url;

	public ImagePopupWindow(Activity activity, View parent, String action) {
		super(activity);
		this.activity = activity; 
		this.url = StringUtil.formatUrl(action);
		View view = View.inflate(activity, R.layout.pub_image_popupwindows, null);
		
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// The PopupWindow is given a non-null background, which lets it receive outside touches
		// and Back presses so it can be dismissed on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);

		init(view);
	}

	@Override
	public void showAsDropDown(View parent) {
		// The popup is shifted 10 px right, and its vertical offset is read from a dimension
		// resource so it scales with screen density.
		showAsDropDown(parent, 10, this.activity.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// Focus and outside-touch flags are set after the window is already showing, so update()
		// is needed to apply them to the live window.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
	
	public void showCenter(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}

	@SuppressLint("NewApi")
	private void init(View view) {
		ListView listView = (ListView) view.findViewById(R.id.menu_listview);
		listView.setAdapter(new HomePopMenuAdapter(activity, activity.getResources().getStringArray(R.array.pubimage_popmenu_functions)));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(new OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				switch(position){
				case 0://保存到本地
					// The file name is unique per millisecond, in the form
					// "_<currentTimeMillis>.jpg". Both save branches write into the same download
					// directory.
					String picname = "_" + System.currentTimeMillis() + ".jpg";
					if(url.length()==0||url.equals("-1")){
						//本地图片  名片分享
						File file = new File(PicUtil.getDownloadFileDir(activity), picname);
						Bitmap bitmap = PicUtil.getMyselfErcodeBitmap(activity);
						// The save runs synchronously on the click thread, and the success toast
						// is shown without checking the result of saveBitmap.
						PicUtil.saveBitmap(activity, bitmap, file);
						String msg = activity.getString(R.string.download_ok) + ":" + file.getPath();
						CustomToast.toastShowDefault(activity, msg);
					}else{
						String localpath = new File(PicUtil.getDownloadFileDir(activity), picname).getAbsolutePath();
						// The download completes asynchronously, so this toast appears at once and
						// a second toast later reports the outcome through the callback.
						CustomToast.toastShowDefault(activity, activity.getString(R.string.downloading));
						HttpAccess.downloadFile(url, localpath, new RequestCallBack<File>() {
							@Override
							public void onSuccess(File result) {
								String msg = activity.getString(R.string.download_ok) + ":" + result.getPath();
								CustomToast.toastShowDefault(activity, msg);
							}
							@Override
							public void onFailure(Throwable error, File msg) {
								CustomToast.toastShowDefault(activity, "下载失败");
							}
						});
					}
					break;
				case 1:// 分享
					if(url.length()==0||url.equals("-1")){
						// This returns before dismiss(), so the popup stays open when there is no
						// URL to share.
						return;
					}
					// The image url goes in the image slot and "-1" in the link slot, following
					// the argument order that ChildRecordEventDetailActivity.share uses.
					BaseActivity.showShare(activity, "", "", url, "-1");
					break;
				case 2://复制链接
					if(url.length()==0||url.equals("-1")){
						return;
					}
					// The clipboard is written only on Honeycomb or later. On older versions
					// nothing is copied, but the popup is still dismissed.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
						ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
						cmb.setPrimaryClip(ClipData.newPlainText(null, url));
						CustomToast.toastShowDefault(activity, R.string.url_copy_paste);
					} 
					break;
				}
				dismiss();
			} 
		}); 
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
