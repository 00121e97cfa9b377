/*
 * Shows one user's child records in a pull-to-refresh list, loading them page by page from the
 * server, and adds new records to the list before the server has saved them. init must run first:
 * it inflates the layout, builds the adapter and creates the first pager. Header pulls, refresh
 * and refreshSearch reset the pager to page 1 and reload. Footer pulls continue from the pager the
 * server last returned. upInfo uploads any local media, then realSave posts the record, and the
 * reply either updates or removes the list entry.
 */
package com.nortanix.app.jiawa.act.record.tab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.TjEventTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecord;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildRecordBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.guide.GuideConstance;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.record.adapter.ChildRecordEventAdapter;
import com.nortanix.app.jiawa.buz.EventTjService;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.File;
import java.util.List;

public class EventRecordTab extends ChildRecordTab{
	ListView pulldown_listview = null;
	ChildRecordEventAdapter adapter;
	PullDownRefreshView pulldown_refreshview;
	/**
	 * Holds the paging query. After each successful load it is replaced by the server's reply, so
	 * the next footer pull continues from that reply's state.
	 */
	ChildRecordBean pager;
	RelativeLayout errorItem;
	public EventRecordTab(BaseActivity _ba,LinearLayout _root) {
		super(_ba,_root);
	}
	public EventRecordTab(BaseFragment _bf,LinearLayout _root) {
		super(_bf,_root);
	}
	@Override
	public void init() {
		// The layout is inflated without a parent and then added to root, which is why the later
		// lookups through root find its views.
		View view=getActivity().getLayoutInflater().inflate( R.layout.childrecord_event_tab, null);
		getView().addView(view);
		errorItem=(RelativeLayout)view.findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		pulldown_refreshview = (PullDownRefreshView) root.findViewById(R.id.pulldown_refreshview);
		pulldown_listview = (ListView) root.findViewById(R.id.pulldown_listview);
		// The adapter is built with whichever host exists; with neither, it falls back to the
		// application's current activity.
		if(ba!=null){
			adapter=new ChildRecordEventAdapter(getUser(), ba);
		}else if(bf!=null){
			adapter=new ChildRecordEventAdapter(getUser(), bf);
		}else{
			adapter=new ChildRecordEventAdapter(getUser(),BaseApplication.getInstance().getCurrentActivity());
		}
		pulldown_listview.setAdapter(adapter);
		pulldown_listview.setOnScrollListener(BaseApplication.getInstance().getPauseListener());
		pulldown_listview.setScrollingCacheEnabled(false);
		pulldown_refreshview.setRootView(root);
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// Ignored while a load is running. A fresh pager with direction true asks for page
				// 1, and onSuccess then clears the list before adding items.
				if(!isLoading){
					pager = new ChildRecordBean();
					pager.setPageSize(10);
					pager.setDirection(true);
					pager.setDownAdddate(0);
					if(getUser()!=null){
						pager.setUserid(getUser().getId());
					}
					pager.setCurpage(1);
					doLoadMore();
				}
			}
		});
		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if(!isLoading){
					// Reuses the last pager with direction false, so the results are appended and
					// the list is not cleared.
					pager.setDirection(false);
					if(getUser()!=null){
						pager.setUserid(getUser().getId());
					}
					doLoadMore();
				}
			}
		});
		// Only prepares the query; the first load comes from refresh or refreshSearch.
		pager = new ChildRecordBean();
		pager.setPageSize(10);
		pager.setDirection(true);
		pager.setDownAdddate(0);
		if(getUser()!=null){
			pager.setUserid(getUser().getId());
		}
		pager.setStartacttime(0);
		pager.setEndacttime(0);
		pager.setCurpage(1);
	}
	/**
	 * Keeps the page size and user id and replaces only the time range. For example,
	 * refreshSearch(a, b) reloads page 1 filtered to a through b and replaces the current list.
	 */
	public void refreshSearch(long startactTime,long endactTime){
		pager.setStartacttime(startactTime);
		pager.setEndacttime(endactTime);
		pager.setDownAdddate(0);
		pager.setCurpage(1);
		pager.setDirection(true);
		doLoadMore();
	}
	/**
	 * Set just before a list request is posted and cleared in both callbacks, so only one list
	 * request runs at a time.
	 */
	private boolean isLoading=false;
	private void doLoadMore(){
		// When a load is already running or no user is set, nothing is sent. The refresh indicator
		// is stopped, and the empty view is shown if the list is empty.
		if(!isLoading&&getUser()!=null){
			// The client start time, paired with the server's webstart/webend, is recorded through
			// EventTjService.
			final long phonestart=System.currentTimeMillis();
			pulldown_refreshview.hideEmptyView();
			isLoading=true;
			RequestParams params = new RequestParams();
			params.put("direction", String.valueOf(pager.isDirection()));
			params.put("pageSize", String.valueOf(pager.getPageSize()));
			params.put("downAdddate", String.valueOf(pager.getDownAdddate()));
			params.put("userid", pager.getUserid());
			params.put("curpage", String.valueOf(pager.getCurpage()));
			params.put("startacttime", String.valueOf(pager.getStartacttime()));
			params.put("endacttime", String.valueOf(pager.getEndacttime()));
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// Cleared before the reply is parsed, so the next pull is accepted regardless
					// of the result.
					isLoading=false;
					pulldown_refreshview.finishRefreshing();
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess()) {
						long phoneend = System.currentTimeMillis();
						EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_CHILDRECORD_LIST.getId(), phonestart, phoneend,info.getWebstart(),info.getWebend(), true);
						if (GuiJsonUtil.isJson(msg)) {
							// The reply becomes the new pager, so the server's direction flag
							// decides whether the list is cleared or appended to.
							pager = GuiJsonUtil.jsonToJava(msg,ChildRecordBean.class);
							if (pager.isDirection()) {
								adapter.clear();
							}
							if (pager.getLst() != null
									&& pager.getLst().size() != 0) {
								adapter.addItems(pager.getLst(),
										pager.isDirection());
							} else {
								// An empty page on an empty list shows the empty view and a guide
								// image. For a fragment host, the guide image appears only when
								// this fragment is the current one.
								if (adapter.getCount() == 0) {
									pulldown_refreshview.showEmptyView();
									if(ba!=null){
										ba.addGuideImage(GuideConstance.GUIDECONSTANCE_PB_CHILD_DSJ, BaseApplication.getRootView(ba));
									}else if(bf!=null&&bf.getFragment().getCurFragment()==bf){
										bf.addGuideImage(GuideConstance.GUIDECONSTANCE_PB_CHILD_DSJ, bf.getFragment().getRootView());
									}
								}
							}
							// After a fresh load, the list scrolls back to the first item.
							if (pager.isDirection()
									&& adapter.getCount() > 0) {
								pulldown_listview.setSelection(0);
							}
						} else {
							if (adapter.getCount() == 0) {
								pulldown_refreshview.showEmptyView();
							}
						}
					}
				}
				@Override
				public void onFailure(Throwable error, String msg) {
					// On failure the list is left as it was, and the timing is recorded with
					// server times of 0 and a false result.
					isLoading=false;
					pulldown_refreshview.finishRefreshing();
					long phoneend = System.currentTimeMillis();
					EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_CHILDRECORD_LIST.getId(), phonestart, phoneend,0,0, false);
				}

			};
			HttpAccess.postWidthNoBar(getActivity(), "childRecord#refreshEeventPage", params, callback);
		}else{
			pulldown_refreshview.finishRefreshing();
			if (adapter.getCount() == 0) {
				pulldown_refreshview.showEmptyView();
			}
		}
		
	}
	@Override
	public void refresh() {
		// The error bar reflects whether the server is reachable, but the load is attempted either
		// way.
		if(errorItem!=null){
			if(NetWorkUtil.isConnServer(getContext())){
				errorItem.setVisibility(View.GONE);
			}else{
				errorItem.setVisibility(View.VISIBLE);
			}
		}
		// Unlike refreshSearch, refresh also clears any time range, which returns the list to the
		// unfiltered records.
		pager.setCurpage(1);
		pager.setDirection(true);
		pager.setDownAdddate(0);
		pager.setStartacttime(0);
		pager.setEndacttime(0);
		doLoadMore();
	}
	/**
	 * The record is shown in the list first, with adddate 0, before anything reaches the server.
	 * realSave's reply then updates that entry; a failed upload or save removes it.
	 */
	public void upInfo(final ChildRecord bean){
		pulldown_refreshview.hideEmptyView();
		// Fills the author's logo and name from the local database so the placeholder entry can
		// show them.
		FyfamilyusersPo fup = FyfamilyusersDao.getInstance().selectById(bean.getUserid());
		if (fup != null) {
			bean.setUserlogo(fup.getUserlogo());
			bean.setUsername(fup.getUsername());
		}
		bean.setAdddate(0L);
		addItem(bean);
		List<ProductImage> pis = bean.getPhotourlsProductImages();
		RequestParams params = new RequestParams();
		params.put("userid", bean.getUserid());
		params.put("fyid", bean.getFyid());
		params.put("acttime", String.valueOf(bean.getActtime()));
		params.put("piJson", GuiJsonUtil.javaToJSON(pis));
		// Becomes true once at least one file is attached; that decides whether the upload step
		// runs.
		boolean hasMeidaFileAble=false;
		if(pis!=null&&pis.size()>0){
			int pindex=0;
			for(ProductImage pi:pis){
				// Only images without an id are new. Each one whose thumbnail file exists is
				// attached under consecutive keys. For example, with three images where the second
				// has an id, the keys are images_0 and images_1.
				if(StringUtil.nvl(pi.getId()).length()==0){
					File ff=new File(pi.getThumbnailImagePath());
					if(ff.exists()){
						params.putImage("images_"+pindex,ff);
						pindex=pindex+1;
						hasMeidaFileAble=true;
					}
				}
			}
		}
		// A local sound path is attached as a file, while a URL is not re-sent. Either way
		// hassoundfile becomes TRUE, unless attaching throws, in which case it stays FALSE.
		String soundfile=StringUtil.nvl(bean.getSoundurl());
		String hassoundfile=BooleanConstances.FALSE.getId();
		if(soundfile.length()>0){
			try {
				if(!StringUtil.isUrl(soundfile)){
					params.put("soundfile",new File(soundfile));
					hasMeidaFileAble=true;
				}
				hassoundfile=BooleanConstances.TRUE.getId();
			} catch (Exception e) {
			}
		}
		params.put("hassoundfile", hassoundfile);
		// With nothing to upload, the record is saved directly.
		if(!hasMeidaFileAble){
			realSave(bean);
		}else{
			HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					String msg = info.getMsg();
					if(info.isSuccess()){
						// The server's photo and sound URLs replace the local ones and the
						// temporary files are deleted before the record itself is saved.
						if(GuiJsonUtil.isJson(msg)){
							ChildRecord cr=GuiJsonUtil.jsonToJava(msg, ChildRecord.class);
							PicUtil.delTmpFiles(getContext());
							PicUtil.deleteSoundFiles(getContext());
							if(cr!=null){
								bean.setPhotourls(cr.getPhotourls());
								bean.setSoundurl(cr.getSoundurl());
								realSave(bean);
							}
						}
					}
				}
				@Override
				public void onFailure(Throwable error, String msg) {
					// HttpAccess has shown the failure.
					removeUnsaved(bean);
				}
			};
			// The upload goes to the command URL with a progress bar, unlike the list and save
			// requests.
			HttpAccess.postWidthBar(getContext(), ServerUrls.calc_upcommand(), "childRecord#upChildRecord", params, callback,null);
		}
	}
	/**
	 * Posts the record's fields. piJson here carries bean's photourls, which hold the server's
	 * URLs when the upload step ran.
	 */
	private void realSave(final ChildRecord bean){
		final long phonestart=System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("userid", bean.getUserid());
		params.put("fyid", bean.getFyid());
		params.put("acttime", String.valueOf(bean.getActtime()));
		params.put("location", bean.getLocation());
		params.put("locationstr", bean.getLocationstr());
		params.put("title", bean.getTitle());
		params.put("content", bean.getContent());
		params.put("bgsoundurl", bean.getBgsoundurl());
		params.put("soundurl", bean.getSoundurl());
		params.put("piJson", bean.getPhotourls());
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info=GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						long phoneend = System.currentTimeMillis();
						EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_CHILDRECORD_ADD.getId(), phonestart, phoneend,info.getWebstart(),info.getWebend(), true);
						ChildRecord record=GuiJsonUtil.jsonToJava(msg, ChildRecord.class);
						PicUtil.delTmpFiles(getContext());
						PicUtil.deleteSoundFiles(getContext());
						// Swaps upInfo's placeholder entry for the saved record the server
						// returned.
						if(record!=null){
							adapter.update(bean,record);
						}
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				// The failure is recorded with server times of 0 and a false result, just as for a
				// failed list load.
				long phoneend = System.currentTimeMillis();
				EventTjService.addEventTj(TjEventTypeConstances.TJEVENT_CHILDRECORD_ADD.getId(), phonestart, phoneend,0,0, false);				
				// A server's refusal is shown by HttpAccess; a dropped connection is not.
				if(error!=null){
					CustomToast.toastShowDefault(getContext(), R.string.operate_fail);
				}
				removeUnsaved(bean);
			}
		};
		HttpAccess.postWidthNoBar(getContext(), "childRecord#saveChildRecord", params, callback);
	}
	/**
	 * Delegates to the adapter; upInfo uses it to show the placeholder.
	 */
	public void addItem(ChildRecord cr){
		adapter.addItem(cr);
	}
	/** Takes upInfo's placeholder out of the list after a failed upload or save. */
	private void removeUnsaved(ChildRecord bean){
		adapter.removeItem(bean);
		if(adapter.getCount()==0){
			pulldown_refreshview.showEmptyView();
		}
	}
	@Override
	public void destroyViews() {
		// Only the adapter's data is cleared and the list refreshed; the inflated layout stays in
		// root.
		if(adapter!=null){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}
}
