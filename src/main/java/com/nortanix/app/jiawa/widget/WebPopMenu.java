/*
 * Drop-down menu for a BaseWebActivity that lists the web_popmenu strings in a PopupWindow and
 * acts on the page's URL and content. The window is dismissed first on any tap. Position 0 then
 * copies content and URL to the clipboard, and position 1 sends them through a share chooser. The
 * constructor builds the window once; showAsDropDown displays it under an anchor and dismiss hides
 * it.
 */
package com.nortanix.app.jiawa.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseWebActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class WebPopMenu{
	
	
	private PopupWindow popupWindow;
	private ListView listView;
	private BaseWebActivity context;

	public WebPopMenu(final BaseWebActivity context) {
		this.context = context;
		View conentView = LayoutInflater.from(context).inflate(
				R.layout.home_popmenu, null);
		listView = (ListView) conentView.findViewById(R.id.menu_listview);

		WebPopMenuAdapter adapter = new WebPopMenuAdapter(context, context.getResources().getStringArray(R.array.web_popmenu));
		listView.setAdapter(adapter);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(conentView, context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_width),ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets the window respond to outside touches and the back key on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				popupWindow.dismiss();
				if(position==0){
					String url=StringUtil.nvl(context.getUrl());
					// Content and URL are joined with no separator here, unlike the share branch;
					// "Hi" and "u" copy as "Hiu".
					String content=StringUtil.nvl(context.getContent())+url;
					// Both branches copy the same text; the URL only picks the toast,
					// text_copy_paste when it is empty.
					if (url.length() > 0) {
						// Below API 11 nothing is copied and no toast shows, since
						// ClipboardManager from android.content and ClipData need API 11.
						if (Build.VERSION.SDK_INT >= 11) {
							ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setPrimaryClip(ClipData.newPlainText(null,
									content));
							CustomToast.toastShowDefault(context,
									R.string.url_copy_paste);
						} 
					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setPrimaryClip(ClipData.newPlainText(null,
									content));
							CustomToast.toastShowDefault(context,
									R.string.text_copy_paste);
						} 
					}
				}else if(position==1){
					String url=StringUtil.nvl(context.getUrl());
					String content=StringUtil.nvl(context.getContent());
					// A space joins them, and trim removes it when one side is empty: empty
					// content and URL "u" send "u".
					content=content+" "+url;
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT,content.trim());
					intent.setType("text/html");
					context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_friend)));
				}
			}
		});
	}

	public void showAsDropDown(View parent) {
		// Places the window 10 px right and popmenu_yoff down from the anchor's bottom-left
		// corner.
		popupWindow.showAsDropDown(parent,10, context.getResources()
				.getDimensionPixelSize(R.dimen.popmenu_yoff));
		// Focus and outside touch are changed after showing, so update() is needed to apply them
		// to the visible window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 重新更新
		popupWindow.update();
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * Adapter over a fixed string array; the order of web_popmenu fixes the actions, with the
	 * first entry copying, the second sharing and any others doing nothing.
	 */
	class WebPopMenuAdapter extends BaseAdapter{

		String[] itemList;
		Context mcon;
		public WebPopMenuAdapter(Context con,String[] strings){
			mcon=con;
			itemList=strings;
		}
		
		@Override
		public int getCount() {
			return itemList.length;
		}

		@Override
		public String getItem(int position) {
			return itemList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// 判读convertView是否为空 或者convertView对应的ViewHolder是否存在
			// 如果缓存或持有者不能使用 则重新生成新的缓存容器和持有者
			// 如果缓存能使用 则取出缓存中的单元容器和持有者
			if (convertView == null) {
				convertView = LayoutInflater.from(mcon).inflate(
						R.layout.home_popmenu_item, null);
				// 新建持有者对象
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			} else {
				// 曾经使用过的单元容器,取出持有者
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(getItem(position));
			
			return convertView;
		}
		private final class ViewHolder {
			TextView tv_name;
			ImageView iv_logo;
		}
		
	}
	
}
