/*
 * Backs a sectioned contact list. setItems fills both a working list and a master copy, and filter
 * rebuilds the working list from that master by prefix. getView draws each row, showing a letter
 * header only where it changes from the row above, and picks the action button's text, colour and
 * background from fytype, createApply, the entry's user id, unit id and isInfy flag. getSections
 * rebuilds the two section maps that getPositionForSection and getSectionForPosition read, so it
 * must run before either of them. With addFriend set, tapping a user's button posts a friend
 * request and shows the server's reply in a toast.
 */
package com.nortanix.app.jiawa.views.adapter;

import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.images.BaseBitmapLoadCallBack;
import com.nortanix.app.jiawa.views.Sidebar;
import com.nortanix.app.jiawa.views.beans.AppUserBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer{
    /**
     * Rows actually shown and indexed; null until setItems runs, and after an empty filter it is
     * the same list object as clonelist.
     */
    List<AppUserBean> objects;
    /**
     * Unfiltered list from setItems, which filter always reads from, so narrowing the view never
     * loses entries.
     */
    List<AppUserBean> clonelist;
    BaseActivity context;
    /**
     * Both maps exist only after getSections has run; until then they are null.
     */
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private int res;
    private LayoutInflater layoutInflater;
    /**
     * Last filter prefix, with null turned into an empty string.
     */
    public String keyword = "";
    private Sidebar sidebar ;
    private int fytype ;//1:单位通讯录   0:个人通讯录
    private int type ;//1:查看单位通讯录  2:查看个人通讯录
    private String curfyid;
    private int createApply; //1 申请加单位 其他 创建单位
    private boolean addFriend = false;
    Handler handler = new Handler();
    public ContactAdapter(BaseActivity context, int resource ,List<AppUserBean> objects,Sidebar sidebar,int fytype,int type,String curfyid,int createApply,boolean addFriend) {
        this.context = context;
        this.res = resource;
        this.sidebar = sidebar ;
        this.fytype = fytype ;
        this.type = type ;
        this.curfyid = curfyid ;
        this.createApply = createApply ;
        this.addFriend = addFriend ;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Builds two separate lists holding the same beans, so later reassignments of objects leave
     * clonelist whole; a null argument yields two empty lists.
     */
    public void setItems(List<AppUserBean> arr){
        objects = new ArrayList<AppUserBean>();
        clonelist = new ArrayList<AppUserBean>();
        if (arr!=null) {
            for(AppUserBean aub:arr){
                objects.add(aub);
                clonelist.add(aub);
            }
        }
        notifyDataSetChanged();
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, which is why every visibility below is set
        // explicitly in both directions.
        if (convertView == null){
            convertView = layoutInflater.inflate(res, null);
        }
        ImageView avatar = (ImageView) convertView
                .findViewById(R.id.avatar);
        TextView nameTextview = (TextView) convertView
                .findViewById(R.id.name);
        TextView tvHeader = (TextView) convertView
                .findViewById(R.id.header);
        TextView tel_number = (TextView) convertView
                .findViewById(R.id.tel_number);
        TextView tv_apply_add = (TextView) convertView
                .findViewById(R.id.tv_apply_add);
        TextView tv_fyname = (TextView) convertView
                .findViewById(R.id.tv_fyname);

        final AppUserBean user = (AppUserBean)getItem(position);
        String username = user.getName();
        String telnumber=user.getPhone();
        String userid = user.getUserid();

        // Only headers longer than one character are cut to their first character and uppercased:
        // "zhang" becomes "Z", while a one-letter "z" stays lowercase.
        String header = StringUtil.nvl(user.getHeader());
        if (header.length() > 1)
            header = header.substring(0,1).toUpperCase();
        // The header shows on row 0 and wherever the reduced header differs from the previous
        // row's; headers "A","A","B" show it on rows 0 and 2.
        boolean first = true;
        if (position > 0 ) {
            AppUserBean olduser = (AppUserBean) getItem(position-1);
            if (olduser!=null) {
                String oldheader = StringUtil.nvl(olduser.getHeader());
                if (oldheader.length() > 1)
                    oldheader = oldheader.substring(0,1).toUpperCase();
                if (header.equals(oldheader))
                    first = false;
            }
        }
        boolean isinfy=user.isInfy();//是否已经在单位中

        if (first)
            tvHeader.setVisibility(View.VISIBLE);
        else
            tvHeader.setVisibility(View.GONE);
        tvHeader.setText(header);
        nameTextview.setText(username);
        tel_number.setText(telnumber);

        // Entries without a user id are offered an apply button, or for the personal list a create
        // button unless createApply is 1.
        if(StringUtil.nvl(userid).length()==0) // 没vip
        {
            if (fytype == 1) { // 正在查看单位成员时
                tv_apply_add.setText(R.string.contact_apply);
                tv_apply_add.setTextColor(context.getResources().getColor(R.color.white));
                tv_apply_add.setBackgroundResource(R.drawable.btn_select_bg_red);
            } else if (fytype == 0) { // 正在查看个人通讯录时
                if (createApply == 1) {
                    tv_apply_add.setText(R.string.contact_apply);
                } else {
                    tv_apply_add.setText(R.string.contact_create);
                }

                tv_apply_add.setTextColor(context.getResources().getColor(R.color.white));
                tv_apply_add.setBackgroundResource(R.drawable.btn_select_bg_red);
                tv_fyname.setText("");
                tv_fyname.setVisibility(View.INVISIBLE);
            }
        }
        else // vip
        {
            if (fytype == 1) {// 正在查看单位通讯录时
                // An entry in the unit given by curfyid gets a grey label with no background; any
                // other unit gets the go button.
                if (StringUtil.nvl(user.getFyid()).equals(curfyid)) {
                    tv_apply_add.setText(R.string.contact_myfy);
                    tv_apply_add.setBackgroundResource(0);
                    tv_apply_add.setTextColor(context.getResources().getColor(R.color.bw_999999));
                } else {
                    tv_apply_add.setText(R.string.contact_go);
                    tv_apply_add.setTextColor(context.getResources().getColor(R.color.white));
                    tv_apply_add.setBackgroundResource(R.drawable.btn_select_bg);
                }
            } else if (fytype == 0) { // 正在查看个人通讯录时，判断是否已经加入单位

                if(isinfy)//是加入了单位的
                {
                    tv_apply_add.setText(R.string.contact_added);
                    tv_apply_add.setBackgroundResource(0);
                    tv_apply_add.setTextColor(context.getResources().getColor(R.color.bw_999999));
                    tv_fyname.setText("");
                    tv_fyname.setVisibility(View.INVISIBLE);
                }
                else
                {
                    tv_apply_add.setTextColor(context.getResources().getColor(R.color.white));
                    tv_apply_add.setText(R.string.contact_add);
                    tv_apply_add.setBackgroundResource(R.drawable.btn_select_bg);
                    // When not yet in a unit, type 1 shows the user's unit name beneath, any other
                    // type shows the generic app user label.
                    if (type == 1) {
                        tv_fyname.setText(StringUtil.nvl(user.getFyname()));
                        tv_fyname.setVisibility(View.VISIBLE);
                    } else {
                        tv_fyname.setText(context.getString(R.string.app_user));
                        tv_fyname.setVisibility(View.VISIBLE);
                    }
                }
            }

            //加好友
            if(addFriend)
            {
                tv_apply_add.setTextColor(context.getResources().getColor(R.color.white));
                tv_apply_add.setText(R.string.fy_jiahaoyou);
                tv_apply_add.setBackgroundResource(R.drawable.btn_select_bg);
                tv_fyname.setText(StringUtil.nvl(user.getFyname()));
                tv_fyname.setVisibility(View.VISIBLE);
                tv_apply_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        haoyou(user.getFyid());
                    }
                });
            }


        }
        // The personal list uses the user's own logo; every other fytype shows the unit name and
        // unit logo instead, and an empty logo falls back to a built-in bitmap.
        if (fytype == 0) {
            String logo = StringUtil.nvl(user.getUserlogo());
            if (logo.length() > 0){
                // Anything not starting with "http:" or "https:" is treated as a path under the
                // file root.
                if (!logo.startsWith("http:") && !logo.startsWith("https:"))
                    logo = ServerUrls.calc_file_root() + logo;
                context.app.displayImageFyuserlogo(avatar, logo);
            }else{
                avatar.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(context));
            }
        } else {
            tv_fyname.setText(StringUtil.nvl(user.getFyname()));
            tv_fyname.setVisibility(View.VISIBLE);
            String logo = StringUtil.nvl(user.getFylogo());
            if (logo.length() > 0){
                if (!logo.startsWith("http:") && !logo.startsWith("https:"))
                    logo = ServerUrls.calc_file_root() + logo;
                context.app.displayImageFylogo(avatar, logo);
            }else{
                avatar.setImageBitmap(BaseBitmapLoadCallBack.getFylogo(context));
            }
        }

        return convertView;
    }
    /**
     * An empty prefix with onlyShowVipuser false restores the full list; any other input builds a
     * fresh list from clonelist.
     */
    public void filter(CharSequence prefix,boolean onlyShowVipuser) {
        keyword = StringUtil.nvl(prefix);
        if(keyword.length()!=0||onlyShowVipuser){
            List<AppUserBean> newValues = new ArrayList<AppUserBean>();
            for (int i = 0; i < clonelist.size(); i++) {
                AppUserBean value = (AppUserBean) clonelist.get(i);
                String header = StringUtil.nvl(value.getHeader());
                String name = StringUtil.nvl(value.getName());
                String tel = StringUtil.nvl(value.getPhone());
                String userid = StringUtil.nvl(value.getUserid());
                // With an empty prefix, onlyShowVipuser alone keeps just the entries that have a
                // user id.
                if (prefix.length()==0&&onlyShowVipuser) {
                    if (StringUtil.nvl(userid).length() > 0) {
                        newValues.add(value);
                    }
                }else{
                    // Entries with an empty name never match; header and name are compared as
                    // case-insensitive prefixes, phone as a plain prefix, so "li" matches name "Li
                    // Ming" and "138" matches phone "13800000000".
                    if (name.length() != 0) {
                        if (header.toLowerCase().startsWith(keyword.toLowerCase()) || name.toLowerCase().startsWith(keyword.toLowerCase()) || tel.startsWith(keyword.toLowerCase())) {
                            if (onlyShowVipuser){
                                if (StringUtil.nvl(userid).length() > 0) {
                                    newValues.add(value);
                                }
                            }else{
                                newValues.add(value);
                            }
                        }
                    }
                }
            }
            objects = newValues;
            notifyDataSetChanged();
        }else{
            objects = clonelist;
            notifyDataSetChanged();
        }
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    public AppUserBean getItem(int position) {
        // Requires setItems to have been called, since objects is null before that.
        return objects.get(position);
    }
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    public int getCount() {
        return objects == null ? 0 : objects.size();
    }
    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray returns 0 for a missing key, so an unknown section maps to position 0.
        return positionOfSection.get(section);
    }
    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        String letter = "";
        for (int i = 1; i < count; i++) {
            letter = "";
            String tmp = StringUtil.nvl(getItem(i).getHeader());
            if (tmp.length()>0)
                letter = tmp.substring(0, 1).toUpperCase();
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 加好友
     * @param tofyid
     */
    private void haoyou(String tofyid)
    {
        // Sends the current user's open unit id and the target unit id to the addFriendRequest
        // action through postWidthBar.
        RequestParams params = new RequestParams();
        params.put("fyid", BaseApplication.getInstance().getCurrentUserPo().getOpenfyid()) ;
        params.put("tofyid",tofyid) ;
        HttpAccess.RequestCallBack<String> callback=  new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ReturnInfo ret = GuiJsonUtil.jsonToJava(s, ReturnInfo.class);
                String msg =  ret.getMsg();
                // A successful reply shows a fixed toast. On failure a toast appears only when the
                // message is JSON, using the first actionErrors entry if present; a plain-text
                // message shows nothing, and a network failure is ignored.
                if (ret.isSuccess()) {
                    CustomToast.toastShowDefault(context, R.string.fy_haoyou_request_success);
                } else  {
                    if (GuiJsonUtil.isJson(msg)) {
                        if (JSON.parseObject(msg).getJSONArray("actionErrors") != null) {
                            msg = JSON.parseObject(msg).getJSONArray("actionErrors").get(0).toString();
                        }
                        CustomToast.toastShowDefault(context, msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {

            }
        } ;
        HttpAccess.postWidthBar(context, "fyBase#addFriendRequest", params, callback) ;
    }
}
