/*
 * Robolectric tests that drive the lecture screens and the raffle screens against BackendServer.
 * They check what each screen shows, which screen it starts, and what the backend holds
 * afterwards. Small static helpers read a view's text, wait for a list to reach a row count plus
 * its footer, build a lecture detail intent, fake a banner tap, or wait for a raffle page's
 * WebView to load. The tests combine these helpers with login, open and nextStarted from AppTest.
 * Tests that log in call nextStarted once right after, so the screen the login started is not
 * mistaken for one the test triggers.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.FocuseImage;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mall.DoctorInfoActivity;
import com.drateren.ui.activity.mall.HealthyMallActivity;
import com.drateren.ui.activity.raffle.RaffleActivity;
import com.drateren.ui.activity.raffle.RaffleDetailActivity;
import com.drateren.ui.activity.themeactivities.MainActivitiesActivity;
import com.drateren.ui.activity.themeactivities.MyActivitiesActivity;
import com.drateren.ui.activity.themeactivities.MyActivitiesDetailsActivity;
import com.drateren.ui.activity.themeactivities.ReviewActivitiesActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.welsanex.pasm.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stub.backend.BackendServer;

/** Lectures (theme activities) and raffles. */
public class LectureTest extends AppTest {

	/**
	 * Reads the view's text as a plain String; a view that is not a TextView throws
	 * ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the screen's list and returns it; its adapter also counts the "next page" footer. */
	static ListView list(Activity a, int items) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The page counts as loaded only when the adapter exists and counts n + 1; for example,
		// list(a, 3) waits for four, so a list still loading is never read.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == items + 1);
		return list;
	}

	static String rowTitle(ListView list, int position) {
		// Passing null as the convertView makes the adapter build a new row, so the title does not
		// depend on which rows are laid out on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}

	static Intent lecture(String id) {
		// The detail screen takes the lecture id as a string in the ThemeActivitiesID extra.
		return new Intent(RuntimeEnvironment.getApplication(), MyActivitiesDetailsActivity.class).putExtra("ThemeActivitiesID", id);
	}

	static Button applyButton(MyActivitiesDetailsActivity a) {
		Button apply = (Button) a.findViewById(R.id.themeActivitiesApply);
		// The name filled in marks the lecture as loaded, so callers read the button's text and
		// enabled state only after that.
		waitFor(() -> !text(a, R.id.theme_activities_name).isEmpty());
		return apply;
	}

	@Test
	public void currentLecturesOpenDetailAndPastLectures() {
		MainActivitiesActivity current = open(MainActivitiesActivity.class);
		ListView list = list(current, 3);
		assertEquals("支架术后如何科学用药", rowTitle(list, 0));
		// Position 2 is the third row; its lecture id, passed on as ThemeActivitiesID, must be
		// "3".
		list.performItemClick(null, 2, 2);
		assertEquals("3", nextStarted().getStringExtra("ThemeActivitiesID"));
		current.findViewById(R.id.myactivities).performClick();
		assertEquals(ReviewActivitiesActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pastLecturesAndTheMyActivitiesButton() {
		ReviewActivitiesActivity past = open(ReviewActivitiesActivity.class);
		ListView list = list(past, 3);
		assertEquals("术后饮食与血脂管理", rowTitle(list, 0));
		past.findViewById(R.id.myactivities).performClick();
		assertEquals(MyActivitiesActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void signUpFindInMyLecturesAndCancel() {
		login(PHONE, PASSWORD);
		// Drops the screen the login started.
		nextStarted();
		MyActivitiesDetailsActivity detail = open(MyActivitiesDetailsActivity.class, lecture("1"));
		Button apply = applyButton(detail);
		assertEquals("支架术后如何科学用药", text(detail, R.id.theme_activities_name));
		assertEquals("王建华", text(detail, R.id.docinfo_textview_docname));
		ImageView avatar = (ImageView) detail.findViewById(R.id.doctorinfo_imageview_dochead);
		// The first drawable is kept so the wait below ends only once the loaded avatar has
		// replaced it.
		Drawable placeholder = avatar.getDrawable();
		waitFor(() -> avatar.getDrawable() != placeholder);
		assertEquals("免费报名", apply.getText().toString());
		apply.performClick();
		// The wait covers the asynchronous sign-up; afterwards the button shows the applied label
		// and the backend's Activities list for the user holds "1".
		waitFor(() -> !apply.isEnabled());
		assertEquals("已申请", apply.getText().toString());
		assertTrue(BackendServer.user(PHONE).getJSONArray("Activities").contains("1"));

		detail.findViewById(R.id.rl_doctor_detail).performClick();
		Intent toDoctor = nextStarted();
		// The doctor row passes the lecture's doctor id, 301, in the doctorid extra.
		assertEquals("301", toDoctor.getStringExtra("doctorid"));
		DoctorInfoActivity doctor = open(DoctorInfoActivity.class, toDoctor);
		// Opened this way, the profile hides its points block; the name arrives later, hence the
		// wait.
		assertEquals(View.GONE, doctor.findViewById(R.id.ll_score).getVisibility());
		waitFor(() -> text(doctor, R.id.docinfo_textview_docname).equals("王建华"));

		MyActivitiesActivity mine = open(MyActivitiesActivity.class);
		// One signed-up lecture plus the footer.
		ListView list = list(mine, 1);
		assertEquals("支架术后如何科学用药", rowTitle(list, 0));
		// The long-click listener is called directly for row 0; the confirmation dialog it shows
		// is confirmed through its textview child.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.textview).performClick();
		waitFor(() -> "取消成功".equals(lastToast()));
		// Only the footer is left, written as zero rows plus one to match list()'s
		// rows-plus-footer count.
		assertEquals(0 + 1, list.getAdapter().getCount());
		assertFalse(BackendServer.user(PHONE).getJSONArray("Activities").contains("1"));
	}

	/** A footer-row tap on a full page of 15 loads the next; that page is empty, and the 15 rows stay. */
	static void footerRowLoadsAnEmptyPage(Activity a) {
		// With 15 rows the footer sits at position 15, so getView(15) returns it and the click
		// passes that same position and id.
		ListView list = list(a, 15);
		View footer = list.getAdapter().getView(15, null, list);
		list.performItemClick(footer, 15, 15);
		// The footer going GONE marks the empty next page; the list stays shown, the empty-state
		// image stays hidden and the count stays 15 + 1.
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.img_none).getVisibility());
		assertEquals(15 + 1, list.getAdapter().getCount());
	}

	@Test
	public void footerRowLoadsTheNextPageAndAnEmptyOneKeepsTheList() {
		login(PHONE, PASSWORD);
		nextStarted();
		// Holding the BackendServer class monitor while editing its static lectures array and the
		// user's Activities list keeps these edits from interleaving with code synchronized on
		// that class.
		synchronized (BackendServer.class) { // twelve more current and past lectures, and fifteen of the user's
			JSONArray lectures = ReflectionHelpers.getStaticField(BackendServer.class, "lectures");
			JSONArray mine = BackendServer.user(PHONE).getJSONArray("Activities");
			// Three ids here plus twelve from the loop give the user fifteen, one full page.
			mine.addAll(Arrays.asList("1", "2", "3"));
			for (int i = 10; i < 22; i++) {
				// Entry 0 is copied under c ids and entry 3 under p ids; appends never move those
				// indices. Each list ends at 3 + 12 = 15 rows, with ids c10 to c21 and p10 to p21.
				lectures.add(((JSONObject) lectures.getJSONObject(0).clone()).fluentPut("ActivityID", "c" + i));
				lectures.add(((JSONObject) lectures.getJSONObject(3).clone()).fluentPut("ActivityID", "p" + i));
				mine.add("c" + i);
			}
		}
		// The same helper runs on all three lists, so each must show exactly 15 rows on its first
		// page.
		footerRowLoadsAnEmptyPage(open(MainActivitiesActivity.class));
		footerRowLoadsAnEmptyPage(open(ReviewActivitiesActivity.class));
		footerRowLoadsAnEmptyPage(open(MyActivitiesActivity.class));
	}

	@Test
	public void lectureButtonFollowsStatusAndGuestIsSentToLogin() {
		// No login here: the apply tap and opening the user's own lecture list each start the
		// login screen.
		MyActivitiesDetailsActivity guest = open(MyActivitiesDetailsActivity.class, lecture("2"));
		applyButton(guest).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		open(MyActivitiesActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Lectures 3 and 4 show their status labels on a disabled button.
		Button upcoming = applyButton(open(MyActivitiesDetailsActivity.class, lecture("3")));
		assertEquals("即将开始", upcoming.getText().toString());
		assertFalse(upcoming.isEnabled());
		Button ended = applyButton(open(MyActivitiesDetailsActivity.class, lecture("4")));
		assertEquals("活动结束", ended.getText().toString());
		assertFalse(ended.isEnabled());
	}

	/** The screen a home banner of this link type opens. */
	static Intent banner(int linkType, String raffleId) {
		// A mall screen hosts the banner click handler; a fresh ImageView wired through
		// setFoucseClick with a FocuseImage of the given type and target reproduces a banner tap.
		HealthyMallActivity host = open(HealthyMallActivity.class);
		FocuseImage focus = new FocuseImage();
		focus.setLinkTargetType(linkType);
		focus.setLinkTargetID(raffleId);
		ImageView img = new ImageView(host);
		host.setFoucseClick(img, focus);
		img.performClick();
		return nextStarted();
	}

	static Button drawButton(RaffleDetailActivity a, String content) {
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The raffle page is rendered through loadDataWithBaseURL; waiting for that call and
		// checking its HTML for the expected words confirms which raffle is shown.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content));
		return (Button) a.findViewById(R.id.btn_lottery);
	}

	@Test
	public void raffleFromEitherBannerTypeAndEntry() {
		login(PHONE, PASSWORD);
		nextStarted();
		// Link types 1 and 2 both open the raffle detail; raffle 1 is open for entry.
		Button one = drawButton(open(RaffleDetailActivity.class, banner(1, "1")), "电子血压计");
		assertTrue(one.isEnabled());
		RaffleDetailActivity detail = open(RaffleDetailActivity.class, banner(2, "2"));
		// For a logged-in user the draw button starts the entry form, RaffleActivity.
		drawButton(detail, "运动手环").performClick();
		Intent toEntry = nextStarted();
		assertEquals(RaffleActivity.class.getName(), toEntry.getComponent().getClassName());

		RaffleActivity entry = open(RaffleActivity.class, toEntry);
		// The form arrives with an address filled in; once it is cleared, the tap must be refused
		// with a toast and no entry recorded.
		assertEquals("天河路100号", text(entry, R.id.edt_address));
		EditText address = (EditText) entry.findViewById(R.id.edt_address);
		address.setText("");
		entry.findViewById(R.id.btn_lottery).performClick();
		assertEquals("地址不能为空", lastToast());
		assertTrue(BackendServer.raffleEntries().isEmpty());
		address.setText("海滨路1号");
		entry.findViewById(R.id.btn_lottery).performClick();
		// The entry is sent asynchronously; the result dialog's tv_tip1 appearing marks the reply,
		// after which the backend holds one entry with raffle 2 and the typed address.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip1) != null);
		assertEquals("2", BackendServer.raffleEntries().get(0).getString("RaffleID"));
		assertEquals("海滨路1号", BackendServer.raffleEntries().get(0).getString("ReceiverAddress"));
		assertEquals("恭喜您中奖了！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip1)).getText().toString());
	}

	@Test
	public void raffleButtonFollowsTheRafflesStatusAndGuestIsSentToLogin() {
		// Raffle 3's page says it has ended, and its draw button is GONE.
		Button ended = drawButton(open(RaffleDetailActivity.class, banner(1, "3")), "活动已结束");
		assertEquals(View.GONE, ended.getVisibility());
		// As a guest, the draw button starts the login screen instead.
		drawButton(open(RaffleDetailActivity.class, banner(1, "1")), "电子血压计").performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login(PHONE, PASSWORD);
		nextStarted();
		// The entry form is opened from an intent carrying only the raffle id under
		// IConstants.RAFFILEID.
		RaffleActivity entry = open(RaffleActivity.class, new Intent().putExtra(IConstants.RAFFILEID, "1"));
		entry.findViewById(R.id.btn_lottery).performClick();
		waitFor(() -> !BackendServer.raffleEntries().isEmpty());
		// Once entered, raffle 1, reached here through a type 2 banner, shows a disabled button
		// with the already-entered label.
		Button entered = drawButton(open(RaffleDetailActivity.class, banner(2, "1")), "电子血压计");
		assertEquals("您已参与", entered.getText().toString());
		assertFalse(entered.isEnabled());
	}
}
