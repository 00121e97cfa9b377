/*
 * Builds yes/no confirmation dialogs, plus a variant whose message sits in an editable field that
 * is handed back on confirm. confirm and confirmSingle share the same layout and button wiring.
 * confirmSingle also guards with its own static flag so only one such dialog is open at a time.
 * The message-id overload of confirm just resolves the string first. Every dialog here is
 * non-cancelable, so a button tap is what closes it.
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
import com.nortanix.app.jiawa.views.PasteEditText;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class ConfirmDlg {

    /**
     * 确认框
     *
     * @param context 当前窗体
     * @param text 信息
     */
    public static void confirm(final Activity context, String text, final IConfirmDlgOkCallback callback) {
        // Non-cancelable: the back key does not dismiss it, so one of the two buttons must.
        final Dialog localDialog = new Dialog(context, R.style.Transparent);
        localDialog.setCancelable(false);

        RelativeLayout localLinearLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        localLinearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_in));
        TextView dialog_tv = (TextView) localLinearLayout.findViewById(R.id.dialog_tv);
        LinearLayout ll_popup = (LinearLayout) localLinearLayout.findViewById(R.id.ll_popup);

        Button exitBtn0 = (Button) localLinearLayout.findViewById(R.id.yes);

        Button exitBtn1 = (Button) localLinearLayout.findViewById(R.id.no);

        dialog_tv.setText(text);

        /*
         * 添加手动设置布局的代码判断是否是横竖屏，如果是横屏就手动设置dialog的宽度
		 */
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // In any orientation other than portrait the popup width becomes getScreenHeight's
            // value; requestLayout applies the new params.
            ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
            ll_popup.requestLayout();
        }


        exitBtn0.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Dismiss happens before the callback, so ok or cancel may show another dialog
                // without this one still on screen.
                localDialog.dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });

        exitBtn1.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                localDialog.dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });


        localDialog.setContentView(localLinearLayout);
        localDialog.show();


    }

    /**
     * 确认框
     *
     * @param context 当前窗体
     * @param text 信息
     */
    public static void confirmContent(final Activity context, String text,
                                      final IConfirmDlgContentOkCallback callback) {
        final Dialog localDialog = new Dialog(context, R.style.Transparent);
        localDialog.setCancelable(false);

        RelativeLayout localLinearLayout = (RelativeLayout) LayoutInflater
                .from(context).inflate(R.layout.confirm_content_dialog, null);
        localLinearLayout.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_left_in));
        // The given text prefills the editable field, and whatever the user leaves there is what
        // ok receives.
        final PasteEditText et_message = (PasteEditText) localLinearLayout
                .findViewById(R.id.et_message);
        // Unlike confirm, this variant does not resize the popup outside portrait.
        Button exitBtn0 = (Button) localLinearLayout.findViewById(R.id.yes);

        Button exitBtn1 = (Button) localLinearLayout.findViewById(R.id.no);

        et_message.setText(text);

        exitBtn0.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                localDialog.dismiss();
                if (callback != null) {
                    // The field's text is read at tap time and passed through StringUtil.nvl
                    // before reaching ok.
                    callback.ok(StringUtil.nvl(et_message.getText()));
                }
            }
        });

        // The content callback has no cancel method, so the no button only closes the dialog.
        exitBtn1.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                localDialog.dismiss();
            }
        });

        localDialog.setContentView(localLinearLayout);
        localDialog.show();

    }


    public static void confirm(final Activity context, int messageId,
                               final IConfirmDlgOkCallback callback) {
        // Resolves the message id and delegates with the same callback.
        confirm(context, context.getResources().getString(messageId), callback);
    }

    /**
     * Separate from ConfirmAppUpdateDlg's flag: false while a confirmSingle dialog is up and reset
     * only by its yes and no handlers. Calls in the meantime show nothing and call nothing back.
     */
    private static boolean single_flag = true;
    public static void confirmSingle(final Activity context, int messageId,
                               final IConfirmDlgOkCallback callback) {
        // Two quick calls: the first sets the flag false and shows a dialog, while the second sees
        // false and returns until a button resets it.
        if (single_flag) {
            single_flag = false;
            final Dialog localDialog = new Dialog(context, R.style.Transparent);
            localDialog.setCancelable(false);

            RelativeLayout localLinearLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
            localLinearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_in));
            TextView dialog_tv = (TextView) localLinearLayout.findViewById(R.id.dialog_tv);
            LinearLayout ll_popup = (LinearLayout) localLinearLayout.findViewById(R.id.ll_popup);

            Button exitBtn0 = (Button) localLinearLayout.findViewById(R.id.yes);

            Button exitBtn1 = (Button) localLinearLayout.findViewById(R.id.no);

            dialog_tv.setText(context.getResources().getString(messageId));

            /*
             * 添加手动设置布局的代码判断是否是横竖屏，如果是横屏就手动设置dialog的宽度
			 */
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
                ll_popup.requestLayout();
            }


            exitBtn0.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    localDialog.dismiss();
                    // Resetting before the callback lets ok or cancel open a new confirmSingle
                    // dialog.
                    single_flag = true;
                    if (callback != null) {
                        callback.ok();
                    }
                }
            });

            exitBtn1.setOnClickListener(new OnClickListener() {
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
     * ok is the yes button and cancel the no button; each runs after the dialog is dismissed.
     */
    public interface IConfirmDlgOkCallback {
        public void ok();

        public void cancel();
    }

    /**
     * Receives the edited text from confirmContent's yes button; the no button calls nothing.
     */
    public interface IConfirmDlgContentOkCallback {
        public void ok(String text);
    }
}
