/*
 * Binds a list of posts (BwBase) into rows of a ListView and carries out the actions a user can
 * take on a post. The adapter is hosted either by an activity (ba) or by a fragment (bf), and each
 * constructor sets only one of them. Every navigation, toast and network branch tests ba first,
 * then bf. getView inflates or reuses a row, and initView fills a cached ViewHolder from the post,
 * tagging the clickable views with that post. Clicks reach onClick here or the shared list
 * listener helpers, which receive this adapter. Network results change the BwBase in place, then
 * either refresh the whole list or redraw one visible row through updateView.
 */
package com.nortanix.app.jiawa.act.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BwTypeConstances;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.bean.BwRichObjBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.family.BwAddCommentActivity;
import com.nortanix.app.jiawa.act.family.BwDetailActivity;
import com.nortanix.app.jiawa.act.family.FyDetailActivity;
import com.nortanix.app.jiawa.act.family.MyBwActivity;
import com.nortanix.app.jiawa.act.family.adapter.BwCommentAdapter;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.act.map.MapOneActivity;
import com.nortanix.app.jiawa.act.photo.PhotosActivity;
import com.nortanix.app.jiawa.act.photo.PhotosBean;
import com.nortanix.app.jiawa.db.dao.BwBaseDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.dao.MediaCacheDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.MediaCachePo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.ExpandableTextView;
import com.nortanix.app.jiawa.views.ListImageView;
import com.nortanix.app.jiawa.views.ListRelativeLayout;
import com.nortanix.app.jiawa.views.NoScrollGridView;
import com.nortanix.app.jiawa.views.PasteText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.views.listenter.BwListOnClickListener;
import com.nortanix.app.jiawa.views.listenter.BwListOnLongClickListener;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.PicUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts both as the adapter and as the click listener for its row views. onClick tells views apart
 * by id and reads the post from the view's tag, which initView sets on every bind, so no position
 * lookup is needed.
 */
