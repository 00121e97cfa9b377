package com.nortanix.app.jiawa.act.family.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.BwDetailActivity;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.PasteText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 说说－评论－查询 Adapter
 * 
 */

public class BwCommentAdapter extends BaseAdapter implements View.OnClickListener {

	private BaseActivity activity;
	private BaseFragment fragment;
	private volatile List<BwComment> itemLst = new ArrayList<BwComment>();
	private BwAdapter bwAdapter;
	// 为 2 时不显示删除按钮
	private int showtype;

	public BwCommentAdapter(BaseActivity context, BwAdapter bwAdapter,
			int showtype) {
		this.activity = context;
		this.bwAdapter = bwAdapter;
		this.showtype = showtype;
	}

	public BwCommentAdapter(BaseFragment context, BwAdapter bwAdapter,
			int showtype) {
		this.fragment = context;
		this.bwAdapter = bwAdapter;
		this.showtype = showtype;
	}

	/**
	 * A single comment goes through addItems at the top, so it is also subject to the 200-entry
	 * trimming.
	 */
	public void addItem(BwComment item) {
		addItems(Arrays.asList(item), true);
	}

	/**
	 * 
	 * @param item
	 * @param direction
	 *            true 往上加 false 往下加
	 */
	public void addCommentItem(BwComment item, boolean direction) {
		if (direction) {
			this.itemLst.add(0, item);
		} else {
			this.itemLst.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param items
	 * @param direction
	 *            true 往上加 false 往下加
	 */
	public void addItems(List<BwComment> items, boolean direction) {
		if (items == null || items.size() <= 0) {
			return;
		}
		// Once more than 200 comments are held, one entry is removed for each incoming item before
		// adding, from the tail when prepending and from the head otherwise, so the size stays
		// level. For example, 201 held plus 5 incoming drops to 196, then returns to 201.
		if (this.itemLst.size() > 200) {
			for (int i = 0; i < items.size()
					&& this.itemLst.size() != 0; i++) {
				this.itemLst.remove(direction ? this.itemLst.size() - 1 : 0);
			}
		}
		// With direction true, items keep their given order at the head: [a,b] added to [x] gives
		// [a,b,x] before the reversal below.
		for (int i = 0; i < items.size(); i++) {
			if (direction) {
				this.itemLst.add(i, items.get(i));
			} else {
				this.itemLst.add(items.get(i));
			}
		}
		int start = direction ? 0 : this.itemLst.size() - items.size();
		Collections.reverse(this.itemLst.subList(start, start + items.size()));
		notifyDataSetChanged();
	}

	/**
	 * Does not notify, so the view keeps showing old rows until the next notifyDataSetChanged.
	 */
	public void clear() {
		this.itemLst.clear();
	}

	/**
	 * @return The size of the backing list.
	 */
	@Override
	public int getCount() {
		return (null == itemLst || itemLst.size() <= 0) ? 0 : itemLst.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public BwComment getItem(int position) {
		return itemLst.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @param position
	 *            The position of the item within the adapter's data set.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to.
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Smiley rendering needs a context. It uses the activity's, else the fragment host's, else
		// the application's, so rows render whichever constructor was used.
		Context context;
		if (activity != null) {
			context = activity.getApplicationContext();
		} else if (fragment != null) {
			context = fragment.getFragment().getApplicationContext();
		} else {
			context = BaseApplication.getInstance().getApplicationContext();
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (activity != null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.bw_comment_item, null);
			} else if (fragment != null) {
				convertView = fragment.getFragment().getLayoutInflater()
						.inflate(R.layout.bw_comment_item, null);
			}
			viewHolder.bw_tv_username = (TextView) convertView
					.findViewById(R.id.bw_tv_username);
			viewHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			viewHolder.bw_tv_content = (PasteText) convertView
					.findViewById(R.id.bw_tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows past the end of the list are returned unchanged and show whatever a recycled view
		// held.
		if (position < itemLst.size()) {
			BwComment po = itemLst.get(position);
			viewHolder.bw_tv_username.setText(StringUtil.nvl(po.getUsername())
					+ ":");
			Spannable span = SmileUtils.getSmiledText(context,
					StringUtil.nvl(po.getContent()),
					viewHolder.bw_tv_content.getDrawables(), false);
			viewHolder.bw_tv_content.setText(span, TextView.BufferType.SPANNABLE);

			// Every branch sets the delete button's visibility, so a recycled row never keeps a
			// button from another user's comment.
			if (BaseApplication.getInstance().getCurrentUserPo() != null
					&& showtype != 2) {
				if (po.getUserid().equals(
						BaseApplication.getInstance().getCurrentUserPo()
								.getId())) {
					// 自己的评论可删除
					viewHolder.tv_delete.setTag(po);
					viewHolder.tv_delete.setOnClickListener(this);
					viewHolder.tv_delete.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_delete.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tv_delete.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 跳转到家族详情界面
	 */
	private void detailFy(String fyid) {
		Intent intent = new Intent();
		intent.putExtra("fyid", fyid);
		if (this.activity != null) {
			intent.setClass(activity, FyDetailActivity.class);
			activity.startActivity(intent);
		} else if (this.fragment != null) {
			intent.setClass(fragment.getFragment(), FyDetailActivity.class);
			fragment.startActivity(intent);
		}
	}

	class ViewHolder {

		TextView bw_tv_username;

		PasteText bw_tv_content;

		TextView tv_delete;
	}

	/**
	 * The server deletion is keyed by author, comment id and add date. Local state changes only
	 * when the server reports success.
	 */
	public void delete(BwComment po) {
		RequestParams params = new RequestParams();
		params.put("userid", po.getUserid());
		params.put("id", po.getId());
		params.put("adddate", po.getAdddate());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onFailure(Throwable error, String msg) {
			}

			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					if (activity != null) {
						CustomToast.toastShowDefault(activity,
								R.string.bw_comment_del_success);
					} else if (fragment != null) {
						CustomToast.toastShowDefault(fragment.getFragment(),
								R.string.bw_comment_del_success);
					}
					// Removing the comment here and in bwAdapter keeps this list and the post list
					// in step. The detail screen's count is refreshed only when the host is
					// BwDetailActivity.
					itemLst.remove(po);
					notifyDataSetChanged();
					if (bwAdapter != null) {
						bwAdapter.delCommentItem(po);
					}
					if (activity instanceof BwDetailActivity) {
						BwDetailActivity bdcotext = (BwDetailActivity) activity;
						bdcotext.setCommentCount();
					}

					// The cached comment count of the open family drops by one only for the
					// current user's own comments, and only if a family is open.
					if (po.getUserid().equals(
							BaseApplication.getInstance().getCurrentUserPo()
									.getId())) {
						FyfamilyPo fp = FyfamilyDao.getInstance()
								.getOpenFyfamily();
						if (fp != null) {
							fp.setBwcommentcount(fp.getBwcommentcount() - 1);
							FyfamilyDao.getInstance().update(fp);
						}
					}

				} else {
					if (activity != null) {
						CustomToast.toastShowDefault(activity,
								R.string.delete_failed);
					} else if (fragment != null) {
						CustomToast.toastShowDefault(fragment.getFragment(),
								R.string.delete_failed);
					}
				}
			}
		};

		if (activity != null) {
			HttpAccess.postWidthBar(activity, "bwBase#delComment", params,
					callback);
		} else if (fragment != null) {
			HttpAccess.postWidthBar(fragment.getFragment(), "bwBase#delComment",
					params, callback);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the delete button is handled. A tag without a comment is ignored, and deletion runs
		// only after the user confirms.
		switch (v.getId()) {
		case R.id.tv_delete:
			final BwComment bc = (BwComment) v.getTag();
			if (bc != null) {
				ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

					@Override
					public void ok() {
						delete(bc);
					}

					@Override
					public void cancel() {
					}
				};
				if (activity != null) {
					ConfirmDlg.confirm(activity, R.string.confirm_delete, back);
				} else if (fragment != null) {
					ConfirmDlg.confirm(fragment.getFragment(),
							R.string.confirm_delete, back);
				}
			}
			break;
		default:
			break;
		}
	}
}
