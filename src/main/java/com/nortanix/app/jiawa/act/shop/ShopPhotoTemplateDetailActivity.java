/*
 * Shows one photo-album template product and starts customizing it. The launching intent must
 * carry the product as JSON under "pojson" and may carry a serialized user under "userpo". If the
 * JSON does not parse into a Product, the screen closes at once; otherwise the description is
 * rendered as HTML and the name becomes the title. Tapping the add view builds a new photo group
 * for the product and opens one of two editor screens, chosen by the product id. This screen then
 * finishes.
 */
package com.nortanix.app.jiawa.act.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildCustomPhotoGroup;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomPhotosActivity;
import com.nortanix.app.jiawa.act.record.photos.ChildCustomTailiActivity;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.jiawashop.entity.Product;

/**
 * 相册模板商品详情
 */
public class ShopPhotoTemplateDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in init, which runs only after the layout is set and the product has parsed.
     */
    WebView wv_html;
    TextView tv_custom_add, tv_title;

    // =============================================================================================
    // members
    // =============================================================================================
    FyfamilyusersPo userpo;
    /**
     * Non-null once onCreate gets past its check, so init and onClick can dereference it freely.
     */
    Product po;// 商品数据

    // =============================================================================================
    // basic
    // =============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_phototemplate_detail);
        // Only forwarded to the editor screen and never read here, so a missing extra just passes
        // null along.
        userpo = (FyfamilyusersPo) getIntent().getSerializableExtra("userpo");
        String pojson = StringUtil.nvl(getIntent().getStringExtra("pojson"));
        po = GuiJsonUtil.jsonToJava(pojson, Product.class);
        // Closing before init means no view code ever touches a null product.
        if (po == null) {
            finish();
            return;
        }

        init();
    }

    private void init() {
        wv_html = (WebView) findViewById(R.id.wv_html);
        loadHtmlContent(wv_html, StringUtil.nvl(po.getDescription()));

        tv_custom_add = (TextView) findViewById(R.id.tv_custom_add);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(po.getName());

        tv_custom_add.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Only the add view is registered with this listener.
        if (v.getId() == R.id.tv_custom_add) {
            // 创建相册/相框定制
            Intent intent = new Intent();
            // "sptjson" carries the whole product, while "pojson" carries the new group built
            // below.
            intent.putExtra("sptjson", GuiJsonUtil.javaToJSON(po));
            intent.putExtra("userpo", userpo);
            // A new group has the product id as its template id, an empty name and a fengmianid of
            // "0".
            ChildCustomPhotoGroup group = new ChildCustomPhotoGroup();
            group.setTemplateid(po.getId());
            group.setName("");
            group.setFengmianid("0");
            intent.putExtra("pojson", GuiJsonUtil.javaToJSON(group));
            // Products whose id passes this check open ChildCustomTailiActivity; all others open
            // ChildCustomPhotosActivity.
            if (ServerUrls.isShopTemplateTailiids(po.getId())) {
                intent.setClass(this, ChildCustomTailiActivity.class);
            } else {
                intent.setClass(this, ChildCustomPhotosActivity.class);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            // Finishing here means leaving the editor with Back skips this detail screen.
            finish();
        }

    }
}
