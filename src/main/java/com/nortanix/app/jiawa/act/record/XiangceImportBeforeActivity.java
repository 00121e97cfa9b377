/*
 * Receives photo records as JSON in the "json" extra and shows their thumbnails in a draggable
 * grid. Each drag is applied to the backing list, so list order follows grid order. Confirming
 * returns the reordered list as JSON under "json" with RESULT_OK.
 */
package com.nortanix.app.jiawa.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.ChildPhotoRecord;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.draggrid.DraggableGridView;
import com.nortanix.app.jiawa.views.draggrid.OnRearrangeListener;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.util.List;

/**
 * 导入相册前排序
 */
public class XiangceImportBeforeActivity extends BaseActivity {
    private List<ChildPhotoRecord> lst;
    private DraggableGridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiangce_importbefore);
        gridview = (DraggableGridView) findViewById(R.id.gridview);
        String json = StringUtil.nvl(getIntent().getStringExtra("json"));
        lst = GuiJsonUtil.jsonToJavaLst(json, ChildPhotoRecord.class);
        // Unparseable or empty input closes the screen without setting a result, so the caller
        // gets Android's default RESULT_CANCELED.
        if (lst == null || lst.size() == 0)
            finish();// 无数据
        else {
            initListeners();// 初始化监听器
            initViews();// 初始化界面
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        gridview.setOnRearrangeListener(new OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Remove-then-insert keeps list order equal to grid order; for example [A,B,C]
                // moved from 0 to 2 becomes [B,C] and then [B,C,A].
                ChildPhotoRecord word = lst.remove(oldIndex);
                lst.add(newIndex, word);
            }
        });
        // 确认排序
        findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Serialises the list in its current, rearranged order, not the order it arrived
                // in.
                bundle.putString("json", GuiJsonUtil.javaToJSON(lst));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Adds the thumbnails from a posted Runnable that runs after onCreate returns, in list
        // order, so grid child i matches list index i, which the rearrange listener relies on.
        gridview.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lst.size(); i++)
                    gridview.addView(view(i));
            }
        });
    }

    /**
     * 获取每一个元素的界面
     */
    public View view(int index) {
        // The item layout's root must be an ImageView, because it is inflated without a parent and
        // cast directly.
        ImageView icon = (ImageView) getLayoutInflater().inflate(R.layout.xiangce_importbefore_item, null, false);
        ChildPhotoRecord item = getItem(index);
        String imageUrl = StringUtil.formatUrl(item.getPhotojsonProductImage().getThumbnailImagePath());
        BaseApplication.getInstance().displayImage(icon, imageUrl);
        return icon;
    }

    /**
     * 获取某一个位置上面的元素
     */
    private ChildPhotoRecord getItem(int index) {
        return lst.get(index);
    }
}
