/*
 * Shows one post in detail, using the BwBase passed in the intent as "po" or, failing that, the
 * one fetched from the server by "bwid". Once the post is available, firstInit binds the views,
 * renders the post as a one-row BwAdapter view inside ll_bwdetail_info, and attaches a comment
 * list tab to container. Delete, favourite, add-comment and the setters for favourites and likes
 * all work on the shared po and mostly redraw it through initBwData. New comments come back
 * through onActivityResult with request code 2011, and every finish reports RESULT_OK.
 */
package com.nortanix.app.jiawa.act.family;

import static com.talvazo.enterprise.console.pub.constants.BwTypeConstances.BW_RIJI_TYPE;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.HttpAccess.RequestCallBack;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.tab.BwDetailTab;
import com.nortanix.app.jiawa.act.family.tab.BwRiJiCommentListTab;
import com.nortanix.app.jiawa.act.family.widget.BwDetailPopMenu;
import com.nortanix.app.jiawa.act.main.adapter.BwAdapter;
import com.nortanix.app.jiawa.db.dao.BwNotifyDao;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.RefreshView;
import com.nortanix.app.jiawa.views.RefreshView.OnHeaderRefreshListener;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg.IConfirmDlgOkCallback;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BwDetailActivity extends BaseActivity implements OnClickListener {
	RefreshView pulldown_refreshview;
	LinearLayout ll_bwdetail_info;
	LinearLayout container;
	/**
	 * The post on screen. It is set once at start-up and replaced later by setFavCount and
	 * setPraise; all actions read it.
	 */
	BwBase po;
	ListView comment_listview;
	RelativeLayout rl_btn_opt;
	String bwid = "";
	RelativeLayout rl_bottom_fast;
	TextView tv_bottom_fast;
	ImageView iv_bottom_fast;
	TextView bw_tv_fav; // 收藏
	TextView bw_tv_praise; // 赞；
	TextView bw_tv_comment; // 评论

	RelativeLayout rl_praise;

	RelativeLayout rl_comment;
	BwDetailPopMenu popMenu;
	TextView title_name;
	BwDetailTab commentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_detail);
		// The full object from the intent takes priority. The "bwid" extra is used only when no
		// object was passed, and it is overwritten by the object's own id otherwise.
		po = (BwBase) getIntent().getSerializableExtra("po");
		bwid = StringUtil.nvl(getIntent().getStringExtra("bwid"));
		if (po == null) {
			if (bwid.length() > 0) {
				loadBwData();
			} else {
				finish();
			}
		} else {
			bwid = po.getId();
			firstInit();
		}
	}

	/**
	 * Sends the current user id and bwid to "bwBase#detail" and parses the reply's msg as a
	 * BwBase. This runs only while po is null, so an unsuccessful reply or a network failure
	 * leaves nothing to show and the screen closes.
	 */
	private void loadBwData() {
		RequestParams params = new RequestParams();
		params.put("userid", app.getCurrentUserPo().getId());
		params.put("id", bwid);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {

				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					po = GuiJsonUtil.jsonToJava(info.getMsg(), BwBase.class);
				}

				if (po == null) {
					finish();
				} else {
					firstInit();
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				finish();
			}
		};
		HttpAccess.postWidthBar(this, "bwBase#detail", params, callback);

	}

	/**
	 * init must run first because initBwData draws into ll_bwdetail_info and the comment tab is
	 * built on container, and both are looked up there.
	 */
	private void firstInit() {
		init();
		initBwData();
		commentTab = new BwRiJiCommentListTab(this, container);
		commentTab.init();
	}

	public boolean isHiddenBottomFunction() {
		return false;
	}

	public BwBase getPo() {
		return po;
	}

	public LinearLayout getContainer() {
		return container;
	}

	/**
	 * For the diary type the bottom bar shows only its icon, with its text hidden and blanked and
	 * a transparent background.
	 */
	private void init() {

		ll_bwdetail_info = (LinearLayout) findViewById(R.id.ll_bwdetail_info);
		container = (LinearLayout) findViewById(R.id.container);

		rl_bottom_fast = (RelativeLayout) findViewById(R.id.rl_bottom_fast);
		tv_bottom_fast = (TextView) findViewById(R.id.tv_bottom_fast);
		iv_bottom_fast = (ImageView) findViewById(R.id.iv_bottom_fast);
		rl_btn_opt = (RelativeLayout) findViewById(R.id.rl_btn_opt);
		title_name = (TextView) findViewById(R.id.title_name);
		if (po.getType().equals(BW_RIJI_TYPE.getId())) {
			title_name.setText(R.string.$bwtype_riji);
			rl_bottom_fast.setVisibility(View.VISIBLE);
			tv_bottom_fast.setVisibility(View.GONE);
			iv_bottom_fast.setVisibility(View.VISIBLE);
			rl_bottom_fast.setBackgroundColor(getResources().getColor(R.color.transparent));
			tv_bottom_fast.setText("");
		}

		title_name.setOnClickListener(null);
		rl_bottom_fast.setOnClickListener(this);
		rl_btn_opt.setOnClickListener(this);
		pulldown_refreshview = (RefreshView) findViewById(R.id.pulldown_refreshview);
		// Pull-to-refresh only redraws the post already held in memory; no request is made, so the
		// spinner is stopped at once.
		pulldown_refreshview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(RefreshView view) {
				initBwData();
				pulldown_refreshview.finishRefreshing();

			}
		});

	}

	/**
	 * Builds a throwaway adapter over a one-item list so the detail matches the list row layout.
	 * Old views are removed first so repeated calls don't stack rows. The child views are looked
	 * up again because the previous references belong to the removed row. Each call also deletes
	 * stored notifications keyed by this post's id.
	 */
	private void initBwData() {
		BwAdapter bwAdapter = new BwAdapter(this, null, true);
		List<BwBase> lst = new ArrayList<BwBase>();
		lst.add(po);
		bwAdapter.setItems(lst);
		ll_bwdetail_info.removeAllViews();
		ll_bwdetail_info.addView(bwAdapter.getView(0, null, ll_bwdetail_info, 1));
		bw_tv_comment = (TextView) ll_bwdetail_info.findViewById(R.id.bw_tv_comment);
		bw_tv_fav = (TextView) ll_bwdetail_info.findViewById(R.id.bw_tv_fav);
		bw_tv_praise = (TextView) ll_bwdetail_info.findViewById(R.id.bw_tv_praise);
		rl_praise = (RelativeLayout) ll_bwdetail_info.findViewById(R.id.rl_praise);
		comment_listview = (ListView) ll_bwdetail_info.findViewById(R.id.comment_listview);
		rl_comment = (RelativeLayout) ll_bwdetail_info.findViewById(R.id.rl_comment);
		BwNotifyDao.getInstance().deleteById(po.getId());
	}

	/**
	 * Sets RESULT_OK on every exit path, including a failed load, so the caller can always refresh
	 * its list.
	 */
	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_bottom_fast:

			addComment();

			break;
		// Any open menu is dismissed before a new one is built, so only one exists at a time.
		// myself is true when the post's owner id equals the current user's id, and type is 0 on
		// both paths.
		case R.id.rl_btn_opt:

			if (po != null) {
				if (popMenu != null) {
					popMenu.dismiss();
					popMenu = null;
				}
				boolean myself = po.getUserid().equals(app.getCurrentUserPo().getId());
				int type = 0;
				if (po.getType().equals(BW_RIJI_TYPE.getId())) {
					type = 0;
				}
				popMenu = new BwDetailPopMenu(BwDetailActivity.this, myself, po.getFavable(), type);
				popMenu.showAsDropDown(v);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The post is deleted only after the user confirms. Cancel does nothing.
	 */
	public void deleteBw() {
		IConfirmDlgOkCallback back = new IConfirmDlgOkCallback() {

			@Override
			public void ok() {
				delete();
			}

			@Override
			public void cancel() {

			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}

	/**
	 * Request code 2011 is the one onActivityResult matches to receive the new comment.
	 */
	public void addComment() {
		Intent intent = new Intent();
		intent.setClass(this, BwAddCommentActivity.class);
		intent.putExtra("po", po);
		startActivityForResult(intent, 2011);

	}

	/**
	 * For the preview image, a video post uses its video logo URL. Otherwise the first image's
	 * thumbnail is used, and if there are no images the string stays empty.
	 */
	public void share() {

		String title = getString(R.string.app_name);
		String content = StringUtil.nvl(po.getContent());

		String imageurl = "";
		if (po.hasVideos()) {
			imageurl = StringUtil.nvl(po.getBwRichObjBean().getVideologourl());
		} else if (po.getImgurljsonCount() > 0) {
			imageurl = ((ProductImage) po.getImgurljsonProductImages().get(0)).getThumbnailImagePath();
		}

		// Paths not starting with "http:" or "https:" are treated as relative and prefixed with
		// ServerUrls.calc_file_root(). An empty path stays empty.
		if (imageurl.length() > 0 && !imageurl.startsWith("http:") && !imageurl.startsWith("https:")) {
			imageurl = ServerUrls.calc_file_root() + imageurl;
		}
		showShare(this, title, content, imageurl, "");

	}

	/**
	 * Sends the post owner's id, not the current user's id. On success it shows a toast and closes
	 * the screen, and on a refusal it shows a failure toast. Network errors are ignored.
	 */
	private void delete() {
		RequestParams params = new RequestParams();
		params.put("userid", po.getUserid());
		params.put("id", po.getId());
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {

				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(BwDetailActivity.this, R.string.bw_content_del_success);

					finish();
				} else {
					CustomToast.toastShowDefault(BwDetailActivity.this, R.string.delete_failed);
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, "bwBase#delete", params, callback);

	}

	/**
	 * type "0" is sent when the post is already a favourite and "1" when it is not. On success the
	 * local count and flag are updated without a reload. For example, favcount 5 with favable true
	 * sends "0", then becomes 4 with favable false, and the post is redrawn.
	 */
	public void fav() {
		RequestParams params = new RequestParams();
		params.put("userid", app.getCurrentUserPo().getId());
		params.put("id", po.getId());

		if (po.getFavable()) {
			params.put("type", "0");
		} else {
			params.put("type", "1");
		}
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {

				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					if (po.getFavable()) {
						po.setFavcount(po.getFavcount() - 1);
						CustomToast.toastShowDefault(BwDetailActivity.this, R.string.unfav_success);
					} else {
						po.setFavcount(po.getFavcount() + 1);
						CustomToast.toastShowDefault(BwDetailActivity.this, R.string.fav_success);
					}
					po.setFavable(!po.getFavable());
					initBwData();
				} else {
					CustomToast.toastShowDefault(BwDetailActivity.this, R.string.operate_failed);
				}

			}

			@Override
			public void onFailure(Throwable error, String msg) {

			}
		};
		HttpAccess.postWidthBar(this, "bwBase#favSave", params, callback);

	}

	/**
	 * A returned comment is put at the head of the post's comment list, creating the list if it is
	 * null. The count is raised by one, the label is updated, the post is redrawn and the comment
	 * tab is given the new item.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 2011:
				if (data != null) {
					BwComment bwComment = (BwComment) data.getSerializableExtra("bwComment");
					if (bwComment != null) {

						List<BwComment> bclst = po.getCommentLst();
						if (bclst == null) {
							bclst = new ArrayList<BwComment>();
						}
						if (bclst.size() > 0) {
							bclst.add(0, bwComment);
						} else {
							bclst.add(bwComment);
						}
						po.setCommentLst(bclst);

						po.setCommentcount(po.getCommentcount() + 1);

						setCommentCount();

						initBwData();
						commentTab.addCommentItem(bwComment);
					}

				}

				break;

			}
		}

	}

	/**
	 * Acts only after the views are bound and only for the diary type. At zero comments the
	 * comment area is hidden, and nothing here shows it again.
	 */
	public void setCommentCount() {
		if (bw_tv_comment != null && po.getType().equals(BW_RIJI_TYPE.getId())) {
			bw_tv_comment.setText(String.format(getResources().getString(R.string.bw_comment), po.getCommentcount()));

			AppUtil.fillTotalHeightofListView(comment_listview);
			if (po.getCommentcount() == 0) {
				rl_comment.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces po with bb only when the favourite label exists. The label text is changed only for
	 * the diary type.
	 */
	public void setFavCount(BwBase bb) {
		if (bw_tv_fav != null) {
			this.po = bb;
			if (po.getType().equals(BW_RIJI_TYPE.getId())) {
				bw_tv_fav.setText(String.format(getResources().getString(R.string.bw_fav), po.getFavcount()));
			}
		}

	}

	/**
	 * Joins the likers' alias names with commas, appends the praise text and colours only the
	 * names. For example, names "A" and "B" give "A,B", so the colour covers characters 0 to 3.
	 * With no likers the row is hidden.
	 */
	public void setPraise(BwBase bb) {
		if (bw_tv_praise != null) {
			this.po = bb;
			if (po.getType().equals(BW_RIJI_TYPE.getId())) {
				List<UsInfo> puserlst = po.getPraiseUserLst();
				if (puserlst != null && puserlst.size() > 0) {
					rl_praise.setVisibility(View.VISIBLE);
					List<String> namelst = new ArrayList<String>();
					for (UsInfo us : puserlst) {
						namelst.add(us.getAliasName());
					}
					String names = StringUtil.join(namelst, ",");
					String msg = names + getResources().getString(R.string.bw_praise);
					SpannableString praise_spans = new SpannableString(msg);
					int start = 0;
					int end = names.length();
					praise_spans.setSpan(
							new ForegroundColorSpan(this.getResources().getColor(R.color.praise_bg)), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bw_tv_praise.setText(praise_spans);
				} else {
					rl_praise.setVisibility(View.GONE);
				}

			}

		}

	}

	public RelativeLayout getRl_bottom_fast() {
		return rl_bottom_fast;
	}

	public TextView getTv_bottom_fast() {
		return tv_bottom_fast;
	}

}
