/*
 * Shows a list of regions, each row displaying the region's name passed through StringBundleUtil
 * and carrying the region id as hint text.
 */
package com.nortanix.app.jiawa.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.po.RegionPo;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

import java.util.List;

/**
 * 地区适配器
 */
public class RegionAdapter extends BaseAdapter{
    Context mContext;
    private List<RegionPo> lst;
    public RegionAdapter(Context cnt){
        mContext =cnt;
    }
    /**
     * Stores the list reference only, without notifying, so a list already on screen needs
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<RegionPo> lst){
        this.lst=lst;
    }
    @Override
    public int getCount() {
        return lst!=null?lst.size():0;
    }

    @Override
    public RegionPo getItem(int position) {
        return  lst!=null?lst.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.region_item, null);
        }
        TextView tv_item = (TextView)convertView.findViewById(R.id.tv_item) ;
        // Reads lst directly, unlike getItem, so it relies on setData having supplied a list.
        RegionPo info =  lst.get(position);
        tv_item.setText(StringBundleUtil.bundle(mContext, info.getName()));
        tv_item.setHint(info.getId()+"") ;
        return convertView;
    }
}
