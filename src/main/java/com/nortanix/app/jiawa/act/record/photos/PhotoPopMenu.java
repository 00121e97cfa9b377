/*
 * Shows a drop-down menu for one photo record with three actions picked by row index: share,
 * download and delete. Share and download use the local file when it exists. Delete asks for
 * confirmation, then posts the record's keys to the server and finishes the activity on success.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.FileAccess;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;

public class PhotoPopMenu {
	/** 上下文对象 */
	private BaseActivity context;
	/** ListView */
	private ListView listView;
	/** 窗口对象 */
	private PopupWindow popupWindow;

	/**
	 * Local file of the photo. Share prefers it over the remote image, and download works only
	 * when it exists.
	 */
	String localpath;
	ChildPhotoRecord record;

	/**
	 * <p>照片弹出菜单构造器<p>
	 * @param context: 上下文对象
	 * */
	public PhotoPopMenu(final BaseActivity context,ChildPhotoRecord r,String path) {
		this.context = context;
		this.record = r;
		this.localpath = path;

		// 获得窗口布局文件
		View view = LayoutInflater.from(context).inflate(
				R.layout.home_popmenu, null);

		// 获得列表数据
		listView = (ListView) view.findViewById(R.id.menu_listview);
		// Rows come from the photo_popmenu array, and the click handler treats index 0 as share, 1
		// as download and 2 as delete.
		listView.setAdapter(new PhotoPopMenuAdapter(context, context.getResources().getStringArray(R.array.photo_popmenu)));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置列表点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The window closes before any action runs.
				dismiss();
				if(position == 0){
					//分享
					String content = StringUtil.nvl(record.getPhotojsonProductImage().getInfo());
					File f = new File(localpath);
					// Shares the local file when present, otherwise the source image URL of the
					// record.
					if(f.exists() && f.isFile()){
						BaseActivity.showShare(context, context.getString(R.string.child_photo_share), content, localpath, "");
					}else{
						String imageUrl = StringUtil.formatUrl(record.getPhotojsonProductImage().getSourceImagePath());
						BaseActivity.showShare(context, context.getString(R.string.child_photo_share), content, imageUrl, "");
					}
				}else if(position == 1){
					//下载
					File f = new File(localpath);
					if(f.exists() && f.isFile()){
						String copyto = String.format(context.getString(R.string.child_photo_download), localpath);
						// The copy keeps the file name, taken after the last slash of localpath,
						// and goes into the photos directory; with no local file, download does
						// nothing.
						File toFile = new File(PicUtil.getPhotosFileDir(context),localpath.substring(localpath.lastIndexOf("/") + 1));
						FileAccess.copyfile(f,toFile,true);
						CustomToast.toastShowDefault(context, copyto);
					}
				}else if(position == 2){
					//删除
					deleteConfirm();
				}
			}
		});
	}

	/**
	 * <p>显示下拉菜单<p>
	 * @param parent: 父容器
	 */
	public void showAsDropDown(View parent) {
		// Drops 10 px right and popmenu_yoff down from the anchor. Focus and outside touch are set
		// after showing and applied by update.
		popupWindow.showAsDropDown(parent, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * <p>撤销弹出框<p>
	 * */
	public void dismiss() {
		// 隐藏窗口
		if (context != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// 隐藏窗口后取消获取焦点
			popupWindow.setFocusable(false);
		}
	}

	/**
	 * Deletion runs only after the user confirms; cancel does nothing.
	 */
	public void deleteConfirm() {
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				delete();
			}

			@Override
			public void cancel() {
			}
		};

		ConfirmDlg.confirm(context, R.string.confirm_delete, back);
	}

	/**
	 * 删除这张照片记录
	 */
	private void delete() {
		// The server identifies the record by user id, photo id and add date. A successful reply
		// finishes the activity through finishOk, and an unsuccessful one shows a toast. A
		// transport failure is ignored.
		RequestParams params = new RequestParams();

		params.put("userid",record.getUserid());
		params.put("photoid",record.getPhotoid());
		params.put("adddate",String.valueOf(record.getAdddate()));

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);

				if(info.isSuccess()){
					context.finishOk();
				}else{
					CustomToast.toastShowDefault(context,R.string.delete_failed);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(context, "childRecord#deleteChildPhotoRecord", params, callback);
	}
}
