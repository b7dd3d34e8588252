/*
 * Shows a centered dialog with a message and an OK view; tapping OK dismisses the dialog and then
 * calls handleOkClick on the listener stored by setOnAlertDialogOklistener.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.welsanex.pasm.R;

public class TipAlertDialog {
	
	private static Context context;
	private static TextView ok;
	private static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(Context cx, final String tip) {
		context = cx;
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		final AlertDialog dlg = alertDialog;
		Window window = alertDialog.getWindow();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
		window.setContentView(R.layout.dialog_tip);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		ok = (TextView) view.findViewById(R.id.ok);
		TextView tipTv = (TextView) view.findViewById(R.id.tv_tip);
		// With a null tip, the text from the dialog_tip layout stays.
		if(tip != null){
			tipTv.setText(tip);
		}
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					// listenr is called without a null check, so the listener must be set before
					// OK is tapped; it is static and shared by every dialog this class creates.
					listenr.handleOkClick();
				}
			});
			window.setContentView(view);
		return alertDialog;
	}

	/**
	 * 调用这个方法的类一定要实现OnAlertDialogOkListener这个接口
	 */
	public static void setOnAlertDialogOklistener(
			OnAlertDialogOkListener l) {
		listenr = l;
	}
}
