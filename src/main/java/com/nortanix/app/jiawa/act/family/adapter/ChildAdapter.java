package com.nortanix.app.jiawa.act.family.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.AppUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a family's children, each with a sex-based label and icon plus an age. The list view is
 * resized to its content after each data change.
 */
public class ChildAdapter extends BaseAdapter {

    private List<UsInfo> itemLst;
    BaseActivity context;
    ListView listView;
    private LayoutInflater inflater;
    public ChildAdapter(BaseActivity context,ListView listView) {
        this.context = context;
        this.listView=listView;
        this.itemLst = new ArrayList<UsInfo>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so the previously shown children remain. The list itself is
     * kept, not copied, so clear() empties the caller's list as well.
     */
    public void setItems(List<UsInfo> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.itemLst = items;
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the measured height covers the new rows.
        AppUtil.fillTotalHeightofListView(listView);
    }


    public void clear() {
        this.itemLst.clear();
    }

    /**
     * @return The size of the backing list.
     */
    @Override
    public int getCount() {
        return (null == itemLst || itemLst.size() == 0) ? 0 : itemLst
                .size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public UsInfo getItem(int position) {
        // Positions past the end give null, and getView leaves those rows without data.
        return position < itemLst.size() ? itemLst.get(position) : null;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position The position of the item within the adapter's data set.
     * @param convertView      The old view to reuse, if possible. Note: You should check that this view
     *                         is non-null and of an appropriate type before using. If it is not possible to convert
     *                         this view to display the correct data, this method can create a new view.
     * @param parent           The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsInfo po = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_list_item,
                    parent, false);
        }
        // The holder is built whenever the tag is missing, not only when a view is inflated.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder==null){

            holder=new ViewHolder();
            holder.child_name= (TextView) convertView.findViewById(R.id.child_name);
            holder.child_age= (TextView) convertView.findViewById(R.id.child_age);
            holder.child_logo= (ImageView) convertView.findViewById(R.id.child_logo);
            convertView.setTag(holder);

        }
        if(po!=null){
            // Any sex other than the male id, including unknown values, is shown as a girl.
            if (po.getSex() != null && po.getSex().equals(SexConstances.MALE.getId())) {
                holder.child_name.setText(context.getString(R.string.child_boy));
                holder.child_logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.child_boy));
            } else {
                holder.child_name.setText(context.getString(R.string.child_girl));
                holder.child_logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.child_girl));
            }
            // Age is derived from the birthday in milliseconds.
            holder.child_age.setText(TimeUtil.getAgeDay(po.getBirthday().getTime()));
        }

        return convertView;
    }

    class ViewHolder{
        ImageView child_logo;
        TextView child_name;
        TextView child_age;

    }
}
