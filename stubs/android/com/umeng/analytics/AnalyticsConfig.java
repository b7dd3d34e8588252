// Stand-in for UMeng analytics' AnalyticsConfig (com.umeng.analytics): nothing is sent, so the
// log encryption switch has nothing to change.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}

}
