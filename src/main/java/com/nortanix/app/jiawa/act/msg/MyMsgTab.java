/*
 * Base class for one tab of the message screen, holding its activity, root view, message type, and
 * sender id and name; subclasses implement init and refresh.
 */
package com.nortanix.app.jiawa.act.msg;

import android.view.View;

public abstract class MyMsgTab
{
	protected MyMsgActivity act;
	protected View root;
	protected String objtype;// 消息类型

	protected String senderid;
	protected String sendername;

	public MyMsgTab(MyMsgActivity act, View root, String objtype)
	{
		this.act = act;
		this.root = root;
		this.objtype = objtype;

	}

	public View getView()
	{
		return root;
	}

	public abstract void init();

	public abstract void refresh();

}
