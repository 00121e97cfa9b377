/*
 * Fills an expression grid. Each string item is looked up as a drawable resource name in the app's
 * package and shown as the cell's image, or no image when no such drawable exists.
 */
package com.nortanix.app.jiawa.act.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nortanix.app.jiawa.R;

import java.util.List;

/**
 * 表情网格：每格按名称（ee1_N 或 delete_expression）显示同名图片
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 for an unknown name. That clears the image, so a recycled cell
		// does not keep its previous expression.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
		if (resId != 0) {
			iv.setImageResource(resId);
		} else {
			iv.setImageDrawable(null);
		}
		return convertView;
	}
}
