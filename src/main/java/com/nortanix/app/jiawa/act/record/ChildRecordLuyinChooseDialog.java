/*
 * Bottom-style choice dialog for an existing voice recording in the event editor: play it, delete
 * it, re-record it, or cancel. Each button dismisses the dialog first, then calls the matching
 * method on the editor passed to the constructor. The dialog cannot be cancelled by back or
 * outside touches, so it closes only through these four buttons.
 */
package com.nortanix.app.jiawa.act.record;

import android.view.View;
import android.widget.TextView;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.views.dialog.AbstractDialog;

/**
 * 录音操作选择对话框：播放、删除、重新录音
 */
public class ChildRecordLuyinChooseDialog extends AbstractDialog {

    TextView tv_play;
    TextView tv_delete;
    TextView tv_record;
    TextView tv_cancel;

    ChildRecordEventEditActivity context;

    /**
     * Binds the views and listeners right away, so the dialog is ready once constructed; the
     * owning editor receives every action.
     */
    public ChildRecordLuyinChooseDialog(ChildRecordEventEditActivity context) {
        super(context, R.style.Transparent);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        setContentView(R.layout.childrecord_luyin_choose_diloag);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                context.playLuyin();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                context.deleteLuyin();
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                context.luyin();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
