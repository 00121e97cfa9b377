/*
 * Backs the photo grid of one row. Each cell shows a record's thumbnail, a selected mark taken
 * from the record's own flag, and an exists mark when the thumbnail path is one of the
 * comma-separated entries in thumbJson. Tapping a cell either returns that record as JSON and
 * finishes the activity, in single mode as reported by the parent adapter, or toggles its
 * selection, with maxSelectCount counted across every row by the parent. After a toggle only the
 * tapped cell is redrawn through the GridView given to setGridView, so setGridView must be called
 * before any tap.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.text.MessageFormat;
import java.util.List;

public class ChildAlbumPhotosSelectChildAdapter extends BaseAdapter implements View.OnClickListener {
    private BaseActivity mContext;
    /**
     * The parent supplies the single-pick mode and the selection count across all rows.
     */
    ChildAlbumPhotosSelectAdapter adapter;
    private List<ChildPhotoRecord> dataList;

    int selected_img_index;
    //仅用于标示哪些数据已经存在
    private String thumbJson;

    private DisplayMetrics dm;
    private GridView gridview;

    private int maxSelectCount = 0;

    public ChildAlbumPhotosSelectChildAdapter(BaseActivity context, ChildAlbumPhotosSelectAdapter adapter, List<ChildPhotoRecord> dataList, int selected_img_index, String thumbJson, int maxSelectCount) {
        this.mContext = context;
        this.dataList = dataList;
        this.adapter = adapter;
        dm = new DisplayMetrics();
        this.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        this.selected_img_index = selected_img_index;
        this.thumbJson = thumbJson;
        this.maxSelectCount = maxSelectCount;
    }

    public List<ChildPhotoRecord> getItems() {
        return dataList;
    }

    public void setGridView(GridView gridview) {
        this.gridview = gridview;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ChildPhotoRecord getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildPhotoRecord po = null;
        // po stays null for an out-of-range position, and initView then shows the placeholder
        // image.
        if (position < dataList.size() && position >= 0) {
            po = dataList.get(position);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.pub_mutli_gallery_item, parent, false);
        }
        convertView = initView(position, convertView, po);
        return convertView;
    }

    private View initView(final int position, View convertView, final ChildPhotoRecord cg) {
        // A freshly inflated view has no tag, so the holder is built once per view and reused when
        // the grid recycles it.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.iv_data = (ImageView) convertView.findViewById(R.id.iv_data);
            viewHolder.iv_sel_flag = (ImageView) convertView.findViewById(R.id.iv_sel_flag);
            viewHolder.iv_exit_flag = (ImageView) convertView.findViewById(R.id.iv_exit_flag);
            convertView.setTag(viewHolder);
        }
        String path = null;
        if (dataList != null && dataList.size() > position) {
            String thumbpath = StringUtil.nvl(dataList.get(position).getPhotojsonProductImage().getThumbnailImagePath());
            thumbJson = StringUtil.nvl(thumbJson);
            if (thumbJson.length() > 0) {
                String[] arr = StringUtil.split(thumbJson, ",");
                // The exists mark is set only when thumbJson is non-empty; otherwise the mark
                // keeps the visibility the view already had.
                if (StringUtil.contains(arr, thumbpath)) {
                    viewHolder.iv_exit_flag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_exit_flag.setVisibility(View.INVISIBLE);
                }
            }
            path = StringUtil.formatUrl(thumbpath);
        } else {
            // The placeholder value contains "default", so the check below routes it to the nopic
            // drawable.
            path = "camera_default";
        }

        // Any path containing "default" gets the local nopic image instead of a remote load.
        if (path.contains("default")) {
            viewHolder.iv_data.setImageResource(R.drawable.nopic);
            viewHolder.iv_sel_flag.setVisibility(View.INVISIBLE);
        } else {
            BaseApplication
                    .getInstance()
                    .displayImage(viewHolder.iv_data, path);
        }
        viewHolder.iv_data.setTag(cg);

        viewHolder.iv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on a cell bound without a record are ignored.
                if (cg == null) return;
                if (adapter.isHasSingle()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the chosen record from "dataJson" and the slot it was
                    // picked for from "selected_img_index".
                    bundle.putString("dataJson", GuiJsonUtil.javaToJSON(cg));
                    bundle.putInt("selected_img_index", selected_img_index);
                    intent.putExtras(bundle);
                    mContext.setResult(BaseActivity.RESULT_OK, intent);
                    mContext.finish();
                } else {
                    // The limit applies only to selecting; deselecting is always allowed. With a
                    // limit of 9 and 9 selected, tapping an unselected photo shows the toast,
                    // while tapping a selected one clears it.
                    if (!cg.isSelected() && maxSelectCount > 0) {
                        if (adapter.calcSelectCount() >= maxSelectCount) {
                            String msg = MessageFormat.format(mContext.getString(R.string.select_images_more), String.valueOf(maxSelectCount));
                            CustomToast.toastShowDefault(mContext, msg);
                            return;
                        }
                    }
                    cg.setSelected(!cg.isSelected());
                    // Redraws just this cell rather than calling notifyDataSetChanged on the whole
                    // grid.
                    updateView(position, cg);
                }
            }
        });

        if (cg.isSelected()) {
            viewHolder.iv_sel_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_sel_flag.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * 更新视图
     *
     * @param itemIndex
     */
    private void updateView(int itemIndex, ChildPhotoRecord po) {
        //得到第一个可显示控件的位置，
        int visiblePosition = gridview.getFirstVisiblePosition();
        //按可见位置取得要更新的子视图
        View view = gridview.getChildAt(itemIndex - visiblePosition);
        // The adapter position is turned into a child index by subtracting the first visible
        // position; for example, first visible 4 and tapped 6 give child 2, which exists because
        // the tapped cell is on screen.
        initView(itemIndex, view, po);
    }

    private class ViewHolder {
        public ImageView iv_data;
        public ImageView iv_sel_flag;
        public ImageView iv_exit_flag;
    }

    @Override
    public void onClick(View view) {
    }
}
