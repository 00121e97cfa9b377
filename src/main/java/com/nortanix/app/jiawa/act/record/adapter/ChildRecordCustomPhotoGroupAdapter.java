/*
 * Backs a list of custom photo groups for one family user, hosted by either an activity or a
 * fragment depending on which constructor ran. Callers load rows with setItems or addItems, and
 * getView binds each group to a recycled row in one of two looks. Groups whose template id is in
 * the shop taili set show a cover from their first album page, while others show a name, an avatar
 * and a numbered cover drawable. intoPhoto opens the matching detail screen with request code 100.
 * deleteConfirm asks for confirmation, posts the delete and drops the row only when the server
 * reports success.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomPhotosActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomTailiActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.CircleImageView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildRecordCustomPhotoGroupAdapter extends BaseAdapter{
	/**
	 * Reassigned only by setItems; addItems, removeItem and clear change it in place.
	 */
	private volatile List<ChildCustomPhotoGroup> itemLst = new ArrayList<ChildCustomPhotoGroup>();
    private LayoutInflater inflater = null;
    /**
     * Only one host is set, depending on the constructor; getActivity and intoPhoto check ba first
     * and fall back to bf.
     */
    BaseFragment bf;
    BaseActivity ba;
    /**
     * Supplies the name and avatar used when a group has none, and is passed on to the detail
     * screens.
     */
    FyfamilyusersPo userpo;
    public ChildRecordCustomPhotoGroupAdapter(
			BaseActivity context,
			FyfamilyusersPo userpo) {
		super();
		this.ba = context;
		this.userpo = userpo;
		this.inflater = LayoutInflater.from(ba);
	}
    public ChildRecordCustomPhotoGroupAdapter(
			BaseFragment context,
			FyfamilyusersPo userpo) {
		super();
		this.bf = context;
		this.userpo = userpo;
		this.inflater = LayoutInflater.from(bf.getFragment());
	}
	/**
	 * Null or empty input is ignored, so this cannot empty the list; clear does that. The given
	 * list is kept by reference, so later adds and removes also change the caller's list.
	 */
	public void setItems(List<ChildCustomPhotoGroup> newItems) {
       	if (newItems != null && newItems.size() > 0) {
       		this.itemLst = newItems;
       		notifyDataSetChanged();
		}
    }
    public void addItem(ChildCustomPhotoGroup item) {
    	addItems(Arrays.asList(item), true);
    }
    
    
    
    /**
     * With direction true the batch goes to the head in its own order; with false it is appended.
     * Trimming runs only when the list already holds more than 200. For example, 201 rows plus 3
     * at the head first drop the last 3 (198) and end at 201. At exactly 200 nothing is dropped,
     * and the list grows to 203.
     */
    public void addItems(List<ChildCustomPhotoGroup> newItems, boolean direction) {
       	if (newItems != null && newItems.size() > 0) {
       		// 记录超过200条时，删除与新增数量相同的记录（新记录加在头部时从尾部删除，否则从头部删除）
       		if (this.itemLst.size() > 200) {
       			for (int i = 0; i < newItems.size(); i++) {
       				if (this.itemLst.size() == 0) {
       					break;
       				}
       				
       				// Drops from the end opposite to where the new items go.
       				this.itemLst.remove(direction ? this.itemLst.size() - 1 : 0);
       			}
       		}
       		for (int i = 0; i < newItems.size(); i++) {
       			if (direction) {
       				// Index i keeps the batch in its original order ahead of the existing rows.
       				itemLst.add(i, newItems.get(i));
       			} else {
       				itemLst.add(newItems.get(i));
       			}
			}
       		
       		notifyDataSetChanged();
		}
    }
    /**
     * Removes only the first group that is equal to po; the list is refreshed even when nothing
     * matched.
     */
    public void removeItem(ChildCustomPhotoGroup po) {
       	if (itemLst == null) {
       		itemLst = new ArrayList<ChildCustomPhotoGroup>();
       	}
       	for (int i = 0; i < itemLst.size(); i++) {
       		if (itemLst.get(i).equals(po)) {
       			itemLst.remove(i);
       			break;
       		}
       	}
       	notifyDataSetChanged();
    }
    public void clear() {
       	itemLst.clear();
       	notifyDataSetChanged();
    }
    /**
     * Returns the fragment's activity via getFragment when only bf is set, and null when neither
     * host is set.
     */
    public Activity getActivity() {
    	if (ba != null) {
    		return ba;
    	} else if (bf != null) {
    		return bf.getFragment();
    	} else {
    		return null;
    	}
    }
    @Override
    public int getCount() {
       	return itemLst != null && itemLst.size() > 0 ? itemLst.size() : 0;
    }

    @Override
    public ChildCustomPhotoGroup getItem(int position) {
       	return itemLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChildCustomPhotoGroup po = this.getItem(position);
		ViewHolder viewHolder;
		// Only new rows inflate the layout and cache the four child views in a ViewHolder;
		// recycled rows reuse the holder kept in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.childrecord_custom_photo_top_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_fengmian = (ImageView) convertView.findViewById(R.id.iv_fengmian);
			viewHolder.iv_top_logo = (CircleImageView) convertView.findViewById(R.id.iv_top_logo);
			viewHolder.tv_top_name = (TextView) convertView.findViewById(R.id.tv_top_name);
			viewHolder.ll_top_logo = (LinearLayout) convertView.findViewById(R.id.ll_top_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so each branch resets the scale type, background and logo visibility
		// it relies on; otherwise a row reused from the other look would keep stale settings.
		if (po != null) {
			// nvl turns a null template id into a string before the set lookup.
			if (ServerUrls.isShopTemplateTailiids(StringUtil.nvl(po.getTemplateid()))) {
				viewHolder.ll_top_logo.setVisibility(View.GONE);
				viewHolder.iv_fengmian.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// photoalbumpages holds a JSON array, and only the first page's URL becomes the
				// cover.
				List<PhotoAlbumPage> pageLst = GuiJsonUtil.jsonToJavaLst(po.getPhotoalbumpages(), PhotoAlbumPage.class);
				if (pageLst != null && pageLst.size() > 0) {
					PhotoAlbumPage page = pageLst.get(0);
					String userlogo = StringUtil.formatUrl(page.getPageurl());
					BaseApplication.getInstance().displayImageNoCache(viewHolder.iv_fengmian, userlogo);
				} else {
					// Clears a cover left over from a recycled row when the group has no pages.
					viewHolder.iv_fengmian.setImageDrawable(null);
				}
				
				int resid = R.drawable.template_top_taili;
				viewHolder.iv_fengmian.setBackgroundResource(resid);
			} else {
				viewHolder.ll_top_logo.setVisibility(View.VISIBLE);
				viewHolder.iv_fengmian.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.iv_fengmian.setBackgroundResource(0);
				String info = StringUtil.nvl(po.getName());
				if (info.length() == 0) {
					// An empty group name falls back to the user's name.
					info = userpo.getUsername();
				}
				viewHolder.tv_top_name.setText(info);
				
				// 获取用户头像
				String userlogo = StringUtil.nvl(po.getFengmianlogo());
				if (StringUtil.nvl(userlogo).length() == 0) {//没有封面头像时使用用户头像
					userlogo = userpo.getUserlogo();
				}
				// formatUrl runs only on a non-empty value; a null or empty logo reaches the
				// loader unformatted.
				if (StringUtil.nvl(userlogo).length() > 0) {
					userlogo = StringUtil.formatUrl(userlogo);
				}
				BaseApplication.getInstance().displayImageFyuserlogoNoCache(viewHolder.iv_top_logo, userlogo);
				int resid = R.drawable.template_top_small_0;
				// Resolves the drawable named template_top_small_ plus the cover id by reflection
				// on R.drawable, so cover id 3 gives template_top_small_3. If no such field
				// exists, the exception is swallowed and template_top_small_0 stays.
				if (StringUtil.nvl(po.getFengmianid()).length() > 0) {
					// 按封面id查找对应的资源
					try {
						resid=R.drawable.class.getDeclaredField("template_top_small_"+po.getFengmianid()).getInt(null);
					} catch (Exception e) {
						
					}
					
				}
				// The drawable id is handed to the image loader as a decimal string.
				BaseApplication.getInstance().displayImageNoCache(viewHolder.iv_fengmian, String.valueOf(resid));
			}
		}
		return convertView;
	}
	class ViewHolder {
		ImageView iv_fengmian; //封面
		CircleImageView iv_top_logo;//用户头像
		TextView tv_top_name;//用户名字
		LinearLayout ll_top_logo;//用户信息
	}
	
	/**
	 * A taili template opens ChildCustomTailiActivity and any other opens
	 * ChildCustomPhotosActivity; a null template id counts as not taili. The group travels as JSON
	 * under pojson and the user under userpo.
	 */
	public void intoPhoto(ChildCustomPhotoGroup po) {
		boolean istaili = false;
		if (po.getTemplateid() != null) {
			istaili = ServerUrls.isShopTemplateTailiids(po.getTemplateid());
		}
		Intent intent = new Intent();
		intent.putExtra("pojson", GuiJsonUtil.javaToJSON(po));
		intent.putExtra("userpo", userpo);
		if (ba != null) {
			if (istaili) {
				intent.setClass(ba, ChildCustomTailiActivity.class);
			} else {
				intent.setClass(ba, ChildCustomPhotosActivity.class);
			}
			ba.startActivityForResult(intent, 100);
		} else {
			if (istaili) {
				intent.setClass(bf.getFragment(), ChildCustomTailiActivity.class);
			} else {
				intent.setClass(bf.getFragment(), ChildCustomPhotosActivity.class);
			}
			bf.startActivityForResult(intent, 100);
		}
	}
	// 删除确定
		public void deleteConfirm(final ChildCustomPhotoGroup sel) {
			// Only ok triggers the server delete; cancel leaves the list alone.
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
				@Override
				public void ok() {
					delete(sel);
				}

				@Override
				public void cancel() {

				}
			};
			ConfirmDlg.confirm(getActivity(), R.string.confirm_delete, back);
		}

		/**
		 * The server identifies the group by user id and add date. The row is removed only after a
		 * success reply. A reply that is not a success shows a toast, and onFailure leaves the
		 * list as it was.
		 */
		private void delete(final ChildCustomPhotoGroup sel) {
			RequestParams params = new RequestParams();
			params.put("userid", sel.getUserid());
			params.put("adddate", String.valueOf(sel.getAdddate()));
			
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					if (info.isSuccess()) {
						removeItem(sel);
					} else {
						CustomToast.toastShowDefault(getActivity(), R.string.delete_failed);
					}
				}
				@Override
				public void onFailure(Throwable error, String msg) {}
			};

			HttpAccess.postWidthBar(getActivity(), "childRecord#delPhotoGroup", params, callback);

		}
}
