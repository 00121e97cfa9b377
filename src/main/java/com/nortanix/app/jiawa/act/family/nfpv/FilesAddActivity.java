/*
 * Collects a name and either a server link or a local file for a new family file, posts it to
 * "fyFile#add", and on success returns the saved FyFile to the caller as "po" with RESULT_OK. The
 * mode is kept in ll_filetype's tag ("0" server, "1" local). init sets the tag from the incoming
 * url, tapping ll_filetype flips it, changeFileType shows the matching input, and ok reads it to
 * pick the checks and the request parts. A local file is chosen in FileSelectActivity, whose
 * result fills in the path and a default name.
 */
package com.nortanix.app.jiawa.act.family.nfpv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.jy.service.familyinfo.po.FyFile;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.pub.FileSelectActivity;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.ClearableEditText;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.xutils.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class FilesAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for FileSelectActivity, matched in onActivityResult.
     */
    public static final int SEL_LOCALFILE_REQUEST_CODE = 2000;
    public static final int SEL_SERVERFILE_REQUEST_CODE = 2001;
    Button btn_ok;
    ClearableEditText cet_filename;
    ClearableEditText cet_serverfile;
    LinearLayout ll_filetype;
    LinearLayout ll_localfile;
    /**
     * Comes from the caller with the family id set; ok fills in userid, name and url before
     * sending. Without it the activity finishes.
     */
    private FyFile po;
    TextView tv_filepath;
    TextView tv_filetype;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_nfpv_files_add);
        po = (FyFile) getIntent().getSerializableExtra("po");
        if (po == null)
            this.finish();
        else
            init();
    }

    private void init() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        ll_filetype = (LinearLayout) findViewById(R.id.ll_filetype);
        ll_localfile = (LinearLayout) findViewById(R.id.ll_localfile);
        cet_filename = (ClearableEditText) findViewById(R.id.cet_filename);
        cet_serverfile = (ClearableEditText) findViewById(R.id.cet_serverfile);
        tv_filetype = (TextView) findViewById(R.id.tv_filetype);
        tv_filepath = (TextView) findViewById(R.id.tv_filepath);
        String url = StringUtil.nvl(po.getUrl());
        // Tag "0" means a server link and "1" a local file. A url starting with "http:" or "https:"
        // opens in server mode; anything else, including empty, opens in local mode.
        if ((url.length() > 0) && (url.startsWith("http:") || url.startsWith("https:")))
            ll_filetype.setTag("0");
        else
            ll_filetype.setTag("1");
        changeFileType();
        ll_localfile.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        ll_filetype.setOnClickListener(this);
    }

    private void changeFileType() {
        // Any tag other than "0", including none, shows local mode.
        if (StringUtil.nvl(ll_filetype.getTag()).equals("0")) {
            tv_filetype.setText(getString(R.string.choose_file_server));
            ll_localfile.setVisibility(View.GONE);
            cet_serverfile.setVisibility(View.VISIBLE);
        } else {
            tv_filetype.setText(getString(R.string.choose_file_local));
            ll_localfile.setVisibility(View.VISIBLE);
            cet_serverfile.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the name first, then the path for the mode; each failure shows a toast and returns
     * before any request. userid is set before the checks.
     */
    private void ok() {
        final String tag = StringUtil.nvl(ll_filetype.getTag());// file type
        final String localpath = StringUtil.nvl(tv_filepath.getText());
        final String filename = StringUtil.nvl(cet_filename.getText());
        final String serverpath = StringUtil.nvl(cet_serverfile.getText());
        po.setUserid(app.getCurrentUserPo().getId());
        if (filename.length() == 0)
            CustomToast.toastShowDefault(this, R.string.file_name_required);
        else {
            po.setName(filename);
            if (tag.equals("0")) {// 服务器
                if (serverpath.length() == 0 || (!serverpath.startsWith("http:") && !serverpath.startsWith("https:"))) {
                    CustomToast.toastShowDefault(this, R.string.file_server_invalid);
                    return;
                }
                if (!ActivityUtils.validateUrl(serverpath)) {
                    CustomToast.toastShowDefault(this, R.string.file_server_invalid);
                    return;
                }
                po.setUrl(serverpath);
            } else {
                // 本地
                if (localpath.length() == 0 || !(new File(localpath).exists())) {
                    CustomToast.toastShowDefault(this, R.string.file_local_invalid);
                    return;
                }
                po.setUrl("");
            }
            RequestParams params = new RequestParams();
            params.put("userid", po.getUserid());
            params.put("url", po.getUrl());
            params.put("fyid", po.getFyid());
            params.put("name", po.getName());
            if (tag.equals("1"))// 本地
                try {
                    // If the file cannot be opened, the exception is printed and the request still
                    // goes out without "files".
                    params.put("files", new File(localpath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
                @Override
                public void onSuccess(final String result) {
                    final ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                    if (info.isSuccess()) {
                        // The reply's msg holds the saved file as JSON; the poster's logo and name
                        // are filled from the current user so the list row can show them without a
                        // reload.
                        FyFile bean = GuiJsonUtil.jsonToJava(info.getMsg(), FyFile.class);
                        if (bean != null) {
                            CustomToast.toastShowDefault(FilesAddActivity.this, R.string.file_save_success);
                            bean.setUserlogo(app.getCurrentUserPo().getLogo());
                            bean.setUsername(app.getCurrentUserPo().getJ_name());
                            final Intent data = new Intent();
                            // The "po" extra and RESULT_OK are what FilesActivity checks for its
                            // request code 8.
                            data.putExtra("po", bean);
                            setResult(RESULT_OK, data);
                            FilesAddActivity.this.finish();
                        } else
                            CustomToast.toastShowDefault(FilesAddActivity.this, R.string.file_save_fail);
                    } else
                        CustomToast.toastShowDefault(FilesAddActivity.this, R.string.file_save_fail);
                }

                // Nothing happens on failure; the screen stays open with its input.
                @Override
                public void onFailure(final Throwable error, final String msg) {
                }
            };
            HttpAccess.postWidthBar(this, "fyFile#add", params, callback);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null)
            switch (requestCode) {
            case SEL_LOCALFILE_REQUEST_CODE:
                String path = StringUtil.nvl(data.getStringExtra("path"));
                if (path.length() > 0) {
                    tv_filepath.setText(path);
                    String filename = StringUtil.nvl(cet_filename.getText());
                    // A default name is set only when the name field is empty, from the text after
                    // the last "/"; e.g. "/sdcard/docs/report.pdf" gives "report.pdf". A path
                    // whose last "/" is at index 0, such as "/a", leaves the name empty.
                    if (filename.length() == 0)
                        if (path.lastIndexOf("/") > 0)
                            cet_filename.setText(path.substring(path.lastIndexOf("/") + 1));
                }
                break;
            }
    }

    @Override
    public void onClick(final View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.btn_ok:
            ok();
            break;
        case R.id.ll_filetype:// 切换文件类型
            // Flips between server and local mode; changeFileType then swaps the visible input.
            if (StringUtil.nvl(ll_filetype.getTag()).equals("0"))
                ll_filetype.setTag("1");
            else
                ll_filetype.setTag("0");
            changeFileType();
            break;
        case R.id.ll_localfile:
            intent = new Intent();
            intent.setClass(this, FileSelectActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, SEL_LOCALFILE_REQUEST_CODE);
            break;
        }
    }
}
