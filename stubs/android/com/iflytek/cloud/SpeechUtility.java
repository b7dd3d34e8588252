// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): the app-wide speech setup. The
// stand-in synthesizer needs no service, so it always counts as installed.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	/**
	 * params is the "appid=..." text; the stand-in needs no account.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return true;
	}

}
