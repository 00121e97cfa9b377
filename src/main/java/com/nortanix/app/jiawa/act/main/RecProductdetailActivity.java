/*
 * Shows one recommended product that the list screen passes as the serializable "po" extra.
 * onCreate binds the views in init before fillData writes to them; without the extra, every view
 * keeps its layout default. fillData resolves the logo address, fills the text fields and hands
 * the product images to a GalleyAdapter for the gallery. The download button passes the name,
 * short info and download URL to ShareUtil.download.
 */
package com.nortanix.app.jiawa.act.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.jy.service.baseinfo.po.RecProduct;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.main.adapter.GalleyAdapter;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class RecProductdetailActivity extends BaseActivity {
	private ImageView logo_iv;
	private TextView name_tv;
	private TextView soft_description_tv;
	private Gallery gallery;
	private Button download_btn;
	private TextView version_tv;
	private TextView size_tv;
	private TextView soft_name;
	private RecProduct po;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_product_detail);
        po=(RecProduct) getIntent().getSerializableExtra("po");
        // The order matters: fillData writes into the fields that init assigns, so reversing these
        // calls would leave them unset.
        init();
        fillData();
	}
	private void fillData() {
		if(po!=null){
			String logo=StringUtil.nvl(po.getLogo());
			// Only values starting with "http:" or "https:" are used as given. Anything else, an
			// empty logo included, gets the file root prepended.
			if(!logo.startsWith("http:")&&!logo.startsWith("https:")){
				logo=ServerUrls.calc_file_root()+logo;
			}
			// For example, a logo of "img/a.png" is loaded from the file root followed by
			// "img/a.png".
			app.displayImage(logo_iv, logo);
			soft_name.setText(po.getShortInfo());
			name_tv.setText(po.getName());
			version_tv.setText(po.getVersionValue());
			// The size is shown with "M" appended, so a value of 12 appears as "12M".
			size_tv.setText(po.getSizeValue()+"M");
			// The description is parsed as HTML, so its markup renders as styled text, not as raw
			// tags.
			soft_description_tv.setText(Html.fromHtml(po.getInfo()));
			download_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads po when clicked; po is set once in onCreate before the
					// listener exists.
					ShareUtil.download(RecProductdetailActivity.this,po.getName(),po.getShortInfo(),po.getDownloadUrl());
				}
			});
			GalleyAdapter adapter=new GalleyAdapter(this,po.getImagesProductImages());
			gallery.setAdapter(adapter);
		}
	}
	private void init() {
		logo_iv = (ImageView) findViewById(R.id.logo_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		soft_name = (TextView) findViewById(R.id.soft_name);
		version_tv = (TextView) findViewById(R.id.version_tv);
		size_tv = (TextView) findViewById(R.id.size_tv);
		soft_description_tv = (TextView) findViewById(R.id.soft_description_tv);
		download_btn = (Button) findViewById(R.id.download_btn);
		gallery = (Gallery) findViewById(R.id.gallery);
	}
}
