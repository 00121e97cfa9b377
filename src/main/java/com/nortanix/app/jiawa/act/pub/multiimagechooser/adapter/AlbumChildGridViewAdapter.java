/*
 * Backs the photo grid inside one day group of the album list: each cell shows a square thumbnail
 * of a LocalFile and a flag that is visible while that file is selected. Tapping a cell toggles
 * the selected state held on the LocalFile itself, so the owning AlbumListViewAdapter sees the
 * change, and its calcSelectCount caps new selections across all groups at 18. The list adapter
 * creates one of these per group row and swaps in another group's list with setItems when a row is
 * reused.
 */
package com.nortanix.app.jiawa.act.pub.multiimagechooser.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper.LocalFile;

import java.util.List;

public class AlbumChildGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private DisplayMetrics dm;
    private List<LocalFile> dataList;
    AlbumListViewAdapter adapter;

    /**
     * The context must be an Activity, because the cast below throws ClassCastException otherwise;
     * adapter is the list adapter that supplies the cross-group selection count.
     */
    public AlbumChildGridViewAdapter(Context c, AlbumListViewAdapter adapter, List<LocalFile> dataList) {
        mContext = c;
        this.dataList = dataList;
        this.adapter = adapter;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public List<LocalFile> getItems() {
        return dataList;
    }

    /**
     * Replaces the list by reference and redraws; the list adapter calls this when a reused row is
     * bound to another day group.
     */
    public void setItems(List<LocalFile> items) {
        this.dataList = items;
        notifyDataSetChanged();
    }


    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return this.dataList == null ? 0 : dataList.size();
    }

    public LocalFile getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.pub_mutli_gallery_item, parent, false);
            viewHolder.iv_data = (ImageView) convertView.findViewById(R.id.iv_data);
            viewHolder.iv_sel_flag = (ImageView) convertView.findViewById(R.id.iv_sel_flag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LocalFile cg = getItem(position);
        BaseApplication.getInstance().displayLocalImage(viewHolder.iv_data, cg.getThumbnailUri(), cg.getThumbnailid());

        // Cells are square and sized from the screen width, and the int cast truncates: 1080 / 3.1
        // = 348.39 gives 348 pixels.
        int width = (int) (BaseApplication.getInstance().getScreenWidth() / (3.1));

        viewHolder.iv_data.getLayoutParams().width = width;
        viewHolder.iv_data.getLayoutParams().height = width;
        viewHolder.iv_data.invalidate();

        // The file is stored on the image view so that onClick can find which file a tapped cell
        // currently shows, even after the cell view has been reused.
        viewHolder.iv_data.setTag(cg);

        if (cg.isSeleted()) {
            viewHolder.iv_sel_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_sel_flag.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        final ImageView iv_data = (ImageView) view.findViewById(R.id.iv_data);
        final ImageView iv_sel_flag = (ImageView) view.findViewById(R.id.iv_sel_flag);
        if (iv_data != null && iv_sel_flag != null) {
            final LocalFile cg = (LocalFile) iv_data.getTag();
            if (cg != null) {
                int maxCount = 18;
                // Only new selections are limited: one is refused once the list adapter already
                // counts 18 across all groups, while deselecting is never blocked.
                if (!cg.isSeleted() && adapter.calcSelectCount() >= maxCount) {
                    CustomToast.toastShowDefault(mContext, R.string.child_photos_max_hint);
                } else {
                    cg.setSeleted(!cg.isSeleted());
                    // The flag is set through the view's message queue from the file's new state,
                    // without redrawing the whole grid.
                    iv_sel_flag.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cg.isSeleted()) {
                                iv_sel_flag.setVisibility(View.VISIBLE);
                            } else {
                                iv_sel_flag.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }


    private class ViewHolder {
        public ImageView iv_data;
        public ImageView iv_sel_flag;
    }
}
