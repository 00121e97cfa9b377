/*
 * Shows a yes/no dialog describing an available app update, and a static flag keeps at most one
 * such dialog open at a time. confirmSingle fills in the version name, size and change log from
 * the update info, and adjusts the width outside portrait. Each button then dismisses the dialog,
 * clears the flag and calls the matching callback method.
 */
package com.nortanix.app.jiawa.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.update.UpdataInfo;

public class ConfirmAppUpdateDlg {

    /**
     * False while an update dialog from this class is showing; only the yes and no handlers set it
     * back to true, so calls made in between do nothing.
     */
    private static boolean single_flag = true;

    public static void confirmSingle(final Activity context, UpdataInfo po,
                               final IConfirmAppUpdateDlgOkCallback callback) {

        // A null update info is ignored without touching the flag.
        if (single_flag && po != null) {
            single_flag = false;
            final Dialog localDialog = new Dialog(context, R.style.Transparent);
            localDialog.setCancelable(false);

            RelativeLayout localLinearLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_app_update_dialog, null);
            localLinearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_in));
            LinearLayout ll_popup = (LinearLayout) localLinearLayout.findViewById(R.id.ll_popup);


            TextView app_new_name = (TextView) localLinearLayout.findViewById(R.id.app_new_name);
            TextView app_new_size = (TextView) localLinearLayout.findViewById(R.id.app_new_size);
            TextView app_new_content = (TextView) localLinearLayout.findViewById(R.id.app_new_content);
            app_new_name.setText(context.getResources().getString(R.string.app_new_name) + "：" + po.getVersionname());
            app_new_size.setText(context.getResources().getString(R.string.app_new_size) + "：" + po.getSizeinfo());
            // Each '|' in the change log becomes a line break, so "Fix login|Faster sync" shows as
            // two lines.
            app_new_content.setText(po.getUpdatelog().replace('|', '\n'));

            Button yesbtn = (Button) localLinearLayout.findViewById(R.id.yes);
            Button nobtn = (Button) localLinearLayout.findViewById(R.id.no);

            /*
             * 添加手动设置布局的代码判断是否是横竖屏，如果是横屏就手动设置dialog的宽度
			 */
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                // Outside portrait the popup width is forced to getScreenHeight's value, and
                // requestLayout applies it.
                ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
                ll_popup.requestLayout();
            }


            yesbtn.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    localDialog.dismiss();
                    // The flag is cleared before the callback so ok or cancel can call
                    // confirmSingle again and actually get a new dialog.
                    single_flag = true;
                    if (callback != null) {
                        callback.ok();
                    }
                }
            });

            nobtn.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    localDialog.dismiss();
                    single_flag = true;
                    if (callback != null) {
                        callback.cancel();
                    }
                }
            });


            localDialog.setContentView(localLinearLayout);
            localDialog.show();
        }
    }

    /**
     * ok maps to the yes button and cancel to the no button, each called after dismissal.
     */
    public interface IConfirmAppUpdateDlgOkCallback {
        public void ok();

        public void cancel();
    }
}
