/*
 * Binds three cover-template choices inside an already inflated root view: each shows a fixed
 * template drawable, a name from the custom_fengmians string array and the user's logo. Tapping a
 * template reports its index, 0 to 2, back to the hosting ChildCustomPhotosActivity through
 * refreshFenmian. The object is not a list adapter and keeps no selection state of its own; all
 * lookups and image loads happen once, during construction.
 */
package com.nortanix.app.jiawa.act.record.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomPhotosActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.CircleImageView;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class PhotoFengmianAdapter implements View.OnClickListener{
	ImageView iv_fengmian1, iv_fengmian2, iv_fengmian3;
	RelativeLayout rl_top_1, rl_top_2, rl_top_3;
	TextView tv_top_name1, tv_top_name2, tv_top_name3;
	CircleImageView iv_top_logo1, iv_top_logo2, iv_top_logo3;
	ChildCustomPhotosActivity context;
	String[] arr;
	FyfamilyusersPo userpo; 
	View root;
	/**
	 * The root must already contain the template views, because init runs right away and looks
	 * them up.
	 */
	public PhotoFengmianAdapter(ChildCustomPhotosActivity context,View root,FyfamilyusersPo userpo) {
		this.context = context;
		this.root = root;
		this.userpo = userpo;
		init();
	}
	private void init(){
		// The array needs at least three entries, since indexes 0 to 2 are read below; a shorter
		// array throws ArrayIndexOutOfBoundsException.
		arr = context.getResources().getStringArray(R.array.custom_fengmians);
		rl_top_1 = (RelativeLayout) root.findViewById(R.id.rl_top_1);
		rl_top_2 = (RelativeLayout) root.findViewById(R.id.rl_top_2);
		rl_top_3 = (RelativeLayout) root.findViewById(R.id.rl_top_3);
		
		
		iv_fengmian1 = (ImageView) root.findViewById(R.id.iv_fengmian1);
		iv_fengmian2 = (ImageView) root.findViewById(R.id.iv_fengmian2);
		iv_fengmian3 = (ImageView) root.findViewById(R.id.iv_fengmian3);
		
		// The drawable order, template_top_0 to template_top_2, matches the index that onClick
		// passes for each image view.
		iv_fengmian1.setImageResource(R.drawable.template_top_0);
		iv_fengmian2.setImageResource(R.drawable.template_top_1);
		iv_fengmian3.setImageResource(R.drawable.template_top_2);
		iv_fengmian1.setOnClickListener(this);
		iv_fengmian2.setOnClickListener(this);
		iv_fengmian3.setOnClickListener(this);
		
		iv_top_logo1 = (CircleImageView) root.findViewById(R.id.iv_top_logo1);
		iv_top_logo2 = (CircleImageView) root.findViewById(R.id.iv_top_logo2);
		iv_top_logo3 = (CircleImageView) root.findViewById(R.id.iv_top_logo3);
		
		tv_top_name1 = (TextView) root.findViewById(R.id.tv_top_name1);
		tv_top_name2 = (TextView) root.findViewById(R.id.tv_top_name2);
		tv_top_name3 = (TextView) root.findViewById(R.id.tv_top_name3);
		tv_top_name1.setText(arr[0]);
		tv_top_name2.setText(arr[1]);
		tv_top_name3.setText(arr[2]);
		// All three logo views load the same user logo, so each template previews the same avatar.
		context.app.displayImageFyuserlogoNoCache(iv_top_logo1, StringUtil.formatUrl(userpo.getUserlogo()));
	    context.app.displayImageFyuserlogoNoCache(iv_top_logo2, StringUtil.formatUrl(userpo.getUserlogo()));
	    context.app.displayImageFyuserlogoNoCache(iv_top_logo3, StringUtil.formatUrl(userpo.getUserlogo()));
	}
	@Override
	public void onClick(View v) {
		// The clicked view's id is mapped to a template index; a click from any other view does
		// nothing.
		if(v.getId()==R.id.iv_fengmian1){
			context.refreshFenmian(0);
		}else if(v.getId()==R.id.iv_fengmian2){
			context.refreshFenmian(1);
		}else if(v.getId()==R.id.iv_fengmian3){
			context.refreshFenmian(2);
		} 
	}

}
