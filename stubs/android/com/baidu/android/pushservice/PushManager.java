// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice). No push server: startWork
// "binds" at once and delivers the bind result to the app's push receiver as a broadcast
// restricted to the app's package, action "com.baidu.android.pushservice.action.RECEIVE", with
// extras "method" = "bind", "error_code" (0 = bound, 1 = no api key), "user_id" and "channel_id".
// A pushed message has the same action and "method" = "message", "title", "description"; with no
// push server here, a test or a try by hand sends that broadcast itself.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PushManager {

	/**
	 * Binds this install with apiKey (loginType 0 = by api key). The ids are derived from the key
	 * and the package, so they stay the same across starts; without a key the bind fails.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		String seed = apiKey + "/" + context.getPackageName();
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "bind");
		intent.putExtra("error_code", TextUtils.isEmpty(apiKey) ? 1 : 0);
		intent.putExtra("user_id", String.valueOf(seed.hashCode() & 0x7fffffffL));
		intent.putExtra("channel_id", String.valueOf(("channel/" + seed).hashCode() & 0x7fffffffL));
		context.sendBroadcast(intent);
	}

}
