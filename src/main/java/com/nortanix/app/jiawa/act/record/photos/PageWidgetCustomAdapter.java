/*
 * Groups album pages into two-page spreads for a flip view and draws each spread's left and right
 * halves. setDatas inserts a placeholder page at index 0 and initData drops nulls and recounts
 * spreads, so spread p always shows pages 2p and 2p+1. initView draws a spread once and records it
 * in initLst, and list changes clear that record so spreads are redrawn. fillPageToXiangce updates
 * one page in place and stores its index in curPosition. updateView then reads curPosition to
 * redraw only the half holding that page.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.album.FlipBaseAdapter;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PageWidgetCustomAdapter extends FlipBaseAdapter{
    private BaseActivity mContext;
    FyfamilyusersPo user;
    private LayoutInflater inflater;
    private List<PhotoAlbumPage> imgLst = new ArrayList<PhotoAlbumPage>();
    /**
     * Spread positions already drawn by initView; cleared whenever the page list changes so every
     * spread is drawn again.
     */
    private List<Integer> initLst = new ArrayList<Integer>();
    /**
     * Number of two-page spreads, kept in step with imgLst by initData.
     */
    private int count;
    /**
     * Picks the 2, 1 or 0 set of background drawables in drawView; any other value gets the 0
     * backgrounds.
     */
    private int fengmian = 0;
    /**
     * Index into imgLst of the page last filled by fillPageToXiangce; updateView uses it to choose
     * the spread and the side.
     */
    private int curPosition = 0;

    public PageWidgetCustomAdapter(BaseActivity context, FyfamilyusersPo user, List<PhotoAlbumPage> lst, int fengmian){
        super();
        this.mContext = context;
        this.user = user;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fengmian = fengmian;
        setDatas(lst);
    }

    public void setFengmian(int fengmian) {
        this.fengmian = fengmian;
    }

    /**
     * The placeholder is inserted into the caller's own list, so that list grows by one. Use
     * getRealItems to get the pages without it. A null or empty list gives zero spreads and no
     * placeholder.
     */
    public void setDatas(List<PhotoAlbumPage> lst){
        this.initLst.clear();
        if(lst != null && lst.size()>0){
            // placeholder page in front of the real pages, shown as the cover
            PhotoAlbumPage tmp = new PhotoAlbumPage();
            tmp.setPageid("-1");
            tmp.setTemplate("");
            tmp.setType(-1);
            lst.add(0,tmp);

            this.imgLst = lst;
        }else{
            this.imgLst = new ArrayList<PhotoAlbumPage>();
        }
        initData();
    }

    /**
     * Drops null entries and counts spreads as half the page count, rounded up. For example, the
     * placeholder plus 4 pages is 5 entries, and ceil(2.5) = 3 spreads, the last holding one page.
     */
    private void initData(){
        List<PhotoAlbumPage> result = new ArrayList<PhotoAlbumPage>();

        if(this.imgLst != null){
            for(PhotoAlbumPage v : this.imgLst){
                if(v != null)
                    result.add(v);
            }
        }

        this.count = (int) Math.ceil(result.size() / 2.0);
        this.imgLst = result;
    }

    /**
     * Removal matches by equals. initLst is cleared because every later page shifts down one
     * index, so all drawn spreads are stale.
     */
    public void removeItem(PhotoAlbumPage ch){
        if(ch != null)
            imgLst.remove(ch);
        initData();
        this.initLst.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Counts pages including the placeholder, unlike getCount, which counts spreads.
     */
    public int getSize() {
        return imgLst.size();
    }

    @Override
    public PhotoAlbumPage getItem(int position) {
        return imgLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    /**
     * Only inflates or reuses the spread layout; initView fills in the pictures afterwards.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null)
            v = inflater.inflate(R.layout.xiangce_custom_item_layout,parent,false);
        return v;
    }

    /**
     * Spread 0 shows only its right half and the last spread only its left half. Every other
     * spread shows both halves with the middle strip. When one spread is both first and last, the
     * spread-0 branch wins.
     */
    public void drawView(final int position, View v, final PhotoAlbumPage leftpage, final PhotoAlbumPage rightpage){
        ImageView iv_right = (ImageView) v.findViewById(R.id.iv_right);
        ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
        ImageView iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
        RelativeLayout ll_left = (RelativeLayout) v.findViewById(R.id.ll_left);
        TextView tv_middle = (TextView) v.findViewById(R.id.tv_middle);
        RelativeLayout ll_right = (RelativeLayout) v.findViewById(R.id.ll_right);

        // Hidden first so that a reused view shows the logo only when the cover branch turns it
        // back on.
        iv_logo.setVisibility(View.GONE);

        if(fengmian == 2) {
            ll_left.setBackgroundResource(R.drawable.xiangce_left_2);
            ll_right.setBackgroundResource(R.drawable.xiangce_right_2);
        }else if(fengmian == 1){
            ll_left.setBackgroundResource(R.drawable.xiangce_left_1);
            ll_right.setBackgroundResource(R.drawable.xiangce_right_1);
        }else {
            ll_left.setBackgroundResource(R.drawable.xiangce_left_0);
            ll_right.setBackgroundResource(R.drawable.xiangce_right_0);
        }

        if(fengmian == 2) {
            tv_middle.setBackgroundResource(R.drawable.xiangce_middle_2);
        }else if(fengmian == 1){
            tv_middle.setBackgroundResource(R.drawable.xiangce_middle_1);
        }else {
            tv_middle.setBackgroundResource(R.drawable.xiangce_middle_0);
        }

        if(position == 0){
            ll_right.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
            tv_middle.setVisibility(View.GONE);
            ll_left.setVisibility(View.INVISIBLE);
            ll_right.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams right_lp = (RelativeLayout.LayoutParams) iv_right.getLayoutParams();
            right_lp.setMargins(0,0,0,0);
            iv_right.setLayoutParams(right_lp);
            iv_right.requestLayout();

            if(rightpage != null){
                String purl = StringUtil.formatUrl(rightpage.getPageurl());
                // An empty page URL means there is no rendered cover image, so a bundled drawable
                // plus a round logo is shown instead.
                if(purl.length() == 0){
                    // cover image matching the current cover style, style 0 if none exists
                    int resid = R.drawable.template_top_0;
                    try{
                        // The lookup by field name throws when no drawable exists for this
                        // fengmian value, and the empty catch keeps the default set above.
                        resid = R.drawable.class.getDeclaredField("template_top_" + fengmian).getInt(null);
                    }catch(Exception e){
                    }
                    iv_right.setImageResource(resid);
                    iv_logo.setVisibility(View.VISIBLE);
                    String userlogo;
                    // The logo is the first photo's thumbnail on this page, else the user's logo.
                    // When both are empty, a generated circle logo is shown.
                    if(rightpage.getPhotos() != null && rightpage.getPhotos().size() > 0){
                        userlogo = StringUtil.nvl(rightpage.getPhotos().get(0).getUrijsonProductImage().getThumbnailImagePath());
                    }else{
                        userlogo = StringUtil.nvl(user.getUserlogo());
                    }
                    if(userlogo.length() > 0){
                        userlogo = StringUtil.formatUrl(userlogo);
                        mContext.app.displayImageFyuserlogoNoCache(iv_logo,userlogo);
                    }else {
                        iv_logo.setImageBitmap(BaseBitmapLoadCallBack.getUserCirclelogo(mContext));
                    }
                }else{
                    mContext.app.displayImage(iv_right,purl);
                }
            }
        }else if(position == this.getCount() - 1){
            ll_left.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
            tv_middle.setVisibility(View.GONE);
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams left_lp = (RelativeLayout.LayoutParams) iv_left.getLayoutParams();
            left_lp.setMargins(0,0,0,0);
            iv_left.setLayoutParams(left_lp);
            iv_left.requestLayout();

            if(leftpage != null){
                String purl = StringUtil.formatUrl(leftpage.getPageurl());
                // Same fallback as the cover: the bundled bottom drawable for this fengmian value,
                // else the 0 one.
                if(purl.length() == 0){
                    // back cover matching the current cover style, style 0 if none exists
                    int resid = R.drawable.template_bottom_0;
                    try{
                        resid = R.drawable.class.getDeclaredField("template_bottom_" + fengmian).getInt(null);
                    }catch(Exception e){
                    }
                    iv_left.setImageResource(resid);
                }else{
                    mContext.app.displayImageNoCache(iv_left,purl);
                }
            }
        }else{
            tv_middle.setVisibility(View.VISIBLE);
            ll_left.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);

            // 5dp margins go on the outer and vertical edges only, so the two halves meet at the
            // spine. They are set every time because a reused view may still carry the zero
            // margins of a cover spread.
            int margin = AppUtil.dip2px(mContext,5);
            RelativeLayout.LayoutParams right_lp = (RelativeLayout.LayoutParams) iv_right.getLayoutParams();
            right_lp.setMargins(0, margin, margin, margin);
            iv_right.setLayoutParams(right_lp);
            iv_right.requestLayout();

            RelativeLayout.LayoutParams left_lp = (RelativeLayout.LayoutParams) iv_left.getLayoutParams();
            left_lp.setMargins(margin, margin, 0, margin);
            iv_left.setLayoutParams(left_lp);
            iv_left.requestLayout();

            if(leftpage != null){
                String lefturl = StringUtil.formatUrl(leftpage.getPageurl());
                // Types 11 and 22 clear the image and type 3 shows template_fei. Any other type
                // loads a non-empty URL, or shows template_xj when the URL is empty.
                if(leftpage.getType() == 11){
                    iv_left.setImageBitmap(null);
                }else if(leftpage.getType() == 22){
                    iv_left.setImageBitmap(null);
                }else if(leftpage.getType() == 3){
                    iv_left.setImageResource(R.drawable.template_fei);
                }else if(lefturl.length() > 0){
                    ((BaseActivity)mContext).app.displayImage(iv_left,lefturl,null);
                }else {
                    iv_left.setImageResource(R.drawable.template_xj);
                }
            }

            if(rightpage != null){
                String righturl = StringUtil.formatUrl(rightpage.getPageurl());
                if(rightpage.getType() == 11){
                    iv_right.setImageBitmap(null);
                }else if(rightpage.getType() == 22){
                    iv_right.setImageBitmap(null);
                }else if(rightpage.getType() == 3){
                    iv_right.setImageResource(R.drawable.template_fei);
                }else if(righturl.length() > 0){
                    ((BaseActivity)mContext).app.displayImage(iv_right,righturl,null);
                }else {
                    iv_right.setImageResource(R.drawable.template_xj);
                }
            }
        }
    }

    /**
     * Spread p maps to pages 2p and 2p+1. Spreads already drawn are skipped unless forceInit is
     * set, and a spread with no left page is skipped. For example, with 5 pages, spread 2 draws
     * page 4 alone, while spread 3 returns the view untouched since 7 > 5.
     */
    @Override
    public View initView(final int position, View view, boolean forceInit) {
        if(position < 0){
            return view;
        }else if(!forceInit && initLst.contains(position)){
            return view;
        }else if(position * 2 + 1 > imgLst.size()){
            return view;
        }else{
            if(!initLst.contains(position))
                initLst.add(position);
            final PhotoAlbumPage leftpage = imgLst.get(position * 2);
            PhotoAlbumPage rightpage = null;
            if(position * 2 + 1 < imgLst.size()){
                rightpage = imgLst.get(position * 2 + 1);
            }
            this.drawView(position, view, leftpage, rightpage);

            return view;
        }
    }

    /**
     * Redraws one half after fillPageToXiangce. activePage 0 resets curPosition and draws the
     * cover. Otherwise spread curPosition / 2 is redrawn and the parity picks the side; for
     * example, page 5 is the right half of spread 2. The other half gets null, so its image is
     * left as it was.
     */
    public View updateView(final int activePage, View v, PhotoAlbumPage pageitem) {
        final PhotoAlbumPage leftpage;
        final PhotoAlbumPage rightpage;
        if(activePage == 0){
            setCurPosition(0);
            leftpage = null;
            rightpage = pageitem;
        }else if(this.getCurPosition() % 2 == 0){
            leftpage = pageitem;
            rightpage = null;
        }else{
            leftpage = null;
            rightpage = pageitem;
        }
        this.drawView(getCurPosition() / 2, v, leftpage, rightpage);
        return v;
    }

    /**
     * Copies the content fields onto the first page with the same id and records its index for
     * updateView. With no match, nothing changes, curPosition included.
     */
    public void fillPageToXiangce(PhotoAlbumPage page) {
        if(this.imgLst != null){
            for(int i=0;i<imgLst.size();i++){
                PhotoAlbumPage pp = imgLst.get(i);
                if(pp.getPageid().equals(page.getPageid())){
                    pp.setPhotos(page.getPhotos());
                    pp.setTemplate(page.getTemplate());
                    pp.setText(page.getText());
                    pp.setChange(page.getChange());
                    pp.setPageurl(page.getPageurl());
                    setCurPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns a new list without index 0, the placeholder that setDatas added.
     */
    public List<PhotoAlbumPage> getRealItems() {
        List<PhotoAlbumPage> result = new ArrayList<PhotoAlbumPage>();

        if(this.imgLst != null && this.imgLst.size() > 0){
            for(int i=1;i<this.imgLst.size();i++){
                result.add(imgLst.get(i));
            }
            return result;
        }
        return result;
    }
}
