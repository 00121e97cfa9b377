/*
 * Lets the user submit a report on an item. reportType and json come from the intent, and the
 * screen closes at once when the type is unknown or json is empty. Every reason type is shown as a
 * tappable TextView, and walltemplateindex records which one is selected. ok requires a reason,
 * posts the report with the user id, type, json, free text and reason id, and closes after a
 * successful reply.
 */
package com.nortanix.app.jiawa.act.family;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.constants.ReportReasonTypeConstances;
import com.talvazo.enterprise.console.pub.constants.ReportTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.tools.util.StringBundleUtil;
import com.nortanix.app.jiawa.views.ClearableEditText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportApplyActivity extends BaseActivity {
	private String reportType; //举报类型
	private ReportTypeConstances rt;		
	TextView type_content;
	LinearLayout ll_wall_bar;
	ClearableEditText et_content;
	
	private String json;
	
	/**
	 * -1 means no reason is chosen. Otherwise it indexes both rrtcLst and tvs, which are built in
	 * the same order.
	 */
	int walltemplateindex=-1;
	List<ReportReasonTypeConstances> rrtcLst=ReportReasonTypeConstances.all();
	List<TextView> tvs=new ArrayList<TextView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.report_apply);
		
		this.reportType=StringUtil.nvl(getIntent().getStringExtra("reportType"));
		this.json = StringUtil.nvl(getIntent().getStringExtra("json"));
		
		this.rt=ReportTypeConstances.getById(reportType);
		// Returning after finish keeps initView from running with a null rt.
		if(rt==null || json.length()==0){
			finish();
			return;
		}
		
		this.initView();
	}
	
	private void initView() {
		type_content=(TextView)this.findViewById(R.id.type_content);
		ll_wall_bar=(LinearLayout)this.findViewById(R.id.ll_wall_bar);
		et_content=(ClearableEditText)this.findViewById(R.id.et_content);
		
		this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ok();
				
			}});
				
		type_content.setText(StringBundleUtil.bundle(getApplicationContext(), rt.getName()));
		this.initWallTemplate();
	}
	
	private void initWallTemplate(){
		// Both the layout and tvs are cleared so that each view's tag index matches its position
		// in tvs.
		ll_wall_bar.removeAllViews();
		
		tvs.clear();
		int index=0;
		for(ReportReasonTypeConstances bwt:this.rrtcLst){
			TextView tv=new TextView(getApplicationContext());
			tv.setText("  "+StringBundleUtil.bundle(this.getApplicationContext(),bwt.getName()));
			// The index is stored as a string tag and parsed back in the click handler.
			tv.setTag(String.valueOf(index));
			tv.setTextSize(14);
			tv.setTextColor(getResources().getColor(R.color.bw_666666));
			tv.setPadding(5, 5, 5, 5);
			
			
			// Height and side margins are converted from dp, while the top and bottom margins are
			// raw pixel values.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppUtil.dip2px(getApplicationContext(),50));
			params.leftMargin=AppUtil.dip2px(getApplicationContext(),10);
			params.rightMargin=AppUtil.dip2px(getApplicationContext(),10);
			params.topMargin=5;
			params.bottomMargin=10;
			params.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
			
			params.weight=1;
			
			tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			if(index==0){
				params.topMargin=10;
			}
			
			// On the first build walltemplateindex is -1, so every item starts with the unselected
			// background.
			if(index==walltemplateindex){
				tv.setBackgroundResource(R.drawable.tv_secet_bg);
			}else{
				tv.setBackgroundResource(R.drawable.tv_unsecet_bg);
			}
			
			tv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// The previously selected view is reset through tvs before the new index is
					// read from the tag; if parsing fails, the old index value is kept.
					if(walltemplateindex>=0){
						tvs.get(walltemplateindex).setBackgroundResource(R.drawable.tv_unsecet_bg);
					}
					
					try{
						walltemplateindex=Integer.parseInt(StringUtil.nvl(arg0.getTag()));
					}catch(Exception e){}
					
					arg0.setBackgroundResource(R.drawable.tv_secet_bg);					
				}});
			
			ll_wall_bar.addView(tv, params);
			tvs.add(tv);
			
			index=index+1;
		}
	}
	
	
		
	private void ok() {
		// Sending is blocked until a reason has been picked.
		if(walltemplateindex==-1){
			CustomToast.toastShowDefault(this, R.string.report_reason_required);
			return ;
		}
		
		String content=StringUtil.nvl(et_content.getText());
		
		RequestParams params = new RequestParams();
		params.put("userid", BaseApplication.getInstance().getCurrentUserPo().getId());		
		params.put("reportType", reportType);		
		params.put("json", json);
		params.put("content", content);
		// The reason id comes from the same list position the user tapped.
		params.put("reportReasonType", rrtcLst.get(walltemplateindex).getId());
		
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				
				// 处理json
				ReturnInfo info = GuiJsonUtil.jsonToJava(result,ReturnInfo.class);
				String msg=info.getMsg();

				// Only a successful reply shows the toast and closes the screen; a failed request
				// or an unsuccessful reply leaves the screen open.
				if (info.isSuccess()) {
					CustomToast.toastShowDefault(ReportApplyActivity.this,R.string.report_success);					
					finish();
				}
								
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		
		
		HttpAccess.postWidthBar(this,"reportInfo#report", params, callback);
	}

	
}
