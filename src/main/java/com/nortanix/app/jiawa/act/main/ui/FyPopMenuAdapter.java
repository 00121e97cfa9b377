/*
 * Reuses HomePopMenuAdapter's row layout and view reuse for a list of FyPopMenuMember. It passes
 * null items to the parent, which turns them into an empty array, and overrides getCount, getItem
 * and getText so the rows come from members. Each row's text is the member's name looked up
 * through StringBundleUtil.bundle.
 */
package com.nortanix.app.jiawa.act.main.ui;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;

import java.util.List;

/**
 * 家庭菜单的行，名称按 FyPopMenuMember 的键从字符串资源取
 */
public class FyPopMenuAdapter extends HomePopMenuAdapter {
	private List<FyPopMenuMember> members;

	public FyPopMenuAdapter(BaseActivity context, List<FyPopMenuMember> members) {
		super(context, null);
		this.members = members;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public FyPopMenuMember getItem(int position) {
		return members.get(position);
	}

	@Override
	protected String getText(int position) {
		return StringBundleUtil.bundle(context, getItem(position).getName());
	}
}
