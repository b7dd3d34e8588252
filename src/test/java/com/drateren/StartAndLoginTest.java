package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;

import com.drateren.application.AppContext;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.WelcomeOneActivity;
import com.drateren.ui.activity.mainactivity.WelcomeViewPagerActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.MD5;
import com.welsanex.pasm.R;

import org.junit.Test;

import stub.backend.BackendServer;

/** The launcher routes by the stored login; login against the backend stand-in. */
public class StartAndLoginTest extends AppTest {

	/** The launcher's 2-second timer routes on its own thread: wait for the started screen. */
	static Intent routeFromSplash() {
		open(WelcomeOneActivity.class);
		Intent[] next = new Intent[1];
		// A lambda cannot assign a captured local, so each nextStarted result goes into the
		// one-slot array; the condition holds once an Intent is found.
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	@Test
	public void firstUseShowsGuideThenLogin() {
		Intent guide = routeFromSplash();
		assertEquals(WelcomeViewPagerActivity.class.getName(), guide.getComponent().getClassName());
		WelcomeViewPagerActivity pages = open(WelcomeViewPagerActivity.class, guide);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		// Jumps to page index 3 with smooth scrolling off, so that page is current at once and the
		// touch below waits on no scroll.
		pager.setCurrentItem(3, false);
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at (1, 1) is sent, with no ACTION_UP, yet login is expected to have
		// started right after it.
		pager.getChildAt(pager.getChildCount() - 1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra(IConstants.LOGIN, false));
		// The guide shows once: the next start goes straight to login.
		assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());
	}

	@Test
	public void loginOpensHomeWithTokenAndNextStartSkipsLogin() {
		LoginActivity a = login(PHONE, PASSWORD);
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("10001", BackendServer.tokenOwner(storedToken()));
		new com.drateren.util.SharePrefenceUtil(a, "firstinapp").setFirstUseApp();
		assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		LoginActivity a = login(PHONE, "654321");
		assertFalse(a.isFinishing());
		assertEquals("用户名或密码错误", lastToast());
		assertEquals("", storedToken());
	}

	@Test
	public void emptyFieldIsRefusedByTheScreen() {
		LoginActivity a = login(PHONE, "");
		assertEquals("密码不能为空", lastToast());
		assertFalse(a.isFinishing());
		// The test reads a missing DeviceModel in the backend's record for PHONE as the sign that
		// no login request reached it.
		assertNull(BackendServer.user(PHONE).getString("DeviceModel"));
	}

	@Test
	public void unreachableBackendShowsNetworkError() {
		BackendServer.stop();
		LoginActivity a = login(PHONE, PASSWORD);
		assertEquals("网络连接失败，请检查网络", lastToast());
		assertFalse(a.isFinishing());
	}

	/** The login keeps only the password's digest; the next start hands the patient that same digest. */
	@Test
	public void storedPasswordIsItsDigest() {
		LoginActivity a = login(PHONE, PASSWORD);
		assertEquals(MD5.md5(PASSWORD), new com.drateren.util.SharePrefenceUtil(a, "mypassword").getString("pwd"));
		assertEquals(MD5.md5(PASSWORD), AppContext.getInstance().getPatient().getPassword());
		// Takes the MainActivity start the login left, so the poll in routeFromSplash waits for
		// the launcher's own route.
		nextStarted();
		new com.drateren.util.SharePrefenceUtil(a, "firstinapp").setFirstUseApp();
		// Dropping the patient makes the launcher build it again, so the check below reads the
		// password restored from storage, not the one set at login.
		AppContext.getInstance().setPatient(null);
		assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
		assertEquals(MD5.md5(PASSWORD), AppContext.getInstance().getPatient().getPassword());
	}
}
