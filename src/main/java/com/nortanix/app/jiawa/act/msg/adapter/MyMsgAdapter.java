/*
 * Feeds a message list for one box type and one message object type, both fixed at construction.
 * Box type "1" labels each row with its sender and "2" with its receiver. Any other value decides
 * per row by comparing the sender id with the current user's id, or with the open family id for
 * family-type messages. Tapping a row opens MyMsgItemPopupWindow with the message and this
 * adapter. The adapter offers delete, collect and reply; delete and collect post to the server and
 * drop the row from the list when the reply reports success. New rows can be prepended or appended
 * through addItems, which stops the list from growing once it holds more than 200 rows.
 */
package com.nortanix.app.jiawa.act.msg.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.MsgInfoModel;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.msg.MyMsgActivity;
import com.nortanix.app.jiawa.act.msg.MyMsgAddActivity;
import com.nortanix.app.jiawa.act.msg.MyMsgItemPopupWindow;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据绑定适配器
 */
public class MyMsgAdapter extends BaseAdapter
{
    /**
     * The hosting activity, used for inflation, toasts, string formats, posting requests and
     * starting the reply screen.
     */
    private MyMsgActivity context;
    /*** 列表数据 */
    private volatile List<MsgInfoModel> itemLst = new ArrayList<MsgInfoModel>();

    private LayoutInflater inflater;

    /*** 消息盒子类型 -> 1-收件箱 2-已发信息 */
    private String boxType;

    /***
     * 留言类型
     * 
     * @see {@link MsgObjectTypeConstances}
     */
    private String objtype;

    /**
     * boxType and objtype stay fixed for the adapter's lifetime and are sent with every delete and
     * collect request.
     */
    public MyMsgAdapter(MyMsgActivity context,String boxType,String objtype) 
    {
        this.context = context;
        this.boxType = boxType;
        this.objtype = objtype;
        inflater = LayoutInflater.from(context);
    }

    public String getBoxType()
    {
        return boxType;
    }

    /**
     * Null or empty input is ignored, keeping the current rows. Otherwise the given list becomes
     * the backing list itself, so later adds, removals and clear act on the caller's list.
     */
    public void setItems(List<MsgInfoModel> items)
    {
        if (items == null || items.size() <= 0)
        {
            return;
        }
        this.itemLst = items;
        notifyDataSetChanged();
    }

    /***
     * 单条数据添加
     * 
     * @param po
     */
    public void addItem(MsgInfoModel po)
    {
        // Wraps the message in a one-element list and prepends it.
        List<MsgInfoModel> tmps = Arrays.asList(po);
        addItems(tmps, true);
    }

    /**
     * direction true inserts the batch at the head in its own order, and false appends it.
     * Example: rows [x, y] plus [a, b] give [a, b, x, y] with true and [x, y, a, b] with false.
     */
    public void addItems(List<MsgInfoModel> items, boolean direction)
    {
        if (items == null || items.size() <= 0)
        {
            return;
        }

        // Once more than 200 rows are held, one row is dropped for each incoming item, from the
        // tail when prepending and from index 0 otherwise. Example: 201 rows plus 3 new ones drops
        // 3, leaving 198, then 201 after insertion.
        if (itemLst.size() > 200)
        {
            for (int i = 0; i < items.size(); i++)
            {
                // Stops early if the list empties before one row per incoming item has been
                // dropped.
                if (itemLst.size() != 0)
                {
                    itemLst.remove(direction ? itemLst.size() - 1 : 0);
                }
                else
                {
                    break;
                }
            }
        }

        for (int i = 0; i < items.size(); i++)
        {
            if (direction)
            {
                // Inserting at index i rather than 0 keeps the batch's order at the front.
                itemLst.add(i, items.get(i));
            }
            else
            {
                itemLst.add(items.get(i));
            }
        }

        notifyDataSetChanged();
    }

