/*
 * Routes push broadcasts by their method extra. Bind results are saved for the next login, and
 * messages are formatted into a shared cache and shown; every other method is ignored. The
 * receiver keeps no state of its own, and all it learns goes to preferences, AppContext or
 * Utils.logStringCache.
 */
package com.drateren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drateren.application.AppContext;
import com.drateren.ui.activity.setting.MessageActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.Utils;

/**
 * Receives what the push service delivers (action "com.baidu.android.pushservice.action.RECEIVE",
 * extra "method"). A bind result stores the push ids that login and register send; a message is
 * kept in Utils.logStringCache and opens MessageActivity, the push inbox, which stores it.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra("method");
		if ("bind".equals(method)) {
			// A missing error_code defaults to -1, so only an explicit 0 saves the ids.
			if (intent.getIntExtra("error_code", -1) != 0)
				return;
			String userId = intent.getStringExtra("user_id");
			String channelId = intent.getStringExtra("channel_id");
			// read back as "userId:channelId" by the login and register screens
			SharePrefenceUtil.saveBaiduInfo(context, userId + ":" + channelId);
			// Also kept in memory, so running code does not have to read the preference back.
			AppContext.getAppContext().setBaiduUserID(userId);
			AppContext.getAppContext().setBaiduChanelID(channelId);
		} else if ("message".equals(method)) {
			// MessageActivity splits this at spaces and "=", and drops each value's quotes
			Utils.logStringCache = "title=\"" + intent.getStringExtra("title")
					+ "\" description=\"" + intent.getStringExtra("description") + "\"";
			// NEW_TASK is required because a receiver's context is not an Activity.
			context.startActivity(new Intent(context, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

}
