/*
 * Shared base for the app's Robolectric tests. Before each test it starts the backend server on
 * the port of IConstants.addressV3 and marks the app logged out. After each test it cancels every
 * home screen's timer, logs out of chat, lets pending work finish and drops the singletons, so the
 * next test builds them against its own application. The helpers drive the main looper from the
 * test thread: waitFor polls a condition while idling the looper, and settle waits until no other
 * thread runs app or library code. The remaining helpers build activities, read the intents the
 * app started and perform a login through the real screen.
 */
package com.drateren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.drateren.application.AppContext;
import com.drateren.business.AppCommonService;
import com.drateren.business.PatientManager;
import com.drateren.business.chatcore.ChatDAO;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.SharePrefenceUtil;
import com.welsanex.pasm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.chat.ChatServer;

/** Base of the app's tests: the backend stand-in, freshly seeded, on the port the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String PHONE = "13800000001", PASSWORD = "123456";
	/**
	 * Once true, startChat never starts the chat server again while this class stays loaded, so
	 * later tests reuse the running one.
	 */
	private static boolean chatUp;
	/** Every home screen a test opened: each runs its own chat timer. */
	private static final List<MainActivity> homes = new ArrayList<>();

	@Before
	public void startBackend() throws Exception {
		// Only the port is taken from the app's configured address, so the app's own requests
		// reach this server without changing that setting.
		BackendServer.start(URI.create(IConstants.addressV3).getPort());
		// Each test starts logged out, whatever the previous test left behind.
		AppContext.HasLogin = false;
	}

	/**
	 * Each home's 15-second timer and the chat login outlive a test: stop them and let the test's
	 * own answers land in it; the singletons are bound to this test's application.
	 */
	@After
	public void stopLeftovers() throws Exception {
		for (MainActivity home : homes) {
			// timer is a private field read by reflection, and it can still be null, so each one
			// is checked before cancelling.
			Timer timer = ReflectionHelpers.getField(home, "timer");
			if (timer != null)
				timer.cancel();
		}
		homes.clear();
		// settle runs the logout's background work to the end while the singletons still exist;
		// only after that are they set to null.
		AppCommonService.getInstance().logoutXGXMPP();
		settle();
		// Nulling these static instances makes the next access create fresh ones bound to the next
		// test's application.
		SharePrefenceUtil.sharePrefenceUtil = null;
		ReflectionHelpers.setStaticField(ChatDAO.class, "instance", null);
		ReflectionHelpers.setStaticField(PatientManager.class, "instance", null);
	}

	/** Whether a thread other than this one runs the app's or its libraries' code (a request, a parse). */
	static boolean appAtWork() {
		// Scans every live thread's stack, and any frame under one of the three package prefixes
		// counts as work in progress. The calling thread is skipped because it always sits in test
		// code under com.drateren and would otherwise always match.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (t.getKey() != Thread.currentThread())
				for (StackTraceElement e : t.getValue())
					if (e.getClassName().startsWith("com.drateren.") || e.getClassName().startsWith("com.lidroid.")
							|| e.getClassName().startsWith("com.nostra13."))
						return true;
		return false;
	}

	/** Runs the main looper until the app's background work has landed and none is left for 100 ms. */
	public static void settle() {
		// An array lets the lambda update the value, and 0 means work was seen at the last check.
		// Example: polls every 20 ms with no work set quietSince at the first poll and return true
		// about 100 ms later, around the sixth poll. Any busy poll in between restarts the count.
		long[] quietSince = { 0 };
		waitFor(() -> {
			if (appAtWork())
				quietSince[0] = 0;
			else if (quietSince[0] == 0)
				quietSince[0] = System.currentTimeMillis();
			return quietSince[0] != 0 && System.currentTimeMillis() - quietSince[0] >= 100;
		});
	}

	/** Waits for the showing dialog that holds the view id (a loading dialog shows first). */
	public static Dialog dialogWith(int id) {
		// The latest dialog must be showing and must contain the view. Checking only for a showing
		// dialog would return the loading dialog that appears first.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The chat stand-in on the port of IConstants.ChatService, its presence query on 9090. */
	public static void startChat() throws Exception {
		// The text after the first colon of IConstants.ChatService is parsed as the port; the
		// second argument is the presence port.
		if (!chatUp)
			ChatServer.start(Integer.parseInt(IConstants.ChatService.split(":")[1]), 9090);
		chatUp = true;
	}

	/** Runs the main looper until the condition holds (network answers arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds. Each round first idles the main looper so callbacks posted by
		// network threads run, then checks the condition, then sleeps 20 ms so those threads can
		// progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T open(Class<T> type) {
		// The intent targets the activity class itself and carries no extras.
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		// setup drives the activity through create, start, resume and becoming visible before it
		// is returned.
		T a = c.setup().get();
		// Home screens are recorded so stopLeftovers can cancel their timers.
		if (a instanceof MainActivity)
			homes.add((MainActivity) a);
		return a;
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// Each call consumes the intent it returns, so the next call yields the following start,
		// or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity of the type (passing over earlier starts) and returns its intent. */
	public static Intent started(Class<? extends Activity> type) {
		Intent[] next = new Intent[1];
		// Every intent read here is consumed, so starts of other types that came before the wanted
		// one are discarded.
		waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
				&& type.getName().equals(next[0].getComponent().getClassName()));
		return next[0];
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen and waits for its answer. */
	public static LoginActivity login(String phone, String password) {
		LoginActivity a = open(LoginActivity.class);
		((EditText) a.findViewById(R.id.login_edittext_username)).setText(phone);
		((EditText) a.findViewById(R.id.login_edittext_password)).setText(password);
		// Clearing toasts first makes any toast seen below come from this login attempt.
		ShadowToast.reset();
		a.findViewById(R.id.login_button_login).performClick();
		// The screen finishing signals success, and a toast signals a refused login; either one
		// ends the wait.
		waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	public static String storedToken() {
		// Reads the token from the USERINFO preferences through a new util instance instead of the
		// static one.
		return new SharePrefenceUtil(RuntimeEnvironment.getApplication(), SharePrefenceUtil.USERINFO).getLoginToken();
	}
}