    /***
     * 移除单条数据
     * 
     * @param po
     */
    public void removeItem(MsgInfoModel po)
    {
        if (itemLst == null)
        {
            itemLst = new ArrayList<MsgInfoModel>();
        }
        // Removes only the first row equal to po by equals, and refreshes even when nothing
        // matched.
        for (int i = 0; i < itemLst.size(); i++)
        {
            if (itemLst.get(i).equals(po))
            {
                itemLst.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /***
     * 删除消息事件
     * 
     * @param po
     */
    public void delete(final MsgInfoModel po)
    {
        // The request identifies the message by id, date, sender and receiver, together with the
        // adapter's box and object types. Here collectId is always the current user's open family
        // id, while collect picks it by object type.
        RequestParams params = new RequestParams();
        params.put("objtype", StringUtil.nvl(objtype));
        params.put("messageid", po.getMessageid());
        params.put("adddate", StringUtil.nvl(po.getAdddate()));
        params.put("receiverid", po.getReceiverid());
        params.put("senderid", po.getSenderid());
        params.put("boxType", boxType);
        params.put("collectId", BaseApplication.getInstance().getCurrentUserPo().getOpenfyid());

        HttpAccess.RequestCallBack<String> callBack = new HttpAccess.RequestCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                ReturnInfo ret = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                // Only a success flag in the parsed reply removes the row; otherwise the row stays
                // and a failure toast is shown.
                if (ret.isSuccess())
                {
                    CustomToast.toastShowDefault(context, R.string.delete_success);
                    itemLst.remove(po);
                    notifyDataSetChanged();
                }
                else
                {
                    CustomToast.toastShowDefault(context, R.string.delete_failed);
                }
            }

            // Transport failures are not handled here, so no toast appears and the row stays.
            @Override
            public void onFailure(Throwable ex, String strMsg)
            {
            }
        };

        // Posts to the myMsg#deleteMsg action, and the reply arrives in callBack above.
        HttpAccess.postWidthBar(context, "myMsg#deleteMsg", params, callBack);
    }

    /***
     * 回复事件
     * 
     * @param po
     */
    public void reply(MsgInfoModel po)
    {
        // Opens the compose screen with the message and object type as extras, using the
        // slide_left transition.
        Intent intent = new Intent();
        intent.setClass(context, MyMsgAddActivity.class);
        intent.putExtra("po", po);
        intent.putExtra("objtype", objtype);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /***
     * 收藏留言事件
     * 
     * @param po
     */
    public void collect(final MsgInfoModel po)
    {
        RequestParams params = new RequestParams();
        params.put("objtype", StringUtil.nvl(objtype));
        params.put("messageid", po.getMessageid());
        params.put("adddate", StringUtil.nvl(po.getAdddate()));
        params.put("receiverid", po.getReceiverid());
        params.put("senderid", po.getSenderid());
        params.put("boxType", boxType);
        // Family-type messages are collected under the current user's open family id, and all
        // others under the user id.
        if (MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype))
        {
            params.put("collectId", BaseApplication.getInstance().getCurrentUserPo().getOpenfyid());
        }
        else
        {
            params.put("collectId", BaseApplication.getInstance().getCurrentUserPo().getId());
        }

        HttpAccess.RequestCallBack<String> callBack = new HttpAccess.RequestCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                ReturnInfo ret = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                if (ret.isSuccess())
                {
                    CustomToast.toastShowDefault(context, R.string.mymsg_item_collect_success);
                    // A collected message leaves this list just as a deleted one does.
                    itemLst.remove(po);
                    notifyDataSetChanged();
                }
                else
                {
                    CustomToast.toastShowDefault(context, R.string.mymsg_item_collect_failed);
                }
            }

            @Override
            public void onFailure(Throwable ex, String strMsg)
            {
            }
        };

        HttpAccess.postWidthBar(context, "myMsg#collectMsg", params, callBack);
    }

    /***
     * 清空列表
     */
    public void clear()
    {
        // Empties the backing list in place; when setItems supplied it, the caller's list is
        // emptied too.
        itemLst.clear();
    };

    @Override
    public int getCount()
    {
        return itemLst != null && itemLst.size() > 0 ? itemLst.size() : 0;
    }

    @Override
    public MsgInfoModel getItem(int position)
    {
        return itemLst.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Read straight from the list, so position must be below getCount.
        final MsgInfoModel po = itemLst.get(position);
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.msg_mymsg_item, parent, false);
        }

        // Attached on every bind, so the popup receives this position's message rather than the
        // one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new MyMsgItemPopupWindow(context, v, po, MyMsgAdapter.this);
            }
        });

        // The holder is created lazily from the tag, so a freshly inflated view gets one on its
        // first bind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null)
        {
            holder = new ViewHolder();

            holder.mymsg_name = (TextView) convertView.findViewById(R.id.mymsg_name);
            holder.mymsg_date = (TextView) convertView.findViewById(R.id.mymsg_date);
            holder.mymsg_fyname = (TextView) convertView.findViewById(R.id.mymsg_fyname);
            holder.mymsg_content = (TextView) convertView.findViewById(R.id.mymsg_content);

            convertView.setTag(holder);
        }

        holder.mymsg_name.setText(po.getMessagename());

        holder.mymsg_date.setText(po.getAdddateStr());
        if ("1".equals(boxType))
        {
            // Family-type messages use the family-specific sender and receiver formats, and other
            // types use the plain ones.
            if (MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype))
            {
                holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_fy_sender), po.getSenderName()));
            }
            else
            {
                holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_sender), po.getSenderName()));
            }
        }
        else if ("2".equals(boxType))
        {
            if (MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype))
            {
                holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_fy_receiver), po.getReceiverName()));
            }
            else
            {
                holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_receiver), po.getReceiverName()));
            }
        }
        else
        {
            // For any other box type, a message sent by the current user shows its receiver and
            // any other message shows its sender. Family-type messages compare against the open
            // family id, and others against the user id.
            if (MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype))
            {
                if (po.getSenderid().equals(BaseApplication.getInstance().getCurrentUserPo().getOpenfyid()))
                {
                    holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_fy_receiver), po.getReceiverName()));
                }
                else
                {
                    holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_fy_sender), po.getSenderName()));
                }
            }
            else
            {
                if (po.getSenderid().equals(BaseApplication.getInstance().getCurrentUserPo().getId()))
                {
                    holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_receiver), po.getReceiverName()));
                }
                else
                {
                    holder.mymsg_fyname.setText(String.format(context.getString(R.string.mymsg_sender), po.getSenderName()));
                }
            }
        }

        holder.mymsg_content.setText(po.getMessageinfo());

        return convertView;
    }

    /*** 元素重用标签类 */
    class ViewHolder
    {
        /*** 留言标题 */
        TextView mymsg_name;
        /*** 留言日期 */
        TextView mymsg_date;
        /*** 发件人/收件人名称 */
        TextView mymsg_fyname;
        /*** 留言正文 */
        TextView mymsg_content;
    }
}
