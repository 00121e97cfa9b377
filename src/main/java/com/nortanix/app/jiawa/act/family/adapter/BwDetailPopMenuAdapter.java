/*
 * Menu adapter that uses a list of BwDetailPopMenuMember instead of HomePopMenuAdapter's string
 * array. Each row's text is looked up from string resources by the member's name key.
 */
package com.nortanix.app.jiawa.act.family.adapter;

import android.content.Context;

import com.nortanix.app.jiawa.act.family.widget.BwDetailPopMenuMember;
import com.nortanix.app.jiawa.act.main.ui.HomePopMenuAdapter;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

import java.util.List;

/**
 * 动态详情菜单的行，名称按 BwDetailPopMenuMember 的键从字符串资源取
 */
public class BwDetailPopMenuAdapter extends HomePopMenuAdapter {
	private List<BwDetailPopMenuMember> members;

	public BwDetailPopMenuAdapter(Context context, List<BwDetailPopMenuMember> members) {
		// The base gets null items, so the row count and items come only from members, and a null
		// list gives zero rows.
		super(context, null);
		this.members = members;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public BwDetailPopMenuMember getItem(int position) {
		return members.get(position);
	}

	@Override
	protected String getText(int position) {
		return StringBundleUtil.bundle(context, getItem(position).getName());
	}
}
