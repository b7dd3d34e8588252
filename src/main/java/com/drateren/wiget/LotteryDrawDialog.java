/*
 * Shows a centered dialog with two caller-supplied lines of text and one ok button that closes it
 * and notifies the static listener.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsanex.pasm.R;

/**
 * AlertDialog封装
 */
public class LotteryDrawDialog {

    /**
     * Returns the dialog already showing. The content is set after show so the custom layout
     * replaces AlertDialog's default one.
     */
    public static AlertDialog creatAlertDialog(Context cx, String tip1, String tip2) {
        // 先得到构造器
        final AlertDialog dlg = new AlertDialog.Builder(cx).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的内容,置入自定义布局
        window.setContentView(R.layout.dialog_lottery);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        TextView ok = (TextView) window.findViewById(R.id.ok);

        TextView t1 = (TextView) window.findViewById(R.id.tv_tip1);
        TextView t2 = (TextView) window.findViewById(R.id.tv_tip2);

        t1.setText(tip1);
        t2.setText(tip2);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Dismisses before notifying, then calls the listener last registered through
                // setOnAlertDialogOklistener, which every dialog from this class shares.
                listenr.handleOkClick();
            }
        });
        return dlg;
    }

    private static OnAlertDialogOkListener listenr;

    public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l)
    {
        listenr=l;
    }
}
