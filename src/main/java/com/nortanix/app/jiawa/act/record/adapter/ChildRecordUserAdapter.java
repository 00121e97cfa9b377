/*
 * Shows family users as rows with name, age and avatar, with an optional trailing "add" row. When
 * ischild is false, getCount reports one more than the list size, getItem returns null for that
 * extra position, and getView inflates the add-button layout for it. When ischild is true, only
 * real users appear. The adapter is hosted either by an activity or by a fragment wrapper, and
 * whichever constructor was used supplies the context and starts the user-detail screen for a
 * result when an avatar is tapped.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.family.FyUserDetailActivity;
import com.nortanix.app.jiawa.act.main.fragment.BaseFragment;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.CircleImageView;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildRecordUserAdapter extends BaseAdapter {
    private volatile List<FyfamilyusersPo> itemLst = new ArrayList<>();
    /**
     * Each constructor sets only one of ba and bf; the other stays null, and the code checks ba
     * first.
     */
    protected BaseActivity ba;
    protected BaseFragment bf;
    /**
     * When false, one extra trailing row for adding is appended.
     */
    boolean ischild = false;

    public ChildRecordUserAdapter(BaseActivity ba, boolean ischild) {
        this.ba = ba;
        inflater = LayoutInflater.from(ba);
        this.ischild = ischild;
        currentUserId = BaseApplication.getInstance().getCurrentUserId();
    }

    public ChildRecordUserAdapter(BaseFragment bf, boolean ischild) {
        this.bf = bf;
        inflater = LayoutInflater.from(bf.getFragment());
        this.ischild = ischild;
        currentUserId = BaseApplication.getInstance().getCurrentUserId();
    }

    /**
     * 设置数据源
     *
     * @param newItems
     */
    public void setItems(List<FyfamilyusersPo> newItems) {
        // A null or empty argument is ignored, so the previous users stay shown.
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
    public void addItem(FyfamilyusersPo product) {
        addItems(Arrays.asList(new FyfamilyusersPo[]{product}), true);
    }

    /**
     * 添加数据
     *
     * @param newItems
     * @param direction true:从头加 false:从尾加
     */
    public void addItems(List<FyfamilyusersPo> newItems, boolean direction) {
        if (newItems != null && newItems.size() > 0) {
            // Once more than 200 users are held, one is dropped per new user before the new ones
            // are added, from the tail when prepending and from the front otherwise.
            if (itemLst.size() > 200) {
                for (int i = 0; i < newItems.size(); i++) {
                    if (itemLst.size() == 0)
                        break;
                    itemLst.remove(direction ? itemLst.size() - 1 : 0);
                }
            }
            // When prepending, inserting at index i keeps the new users in their given order ahead
            // of the existing ones.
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
    public void removeItem(FyfamilyusersPo po) {
        if (itemLst == null) {
            itemLst = new ArrayList<>();
        }
        for (int i = 0; i < itemLst.size(); i++) {
            // Removal uses equals on FyfamilyusersPo, and only the first match is removed.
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
        // For example, 3 users with ischild false gives 4 rows and an empty list gives 1 (only the
        // add row). With ischild true the counts are 3 and 0.
        if (itemLst != null && itemLst.size() > 0) {
            return ischild ? itemLst.size() : itemLst.size() + 1;
        } else {
            return ischild ? 0 : 1;
        }
    }

    @Override
    public FyfamilyusersPo getItem(int position) {
        // Any position at or past the list size, which is only the trailing add row, yields null.
        return position >= itemLst.size() ? null : itemLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;

    class ViewHolder {
        TextView tv_record_name;
        TextView tv_record_age;
        CircleImageView iv_face;
    }

    String currentUserId;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 取出bean对象
        final FyfamilyusersPo po = getItem(position);
        // The host's activity, needed here only to inflate the add row.
        Activity context = null;
        if (ba != null) {
            context = ba;
        } else {
            if (bf != null) {
                context = bf.getFragment();
            }
        }
        if (po == null) {
            // The add row is inflated fresh every time and tagged null. When a user is later bound
            // to this recycled view, the null tag makes the code inflate the user layout instead
            // of reusing it.
            convertView = context.getLayoutInflater().inflate(R.layout.pub_add_btn_child, null);
            convertView.setTag(null);
        } else {
            // A recycled view is reused only if it carries a holder tag, which means it was a user
            // row. A newly inflated user row gets its holder just below.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.child_record_item, parent, false);
            }
            // 装入ViewHolder,与对应列的所有控件绑定
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_record_name = (TextView) convertView.findViewById(R.id.tv_record_name);
                holder.tv_record_age = (TextView) convertView.findViewById(R.id.tv_record_age);
                holder.iv_face = (CircleImageView) convertView.findViewById(R.id.iv_face);
                convertView.setTag(holder);
            }
            holder.tv_record_name.setText(po.getUsername());
            // The age is computed from the birthday alone, so the birthday must be non-null.
            holder.tv_record_age.setText(TimeUtil.getAgeDay(po.getBirthday().longValue()));

            String uri = StringUtil.formatUrl(po.getUserlogo());
            if (uri.length() > 0) {
                BaseApplication.getInstance().displayImageFyuserlogo(holder.iv_face, uri);
            } else {
                holder.iv_face.setImageResource(R.drawable.fy_user_logo);
            }
            // The listener is replaced on every bind so that it captures the user shown in this
            // row.
            holder.iv_face.setOnClickListener(new View.OnClickListener() {
                // 用户详情
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("userpo", po);
                    if (po != null) {
                        intent.putExtra("fyid", po.getFyid());
                        intent.putExtra("userid", po.getUserid());
                    }
                    // The request code 1000 goes through the activity host, or through the
                    // fragment wrapper when no activity was given, so the result returns to that
                    // same host.
                    intent.putExtra("type", 1);
                    if (ba != null) {
                        intent.setClass(ba, FyUserDetailActivity.class);
                        ba.startActivityForResult(intent, 1000);
                    } else {
                        if (bf != null) {
                            intent.setClass(bf.getFragment(), FyUserDetailActivity.class);
                            bf.startActivityForResult(intent, 1000);
                        }
                    }
                }
            });
        }
        return convertView;
    }
}
