/*
 * Runs a post-surgery reminder in the background. onCreate starts a Timer that checks the hour and
 * the stored login and surgery date about ten seconds after start and then hourly. bannerTitle
 * turns the days since surgery into a label, a content file name, an index and a message text.
 * When that text differs from the one last saved under "push", it is saved, and a message to
 * handler makes sendNotify post a notification that opens AfterSurgeryActivity. onDestroy cancels
 * the timer and starts the service again.
 */
package com.drateren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welsanex.pasm.R;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.ui.activity.mainactivity.AfterSurgeryActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.formatStrings;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
	/** 通知栏 */
	private NotificationManager nm;
	/** 时间提醒消息 */
	TimerTask task;
	/**
	 * Reminder text chosen by bannerTitle. It is compared with the saved text so that each
	 * reminder is notified only once.
	 */
	String msg;
	/**
	 * Index set by bannerTitle and only logged. Days 1 to 7 give 1 to 7, weeks 2 to 13 give 8 to
	 * 19, and later weeks give the week number plus 6, capped at 58.
	 */
	int shuhouday;
	String surgicaltime;
	/**
	 * Days from the surgery date to today as returned by formatStrings.dateDiff, clamped to 1 when
	 * it is zero or less.
	 */
	long theafterday;
	/**
	 * Content file name sent as the "filename" extra, for example day_3.zip or week_5.zip.
	 */
	String filename;
	/**
	 * Preferences file "push", which holds the last reminder text that was notified.
	 */
	SharePrefenceUtil su;
	/**
	 * Label such as 第3天 or 第5周, sent as the "day" extra.
	 */
	String surgeryday;
	/** 定时器 */
	Timer timer;
	int day = 0;
	/**
	 * Message resources for weeks 14 to 52. bannerTitle reads entry zhou - 14, so week 14 is index
	 * 0 and week 52 is index 38 of the 39 entries.
	 */
	int[] weekbander = { R.string.weekbanner14, R.string.weekbanner15,
			R.string.weekbanner16, R.string.weekbanner17, R.string.weekbanner18,
			R.string.weekbanner19, R.string.weekbanner20, R.string.weekbanner21,
			R.string.weekbanner22, R.string.weekbanner23, R.string.weekbanner24,
			R.string.weekbanner25, R.string.weekbanner26, R.string.weekbanner27,
			R.string.weekbanner28, R.string.weekbanner29, R.string.weekbanner30,
			R.string.weekbanner31, R.string.weekbanner32, R.string.weekbanner33,
			R.string.weekbanner34, R.string.weekbanner35, R.string.weekbanner36,
			R.string.weekbanner37, R.string.weekbanner38, R.string.weekbanner39,
			R.string.weekbanner40, R.string.weekbanner41, R.string.weekbanner42,
			R.string.weekbanner43, R.string.weekbanner44, R.string.weekbanner45,
			R.string.weekbanner46, R.string.weekbanner47, R.string.weekbanner48,
			R.string.weekbanner49, R.string.weekbanner50, R.string.weekbanner51,
			R.string.weekbanner52 };

	@Override
	public void onCreate() {
		super.onCreate();
		su = new SharePrefenceUtil(this, "push");
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				if (isInTimePeriod()) { // 晚上9点到第二天9点，不推送信息给用户
					// getLoginToken and getUserInfo reread the USERINFO preferences on every run.
					// A non-empty token and surgery time are both required before bannerTitle
					// runs.
					if (!getLoginToken().equals("")
							&& !getUserInfo().getSurgicalTime().equals("")) {
						bannerTitle();
						String sp_str = su.getString("push");
						// Only a changed message is saved and notified, so within one day or week
						// stage the reminder goes out once, even though the task runs hourly.
						if (!sp_str.equals(msg)) {
							su.saveString("push", msg);
							// The timer task runs on the Timer's own thread, so the notification
							// is handed to handler, which runs sendNotify on the service's main
							// thread.
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};
		// The first run is after 10,000 ms, then the task repeats every 3,600,000 ms, which is one
		// hour.
		timer.schedule(task, 10000, 3600 * 1000);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	private boolean isInTimePeriod() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int currentTime = hour * 60 + minute;
		// Minutes since midnight are compared with 540 and 1260, so sending is allowed from 09:00
		// through 21:00 inclusive. For example, 20:30 is 1230 and passes, while 21:01 is 1261 and
		// fails.
		if (currentTime >= (9 * 60) && currentTime <= (21 * 60))
			return true;
		return false;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A what value of 1 is the only code handled; other values are ignored.
			case 1:
				sendNotify();
				break;
			default:
				break;
			}
		}
	};

	// 发送通知信息
	private void sendNotify() {
		// Builds a notification with the launcher icon, the app name as ticker text and the
		// default sound. It is posted with fixed id 1, so each new reminder replaces the previous
		// one.
		Notification n = new Notification();
		n.icon = R.drawable.ic_launcher;
		n.tickerText = getString(R.string.app_name);
		n.defaults = Notification.DEFAULT_SOUND; // 默认提醒方式为声音
		n.when = System.currentTimeMillis();

		Intent intent = new Intent(PushService.this,
				AfterSurgeryActivity.class);
		intent.putExtra("day", surgeryday);
		intent.putExtra("filename", filename);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so tapping opens the latest day label and file rather than older ones.
		PendingIntent pi = PendingIntent.getActivity(PushService.this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Log.i("hz", "第" + shuhouday + "周");

		// 状态栏的消息条目被展开后，显示的消息Title和消息Text
		n.setLatestEventInfo(PushService.this, "同心管家", msg, pi);

		// 发送通知，参数表示通知的id
		nm.notify(1, n);

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The service starts itself again whenever it is destroyed; the new one runs its own timer.
		timer.cancel();
		stopForeground(true);
		Intent service = new Intent(this, PushService.class);
		startService(service);
		super.onDestroy();
	}

	/**
	 * Maps days since surgery into the fields the notification uses. Up to day 7, each day gets
	 * its own label, file and banner1 to banner7 message, with today or earlier clamped to day 1.
	 * Days 8 to 91 fall into weeks 2 to 13 with banner8 to banner19. Later days round up to a week
	 * number that uses weekbander, and that number stops at week 52.
	 */
	public void bannerTitle() {
		surgicaltime = getUserInfo().getSurgicalTime();
		if (surgicaltime != null && !"".equals(surgicaltime)) {
			// The stored surgery time is parsed with the yyyy-MM-dd pattern, the same pattern used
			// for today's date from getTodayDate.
			theafterday = formatStrings.dateDiff(surgicaltime,
					formatStrings.getTodayDate(), "yyyy-MM-dd");
			if (theafterday <= 7) {

				// A surgery date of today or later gives zero or less. It is treated as day 1, and
				// theafterday is set to 1 so that the checks below pick banner1.
				if (theafterday <= 0) {
					surgeryday = "第1天";
					filename = "day_" + 1 + ".zip";
					shuhouday = 1;
					theafterday = 1;
				} else {
					surgeryday = "第" + theafterday + "天";
					filename = "day_" + theafterday + ".zip";
					shuhouday = (int) theafterday;
				}
				if (theafterday == 1) {

					msg = this.getResources().getString(R.string.banner1);
				}
				if (theafterday == 2) {

					msg = this.getResources().getString(R.string.banner2);
				}
				if (theafterday == 3) {

					msg = this.getResources().getString(R.string.banner3);
				}
				if (theafterday == 4) {

					msg = this.getResources().getString(R.string.banner4);
				}
				if (theafterday == 5) {

					msg = this.getResources().getString(R.string.banner5);
				}
				if (theafterday == 6) {

					msg = this.getResources().getString(R.string.banner6);
				}
				if (theafterday == 7) {

					msg = this.getResources().getString(R.string.banner7);
				}
			} else if (7 < theafterday && theafterday <= 14) {

				surgeryday = "第2周";
				filename = "week_2" + ".zip";
				shuhouday = 8;
				msg = this.getResources().getString(R.string.banner8);
			} else if (14 < theafterday && theafterday <= 21) {

				surgeryday = "第3周";
				filename = "week_3" + ".zip";
				shuhouday = 9;
				msg = this.getResources().getString(R.string.banner9);
			} else if (21 < theafterday && theafterday <= 28) {

				surgeryday = "第4周";
				filename = "week_4" + ".zip";
				shuhouday = 10;
				msg = this.getResources().getString(R.string.banner10);
			} else if (28 < theafterday && theafterday <= 35) {

				surgeryday = "第5周";
				filename = "week_5" + ".zip";
				shuhouday = 11;
				msg = this.getResources().getString(R.string.banner11);
			} else if (35 < theafterday && theafterday <= 42) {

				surgeryday = "第6周";
				filename = "week_6" + ".zip";
				shuhouday = 12;
				msg = this.getResources().getString(R.string.banner12);
			} else if (42 < theafterday && theafterday <= 49) {

				surgeryday = "第7周";
				filename = "week_7" + ".zip";
				shuhouday = 13;
				msg = this.getResources().getString(R.string.banner13);
			} else if (49 < theafterday && theafterday <= 56) {

				surgeryday = "第8周";
				filename = "week_8" + ".zip";
				shuhouday = 14;
				msg = this.getResources().getString(R.string.banner14);
			} else if (56 < theafterday && theafterday <= 63) {

				surgeryday = "第9周";
				filename = "week_9" + ".zip";
				shuhouday = 15;
				msg = this.getResources().getString(R.string.banner15);
			} else if (63 < theafterday && theafterday <= 70) {

				surgeryday = "第10周";
				filename = "week_10" + ".zip";
				shuhouday = 16;
				msg = this.getResources().getString(R.string.banner16);
			} else if (70 < theafterday && theafterday <= 77) {

				surgeryday = "第11周";
				filename = "week_11" + ".zip";
				shuhouday = 17;
				msg = this.getResources().getString(R.string.banner17);
			} else if (77 < theafterday && theafterday <= 84) {

				surgeryday = "第12周";
				filename = "week_12" + ".zip";
				shuhouday = 18;
				msg = this.getResources().getString(R.string.banner18);
			} else if (84 < theafterday && theafterday <= 91) {

				surgeryday = "第13周";
				filename = "week_13" + ".zip";
				shuhouday = 19;
				msg = this.getResources().getString(R.string.banner19);
			} else {

				int zhou;
				// The week number rounds up: day 98 is exactly 98 / 7 = 14, so week 14, while day
				// 99 gives 14 + 1 = 15. Days 92 to 98 therefore land in week 14, which reads
				// weekbander[0].
				if (theafterday % 7 == 0) {
					zhou = (int) theafterday / 7;
				} else {
					zhou = (int) theafterday / 7 + 1;

				}
				// From day 365 the week exceeds 52 (365 / 7 is 52 with remainder 1), so the label,
				// file and message stay at week 52 with index 58.
				if (zhou > 52) {
					surgeryday = "第52周";
					shuhouday = 58;
					filename = "week_52" + ".zip";
					msg = this.getResources().getString(
							R.string.weekbanner52);
				} else {
					surgeryday = "第" + zhou + "周";
					// Adding 6 keeps the index continuous after weeks 2 to 13, which used 8 to 19;
					// for example, week 14 gives 20.
					shuhouday = zhou + 6;
					filename = "week_" + zhou + ".zip";

					if (zhou >= 14) {
						msg = this
								.getResources()
								.getString(
										weekbander[zhou
												- 14]);

					}
				}
			}

		}
	}

	/**
	 * Opens the USERINFO preferences afresh through a local SharePrefenceUtil. This is separate
	 * from the su field, which holds the "push" preferences.
	 */
	public LoginInfo getUserInfo() {
		SharePrefenceUtil su = new SharePrefenceUtil(this,
				SharePrefenceUtil.USERINFO);
		return su.getUserInfo();
	}

	/**
	 * Follows the same pattern as getUserInfo; the timer task calls both on every hourly run
	 * inside the allowed hours.
	 */
	public String getLoginToken() {
		SharePrefenceUtil su = new SharePrefenceUtil(this,
				SharePrefenceUtil.USERINFO);
		return su.getLoginToken();
	}
}