public class BwAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Host activity. It is null when the fragment constructor was used, and bf is then the host.
	 */
	private BaseActivity ba;
	private BaseFragment bf;
	
	/**
	 * Used only by updateView, which looks up the on-screen child view for a list position.
	 */
	private ListView bw_listView;
	private LayoutInflater inflater;
	
	/**
	 * When false, updateView adds one to the child index, so the rows are treated as sitting one
	 * child view lower in the ListView.
	 */
	private boolean isDefaultListView=true; 
	/**
	 * Read only by fav when the host is MyBwActivity. True makes a successful favourite change
	 * refresh tab 1 instead of redrawing a single row.
	 */
	private boolean isFavTab = false;

    public void setFavTab(boolean isFavTab) {
        this.isFavTab = isFavTab;
    }

    /**
     * Backing list for every row. setItems can replace the reference, and the other methods change
     * it in place.
     */
    private volatile List<BwBase> itemLst=new ArrayList<BwBase>();
	
	/**
	 * Activity-hosted adapter. bf stays null, so every host branch in the class takes its ba path.
	 */
	public BwAdapter(BaseActivity context,ListView bw_listView,boolean isDefaultListView) {
		this.ba = context;
		this.bw_listView=bw_listView;
		this.isDefaultListView=isDefaultListView;
		this.inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Fragment-hosted adapter. bf.getFragment() stands in wherever a Context or Activity is
	 * needed, here for the inflater.
	 */
	public BwAdapter(BaseFragment context,ListView bw_listView,boolean isDefaultListView) {
		this.bf = context;
		this.bw_listView=bw_listView;
		this.isDefaultListView=isDefaultListView;
		this.inflater=LayoutInflater.from(context.getFragment());
	}

	/**
	 * Prepends a single post (direction true), so the size trimming in addItems applies to it as
	 * well.
	 */
	public void addItem(BwBase item) {
		addItems(Arrays.asList(item),true); 
	}
	
	/**
	 * Finds the shown post by reference identity (==), not by id. It copies only the id, add date
	 * and rich object from newpo onto that object, so the row keeps its other fields. If the old
	 * object is not in the list, newpo is prepended as a new row.
	 */
	public void update(final BwBase old,BwBase newpo ){
		if(old==null || newpo==null){
			return ;
		}
		boolean flag=false;
		if(itemLst!=null){
			for(BwBase bb:itemLst){
				if(bb==old){
					flag=true;
					
					bb.setId(newpo.getId());
					bb.setAdddate(newpo.getAdddate());
					bb.setRich_obj(newpo.getRich_obj());
				
					break ;
				}
			}
		}
		if(!flag){
			this.addItem(newpo);
		}else{
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds a comment to the post whose id equals the comment's bwid. The count goes up by one, and
	 * the post's comment list is created if it is absent. Inside BwDetailActivity the whole list
	 * is refreshed; in any other host only that post's visible row is redrawn, with showtype 0.
	 */
	public void addCommentItem(BwComment item) {
		String oldbwid=StringUtil.nvl(item.getBwid());
		for (int i = 0; i <itemLst.size(); i++) {
			BwBase bb=itemLst.get(i);
			if(!bb.getId().equals(oldbwid)){
				continue;
			}
			List<BwComment> bclst=bb.getCommentLst() ; 
			if(bclst==null){
				bclst=new ArrayList<BwComment>();
			}
			// Both branches put the new comment first, so the newest comment leads the list. On an
			// empty list, add(item) gives the same result as add(0, item).
			if(bclst.size()>0){
				bclst.add(0,item);
			}else{
				bclst.add(item);
			}
			bb.setCommentLst(bclst);
			bb.setCommentcount(bb.getCommentcount()+1);
			
			if(ba instanceof BwDetailActivity){
				this.notifyDataSetChanged();
			}else{
				updateView(i,bb,0);
			}
			break ;
		}
	}
	
	/**
	 * Removes the comment by its equals match and lowers the count, but only when the post has a
	 * non-empty comment list. The row is refreshed either way, using the same host rule as
	 * addCommentItem.
	 */
	public void delCommentItem(BwComment item) {
		String oldbwid=StringUtil.nvl(item.getBwid());
		for (int i = 0; i <itemLst.size(); i++) {
			BwBase bb=itemLst.get(i);
			if(!bb.getId().equals(oldbwid)){
				continue;
			}
			List<BwComment> bclst=bb.getCommentLst() ; 
			if(bclst!=null && bclst.size()>0){
				bclst.remove(item);
				bb.setCommentLst(bclst);
				bb.setCommentcount(bb.getCommentcount()-1);
			}
			if(ba instanceof BwDetailActivity){
				this.notifyDataSetChanged();
			}else{
				updateView(i,bb,0);
			}
			break ;
		}
		
	}
	
	/**
	 * Stores the caller's list as it is, with no notifyDataSetChanged, so the caller must trigger
	 * the redraw. Later changes the caller makes to that list also show up here.
	 */
	public void setItems(List<BwBase> newItems) {
		this.itemLst=newItems;
	}

	/**
	 * direction true inserts the new items at indices 0, 1, 2 and so on, so they lead the list in
	 * their own order: [a,b] added to [x,y] gives [a,b,x,y]. direction false appends them. A null
	 * or empty input returns without notifying.
	 */
	public void addItems(List<BwBase> newItems,boolean direction) {
		if(newItems==null || newItems.size()<=0){
			return ;
		}
		if(itemLst==null){
			itemLst=new ArrayList<BwBase>();
		}
		// Past 200 rows, one row is dropped for each incoming item before inserting, from the tail
		// when prepending and from the head otherwise, so the list stays near that size. For
		// example, 201 rows plus 5 new ones drops 5 first, giving 196, then 201 again.
		if(itemLst.size()>200){
			for (int i = 0; i < (newItems.size()); i++) {
				if(itemLst.size()==0)break ;
				itemLst.remove(direction ? itemLst.size()-1 : 0);
			}
		}
		for (int i = 0; i < newItems.size(); i++) {
			if(direction){
				itemLst.add(i, newItems.get(i));
			}else{
				itemLst.add(newItems.get(i));
			}
		}
		this.notifyDataSetChanged();
	}

	public void clear() {
		if(itemLst!=null){
			itemLst.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null or empty, so a replaced null list shows no rows instead
		// of failing.
		return (itemLst == null || itemLst.size()<=0 ? 0 : itemLst.size());
	}

	@Override
	public BwBase getItem(int position) {
		return itemLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id, so ids shift when items are prepended or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, 0);
	}
	
	/**
	 * showtype 0 makes the header and logo clickable. showtype 1 keeps only the logo click and
	 * clears the header and location clicks. showtype 2 also hides the menu icon and the delete
	 * button. A position outside the list leaves po null.
	 */
	public View getView(int position, View convertView, ViewGroup parent,int showtype) {
		BwBase po = null;
		if (position < itemLst.size() && position >= 0) {
			po = itemLst.get(position);
		}
		// Reuses a recycled row when the ListView supplies one. initView therefore has to reset
		// any state left over from the previous post.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bw_item, parent, false);
		}
		initView(position, convertView, po,showtype);
		return convertView;
	}

	/**
	 * Fills one row from po. Optional sections are hidden first and shown again only when this
	 * post has data for them, so a recycled view never keeps a section from an earlier post.
	 */
	private void initView(final int position, View convertView, final BwBase po,int showtype) {
		// The holder is cached in the view's tag, so findViewById runs once for each inflated view
		// rather than once for each bind.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.bw_tv_username = (TextView) convertView
					.findViewById(R.id.bw_tv_username);
			holder.bw_tv_fyname  = (TextView) convertView
					.findViewById(R.id.bw_tv_fyname);
			holder.bw_tv_date = (TextView) convertView
					.findViewById(R.id.bw_tv_date);
			holder.bw_tv_time = (TextView) convertView
					.findViewById(R.id.bw_tv_time);
			holder.etv_bw_tv_content = (ExpandableTextView) convertView
					.findViewById(R.id.etv_bw_tv_content);
			holder.expandable_text = (PasteText)convertView
					.findViewById(R.id.expandable_text);
			holder.bw_tv_comment = (TextView) convertView
					.findViewById(R.id.bw_tv_comment);
			holder.bw_tv_fav = (TextView) convertView
					.findViewById(R.id.bw_tv_fav);
			holder.bw_tv_type = (TextView) convertView
					.findViewById(R.id.bw_tv_type);
			holder.ll_imgs= (LinearLayout) convertView
					.findViewById(R.id.ll_imgs);
			holder.ll_gv= (LinearLayout) convertView
					.findViewById(R.id.ll_gv);
			holder.ll_iv= (LinearLayout) convertView
					.findViewById(R.id.ll_iv);
			holder.ll_d_top= (ListRelativeLayout) convertView
					.findViewById(R.id.ll_d_top);
			holder.rl_location= (RelativeLayout) convertView
					.findViewById(R.id.rl_location);
			holder.tv_location= (TextView) convertView
					.findViewById(R.id.tv_location);
			
			holder.bw_iv_fylogo = (ImageView) convertView
					.findViewById(R.id.bw_iv_fylogo);
			holder.bw_iv_menutip = (ListImageView) convertView
					.findViewById(R.id.bw_iv_menutip);
			holder.bw_iv_sex = (ImageView) convertView
					.findViewById(R.id.bw_iv_sex);
			
			holder.bw_gv_images = (NoScrollGridView) convertView.findViewById(R.id.bw_gv_images);
			
			holder.ll_intro_fy=(LinearLayout) convertView.findViewById(R.id.ll_intro_fy);
			holder.tv_intro_fy=(TextView) convertView.findViewById(R.id.tv_intro_fy);
			holder.bw_tv_praise = (TextView) convertView
					.findViewById(R.id.bw_tv_praise);
			holder.rl_praise= (RelativeLayout) convertView
					.findViewById(R.id.rl_praise);
			holder.rl_comment= (RelativeLayout) convertView
					.findViewById(R.id.rl_comment);
			holder.comment_listview = (ListView) convertView.findViewById(R.id.comment_listview);
			holder.rl_video=(RelativeLayout) convertView.findViewById(R.id.rl_video);
			holder.playView=(ImageView) convertView.findViewById(R.id.playView);
			holder.playVideo=(ImageView) convertView.findViewById(R.id.playVideo);
			holder.bw_tv_delete=(TextView) convertView.findViewById(R.id.bw_tv_delete);
			convertView.setTag(holder);
		}
		
		holder.ll_intro_fy.setVisibility(View.GONE);
		holder.rl_location.setVisibility(View.GONE);
		holder.rl_praise.setVisibility(View.GONE);
		holder.bw_tv_delete.setVisibility(View.GONE);
		// Only the female id selects the female icon. Any other sex value shows the male icon.
		if(po.getUsersex().equals(SexConstances.FEMALE.getId())){
			holder.bw_iv_sex.setImageResource(R.drawable.female_small);
		}else{
			holder.bw_iv_sex.setImageResource(R.drawable.male_small);
		}
		// Prefers the host's application context, and falls back to the global application when
		// neither host is set.
		Context context=null;
		if(ba!=null){
			context=ba.getApplicationContext();
		}else if(bf!=null){
			context=bf.getFragment().getApplicationContext();
		}else{
			context=BaseApplication.getInstance().getApplicationContext();
		}
		
		// The type label and the location row exist only for this post type. Location is shown
		// only when both the coordinates and their label are non-empty, and its click then opens
		// the map.
		if(po.getType().equals(BwTypeConstances.BW_RIJI_TYPE.getId())){
			holder.bw_tv_type.setText(String.format(context.getString(R.string.show_bwtype), context.getString(R.string.$bwtype_riji)));
			
			if(StringUtil.nvl(po.getLocation()).length()>0 && StringUtil.nvl(po.getLocationstr()).length()>0){
				holder.rl_location.setVisibility(View.VISIBLE);
				holder.rl_location.setOnClickListener(this);
				holder.tv_location.setText(StringUtil.nvl(po.getLocationstr()));
			}
			holder.ll_intro_fy.setVisibility(View.GONE);
		}else{
			holder.bw_tv_type.setText("");
		}
		
		holder.bw_tv_fyname.setText(StringUtil.nvl(po.getUserfyname()));
		holder.bw_tv_username.setText(StringUtil.nvl(po.getUsername()));
		holder.bw_tv_date.setText((StringUtil.nvl(TimeUtil.getChatDate(po.getAdddate()))));
		holder.bw_tv_time.setText((StringUtil.nvl(TimeUtil.getHourAndMin(po.getAdddate()))));
		
		Spannable span = SmileUtils.getSmiledText(context,
                StringUtil.nvl(po.getContent()),holder.etv_bw_tv_content.getDrawables(),false);
		holder.etv_bw_tv_content.setText(span);
		
		// Other post types show an empty comment label, not a count.
		if(po.getType().equals(BwTypeConstances.BW_RIJI_TYPE.getId())){
			holder.bw_tv_comment.setText(String.format(context.getResources().getString(R.string.bw_comment), po.getCommentcount()));
		}else{
			holder.bw_tv_comment.setText("");
		}
		holder.bw_tv_fav.setText(String.format(context.getResources().getString(R.string.bw_fav), po.getFavcount()));
		
		// Each clickable view carries the post itself. onClick and the shared listeners read it
		// back from the tag, which stays correct after the view is recycled.
		holder.etv_bw_tv_content.setTag(po);
		holder.bw_tv_comment.setTag(po);
		holder.bw_tv_fav.setTag(po);
		
		holder.ll_d_top.setTag(po);
		holder.rl_location.setTag(po);
		holder.bw_iv_menutip.setTag(po);
		holder.bw_tv_delete.setTag(po);
		holder.bw_iv_fylogo.setTag(po);
		holder.expandable_text.setTag(po);
		// Listener setup depends on the display mode. showtype 2 leaves the header and location
		// without click handlers.
		if(showtype==0){
			holder.ll_d_top.setOnClickListener(this);
			holder.bw_iv_fylogo.setOnClickListener(this);
		}else if(showtype==1){
			holder.ll_d_top.setOnClickListener(null);
			holder.rl_location.setOnClickListener(null);
			holder.bw_iv_fylogo.setOnClickListener(this);
		}else if(showtype==2){
			holder.ll_d_top.setOnClickListener(null);
			holder.rl_location.setOnClickListener(null);
			holder.bw_iv_menutip.setVisibility(View.GONE);
		}
		// The list position is stored on these custom views for the shared click and long-click
		// listeners. Those listeners are built for whichever host is set and are given this
		// adapter.
		if(showtype==0 || showtype==1){
			holder.ll_d_top.setIndex(position);
			holder.expandable_text.setIndex(position);
			holder.bw_iv_menutip.setIndex(position);
			if(ba!=null){
				holder.ll_d_top.setOnLongClickListener(BwListOnLongClickListener.getInstance(ba, this));
				holder.expandable_text.setOnLongClickListener(BwListOnLongClickListener.getInstance(ba, this));
				holder.bw_iv_menutip.setOnClickListener(BwListOnClickListener.getInstance(ba, this));
			}else if(bf!=null){
				holder.ll_d_top.setOnLongClickListener(BwListOnLongClickListener.getInstance(bf.getFragment(), this));
				holder.expandable_text.setOnLongClickListener(BwListOnLongClickListener.getInstance(bf.getFragment(), this));
				holder.bw_iv_menutip.setOnClickListener(BwListOnClickListener.getInstance(bf.getFragment(), this));
			}
		}
		
		// An empty logo value falls back to the default family logo bitmap.
		String logo=StringUtil.nvl(po.getUserfylogo());
		if(logo.length()>0){
			// Relative logo paths get the file root prepended. Only values starting with "http:" or
			// "https:" are used as they are.
			if(!logo.startsWith("http:") && !logo.startsWith("https:")){
				logo=(ServerUrls.calc_file_root()+logo);
			}
			BaseApplication.getInstance().displayImageFylogo(holder.bw_iv_fylogo,logo);
		}else{
			holder.bw_iv_fylogo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(context));
		}
		
		// Hides every media container first. At most one of them, the image grid or the video, is
		// shown again below.
		holder.bw_gv_images.setVisibility(View.GONE);
		holder.ll_iv.setVisibility(View.GONE);
		holder.ll_gv.setVisibility(View.GONE);
		holder.rl_video.setVisibility(View.GONE);
		holder.rl_comment.setVisibility(View.GONE);
		
		// Images take priority: the video branch is reached only when the post has no images.
		List<ProductImage> imageLst=po.getImgurljsonProductImages();
		int width=BaseApplication.getInstance().getScreenWidth();
		// Three columns fill about a third of the screen each. On a 1080 px wide screen, 1080/3.3
		// gives 327 px; a single image instead gets 1080/1.3, which is 830 px.
		int columnWidth=(int) (width/3.3);
		if(imageLst!=null && imageLst.size()>0){
			holder.ll_imgs.setVisibility(View.VISIBLE);
			final List<String> imageUrls = new ArrayList<String>();
			List<String> thumbnailimageUrls = new ArrayList<String>();
			// Entries with an empty thumbnail are skipped in both lists. A missing source falls
			// back to the thumbnail, so index i of imageUrls always matches grid cell i.
			for (ProductImage pi : imageLst) {
				String thumb = StringUtil.formatUrl(pi.getThumbnailImagePath());
				String source = StringUtil.formatUrl(pi.getSourceImagePath());
				if (thumb.length() > 0) {
					thumbnailimageUrls.add(thumb);
					if (source.length() > 0) {
						imageUrls.add(source);
					} else {
						imageUrls.add(thumb);
					}
				}
			}
			int numColumns=3;
			// With zero or one thumbnail, the grid uses one wide column.
			if(thumbnailimageUrls.size()<2){
				columnWidth=(int) (width/1.3);
				numColumns=1;
			}
			Activity act=null;
			if(ba!=null){
				act=ba;
			}else if(bf!=null){
				act=bf.getFragment();
			}
			// A fresh grid adapter is built on every bind, so a recycled grid never shows the
			// previous post's images.
			GridImageAdapter giAdapter=new GridImageAdapter(act ,false,columnWidth);
			holder.ll_gv.setVisibility(View.VISIBLE);
			// The grid container is sized to the screen width minus 7 dp on each side.
			holder.ll_gv.getLayoutParams().width=width-(AppUtil.dip2px(context, 7)*2);
			holder.ll_gv.invalidate();
			holder.bw_gv_images.setColumnWidth(columnWidth);
			holder.bw_gv_images.setNumColumns(numColumns);
			giAdapter.addItems(thumbnailimageUrls);
			holder.bw_gv_images.setAdapter(giAdapter);
			holder.bw_gv_images.setVisibility(View.VISIBLE);
			
			// Opens the photo viewer on the full-size URLs. arg2 is the tapped cell, used as the
			// start index, and the post's content is the only description.
			holder.bw_gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					if(ba!=null){
						intent.setClass(ba, PhotosActivity.class);
						PhotosBean bean=new PhotosBean();
						bean.setPhotoUrls(imageUrls);
						bean.setSelectindex(arg2);
						bean.setTitle("");
						List<String> descLst=new ArrayList<String>();
						descLst.add(StringUtil.nvl(po.getContent()));
						bean.setDescLst(descLst);
						intent.putExtra("bean", bean);
						ba.startActivity(intent);
					}else if(bf!=null){
						intent.setClass(bf.getFragment(), PhotosActivity.class);
						PhotosBean bean=new PhotosBean();
						bean.setPhotoUrls(imageUrls);
						bean.setSelectindex(arg2);
						bean.setTitle("");
						List<String> descLst=new ArrayList<String>();
						descLst.add(StringUtil.nvl(po.getContent()));
						bean.setDescLst(descLst);
						intent.putExtra("bean", bean);
						bf.startActivity(intent);
					}
				}
			});
		}else if(po.hasVideos()){
			BwRichObjBean bean=po.getBwRichObjBean();
			if(bean!=null && StringUtil.nvl(bean.getVideourl()).length()>0){
				holder.ll_imgs.setVisibility(View.VISIBLE);
				holder.rl_video.setVisibility(View.VISIBLE);
				
				showVideo(holder,po);
			}else{
				holder.ll_imgs.setVisibility(View.GONE);
			}
		}else{
			holder.ll_imgs.setVisibility(View.GONE);
		}
		
		// The row lists the names of the users who praised the post. The comment container is
		// shown too, because it also holds the praise row.
		List<UsInfo> puserlst=po.getPraiseUserLst();
		if(puserlst!=null && puserlst.size()>0){
			holder.rl_comment.setVisibility(View.VISIBLE);
			holder.rl_praise.setVisibility(View.VISIBLE);
			List<String> namelst=new ArrayList<String>();
			for (UsInfo info : puserlst) {
				namelst.add(info.getAliasName());
			}
			// The names are joined with commas and followed by the praise suffix. The colour span
			// covers only the names: "A,B" has length 3, so the span runs from 0 to 3. An empty
			// join clears the text.
			String names=StringUtil.join(namelst,",");
			String msg=names+context.getResources().getString(R.string.bw_praise);
			SpannableString praise_spans =new SpannableString(msg);
			int start=0;
	        int end=names.length();
	        if(end>0){
	        	praise_spans.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.praise_bg)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        	holder.bw_tv_praise.setText(praise_spans);
	        }else{
	        	holder.bw_tv_praise.setText("");
	        }
		}else{
			holder.rl_praise.setVisibility(View.GONE);
		}
		// A new comment adapter is created per bind and given this adapter and the display mode.
		// It is cleared and then filled only when the post has comments.
		BwCommentAdapter adapter_bwcomment=null;
		if(ba!=null){
			adapter_bwcomment=new BwCommentAdapter(ba, this,showtype);
		}else if(bf!=null){
			adapter_bwcomment=new BwCommentAdapter(bf, this,showtype);
		}
		adapter_bwcomment.clear();
		holder.comment_listview.setAdapter(adapter_bwcomment);
		if(po.getCommentLst()!=null && po.getCommentLst().size()>0){
			holder.rl_comment.setVisibility(View.VISIBLE);
			adapter_bwcomment.addItems(po.getCommentLst(),true);
		}
		// The delete button appears only when a user is logged in and owns the post, and never in
		// showtype 2.
		if(showtype!=2){
			if(BaseApplication.getInstance().getCurrentUserPo()!=null && po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
				holder.bw_tv_delete.setVisibility(View.VISIBLE);
				holder.bw_tv_delete.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Redraws one row in place without notifyDataSetChanged. The list position is turned into a
	 * child index by subtracting the first visible position: item 12 with first visible 10 gives
	 * child 2, or child 3 when isDefaultListView is false.
	 */
	private void updateView(int itemIndex, final BwBase po,int showtype) {
		int visiblePosition = bw_listView.getFirstVisiblePosition(); 
		View view;
		if(isDefaultListView){
			view = bw_listView.getChildAt(itemIndex - visiblePosition);
		}else{
			view = bw_listView.getChildAt(itemIndex+1 - visiblePosition);
		}
		// getChildAt returns null when the row is off screen; such a row is skipped and is bound
		// again when it scrolls into view.
		if(view==null){
			return ;
		}
		initView(itemIndex,view,po,showtype);
	}
	
	/**
	 * Opens the family detail screen for the given family id from whichever host is set.
	 */
	private void detailFy(String fyid ) {
		Intent intent = new Intent();
		intent.putExtra("fyid", fyid);
		if(ba!=null){
			intent.setClass(ba, FyDetailActivity.class);
			ba.startActivity(intent);
		}else if(bf!=null){
			intent.setClass(bf.getFragment(), FyDetailActivity.class);
			bf.startActivity(intent);
		}
	}
	
	/**
	 * Posts without an id are ignored. The detail screen is started for result with request code
	 * 2040, which the host has to match when it reads the result.
	 */
	public void detail(BwBase po) {
		if(po==null || StringUtil.nvl(po.getId()).length()==0){
			return ;
		}
		Intent intent = new Intent();
		if(ba!=null){
			intent.setClass(ba, BwDetailActivity.class);
			intent.putExtra("po", po);
			ba.startActivityForResult(intent,2040);
		}else if(bf!=null){
			intent.setClass(bf.getFragment(), BwDetailActivity.class);
			intent.putExtra("po", po);
			bf.startActivityForResult(intent,2040);
		}
	}
	
	/**
	 * Opens the comment editor for the post with request code 2011. Posts without an id are
	 * ignored.
	 */
	public void comment(int position,BwBase po) {
		if(po==null || StringUtil.nvl(po.getId()).length()==0){
			return ;
		}
		//评论
		Intent intent = new Intent();
		if(ba!=null){
			intent.setClass(ba, BwAddCommentActivity.class);
			intent.putExtra("po", po);
			ba.startActivityForResult(intent,2011);
		}else if(bf!=null){
			intent.setClass(bf.getFragment(), BwAddCommentActivity.class);
			intent.putExtra("po", po);
			bf.startActivityForResult(intent,2011);
		}
	}
	
	/**
	 * The share link is built from the current user's id and the post id. The preview image is the
	 * video cover if the post has a video, otherwise the first image's thumbnail, and otherwise
	 * the site's /logo.png.
	 */
	public void share(BwBase po){
		if(po==null || StringUtil.nvl(po.getId()).length()==0){
			return ;
		}
		String title=BaseApplication.getInstance().getString(R.string.app_name_bw);
		String shareurl=ServerUrls.calc_share_bwbase(BaseApplication.getInstance().getCurrentUserPo().getId(), po.getId());
		String content=BaseApplication.getInstance().getString(R.string.bw_share);
		String imageurl="";
		if(po.hasVideos()){
			imageurl=StringUtil.formatUrl(po.getBwRichObjBean().getVideologourl());
		}else{
			List<ProductImage> pLst=po.getImgurljsonProductImages();
			if(pLst!=null && pLst.size()>0){
				imageurl=StringUtil.formatUrl(po.getImgurljsonProductImages().get(0).getThumbnailImagePath());
			}
		}
		if(imageurl.length()==0){
			imageurl=ServerUrls.calc_url_website()+"/logo.png";
		}
		if(ba!=null){
			BaseActivity.showShare(ba, title, content, imageurl, shareurl);
		}else if(bf!=null){
			BaseActivity.showShare(bf.getFragment(), title, content, imageurl, shareurl);
		}
	}

	/**
	 * Copies the post text, or an nvl result when it is null, through the android.text
	 * ClipboardManager, then shows a copy toast.
	 */
	public void copy(BwBase po){
		if(po==null){
			return ;
		}
		String content=StringUtil.nvl(po.getContent());
		if(ba!=null){
			ClipboardManager cmb = (ClipboardManager) ba
					.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(content);
			CustomToast.toastShowDefault(ba, R.string.text_copy_paste);
		}else if(bf!=null){
			ClipboardManager cmb = (ClipboardManager) bf.getFragment()
					.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(content);
			CustomToast.toastShowDefault(bf.getFragment(), R.string.text_copy_paste);
		}
	}
	
	/**
	 * Sends a delete request for the post on behalf of the current user. Only a successful
	 * ReturnInfo changes local state. The post is removed from itemLst by its equals match, cached
	 * counters are adjusted, a fragment host reloads its current page, and the list is notified.
	 */
	public void delete(final BwBase po){
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		params.put("id",po.getId());
		
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					if(ba!=null){
						CustomToast.toastShowDefault(ba, R.string.bw_content_del_success);
					}else if(bf!=null){
						CustomToast.toastShowDefault(bf.getFragment(), R.string.bw_content_del_success);
					}
					
					itemLst.remove(po);
					
					// Cached counters are lowered only for the user's own posts. This removes the
					// local row and lowers the open family's and the user's post counts by one,
					// keeping them in step with the server.
					if(po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
						BwBaseDao.getInstance().delBw(po.getId());
						FyfamilyPo fp=FyfamilyDao.getInstance().getOpenFyfamily();
						if(fp!=null){
							fp.setBwcount(fp.getBwcount()-1);
							FyfamilyDao.getInstance().update(fp);
						}
						UserPo userpo = BaseApplication.getInstance().getCurrentUserPo();
						if (userpo != null) {
							userpo.setBwcount(userpo.getBwcount()-1);
							UserDao.getInstance().update(userpo);
						}
					}
					if(bf!=null){
						bf.getFragment().refreshCurPage();
					}
					BwAdapter.this.notifyDataSetChanged();
				} else {
					if(ba!=null){
						CustomToast.toastShowDefault(ba,R.string.delete_failed);
					}else if(bf!=null){
						CustomToast.toastShowDefault(bf.getFragment(), R.string.delete_failed);
					}
				}
			};
			
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		if (ba != null) {
			HttpAccess.postWidthBar(ba, "bwBase#delete", params, callback);
		} else if (bf != null) {
			HttpAccess.postWidthBar(bf.getFragment(), "bwBase#delete", params, callback);
		} 
	}
	
	/**
	 * getFavable() true is treated as already favourited. In that case the request sends type "0"
	 * and success lowers the count; otherwise it sends "1" and success raises it. The flag is
	 * flipped only after the count has changed.
	 */
	public void fav(final int position,final BwBase po){
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		params.put("id",po.getId());
		if(po.getFavable()){
			params.put("type","0");
		}else{
			params.put("type","1");
		}
		
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					if(po.getFavable()){
						if(ba!=null){
							CustomToast.toastShowDefault(ba, R.string.unfav_success);
						}else if(bf!=null){
							CustomToast.toastShowDefault(bf.getFragment(), R.string.unfav_success);
						}
						po.setFavcount(po.getFavcount()-1);
					}else{
						if(ba!=null){
							CustomToast.toastShowDefault(ba, R.string.fav_success);
						}else if(bf!=null){
							CustomToast.toastShowDefault(bf.getFragment(), R.string.fav_success);
						}
						po.setFavcount(po.getFavcount()+1);
					}
					po.setFavable(!po.getFavable());
					// BwDetailActivity gets the new count and a full refresh. MyBwActivity on the
					// favourites tab reloads tab 1, and every other host redraws only the affected
					// row.
					if(ba!=null && ba instanceof BwDetailActivity){
						BwDetailActivity bdcotext=(BwDetailActivity) ba;
						bdcotext.setFavCount(po);
						BwAdapter.this.notifyDataSetChanged();
					}else if(ba!=null && ba instanceof MyBwActivity){
                        MyBwActivity bdcotext=(MyBwActivity) ba;
                        if(isFavTab){
                            bdcotext.refreshTab(1);
                        }else{
                            updateView(position,po,0);
                        }
                    }else{
						updateView(position, po,0);
					}
				} else {
					if(ba!=null){
						CustomToast.toastShowDefault(ba,R.string.fav_failed);
					}else if(bf!=null){
						CustomToast.toastShowDefault(bf.getFragment(), R.string.fav_failed);
					}
				}
			};
			
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		if (ba != null) {
			HttpAccess.postWidthBar(ba, "bwBase#favSave", params, callback);
		} else if (bf != null) {
			HttpAccess.postWidthBar(bf.getFragment(), "bwBase#favSave", params, callback);
		} 
	}
	
	/**
	 * Works like fav for praise. getPraiseable() true means already praised and sends type "0".
	 * Success also edits the list of praising users, so the names row matches the new state
	 * without another request.
	 */
	public void praise(final int position,final BwBase po){
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());
		params.put("id",po.getId());
		if(po.getPraiseable()){
			params.put("type","0");
		}else{
			params.put("type","1");
		}
		
		HttpAccess.RequestCallBack<String> callback=new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				if (info.isSuccess()) {
					if(po.getPraiseable()){
						if(ba!=null){
							CustomToast.toastShowDefault(ba, R.string.unpraise_success);
						}else if(bf!=null){
							CustomToast.toastShowDefault(bf.getFragment(), R.string.unpraise_success);
						}
						po.setPraisecount(po.getPraisecount()-1);
						List<UsInfo> uslst=po.getPraiseUserLst();
						if(uslst!=null && uslst.size()>0){
							// Removes the first entry with the current user's id. The loop breaks
							// right after the removal, so iteration never continues over the
							// changed list.
							for (UsInfo us : uslst) {
								if(us.getId().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
									uslst.remove(us);
									break;
								}
							}
							po.setPraiseUserLst(uslst);
						}
					}else{
						if(ba!=null){
							CustomToast.toastShowDefault(ba, R.string.praise_success);
						}else if(bf!=null){
							CustomToast.toastShowDefault(bf.getFragment(), R.string.praise_success);
						}
						po.setPraisecount(po.getPraisecount()+1);
						UserPo uspo=BaseApplication.getInstance().getCurrentUserPo();
						List<UsInfo> uslst=po.getPraiseUserLst();
						if(uslst==null){
							uslst=new ArrayList<UsInfo>();
						}
						// The new entry uses the current user's j_name as its alias, the same
						// field that initView shows in the praise names.
						UsInfo us=new UsInfo();
						us.setAliasName(uspo.getJ_name());
						us.setId(uspo.getId());
						uslst.add(us);
						po.setPraiseUserLst(uslst);
					}
					po.setPraiseable(!po.getPraiseable());
					// Only the detail screen gets a full refresh; every other host redraws the
					// single row at position.
					if(ba!=null && ba instanceof BwDetailActivity){
						BwDetailActivity bdcotext=(BwDetailActivity) ba;
						bdcotext.setPraise(po);
						BwAdapter.this.notifyDataSetChanged();
					}else{
						updateView(position, po,0);
					}
				} else {
					if(ba!=null){
						CustomToast.toastShowDefault(ba,R.string.operate_fail);
					}else if(bf!=null){
						CustomToast.toastShowDefault(bf.getFragment(), R.string.operate_fail);
					}
				}
			};
			
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		if (ba != null) {
			HttpAccess.postWidthBar(ba, "bwBase#praiseSave", params, callback);
		} else if (bf != null) {
			HttpAccess.postWidthBar(bf.getFragment(), "bwBase#praiseSave", params, callback);
		} 
	}

	/**
	 * Every branch reads the post from the view tag and returns early when it is missing or has no
	 * id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	
		// A header click opens the post detail screen.
		case R.id.ll_d_top:
			BwBase po = (BwBase) view.getTag();
			if (po == null || StringUtil.nvl(po.getId()).length() == 0) {
				return ;
			}
			
			if(po==null){
				return ;
			}
			detail(po);
			
			break;
		// A logo click opens the family detail screen, but only when the post carries a family id.
		case R.id.bw_iv_fylogo:
			po = (BwBase) view.getTag();
			if (po == null || StringUtil.nvl(po.getId()).length() == 0) {
				return ;
			}
			
			if(po==null){
				return ;
			}
			String fyid=StringUtil.nvl(po.getUserfyid());
			if(fyid.length()>0){
				detailFy(fyid);
			}
			break;
		// A location click opens the map with the stored coordinate string and address label.
		case R.id.rl_location:
			po = (BwBase) view.getTag();
			if (po == null || StringUtil.nvl(po.getId()).length() == 0) {
				return ;
			}
			
			if(po==null){
				return ;
			}
			String latlon=StringUtil.nvl(po.getLocation());
			if(latlon.length()>0){
				if(ba!=null){
					Intent intent = new Intent(ba, MapOneActivity.class);
					intent.putExtra("latlon", latlon);
					intent.putExtra("address", StringUtil.nvl(po.getLocationstr()));
					ba.startActivity(intent);
				}else if(bf!=null){
					Intent intent = new Intent(bf.getFragment(), MapOneActivity.class);
					intent.putExtra("latlon", latlon);
					intent.putExtra("address", StringUtil.nvl(po.getLocationstr()));
					bf.startActivity(intent);
				}
			}
			break;
		// Deletion waits for a confirmation dialog. Only its ok callback calls delete, and cancel
		// does nothing.
		case R.id.bw_tv_delete:
			po = (BwBase) view.getTag();
			if (po == null || StringUtil.nvl(po.getId()).length() == 0) {
				return ;
			}
			final BwBase delPo = po;
			ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
				@Override
				public void ok() {
					delete(delPo);
				}
				@Override
				public void cancel() {}
			};
			if (ba != null) {
				ConfirmDlg.confirm(ba, R.string.confirm_delete, back);
			} else if (bf != null) {
				ConfirmDlg.confirm(bf.getFragment(), R.string.confirm_delete, back);
			} 
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates a fresh row for every item and adds up their measured heights. measure(0, 0)
	 * measures with an UNSPECIFIED spec of size 0, so each row reports its natural height. Only
	 * rows whose root is a LinearLayout are counted, and a measure exception is swallowed before
	 * the height is read.
	 */
	public int calcHeight(ListView listView){
		int totalHeight = 0;
		for (int i = 0; i < getCount(); i++) {
			View listItem = getView(i, null, listView);
			if (listItem instanceof LinearLayout) {
				try {
					listItem.measure(0, 0);
				} catch (Exception e) {
				}
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		return totalHeight;
	}

	/**
	 * Shows the video cover and sets up the play button. The remote URL is stored in the button's
	 * tag, so a download callback can tell whether this recycled view still shows the same video
	 * before it changes the button.
	 */
	private void showVideo(final ViewHolder holder,final BwBase po){
		BwRichObjBean bean=po.getBwRichObjBean();
		final String remoteurl=StringUtil.formatUrl(bean.getVideourl());
		final String remotelogourl=StringUtil.formatUrl(bean.getVideologourl());
		BaseApplication.getInstance().displayImage(holder.playView,remotelogourl);
		holder.playVideo.setOnClickListener(null);
		holder.playVideo.setTag(remoteurl);
		if(remoteurl.length()>0){
			boolean downloadable=true;
			// The cache is keyed by remote URL. A record whose local file still exists makes the
			// video playable at once, with no download.
			final MediaCachePo cache=MediaCacheDao.getInstance().selectById(remoteurl);
			if(cache!=null){
				File localfile=new File(cache.getLocalpath()) ;
				if(localfile.exists() && localfile.isFile()){
					downloadable=false;
					holder.playVideo.setImageResource(R.drawable.video_play_btn_small_nor);
					holder.playVideo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							if(ba!=null){
								ShareUtil.openVideo(ba ,cache.getLocalpath());
							}else if(bf!=null){
								ShareUtil.openVideo(bf.getFragment() ,cache.getLocalpath());
							}
						}
					});
				}
			}
			if(downloadable){
				holder.playVideo.setImageResource(R.anim.loading_anim);
				String filename=StringUtil.uuid()+".mp4";
				if(remoteurl.lastIndexOf("/")>0){
					filename=remoteurl.substring(remoteurl.lastIndexOf("/")+1);
				}
				File localfile=null ;
				if(ba!=null){
					localfile=new File(PicUtil.getMediaCacheDir(ba.getApplicationContext()), filename);
				}else if(bf!=null){
					localfile=new File(PicUtil.getMediaCacheDir(bf.getFragment().getApplicationContext()), filename);
				}
				// A non-empty file already in the media cache directory is recorded in the cache
				// table and played directly instead of being downloaded again.
				if(localfile!=null && localfile.exists() && localfile.isFile() && localfile.length()>0){
					MediaCachePo mc2=new MediaCachePo();
					mc2.setId(remoteurl);
					mc2.setLocalpath(localfile.getAbsolutePath());
					mc2.setAdddate(System.currentTimeMillis());
					MediaCacheDao.getInstance().add(mc2);
					final MediaCachePo mc=mc2;
					holder.playVideo.setImageResource(R.drawable.video_play_btn_small_nor);
					holder.playVideo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							if(ba!=null){
								ShareUtil.openVideo(ba ,mc.getLocalpath());
							}else if(bf!=null){
								ShareUtil.openVideo(bf.getFragment() ,mc.getLocalpath());
							}
						}
					});
				}else{
					// Downloads into the media cache directory while the loading animation shows.
					// On success the file is recorded in the cache table, and the play click opens
					// it.
					HttpAccess.downloadFile(remoteurl, localfile.getAbsolutePath(), new HttpAccess.RequestCallBack<File>() {
						@Override
						public void onSuccess(File result) {
							// The view may have been rebound to another post during the download.
							// A tag mismatch leaves that other post's button untouched.
							if(!remoteurl.equals(holder.playVideo.getTag())){
								return ;
							}
							holder.playVideo.setImageResource(R.drawable.video_play_btn_small_nor);
							String localpath=result.getPath();
							
							final MediaCachePo mc=new MediaCachePo();
							mc.setId(remoteurl);
							mc.setLocalpath(localpath);
							mc.setAdddate(System.currentTimeMillis());
							MediaCacheDao.getInstance().add(mc);
							
							holder.playVideo.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									if(ba!=null){
										ShareUtil.openVideo(ba ,mc.getLocalpath());
									}else if(bf!=null){
										ShareUtil.openVideo(bf.getFragment() ,mc.getLocalpath());
									}
								}
							});
						}
						@Override
						public void onFailure(Throwable error, File msg) {
							if(!remoteurl.equals(holder.playVideo.getTag())){
								return ;
							}
							// On failure the play icon comes back without a click listener,
							// because the playVideo listener was cleared earlier in showVideo.
							holder.playVideo.setImageResource(R.drawable.video_play_btn_small_nor);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Caches the row's child views once per inflated view. initView rebinds all of them on every
	 * getView or updateView call.
	 */
	class ViewHolder {
		TextView bw_tv_username;
		TextView bw_tv_fyname;
		TextView bw_tv_date;
		TextView bw_tv_time;
		TextView bw_tv_delete;
		ExpandableTextView etv_bw_tv_content;
		PasteText expandable_text;
		TextView bw_tv_comment;
		TextView bw_tv_fav;
		TextView bw_tv_type;
		ImageView bw_iv_sex;
		
		TextView bw_tv_praise;
		
		ListImageView bw_iv_menutip;
		ListRelativeLayout ll_d_top;
		RelativeLayout rl_location;
		TextView tv_location;
		RelativeLayout rl_praise;
		RelativeLayout rl_comment;
		
		LinearLayout ll_imgs;
		LinearLayout ll_iv;
		LinearLayout ll_gv;
		LinearLayout ll_intro_fy;
		TextView tv_intro_fy;
		ImageView bw_iv_fylogo;
		
		RelativeLayout rl_video;
		ImageView playView;
		ImageView playVideo;
		
		NoScrollGridView bw_gv_images;
		
		ListView comment_listview;
	}
}
