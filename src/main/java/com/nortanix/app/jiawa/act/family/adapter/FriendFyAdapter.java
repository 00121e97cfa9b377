/*
 * Binds a list of FyfamilyPo families to rows of the friendfy_list_item layout. Each row shows the
 * logo, name, unique name, address, member count and a friend-family type label. The caller hands
 * the list over through fillDatas, and getView binds each row through a cached ViewHolder. Every
 * bind also queries FyfamilyusersDao for the family's members, so the count reflects the local
 * database at the moment the row is drawn.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.FriendFamilyTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendFyAdapter extends BaseAdapter {
    BaseActivity context;
    /**
     * Held by reference, not copied, so clear() also empties the list the caller passed to
     * fillDatas. It may be null, in which case getCount reports 0.
     */
    private List<FyfamilyPo> dataLst;
    private LayoutInflater inflater;

    public FriendFyAdapter(BaseActivity context) {
        this.context = context;
        this.dataLst = new ArrayList<FyfamilyPo>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list and does not call notifyDataSetChanged, so the caller must notify for
     * the ListView to redraw. Passing null is accepted.
     */
    public void fillDatas(List<FyfamilyPo> dataLst) {
        this.dataLst = dataLst;
    }

    @Override
    public int getCount() {
        return (null == this.dataLst || this.dataLst.size() == 0) ? 0 : this.dataLst.size();
    }

    @Override
    public FyfamilyPo getItem(int position) {
        // Returns null only when the list itself is null. A position past the end is passed
        // straight to List.get, which throws.
        return null == this.dataLst ? null : this.dataLst.get(position);
    }

    public void clear() {
        if (null != this.dataLst) this.dataLst.clear();
    }
    /**
     * Walks the list counting entries and returns true only when position is 0 and the list has at
     * least one entry. For example, with three families position 0 gives true and position 2 gives
     * false. An empty or null list gives false for any position.
     */
    public boolean isFirst(int position){
        if (null == this.dataLst){
            return false;
        }
        boolean result=false;
        int count=0;
        for (FyfamilyPo fyfamilyPo:dataLst){
            if(count==position){
                if(count==0){
                    return true;
                }
            }
            count++;
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        // A recycled view already carries its ViewHolder in its tag, so the six findViewById
        // lookups run only once per inflated row.
        if (null == convertView){
            convertView = inflater.inflate(R.layout.friendfy_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.fy_user_count = (TextView)convertView.findViewById(R.id.fy_user_count);
            viewHolder.tv_uniquename= (TextView) convertView.findViewById(R.id.tv_uniquename);
            viewHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_fy_add_type= (TextView) convertView.findViewById(R.id.tv_fy_add_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        FyfamilyPo po =getItem(position);
        if(po==null){
            convertView.setVisibility(View.GONE);
        }else{

            String logo = StringUtil.nvl(po.getLogo());
            if (logo.length() > 0) {
                // Logos starting with "http:" or "https:" are used as they are. Any other non-empty
                // value is treated as relative to the file root.
                if (!logo.startsWith("http:") && !logo.startsWith("https:")) {
                    logo = ServerUrls.calc_file_root() + logo;
                }
                context.app.displayImageFylogo(viewHolder.iv_logo, logo);
            } else {
                // An empty or null logo falls back to the bundled default family bitmap instead of
                // loading from the server.
                viewHolder.iv_logo.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(context));
            }
            viewHolder.tv_name.setText(po.getName());
            viewHolder.tv_uniquename.setText(context.getResources().getString(R.string.fy_uniquename) + StringUtil.nvl(po.getUniquename()));
            viewHolder.tv_address.setText(context.getResources().getString(R.string.fy_address) + " " + StringUtil.nvl(po.getSimpleAddress()));
            // When the family id equals its unique name, the unique-name line is hidden. It is
            // shown again otherwise, because recycled rows keep the previous row's visibility.
            if(po.getId().equals(po.getUniquename())){
                viewHolder.tv_uniquename.setVisibility(View.GONE);
            }else{
                viewHolder.tv_uniquename.setVisibility(View.VISIBLE);
            }
            // Looked up per bind, so scrolling repeats this database query. A null or empty result
            // shows the same text as zero members.
            List<FyfamilyusersPo> userLst=FyfamilyusersDao.getInstance().getFyfamilyusersPos(po.getId());
            if (userLst!=null&&userLst.size()>0){
                viewHolder.fy_user_count.setText(context.getString(R.string.fy_users)+ " " + userLst.size() + "人");
            }else{
                viewHolder.fy_user_count.setText(context.getString(R.string.fy_users)+ " " + "0人");
            }
            viewHolder.tv_fy_add_type.setVisibility(View.VISIBLE);
            // nvl turns a null type into a string so the equals chain cannot throw. Any value
            // matching none of the five known ids, including an empty one, gets the DEF label.
            String  tofytype = StringUtil.nvl(po.getTofytype());
            if(tofytype.equals(FriendFamilyTypeConstances.QINQI.getId())){
                viewHolder.tv_fy_add_type.setText(StringBundleUtil.bundle(context, FriendFamilyTypeConstances.QINQI.getName()));
            }else if(tofytype.equals(FriendFamilyTypeConstances.JIAZHANG.getId())){
                viewHolder.tv_fy_add_type.setText(StringBundleUtil.bundle(context, FriendFamilyTypeConstances.JIAZHANG.getName()));
            }else if(tofytype.equals(FriendFamilyTypeConstances.TONGSHI.getId())){
                viewHolder.tv_fy_add_type.setText(StringBundleUtil.bundle(context,FriendFamilyTypeConstances.TONGSHI.getName()));
            }else if(tofytype.equals(FriendFamilyTypeConstances.TONGXUE.getId())){
                viewHolder.tv_fy_add_type.setText(StringBundleUtil.bundle(context, FriendFamilyTypeConstances.TONGXUE.getName()));
            }else if(tofytype.equals(FriendFamilyTypeConstances.LINJU.getId())){
                viewHolder.tv_fy_add_type.setText(StringBundleUtil.bundle(context, FriendFamilyTypeConstances.LINJU.getName()));
            }else{
                viewHolder.tv_fy_add_type.setText(StringBundleUtil.bundle(context, FriendFamilyTypeConstances.DEF.getName()));
            }

        }

        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter or activity. It only caches the child views
     * of one row.
     */
    static class ViewHolder{
        ImageView iv_logo;
        TextView tv_name;
        TextView fy_user_count;
        TextView tv_uniquename;
        TextView tv_address;
        TextView tv_fy_add_type;

    }
}
