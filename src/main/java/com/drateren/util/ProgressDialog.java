/*
 * Builds a centred loading dialog from a layout and lets callers set its message text.
 */
package com.drateren.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welsanex.pasm.R;

/**
 * Loading dialog: a spinner with a message on the progressdialog layout.
 */
public class ProgressDialog extends android.app.Dialog {

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog createDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public ProgressDialog setMessage(String strMessage) {
		// Create through createDialog: the text view exists only after setContentView. Returning
		// this allows createDialog(ctx).setMessage(...).show().
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
		return this;
	}
}
