/*
 * Builds a loading dialog from the loading layout and shows it as soon as either constructor runs,
 * putting the optional title into the layout's title view. Both constructors pass the dialog to
 * initDialog, which stores it in progress, so destroyProgressDialog and getProgressDialog act on
 * that same instance.
 */
package com.drateren.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welsanex.pasm.R;

/**
 * Loading框
 */
@SuppressLint("InflateParams")
public class BufferDialog {

	private android.app.Dialog progress;
	/**
	 * @param context
	 * @param loadTitle  loading框的标题
	 */
	public BufferDialog(Context context, String loadTitle) {

		// 新建Loading框
		android.app.Dialog dialog = new android.app.Dialog(context, R.style.Theme_Lib_BufferDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
		TextView loadTitleTextView = (TextView) view.findViewById(R.id.loadTitleTextView);
		loadTitleTextView.setText(loadTitle);
		dialog.setContentView(view);
		initDialog(dialog);
	}
	/**
	 * Loading框
	 * @param context
	 */
	public BufferDialog(Context context) {
		android.app.Dialog dialog = new android.app.Dialog(context, R.style.Theme_Lib_BufferDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
		dialog.setContentView(view);
		initDialog(dialog);
	}
	
	private void initDialog(android.app.Dialog dialog){
		// The back key can cancel it but a touch outside cannot; the cancel listener then
		// dismisses it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		this.progress = dialog;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				progress.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 销毁Loading框
	 */
	public void destroyProgressDialog() {
		// A hidden dialog is left stored; once a showing one is dismissed and cleared,
		// getProgressDialog returns null.
		if (null != progress && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}
	
	/**
	 * 得到Loading框对象
	 * @return 返回Loading框的对象
	 */
	public android.app.Dialog getProgressDialog() {
		return progress;
	}
}
