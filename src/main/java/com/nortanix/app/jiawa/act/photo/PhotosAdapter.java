/*
 * Builds and caches the page views for PhotosActivity's pager, one per photo position, each with
 * the image loaded through the activity's app and an optional caption. getView inflates and fills
 * a view on the first request for a position and returns that same cached view afterwards, until
 * removeView evicts it when the pager destroys the page. The page count follows the size of the
 * bean's photo URL list.
 */
package com.nortanix.app.jiawa.act.photo;

import android.content.res.Resources;
import android.text.Spannable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.views.ExpandableTextView;

public class PhotosAdapter extends BaseAdapter {

    private PhotosActivity mContext;


    private PhotosBean bean;

    /**
     * Position-to-view cache; entries stay until removeView drops them.
     */
    private SparseArray<View> viewMap;

    public PhotosAdapter(PhotosActivity context, PhotosBean bean) {
        this.mContext = context;
        // A null bean is replaced by an empty one, so getCount gives 0 instead of failing.
        this.bean = null == bean ? new PhotosBean() : bean;
        viewMap = new SparseArray<View>();
    }

    private Resources getResources() {
        return null;
    }

    @Override
    public int getCount() {
        return null == bean.getPhotoUrls() ? 0 : bean.getPhotoUrls().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeView(int postion) {
        viewMap.remove(postion);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (viewMap.get(position) != null) {
            view = viewMap.get(position);
        }
        else {
            String url = bean.getPhotoUrls().get(position);


            String desc = "";

            // A one-entry description list is the caption for every photo; otherwise each position
            // uses its own entry, and positions past the end of the list get no caption.
            if (bean.getDescLst() != null) {
                if (bean.getDescLst().size() == 1) {
                    desc = StringUtil.nvl(bean.getDescLst().get(0));
                }
                else {
                    if (bean.getDescLst().size() > position) {
                        desc = StringUtil.nvl(bean.getDescLst().get(position));
                    }
                }
            }


            url = com.nortanix.app.jiawa.xutils.StringUtil.formatUrl(url);
            view = View.inflate(mContext, R.layout.image, null);
            final ViewHolder holder = new ViewHolder();

            holder.ll_desc = (LinearLayout) view.findViewById(R.id.ll_desc);
            holder.imageView  = (ImageView) view.findViewById(R.id.imageView);
            holder.tvDesc  = (ExpandableTextView) view.findViewById(R.id.tvDesc);
            view.setTag(holder);

            mContext.app.displayImage(holder.imageView, url, null);


            int screenWidth = BaseApplication.getInstance().getScreenWidth();

            // Makes the image view at least as wide as the screen.
            holder.imageView.setMinimumWidth(screenWidth);

            Spannable span =  SmileUtils.getSmiledText(mContext, desc, holder.tvDesc.getDrawables(), false);

            holder.tvDesc.setText(span);
            // The whole caption block is hidden when there is no description, rather than being
            // left blank.
            if (desc.length() > 0) {
                holder.ll_desc.setVisibility(View.VISIBLE);
            }
            else {
                holder.ll_desc.setVisibility(View.GONE);
            }


            viewMap.put(position, view);
        }

        return view;
    }

    public float getScale(boolean center, int offset) {

        // The scale halves for each step of distance: offset 0 gives 1, offset ±1 gives 0.5 and
        // offset ±2 gives 0.25; center has no effect.
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }




    /**
     * Holds the child views of one inflated page and is stored as that view's tag.
     */
    class ViewHolder {
        ImageView imageView;
        ExpandableTextView tvDesc;
        LinearLayout ll_desc;

    }

}
