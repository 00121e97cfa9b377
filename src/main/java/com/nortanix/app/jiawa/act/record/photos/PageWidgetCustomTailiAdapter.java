/*
 * Backs a fan-style pager that shows one album page per item, in the caller's list order with no
 * placeholder. Tapping page 0 opens photo selection with request code 3001. Tapping any other page
 * opens the page editor with request code 3000 and passes the page, the title and thumbJson.
 * thumbJson is built once in the constructor from the group's stored page JSON.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPage;
import com.talvazo.enterprise.jy.service.familyinfo.bean.PhotoAlbumPhoto;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.album.viewpager.PagerFanAdapter;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PageWidgetCustomTailiAdapter extends PagerFanAdapter {
    private BaseActivity mContext;
    FyfamilyusersPo user;
    /**
     * Only read in the constructor, to build thumbJson; a later change to the group does not
     * update it.
     */
    ChildCustomPhotoGroup group;
    private LayoutInflater inflater;
    /**
     * Read when a page is tapped, so setTitle also affects views already shown.
     */
    String title;
    String thumbJson;
    private List<PhotoAlbumPage> imgLst = new ArrayList<PhotoAlbumPage>();

    public PageWidgetCustomTailiAdapter(BaseActivity context, FyfamilyusersPo user, List<PhotoAlbumPage> lst, ChildCustomPhotoGroup group){
        super();
        this.mContext = context;
        this.user = user;
        this.group = group;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDatas(lst);
        thumbJson = getThumbJson(group);
    }

    /**
     * Empties the stored list in place, which may be the list the caller passed to setDatas. It
     * does not notify the pager.
     */
    public void clear(){
        imgLst.clear();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list itself, so indices match the caller's. It does not call
     * notifyDataSetChanged.
     */
    public void setDatas(List<PhotoAlbumPage> lst){
        if(lst != null && lst.size()>0){
            this.imgLst = lst;
        }else{
            this.imgLst = new ArrayList<PhotoAlbumPage>();
        }
    }

    /**
     * Removal matches by equals; the pager is then told to rebuild its items.
     */
    public void removeItem(PhotoAlbumPage ch){
        if(ch != null)
            imgLst.remove(ch);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgLst.size();
    }

    /**
     * Copies the content fields onto the first page with the same id; a page with no match is
     * ignored.
     */
    public void fillPageToXiangce(PhotoAlbumPage page) {
        if(imgLst != null){
            for(PhotoAlbumPage pp : imgLst){
                if(pp.getPageid().equals(page.getPageid())){
                    pp.setPhotos(page.getPhotos());
                    pp.setTemplate(page.getTemplate());
                    pp.setText(page.getText());
                    pp.setChange(page.getChange());
                    pp.setPageurl(page.getPageurl());
                    return;
                }
            }
        }
    }

    /**
     * A new list holding every page, index 0 included.
     */
    public List<PhotoAlbumPage> getRealItems() {
        List<PhotoAlbumPage> result = new ArrayList<PhotoAlbumPage>();

        if(this.imgLst != null && this.imgLst.size() > 0){
            for(int i=0;i<this.imgLst.size();i++){
                result.add(imgLst.get(i));
            }
            return result;
        }
        return result;
    }

    /**
     * instantiateItem returns the inflated view itself as the page key, so an identity check is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * A new view is inflated for every position with no reuse; destroyItem removes it again.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoAlbumPage bean = imgLst.get(position);
        View convertView = inflater.inflate(R.layout.taili_custom_item_layout, container, false);
        container.addView(convertView);

        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        String pageurl = StringUtil.formatUrl(bean.getPageurl());
        // Page 0 is stretched to fill the view whether or not it has an image.
        if(position == 0){
            if(pageurl.length() > 0){
                iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
                mContext.app.displayImageNoCache(iv_pic, pageurl);
            }else {
                iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_pic.setImageResource(R.drawable.taili_zw);
            }
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("userpo",user);
                    intent.setClass(mContext, ChildAlbumPhotosSelectActivity.class);
                    mContext.startActivityForResult(intent,3001);
                }
            });
        }else{
            if(pageurl.length() > 0){
                // Loaded pages keep their aspect ratio; only the placeholder drawable is
                // stretched.
                iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mContext.app.displayImageNoCache(iv_pic, pageurl);
            }else {
                iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_pic.setImageResource(R.drawable.template_xj);
            }
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("userpo",user);
                    // The tapped page goes with the thumbnail list, so the editor receives both
                    // the page and the group's thumbnails.
                    intent.putExtra("page",bean);
                    intent.putExtra("title",title);
                    intent.putExtra("thumbJson",thumbJson);
                    intent.setClass(mContext, AlbumTemplatePageDevTailiActivity.class);
                    mContext.startActivityForResult(intent,3000);
                }
            });
        }

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds a comma-separated list of thumbnail paths from the group's pages after dropping the
     * first page. Only pages with exactly one or two photos contribute, and null photos and empty
     * paths are skipped. For example, pages [first, A with a, B with b and c, C with three photos]
     * give "a,b,c". A null group gives null, and a page list that parses empty gives an empty
     * string.
     */
    private String getThumbJson(ChildCustomPhotoGroup group) {
        String jsonstr = "";
        if(group == null){
            jsonstr = null;
        }else{
            List<PhotoAlbumPage> dataLst = GuiJsonUtil.jsonToJavaLst(group.getPhotoalbumpages(), PhotoAlbumPage.class);
            StringBuilder sb = new StringBuilder();
            if(dataLst != null && dataLst.size() > 0){
                dataLst.remove(0);
                for(PhotoAlbumPage pap : dataLst){
                    if(pap.getPhotos() != null && pap.getPhotos().size() > 0){
                        List<PhotoAlbumPhoto> lst = pap.getPhotos();
                        if(lst.size() == 1){
                            PhotoAlbumPhoto p1 = lst.get(0);
                            String path;
                            if(p1 != null){
                                path = StringUtil.nvl(p1.getUrijsonProductImage().getThumbnailImagePath());
                                if(path.length() > 0){
                                    sb.append(path).append(",");
                                }
                            }
                        }else if(lst.size() == 2){
                            PhotoAlbumPhoto p1 = lst.get(0);
                            String path;
                            if(p1 != null){
                                path = StringUtil.nvl(p1.getUrijsonProductImage().getThumbnailImagePath());
                                if(path.length() > 0){
                                    sb.append(path).append(",");
                                }
                            }
                            PhotoAlbumPhoto p2 = lst.get(1);
                            if(p2 != null){
                                path = StringUtil.nvl(p2.getUrijsonProductImage().getThumbnailImagePath());
                                if(path.length() > 0){
                                    sb.append(path).append(",");
                                }
                            }
                        }
                    }
                }

                // Every path is followed by a comma, so the last one is trimmed.
                if(sb.toString().endsWith(",")){
                    jsonstr = sb.toString().substring(0,sb.length() - 1);
                }else{
                    jsonstr = sb.toString();
                }
            }
        }
        return jsonstr;
    }
}
