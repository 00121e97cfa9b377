/*
 * Shows a single-button message dialog over an Activity. Each call inflates a fresh layout and
 * fills in the text. When the device is not in portrait it also widens the popup. It then wires
 * the yes button to dismiss the dialog and notify an optional listener. The resource-id overloads
 * resolve the string and delegate to the String version.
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

public class AlertDlg {

    /**
     * 提示框
     *
     * @param context 当前窗体
     * @param content 内容
     * @param listener 回调接口，当用户点击确定的时候触发
     */
    public static void alert(final Activity context, String content, final IAlertOkListener listener) {
        final Dialog localDialog = new Dialog(context, R.style.dialog);
        // Not cancelable, so the back key does not close it; the yes button's handler is the path
        // that dismisses it.
        localDialog.setCancelable(false);

        RelativeLayout localLinearLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        LinearLayout ll_popup = (LinearLayout) localLinearLayout.findViewById(R.id.ll_popup);


        localLinearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        TextView dialog_tv = (TextView) localLinearLayout.findViewById(R.id.dialog_tv);


        Button exitBtn0 = (Button) localLinearLayout.findViewById(R.id.yes);


        dialog_tv.setText(content);

        /*
         * 添加手动设置布局的代码判断是否是横竖屏，如果是横屏就手动设置dialog的宽度
		 */
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
            ll_popup.requestLayout();
        }


        exitBtn0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing before calling ok lets the listener open another dialog without this
                // one still on screen; with a null listener the tap just closes the alert.
                localDialog.dismiss();
                if (listener != null) {
                    listener.ok();
                }
            }
        });


        localDialog.setContentView(localLinearLayout);
        localDialog.show();

    }

    /**
     * 提示框
     *
     * @param context 当前窗体
     * @param contentResourceId 内容资源id
     */
    public static void alert(final Activity context, int contentResourceId) {
        // Passes a null listener, so tapping yes only closes the dialog.
        alert(context, context.getResources().getString(contentResourceId), null);
    }


    /**
     * 提示框
     *
     * @param context 当前窗体
     * @param contentResourceId 内容资源id
     * @param listener 回调接口，当用户点击确定的时候触发
     */
    public static void alert(final Activity context, int contentResourceId, final IAlertOkListener listener) {
        alert(context, context.getResources().getString(contentResourceId), listener);
    }


    /**
     * Called when yes is tapped, after the dialog has been dismissed.
     */
    public interface IAlertOkListener {
        public void ok();
    }
}
