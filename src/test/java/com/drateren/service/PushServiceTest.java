/*
 * Checks PushService's post-op reminder without waiting for its timer. The test takes the service
 * start that app launch left pending, builds the service through Robolectric and cancels its
 * timer, so only explicit runs of its task post anything. check shifts the default time zone to
 * local noon and reads all notifications from Robolectric's shadow NotificationManager.
 * restoreZone puts the saved zone back after each test.
 */
package com.drateren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drateren.AppTest;
import com.drateren.ui.activity.mainactivity.AfterSurgeryActivity;
import com.welsanex.pasm.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The post-op reminder, started with the app. */
public class PushServiceTest extends AppTest {
	/**
	 * Read when JUnit creates the test instance, before check changes the zone.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Runs one hourly check at local noon (reminders go out 9:00 to 21:00) and returns the posted notifications. */
	static Notification[] check(PushService s) {
		long utcMinutes = System.currentTimeMillis() / 60000 % 1440;
		// The offset is 720 minus the minutes past UTC midnight, which puts local time at 12:00.
		// At 15:30 UTC (930 minutes) the offset is -210 minutes, and 15:30 - 3:30 = 12:00.
		TimeZone.setDefault(new SimpleTimeZone((int) (720 - utcMinutes) * 60000, "noon"));
		s.task.run();
		waitFor(() -> true);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void reminderForAUserWithASurgeryDateOpensTheGuideAndNoneForAGuest() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		PushService s = Robolectric.buildService(PushService.class, started).create().get();
		// Stops the service's own schedule, so each count depends only on check.
		s.timer.cancel();
		// No one is logged in yet, so nothing is posted.
		assertEquals(0, check(s).length);
		login(PHONE, PASSWORD); // surgery 10 days ago: week 2
		Notification[] posted = check(s);
		assertEquals(1, posted.length);
		assertEquals(s.getString(R.string.banner8), shadowOf(posted[0]).getContentText().toString());
		// Gives the Intent the notification's PendingIntent was built with, the one a tap would
		// start.
		Intent tap = shadowOf(posted[0].contentIntent).getSavedIntent();
		assertEquals(AfterSurgeryActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("week_2.zip", tap.getStringExtra("filename"));
		// a week on, the reminder's tap opens week 3, not the earlier reminder's week 2
		BackendServer.user(PHONE).put("SurgicalTime", LocalDate.now(ZoneOffset.UTC).minusDays(18).toString());
		// Logs in again so the app's patient carries the changed SurgicalTime.
		login(PHONE, PASSWORD);
		posted = check(s);
		assertEquals(s.getString(R.string.banner9), shadowOf(posted[0]).getContentText().toString());
		assertEquals("week_3.zip", shadowOf(posted[0].contentIntent).getSavedIntent().getStringExtra("filename"));
	}
}
