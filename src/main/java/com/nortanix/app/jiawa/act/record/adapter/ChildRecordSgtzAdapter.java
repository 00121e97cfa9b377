/*
 * Lists a child's height and weight records, one row per record, and every row shows the same
 * user's avatar. The user given to the constructor supplies both the logo and the birthday used to
 * compute each row's age at the record's date, so that birthday must be non-null. Records are
 * added at the head or tail and removed by equals. Rows reuse their views through a holder stored
 * in the view tag.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.po.ChildShenGaoTiZhong;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.CircleImageView;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildRecordSgtzAdapter extends BaseAdapter {
    /**
     * The owner of every record. Its logo and birthday are read again for each row.
     */
    FyfamilyusersPo user;
    /**
     * setItems swaps in the caller's list itself, so later changes through this adapter also
     * change that list.
     */
    private volatile List<ChildShenGaoTiZhong> itemLst;
    private BaseActivity context;

    public ChildRecordSgtzAdapter(FyfamilyusersPo user, BaseActivity childRecordInfoActivity) {
        this.user = user;
        itemLst = new ArrayList<>();
        this.context = childRecordInfoActivity;
        inflater = LayoutInflater.from(childRecordInfoActivity);
    }

    /**
     * 设置数据源
     *
     * @param newItems
     */
    public void setItems(List<ChildShenGaoTiZhong> newItems) {
        // A null or empty argument is ignored, leaving the shown records untouched.
        if (newItems != null && newItems.size() > 0) {
            itemLst = newItems;
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据(从头加)
     *
     * @param product
     */
    public void addItem(ChildShenGaoTiZhong product) {
        // Prepends the single record through addItems, so it becomes row 0.
        addItems(Arrays.asList(new ChildShenGaoTiZhong[]{product}), true);
    }

    /**
     * 添加数据
     *
     * @param newItems
     * @param direction true:从头加 false:从尾加
     */
    public void addItems(List<ChildShenGaoTiZhong> newItems, boolean direction) {
        if (newItems != null && newItems.size() > 0) {
            // Once more than 200 records are held, one record is dropped per new record before they
            // are added, from the tail when prepending and from the front otherwise.
            if (itemLst.size() > 200) {
                for (int i = 0; i < newItems.size(); i++) {
                    if (itemLst.size() == 0)
                        break;
                    itemLst.remove(direction ? itemLst.size() - 1 : 0);
                }
            }
            // When prepending, inserting at index i keeps the new records in their given order
            // ahead of the old ones.
            for (int i = 0; i < newItems.size(); i++) {
                if (direction) {
                    itemLst.add(i, newItems.get(i));
                } else {
                    itemLst.add(newItems.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据
     *
     * @param po
     */
    public void removeItem(ChildShenGaoTiZhong po) {
        if (itemLst == null) {
            itemLst = new ArrayList<>();
        }
        for (int i = 0; i < itemLst.size(); i++) {
            // Removal uses equals, so the result depends on how ChildShenGaoTiZhong defines
            // equality. Only the first match is removed.
            if (itemLst.get(i).equals(po)) {
                itemLst.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        itemLst.clear();
    }

    @Override
    public int getCount() {
        return itemLst == null ? 0 : (itemLst.size() > 0 ? itemLst.size() : 0);
    }

    @Override
    public ChildShenGaoTiZhong getItem(int position) {
        return itemLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;

    class ViewHolder {
        CircleImageView iv_face;
        TextView tv_shenggao;
        TextView tv_tizhong;
        TextView tv_yearmonth;
        TextView tv_adddate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取出bean对象
        ChildShenGaoTiZhong po = itemLst.get(position);
        // A view is inflated only when there is none to recycle. The holder is built whenever the
        // tag is empty, so both fresh and recycled views end up tagged.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_record_sgtz_item, parent, false);
        }
        // 装入ViewHolder,与对应列的所有控件绑定
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.iv_face = (CircleImageView) convertView.findViewById(R.id.iv_face);
            holder.tv_shenggao = (TextView) convertView.findViewById(R.id.tv_shenggao);
            holder.tv_tizhong = (TextView) convertView.findViewById(R.id.tv_tizhong);
            holder.tv_yearmonth = (TextView) convertView.findViewById(R.id.tv_yearmonth);
            holder.tv_adddate = (TextView) convertView.findViewById(R.id.tv_adddate);
            convertView.setTag(holder);
        }
        // The resource strings are used as format patterns, filled with the record's raw height
        // and weight values.
        String shengao = String.format(context.getString(R.string.child_shengao_simple), po.getShengao());
        String tizhong = String.format(context.getString(R.string.child_tizhong_simple), po.getTizhong());
        holder.tv_shenggao.setText(shengao);
        holder.tv_tizhong.setText(tizhong);
        holder.tv_adddate.setText(po.getActdateFormat());
        // The age text is computed from the record's date and the user's birthday, both unboxed
        // here, so neither may be null.
        holder.tv_yearmonth.setText(TimeUtil.getAgeDay(po.getActdate().longValue(), user.getBirthday().longValue()));

        String uri = StringUtil.formatUrl(user.getUserlogo());
        // An empty formatted URL falls back to the built-in default logo. Otherwise the image is
        // loaded through the hosting activity's application object.
        if (uri.length() > 0) {
            context.app.displayImageFyuserlogo(holder.iv_face, uri);
        } else {
            holder.iv_face.setImageResource(R.drawable.fy_user_logo);
        }
        return convertView;
    }
}
