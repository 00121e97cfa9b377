/*
 * Backs a contact picker list in which each row shows one contact's avatar and name, with an
 * add/cancel button that toggles the contact's user id in a selection list. Rows are grouped by
 * family id. A header with the family name and an own-family or friend-family label appears above
 * the first row of each run of equal ids, so each family's members must be adjacent in the items.
 * Callers load contacts with fillDatas, may preset the selection with setids, and later read it
 * back through getids or getnames.
 */
package com.nortanix.app.jiawa.act.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.dao.FyfamilyDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通讯录数据绑定
 */

public class FyFamilyUsersPoAdapter extends BaseAdapter
{
    /**
     * Contacts shown in the list; stays null until fillDatas receives a non-empty list, and
     * getCount reports 0 meanwhile.
     */
    private List<FyfamilyusersPo> items;

    /*** 联系人id集合 */
    private List<String> fyids = new ArrayList<String>();

    /**
     * Used for inflating rows, resolving strings and colours, and reaching the application's image
     * loader through its app field.
     */
    private BaseActivity context;

    public FyFamilyUsersPoAdapter(BaseActivity context)
    {
        this.context = context;
    }

    /**
     * A null or empty list is ignored, so the previous contacts stay on screen; a non-empty list
     * is kept by reference.
     */
    public void fillDatas(List<FyfamilyusersPo> items)
    {
        if (items == null || items.size() <= 0)
        {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /***
     * 设置已选择的人
     * 
     * @param ids
     */
    public void setids(List<String> ids)
    {
        // A null or empty list is ignored and the current selection stays; otherwise the held list
        // is cleared and refilled with the given ids, duplicates included.
        if (ids == null || ids.size() <= 0)
        {
            return;
        }
        this.fyids.clear();
        for (String str : ids)
        {
            this.fyids.add(str);
        }
    }

    public List<FyfamilyusersPo> getItems()
    {
        return items;
    }

    /***
     * 获取选择了的id
     * 
     * @return
     */
    public List<String> getids()
    {
        // Returns the live selection list that the row buttons modify, not a snapshot.
        return this.fyids;
    }

    /***
     * 选择了的姓名
     * 
     * @return
     */
    public List<String> getnames()
    {
        // Builds display names in selection order; an id with no matching contact yields "***", so
        // the result has one entry per selected id.
        List<String> rets = new ArrayList<String>();
        if (this.fyids != null)
        {
            FyfamilyusersPo po;
            for (String str : this.fyids)
            {
                po = filterUser(str);
                if (po != null)
                {
                    rets.add(po.getShipusernameFormat());
                }
                else
                {
                    rets.add("***");
                }
            }
        }
        return rets;
    }

    /***
     * 从集合中获取对应id联系人
     * 
     * @param userid
     * @return
     */
    private FyfamilyusersPo filterUser(String userid)
    {
        // Linear scan returning the first contact whose user id equals the given one, or null when
        // items is unset or holds no match.
        if (this.items != null)
        {
            for (FyfamilyusersPo po : this.items)
            {
                if (po.getUserid().equals(userid))
                {
                    return po;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount()
    {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public FyfamilyusersPo getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final FyfamilyusersPo po = getItem(position);
        final ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_users_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
            viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            viewHolder.child_name_tv = (TextView) convertView.findViewById(R.id.child_name_tv);
            viewHolder.child_iv = (ImageView) convertView.findViewById(R.id.child_iv);
            viewHolder.btn_add_iv = (ImageView) convertView.findViewById(R.id.btn_add_iv);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.child_iv.setVisibility(View.VISIBLE);
        String str = StringUtil.nvl(po.getShipusernameFormat());
        viewHolder.child_name_tv.setText(str);

        // An empty logo shows the default avatar bitmap; otherwise the logo is formatted into a
        // URL and handed to the application's loader.
        str = StringUtil.nvl(po.getUserlogo());
        if (str.length() > 0)
        {
            str = StringUtil.formatUrl(str);
            context.app.displayImageFyuserlogo(viewHolder.child_iv, str);
        }
        else
        {
            viewHolder.child_iv.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(context));
        }

        // Without a known relation the row shows the name alone.
        RelationshipBean rp = null;
        rp = RelationshipBean.byId(StringUtil.nvl(po.getShipid()));
        str = po.getShipusernameFormat();
        if (rp != null)
        {
            str = po.getShipusernameFormat() + "(" + StringBundleUtil.bundle(context, rp.getName()) + ")";
        }
        // The current user's own row never carries a relation suffix, even when its ship id maps
        // to a relationship.
        if (po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId()))
        {
            str = po.getShipusernameFormat();
        }

        viewHolder.child_name_tv.setText(str);

        // filter stays true for row 0 and for any row whose family id differs from the row above,
        // and only those rows show the header. Example: family ids A, A, B show headers on rows 0
        // and 2 and hide it on row 1.
        boolean filter = true;
        if (position > 0)
        {
            Object oldObj = getItem(position - 1);
            if (oldObj != null && oldObj instanceof FyfamilyusersPo)
            {
                FyfamilyusersPo oldPo = (FyfamilyusersPo) oldObj;
                if (po.getFyid().equals(oldPo.getFyid()))
                {
                    filter = false;
                }
            }
        }
        if (filter)
        {

            // The family's local record decides the label: fyflag 1 marks the user's own family,
            // and any other value marks a friend family.
            if (FyfamilyDao.getInstance().selectById(po.getFyid()).getFyflag() == 1)
            {

                str = po.getFyname() + "(" + context.getString(R.string.my_fy) + ")";
            }
            else
            {

                str = po.getFyname() + "(" + context.getString(R.string.friend_fy) + ")";
            }
            viewHolder.tv_top.setText(str);
            viewHolder.ll_top.setVisibility(View.VISIBLE);
            viewHolder.ll_top.setBackgroundColor(context.getResources().getColor(R.color.bg_ll_user_top));
        }
        else
        {
            // Hidden explicitly because a recycled view may still show a header from an earlier
            // row.
            viewHolder.ll_top.setVisibility(View.GONE);
        }

        // Set on every bind because recycled views keep the previous row's button state.
        if (this.fyids.contains(po.getUserid()))
        {
            viewHolder.btn_add_iv.setBackgroundResource(R.drawable.cancel_bg);
        }
        else
        {
            viewHolder.btn_add_iv.setBackgroundResource(R.drawable.add_bg);
        }

        // A fresh listener per bind captures this row's contact. A tap toggles the user id in
        // fyids and swaps only the tapped button's background, without refreshing the list.
        viewHolder.btn_add_iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (fyids.contains(po.getUserid()))
                {
                    fyids.remove(po.getUserid());
                    ((ImageView) v).setBackgroundResource(R.drawable.add_bg);
                }
                else
                {
                    fyids.add(po.getUserid());
                    ((ImageView) v).setBackgroundResource(R.drawable.cancel_bg);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row view's tag, so recycled rows skip the
     * lookups.
     */
    class ViewHolder
    {
        LinearLayout ll_top;

        TextView tv_top;

        ImageView child_iv; // 头像

        TextView child_name_tv; // 名

        ImageView btn_add_iv; // 按钮
    }

}
