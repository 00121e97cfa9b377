/*
 * Shows one image from the "url" extra, kept in portrait, with MulitPointTouchListener handling
 * touch. Tapping the image closes the screen, and the iv_ok button opens an ImagePopupWindow for
 * the same URL. The "iscache" extra chooses cached or uncached loading.
 */
package com.nortanix.app.jiawa.act.pub;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.pub.ui.ImagePopupWindow;
import com.nortanix.app.jiawa.views.listenter.MulitPointTouchListener;

public class ImageviewActivity extends BaseActivity {
	private ImageView imageView,iv_ok;
	String url;
	ImagePopupWindow pop;
	boolean islocal=false; // 本地的图片
	boolean iscache=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview);
		url=StringUtil.nvl(getIntent().getStringExtra("url"));
		islocal=getIntent().getBooleanExtra("islocal", false);
		iscache=getIntent().getBooleanExtra("iscache", true);
		init();
		// The popup is created 200 ms after init() has finished, so it gets the URL with any
		// prefix added; until then pop is null and iv_ok does nothing.
		handler.postDelayed(new Runnable() {
		     public void run() {
		    	 pop=new ImagePopupWindow(ImageviewActivity.this, imageView, url);
		     }
		}, 200);
	}

	@Override
	protected void onResume() {
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	
	private void init()
	{
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		imageView = (ImageView) findViewById(R.id.imageView);
		// A URL that is neither http nor https and is not marked local gets the server file root
		// put in front, so "/img/a.jpg" becomes the root plus "/img/a.jpg".
		if(!url.startsWith("http:")&&!url.startsWith("https:")&&!islocal){
			url=ServerUrls.calc_file_root()+url;
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		if(iscache){
			app.displayImage(imageView, url);
		}else{
			app.displayImageNoCache(imageView, url);	
		}
		imageView.setOnTouchListener(new MulitPointTouchListener());
	    
	    iv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(pop!=null){
					pop.showAsDropDown(view);
				}
			}
		});
	}
}
