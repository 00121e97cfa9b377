/*
 * Lists photo-album template products fetched from the shop server and opens a detail screen for
 * the tapped one. onCreate reads the user from the intent, builds the adapter and the
 * pull-to-refresh listeners, then starts the first load. doLoadMore posts the product-list
 * command. The isLoading flag is set before the request and cleared in both callbacks, so pull
 * gestures cannot start a second request while one is running. A successful response's msg holds
 * the product list as JSON, which replaces the adapter's rows. Every finish reports RESULT_OK to
 * the caller.
 */
package com.nortanix.app.jiawa.act.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.a.ServerUrls;
import com.nortanix.app.jiawa.act.shop.adapter.ShopPhotoTemplateAdapter;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.jiawashop.entity.Product;

import java.util.List;

/**
 * 相册模板
 */
public class ShopPhotoTemplateListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The field may be swapped for a new adapter in onSuccess. The click listener reads the field
     * each time, so it always uses the current one.
     */
    ShopPhotoTemplateAdapter adapter;
    PullDownRefreshView pulldown_refreshview;
    ListView pulldown_listview;

    // =============================================================================================
    // members
    // =============================================================================================
    private boolean isLoading = false;
    /**
     * Comes from the launching intent and is handed to the adapter and to the detail screen.
     */
    FyfamilyusersPo userpo = null;

    // =============================================================================================
    // set onResult
    // =============================================================================================
    @Override
    public void finish() {
        // Every close, Back included, returns RESULT_OK with an empty intent.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.finish();
    }

    // =============================================================================================
    // basic
    // =============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_phototemplate_list);

        userpo = (FyfamilyusersPo) getIntent().getSerializableExtra("userpo");

        init();
    }

    private void init() {
        pulldown_refreshview = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
        pulldown_listview = (ListView) findViewById(R.id.pulldown_listview);

        adapter = new ShopPhotoTemplateAdapter(this, userpo);
        pulldown_listview.setAdapter(adapter);
        pulldown_listview.setScrollingCacheEnabled(false);

        pulldown_refreshview.setRootView(BaseApplication.getRootView(this));
        // Header and footer pulls run the same full reload, because doLoadMore sends a request
        // with no parameters added.
        pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullDownRefreshView view) {
                // A pull made while a request is in flight is ignored, and that pull's refresh
                // state is then closed by the running request's callback.
                if (!isLoading) {
                    doLoadMore();
                }
            }
        });
        pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullDownRefreshView view) {
                if (!isLoading) {
                    doLoadMore();
                }
            }
        });

        pulldown_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                intent.putExtra("userpo", userpo);
                // The row's Product is sent as JSON, which the detail screen parses back and
                // closes itself on if parsing gives null.
                intent.putExtra("pojson", GuiJsonUtil.javaToJSON(adapter.getItem(position)));

                intent.setClass(ShopPhotoTemplateListActivity.this, ShopPhotoTemplateDetailActivity.class);
                ShopPhotoTemplateListActivity.this.startActivity(intent);
                ShopPhotoTemplateListActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        // First load, made as soon as the views are wired.
        doLoadMore();
    }

    private void doLoadMore() {
        // Set before posting and cleared in both callbacks, so a failed request does not block
        // later pulls.
        isLoading = true;
        RequestParams params = new RequestParams();
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                // The refresh indicator stops before the body is examined, so it closes even when
                // the response carries no usable list.
                pulldown_refreshview.finishRefreshing();

                // When success is set, the msg field holds the product list as a JSON string. A
                // msg that is not JSON leaves the current rows unchanged.
                ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                String msg = info.getMsg();
                if (info.isSuccess()) {
                    if (GuiJsonUtil.isJson(msg)) {
                        List<Product> lst = GuiJsonUtil.jsonToJavaLst(msg, Product.class);
                        // setItems ignores a null or empty list, so an empty result swaps in a
                        // fresh adapter before showing the empty view.
                        adapter.setItems(lst);
                        if (lst == null || lst.size() == 0) {
                            adapter = new ShopPhotoTemplateAdapter(ShopPhotoTemplateListActivity.this, userpo);
                            pulldown_listview.setAdapter(adapter);
                            pulldown_refreshview.showEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                isLoading = false;
                pulldown_refreshview.finishRefreshing();
            }
        };
        // The command string names the server operation that lists the products.
        HttpAccess.postWidthBar(this, ServerUrls.calc_shopcommand(), "productCommand#listNativeProducts", params, callback, null);
    }

    // =============================================================================================
    // action
    // =============================================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 100 with RESULT_OK; every other result is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            doLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
