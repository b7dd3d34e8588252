/*
 * Shows a yes/no dialog and, on yes, hands the download page to whatever app opens web links; no
 * only dismisses it. The activity given at construction supplies both the dialog's window and the
 * startActivity call.
 */
package com.drateren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers to download the speech service when the local TTS engine is missing.
 */
public class ApkInstaller {

	/** Download page of the speech service component. */
	private static final String DOWNLOAD_URL = "http://www.speech.example/download";

	private Activity mActivity;

	public ApkInstaller(Activity activity) {
		mActivity = activity;
	}

	public void install() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("检测到您未安装语音服务组件！\n是否前往下载？");
		builder.setTitle("下载提示");
		builder.setPositiveButton("确认前往", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_VIEW on an http URI passes the link to the browser; nothing is downloaded
				// inside the app.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
			}
		});
		builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
