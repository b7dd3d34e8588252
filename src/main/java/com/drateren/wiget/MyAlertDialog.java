/*
 * Shows a centered confirm dialog with a message and ok and cancel buttons; each button closes the
 * dialog and calls the matching method on one static listener. The buttons are kept in static
 * fields so callers can reach them through the getters after creation.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsanex.pasm.R;

/**
 * AlertDialog封装
 */
public class MyAlertDialog {

    private static Context context;

    /**
     * Overwritten on each creatAlertDialog call, so the getters return the buttons of the most
     * recently created dialog, and null before any dialog is created.
     */
    private static TextView ok;
    private static TextView cancle;

    public static AlertDialog creatAlertDialog(Context cx, String title, String content) {
        context = cx;
        // 先得到构造器
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的内容,置入自定义布局
        window.setContentView(R.layout.alertdialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        ok = (TextView) window.findViewById(R.id.ok);
        cancle = (TextView) window.findViewById(R.id.cancle);
        TextView tv_content = (TextView) window.findViewById(R.id.content);

        //设置内容
        if (TextUtils.isEmpty(content)) {
            tv_content.setText("数据处理中");
        } else {
            tv_content.setText(content);
        }



        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                listenr.handleOkClick();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Cancel reports through handleDismissClick on the same static listener that ok
                // uses.
                listenr.handleDismissClick();
            }
        });

        return dlg;
    }

    public static View getViewOk() {
        return ok;
    }

    public static View getViewCancel() {
        return cancle;
    }

    private static OnAlertDialogOkListener listenr;

    public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l)
    {
        listenr=l;
    }
}
