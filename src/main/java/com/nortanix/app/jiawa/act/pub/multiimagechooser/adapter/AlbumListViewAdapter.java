/*
 * Lists local photos grouped by day; each row shows a month-day header, an age text computed from
 * a birthday, and a nested grid of that day's photos backed by an AlbumChildGridViewAdapter. The
 * groups come from LocalImageHelper's formatted paths and can be replaced, or extended at either
 * end with addItems, which merges a new edge group into the shown group of the same month-day.
 * Selection is held on the LocalFile objects, so counting and collecting selected files walks
 * every group. The child grids call calcSelectCount to cap selections at 18, and the per-row
 * select-all button uses the same cap.
 */
package com.nortanix.app.jiawa.act.pub.multiimagechooser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper.LocalFile;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<List<LocalFile>> dataList;
    /**
     * This is the shared cap on selected photos across all groups, and it equals the limit the
     * child grid adapter checks.
     */
    private int maxcount = 18;
    private long birthday;


    public AlbumListViewAdapter(Context c, long birthday) {
        mContext = c;
        this.birthday = birthday;
        this.dataList = LocalImageHelper.getInstance().getFormatPaths();
        maxcount = 18;
    }

    public int getCount() {
        return dataList.size();
    }

    public List<LocalFile> getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null or empty replacement is ignored, so the current groups stay on screen.
     */
    public void setItems(List<List<LocalFile>> tmpLst) {
        if (tmpLst == null || tmpLst.size() == 0) {
            return;
        }
        this.dataList = tmpLst;
        notifyDataSetChanged();
    }

    /**
     * When direction is true the batch is prepended, and when false it is appended. The edge group
     * and the bordering shown group must be non-empty, because the times of their first files are
     * compared.
     */
    public void addItems(List<List<LocalFile>> tmpLst, boolean direction) {
        if (tmpLst == null || tmpLst.size() <= 0) {
            return;
        }

        if (dataList == null) {
            dataList = new ArrayList<List<LocalFile>>();
        }

        int last = tmpLst.size() - 1;
        // Only the new group bordering the shown list can be merged: the batch's last when
        // prepending, its first when appending. The rest are always added as separate groups.
        List<LocalFile> edge = tmpLst.get(direction ? last : 0);
        boolean merged = false;
        if (dataList.size() > 0) {
            int idx = direction ? 0 : dataList.size() - 1;
            // Days are compared by formatted month-day text.
            String mod0 = TimeUtil.getShortMonthDay(edge.get(0).getModtime());
            String mod1 = TimeUtil.getShortMonthDay(dataList.get(idx).get(0).getModtime());
            // same day as that group: merge into it
            if (mod0.equals(mod1)) {
                if (direction) {
                    dataList.get(idx).addAll(0, edge);
                } else {
                    dataList.get(idx).addAll(edge);
                }
                merged = true;
            }
        }

        // The new groups keep their own order: prepended A, B, C end up at 0, 1, 2.
        if (direction) {
            // Example: shown [D3, D4] and prepended batch [D1, D2, D3b], with D3b on D3's
            // month-day. D3b's files go in front of D3's, then subList(0, 2) inserts D1 and D2,
            // giving [D1, D2, D3b+D3, D4].
            dataList.addAll(0, tmpLst.subList(0, merged ? last : last + 1));
        } else {
            // Appending mirrors this: shown [D1, D2] and batch [D2b, D3], with D2b on D2's day,
            // leaves D2's files followed by D2b's, then subList(1, 2) adds D3.
            dataList.addAll(tmpLst.subList(merged ? 1 : 0, last + 1));
        }
        notifyDataSetChanged();
    }

    /**
     * Counts every file in every group, selected or not.
     */
    public int calcTotalCount() {
        int selectCount = 0;
        for (List<LocalFile> cgs : dataList) {
            selectCount += cgs.size();
        }
        return selectCount;
    }

    /**
     * Walks every file on each call, so the cost grows with the whole album; the select-all loop
     * below calls it once per file.
     */
    public int calcSelectCount() {
        int selectCount = 0;
        for (List<LocalFile> cgs : dataList) {
            for (LocalFile cg : cgs) {
                if (cg.isSeleted()) {
                    selectCount++;
                }
            }
        }
        return selectCount;
    }

    /**
     * Returns the selected files in group order, and in list order within each group.
     */
    public List<LocalFile> calcSelectPaths() {
        List<LocalFile> result = new ArrayList<LocalFile>();
        for (List<LocalFile> cgs : dataList) {
            for (LocalFile cg : cgs) {
                if (cg.isSeleted()) {
                    result.add(cg);
                }
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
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
        List<LocalFile> tmp = getItem(position);
        // The header data comes from the group's first file, so each group must be non-empty.
        LocalFile cg = tmp.get(0);

        // The age text is shown only when both the first file's time and the birthday are above 1;
        // otherwise the row hides it.
        if (cg.getModtime() > 1 && birthday > 1) {
            viewHolder.tv_birthinfo.setVisibility(View.VISIBLE);
            viewHolder.tv_birthinfo.setText(TimeUtil.getAgeDay(cg.getModtime(), birthday));
        } else {
            viewHolder.tv_birthinfo.setVisibility(View.GONE);
            viewHolder.tv_birthinfo.setText(TimeUtil.getAgeDay(cg.getModtime(), birthday));
        }

        viewHolder.tv_modtime.setText(TimeUtil.getShortMonthDay(cg.getModtime()));

        AlbumChildGridViewAdapter tmpAdapter = null;
        // A reused row keeps its grid's child adapter and only swaps in this group's list. A fresh
        // row gets a new child adapter wired to this adapter for the shared count.
        if (viewHolder.myGrid.getAdapter() != null && viewHolder.myGrid.getAdapter() instanceof AlbumChildGridViewAdapter) {
            tmpAdapter = (AlbumChildGridViewAdapter) viewHolder.myGrid.getAdapter();
            tmpAdapter.setItems(tmp);
        } else {
            tmpAdapter = new AlbumChildGridViewAdapter(mContext, this, tmp);
            viewHolder.myGrid.setAdapter(tmpAdapter);
        }
        // The button carries its own row's grid, so the shared click handler reaches the adapter
        // of the right group.
        viewHolder.tv_selectall.setTag(viewHolder.myGrid);
        viewHolder.tv_selectall.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_selectall) {
            GridView gv = (GridView) view.getTag();
            AlbumChildGridViewAdapter adapter = (AlbumChildGridViewAdapter) gv.getAdapter();
            List<LocalFile> tmp = adapter.getItems();

            // at the limit, or every item already selected: deselect the group
            boolean hasAll = true;
            // Below the cap, hasAll stays true only if every file in the group is selected, and an
            // empty group also counts as all selected.
            if (calcSelectCount() < maxcount) {
                for (LocalFile c : tmp) {
                    if (!c.isSeleted()) {
                        hasAll = false;
                        break;
                    }
                }
            }

            if (hasAll) {
                for (LocalFile c : tmp) {
                    c.setSeleted(false);
                }
            } else {
                for (LocalFile c : tmp) {
                    // The count is checked again before each file, so selection stops at the cap:
                    // with 16 files selected elsewhere and a group of 5 unselected files, two are
                    // selected and the third triggers the toast.
                    if (calcSelectCount() >= maxcount) {
                        CustomToast.toastShowDefault(mContext, R.string.child_photos_max_hint);
                        break;
                    }
                    c.setSeleted(true);
                }
            }
            // Only this group's grid is redrawn, because only this group's files changed here.
            adapter.notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        public TextView tv_birthinfo;
        public TextView tv_modtime;
        public TextView tv_selectall;
        public GridView myGrid;
    }
}
