/*
 * Holds the server addresses, fixed request ids, intent, preference and event keys, and shop
 * paths. It also has static helpers for screen size, current-time strings and sizing a list inside
 * a scroll view. Everything is static, so the addresses are read once, when the class loads.
 */
package com.drateren.statics;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App-wide settings, intent and preference keys, and a few small helpers.
 */
public class IConstants {

	// Server addresses: each comes from one system property and points at this machine by default.
	// Not final, so a test can point them at a stand-in started on another port.
	public static String addressV3 = System.getProperty("pasm.api", "http://127.0.0.1:8088/api");
	public static String aftersurgerypath = System.getProperty("pasm.content", "http://127.0.0.1:8088/content/");
	// "host:port" of the XMPP server; JIDs are <UserID>@ChatStatesHost
	public static String ChatService = System.getProperty("pasm.chat", "127.0.0.1:5222");
	/**
	 * Domain part of every chat JID; ChatService does not include it.
	 */
	public static final String ChatStatesHost = "pasm";
	public static final String ChatPwd = "pasm123456";

	public static final String DeviceID = "2";
	public static final String ApplicationID = "4";

	// intent extra keys
	public static final String LOGIN = "login";
	// the same key the banner's link type 2 puts, so both banner types reach the raffle
	public static final String RAFFILEID = "RaffleID";
	public static final String MESSAGE = "message";
	public static final String DOCTOR_ID = "doctor_id";

	// preference keys
	public static final String ISPROTECTING = "isprotecting";
	public static final String MESSAGE_LIST_UPDATE_TIME = "message_list_update_time";
	public static final String MESSAGE_HISTORY_LIST = "message_history_list";

	// UMeng event ids
	public static final String ONLINE_COMMENT_CLICK = "online_comment_click";
	public static final String ONLINE_INPUT_CLICK = "online_input_click";

	/**
	 * Shop page paths; the mall appends the user id.
	 */
	public static class URLPRODUCT {
		/**
		 * Each path ends in "userid=", so appending the id fills that query value.
		 */
		public static final String JIAINHU = "/product/jianhu?userid=";
		public static final String XINSHUAI = "/product/xinshuai?userid=";
		public static final String XUETANG = "/product/xuetang?userid=";
		public static final String JINJI = "/product/jinji?userid=";
	}

	/**
	 * A screen at most 480 pixels wide counts as small.
	 */
	public static boolean isMinDisplay(Context context) {
		// Compares raw pixels, not dp, so a 480-pixel-wide screen counts as small whatever its
		// density, while a 720-pixel one does not.
		return context.getResources().getDisplayMetrics().widthPixels <= 480;
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static String getCurrentTime() {
		// Builds a new formatter on each call and uses the device's default time zone;
		// getYMDCurrentTime below does the same.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getYMDCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Sets a list's height to the sum of its rows, so it shows whole inside a scroll view.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// With no adapter there are no rows to add up, so the height stays as it is.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED in both directions, so a row whose text would wrap at
			// the list's width may report a single-line height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only go between rows: 3 rows of 40 px with 1-px dividers give 120 + 1 × 2 = 122
		// px. Call this again after the data changes, because each row is built fresh from the
		// adapter.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

}
