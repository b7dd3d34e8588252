/*
 * Robolectric tests for the home screen, the post-op guide and its day list, telephone
 * consultation and the welcome screen. home(daysAgo) sets the user's surgery date on the backend
 * relative to today, logs in, and drops the login's started intent. It then opens home and waits
 * until the day card and new-article badge show; a negative value skips login and gives a guest.
 * tap clicks a view and returns the intent it started, which is how most navigation is checked.
 * sdcard mounts external storage and gives every media source a duration, so the guide's download,
 * unzip and player can run.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drateren.application.AppContext;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.AfterSurgeryActivity;
import com.drateren.ui.activity.mainactivity.DayListActivity;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.TelephoneConsultationActivity;
import com.drateren.ui.activity.mainactivity.WelcomeActivity;
import com.drateren.ui.activity.mall.ExpertEonsultationActivity;
import com.drateren.ui.activity.mall.HealthyMallActivity;
import com.drateren.ui.activity.raffle.RaffleDetailActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.ui.activity.web.WebViewActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.wiget.MyViewPager;
import com.welsanex.pasm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Timer;
import java.util.TimerTask;

import stub.backend.BackendServer;

/** Home screen, post-op guide, telephone consultation, the other splash. */
public class HomeTest extends AppTest {

	/** Home for a user whose surgery was daysAgo days ago (a guest when negative), once its banners and answers are in. */
	static MainActivity home(int daysAgo) {
		// A negative value skips login, so home opens for a guest.
		if (daysAgo >= 0) {
			// LocalDate.toString gives the ISO yyyy-MM-dd form that is stored as the surgery time.
			BackendServer.user(PHONE).put("SurgicalTime", LocalDate.now().minusDays(daysAgo).toString());
			login(PHONE, PASSWORD);
			// Drops the intent the login started, so later nextStarted calls see only starts from
			// the test itself.
			nextStarted();
		}
		MainActivity m = open(MainActivity.class);
		// Both the day card and a visible new-article badge are required, and the badge's
		// visibility is what marks the answers as arrived.
		waitFor(() -> m.findViewById(R.id.firstday) != null && m.findViewById(R.id.im_new_article).getVisibility() == View.VISIBLE);
		return m;
	}

	static String card(MainActivity m) {
		return ((TextView) m.findViewById(R.id.firstday)).getText().toString();
	}

	/** Clicks a view and returns the screen it started. */
	static Intent tap(View v) {
		// Only the earliest pending start is returned, or null when the click started nothing.
		v.performClick();
		return nextStarted();
	}

	@Test
	public void homeShowsDayCardPointsAndNewArticlesThenGuideAndExitDialog() {
		MainActivity m = home(3);
		assertEquals("术后第3天", card(m));
		Intent guide = tap(m.findViewById(R.id.banner));
		assertEquals(AfterSurgeryActivity.class.getName(), guide.getComponent().getClassName());
		// The banner opens the guide package named after the current day.
		assertEquals("day_3.zip", guide.getStringExtra("filename"));
		// For a logged-in user the guest login bar stays hidden.
		assertEquals(View.GONE, m.findViewById(R.id.rl_yellow_window).getVisibility());
		// The points arrive asynchronously and are stored in the score preferences, so the test
		// waits for a non-empty value.
		waitFor(() -> !new SharePrefenceUtil(m, "score").getString("score").equals(""));
		assertEquals("260", new SharePrefenceUtil(m, "score").getString("score"));
		settle();
		// settle comes first so that any update answer has landed before the absence of a prompt
		// is asserted.
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // same version: no update prompt
		// the one-time guide overlay goes with a tap and does not come back
		ViewGroup frame = (ViewGroup) m.findViewById(R.id.my_content_view).getParent();
		// The overlay is the last child of the content's parent, drawn above the content.
		View overlay = frame.getChildAt(frame.getChildCount() - 1);
		assertTrue(overlay instanceof ImageView);
		overlay.performClick();
		// Tapping the overlay removes it, leaving only the content.
		assertEquals(1, frame.getChildCount());
		// A newly opened home adds no overlay, since the first one was already seen.
		ViewGroup again = (ViewGroup) open(MainActivity.class).findViewById(R.id.my_content_view).getParent();
		assertEquals(1, again.getChildCount());
		// back asks before leaving
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出?", ((TextView) exit.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void guestSeesLoginBarAndDayOneCardWeekFiveCardForFiveWeeks() {
		MainActivity guest = home(-1);
		assertEquals("术后第1天", card(guest));
		assertEquals(View.VISIBLE, guest.findViewById(R.id.rl_yellow_window).getVisibility());
		assertEquals(LoginActivity.class.getName(), tap(guest.findViewById(R.id.tv_login_immediately)).getComponent().getClassName());
		MainActivity m = home(33);
		// At 33 days after surgery the card switches to the fifth week, and the banner opens the
		// week_5 package.
		assertEquals("术后第5周", card(m));
		assertEquals("week_5.zip", tap(m.findViewById(R.id.banner)).getStringExtra("filename"));
	}

