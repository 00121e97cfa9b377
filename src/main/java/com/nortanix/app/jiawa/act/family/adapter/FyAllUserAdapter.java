package com.nortanix.app.jiawa.act.family.adapter;

import android.graphics.BitmapFactory;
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
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.family.toolkit.GradeImageUtil;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.beans.FyUserDetailBean;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a family. With cancreateAble, an extra last row is added for creating a member; that
 * row has no data item.
 */
public class FyAllUserAdapter extends BaseAdapter {

    private List<FyUserDetailBean> itemLst;
    BaseActivity context;
    private LayoutInflater inflater;
    boolean cancreateAble;

    public FyAllUserAdapter(BaseActivity context, boolean cancreateAble) {
        this.context = context;
        this.itemLst = new ArrayList<FyUserDetailBean>();
        this.inflater = LayoutInflater.from(context);
        this.cancreateAble = cancreateAble;
    }

    /**
     * Null or empty input is ignored and the current rows stay. The given list is kept, not
     * copied.
     */
    public void setItems(List<FyUserDetailBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.itemLst = items;
        notifyDataSetChanged();
    }

    public void addItem(FyUserDetailBean item) {
        if (item != null) {
            this.itemLst.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions at or past the end, such as the extra add row, are ignored.
     */
    public void deleteItem(int position) {
        if (position < this.itemLst.size()) {
            this.itemLst.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.itemLst.clear();
    }

    /**
     * @return The size of the backing list.
     */
    @Override
    public int getCount() {
        // For example, 3 members with cancreateAble give 4 rows, with position 3 as the add row.
        // No members give a single add row.
        if (itemLst == null || itemLst.size() == 0) {
            if (cancreateAble) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (cancreateAble) {
                return itemLst.size() + 1;
            } else {
                return itemLst.size();
            }
        }
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public FyUserDetailBean getItem(int position) {
        // Returns null for the add row, which getView draws as the add icon with blank text.
        return itemLst != null && position < itemLst.size() ? itemLst.get(position) : null;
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
     * @param position  The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FyUserDetailBean po = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fy_all_user_item,
                    parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.fy_user_logo = (ImageView) convertView.findViewById(R.id.fy_user_logo);
            holder.tv_user_info = (TextView) convertView.findViewById(R.id.tv_user_info);
            holder.tv_user_ship = (TextView) convertView.findViewById(R.id.tv_user_ship);
            holder.ll_fy_user = (LinearLayout) convertView.findViewById(R.id.ll_fy_user);
            convertView.setTag(holder);
        }
        if (po != null) {
            String uri = StringUtil.nvl(po.getUserlogo());
            if (uri.length() > 0) {
                if (!uri.startsWith("http:") && !uri.startsWith("https:")) {
                    uri = ServerUrls.calc_file_root() + uri;
                }
                context.app.displayImageFyuserlogo(holder.fy_user_logo, uri);
            } else {
                holder.fy_user_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(context));
            }
            // The grade value goes through GradeImageUtil before it is formatted into the level
            // string.
            String gradeLevel = String.format(context.getString(R.string.user_grade_level), String.valueOf(GradeImageUtil.getUsergradeValue(po.getGradeValue())));
            holder.tv_user_info.setText(StringUtil.nvl(po.getUsername()) + " " + (gradeLevel));
            // The current user's own row shows "myself" rather than a relationship.
            if(po.getUserid().equals(BaseApplication.getInstance().getCurrentUserPo().getId())){
                holder.tv_user_ship.setText(context.getString(R.string.myself));
            }else{
                // The relationship label falls back to the member's user name when the ship id is
                // unknown. A stored ship user name, if any, is shown in front as "name(label)".
                RelationshipBean bean = RelationshipBean.byId(po.getShipid());
                FyfamilyusersPo userpo =FyfamilyusersDao.getInstance().getFyfamilyuserById(po.getFyid(),po.getUserid());
                String shipusername= StringUtil.nvl(userpo.getShipusername());
                String namestr;
                if (bean != null) {
                    namestr=bean.getName();
                }else{
                    namestr=po.getUsername();
                }
                if(shipusername.length()>0){
                    holder.tv_user_ship.setText(shipusername + "(" +namestr+")");
                }else{
                    holder.tv_user_ship.setText(namestr);
                }
            }
        } else {
            // The add row clears both texts so a recycled member row leaves no name or
            // relationship behind.
            holder.fy_user_logo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_info));
            holder.tv_user_info.setText("");
            holder.tv_user_ship.setText("");
        }


        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_fy_user;
        ImageView fy_user_logo;
        TextView tv_user_info;
        TextView tv_user_ship;
    }
}
