/*
 * Shows an update prompt with the caller's message; confirming hands the apk URL to the browser
 * through ACTION_VIEW, and declining only closes the dialog. Nothing is checked or downloaded
 * here.
 */
package com.drateren.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks whether to update; "update now" opens the apk URL in the browser, which downloads it.
 */
public class UpdateManager {

	/**
	 * Should be an Activity, because the dialog needs its window and the intent is started without
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context mContext;
	private String apkUrl;
	private String updateMsg;

	public UpdateManager(Context context, String apkUrl, String updateMsg) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.updateMsg = updateMsg;
	}

	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
