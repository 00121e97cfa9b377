/*
 * Groups child photo records into runs of consecutive records that share the key returned by
 * TimeUtil.getShortDayMonthtime. Each run is shown as one list row, with an age header and a
 * four-column grid backed by ChildAlbumPhotosSelectChildAdapter. Batches arrive through addItems,
 * which groups them with formatData and may merge the first new group into the last existing row.
 * Selection lives on the records themselves, so calcSelectCount and calcSelectPaths scan every
 * row. Both the per-row select-all button here and per-photo taps in the child adapter check
 * maxSelectCount against that total.
 */
package com.nortanix.app.jiawa.act.record.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ChildAlbumPhotosSelectAdapter extends BaseAdapter implements View.OnClickListener {

    private BaseActivity mContext;

    /**
     * Each inner list is one row; grouping compares records only against the first record of a
     * row, so that record's date decides the row's key and header.
     */
    private List<List<ChildPhotoRecord>> dataList;
    private long birthday;

    /**
     * Passed unchanged to every child adapter, which returns it in the result bundle when a single
     * photo is picked.
     */
    int selected_img_index;
    /**
     * When true, tapping a photo returns it at once and the select-all control is hidden.
     */
    boolean hasSingle;

    //仅用于标示哪些数据已经存在
    private String thumbJson;

    /**
     * A value of zero or less means no limit, since every check tests maxSelectCount > 0.
     */
    private int maxSelectCount = 0;

    public ChildAlbumPhotosSelectAdapter(BaseActivity context, long birthday, boolean hasSingle, int selected_img_index, String thumbJson, int maxSelectCount) {
        this.mContext = context;
        this.birthday = birthday;
        dataList = new ArrayList<List<ChildPhotoRecord>>();
        this.hasSingle = hasSingle;

        this.selected_img_index = selected_img_index;
        this.thumbJson = thumbJson;
        this.maxSelectCount = maxSelectCount;
    }

    public void addItems(List<ChildPhotoRecord> newItems, boolean direction) {
        if (newItems == null || newItems.size() <= 0) return;
        if (dataList == null) {
            dataList = new ArrayList<List<ChildPhotoRecord>>();
        }
        // Once more than 100 rows are held, one row is dropped from the front for each new record
        // (not each new group), stopping if the list empties; for example, 101 rows and 5 incoming
        // records leave 96 rows before the batch is added.
        if (dataList.size() > 100) {
            for (int i = 0; i < newItems.size(); i++) {
                if (dataList.size() != 0) {
                    dataList.remove(0);
                } else {
                    break;
                }
            }
        }
        // A true direction replaces all content, so in that case the trimming above has no lasting
        // effect.
        if (direction) {
            clear();
        }
        // A batch's first group joins the last shown row when both fall in the same period.
        List<List<ChildPhotoRecord>> groups = formatData(newItems);
        // groups is never empty here because newItems was checked, and the merge compares only
        // with the first record of the current last row; after a clear, dataList is empty and no
        // merge happens.
        if (!dataList.isEmpty()
                && TimeUtil.getShortDayMonthtime(groups.get(0).get(0).getAdddate()) == TimeUtil
                        .getShortDayMonthtime(dataList.get(dataList.size() - 1).get(0).getAdddate())) {
            dataList.get(dataList.size() - 1).addAll(groups.remove(0));
        }
        dataList.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; addItems notifies once after rebuilding.
     */
    public void clear() {
        if (dataList != null) dataList.clear();
    }

    /**
     * 重新组合数据,按照日期分组
     *
     * @param tmpList
     * @return
     */
    private List<List<ChildPhotoRecord>> formatData(List<ChildPhotoRecord> tmpList) {
        List<List<ChildPhotoRecord>> result = new ArrayList<List<ChildPhotoRecord>>();
        if (tmpList == null || tmpList.size() == 0) {
            return result;
        }
        // index always points at the last group in result, the only group a record can join.
        int index = 0;
        List<ChildPhotoRecord> one = new ArrayList<ChildPhotoRecord>();
        one.add(tmpList.get(0));
        result.add(one);
        //第一个,没有比较直接放入
        int count = tmpList.size();
        for (int i = 1; i < count; i++) {
            ChildPhotoRecord cg = tmpList.get(i);
            List<ChildPhotoRecord> tmp = result.get(index);
            if (tmp.size() == 0) {
                tmp.add(cg);
            } else {
                ChildPhotoRecord lastcg = tmp.get(0);
                long shottime = cg.getAdddate();
                long daytime = TimeUtil.getShortDayMonthtime(shottime);
                long lastdaytime = TimeUtil.getShortDayMonthtime(lastcg.getAdddate());
                // Records with equal keys join the same group only when they are adjacent; keys A,
                // A, B, A give three groups: [A, A], [B], [A].
                if (daytime == lastdaytime) {
                    tmp.add(cg);
                } else {
                    List<ChildPhotoRecord> t = new ArrayList<ChildPhotoRecord>();
                    t.add(cg);
                    result.add(t);
                    index++;
                }
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public List<ChildPhotoRecord> getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null argument becomes an empty list, so getCount and the selection scans never dereference
     * null.
     */
    public void setItems(List<List<ChildPhotoRecord>> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<List<ChildPhotoRecord>>();
        }

        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Walks every record in every row, so the cost grows with the total photo count; onClick calls
     * it once per record while filling a row.
     */
    public int calcSelectCount() {
        int selectCount = 0;
        for (List<ChildPhotoRecord> cgs : dataList) {
            for (ChildPhotoRecord cg : cgs) {
                if (cg.isSelected()) {
                    selectCount++;
                }
            }
        }
        return selectCount;
    }

    /**
     * Results come in row order, then grid order within each row.
     */
    public List<ChildPhotoRecord> calcSelectPaths() {
        List<ChildPhotoRecord> result = new ArrayList<ChildPhotoRecord>();
        for (List<ChildPhotoRecord> cgs : dataList) {
            for (ChildPhotoRecord cg : cgs) {
                if (cg.isSelected()) {
                    result.add(cg);
                }
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pub_select_groupimageview, parent, false);
            viewHolder.tv_birthinfo = (TextView) convertView.findViewById(R.id.tv_birthinfo);
            viewHolder.tv_modtime = (TextView) convertView.findViewById(R.id.tv_modtime);
            viewHolder.tv_selectall = (TextView) convertView.findViewById(R.id.tv_selectall);
            viewHolder.myGrid = (GridView) convertView.findViewById(R.id.myGrid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        List<ChildPhotoRecord> tmp = getItem(position);
        ChildPhotoRecord cg = tmp.get(0);
        viewHolder.tv_birthinfo.setVisibility(View.VISIBLE);
        // The header is derived from the row's first record and the birthday given to the
        // constructor.
        viewHolder.tv_birthinfo.setText(TimeUtil.getAgeDay(cg.getAdddate(), birthday));
        // GridView横向列数
        viewHolder.myGrid.setNumColumns(4);
        // A fresh child adapter is built on every bind but shares the row's list object, so
        // selections made in the grid change the same records counted here.
        ChildAlbumPhotosSelectChildAdapter tmpAdapter = new ChildAlbumPhotosSelectChildAdapter(mContext, this, tmp, selected_img_index, thumbJson, this.maxSelectCount);
        viewHolder.myGrid.setAdapter(tmpAdapter);
        tmpAdapter.setGridView(viewHolder.myGrid);
        // The tag links the button to its row's grid so onClick can reach that row's child
        // adapter.
        viewHolder.tv_selectall.setTag(viewHolder.myGrid);
        viewHolder.tv_selectall.setOnClickListener(this);
        if (hasSingle) {
            viewHolder.tv_selectall.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_selectall.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public boolean isHasSingle() {
        return this.hasSingle;
    }

    private class ViewHolder {
        public TextView tv_birthinfo;
        public TextView tv_modtime;
        public TextView tv_selectall;
        public GridView myGrid;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_selectall) {
            GridView gv = (GridView) view.getTag();
            ChildAlbumPhotosSelectChildAdapter adapter = (ChildAlbumPhotosSelectChildAdapter) gv.getAdapter();
            List<ChildPhotoRecord> tmp = adapter.getItems();
            //是否包含了没有选中的
            boolean hasAll = true;
            // When the limit is already reached, hasAll is forced to true, so the click clears
            // this row instead of trying to add more.
            if (maxSelectCount > 0 && calcSelectCount() >= maxSelectCount) {
                hasAll = true;
            } else {
                for (ChildPhotoRecord c : tmp) {
                    if (!c.isSelected()) {
                        hasAll = false;
                        break;
                    }
                }
            }

            if (hasAll) {
                for (ChildPhotoRecord c : tmp) {
                    c.setSelected(false);
                }
            } else {
                for (ChildPhotoRecord c : tmp) {
                    // The limit is checked before each record; for example, with a limit of 9, 7
                    // already selected elsewhere and a row of 5 unselected photos, the first two
                    // are selected, then the third pass sees 9 >= 9, shows the toast and stops.
                    if (maxSelectCount > 0) {
                        if (calcSelectCount() >= maxSelectCount) {
                            String msg = MessageFormat.format(mContext.getString(R.string.select_images_more), String.valueOf(maxSelectCount));
                            CustomToast.toastShowDefault(mContext, msg);
                            break;
                        }
                    }
                    c.setSelected(true);
                }
            }
            // Only this row's grid is refreshed; the outer list is not notified.
            adapter.notifyDataSetChanged();
        }
    }
}