	@Test
	public void eachBannerKindOpensItsScreen() {
		MainActivity m = home(-1);
		MyViewPager pager = (MyViewPager) m.findViewById(R.id.viewPager);
		// Size 6 lets index k match banner numbers 1 to 5, leaving index 0 unused.
		Intent[] opened = new Intent[6];
		for (int k = 1; k <= 5; k++) { // the stand-in's banners, newest first: article, raffle (1 and 2), experts, mall
			// Each step moves the pager one page without animation, then taps the child whose tag
			// equals k.
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			for (int i = 0; i < pager.getChildCount(); i++)
				if (Integer.valueOf(k).equals(pager.getChildAt(i).getTag()))
					opened[k] = tap(pager.getChildAt(i));
		}
		assertEquals(WebViewActivity.class.getName(), opened[1].getComponent().getClassName());
		assertEquals(RaffleDetailActivity.class.getName(), opened[2].getComponent().getClassName());
		assertEquals("1", opened[2].getStringExtra(IConstants.RAFFILEID));
		assertEquals("2", opened[3].getStringExtra(IConstants.RAFFILEID));
		assertEquals(ExpertEonsultationActivity.class.getName(), opened[4].getComponent().getClassName());
		assertEquals(HealthyMallActivity.class.getName(), opened[5].getComponent().getClassName());
		WebViewActivity article = open(WebViewActivity.class, opened[1]);
		assertEquals("文章详情", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
		// The article screen loads the page for article 1.
		assertTrue(shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/content/article/1.html"));
	}

	@Test
	public void updatePromptShowsMemoOnlyWhenANewerVersionIsAnnounced() {
		home(-1);
		settle();
		// Before any newer version is set, home shows no update prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Once a newer version with a memo is announced, the next home raises the prompt carrying
		// that memo.
		BackendServer.setLatestVersion("2.2.0.0", "新增语音提醒");
		home(-1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("新增语音提醒", shadowOf(prompt).getMessage().toString());
	}

	/** The device's SD card, as the post-op guide stores its packages there. */
	static File sdcard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a 1000 ms duration with no preparation delay, so the guide's
		// player can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Environment.getExternalStorageDirectory();
	}

	static AfterSurgeryActivity guide(String filename) {
		AfterSurgeryActivity a = open(AfterSurgeryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AfterSurgeryActivity.class).putExtra("filename", filename));
		// A loaded URL means the package has been downloaded and unzipped and the page opened.
		waitFor(() -> shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl() != null);
		return a;
	}

	@Test
	public void guideDownloadsUnzipsPlaysAndSecondVisitUsesTheCopy() throws Exception {
		// The package is unzipped into pasm/day_3 on the card, and the WebView loads that file.
		File page = new File(sdcard(), "pasm/day_3/day_3.html");
		AfterSurgeryActivity a = guide("day_3.zip");
		assertEquals("file://" + page, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("术后第3天"));
		a.findViewById(R.id.tts_play).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tts_pause).getVisibility()); // "暂无音频" without the audio
		// With the backend stopped, the second visit can only load the copy already on the card.
		BackendServer.stop();
		AfterSurgeryActivity again = guide("day_3.zip");
		assertEquals("file://" + page, shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void guideThatCannotDownloadShowsTheFailureAndNoPage() {
		sdcard();
		// The backend is stopped before the guide opens, so the download fails.
		BackendServer.stop();
		AfterSurgeryActivity a = open(AfterSurgeryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AfterSurgeryActivity.class).putExtra("filename", "day_3.zip"));
		WebView web = (WebView) a.findViewById(R.id.webview);
		// Either a toast or a load ends the wait, and the assertions then require the failure
		// toast and no page.
		waitFor(() -> lastToast() != null || shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(a.getString(R.string.get_faile), lastToast());
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void closingTheGuideAndHomeReleasesTheirPlayerAndTimer() {
		sdcard();
		ActivityController<AfterSurgeryActivity> g = Robolectric.buildActivity(AfterSurgeryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AfterSurgeryActivity.class).putExtra("filename", "day_3.zip")).setup();
		waitFor(() -> shadowOf((WebView) g.get().findViewById(R.id.webview)).getLastLoadedUrl() != null);
		MediaPlayer mp = ReflectionHelpers.getField(g.get(), "mp");
		// Destroying the guide must release its player, which the shadow reports as END.
		g.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		login(PHONE, PASSWORD);
		ActivityController<MainActivity> h = Robolectric.buildActivity(MainActivity.class).setup();
		Timer timer = ReflectionHelpers.getField(h.get(), "timer");
		h.destroy();
		// A cancelled Timer throws IllegalStateException on schedule, so this shows home's destroy
		// cancelled its timer.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void doctorImageForALoginWhosePatientIsNotLoadedShowsTheNotice() {
		login(PHONE, PASSWORD);
		AppContext.getInstance().setPatient(null); // the stored login's patient not loaded yet
		open(MainActivity.class).findViewById(R.id.imageview_maindoctor).performClick();
		// With no patient loaded, the doctor image shows a notice dialog instead of the doctor
		// screen.
		assertTrue(dialogWith(R.id.btn_right).isShowing());
	}

	@Test
	public void dayListShowsEveryPeriodReachedNewestFirstAndOpensOne() {
		home(10); // week 2 reached: days 1 to 7 and week 2
		ListView list = (ListView) open(DayListActivity.class).findViewById(R.id.listview_daylist);
		assertEquals(9, list.getAdapter().getCount()); // the header and 8 periods
		// Position 1, right after the header, is the newest period.
		assertEquals("第2周", list.getAdapter().getItem(1));
		// The last position is the oldest period, day 1.
		shadowOf(list).performItemClick(8);
		Intent day1 = nextStarted();
		assertEquals(AfterSurgeryActivity.class.getName(), day1.getComponent().getClassName());
		assertEquals("day_1.zip", day1.getStringExtra("filename"));
	}

	@Test
	public void callButtonOpensConsultationThatDialsTheHotline() {
		Intent consult = tap(home(-1).findViewById(R.id.call));
		Intent dial = tap(open(TelephoneConsultationActivity.class, consult).findViewById(R.id.call_button));
		// ACTION_CALL places the call directly instead of opening the dialer.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void welcomeLeadsAGuestToLoginAndAUserHome() {
		WelcomeActivity w = open(WelcomeActivity.class);
		Intent next = tap(w.findViewById(R.id.began));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The welcome screen finishes after handing off to login.
		assertTrue(w.isFinishing());
		login(PHONE, PASSWORD);
		// Drops the login's start, so the tap below is the only pending start.
		nextStarted();
		// For a logged-in user the same button leads home.
		assertEquals(MainActivity.class.getName(), tap(open(WelcomeActivity.class).findViewById(R.id.began)).getComponent().getClassName());
	}
}
