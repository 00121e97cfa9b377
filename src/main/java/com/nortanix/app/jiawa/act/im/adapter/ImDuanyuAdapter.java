/*
 * Backs a list view with ImDuanyuPo records read once from ImDuanyuDao when the adapter is built,
 * drawing each record's content in the tv_content view of the im_duanyu_item row. addItem and
 * addItems change the in-memory list and refresh the view, and remove drops one record; this class
 * makes no further DAO calls.
 */
package com.nortanix.app.jiawa.act.im.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.dao.ImDuanyuDao;
import com.nortanix.app.jiawa.db.po.ImDuanyuPo;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class ImDuanyuAdapter extends BaseAdapter implements OnClickListener {
	BaseActivity context;

	public ImDuanyuAdapter(BaseActivity context) {
		this.context = context;
	}

	/**
	 * Filled by selectAll as the adapter is constructed; all later changes are made only to this
	 * list.
	 */
	private volatile List<ImDuanyuPo> itemLst = ImDuanyuDao.getInstance().selectAll();

	public void addItem(ImDuanyuPo imDuanyuPo) {
		// Goes through the same trimming and front insertion as a batch, as a one-element list.
		addItems(Arrays.asList(imDuanyuPo), true); // 新加的放到最前面
	}

	/**
	 * A null or empty batch is ignored without a refresh; with tofirst true the batch goes to the
	 * head in its own order, otherwise it is appended.
	 */
	public void addItems(List<ImDuanyuPo> imDuanyuPos, boolean tofirst) {
		if (imDuanyuPos == null || imDuanyuPos.size() <= 0) {
			return;
		}
		// Once more than 200 items are held, one item is taken off the end opposite the insertion
		// point for each incoming item, stopping early if the list runs empty.
		if (itemLst.size() > 200) {
			for (int i = 0; i < imDuanyuPos.size(); i++) {
				if (itemLst.size() == 0) {
					break;
				}
				itemLst.remove(tofirst ? itemLst.size() - 1 : 0);
			}
		}
		for (int i = 0; i < imDuanyuPos.size(); i++) {
			if (tofirst) {
				// Inserting at i rather than 0 keeps the batch order: list [A,B] plus batch [X,Y]
				// becomes [X,Y,A,B].
				itemLst.add(i, imDuanyuPos.get(i));
			} else {
				itemLst.add(imDuanyuPos.get(i)); // 新加的放到最后面
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		itemLst.clear();
	}

	public void remove(ImDuanyuPo po) {
		itemLst.remove(po);
		notifyDataSetChanged();
	}

	public int getCount() {
		return (itemLst == null || itemLst.size() <= 0) ? 0 : itemLst.size();
	}

	@Override
	public ImDuanyuPo getItem(int position) {
		return itemLst.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the recycled row's holder from its tag; a null record shows empty text.
	 */
	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.im_duanyu_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImDuanyuPo po = getItem(position);
		if (po != null) {
			holder.tv_content.setText(StringUtil.nvl(po.getContent()));
		} else {
			holder.tv_content.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_opt;
		TextView tv_content;
	}

	@Override
	public void onClick(View v) {
	}

}
