/*
 * Shows a full-window popup of actions for one message item and sends each choice back to the list
 * adapter that opened it. The constructor inflates the layout, fades it in and shows the window at
 * once, then wires the buttons in init, so constructing the object is enough to display it. Each
 * action first dismisses the popup. Delete asks for confirmation before calling the adapter, while
 * reply and collect call it directly. The adapter's box type decides which buttons stay visible.
 */
package com.nortanix.app.jiawa.act.msg;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.jy.service.familyinfo.po.MsgInfoModel;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.msg.adapter.MyMsgAdapter;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg;
import com.nortanix.app.jiawa.views.dialog.ConfirmDlg.IConfirmDlgOkCallback;

public class MyMsgItemPopupWindow extends PopupWindow
{
	BaseActivity activity;
	MsgInfoModel po;
	MyMsgAdapter adapter;

	public MyMsgItemPopupWindow(BaseActivity activity, View parent,
			MsgInfoModel po, MyMsgAdapter adapter)
	{
		super(activity);
		this.activity = activity;
		this.po = po;
		this.adapter = adapter;

		View view = View.inflate(activity, R.layout.mymsg_item_popupwindows,
				null);

		view.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.fade_in));

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// An empty background drawable is set together with outside-touchable, because PopupWindow
		// needs a background for outside touches to dismiss it on older platforms.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// MATCH_PARENT in both directions makes the popup cover the parent's whole window,
		// anchored at the bottom with no offset.
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();

		init(view);
	}

	private void init(View view)
	{
		RelativeLayout rl_cancel = (RelativeLayout) view
				.findViewById(R.id.rl_cancel);
		RelativeLayout rl_mymsg_item_delete = (RelativeLayout) view
				.findViewById(R.id.rl_mymsg_item_delete);
		RelativeLayout rl_mymsg_item_reply = (RelativeLayout) view
				.findViewById(R.id.rl_mymsg_item_reply);
		RelativeLayout rl_mymsg_item_collect = (RelativeLayout) view
				.findViewById(R.id.rl_mymsg_item_collect);
		ImageView iv_mymsg_item_collect = (ImageView) view
				.findViewById(R.id.iv_mymsg_item_collect);

		// 点击空白消失
		rl_cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MyMsgItemPopupWindow.this.dismiss();
			}
		});
		// 删除
		rl_mymsg_item_delete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MyMsgItemPopupWindow.this.dismiss();
				// The adapter deletes only from the dialog's ok callback, and cancel does nothing;
				// the popup is already closed in either case.
				IConfirmDlgOkCallback back = new IConfirmDlgOkCallback()
				{
					@Override
					public void ok()
					{
						if (adapter != null)
							adapter.delete(po);
					}

					@Override
					public void cancel()
					{
					}
				};
				ConfirmDlg.confirm(activity, R.string.confirm_delete, back);
			}
		});
		// 回复
		rl_mymsg_item_reply.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MyMsgItemPopupWindow.this.dismiss();
				if (adapter != null)
					adapter.reply(po);
			}
		});
		// 收藏和取消收藏
		rl_mymsg_item_collect.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MyMsgItemPopupWindow.this.dismiss();
				if (adapter != null)
					adapter.collect(po);
			}
		});
		
		//收件箱显示回复和收藏按钮
		if("1".equals(adapter.getBoxType())){
			rl_mymsg_item_reply.setVisibility(View.VISIBLE);
			rl_mymsg_item_collect.setVisibility(View.VISIBLE);
		}else if("2".equals(adapter.getBoxType())){//屏蔽回复
			rl_mymsg_item_reply.setVisibility(View.GONE);
		}else if("3".equals(adapter.getBoxType())){//屏蔽收藏
			rl_mymsg_item_collect.setVisibility(View.GONE);
		}
	}

	/**
	 * Only delegates to PopupWindow.dismiss; every button handler calls it before it acts on the
	 * adapter.
	 */
	@Override
	public void dismiss()
	{
		super.dismiss();
	}
}
