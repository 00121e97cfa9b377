/*
 * A grid picker for local images. The adapter is created with maxCount, taken from the intent and
 * 9 by default, and it holds the files and their selection flags. Pressing OK collects the
 * original URIs of the selected files into a "dataList" string list and returns it with RESULT_OK
 * before finishing.
 */
package com.nortanix.app.jiawa.act.pub.multiimagechooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.pub.multiimagechooser.adapter.AlbumGridViewAdapter;
import com.nortanix.app.jiawa.tools.localimage.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity  extends BaseActivity implements View.OnClickListener {
    public static final int SELECT_OK = 0;

    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;

    /**
     * Read from the "maxCount" extra, or 9 if the caller omits it, and only passed to the adapter.
     */
    int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_album);

        maxCount = getIntent().getIntExtra("maxCount", 9);
        init();
    }

    private void init() {
        findViewById(R.id.btn_ok).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.myGrid);
        gridImageAdapter = new AlbumGridViewAdapter(this,maxCount);
        gridView.setAdapter(gridImageAdapter);
        gridView.setScrollingCacheEnabled(false);
    }

    /**
     * Recounts by scanning the adapter's whole list on each call.
     */
    public int calcSelectCount() {
        int selectCount = 0;
        List<LocalImageHelper.LocalFile> dataList = gridImageAdapter.getPaths();
        for (LocalImageHelper.LocalFile file : dataList) {
            if (file.isSeleted()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * The paths keep the adapter's list order. With nothing selected, an empty list is returned.
     */
    private ArrayList<String> calcSelectPaths() {
        List<LocalImageHelper.LocalFile> dataList = gridImageAdapter.getPaths();
        ArrayList<String> result = new ArrayList<String>();
        for (LocalImageHelper.LocalFile file : dataList) {
            if (file.isSeleted()) {
                result.add(file.getOriginalUri());
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                ArrayList<String> dataList = calcSelectPaths();
                bundle.putStringArrayList("dataList",dataList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
