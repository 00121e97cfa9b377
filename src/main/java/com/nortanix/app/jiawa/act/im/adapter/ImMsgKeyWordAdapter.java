/*
 * Lists ImMsg search results, colouring the sender name and time by whether the message came from
 * the current user and colouring every literal occurrence of keyword in the message text red.
 * getView reads keyword each time a row is drawn, and setKeyword does not refresh, so the keyword
 * should be set before setItems triggers a redraw.
 */
package com.nortanix.app.jiawa.act.im.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.familyinfo.bean.ImMsgjsonBean;
import com.talvazo.enterprise.jy.service.familyinfo.po.ImMsg;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImMsgKeyWordAdapter extends BaseAdapter {
	BaseActivity context;
	private LayoutInflater inflater;

	public ImMsgKeyWordAdapter(BaseActivity context) {
		this.context = context;
		itemLst = new ArrayList<ImMsg>();
		inflater = LayoutInflater.from(context);
	}

	private List<ImMsg> itemLst;

	/**
	 * Null or empty input returns without touching the list, so earlier results stay shown;
	 * otherwise the caller's list itself is held.
	 */
	public void setItems(List<ImMsg> imms) {
		if (imms == null || imms.size() <= 0) {
			return;
		}
		itemLst = imms;
		notifyDataSetChanged();
	}

	public void clear() {
		itemLst.clear();
	}

	public int getCount() {
		return (itemLst == null || itemLst.size() == 0) ? 0 : itemLst.size();
	}

	/**
	 * With the default empty keyword the pattern has only zero-width matches, so nothing is
	 * coloured.
	 */
	private String keyword = "";

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public ImMsg getItem(int position) {
		return position < itemLst.size() ? itemLst.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
		ImMsg po = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.immsg_keyword_item, parent, false);
		}
		// Creating the holder when the tag is missing covers both freshly inflated rows and
		// recycled rows.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			convertView.setTag(holder);
		}
		String cur_userid = "";
		String from_userid = "";
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			cur_userid = BaseApplication.getInstance().getCurrentUserPo().getId();
		}
		if (po != null) {
			// The sender id is compared after StringUtil.reverse; with no current user, cur_userid
			// stays empty and the row gets the other-user colour unless the reversed id is empty
			// too.
			from_userid = StringUtil.reverse(po.getFromobj());
		}
		if (cur_userid.equals(from_userid)) {
			holder.tv_username.setTextColor(context.getResources().getColor(R.color.immsg_my));
			holder.tv_time.setTextColor(context.getResources().getColor(R.color.immsg_my));
		} else {
			holder.tv_username.setTextColor(context.getResources().getColor(R.color.immsg_other));
			holder.tv_time.setTextColor(context.getResources().getColor(R.color.immsg_other));
		}
		holder.tv_username.setText(po.getFromobjname());
		holder.tv_time.setText(po.getAdddateStr());

		ImMsgjsonBean jsonbean = po.getImMsgjsonBean();
		String msg = jsonbean.getMsg();
		SpannableString s = new SpannableString(msg);
		// 关键字按原文匹配，不当作正则表达式
		Pattern p = Pattern.compile(Pattern.quote(keyword));
		Matcher m = p.matcher(s);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			// Highlights every match: keyword "ab" in "xabyab" colours ranges 1–3 and 4–6. end > 0
			// rules out only a zero-width match at index 0.
			if (end > 0) {
				s.setSpan(new ForegroundColorSpan(0xffff0000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.tv_msg.setText(s);
		return convertView;
	}

	class ViewHolder {
		TextView tv_username;
		TextView tv_time;
		TextView tv_msg;
	}
}
