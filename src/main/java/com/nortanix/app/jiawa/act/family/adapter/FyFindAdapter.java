/*
 * Binds a list of FyBase family records to ListView rows and turns row and button clicks into
 * follow, unfollow, fan-removal, friend and messaging actions. Each bind looks up the record's
 * local FyfamilyDao entry by id and builds the relationship text from that entry, the record's
 * mutual and fansmutual strings and the adapter's action mode. Every row and button carries the
 * FyBase as its tag, and the row position is stored on the record, so onClick can find the record
 * and network callbacks can redraw only that row through updateView. setListView must be called
 * before any callback reaches updateView.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.FyTypeConstances;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.toolkit.GradeImageUtil;
import com.nortanix.app.jiawa.act.im.IMUtil;
import com.nortanix.app.jiawa.act.msg.FyMsgActivity;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FyFindAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Activity used for strings, image loading, distance text, confirm dialogs and starting other
	 * screens.
	 */
	BaseActivity context;
	private LayoutInflater layoutInflater;
	/**
	 * Backing list for getCount and getItem; it is package-visible, so code outside this class can
	 * change it without a notifyDataSetChanged.
	 */
	List<FyBase> dataLst;
	private ListView listView;
	/**
	 * Read once, when the adapter is built, from the current user's getOpenfyid; if the current
	 * user changes later, this adapter keeps sending the old id as its own family id in every
	 * request.
	 */
	private String curfyid = BaseApplication.getInstance().getCurrentUserPo()
			.getOpenfyid();
	private final static String SEPARATRIX = ",";

	/**
	 * Also decides which unfollow request removeguanzhu sends. In initView, values other than 0, 1
	 * and 2 add no relationship suffix.
	 */
	private int action;// 0-查找家庭,1-关注,2-粉丝
	/**
	 * Passed to startActivityForResult when a row opens the detail screen.
	 */
	private int requestCode;

	public FyFindAdapter(BaseActivity context, int action, int requestcode) {
		this.context = context;
		this.action = action;
		layoutInflater = LayoutInflater.from(context);
		dataLst = new ArrayList<FyBase>();
		this.requestCode = requestcode;
	}

	/**
	 * A single item is always prepended, because it is passed with direction true.
	 */
	public void addItem(FyBase item) {
		addItems(Arrays.asList(item), true);
	}

	/**
	 * updateView reads this field to find on-screen rows, so it must be set before any follow or
	 * unfriend request succeeds.
	 */
	public void setListView(ListView listview) {
		this.listView = listview;
	}

	/**
	 * With direction true, item i is inserted at index i, so the batch keeps its own order at the
	 * head: [A,B] plus [X,Y] gives [X,Y,A,B]. With false, items are appended. A null or empty
	 * batch returns without notifying.
	 */
	public void addItems(List<FyBase> items, boolean direction) {
		if (items == null || items.size() <= 0) {
			return;
		} else {
			if (dataLst == null) {
				dataLst = new ArrayList<FyBase>();
			}
			// The cap is checked before adding. Once the list has more than 200 rows, one row is
			// dropped for each incoming item, from the tail when
			// prepending and from the head otherwise. For example, with 201 rows and 5 new
			// items, 5 are dropped (196) and 5 are added, giving 201 again.
			if (dataLst.size() > 200) {
				for (int i = 0; i < items.size(); i++) {
					// This guard matters when the batch is larger than the list: with 201 rows and
					// 300 items, the list is empty after 201 removals and the remaining passes
					// skip the remove.
					if (dataLst.size() != 0)
						dataLst.remove(direction ? dataLst.size() - 1 : 0);
				}
			}

			for (int i = 0; i < items.size(); i++) {
				if (direction) {
					dataLst.add(i, items.get(i));
				} else {
					dataLst.add(items.get(i));
				}

			}
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (dataLst != null) {
			dataLst.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only a missing convertView is inflated, and
		// initView later finds or builds the holder through the view's tag.
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.fy_find_item, parent,
					false);
		}

		FyBase po = this.getItem(position);
		// The local family table is read in full on every bind; null means no local record for
		// this id.
		FyfamilyPo fp = filterByFyid(po.getId());
		initView(position, convertView, fp, po);
		return convertView;
	}

	private void initView(int position, View convertView, FyfamilyPo fp,
			FyBase po) {
		// The holder is cached as the row's tag, so the findViewById calls run only the first time
		// a row view is bound.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_distanceinfo = (TextView) convertView
					.findViewById(R.id.tv_distanceinfo);
			holder.tv_fyname = (TextView) convertView
					.findViewById(R.id.tv_fyname);
			holder.tv_fyaddress = (TextView) convertView
					.findViewById(R.id.tv_fyaddress);
			holder.tv_shipinfo = (TextView) convertView
					.findViewById(R.id.tv_shipinfo);
			holder.tv_fychilds = (TextView) convertView
					.findViewById(R.id.tv_fychilds);
			holder.rl_root = (RelativeLayout) convertView
					.findViewById(R.id.rl_root);

			convertView.setTag(holder);
		}

	
			// The logo is passed through StringUtil.nvl, and an empty result selects the default
			// image below.
			String logo = StringUtil.nvl(po.getLogo());
			if (logo.length() > 0) {
				// Only values starting with "http:" or "https:" are used as given. Any other value
				// gets the server file root prepended.
				if (!logo.startsWith("http:") && !logo.startsWith("https:"))
					logo = ServerUrls.calc_file_root() + logo;
				context.app.displayImageFylogo(holder.iv_logo, logo);
			} else {
				// The default logo must be set explicitly, because a recycled row would otherwise
				// keep the previous record's image.
				holder.iv_logo.setImageBitmap(BaseBitmapLoadCallBack
						.getFylogo(context));
			}
		
		holder.tv_fyname.setText(StringUtil.nvl(po.getName()));
		Drawable draw = GradeImageUtil.getFySpgradeImageId(context,
				po.getGradevalue());
		holder.tv_fyname.setCompoundDrawables(null, null, draw, null);
		holder.tv_fyaddress.setText(context.getString(R.string.fy_address)
				+ " " + StringUtil.nvl(po.getSimpleAddress()));
		holder.tv_distanceinfo.setText(context.getString(R.string.fy_distance)
				+ context.getDistanceInfo(po.getDistance()));
		// Base relationship text from the local table; the branches below may append a bracketed
		// suffix to it.
		holder.tv_shipinfo.setText(this.getFamilyShipInfo(po));
		fillChildDatas(po, holder);

		// The position is stored on the record so that click handlers can pass po.getPosition() to
		// the request methods, which redraw that row.
		po.setPosition(position);
		holder.rl_root.setTag(po);
		holder.rl_root.setOnClickListener(this);
		// The seven action buttons are looked up on every bind rather than through the holder;
		// each gets the same record as its tag and this adapter as its listener.
		for (int id : new int[] { R.id.fy_operate_guanzhu, R.id.fy_operate_guanzhu_cancel, R.id.fy_operate_fans_cancel,
				R.id.fy_operate_friend, R.id.fy_operate_friend_cancel, R.id.fy_operate_sixin, R.id.fy_operate_liaotian }) {
			convertView.findViewById(id).setTag(po);
			convertView.findViewById(id).setOnClickListener(this);
		}

		String mutual = StringUtil.nvl(po.getMutual());
		String fansmutual = StringUtil.nvl(po.getFansmutual());

		// When a local record exists, no suffix is added, whatever its flag.
		if (fp != null) {
			if (fp.getFyflag() == 1) {
				// 自己
			} else {
				// 好友
			}
		} else {
			// With no local record, the action decides the suffix. For action 0: an empty mutual
			// gives the fans suffix if fansmutual is non-empty and nothing otherwise; "0" gives
			// yiguanzhu; any other value gives huzhu. For action 1, only fansmutual is checked:
			// non-empty gives huzhu, empty gives yiguanzhu. For action 2, an empty mutual gives
			// fans and anything else gives huzhu.
			if (action == 0) {
				// 点击'查找'
				if (mutual.equals("")) {
					// 对方跟自己互相没有关联
					if (!StringUtil.nvl(fansmutual).equals("")) {
						// 粉丝
						holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
								+ "(" + context.getString(R.string.quan_relation_fans) + ")");
					} else {
						// 彼此无关
					}
				} else {
					if (mutual.equals("0")) {
						// 已关注
						holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
								+ "(" + context.getString(R.string.quan_relation_yiguanzhu) + ")");
					} else {
						// 互为粉丝
						holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
								+ "(" + context.getString(R.string.quan_relation_huzhu) + ")");
					}

				}

			} else if (action == 1) {
				// 点击'关注'按钮显示的已关注界面
				if (!StringUtil.nvl(fansmutual).equals("")) {
					// 互为关注
					holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
							+ "(" + context.getString(R.string.quan_relation_huzhu) + ")");
				} else {
					// 我单方关注
					holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
							+ "(" + context.getString(R.string.quan_relation_yiguanzhu) + ")");
				}

			} else if (action == 2) {
				// 点击'粉丝'按钮显示的粉丝界面
				if (mutual.equals("")) {
					// 对方单方关注
					holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
							+ "(" + context.getString(R.string.quan_relation_fans) + ")");
				} else {
					// 互为粉丝
					holder.tv_shipinfo.setText(holder.tv_shipinfo.getText()
							+ "(" + context.getString(R.string.quan_relation_huzhu) + ")");
				}

			}
		}

	}

	/**
	 * Builds the children line from the comma-separated childids, matched against the record's
	 * user list.
	 */
	private void fillChildDatas(FyBase fb, ViewHolder holder) {

		String ids = StringUtil.nvl(fb.getChildids());

		if (ids.length() > 0) {
			String idarr[] = ids.split(SEPARATRIX);
			List<UsInfo> umlst = fb.getFyUserLst();
			List<UsInfo> childlst = new ArrayList<UsInfo>();
			// If the user list is null, childlst stays empty and the "no child" text is shown
			// below.
			if (idarr.length > 0 && umlst != null) {
				// The output follows the order of childids, and an id with no matching user is
				// skipped. The inner break keeps only the first user whose id matches.
				for (String userid : idarr) {
					for (UsInfo um : umlst) {
						if (um.getId().equals(userid)) {
							childlst.add(um);
							break;
						}
					}
				}
			}

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < childlst.size(); i++) {
				UsInfo u = childlst.get(i);
				// Only the first two matched children are written out; a third or later one only
				// triggers the trailing ellipsis below.
				if (i <= 1) {
					// Any sex value other than the MALE id, null included, gets the girl label.
					if (SexConstances.MALE.getId().equals(u.getSex())) {
						sb.append(context.getString(R.string.child_boy))
								.append('(')
								.append(TimeUtil.getAgeDay(u.getBirthday()
										.getTime())).append(')')
								.append(SEPARATRIX);
					} else {
						sb.append(context.getString(R.string.child_girl))
								.append('(')
								.append(TimeUtil.getAgeDay(u.getBirthday()
										.getTime())).append(')')
								.append(SEPARATRIX);
					}
				}
			}
			String childstr = sb.toString();
			// Removes the separator left after the last child, so "a(3),b(1)," becomes
			// "a(3),b(1)".
			if (childstr.endsWith(SEPARATRIX)) {
				childstr = childstr.substring(0, childstr.length() - 1);
			}
			if (childstr.length() > 0) {
				// Example: three matched children give "<fy_child> boy(age),girl(age)...", where
				// '.' plus ".." forms the ellipsis.
				if (childlst.size() > 2) {
					holder.tv_fychilds.setText(context
							.getString(R.string.fy_child) + ' ' + childstr
							+ '.' + "..");
				} else {
					holder.tv_fychilds.setText(context
							.getString(R.string.fy_child) + ' ' + childstr);
				}
			} else {
				// childids was non-empty but no id matched a user, so the text is the same as
				// having no ids.
				holder.tv_fychilds.setText(context
						.getString(R.string.fy_child) + ' '
						+ context.getString(R.string.fy_nochild));
			}
		} else {
			holder.tv_fychilds.setText(context.getString(R.string.fy_child)
					+ ' ' + context.getString(R.string.fy_nochild));
		}

	}

	/**
	 * Redraws a single row in place after a request changes its record, without notifying the
	 * whole adapter.
	 */
	private void updateView(int itemIndex, FyfamilyPo fp, FyBase po) {

		int visiblePosition = listView.getFirstVisiblePosition();
		// getChildAt counts from the first visible row: item 7 with first visible position 5 is
		// child 2.
		View view = listView.getChildAt(itemIndex - visiblePosition);
		// 该行已滚出屏幕时，数据已更新，待重新显示时再刷新
		if (view == null) {
			return;
		}

		// A null record or one flagged 0 or 1 is passed on unchanged; any other flag, such as the
		// 2 set after unfriending, is passed as null, so initView treats the family as having no
		// local record and appends a relationship suffix.
		if ((fp != null && (fp.getFyflag() == 0 || fp.getFyflag() == 1))
				|| (fp == null)) {
			initView(itemIndex, view, fp, po);
		} else {
			initView(itemIndex, view, null, po);
		}

	}

	/**
	 * Linear scan of the whole local table on each call; the first record whose id equals fyid
	 * wins.
	 */
	private FyfamilyPo filterByFyid(String fyid) {
		List<FyfamilyPo> localFys = FyfamilyDao.getInstance().selectAll();
		if (localFys != null) {
			for (FyfamilyPo f : localFys) {
				if (f.getId().equals(fyid)) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Flag 1 returns quan_relation_ours whichever fytype the record has, any other flag returns
	 * quan_relation_friends, and an id absent from the table returns quan_relation_un.
	 */
	private String getFamilyShipInfo(FyBase po) {

		List<FyfamilyPo> localFys = FyfamilyDao.getInstance().selectAll();
		if (localFys != null) {
			for (FyfamilyPo f : localFys) {
				if (f.getId().equals(po.getId())) {
					// 自己的家庭
					if (f.getFyflag() == 1) {
						if (f.getFytype().equals(FyTypeConstances.FY_OPEN.getId())) {
							return context
									.getString(R.string.quan_relation_ours);
						} else {
							return context
									.getString(R.string.quan_relation_ours);
						}
					} else {
						// 朋友
						return context
								.getString(R.string.quan_relation_friends);
					}
				}
			}
		}
		return context.getString(R.string.quan_relation_un);
	}

	@Override
	public FyBase getItem(int position) {
		// No bounds check: positions outside dataLst throw from List.get.
		return dataLst.get(position);
	}

	@Override
	public int getCount() {
		if (dataLst == null)
			return 0;
		return dataLst.size();
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Sends this user's family as fyid and the row's family as tofyid. On success, mutual becomes
	 * "0", so with action 0 the row shows the yiguanzhu suffix and jiaguanzhu no longer opens its
	 * dialog for this record.
	 */
	private void guanzhu(final int position, final FyfamilyPo fp,
			final FyBase po) {
		RequestParams params = new RequestParams();
		params.put("fyid", curfyid);
		params.put("tofyid", po.getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				// A parsed reply whose isSuccess is false is treated as a failure and gets the
				// same toast as a transport failure.
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(context,
							R.string.fy_guanzhu_success);
					po.setMutual("0");
					FyFindAdapter.this.updateView(position, fp, po);
				} else {
					CustomToast.toastShowDefault(context,
							R.string.fy_guanzhu_fail);
				}

			}

			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context, R.string.fy_guanzhu_fail);
			}

		};
		HttpAccess.postWidthBar(context, "fyBase#followFy", params, callback);
	}

	/**
	 * Same parameters as guanzhu but sent to cancelFollowFy; on success mutual is cleared and the
	 * row is redrawn in place.
	 */
	private void guanzhuCancel(final int position, final FyfamilyPo fp,
			final FyBase po) {
		RequestParams params = new RequestParams();
		params.put("fyid", curfyid);
		params.put("tofyid", po.getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(context,
							R.string.fy_guanzhu_cancel_success);
					po.setMutual("");
					FyFindAdapter.this.updateView(position, fp, po);
				} else {
					CustomToast.toastShowDefault(context,
							R.string.fy_guanzhu_cancel_fail);
				}

			}

			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.fy_guanzhu_cancel_fail);
			}

		};
		HttpAccess.postWidthBar(context, "fyBase#cancelFollowFy", params,
				callback);
	}

	/**
	 * Same request as guanzhuCancel, but on success the record is removed from the list instead of
	 * redrawn; removeguanzhu chooses this path when action is 1.
	 */
	private void guanzhuOneCancel(final int position, final FyfamilyPo fp,
			final FyBase po) {
		RequestParams params = new RequestParams();
		params.put("fyid", curfyid);
		params.put("tofyid", po.getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(context,
							R.string.fy_guanzhu_cancel_success);
					// Removal is by object, so the position argument is not used;
					// notifyDataSetChanged rebinds the shifted rows, and each bind stores the
					// row's new position on its record.
					dataLst.remove(po);
					FyFindAdapter.this.notifyDataSetChanged();
				} else {
					CustomToast.toastShowDefault(context,
							R.string.fy_guanzhu_cancel_fail);
				}

			}

			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.fy_guanzhu_cancel_fail);
			}

		};
		HttpAccess.postWidthBar(context, "fyBase#cancelFollowFy", params,
				callback);
	}

	/**
	 * Uses the same cancelFollowFy endpoint as unfollowing, with the two ids swapped so that the
	 * other family's follow of this family is removed.
	 */
	private void fansCancel(final int position, final FyfamilyPo fp,
			final FyBase po) {
		RequestParams params = new RequestParams();
		params.put("fyid", po.getId());// 注意后台方法参数是反向，fyid为对方家庭Id,tofyid为自己家庭id
		params.put("tofyid", curfyid);

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(context,
							R.string.fy_fans_cancel_success);
					// Clearing fansmutual makes removefans ignore further clicks on this record.
					po.setFansmutual("");
					FyFindAdapter.this.updateView(position, fp, po);
				} else {
					CustomToast.toastShowDefault(context,
							R.string.fy_fans_cancel_fail);
				}

			}

			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.fy_fans_cancel_fail);
			}

		};
		HttpAccess.postWidthBar(context, "fyBase#cancelFollowFy", params,
				callback);
	}

	/**
	 * On success only a toast is shown; the record and row are left unchanged.
	 */
	private void haoyou(final int position, final FyfamilyPo fp,
			final FyBase po) {
		RequestParams params = new RequestParams();
		params.put("fyid", curfyid);
		params.put("tofyid", po.getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(context,
							R.string.fy_haoyou_request_success);
				} else {
					// A JSON msg is shown as its first actionErrors entry when that array is
					// non-empty, and as the raw JSON otherwise; a msg that is not JSON shows no
					// toast at all.
					if (GuiJsonUtil.isJson(msg)) {
						if (JSON.parseObject(msg).getJSONArray("actionErrors") != null
								&& !JSON.parseObject(msg).getJSONArray("actionErrors").isEmpty()) {

							msg = JSON.parseObject(msg)
									.getJSONArray("actionErrors").get(0)
									.toString();

						}
						CustomToast.toastShowDefault(context, msg);
					}
				}

			}

			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.fy_haoyou_request_fail);
			}

		};
		HttpAccess.postWidthBar(context, "fyBase#addFriendRequest", params,
				callback);
	}

	/**
	 * On success the local family record is deleted and flagged 2, so updateView passes null and
	 * the row is redrawn as a family without a local record.
	 */
	private void haoyouCancel(final int position, final FyfamilyPo fp,
			final FyBase po) {
		RequestParams params = new RequestParams();
		params.put("fyid", curfyid);
		params.put("tofyid", po.getId());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,
						ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(context,
							R.string.fy_friend_cancel_success);
					// 删除在本地的记录
					if (fp != null) {
						FyfamilyDao.getInstance().delFyfamilyPo(fp.getId());
					}
					fp.setFyflag(2);
					FyFindAdapter.this.updateView(position, fp, po);
				} else {
					CustomToast.toastShowDefault(context,
							R.string.fy_friend_cancel_fail);
				}

			}

			public void onFailure(Throwable error, String msg) {
				CustomToast.toastShowDefault(context,
						R.string.fy_friend_cancel_fail);
			}

		};
		HttpAccess.postWidthBar(context, "fyBase#cancelFriendFy", params,
				callback);
	}

	/**
	 * Only the family id is passed, under "fyid"; the result comes back to the activity under
	 * requestCode.
	 */
	private void detail(FyBase po) {
		Intent d = new Intent();
		d.putExtra("fyid", po.getId());
		d.setClass(context, FyDetailActivity.class);
		context.startActivityForResult(d, requestCode);
		context.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * Does nothing unless fansmutual is non-empty; otherwise it asks for confirmation before
	 * fansCancel.
	 */
	private void removefans(final FyBase po) {

		if (po != null && !StringUtil.nvl(po.getFansmutual()).equals("")) {
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

				@Override
				public void ok() {
					// The local record is read again when the user confirms, not when the dialog
					// opens.
					FyfamilyPo fp = FyFindAdapter.this.filterByFyid(po.getId());
					fansCancel(po.getPosition(), fp, po);
				}

				@Override
				public void cancel() {
				}
			};
			ConfirmDlg.confirm(context, R.string.confirm_fy_fans_cancel, back);
		}
	}

	/**
	 * The dialog opens only while mutual is empty, so a family that is already followed ignores
	 * the click.
	 */
	private void jiaguanzhu(final FyBase po) {
		String mutual = StringUtil.nvl(po.getMutual());
		String fansmutual = StringUtil.nvl(po.getFansmutual());
		
		if (mutual.equals("")) {
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

				@Override
				public void ok() {
					FyfamilyPo fp = FyFindAdapter.this.filterByFyid(po.getId());
					guanzhu(po.getPosition(), fp, po);
				}

				@Override
				public void cancel() {
				}
			};
			ConfirmDlg.confirm(context, R.string.confirm_fy_guanzhu, back);
		}
	}

	/**
	 * Unlike jiaguanzhu, this checks no relationship state and always opens the confirmation
	 * dialog.
	 */
	private void removeguanzhu(final FyBase po) {
		String mutual = StringUtil.nvl(po.getMutual());
		String fansmutual = StringUtil.nvl(po.getFansmutual());
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

			@Override
			public void ok() {
				if (action == 1) {
					guanzhuOneCancel(po.getPosition(),
							FyFindAdapter.this.filterByFyid(po.getId()), po);
				} else {
					FyfamilyPo fp = FyFindAdapter.this
							.filterByFyid(po.getId());
					guanzhuCancel(po.getPosition(), fp, po);
				}

			}

			@Override
			public void cancel() {
			}
		};
		ConfirmDlg.confirm(context, R.string.confirm_fy_guanzhu_cancel, back);

	}

	/**
	 * Sends a friend request only when no local record exists for the family, and does so without
	 * a confirmation dialog.
	 */
	private void jiahaoyou(final FyBase po) {
		String mutual = StringUtil.nvl(po.getMutual());
		String fansmutual = StringUtil.nvl(po.getFansmutual());
		FyfamilyPo fp = filterByFyid(po.getId());
		if (fp == null) {
			haoyou(po.getPosition(), fp, po);
		}

	}

	/**
	 * Needs a local record; it is read when the button is clicked and captured for the dialog's ok
	 * callback.
	 */
	private void removehaoyou(final FyBase po) {
		String mutual = StringUtil.nvl(po.getMutual());
		String fansmutual = StringUtil.nvl(po.getFansmutual());
		final FyfamilyPo fp = filterByFyid(po.getId());

		if (fp != null) {
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {

				@Override
				public void ok() {
					haoyouCancel(po.getPosition(), fp, po);
				}

				@Override
				public void cancel() {
				}
			};
			ConfirmDlg.confirm(context, R.string.confirm_fy_friend_cancel,
					back);
		}

	}

	/**
	 * The whole FyBase is placed in the intent under "po", which needs FyBase to match a putExtra
	 * overload such as Serializable or Parcelable.
	 */
	private void sixin(FyBase po) {
		Intent d = new Intent();
		d.putExtra("po", po);
		d.putExtra("msg_title", context.getString(R.string.msg_title_fy_sixin));
		d.setClass(context, FyMsgActivity.class);
		context.startActivity(d);
		context.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * Opens chat with the family's imid through IMUtil; the literal arguments are passed as they
	 * stand.
	 */
	private void qunliao(FyBase po) {
		IMUtil.startChatAct(this.context, po.getImid(), 2, true);
	}

	/**
	 * Each view carries the FyBase set in initView. The row root opens the detail screen, and each
	 * button id maps to one handler.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_root: {
			FyBase po = (FyBase) v.getTag();

			if (po != null) {
				detail(po);
			}
		}
			break;
		case R.id.fy_operate_guanzhu:
			jiaguanzhu((FyBase) v.getTag());
			break;
		case R.id.fy_operate_guanzhu_cancel:
			removeguanzhu((FyBase) v.getTag());
			break;
		case R.id.fy_operate_fans_cancel:
			removefans((FyBase) v.getTag());
			break;
		case R.id.fy_operate_friend:
			jiahaoyou((FyBase) v.getTag());
			break;
		case R.id.fy_operate_friend_cancel:
			removehaoyou((FyBase) v.getTag());
			break;
		case R.id.fy_operate_sixin:
			sixin((FyBase) v.getTag());
			break;
		case R.id.fy_operate_liaotian:
			qunliao((FyBase) v.getTag());
			break;
		}
	}

	/**
	 * Cached child views of one row, stored as the row view's tag by initView.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_distanceinfo;
		TextView tv_fyname;
		TextView tv_fyaddress;
		TextView tv_shipinfo;
		TextView tv_fychilds;
		RelativeLayout rl_root;
	}

}
